/*
 * Lists the jobs the signed-in user has applied to, or shows a sign-up prompt when the "useronKey"
 * preference is not "on". All server replies come back through onCompleteListener, which branches
 * on the API name. A successful "userlogin/" reply calls saveDeviceDetails, its
 * "savedevicedetails/" reply calls loadAppliedJobs, and the "myoutbox/" reply is parsed into
 * appliedJobs and bound to the list through ApplyJobAdapter. A successful login thus reaches the
 * same job load that onCreate starts directly for a signed-in user.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.ApplyJobAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedJobList extends Activity implements ResponseListener {
    TextView subtitleView, signUpButton;
    TextView titleView;
    TextView emptyView;
    String successStatus;
    Connection connection;
    ListView jobListView;
    ApplyJobAdapter jobsAdapter;
    private PreferenceUtils preferenceUtils;
    /**
     * Holds one map per applied job, keyed by the nine field names copied in onCompleteListener.
     * Rows are appended, and the list is not cleared anywhere in this class.
     */
    private ArrayList<HashMap<String, String>> appliedJobs = new ArrayList<>();
    private ConnectivityManager connectivityManager;
    String errorMessage;
    LinearLayout noLoginLayout;

    private void loadAppliedJobs() {
        try {
            // Its reply is handled by the "myoutbox/" branch of onCompleteListener. An exception
            // thrown while starting the call is only printed.
            new ApiHelper().callApi(AppliedJobList.this, 1, "https://srvr140.jobsite.example/slim/", "myoutbox/", "myoutbox/", null, this, true, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDeviceDetails() {
        new Login().callSaveDeviceDetail(AppliedJobList.this, this, true);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, IntroScreenActivity is started explicitly, so leaving
        // this list goes to the intro screen.
        super.onBackPressed();
        startActivity(new Intent(AppliedJobList.this, IntroScreenActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblist_footer);
        findViewById(R.id.profile_header).setVisibility(View.GONE);
        preferenceUtils = new PreferenceUtils(AppliedJobList.this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();
        jobListView = (ListView) findViewById(R.id.list);
        noLoginLayout = (LinearLayout) findViewById(R.id.layoutview_without_login);
        titleView = (TextView) findViewById(R.id.textupper);
        titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
        subtitleView = (TextView) findViewById(R.id.textmiddle);
        subtitleView.setTypeface(AppUtils.custom_font_MontserratRegular);
        titleView.setText("Your Applications");
        subtitleView.setText("View all the jobs you\u2019ve previously applied to.");
        // Hides a view held in a static field of FavouriteTabActicity, so that field must already
        // be set when this screen opens.
        FavouriteTabActicity.linear.setVisibility(View.GONE);
        emptyView = (TextView) findViewById(R.id.button_create_alert);
        noLoginLayout = (LinearLayout) findViewById(R.id.layoutview_without_login);
        signUpButton = findViewById(R.id.button_sign_up);

        // Signed-in users with a network load their applications at once; without a network only a
        // dialog appears and nothing is loaded. Everyone else sees the no-login layout, whose
        // sign-up button opens the login dialog.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            if (connection.isNetworkAvailable(connectivityManager)) {
                loadAppliedJobs();
            } else {
                connection.showDialog(AppliedJobList.this, "Internet connection not available");
            }
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            signUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.openLoginDailog(AppliedJobList.this, AppliedJobList.this, AppliedJobList.this);
                }
            });
        }
    }

    @Override
    public void onCompleteListener(String response, Object result, String api) {
        try {
            if (api.equalsIgnoreCase("userlogin/")) {
                JSONObject jsonObject = AppUtils.isJSONValid(result.toString()) ? new JSONObject(result.toString()) : new JSONObject();
                // Only a successful login goes on to register the device, and the job list loads
                // after that reply.
                if (response.equalsIgnoreCase("ok")) {
                    saveDeviceDetails();
                } else {
                    // A failure reply that is not JSON or has no "error" key shows a general
                    // message instead.
                    errorMessage = jsonObject.optString("error", "Sorry, something went wrong. Please try again later.");
                    Constants.showAlertDialog(AppliedJobList.this, errorMessage, Boolean.FALSE);
                }
            } else if (api.equalsIgnoreCase("savedevicedetails/")) {
                // The applied jobs are fetched only once the device details have been saved.
                loadAppliedJobs();
            } else if (api.equalsIgnoreCase("myoutbox/")) {
                // A reply that is not valid JSON gets a toast and leaves the list unchanged.
                if (AppUtils.isJSONValid(result.toString())) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result.toString());
                        successStatus = object.getString("success");
                        if (successStatus.equals("Yes")) {
                            JSONObject obj = object.getJSONObject("result");
                            // getString returns the value as text, whether the server sends a
                            // nested array or an array encoded as a string, and that text is
                            // parsed into a JSONArray here.
                            JSONArray jsonArray = new JSONArray(obj.getString("online_application"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry needs all nine keys. A missing one throws
                                // JSONException, caught below, after earlier entries were added
                                // but before the adapter is set, so nothing is shown.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("jobtitle", jsonObject1.getString("jobtitle"));
                                hashMap.put("jobdesc", jsonObject1.getString("jobdesc"));
                                hashMap.put("activejob", jsonObject1.getString("activejob"));
                                hashMap.put("jobid", jsonObject1.getString("jobid"));
                                hashMap.put("orgname", jsonObject1.getString("orgname"));
                                hashMap.put("jobcity", jsonObject1.getString("jobcity"));
                                hashMap.put("stateshortname", jsonObject1.getString("stateshortname"));
                                hashMap.put("firmid", jsonObject1.getString("firmid"));
                                hashMap.put("md5_akey", jsonObject1.getString("md5_akey"));
                                appliedJobs.add(hashMap);
                            }
                            noLoginLayout.setVisibility(View.GONE);
                            jobsAdapter = new ApplyJobAdapter(AppliedJobList.this, getApplicationContext(), appliedJobs);
                            jobListView.setAdapter(jobsAdapter);
                            // An empty array still sets the adapter, and then the empty message is
                            // shown in place of rows.
                            if (appliedJobs.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("You haven't apply any job yet.");
                            }

                        } else {
                            // A reply whose success is not "Yes" must carry an "error" key;
                            // without one getString throws and the failure is only printed.
                            errorMessage = object.getString("error");
                            // Only the exact session-expired text, ignoring case, goes to the
                            // showAlertDialog overload that takes this activity; every other error
                            // uses the one that takes Boolean.FALSE.
                            if (errorMessage.equalsIgnoreCase("Session expired,please login again.")) {
                                Constants.showAlertDialog(AppliedJobList.this, errorMessage, AppliedJobList.this);
                            } else {

                                Constants.showAlertDialog(AppliedJobList.this, errorMessage, Boolean.FALSE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AppliedJobList.this, "Sorry, something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
