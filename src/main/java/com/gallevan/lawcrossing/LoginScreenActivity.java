/*
 * Drives a login screen that reads the email and password fields and posts them as JSON to
 * "userlogin/" through ApiHelper, but only when a network is available. The reply comes back to
 * onCompleteListener. An "ok" result saves device details and opens IntroScreenActivity on a
 * cleared task; any other result shows an error dialog. The two input views are held in static
 * fields, which are set in onCreate and cleared in onDestroy. Sign-up switches
 * RegisterTabActivity's shared tab host, and a screen-view hit goes to the analytics tracker on
 * each resume.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.Fragments.RegisterTabActivity;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONObject;

/**
 * One instance handles clicks on all three buttons and receives the API replies for the requests
 * it starts.
 */
public class LoginScreenActivity extends Activity implements View.OnClickListener, ResponseListener {
    private static final String TAG = LoginScreenActivity.class.getSimpleName();
    /**
     * Static, so these are null before onCreate and after onDestroy.
     */
    public static EditText edit_email, edit_password;
    /**
     * unique_id, androidOS and appVersion are loaded from preferences in onCreate. message holds
     * the last login error text that was shown.
     */
    public static String unique_id, id, email, appVersion, androidOS, message;
    TextView forgotPasswordButton, signInButton, signUpButton;
    private Tracker tracker;
    String screenName = new String("Login View Controller");
    private ConnectivityManager connectivityManager;
    Connection connection;
    private PreferenceUtils preferenceUtils;

    @Override
    public void onBackPressed() {
        // Starts IntroScreenActivity, so Back leads to the intro screen rather than whatever lay
        // below.
        super.onBackPressed();
        startActivity(new Intent(this, IntroScreenActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sign_in:
                // Without a network, only a dialog is shown and no request is built.
                if (connection.isNetworkAvailable(connectivityManager)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("user", edit_email.getText().toString());
                        jsonObject.put("pass", edit_password.getText().toString());

                        // This activity is passed as the listener, so the reply arrives in
                        // onCompleteListener with the url "userlogin/", which it branches on.
                        new ApiHelper().callApi(this, "userlogin/", "userlogin/", jsonObject, this, true, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    connection.showDialog(this, "Internet connection not available");

                break;
            case R.id.button_signup:
                // Depends on RegisterTabActivity.tabHost being set. It selects the tab at index 1.
                RegisterTabActivity.tabHost.setCurrentTab(1);
                break;
            case R.id.button_forgot_pass:
                Intent intentReturn = new Intent(this, ForgotPasswordScreenActivity.class);
                startActivity(intentReturn);
                break;
        }
    }

    @Override
    public void onCompleteListener(String successMessage, Object response, String url) {
        try {
            // The response is parsed before the url is checked, so a reply that is not JSON
            // throws and is caught below, where only a failed login still shows a dialog.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (url.equalsIgnoreCase("userlogin/")) {
                // Success is decided by successMessage alone, compared without case.
                if (successMessage.equalsIgnoreCase("ok")) {
                    saveDeviceDetails();
                    Intent i = new Intent(LoginScreenActivity.this, IntroScreenActivity.class);
                    // CLEAR_TOP with NEW_TASK plus finish() keeps the login screen off the back
                    // stack after sign-in.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    // A failed login should carry an "error" key. If it is missing, a general
                    // message is shown instead.
                    message = jsonObject.optString("error", "Unable to sign in. Please try again.");
                    Constants.showAlertDialog(this, message, false);
                }
            } else {
                if (url.equalsIgnoreCase("savedevicedetails/")) {

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The constant-first comparisons keep a null url or successMessage from throwing again
            // inside the catch.
            if ("userlogin/".equalsIgnoreCase(url) && !"ok".equalsIgnoreCase(successMessage)) {
                message = "Unable to sign in. Please try again.";
                Constants.showAlertDialog(this, message, false);
            }
        }

    }

    private void saveDeviceDetails() {
        // This activity is passed as both the context and the listener.
        new Login().callSaveDeviceDetail(this, this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        // Created before the preference reads further down in this method.
        preferenceUtils = new PreferenceUtils(this);
        // Requires the application object to be a Gallevan.
        tracker = ((Gallevan) getApplication()).getDefaultTracker();

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set up before the click listeners are attached, so onClick always finds them ready.
        connection = new Connection();

        forgotPasswordButton = (TextView) findViewById(R.id.button_forgot_pass);
        forgotPasswordButton.setTypeface(AppUtils.custom_font);
        signInButton = (TextView) findViewById(R.id.button_sign_in);
        signInButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_email.setTypeface(AppUtils.custom_font_MontserratRegular);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.setTypeface(AppUtils.custom_font_MontserratRegular);
        signUpButton = (TextView) findViewById(R.id.button_signup);
        signUpButton.setTypeface(AppUtils.custom_font);

        // These preference reads fill the static fields and do not depend on the views.
        unique_id = preferenceUtils.getString("UNIQ_ID");
        androidOS = preferenceUtils.getString("ANDROID_OS");
        appVersion = preferenceUtils.getString("APP_VERSION");
        signInButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.LogI(TAG, "Login View Controller : " + screenName);
        // Runs on every resume, so returning to the screen sends another screen-view hit.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Clearing the static references before super.onDestroy stops them from keeping the
        // destroyed activity's views alive.
        edit_email = null;
        edit_password = null;
        super.onDestroy();
    }
}
