// Stand-in for the Dropbox Android SDK v1 (com.dropbox.client2), which no registry serves
// (it was never on Maven Central). Written from the app's calls only.
package com.dropbox.client2.session;

/**
 * A Dropbox session. The app names only the access type.
 */
public interface Session {

    enum AccessType {
        DROPBOX
    }
}
