// Stand-in for the Dropbox Android SDK v1 (com.dropbox.client2), which no registry serves
// (it was never on Maven Central). Written from the app's calls only.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * A session signed in through AuthActivity. An OAuth2 token comes only from a completed
 * AuthActivity; the stand-in AuthActivity never completes one, so
 * authenticationSuccessful() stays false.
 */
public class AndroidAuthSession implements Session {
    private final AppKeyPair appKeyPair;
    private AccessTokenPair accessTokenPair;
    // Set only by a completed sign-in, which the stand-in AuthActivity never delivers.
    private String oauth2AccessToken;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessTokenPair accessTokenPair) {
        this.appKeyPair = appKeyPair;
        this.accessTokenPair = accessTokenPair;
    }

    /**
     * Opens the sign-in screen; the caller checks the result when it resumes.
     */
    public void startOAuth2Authentication(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    public boolean authenticationSuccessful() {
        return oauth2AccessToken != null;
    }

    /**
     * @throws IllegalStateException when sign-in did not succeed
     */
    public void finishAuthentication() throws IllegalStateException {
        if (!authenticationSuccessful()) {
            throw new IllegalStateException("Dropbox sign-in did not complete");
        }
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }
}
