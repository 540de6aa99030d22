package com.gallevan.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A related article, mapped by Jackson from the keys "title" and "link". Unknown keys are ignored;
 * Jackson fills the fields through the getters' properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Article {

    String title;
    String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
