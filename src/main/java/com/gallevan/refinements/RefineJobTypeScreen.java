/*
 * Lets the user pick job types with RefinementAdapter, using the static lists refinementValues and
 * jobIds. applySelection runs on both the Go button and back. It turns each entry in jobIds into a
 * line of the form "title ( count jobs )" and joins the "jobtypeid" values with commas. Those
 * results go into RefinementScreen.type1, strType1, jobId and the job-type category row.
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
import com.gallevan.adapter.RefinementAdapter;
import com.gallevan.lawcrossing.Connection;

import java.util.ArrayList;
import java.util.HashMap;

public class RefineJobTypeScreen extends Activity {

    TextView titleView;
    ListView listView;
    TextView alertButton;
    FrameLayout goButton;

    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> jobIds = new ArrayList<HashMap<String, String>>();

    public String id, Name, message;

    RefinementAdapter adapter;
    /**
     * Comma-joined titles of the last non-empty selection. It is overwritten on the first entry of
     * each pass, and an empty selection leaves the previous value.
     */
    String selectedTitles = "";

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, and applySelection still pushes the current choice to
        // RefinementScreen afterwards.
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
        titleView.setText("Refine By Job Type(s)");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);

        adapter = new RefinementAdapter(RefineJobTypeScreen.this, getApplicationContext(), refinementValues, jobIds, "JobType");

        listView.setAdapter(adapter);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });

    }

    private void applySelection() {
        try {
            if (jobIds != null) {
                if (jobIds.size() > 0) {
                    String selJobIds = null;
                    String selJob = "";
                    for (int i = 0; i < jobIds.size(); i++) {
                        if (selJob.equals("")) {
                            // For entries {title "Full", count "4", jobtypeid "2"} and {title
                            // "Part", count "1", jobtypeid "6"}, this builds "Full ( 4 jobs
                            // )\nPart ( 1 jobs )", the ids "2,6" and the titles "Full,Part".
                            selJob = jobIds.get(i).get("title") + " ( " + (String) jobIds.get(i).get("count") + " jobs )";
                            selJobIds = jobIds.get(i).get("jobtypeid");

                            selectedTitles = jobIds.get(i).get("title");

                        } else {
                            selJob = selJob + "\n" + (String) jobIds.get(i).get("title") + " ( " + (String) jobIds.get(i).get("count") + " jobs )";
                            selJobIds = selJobIds + "," + (String) jobIds.get(i).get("jobtypeid");

                            selectedTitles = selectedTitles + "," + (String) jobIds.get(i).get("title");
                        }
                    }
                    RefinementScreen.linear_jobtype_catagory.setVisibility(View.VISIBLE);
                    RefinementScreen.strType1 = selJob;
                    RefinementScreen.type1.setText(selJob);
                    RefinementScreen.jobId = selJobIds;
                    RefinementScreen.type1.setVisibility(View.VISIBLE);
                } else {
                    // An empty selection hides the category row and clears the text and the id
                    // string.
                    RefinementScreen.linear_jobtype_catagory.setVisibility(View.GONE);
                    RefinementScreen.strType1 = "";
                    RefinementScreen.type1.setText("");
                    RefinementScreen.jobId = "";
                }
            } else {
                RefinementScreen.linear_jobtype_catagory.setVisibility(View.GONE);
                RefinementScreen.strType1 = "";
                RefinementScreen.type1.setText("");
                RefinementScreen.jobId = "";
            }
            // finish() is inside the try, so an exception earlier in the block skips it and the
            // screen stays open.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
