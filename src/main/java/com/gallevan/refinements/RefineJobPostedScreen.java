/*
 * Lists the date-posted choices from the found_by_arrays resource with JobPostedAdapter, and
 * passes ExeperienceRangeActivity.strJFound as the current key. On Go or back, applySelection
 * turns the label chosen in JobPostedAdapter.selJobType into a day-count string, stores it back in
 * strJFound, and finishes.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.JobPostedAdapter;
import com.gallevan.advance_search.ExeperienceRangeActivity;
import com.gallevan.lawcrossing.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RefineJobPostedScreen extends Activity {

    TextView titleView;
    ListView listView;
    TextView alertButton;
    FrameLayout goButton;

    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> jobIds = new ArrayList<HashMap<String, String>>();

    public String id, Name, message;

    JobPostedAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applySelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        new Connection();

        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        alertButton = findViewById(R.id.button_create_alert);
        alertButton.setVisibility(View.GONE);

        titleView = findViewById(R.id.header_txtTitle);
        titleView.setText("Refine By Date Posted(Days)");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);

        List<String> vals = Arrays.asList(this.getResources().getStringArray(R.array.found_by_arrays));

        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        ArrayList<String> jobTypeLists = new ArrayList<String>(vals);

        // Falls back to an empty key when strJFound fails AppUtils.isValidString.
        String strKey = "";
        if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
            strKey = ExeperienceRangeActivity.strJFound;
        }

        adapter = new JobPostedAdapter(RefineJobPostedScreen.this, getApplicationContext(), jobTypeLists, strKey);

        listView.setAdapter(adapter);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });

    }


    private void applySelection() {
        // An empty selJobType leaves strJFound as it was. Otherwise "Today" maps to "1", "This
        // week" to "7", "This month" to "30", and any other label to "0".
        if (!JobPostedAdapter.selJobType.equals("")) {
            ExeperienceRangeActivity.strJFound = JobPostedAdapter.selJobType.equals("Today") ? "1" : JobPostedAdapter.selJobType.equals("This week") ? "7" : JobPostedAdapter.selJobType.equals("This month") ? "30" : "0";
        }
        finish();
    }


}
