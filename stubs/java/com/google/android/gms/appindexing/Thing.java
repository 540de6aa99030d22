// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves (not on Maven Central or Google Maven at any version). Written from the app's
// calls only; it indexes nothing.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * The content an Action is about.
 */
public class Thing {
    final String name;
    final Uri url;

    Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
