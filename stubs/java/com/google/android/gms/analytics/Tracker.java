// Stand-in for Google Analytics v4 (com.google.android.gms.analytics). The served
// play-services-analytics 8.4.0 needs Play services internals that version 17 no longer has, and
// newer ones need play-services-analytics-impl, which no registry serves. Analytics is not
// rebuilt: this records nothing. Written from the app's calls only.
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Takes screen names and hits, and sends them nowhere.
 */
public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
    }
}
