/*
 * Lets the user pick firm types with RefinementAdapter, using the static lists refinementValues
 * and firmsIds. applySelection runs on both the Go button and back. It turns every entry in
 * firmsIds into a display line and a comma-joined id string, and writes them into
 * RefinementScreen's static views and fields before finishing.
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

public class RefineFirmTypeScreen extends Activity {

    TextView titleView;
    ListView listView;
    TextView alertButton;
    FrameLayout goButton;

    /**
     * Static, so the contents persist between launches of this screen and are shared with whatever
     * code fills them.
     */
    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> firmsIds = new ArrayList<HashMap<String, String>>();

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
        titleView.setText("Refine By Firm Type(s)");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goButton = findViewById(R.id.linear_go);
        goButton.setVisibility(View.VISIBLE);

        adapter = new RefinementAdapter(RefineFirmTypeScreen.this, getApplicationContext(), refinementValues, firmsIds, "Firm Type");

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
            if (firmsIds != null) {
                if (firmsIds.size() > 0) {
                    // For entries {title "A", count "3", firm_type_id "5"} and {title "B", count
                    // "1", firm_type_id "9"}, the loop builds "A ( 3 jobs )\nB ( 1 jobs )" and
                    // "5,9".
                    String selFrimTypeIds = null;
                    String selfrimTypes = "";
                    for (int i = 0; i < firmsIds.size(); i++) {
                        // The built text always contains " ( ", so it is empty only before the
                        // first entry, even when a title is empty.
                        if (selfrimTypes.equals("")) {
                            selfrimTypes = firmsIds.get(i).get("title") + " ( " + (String) firmsIds.get(i).get("count") + " jobs )";
                            selFrimTypeIds = firmsIds.get(i).get("firm_type_id");
                        } else {
                            selfrimTypes = selfrimTypes + "\n" + (String) firmsIds.get(i).get("title") + " ( " + (String) firmsIds.get(i).get("count") + " jobs )";
                            selFrimTypeIds = selFrimTypeIds + "," + firmsIds.get(i).get("firm_type_id");
                        }
                    }
                    RefinementScreen.linear_firmtype_catagory.setVisibility(View.VISIBLE);
                    RefinementScreen.type3.setVisibility(View.VISIBLE);
                    RefinementScreen.strType3 = selfrimTypes;
                    RefinementScreen.type3.setText(selfrimTypes);
                    RefinementScreen.firmId = selFrimTypeIds;
                } else {
                    RefinementScreen.linear_firmtype_catagory.setVisibility(View.GONE);
                    RefinementScreen.strType3 = "";
                    RefinementScreen.type3.setText("");
                    RefinementScreen.firmId = "";
                }
            } else {
                RefinementScreen.linear_firmtype_catagory.setVisibility(View.GONE);
                RefinementScreen.strType3 = "";
                RefinementScreen.type3.setText("");
                RefinementScreen.firmId = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finish();
    }
}
