/*
 * Sets up process-wide state when the app process starts: fonts are overridden and loaded, a
 * default country is stored in preferences when none is saved, the Facebook SDK is initialised,
 * and lifecycle callbacks are registered that log each activity event and keep a weak reference to
 * the most recently created activity. Other code reaches this object through getInstance, which
 * returns null until onCreate has assigned it. The analytics tracker and Dropbox client are held
 * here so that all screens share one copy of each.
 */
package com.gallevan.lawcrossing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.dropbox.core.v2.DbxClientV2;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.refinements.RefinementScreen;

import java.lang.ref.WeakReference;

public  class Gallevan extends Application {
    /**
     * Created lazily by getDefaultTracker and stays null until that method is first called.
     */
    Tracker defaultTracker;
    public static String jAlertId="";
    public static String logId="";
    private static Gallevan instance;
    public static final String TAG = Gallevan.class.getSimpleName();
    /**
     * Weak, so holding it does not keep a destroyed activity in memory; it is replaced in
     * onActivityCreated and emptied in onActivityDestroyed.
     */
    private WeakReference<Activity> currentActivity  = null;
    /**
     * Stays null until setDbxClientV2 is called; getDbxClientV2 returns whatever client was last
     * set.
     */
    private DbxClientV2 dbxClient;

    public static synchronized Gallevan getInstance() {
        return instance;
    }

    public DbxClientV2 getDbxClientV2() {
        return dbxClient;
    }

    public void setDbxClientV2(DbxClientV2 dbxClient) {
        this.dbxClient = dbxClient;
    }
    /**
     * Synchronized so two threads calling at once cannot each build a tracker: the first call
     * creates it from the R.xml.analytics_tracker configuration, and every later call returns that
     * same tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            defaultTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return defaultTracker;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/MontserratMedium.otf");
        AppUtils.initializeFontTypes(getApplicationContext());
        PreferenceUtils preferenceUtils = new PreferenceUtils(this);
        // Defaults are written only when no valid country name is stored, so a country chosen
        // earlier survives later launches.
        if (!AppUtils.isValidString(preferenceUtils.getString("COUNTRYNAME"))) {
            preferenceUtils.putString("COUNTRYNAME", "United States");
            preferenceUtils.putString("COUNTRYID", "277");
        }
        // From here on getInstance returns this object instead of null.
        instance = this;
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        this.registerActivityLifecycleCallbacks( new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

                AppLog.LogE(TAG, "onActivityStopped");

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                AppLog.LogE(TAG, "onActivitySaveInstanceState");

            }

            @Override
            public void onActivityStarted(Activity activity) {

                AppLog.LogE(TAG, "onActivityStarted");

            }

            @Override
            public void onActivityResumed(Activity activity) {

                AppLog.LogE(TAG, "onActivityResumed");



            }

            @Override
            public void onActivityPaused(Activity activity) {

                AppLog.LogE(TAG, "onActivityPaused");

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is emptied whichever activity was destroyed, even if it currently
                // points at a newer activity created after this one.
                currentActivity.clear();
                AppLog.LogE(TAG, "onActivityDestroyed");

            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                // Each new activity overwrites the previous one, so only the latest created
                // activity is held.
                currentActivity = new WeakReference(
                        activity);
            }
        });
        // Resets the refinement screen's exclusion choice to this default every time the process
        // starts.
        RefinementScreen.selExcludeType = "Search with excluded firms";
        // An empty VmPolicy builder enables no VM checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // permitAll lets any thread, the main thread included, do disk and network work without
        // StrictMode reacting.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

}
