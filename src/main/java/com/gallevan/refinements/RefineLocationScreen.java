/*
 * Lets the user pick regions with RefinementAdapter, using the static lists refinementValues and
 * locationIds. When there are no values it shows "List is not found." in the alert button and sets
 * no adapter. On Go or back, applySelection turns each entry in locationIds into a "title ( count
 * jobs )" line plus comma-joined "locationid" values. It writes them into RefinementScreen.type4,
 * strType4, locationId and the region category row, then finishes.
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

public class RefineLocationScreen extends Activity {

    TextView titleView;
    ListView listView;
    TextView alertButton;
    FrameLayout goButton;

    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> locationIds = new ArrayList<HashMap<String, String>>();

    public String id, Name, message;

    RefinementAdapter adapter;

    @Override
    public void onBackPressed() {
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
        // The font is set even though the button starts hidden, because it becomes visible to show
        // the empty-list message.
        alertButton.setTypeface(AppUtils.custom_font_MontserratMedium);

        titleView = findViewById(R.id.header_txtTitle);
        titleView.setText("Refine By Region Type(s)");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);

        adapter = new RefinementAdapter(RefineLocationScreen.this, getApplicationContext(), refinementValues, locationIds, "Location");

        // With no values the list keeps no adapter, so nothing can be selected and applySelection
        // takes the clearing branch unless locationIds already holds entries.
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
        // Unlike the other refine screens, there is no try here, so an exception propagates and
        // finish() is not reached.
        if (locationIds != null && locationIds.size() > 0) {
            String selLocationIds = null;
            String selLocationName = "";
            for (int i = 0; i < locationIds.size(); i++) {
                if (selLocationName.equals("")) {
                    selLocationName = (String) locationIds.get(i).get("title") + " ( " + (String) locationIds.get(i).get("count") + " jobs )";
                    // The first entry's id starts the joined string; each later id is prefixed
                    // with a comma, so two entries with ids "3" and "8" give "3,8".
                    selLocationIds = locationIds.get(i).get("locationid");
                } else {
                    selLocationName = selLocationName + "\n" + (String) locationIds.get(i).get("title") + " ( " + (String) locationIds.get(i).get("count") + " jobs )";
                    selLocationIds = selLocationIds + "," + (String) locationIds.get(i).get("locationid");
                }
            }
            RefinementScreen.linear_regionType_catagory.setVisibility(View.VISIBLE);
            RefinementScreen.type4.setVisibility(View.VISIBLE);
            RefinementScreen.strType4 = selLocationName;
            RefinementScreen.type4.setText(selLocationName);
            RefinementScreen.locationId = selLocationIds;
        } else {
            RefinementScreen.linear_regionType_catagory.setVisibility(View.GONE);
            RefinementScreen.strType4 = "";
            RefinementScreen.type4.setText("");
            RefinementScreen.locationId = "";
        }
        finish();
    }

}
