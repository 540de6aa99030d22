package com.gallevan.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One row of the keyword search screen: a suggestion or related keyword (title, and urlLink for an
 * SEO search, mapped by Jackson from the keys "title" and "urlLink"), or a recent search kept in
 * recentSearchObj. The first row of a group carries the header text. Serializable because the
 * chosen row is returned in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchItem implements Serializable {

    String title;
    String urlLink;
    boolean header;
    String headerText;
    HashMap<String, String> recentSearchObj;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public HashMap<String, String> getRecentSearchObj() {
        return recentSearchObj;
    }

    public void setRecentSearchObj(HashMap<String, String> recentSearchObj) {
        this.recentSearchObj = recentSearchObj;
    }
}
