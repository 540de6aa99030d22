/*
 * Serializable holder for the job maps shown in a pager and the position currently selected among
 * them.
 */
package com.gallevan.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JobPager implements Serializable {
    public  ArrayList<HashMap<String, String>> pagerItems;
    /**
     * Starts at -1 until setCurPos is called, so a caller must check it before indexing
     * pagerItems.
     */
    int curPos=-1;

    public int getCurPos() {
        return curPos;
    }

    public ArrayList<HashMap<String, String>> getPagerItems() {
        return pagerItems;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public void setPagerItems(ArrayList<HashMap<String, String>> pagerItems) {
        this.pagerItems = pagerItems;
    }
}
