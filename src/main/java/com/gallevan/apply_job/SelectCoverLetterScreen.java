/*
 * Lists the user's cover letters for selection and loads a letter's text into an editable box.
 * onCreate requests the cover letter content and, when online, the cover letter list;
 * onCompleteListener routes each by type, so content fills coverEdit and the list becomes rows for
 * a FileSelectionAdapter that also gets the static resumeType list. When the header go button is
 * tapped, the entries in resumeType are written back into EmailJobApplyScreen's type3 label and
 * coverletterids, and the screen finishes.
 */
package com.gallevan.apply_job;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.Model.Resume;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.FileSelectionAdapter;
import com.gallevan.lawcrossing.Connection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 This class shows list of cover letters with the name of each cover letter
 */
public class SelectCoverLetterScreen extends Activity implements ResponseListener {
    ListView listView;
    TextView headerTitleView, createAlertButton;
    FrameLayout goLayout;
    EditText coverEdit;
    public String response, strResponse, Name, id, message;
    public int responseCode = 0;
    Connection connection;
    String coverLetterDetails, coverTag;
    private ConnectivityManager connectivityManager;
    FileSelectionAdapter fileAdapter;
    /**
     * Rows for the list; each list response appends to it.
     */
    private ArrayList<HashMap<String, String>> coverLetters = new ArrayList<HashMap<String, String>>();
    /**
     * Static list of chosen cover letters, each map read for "title" and "rcid"; it is handed to
     * the adapter and emptied by EmailJobApplyScreen's onCreate at the start of each application.
     */
    public static ArrayList<HashMap<String, String>> resumeType = new ArrayList<HashMap<String, String>>();
    LinearLayout coverLetterEditBox;
    String jobType = "resume";
    String category = "advance";
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connection = new Connection();
        /**
         * Resizes the layout when the keyboard is shown
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        listView = (ListView) findViewById(R.id.list);
        createAlertButton = (TextView) findViewById(R.id.button_create_alert);
        createAlertButton.setVisibility(View.GONE);
        coverLetterEditBox = (LinearLayout) findViewById(R.id.coverlettareditbox);
        coverEdit = (EditText) findViewById(R.id.editcover);
        headerTitleView = (TextView) findViewById(R.id.header_txtTitle);
        headerTitleView.setText("Select Coverletter");
        headerTitleView.setTypeface(null, Typeface.BOLD);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        // EmailJobApplyScreen passes "cover" as this extra.
        if (getIntent().getStringExtra("TAG_COVER") != null) {
            coverTag = getIntent().getStringExtra("TAG_COVER");
        }
        if (coverTag.equals(coverTag)) {
            coverLetterEditBox.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rcid", "122461");
                final ApiHelper apiHelper = new ApiHelper();
                // The type "getcoverlettercontent/" is what onCompleteListener matches to fill
                // coverEdit; this request is sent without the network check used for the list
                // below.
                apiHelper.callApi(this, 2, "https://srvr140.jobsite.example/slim/", "getcoverlettercontent/", "getcoverlettercontent/", jsonObject, SelectCoverLetterScreen.this, true, 2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles join with newlines for the label and rcids with commas for the request,
                // e.g. entries A with rcid 5 and B with rcid 9 give "A\nB" and "5,9".
                String strSupplimentary = "";
                String strsupd = null;
                if (resumeType != null && resumeType.size() > 0) {
                    for (int i = 0; i < resumeType.size(); i++) {
                        if (i == 0) {
                            strSupplimentary = resumeType.get(i).get("title");
                            strsupd = resumeType.get(i).get("rcid");
                        } else {
                            strSupplimentary = strSupplimentary + "\n" + resumeType.get(i).get("title");
                            strsupd = strsupd + "," + resumeType.get(i).get("rcid");
                        }
                    }

                    // Writes straight into EmailJobApplyScreen's static view and field, so that
                    // screen's onCreate must have run first.
                    EmailJobApplyScreen.type3.setVisibility(View.VISIBLE);
                    EmailJobApplyScreen.type3.setText(strSupplimentary);
                    EmailJobApplyScreen.type3.setText(strSupplimentary);
                    EmailJobApplyScreen.coverletterids = strsupd;
                } else {
                    // With nothing chosen the label is hidden and coverletterids emptied, so the
                    // apply request carries no cover letter id.
                    EmailJobApplyScreen.type3.setVisibility(View.GONE);
                    EmailJobApplyScreen.type3.setText("");
                    EmailJobApplyScreen.type3.setText("");
                    EmailJobApplyScreen.coverletterids = "";
                }

                SelectCoverLetterScreen.this.finish();
            }
        });
        // Stores the fixed job type and category in MyPrefsFile; commit writes synchronously
        // before the list request is sent.
        SharedPreferences shared = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("Jobtype", jobType);
        edit.putString("Catagary", category);
        edit.commit();
        // The list request runs only when online; otherwise a dialog is shown and the list stays
        // empty.
        if (connection.isNetworkAvailable(connectivityManager)) {
            Resume resume = new Resume();
            resume.callResumeListApi(context, "coverletter", SelectCoverLetterScreen.this);
        } else {
            connection.showDialog(this, "Internet connection not available");
        }

    }

    @Override
    public void onCompleteListener(String successFlag, Object strResponse, String type) {
        try {
            // Content branch: coverEdit is filled only when success is exactly "Yes"; a missing
            // key throws a JSONException that is caught here, leaving the list untouched.
            if (type.equals("getcoverlettercontent/")) {
                try {
                    JSONObject jobject = new JSONObject(strResponse.toString());
                    String sucess = jobject.getString("success");
                    coverLetterDetails = jobject.getString("Details");
                    if (sucess.equals("Yes")) {
                        coverEdit.setText(coverLetterDetails);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other response type is treated as the cover letter list.
                if (AppUtils.isJSONValid(strResponse.toString())) {

                    JSONObject jobject = new JSONObject(strResponse.toString());
                    JSONArray jarray = jobject.getJSONArray("coverletter");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        // Each row keeps the url, rcid and title, with an empty image URL and
                        // Check set to "false".
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("res_url", object.getString("res_url"));
                        map.put("rcid", object.getString("rcid"));
                        map.put("title", object.getString("title"));
                        map.put("imageurl", "");
                        map.put("Check", "false");
                        coverLetters.add(map);
                    }
                } else {
                    Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                }
                // The adapter is rebuilt even after an invalid response, showing whatever
                // coverLetters already holds, and it shares resumeType for the selection.
                fileAdapter = new FileSelectionAdapter(SelectCoverLetterScreen.this, getApplicationContext(), coverLetters, resumeType, "Type Cover");
                listView.setAdapter(fileAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
