/*
 * Shows the signed-in user's saved job hotlist. onResume sends a screen view to the shared
 * analytics tracker. If the stored "useronKey" preference is "on", it requests the hotlist;
 * otherwise it shows a sign-up panel whose button opens the login dialog. Every server reply
 * returns through onCompleteListener, which dispatches on the API name: a login success triggers
 * saving device details, that reply triggers the hotlist request, and the hotlist reply fills
 * jobList and binds it to the list.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Model.Job;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.HotListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotListScreen extends Activity implements ResponseListener {
    HotListAdapter adapter;
    ListView listView;
    /**
     * Each row maps the JSON field names to strings, plus a "Type" of "NotApplied" or "Applied".
     * The list is cleared at the start of each successful hotlist reply, so repeated onResume
     * refreshes do not duplicate rows.
     */
    private ArrayList<HashMap<String, String>> jobList = new ArrayList<>();
    String successStatus;
    String message;
    TextView subtitleView;
    TextView titleView;
    TextView signUpButton;
    LinearLayout loginLayout;
    ImageView imageView;
    private PreferenceUtils preferenceUtils;
    private Tracker tracker;
    /**
     * Screen name sent to the analytics tracker in onResume.
     */
    String screenName = new String("Job hotlist");
    TextView createAlertButton;
    private static final String TAG = HotListScreen.class.getSimpleName();

    /**
     * Called only after a successful login. Its reply comes back through onCompleteListener as
     * savedevicedetails/, and that reply then loads the hotlist.
     */
    private void saveDeviceDetail() {
        Login login = new Login();
        login.callSaveDeviceDetail(HotListScreen.this, this, true);
    }

    /**
     * Back always opens the intro screen and finishes this one, rather than only returning to
     * whatever was below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(HotListScreen.this, IntroScreenActivity.class));
        finish();
    }

    @Override
    public void onCompleteListener(String flag, Object successObject, String ApiName) {
        try {
            // The reply is parsed as JSON before the API name is checked, so a non-JSON reply from
            // any call ends in the JSONException catch with nothing shown.
            JSONObject JO = new JSONObject(successObject.toString());
            if (ApiName.equalsIgnoreCase("myhotlist/")) {
                successStatus = JO.getString("success");
                // Exact match on "Yes"; any other casing goes to the message branch.
                if (successStatus.equals("Yes")) {
                    JSONArray jobdetail = new JSONArray(JO.getString("HotListJob_NotApplied"));
                    jobList.clear();
                    for (int i = 0; i < jobdetail.length(); i++) {

                        JSONObject C = jobdetail.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jobtitle", C.getString("jobtitle"));
                        map.put("jobdesc", C.getString("jobdesc"));
                        map.put("jobid", C.getString("jobid"));
                        map.put("md5_akey", C.getString("md5_akey"));
                        map.put("orgname", C.getString("orgname"));
                        map.put("jobstate", C.getString("jobstate"));
                        map.put("jobcountry", C.getString("jobcountry"));
                        map.put("activejob", C.getString("activejob"));
                        map.put("scfirmid", C.getString("scfirmid"));
                        map.put("jobcity", C.getString("jobcity"));
                        map.put("jobshortstate", C.getString("jobshortstate"));
                        map.put("Type", "NotApplied");
                        jobList.add(map);
                    }
                    // Applied jobs are appended after the not-applied ones. For example, 2
                    // not-applied and 3 applied jobs give rows 0–1 as NotApplied and rows 2–4 as
                    // Applied.
                    JSONArray jobdetail1 = new JSONArray(JO.getString("HotListJob_Applied"));
                    for (int i = 0; i < jobdetail1.length(); i++) {
                        JSONObject c = jobdetail1.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("jobtitle", c.getString("jobtitle"));
                        map.put("jobdesc", c.getString("jobdesc"));
                        map.put("jobid", c.getString("jobid"));
                        map.put("orgname", c.getString("orgname"));
                        map.put("jobstate", c.getString("jobstate"));
                        map.put("md5_akey", c.getString("md5_akey"));
                        map.put("jobcountry", c.getString("jobcountry"));
                        // Applied jobs are always marked active with "y" instead of reading
                        // activejob from the reply.
                        map.put("activejob", "y");
                        map.put("scfirmid", c.getString("scfirmid"));
                        map.put("jobcity", c.getString("jobcity"));
                        map.put("jobshortstate", c.getString("jobshortstate"));
                        map.put("Type", "Applied");
                        jobList.add(map);
                    }
                    // A new adapter is built on every reply instead of refreshing the existing
                    // one.
                    loginLayout.setVisibility(View.GONE);
                    adapter = new HotListAdapter(HotListScreen.this, getApplicationContext(), jobList);
                    listView.setAdapter(adapter);
                    // When both arrays are empty, the create-alert button is reused as an
                    // empty-state message.
                    if (jobList.isEmpty()) {
                        createAlertButton.setVisibility(View.VISIBLE);
                        createAlertButton.setText("You haven't set up any alerts yet.");
                    } else {
                        createAlertButton.setVisibility(View.GONE);
                    }
                } else {
                    message = JO.getString("message");
                    // Only this exact message (ignoring case) uses the dialog overload that is
                    // passed this activity; any other message gets the dialog with false.
                    if (message.equalsIgnoreCase("Session expired,please login again.")) {
                        Constants.showAlertDialog(HotListScreen.this, message, HotListScreen.this);
                    } else
                        Constants.showAlertDialog(HotListScreen.this, message, false);
                }
            } else if (ApiName.equalsIgnoreCase("userlogin/")) {
                successStatus = JO.getString("success");
                // Success here is decided by the flag passed in with the reply, not by the success
                // field just read. On failure the reply's error field is shown.
                if (flag.equalsIgnoreCase("ok")) {
                    saveDeviceDetail();
                } else {
                    message = JO.getString("error");
                    Constants.showAlertDialog(HotListScreen.this, message, false);
                }
            } else if (ApiName.equalsIgnoreCase("savedevicedetails/")) {
                Job job = new Job();
                // Once device details are saved, the hotlist is requested with the same call that
                // onResume makes.
                job.callHotListApi(HotListScreen.this, "list", "", this, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblist_footer);

        findViewById(R.id.profile_header).setVisibility(View.GONE);
        createAlertButton = ((TextView) findViewById(R.id.button_create_alert));
        createAlertButton.setVisibility(View.GONE);
        titleView = ((TextView) findViewById(R.id.textupper));
        titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
        subtitleView = ((TextView) findViewById(R.id.textmiddle));
        subtitleView.setTypeface(AppUtils.custom_font_MontserratRegular);
        // Reaches into the tab screen's static view to hide it, so that view must already be set
        // when this activity is created.
        FavouriteTabActicity.linear.setVisibility(View.GONE);
        titleView.setText("Save Jobs for Later");
        subtitleView.setText("Not ready to apply yet to a job you found? Save it so you can easily view and apply later.");
        loginLayout = (LinearLayout) findViewById(R.id.layoutview_without_login);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.image_myjobs));
        signUpButton = (TextView) findViewById(R.id.button_sign_up);
        preferenceUtils = new PreferenceUtils(HotListScreen.this);
        Gallevan application = (Gallevan) getApplication();
        tracker = application.getDefaultTracker();
        listView = ((ListView) findViewById(R.id.list));

        // requestDisallowInterceptTouchEvent stops the parent from taking over the gesture, and
        // returning false still lets the list handle the touch itself, so an enclosing container
        // cannot take over scrolling inside the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent paramAnonymousMotionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.LogI(TAG, "Job hotlist : " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Only the exact value "on" counts as signed in, and the hotlist is requested again on
        // every resume.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            loginLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            Job job = new Job();
            job.callHotListApi(HotListScreen.this, "list", "", this, true);
        } else {
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(HotListScreen.this, R.drawable.image_myjobs));
            loginLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each resume while signed out. It opens the login dialog
            // with this activity as listener, so the login reply can reach onCompleteListener.
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    AppUtils.openLoginDailog(HotListScreen.this, HotListScreen.this, HotListScreen.this);
                }
            });
        }
    }
}
