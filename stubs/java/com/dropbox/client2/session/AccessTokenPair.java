// Stand-in for the Dropbox Android SDK v1 (com.dropbox.client2), which no registry serves
// (it was never on Maven Central). Written from the app's calls only.
package com.dropbox.client2.session;

/**
 * A stored access key and secret.
 */
public class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
