/*
 * Plain id and name holder with a select flag that starts false and changes only through
 * setSelect.
 */
package com.gallevan.Model;

public class ModelEmployerType {
    String id;
    String name;
    boolean select=false;
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
