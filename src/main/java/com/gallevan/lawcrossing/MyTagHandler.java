/*
 * Html.TagHandler that renders ul and ol items as indented bullet or numbered lines. The fields
 * carry state between calls: the current list type, whether the next li call is an opening, and
 * the running item number.
 */
package com.gallevan.lawcrossing;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {
    boolean isFirstItem = true;
    String listType = null;
    int itemNumber = 1;

    @Override
    public void handleTag(final boolean opening, final String tag,
                          Editable output, final XMLReader xmlReader) {


        if (tag.equals("ul"))
            listType = "ul";

        else if (tag.equals("ol")) {
            listType = "ol";
            if (opening)
                itemNumber = 1;
        }


        // The opening flag is ignored for li; isFirstItem alternates instead, so an ol of two
        // items appends "\n\t1. " then "\n\t2. " and the closing calls append nothing.
        if (tag.equals("li")) {
            if (listType.equals("ul")) {
                if (isFirstItem) {

                    output.append("\n\t" + "\u2022"); // Bullet Point

                    isFirstItem = false;

                } else {

                    isFirstItem = true;
                }
            } else {
                if (isFirstItem) {

                    output.append("\n\t"
                            + (itemNumber) + ". ");
                    isFirstItem = false;
                    // itemNumber is reset when an <ol> opens, so each separate list restarts at 1.
                    itemNumber++;

                } else {

                    isFirstItem = true;
                }
            }

        }

    }
}
