/*
 * Lists company types through RefinementAdapter, backed by the static refinementValues and the
 * selection list rfinecomIds. When Go or back is pressed, it joins the selected titles and firm
 * ids into RefinementScreen's type5 text, strType5 and refinecountryId, then finishes. It also
 * builds an App Indexing client in onCreate, connecting it in onStart and disconnecting it in
 * onStop.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.RefinementAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RefinementComapnyScreen extends Activity {

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient apiClient;
    public String Name;
    public String message;
    public String id;
    ListView listView;

    FrameLayout goLayout;
    RefinementAdapter adapter;
    TextView createAlertButton;
    TextView titleView;
    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    /**
     * Selected rows with keys title, count and firmid, shared static with the adapter.
     */
    public static ArrayList<HashMap<String, String>> rfinecomIds = new ArrayList<HashMap<String, String>>();
    /**
     * Only the first entry carries its job count. With entries (A, 4, 7) and (B, 2, 9), the text
     * is "A ( 4 jobs )\nB" and the ids are "7,9".
     */
    private void applyRefinementAndFinish() {
        try {
            String ids = null;

            String name = "";
            // A null list and an empty list are handled alike: the row is hidden and both values
            // are set to "".
            if (rfinecomIds != null) {
                if (rfinecomIds.size() > 0) {

                    for (int i = 0; i < rfinecomIds.size(); i++) {
                        if (name.equals("")) {
                            name = rfinecomIds.get(i).get("title") + " "
                                    + "( " + rfinecomIds.get(i).get("count") + " jobs" + " )";
                            ids = rfinecomIds.get(i).get("firmid");
                        } else {
                            name = name + "\n"
                                    + rfinecomIds.get(i).get("title");
                            ids = ids + "," + rfinecomIds.get(i).get("firmid");
                        }
                    }

                    RefinementScreen.type5.setVisibility(View.VISIBLE);

                    RefinementScreen.strType5 = name;
                    RefinementScreen.type5.setText(name);
                    RefinementScreen.refinecountryId = ids;

                } else {
                    RefinementScreen.type5.setVisibility(View.GONE);

                    RefinementScreen.strType5 = "";
                    RefinementScreen.type5.setText("");
                    RefinementScreen.refinecountryId = "";
                }
            } else {
                RefinementScreen.type5.setVisibility(View.GONE);

                RefinementScreen.strType5 = "";
                RefinementScreen.type5.setText("");
                RefinementScreen.refinecountryId = "";
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set List Adapter values and Cross Button
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        listView = (ListView) findViewById(R.id.list);

        createAlertButton = (TextView) findViewById(R.id.button_create_alert);
        createAlertButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.header_txtTitle);
        titleView.setText("Refine By Company Type(s)");
        titleView
                .setTypeface(AppUtils.custom_font_MontserratRegular);

        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        // Both static lists are handed to the adapter under the label "Firm Type", so it works on
        // the same selection list the apply step reads.
        adapter = new RefinementAdapter(RefinementComapnyScreen.this,
                getApplicationContext(), refinementValues, rfinecomIds, "Firm Type");
        listView.setAdapter(adapter);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRefinementAndFinish();
            }
        });

        // Built here but only connected in onStart; the start and end calls rely on it existing.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyRefinementAndFinish();
    }

    /**
     * Builds the App Indexing view action for this screen.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("RefinementComapnyScreen Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before starting the indexing action, which needs the client.
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the indexing action before disconnecting the client it runs on.
        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }
}
