/*
 * Shows the entries of the static arrFile list in a ListView under a bold "Drop Box" title, and
 * the back area closes the screen. The adapter is built from arrFile once in onCreate, so the list
 * should be filled before this activity starts.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.adapter.DropboxFilesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DropBoxListActivity extends Activity {
    DropboxFilesAdapter filesAdapter;
    /**
     * Shared static list of file entries, one map per file; this activity only reads it and passes
     * it to the adapter.
     */
    public static ArrayList<HashMap<String, String>> arrFile = new ArrayList<HashMap<String, String>>();
    ListView listView;
    TextView headerTitle;
    FrameLayout backLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Drop Box");
        headerTitle.setTypeface(null, Typeface.BOLD);
        backLayout = findViewById(R.id.linear_go);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.list);
        // Lets the ListView filter its rows by typed text through the adapter when the adapter
        // supports filtering.
        listView.setTextFilterEnabled(true);
        filesAdapter = new DropboxFilesAdapter(this, getApplicationContext(), arrFile);
        listView.setAdapter(filesAdapter);
    }
}
