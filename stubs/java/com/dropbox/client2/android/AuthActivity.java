// Stand-in for the Dropbox Android SDK v1 (com.dropbox.client2), which no registry serves
// (it was never on Maven Central). Written from the app's calls only.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The sign-in screen AndroidAuthSession opens. Dropbox's sign-in service is not rebuilt here,
 * so it finishes at once without a token, and the session's sign-in stays unsuccessful.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
