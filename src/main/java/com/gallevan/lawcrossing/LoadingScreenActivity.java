/*
 * Shows a full-screen loading screen that, after a five-second delay, opens IntroScreenActivity
 * when a network is available, or shows a no-connection dialog. While it waits, it reads any
 * incoming dynamic link for campaign analytics and stores the app version, OS version and Android
 * ID in PreferenceUtils. From onResume it also starts FCMPushReceiverService when Google Play
 * services is available. A local broadcast receiver for RegistrationSuccess and RegistrationError
 * then either logs in again with the stored credentials or saves device details.
 * onCompleteListener chains those calls: an ok login leads to saveDeviceDetails, whose reply
 * yields the session id kept in MyPrefsFile. The splashPending flag, shared by onCreate, onResume
 * and the splash runnable, decides whether the delayed navigation still has to be scheduled.
 */
package com.gallevan.lawcrossing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import java.security.MessageDigest;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingScreenActivity extends Activity implements ResponseListener {

    /**
     * Delay before the splash runnable runs; onResume reposts with the full value, so each pause
     * and resume restarts the whole 5000 ms wait.
     */
    private static int splashDelayMillis = 5000;

    /**
     * Name of the SharedPreferences file where onCompleteListener stores the session_id returned
     * by savedevicedetails/.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private ConnectivityManager connectivityManager;
    Connection connection;

    String appVersion, osVersion;

    private PreferenceUtils preferenceUtils;
    private ProgressBar progressBar;
    String androidId = "";

    String registrationToken;
    private BroadcastReceiver registrationReceiver;
    private final Handler splashHandler = new Handler();
    private Runnable splashRunnable;
    /**
     * True from the moment the splash runnable is posted until it starts running; onResume reposts
     * only while it is true, so navigation is never scheduled again once it has been attempted.
     */
    private boolean splashPending = false;
    private static final String logTag = LoadingScreenActivity.class.getSimpleName();

    private Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;
    String screenName = new String("Launching Screen");

    /**
     * Stops a second userlogin/ request when several registration broadcasts arrive before the
     * first reply; onCompleteListener clears it when the login reply comes back, whatever its
     * status.
     */
    boolean loginStarted = false;

    /**
     * Steps the bar through 0, 10, up to 90 in one synchronous pass on the calling thread, so the
     * last value set is 90.
     */
    private void animateProgressBar() {
        for (int i = 0; i < 100; i += 10) {
            try {
                progressBar.setProgress(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dynamic Link
     */

    private void initDynamicLinks() {

        // getDynamicLink resolves the link carried by the launch intent asynchronously; the
        // listeners are scoped to this activity, so the Tasks API removes them when the activity
        // stops.
        try {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                            Uri deepLink = null;

                            // A null result means the intent carried no dynamic link; only a null
                            // link is logged then.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();

                                AppLog.LogE(logTag, " GAv4 pendingDynamicLinkData: " + deepLink);

                                if (deepLink != null) {
                                    trackCampaignLink(deepLink);

                                    // Besides the Firebase events, the same link is sent to the
                                    // Analytics tracker as a screen view, so its utm query
                                    // parameters are attached as campaign data.
                                    Tracker t = ((Gallevan) getApplication()).getDefaultTracker();
                                    t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(deepLink.toString()).build());
                                }
                            }

                            AppLog.LogE(logTag, " GAv4 getDynamicLink: " + deepLink);
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            AppLog.LogW(logTag, "getDynamicLink:onFailure", e);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void trackCampaignLink(Uri deepLink) {

        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // String.valueOf turns an absent query parameter into the text "null", so
            // isValidString receives that four-letter string rather than a null reference.
            String utm_source = String.valueOf(deepLink.getQueryParameter("utm_source"));
            String utm_campaign = String.valueOf(deepLink.getQueryParameter("utm_campaign"));
            String utm_medium = String.valueOf(deepLink.getQueryParameter("utm_medium"));

            // Events are logged only when all three utm values pass; if any one fails, only a log
            // line is written. Both events carry the same bundle, with a fixed content_type.
            if (AppUtils.isValidString(utm_source) && AppUtils.isValidString(utm_campaign) && AppUtils.isValidString(utm_medium)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("source", utm_source);
                mBundle.putString("campaign", utm_campaign);
                mBundle.putString("medium", utm_medium);
                mBundle.putString("content_type", "test_type");
                firebaseAnalytics.logEvent("campaign_details", mBundle);
                firebaseAnalytics.logEvent("share_campaign", mBundle);

                AppLog.LogE(logTag, "GAv4,mFirebaseAnalytics: utm_source: " + utm_source + " utm_campaign: " + utm_campaign + " utm_medium: " + utm_medium);

            } else {
                AppLog.LogE(logTag, "GAv4,mFirebaseAnalytics: utm_source: " + utm_source + " utm_campaign: " + utm_campaign + " utm_medium: " + utm_medium);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDeviceDetails() {

        // This activity is passed as the listener, and onCompleteListener handles the
        // savedevicedetails/ path to keep the session id.
        new Login().callSaveDeviceDetail(LoadingScreenActivity.this, this, false);
    }

    // for finding key hash
    public static String printHashKey(Context pContext) {
        // Stays empty if the package lookup or the digest fails, because the catch only logs.
        String hashKey = "";

        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);

            // Each signing certificate is hashed with SHA-1 and Base64-encoded with the default
            // flags, which append a newline. Every hash is logged, but with several signatures
            // only the last one is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                AppLog.LogE("keyhash ::=> ", hashKey);
            }
        } catch (Exception e) {
            AppLog.LogE("printHashKey()", e.getMessage());
        }

        return hashKey;
    }

    /**
     * Handles both API replies for this screen and chains them: an ok userlogin/ reply leads to
     * saveDeviceDetails, and the savedevicedetails/ reply supplies session_id. Other paths are
     * ignored. Any exception, such as one from a null response, is caught and printed.
     */
    @Override
    public void onCompleteListener(String status, Object response, String apiPath) {
        try {
            if (apiPath.equalsIgnoreCase("userlogin/")) {
                loginStarted = false;
                if (status.equalsIgnoreCase("ok")) {
                    saveDeviceDetails();
                }
            } else if (apiPath.equalsIgnoreCase("savedevicedetails/")) {
                if (AppUtils.isJSONValid(response.toString())) {
                    try {
                        JSONObject imgJsonObject = new JSONObject(response.toString());
                        // getString throws when session_id is absent; nothing is saved then, and
                        // the JSONException is only printed.
                        String sessionId = imgJsonObject.getString("session_id");

                        SharedPreferences mSettings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                        // commit writes synchronously, so the session id is on disk before this
                        // callback returns.
                        mSettings.edit().putString("session_id", sessionId).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoadingScreenActivity.this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.LogE(logTag, "onCreate");
        // The no-title feature has to be requested before setContentView adds content, which
        // Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Dynamic Link
        initDynamicLinks();

        // key hash
        printHashKey(LoadingScreenActivity.this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loading_screen);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();

        TelephonyManager mngr = (TelephonyManager) LoadingScreenActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID is kept here and later saved under UNIQ_ID.
        androidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        progressBar = (ProgressBar) findViewById(R.id.splash_screen_progress_bar);
        preferenceUtils = new PreferenceUtils(this);

        // Both registered actions reach the same follow-up below. Success keeps the token, an
        // error shows a toast, and the session is restored either way.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("RegistrationSuccess")) {
                    registrationToken = intent.getStringExtra("token");
                } else if (intent.getAction().equals("RegistrationError")) {
                    Toast.makeText(getApplicationContext(), "GCM registration error!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_LONG).show();
                }

                // LoginOrCreateAccountActivity sets useronKey to "on" after a login or an account
                // creation. Such a user is logged in again with the saved STRING_EMAIL and
                // STRING_PASSWORD. Other users only register the device, and only when a network
                // is present.
                if (preferenceUtils.getString("useronKey").equals("on")) {
                    if (!loginStarted) {
                        loginStarted = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("user", preferenceUtils.getString("STRING_EMAIL"));
                            jsonObject.put("pass", preferenceUtils.getString("STRING_PASSWORD"));

                            // The ok reply arrives in onCompleteListener, which then saves device
                            // details, so a known user reaches saveDeviceDetails through this
                            // login.
                            new ApiHelper().callApi(LoadingScreenActivity.this, "userlogin/", "userlogin/", jsonObject, LoadingScreenActivity.this, false, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    boolean isInternetAvailable = false;
                    isInternetAvailable = connection.isNetworkAvailable(connectivityManager);
                    if (isInternetAvailable) {
                        saveDeviceDetails();
                    } else {
                        connection.showDialog(LoadingScreenActivity.this, "Internet connection not available");
                    }
                }
            }
        };

        // The receiver is registered once per action; the single unregisterReceiver call in
        // onDestroy removes it for both filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("RegistrationSuccess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("RegistrationError"));

        tracker = ((Gallevan) getApplication()).getDefaultTracker();

        appVersion = "2.1.29";
        osVersion = android.os.Build.VERSION.RELEASE;

        // These three values are written on every launch and overwrite the earlier ones.
        preferenceUtils.putString("APP_VERSION", appVersion);
        preferenceUtils.putString("ANDROID_OS", osVersion);
        preferenceUtils.putString("UNIQ_ID", androidId);

        splashRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a later onResume never reposts the runnable once it has
                // run, even when no network was found.
                splashPending = false;
                animateProgressBar();

                boolean isInternetAvailable = false;

                isInternetAvailable = connection.isNetworkAvailable(connectivityManager);

                // Without a network the runnable is not reposted and splashPending is already
                // false, so nothing on this screen retries the navigation.
                if (isInternetAvailable) {
                    Intent mainIntent = new Intent(LoadingScreenActivity.this, IntroScreenActivity.class);
                    mainIntent.putExtra("isFromLoadingScreen", true);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LoadingScreenActivity.this.startActivity(mainIntent);
                    // finish removes the loading screen, so Back from the intro screen does not
                    // return here.
                    LoadingScreenActivity.this.finish();
                } else {
                    if (!isFinishing()) {
                        connection.showDialog(LoadingScreenActivity.this, "Internet connection not available");
                    }
                }
            }
        };
        splashPending = true;
        // onResume follows onCreate and removes, then reposts, this callback, so the 5000 ms
        // effectively count from the first resume.
        splashHandler.postDelayed(splashRunnable, splashDelayMillis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending navigation while the screen is not in front; splashPending stays
        // true, so onResume schedules it again.
        splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here too keeps the runnable from starting an activity after this
        // one is destroyed.
        splashHandler.removeCallbacks(splashRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.LogE(logTag, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.LogE(logTag, "onResume");

        if (splashPending) {
            splashHandler.removeCallbacks(splashRunnable);
            splashHandler.postDelayed(splashRunnable, splashDelayMillis);
        }

        // GAv4
        AppLog.LogI(LoadingScreenActivity.logTag, "Launching Screen: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AppLog.LogW("MainActivity", "onResume");

        // When Play services is available, the push service is started on each resume. A
        // recoverable problem shows a toast and a system notification; an unrecoverable one shows
        // only a toast.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent itent = new Intent(LoadingScreenActivity.this, FCMPushReceiverService.class);
            startService(itent);
        }
    }
}
