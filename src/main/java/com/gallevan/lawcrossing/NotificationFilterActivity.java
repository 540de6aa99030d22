/*
 * Picker that lets the user choose a notification filter and returns the choice as the "selType"
 * result. onCreate reads the current choice from the incoming extra, defaulting to "All", and
 * fills the list from the filter_notification_screen string array. Back and the header go button
 * both call returnResult, which reads the adapter's selection and finishes with RESULT_OK.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.NotificationFiltrAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NotificationFilterActivity extends Activity {
    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> jobIds = new ArrayList<HashMap<String, String>>();
    ListView list;
    TextView headerTitle;
    TextView alertButton;
    FrameLayout goLayout;
    NotificationFiltrAdapter adapter;
    public String message;
    public String id;
    public String Name;
    public String selType = "All";

    private void setupViews() {
        list = findViewById(R.id.list);
        // Single-choice mode, so only one filter can be chosen at a time.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        alertButton = findViewById(R.id.button_create_alert);
        alertButton.setVisibility(View.GONE);
        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Filter By");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        goLayout = findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The result is set before finish so the caller's onActivityResult receives it; if reading the
     * selection throws, the exception is printed and the screen still closes.
     */
    private void returnResult() {
        try {
            Intent returnIntent = new Intent();
            String selectedtype = adapter.getSelType();
            returnIntent.putExtra("selType", selectedtype);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Setting the result before the default back handling makes back report the chosen filter
        // instead of a cancellation.
        returnResult();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        setupViews();
        // Without the extra, the preselected filter stays "All".
        if (getIntent().hasExtra("selType"))
            selType = getIntent().getStringExtra("selType");

        // The list shows the entries in the order the string array defines them.
        List<String> st = Arrays.asList(getResources().getStringArray(R.array.filter_notification_screen));

        ArrayList<String> list1 = new ArrayList<String>(st);

        adapter = new NotificationFiltrAdapter(this,
                getApplicationContext(), list1, selType);
        list.setAdapter(adapter);
        goLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnResult();

            }
        });
    }
}
