/*
 * Lets the user pick legal staff positions with RefinementAdapter, using the static lists
 * refinementValues and precticeLsIds. When there are no values it shows "List is not found." in
 * the alert button and sets no adapter. On Go or back, applySelection turns each entry into a
 * "title ( count jobs )" line plus comma-joined "practice_area_id" values. It writes them into
 * RefinementScreen.type6, strType6, prectiseLsId and the legal-staff category row, then finishes.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.RefinementAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RefinePrectiseAeraLsScreen extends Activity {

    TextView titleView;
    ListView listView;
    TextView alertButton;
    FrameLayout goButton;

    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> precticeLsIds = new ArrayList<HashMap<String, String>>();
    public static ArrayList<String> praLsIds = new ArrayList<String>();

    public String id, Name, message;

    RefinementAdapter adapter;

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

        listView = (ListView) findViewById(R.id.list);

        alertButton = findViewById(R.id.button_create_alert);
        alertButton.setVisibility(View.GONE);

        titleView = findViewById(R.id.header_txtTitle);
        titleView.setText("Refine By Legal Staff Position(s)");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);

        adapter = new RefinementAdapter(RefinePrectiseAeraLsScreen.this, getApplicationContext(), refinementValues, precticeLsIds, "Practice Area Ls");

        // With no values the list keeps no adapter, and the alert button doubles as the
        // empty-state message.
        if (refinementValues.size() == 0) {
            alertButton.setVisibility(View.VISIBLE);
            alertButton.setText("List is not found.");
        } else {
            listView.setAdapter(adapter);
        }
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });

    }

    private void applySelection() {
        if (precticeLsIds != null && precticeLsIds.size() > 0) {
            String selpraLsName = "";
            // Starts as "" but is replaced outright on the first entry, so for ids "11" and "14"
            // the result is "11,14" with no leading comma.
            String selPraLsIds = "";
            for (int i = 0; i < precticeLsIds.size(); i++) {
                if (selpraLsName.equals("")) {
                    selpraLsName = (String) precticeLsIds.get(i).get("title") + " ( " + (String) precticeLsIds.get(i).get("count") + " jobs )";
                    selPraLsIds = precticeLsIds.get(i).get("practice_area_id");
                } else {
                    selpraLsName = selpraLsName + "\n" + (String) precticeLsIds.get(i).get("title") + " ( " + (String) precticeLsIds.get(i).get("count") + " jobs )";
                    selPraLsIds = selPraLsIds + "," + (String) precticeLsIds.get(i).get("practice_area_id");
                }
            }
            RefinementScreen.linear_legalstaff_catagory.setVisibility(View.VISIBLE);
            RefinementScreen.strType6 = selpraLsName;
            RefinementScreen.type6.setText(selpraLsName);
            RefinementScreen.prectiseLsId = selPraLsIds;
            RefinementScreen.type6.setVisibility(View.VISIBLE);
        } else {
            // An empty or null selection hides the legal-staff row and clears the text and the id
            // string that RefinementScreen reads.
            RefinementScreen.linear_legalstaff_catagory.setVisibility(View.GONE);
            RefinementScreen.strType6 = "";
            RefinementScreen.type6.setText("");
            RefinementScreen.prectiseLsId = "";
        }
        finish();
    }
}
