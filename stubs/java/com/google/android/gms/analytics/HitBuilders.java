// Stand-in for Google Analytics v4 (com.google.android.gms.analytics). The served
// play-services-analytics 8.4.0 needs Play services internals that version 17 no longer has, and
// newer ones need play-services-analytics-impl, which no registry serves. Analytics is not
// rebuilt: this records nothing. Written from the app's calls only.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        /**
         * Keeps the URL whose campaign parameters the hit carries.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            params.put("campaignUrl", url);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
