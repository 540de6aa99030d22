/*
 * Lists the user's saved resumes, supporting files, other documents and signatures, and opens the
 * chosen file. onCreate asks the resume API for the "all" list when the network is up, and the
 * response comes back to onCompleteListener, which fills the items list and builds the adapter. A
 * tap stores its position in selectedIndex, then clickItem runs straight away if storage write
 * permission is held, or after the permission result otherwise. Both back paths return to
 * MyResumeScreen.
 */
package com.gallevan.lawcrossing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallevan.Model.Resume;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.OnClickItem;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.SavedFilesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedFilesScreenActivity extends Activity implements ResponseListener, OnClickItem {
    TextView headerTitle;
    Connection connection;
    private ConnectivityManager connectivityManager;
    ListView listView;
    SavedFilesAdapter adapter;
    FrameLayout goLayout;
    OnClickItem clickListener;
    public String message;

    @Override
    public void onClick(int position, Object item) {
        selectedIndex = position;

        if (ContextCompat.checkSelfPermission(SavedFilesScreenActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(SavedFilesScreenActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            clickItem();
        }
    }

    /**
     * Does nothing while the list is empty, and signature rows never open anything.
     */
    public void clickItem() {

        if (items.size() > 0) {
            // The type check must come first: signature rows hold only "type" and "jobdesc", so
            // reading "filetype" from one would throw a NullPointerException.
            if (!items.get(selectedIndex).get("type").toString().equals("sign")) {
                Intent intent3 = new Intent(this, GetResumeActivity.class);
                // A missing "rcid" is sent as an empty string instead of failing.
                intent3.putExtra("TAG_RCID", items.get(selectedIndex).containsKey("rcid") ? items.get(selectedIndex).get("rcid").toString() : "");
                intent3.putExtra("TAG_FILETYPE", items.get(selectedIndex).get("filetype").toString());
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }
    }

    /**
     * Rows in display order, each a map with keys jobtitle (file URL), rcid, jobdesc, type and
     * filetype, or only type and jobdesc for signatures.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private Context context = this;
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();

        listView = findViewById(R.id.list);
        clickListener = this;

        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Saved Files");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        final TextView saveBtn = findViewById(R.id.button_create_alert);

        // Without a network the request is never sent, so no response arrives and the list stays
        // without an adapter.
        if (connection.isNetworkAvailable(connectivityManager))
            new Resume().callResumeListApi(context, "all", this);
        else connection.showDialog(this, "Internet connection not available");

        goLayout = findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        goLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SavedFilesScreenActivity.this, MyResumeScreen.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MyResumeScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCompleteListener(String tag, Object result, String message) {
        try {

            // Output that is not valid JSON skips parsing but still falls through to set an
            // adapter over the current, usually empty, list.
            if (AppUtils.isJSONValid(result.toString())) {
                JSONObject jsonObje = new JSONObject(result.toString());

                // These locals shadow the field; the field is filled only after both arrays parse.
                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
                ArrayList<HashMap<String, String>> items_d = new ArrayList<HashMap<String, String>>();
                ArrayList<HashMap<String, String>> items_c = new ArrayList<HashMap<String, String>>();
                ArrayList<HashMap<String, String>> items_e = new ArrayList<HashMap<String, String>>();

                JSONArray jsonArray = jsonObje.getJSONArray("all");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries are grouped by type: "resume" into items, "supp" into items_e, and
                    // any other type into items_d.
                    if (jsonObject.getString("type").equals("resume")) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("jobtitle", jsonObject.getString("res_url"));
                        item.put("rcid", jsonObject.getString("rcid"));
                        item.put("jobdesc", jsonObject.getString("title"));
                        item.put("type", jsonObject.getString("type"));
                        item.put("filetype", jsonObject.getString("filetype"));
                        items.add(item);
                    } else if (jsonObject.getString("type").equals("supp")) {
                        HashMap<String, String> item_e = new HashMap<String, String>();
                        item_e.put("jobtitle", jsonObject.getString("res_url"));
                        item_e.put("rcid", jsonObject.getString("rcid"));
                        item_e.put("jobdesc", jsonObject.getString("title"));
                        item_e.put("type", jsonObject.getString("type"));
                        item_e.put("filetype", jsonObject.getString("filetype"));
                        items_e.add(item_e);
                    } else {
                        HashMap<String, String> item2 = new HashMap<String, String>();
                        item2.put("jobtitle", jsonObject.getString("res_url"));
                        item2.put("rcid", jsonObject.getString("rcid"));
                        item2.put("jobdesc", jsonObject.getString("title"));
                        item2.put("type", jsonObject.getString("type"));
                        item2.put("filetype", jsonObject.getString("filetype"));
                        items_d.add(item2);
                    }
                }

                // A missing "all" or "sign" array throws JSONException, so this.items stays
                // unchanged and no adapter is set.
                JSONArray jsonArray2 = jsonObje.getJSONArray("sign");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);

                    HashMap<String, String> item3 = new HashMap<String, String>();
                    item3.put("type", jsonObject.getString("type"));
                    item3.put("jobdesc", jsonObject.getString("signature"));
                    items_c.add(item3);
                }
                // Groups are appended to the field in a fixed order: resumes, supporting files,
                // other files, then signatures. For example, all=[resume A, cover C, supp B] with
                // one signature S yields A, B, C, S, and tapping S opens nothing. The field is
                // appended to, not cleared.
                if (items.size() > 0)
                    this.items.addAll(items);
                if (items_e.size() > 0)
                    this.items.addAll(items_e);
                if (items_d.size() > 0)
                    this.items.addAll(items_d);
                if (items_c.size() > 0)
                    this.items.addAll(items_c);
            } else
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            // Refers to the field list here, because the local lists are scoped to the if block.
            adapter = new SavedFilesAdapter(this, getApplicationContext(), items, clickListener);
            listView.setAdapter(adapter);


        } catch (JSONException e) {
            // The stack trace goes to the log and the user gets a toast.
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, sent from onClick, is handled; on grant the stored selectedIndex is opened.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickItem();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }
}
