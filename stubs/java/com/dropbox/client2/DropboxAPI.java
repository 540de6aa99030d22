// Stand-in for the Dropbox Android SDK v1 (com.dropbox.client2), which no registry serves
// (it was never on Maven Central). Written from the app's calls only.
package com.dropbox.client2;

import com.dropbox.client2.session.Session;

/**
 * Holds the session the app signs in with; the app then talks to Dropbox through the served v2
 * client (com.dropbox.core).
 */
public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }
}
