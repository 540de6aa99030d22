/*
 * Shows the user's job alerts as a list, or a sign-up prompt when the stored "useronKey"
 * preference is not "on". Each onResume either requests the alert list from the "myjobalerts_new/"
 * endpoint or wires the sign-up button to the login dialog, then reports a screen view to the
 * analytics tracker. Server replies arrive in onCompleteListener, which routes on the method name:
 * a successful login triggers device registration, that reply triggers the alert load, and the
 * alert reply fills the list or shows an error dialog.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.AlertFeedAdapter;
import com.gallevan.advance_search.AdvanceSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertScreen extends Activity implements ResponseListener {

    private static final String TAG = AlertScreen.class.getSimpleName();
    TextView titleText, descriptionText, emptyMessageText, signUpButton;
    AlertFeedAdapter feedAdapter;
    ListView alertList;
    String errorMessage;
    /**
     * Last "success" value from an alert-list reply, compared case-insensitively with "yes" and
     * "ok".
     */
    String successStatus = "";
    public int responseCode = 0;
    public String response;
    /**
     * Rows parsed from the latest alert-list reply, one map per alert; the list is replaced on
     * each reply, not appended to.
     */
    private ArrayList<HashMap<String, String>> alertMaps = new ArrayList<>();
    LinearLayout loginLayout;
    private PreferenceUtils preferenceUtils;
    String screenName = new String("Job alert");
    private Tracker tracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblist_footer);
        // Views are looked up once here and reused by onResume and onCompleteListener; this
        // layout's profile header is not used on this screen.
        findViewById(R.id.profile_header).setVisibility(View.GONE);
        // The tracker comes from the application object, so the application must be the Gallevan
        // class or this cast throws.
        tracker = ((Gallevan) getApplication()).getDefaultTracker();
        preferenceUtils = new PreferenceUtils(this);
        titleText = (TextView) findViewById(R.id.textupper);
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);
        descriptionText = (TextView) findViewById(R.id.textmiddle);
        descriptionText.setTypeface(AppUtils.custom_font_MontserratRegular);
        titleText.setText("Create Job Alerts");
        descriptionText.setText("Be the first to know when we find jobs that match what you’re looking for.");
        emptyMessageText = (TextView) findViewById(R.id.button_create_alert);
        alertList = (ListView) findViewById(R.id.list);
        loginLayout = (LinearLayout) findViewById(R.id.layoutview_without_login);
        signUpButton = (TextView) findViewById(R.id.button_sign_up);
        signUpButton.setTypeface(AppUtils.custom_font_MontserratRegular);
    }

    /**
     * Requests the "list" action with an empty strjaid; because this activity is passed as the
     * listener, the reply comes back to onCompleteListener under "myjobalerts_new/". A failure
     * while building the JSON is only printed.
     */
    private void loadAlerts() {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("action", "list");
            parameter.put("strjaid", "");
            new ApiHelper().callApi(this, "myjobalerts_new/", "myjobalerts_new/", parameter, this,
                    true, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the device after a login; onCompleteListener answers the "savedevicedetails/"
     * reply by loading the alerts.
     */
    private void saveDeviceDetails() {
        Login loginObject = new Login();
        loginObject.callSaveDeviceDetail(this, this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header strip and button are static fields on FavouriteTabActicity, so that activity
        // must have set them before this screen resumes; the plus icon and its click action are
        // set only in the "on" case.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            FavouriteTabActicity.linear.setVisibility(View.VISIBLE);
            FavouriteTabActicity.header_new.setVisibility(View.VISIBLE);
            FavouriteTabActicity.header_new.setImageDrawable(getResources().getDrawable(R.drawable.icon_plue_white));
            FavouriteTabActicity.header_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Constants.resetAll runs before the search screen opens in "newalert" mode
                    // with empty key and place extras.
                    Constants.resetAll(AlertScreen.this);
                    Intent intent = new Intent(AlertScreen.this, AdvanceSearchActivity.class);
                    intent.putExtra("TAG_TYPE", "newalert");
                    intent.putExtra("key", "");
                    intent.putExtra("place", "");
                    AlertScreen.this.startActivity(intent);
                    AlertScreen.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            loadAlerts();
        } else {
            // Not "on": the header strip is hidden, the login layout is shown and no request is
            // made.
            FavouriteTabActicity.linear.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            /** SignUp button */
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLoginDailog(AlertScreen.this, AlertScreen.this, AlertScreen.this);
                }
            });
        }
        AppLog.LogI(TAG, "Job alert : " + screenName);
        // A screen view is sent on each resume, whichever branch ran.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, IntroScreenActivity is started and this activity is
        // finished.
        super.onBackPressed();
        startActivity(new Intent(AlertScreen.this, IntroScreenActivity.class));
        finish();
    }

    @Override
    public void onCompleteListener(String response, Object object, String methodName) {
        // All routing sits in one try; a null object or any other failure is printed and the
        // screen is left as it was.
        try {
            // A login reply of "ok" chains to device registration. Anything else shows the
            // server's "error" text, or a general message when there is none.
            if (methodName.equalsIgnoreCase("userlogin/")) {
                // A reply object that is not valid JSON becomes an empty object, so optString
                // falls back to the general message.
                JSONObject jsonObject = AppUtils.isJSONValid(object.toString()) ? new JSONObject(object.toString()) : new JSONObject();
                if (response.equalsIgnoreCase("ok")) {
                    saveDeviceDetails();
                } else {
                    errorMessage = jsonObject.optString("error", "Sorry, something went wrong. Please try again later.");
                    Constants.showAlertDialog(this, errorMessage, false);
                }
            } else if (methodName.equalsIgnoreCase("savedevicedetails/")) {
                loadAlerts();
            } else if (methodName.equalsIgnoreCase("myjobalerts_new/")) {
                // The reply must be valid JSON; otherwise a toast is shown and the current list
                // stays.
                if (AppUtils.isJSONValid(object.toString())) {
                    try {
                        JSONObject jsonobject = new JSONObject(object.toString());
                        successStatus = jsonobject.getString("success");
                        if (successStatus.equalsIgnoreCase("yes") || successStatus.equalsIgnoreCase("ok")) {
                            JSONArray jsonarrayResult = jsonobject
                                    .getJSONArray("result");
                            // A fresh list each time, so a repeated load replaces the rows rather
                            // than adding to them; an empty result array leaves it empty and shows
                            // the no-alerts text below.
                            alertMaps = new ArrayList<>();
                            for (int i = 0; i < jsonarrayResult.length(); i++) {
                                HashMap<String, String> alertMap = AppUtils.getAlertMap(jsonarrayResult.getJSONObject(i));
                                alertMaps.add(alertMap);
                            }
                            loginLayout.setVisibility(View.GONE);
                            // A new adapter is built for every reply instead of updating the old
                            // one, and the login layout is hidden because a list arrived.
                            feedAdapter = new AlertFeedAdapter(this, getApplicationContext(), alertMaps);
                            alertList.setAdapter(feedAdapter);
                            if (alertMaps.isEmpty()) {
                                emptyMessageText.setVisibility(View.VISIBLE);
                                emptyMessageText.setText("You haven't set up any alerts yet.");
                            } else {
                                emptyMessageText.setVisibility(View.GONE);
                            }
                        } else {
                            // Message priority is "error", then "message", then an empty string,
                            // so a dialog is always shown, possibly with no text.
                            if (jsonobject.has("error")) {
                                errorMessage = jsonobject.getString("error");
                            } else if (jsonobject.has("message")) {
                                errorMessage = jsonobject.getString("message");
                            } else {
                                errorMessage = "";
                            }
                            // Only this exact session-expired text uses the dialog overload that
                            // takes this activity as the third argument; every other text uses the
                            // one with false.
                            if (errorMessage.equalsIgnoreCase("Session expired,please login again.")) {
                                Constants.showAlertDialog(this, errorMessage, this);
                            } else {
                                Constants.showAlertDialog(this, errorMessage, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
