/*
 * Shows the signed-in user's recommended jobs in a pull-to-refresh list, with bottom tabs that
 * lead to other screens. onCreate builds the screen from intent extras. When the screen was opened
 * from a notification, onCreate also marks that notification as read. It then sends the
 * recommendation request through ApiHelper. Responses come back to onCompleteListener, which tells
 * them apart by URL type: a "notificationread/" reply triggers another job fetch, and a
 * "jobrecommadation/" reply is turned into one HashMap per job and shown through JobRecAdapter.
 * The fromNotification flag set in onCreate decides whether leaving the screen opens
 * IntroScreenActivity.
 */
package com.gallevan.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.gallevan.Model.Notification;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobRecAdapter;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.SettingsScreenActivity;
import com.gallevan.pulltoreferesh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobRecomandationTabActivity extends Activity implements View.OnClickListener,
        ResponseListener, AlertDialogHelper.AlertDialogListener{
    /**
     * Static, so it is shared by every instance; each successful response replaces it with a new
     * list that the new adapter is built on.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
    TextView headerTitleView, introTextView, noRecordView;
    PullToRefreshListView listView;
    JobRecAdapter jobAdapter;
    private PreferenceUtils preferenceUtils;
    ImageView alertsIcon, applyIcon, menuButton, searchIcon,settingsIcon;
    LinearLayout tab1Layout, tab2Layout,tab4Layout,tab5Layout;

    public String message, response,strDate;
    public String unique_id;
    /**
     * When true, parsed rows are added to the existing adapter instead of building a new one; it
     * is reset to false after one appended page.
     */
    boolean isAppendingPage = false;
    /**
     * Set to true on every successful job response.
     */
    public boolean isPageMore = false;
    public int responseCode = 0;
    /**
     * Starts as "normal" but is overwritten in onCreate by the TAG_APPLYED extra, which can make
     * it null.
     */
    public String screen_type = "normal";
    public String strResponse;
    private String createdDate = "";
    /**
     * Notification id from the intent; it is sent as janotificationid and, when non-empty, also
     * picks the recommendation icon.
     */
    private String notificationId = "";
    /**
     * True when opened from a notification; exitToHome then only finishes and does not open the
     * intro screen.
     */
    boolean fromNotification = false;

    /**
     * Builds the request body and starts the call; the reply arrives in onCompleteListener with
     * the URL type "jobrecommadation/". Any exception while building the request is printed and no
     * request is sent.
     */
    private void fetchRecommendedJobs() {
        try {
            JSONObject params = new JSONObject();
            params.put("email", preferenceUtils.getString("USER_EMAIL"));
            // A null notificationId removes the key from the JSONObject, so the request then
            // carries only the email.
            params.put("janotificationid", notificationId);

            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(this, "jobrecommadation/",
                    "jobrecommadation/",
                    params, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen. When it was not opened from a notification and is the last activity in
     * its task, it first starts IntroScreenActivity so the app keeps a screen open instead of
     * closing.
     */
    private void exitToHome() {
       if(!fromNotification) {
           if (isTaskRoot()) {
               startActivity(new Intent(this, IntroScreenActivity.class));
           }
       }
       finish();
    }

    @Override
    public void onBackPressed() {
        // The framework back handling runs first, then exitToHome may add the intro screen.
        super.onBackPressed();

        exitToHome();

    }

    /**
     * Each bottom tab gets an intent for its screen. After the switch, the intent is started with
     * a slide animation and this activity finishes, so it does not stay on the back stack.
     */
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.linear_tab1:
                searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_deselect));
                i=new Intent(this,IntroScreenActivity.class);
                break;
            case R.id.linear_tab2:
                alertsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                i = new Intent(this, FavouriteTabActicity.class);
                break;
            case R.id.linear_tab4:
                ResourcesCompat.getDrawable(getResources(), R.drawable.icon_profile, null);
                i = new Intent(this, MyAccountScreen.class);
                break;
            case R.id.linear_tab5:
                settingsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more));
                i = new Intent(this, SettingsScreenActivity.class);
                break;
            default:
                // Clicks from any other view return early, so startActivity is never called with a
                // null intent.
                return;
        }
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    /**
     * Handles both API replies: "notificationread/" starts the job fetch, and "jobrecommadation/"
     * fills the list. Invalid JSON shows a toast. Other exceptions are printed, leaving the list
     * as it was.
     */
    @Override
    public void onCompleteListener(String requestId, Object response, String urlType) {
        try {
            if (urlType.equalsIgnoreCase("jobrecommadation/")) {
                Toast toast;
                if(AppUtils.isJSONValid(response.toString())) {

                    JSONObject responceObj = new JSONObject(response.toString());
                    // A "success" value of "No" shows the no-record text and keeps the current
                    // list.
                    if (responceObj.getString("success").equals("No")) {
                        message = responceObj.getString("message");
                        noRecordView.setVisibility(View.VISIBLE);
                        noRecordView.setText("Sorry, currently we didn't find any jobs for you.");
                    } else {
                        JSONArray resultJsonArray = responceObj.getJSONArray("jobarray");
                        JSONObject jsonData;
                        isPageMore = true;
                        // A fresh list is made for every response, so rows from an earlier load
                        // are not kept.
                        listValues = new ArrayList<HashMap<String, String>>();
                        Calendar calander;
                        SimpleDateFormat simpledateformat;
                        Date date;
                        calander = Calendar.getInstance();
                        // Today's date, formatted with a trailing space, for example "2024 / 03 /
                        // 05 ", is stored in every row as TAG_CURRENT_DATE.
                        simpledateformat = new SimpleDateFormat("yyyy / MM / dd ");
                        strDate = simpledateformat.format(calander.getTime());
                        for (int i = 0; i < resultJsonArray.length(); i++) {
                            jsonData = resultJsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("TAG_FEATUREJOB", jsonData.getString("featurejob"));
                            map.put("TAG_FIRMID", jsonData.getString("firmid"));
                            map.put("TAG_ORGNAME", jsonData.getString("firmname"));
                            // The job title is stored under TAG_CONTACTS, and TAG_ORGNAME holds
                            // the firm name.
                            map.put("TAG_CONTACTS", jsonData.getString("jobtitle"));
                            map.put("TAG_CITY", jsonData.getString("location"));
                            map.put("TAG_MD5_KEY", jsonData.getString("md5_akey"));
                            map.put("TAG_ID", jsonData.getString("jobid"));
                            map.put("TAG_CURRENT_DATE", strDate);
                            // Removes the space after the comma so text like "MMM dd, yy" matches
                            // the "MMM dd,yy" pattern. Month names are parsed as English names.
                            String jobdt = jsonData.getString("jobdate").replace(", ",",");
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd,yy", Locale.ENGLISH);
                            try {
                                // A date that does not match the pattern is printed and leaves
                                // TAG_DATE empty instead of dropping the row.
                                date = format.parse(jobdt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                date = null;
                            }
                            // For example "Mar 05, 24" becomes "Mar 05,24", which parses and is
                            // formatted as "2024 / 03 / 05", with no trailing space.
                            String itemDateStr = date != null ? new SimpleDateFormat("yyyy / MM / dd").format(date) : "";
                            map.put("TAG_DATE",itemDateStr);
                            System.out.println(itemDateStr);
                            System.out.println("Responce JobReco "+ strResponse);
                            // In append mode the rows go straight into the current adapter;
                            // otherwise they are collected and a new adapter is built after the
                            // loop.
                            if (isAppendingPage) {
                                jobAdapter.add(map);
                            } else {
                                listValues.add(map);
                            }
                        }
                        if(isAppendingPage) {
                            isAppendingPage = false;
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            // A new adapter over listValues replaces the old one, so the list
                            // shows only this response.
                            jobAdapter =  new JobRecAdapter(this, getApplicationContext(), listValues);
                            listView.setAdapter(jobAdapter);
                            jobAdapter.notifyDataSetChanged();
                        }
                        // An empty "jobarray" shows a "No Record Found" toast over the empty list.
                        if (listValues.isEmpty()){
                            listValues.clear();
                            Toast toasts = Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT);
                            toasts.show();
                        }

                    }
                } else {
                    toast = Toast.makeText(this,"Something went wrong.Please try again later.",Toast.LENGTH_LONG);
                    toast.show();
                }

            } else if(urlType.equalsIgnoreCase("notificationread/")) {
                // The read receipt's reply starts a second recommendation request, on top of the
                // one already sent in onCreate.
                fetchRecommendedJobs();
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets up the header and intro text, reads the intent extras, sends the requests, wires
        // the tabs, and picks the icons and header controls for a normal or notification launch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblist_rec);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        new Connection();
        preferenceUtils=new PreferenceUtils(this);
        // Stored user id read from preferences.
        unique_id = preferenceUtils.getString("UNIQ_ID");
        headerTitleView = (TextView) findViewById(R.id.header_txtTitle);
        headerTitleView.setText("My Job Recommendations");
        headerTitleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        introTextView = (TextView) findViewById(R.id.textwhat);
        introTextView.setTypeface(AppUtils.custom_font_MontserratRegular);
        introTextView.setVisibility(View.VISIBLE);
        introTextView.setText("The following jobs are recommended for you based on your search history in the JobScout app. " +
                "As you continue to use the app for your job search, these recommendations will continually be refined to provide you with the best possible recommendations.");

        noRecordView = (TextView) findViewById(R.id.norecordfound);
        noRecordView.setTypeface(AppUtils.custom_font_MontserratRegular);

        listView = (PullToRefreshListView) findViewById(R.id.list);

        preferenceUtils=new PreferenceUtils(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Notification id, creation date and launch type all come from the intent and may be null
        // when the extras are absent.
        notificationId = intent.getStringExtra("notification_id");
        createdDate =intent.getStringExtra("created_dt");
        screen_type = intent.getStringExtra("TAG_APPLYED");
        if(bundle!=null && ((String) bundle.get("TAG_APPLYED")).equals("Notification")) {
            Notification notification = new Notification();
            // Marks the notification as read with this activity as the listener, so its
            // "notificationread/" reply reaches onCompleteListener.
            notification.callReadNotification(this, notificationId,createdDate, this);
        }

        // The job fetch is sent on every creation, whether or not the launch came from a
        // notification.
        fetchRecommendedJobs();
        alertsIcon = (ImageView) findViewById(R.id.icon_alerts);
        applyIcon = (ImageView) findViewById(R.id.icon_apply);
        searchIcon = (ImageView) findViewById(R.id.icon_search);
        ImageView myAcntIcon=(ImageView) findViewById(R.id.icon_profile);
        settingsIcon=(ImageView) findViewById(R.id.icon_settings);
        menuButton = (ImageView) findViewById(R.id.header_btnMenu);

        applyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_signup));

        tab1Layout = (LinearLayout) findViewById(R.id.linear_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.linear_tab2);
        LinearLayout tab3Layout = (LinearLayout) findViewById(R.id.linear_tab3);
        tab4Layout = (LinearLayout) findViewById(R.id.linear_tab4);
        tab5Layout = (LinearLayout) findViewById(R.id.linear_tab5);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);

        tab4Layout.setOnClickListener(this);
        tab5Layout.setOnClickListener(this);
        applyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_recomandation));
        // The last icon set wins: the recommendation icon when the "useronKey" preference is "on"
        // or a non-empty notification id is present, otherwise the sign-up icon.
        if(preferenceUtils.getString("useronKey").equals("on") || (notificationId != null && !notificationId.equals(""))) {
            applyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_recomandation));
        } else {
            applyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_signup));
        }

        // A notification launch hides the intro text, shows the header menu button and sets
        // fromNotification; any other launch shows the intro and hides the button while keeping
        // its space.
        if(AppUtils.isValidString(screen_type) && screen_type.equalsIgnoreCase("Notification")) {
            introTextView.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            fromNotification = true;
        }  else {
            introTextView.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.INVISIBLE);
        }

        // The header button leaves through exitToHome, the same path as the back key.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToHome();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current rows when returning to the screen; it does nothing before the first
        // response has built an adapter.
        if (jobAdapter!=null) {
            jobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        // A positive answer on the dialog identified by 3 reloads the recommendations; other
        // dialog ids are ignored.
        if(from==3){
            fetchRecommendedJobs();
        }
    }

    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {

    }
}
