// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves (not on Maven Central or Google Maven at any version). Written from the app's
// calls only; it indexes nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Marks the start and end of a user action.
 */
public interface AppIndexApi {

    void start(GoogleApiClient apiClient, Action action);

    void end(GoogleApiClient apiClient, Action action);
}
