/*
 * Lets the user pick supplementary documents for a job application and passes the picks back to
 * EmailJobApplyScreen. onCreate sets up the list screen, stores two preference values and requests
 * the "supp" list only when the stored "useronKey" preference equals "on" and the network is up.
 * onCompleteListener reads the "supp" array into row maps for FileSelectionAdapter, which also
 * receives the static resumeType list. Tapping Go joins resumeType's titles and rcids into
 * EmailJobApplyScreen's static type2 view and suppids, then finishes.
 */
package com.gallevan.apply_job;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.Model.Resume;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.FileSelectionAdapter;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSupplymentaryScreen extends Activity implements ResponseListener {
    public String message;

    private Context context;

    private ConnectivityManager connectivityManager;
    Connection connection;
    TextView  headerTitle;
    PreferenceUtils preferenceUtils;
    ListView  resumeList;
    TextView createAlertButton;



    /**
     * Row maps for the list, one per document in the reply, each with res_url, rcid, title, an
     * optional imageurl and a Check flag.
     */
    private ArrayList<HashMap<String, String>> resumes = new ArrayList<>();

    String jobType = "resume";
    String category = "advance";

    public String id;

    public String Name;

    /**
     * Static, so its entries outlive this activity instance; the adapter receives it and the Go
     * handler reads "title" and "rcid" from each entry.
     */
    public static ArrayList<HashMap<String, String>> resumeType = new ArrayList<HashMap<String, String>>();
    FileSelectionAdapter adapter;

    FrameLayout goLayout;




    public SelectSupplymentaryScreen(){
        context = this;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Callback for the "supp" request; tag and path are not checked, so any reply arriving here is
     * parsed as a supplementary list.
     */
    @Override
    public void onCompleteListener(String tag, Object response, String path) {

        try {
            if (AppUtils.isJSONValid(response.toString())){//Check json is valid
                JSONObject response_jObject = new JSONObject(response.toString());

                // A missing "supp" array or row key throws inside this inner try; the error is
                // only printed, and rows parsed before it are kept.
                try {
                    JSONArray jsonarray = response_jObject.getJSONArray("supp");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        HashMap<String, String> resumeMap = new HashMap<>();
                        resumeMap.put("res_url", jsonobject.getString("res_url"));
                        resumeMap.put("rcid", jsonobject.getString("rcid"));
                        resumeMap.put("title", jsonobject.getString("title"));
                        if(jsonobject.has("imageurl")){
                            resumeMap.put("imageurl", jsonobject.getString("imageurl"));
                        }
                        resumeMap.put("Check", "false");
                        // Rows are appended to the instance list, so a second reply adds its rows
                        // after the earlier ones.
                        resumes.add(resumeMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

            // Set data to listXml view
            adapter = new FileSelectionAdapter(SelectSupplymentaryScreen.this, getApplicationContext(), resumes, resumeType,"Supply");
            // Reached on both branches, so an invalid reply still gets an adapter over whatever
            // resumes already holds.
            resumeList.setAdapter(adapter);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);


        preferenceUtils = new PreferenceUtils(this);
        connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();
        resumeList = (ListView) findViewById(R.id.list);


        // -------Initialize views-------
        createAlertButton = (TextView) findViewById(R.id.button_create_alert);
        createAlertButton.setVisibility(View.GONE);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Select Supplymentarry");
        headerTitle.setTypeface(null, Typeface.BOLD);

        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local to each tap, so the joined strings start fresh every time Go is pressed.
                String selectedSupplymentaryTitles="";
                String selectedSupplymentaryIds = null;
                // Example: entries titled "Cover" and "Brief" with rcids "2" and "5" give titles
                // "Cover\nBrief" and ids "2,5"; the first entry sets both strings, later ones
                // append.
                if(resumeType!=null && resumeType.size()>0) {
                    for(int i=0;i<resumeType.size();i++) {
                        if(i==0)
                        {
                            selectedSupplymentaryTitles=resumeType.get(i).get("title");
                            selectedSupplymentaryIds = resumeType.get(i).get("rcid");
                        }
                        else
                        {
                            selectedSupplymentaryTitles = selectedSupplymentaryTitles+"\n"+resumeType.get(i).get("title");
                            selectedSupplymentaryIds = selectedSupplymentaryIds + "," + resumeType.get(i).get("rcid");
                        }
                    }
                    EmailJobApplyScreen.type2.setVisibility(View.VISIBLE);
                    EmailJobApplyScreen.type2.setText(selectedSupplymentaryTitles);
                    EmailJobApplyScreen.type2.setText(selectedSupplymentaryTitles);
                    EmailJobApplyScreen.suppids=selectedSupplymentaryIds;
                }
                else{
                    EmailJobApplyScreen.type2.setVisibility(View.GONE);
                    EmailJobApplyScreen.type2.setText("");
                    EmailJobApplyScreen.type2.setText("");
                    EmailJobApplyScreen.suppids="";

                }
                finish();
            }
        });

        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Jobtype is written as "resume" and Catagary as "advance" each time this screen opens.
        editor.putString("Jobtype", jobType);
        editor.putString("Catagary", category);
        editor.commit();
        // When the preference is anything other than "on" no request is sent, no dialog appears
        // and the list stays empty; getString's result is compared by calling equals on it.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            if (connection.isNetworkAvailable(connectivityManager)) {
                Resume resumeListApi = new Resume();
                resumeListApi.callResumeListApi(context,"supp",this);
            } else {
                connection.showDialog(SelectSupplymentaryScreen.this, "Internet connection not available");
            }
        }

    }





}
