/*
 * Plain holder for a location's id and name, with no JSON mapping annotations.
 */
package com.gallevan.Model;

public class ModelLocation {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
