// Stand-in for Google Analytics v4 (com.google.android.gms.analytics). The served
// play-services-analytics 8.4.0 needs Play services internals that version 17 no longer has, and
// newer ones need play-services-analytics-impl, which no registry serves. Analytics is not
// rebuilt: this records nothing. Written from the app's calls only.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Gives out trackers.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param configResId the tracker's XML settings; not read here
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
