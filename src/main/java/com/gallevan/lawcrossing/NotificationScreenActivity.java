/*
 * Lists this device's notifications and filters them by read status. onCreate reads the token and
 * device id from preferences. When launched with Screen set to "Notification" it marks that
 * notification read; otherwise, if the network is up, it loads the list. Replies reach
 * onCompleteListener: a "notificationlist/" reply is parsed with Jackson into Notification objects
 * and shown, while a "notificationread/" reply triggers a reload. The Filter button opens
 * NotificationFilterActivity with request code 555, and its result filters the cached list in
 * onActivityResult without a new request.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gallevan.Model.Notification;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.NotificationListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationScreenActivity extends Activity implements
        View.OnClickListener, ResponseListener {
    public String response;
    public String strResponse;
    public String message;
    public String unique_id;
    public String token;
    public int responseCode = 0;
    TextView headerTitle;
    TextView emptyMessage;
    TextView hotlistButton;
    ListView notificationList;
    FrameLayout goLayout;
    NotificationListAdapter adapter;
    Connection connection;
    Context context = this;
    /**
     * Current filter label; sent to the picker so it opens preselected, and updated from the
     * picker's result.
     */
    String filterType = "All";
    private ConnectivityManager connectivityManager;
    /**
     * Full, unfiltered list from the last successful load; filtering works on copies, so this list
     * stays whole.
     */
    private ArrayList<Notification> notifications = new ArrayList<Notification>();
    private PreferenceUtils preferences;

    /**
     * Sends device_id, device_token and janotificationid; the reply arrives under the
     * "notificationlist/" tag, and token must already be set by onCreate.
     */
    private void loadNotifications() {
        try {
            JSONObject jsonObject = new JSONObject();
            Objects.requireNonNull(preferences);
            jsonObject.put("device_id",
                    preferences.getString("UNIQ_ID"));
            jsonObject.put("device_token", token);
            Objects.requireNonNull(preferences);
            jsonObject.put("janotificationid",
                    preferences.getString("NOTI_ID"));

            new ApiHelper().callApi(context, "notificationlist/",
                    "notificationlist/", jsonObject, this, true, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This activity is passed as the listener, and a reply tagged "notificationread/" makes
     * onCompleteListener reload the list.
     */
    private void markAsRead(String notificationId, String createdDate) {
        new Notification().callReadNotification(NotificationScreenActivity.this, notificationId, createdDate, this);

    }

    /**
     * Replaces the adapter on every call. The empty message is shown for an empty list and
     * hidden otherwise.
     */
    private void showNotifications(ArrayList<Notification> notifications) {

        adapter = new NotificationListAdapter(NotificationScreenActivity.this,
                getApplicationContext(), notifications);
        notificationList.setAdapter(adapter);

        if (notifications.isEmpty()) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText("You haven't any notification yet.");
        } else {
            emptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Matches the request code used when the filter screen is opened in onClick.
            case 555:

                String selectedType = "";
                ArrayList<Notification> filteredList = new ArrayList<>();
                filteredList.addAll(notifications);
                // With no data, as when the picker returns nothing, the display is left unchanged.
                if (data != null && data.hasExtra("selType")) {

                    // selectedType is the read status to remove: Read drops "N", Unread drops "Y",
                    // and All drops only entries with an empty status. Statuses [Y, N, Y] filtered
                    // by Read show the two "Y" entries.
                    if (data.getStringExtra("selType").equalsIgnoreCase("read")) {
                        filterType = "Read";
                        selectedType = "N";
                    } else if (data.getStringExtra("selType").equalsIgnoreCase("unread")) {
                        filterType = "Unread";
                        selectedType = "Y";
                    } else {
                        filterType = "All";
                        selectedType = "";
                    }

                    // Loops over the original list and removes from the copy, so removals do not
                    // shift the indices being walked.
                    for (int i = 0; i < notifications.size(); i++) {
                        String readstatus = notifications.get(i).getReadStatus();

                        if (readstatus.equalsIgnoreCase(selectedType)) {
                            filteredList.remove(notifications.get(i));
                        }
                    }
                    // Only the view changes; notifications keeps every entry, so the next filter
                    // starts again from the full list.
                    showNotifications(filteredList);
                }

                break;

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_txthotlist:
                Intent ni = new Intent(NotificationScreenActivity.this, NotificationFilterActivity.class);
                ni.putExtra("selType", filterType);
                startActivityForResult(ni, 555);
                break;

            case R.id.linear_go:
                finish();
                break;
        }

    }

    @Override
    public void onCompleteListener(String strCallingFrom,
                                   Object objectResponse, String strCalledFrom) {
        try {

            // Input that is not valid JSON shows a toast and changes nothing else.
            if (AppUtils.isJSONValid(objectResponse.toString())) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            objectResponse.toString());
                    String success = jsonObject.getString("success");
                    // The request tag picks the branch; any other tag is ignored.
                    if (strCalledFrom.equalsIgnoreCase("notificationlist/")) {
                        if (success.equals("Yes")) {

                            JSONArray jArr = new JSONArray(
                                    jsonObject.getString("result"));

                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown fields are ignored so extra server properties do not make
                            // parsing fail.
                            mapper.configure(
                                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                                    false);
                            TypeReference<List<Notification>> mapType = new TypeReference<List<Notification>>() {
                            };
                            // The cast relies on Jackson building an ArrayList when the target is
                            // a List.
                            notifications = (ArrayList<Notification>) mapper.readValue(jArr.toString(), mapType);
                            showNotifications(notifications);

                        } else {
                            // A failed list reply keeps any adapter already showing and only
                            // reveals the empty text.
                            emptyMessage.setVisibility(View.VISIBLE);
                            emptyMessage.setText("You haven't any notification yet.");

                        }
                    } else if (strCalledFrom.equalsIgnoreCase("notificationread/")) {
                        // After marking a notification read, the list is reloaded so its status
                        // refreshes; no network check is made here.
                        loadNotifications();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Sorry, something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        preferences = new PreferenceUtils(this);

        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Notifications");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        LinearLayout hotListLayout = findViewById(R.id.linear_hotlist);
        hotListLayout.setVisibility(View.VISIBLE);
        hotlistButton = findViewById(R.id.header_txthotlist);
        hotlistButton.setVisibility(View.VISIBLE);
        hotlistButton.setText("Filter");
        hotlistButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        hotlistButton.setOnClickListener(this);
        token = preferences.getString("tokenId").toString();
        Objects.requireNonNull(preferences);
        unique_id = preferences.getString("UNIQ_ID");
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connection = new Connection();
        emptyMessage = findViewById(R.id.button_create_alert);
        emptyMessage.setTypeface(AppUtils.custom_font_MontserratRegular);
        emptyMessage.setVisibility(View.GONE);
        goLayout = findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        // Extras with Screen set to "Notification" mark that notification read with no network
        // check; any other extras, or none, check the network first and then load.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = (String) extras.get("Screen");
            if (value.equals("Notification")) {
                String notificationId = getIntent().getStringExtra("notification_id");
                String createdDate = getIntent().getStringExtra("created_dt");
                markAsRead(notificationId, createdDate);
            } else if (!connection.isNetworkAvailable(connectivityManager)) {
                connection.showDialog(NotificationScreenActivity.this, "Internet connection not available");
            } else {
                loadNotifications();
            }
        } else if (!connection.isNetworkAvailable(connectivityManager)) {
            connection.showDialog(NotificationScreenActivity.this, "Internet connection not available");
        } else {
            loadNotifications();

        }
        goLayout.setOnClickListener(this);
        notificationList = findViewById(R.id.list);
        // Enables the ListView's built-in type-to-filter on the shown items.
        notificationList.setTextFilterEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }





}
