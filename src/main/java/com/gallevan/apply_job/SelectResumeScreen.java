/*
 * Lets the user pick one or more stored resumes for a job application and hands the picks back to
 * EmailJobApplyScreen. onCreate builds the list screen, writes two preference values and, when the
 * network is up, asks Resume for the "resume" list with this activity as listener.
 * onCompleteListener turns the reply into row maps for FileSelectionAdapter, which also receives
 * the static resumeIds list. Tapping Go joins whatever entries resumeIds holds into titles and
 * ids, writes them into EmailJobApplyScreen's static type1 view and resumeicid, then closes.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectResumeScreen extends Activity implements ResponseListener {
    public String message;

    private Context context;

    private ConnectivityManager connectivityManager;
    Connection connection;
    TextView  headerTitle;
    ListView  resumeList;
    TextView createAlertButton;


    /**
     * Row maps for the list, one per resume in the reply, each with res_url, rcid, title, an
     * optional imageurl and a Check flag.
     */
    private ArrayList<HashMap<String, String>> resumes = new ArrayList<>();

    public String id;

    public String Name;
    String category="advance";
    String selectedResumeTitles="";
    /**
     * Starts null; the Go handler fills it with the comma-joined rcid values.
     */
    String selectedResumeIds = null;
    /**
     * Static, so its entries outlive this activity instance; the adapter receives it and the Go
     * handler reads "title" and "rcid" from each entry.
     */
    public static ArrayList<HashMap<String, String>> resumeIds = new ArrayList<HashMap<String, String>>();
    FileSelectionAdapter adapter;

    FrameLayout goLayout;


    public SelectResumeScreen(){
        context = this;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Callback for the list request started in onCreate; tag and path are not checked, so any
     * reply arriving here is parsed as a resume list.
     */
    @Override
    public void onCompleteListener(String tag, Object response, String path) {

        try {
            if (AppUtils.isJSONValid(response.toString())){//Check json is valid
                JSONObject response_jObject = new JSONObject(response.toString());

                // A missing "resume" array or row key throws inside this inner try; the error is
                // only printed, and rows parsed before it stay in resumes.
                try {
                    JSONArray jsonarray = response_jObject.getJSONArray("resume");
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
                        // Rows are appended to the instance list, so a second reply on the same
                        // screen adds its rows after the first ones.
                        resumes.add(resumeMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

            // Set data to listXml view
            adapter = new FileSelectionAdapter(SelectResumeScreen.this, getApplicationContext(), resumes, resumeIds, "Type Resume");
            // Reached on both branches, so an invalid reply still gets an adapter over whatever
            // resumes holds, which is empty on a first reply.
            resumeList.setAdapter(adapter);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);


        connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();
        resumeList = (ListView) findViewById(R.id.list);


        // -------Initialize views-------
        createAlertButton = (TextView) findViewById(R.id.button_create_alert);
        createAlertButton.setVisibility(View.GONE);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Select Resume");
        headerTitle.setTypeface(null, Typeface.BOLD);

        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: entries titled "Tax" and "Trusts" with rcids "4" and "9" give titles
                // "Tax\nTrusts" and ids "4,9"; the first entry sets both strings, later ones
                // append with a newline or a comma.
                if(resumeIds!=null && resumeIds.size()>0) {
                    for(int i=0;i<resumeIds.size();i++) {
                        if(i==0)
                        {
                            selectedResumeTitles=resumeIds.get(i).get("title");
                            selectedResumeIds = resumeIds.get(i).get("rcid");
                        }
                        else
                        {
                            selectedResumeTitles = selectedResumeTitles+"\n"+resumeIds.get(i).get("title");
                            selectedResumeIds = selectedResumeIds + "," + resumeIds.get(i).get("rcid");
                        }
                    }
                    EmailJobApplyScreen.type1.setVisibility(View.VISIBLE);
                    EmailJobApplyScreen.type1.setText(selectedResumeTitles);
                    EmailJobApplyScreen.type1.setText(selectedResumeTitles);
                    EmailJobApplyScreen.resumeicid=selectedResumeIds;
                }
                else{
                    EmailJobApplyScreen.type1.setVisibility(View.GONE);
                    EmailJobApplyScreen.type1.setText("");
                    EmailJobApplyScreen.type1.setText("");
                    EmailJobApplyScreen.resumeicid="";

                }
                finish();
            }
        });

        // Runs before any selection, so Jobtype is written with the initial empty
        // selectedResumeTitles and Catagary with "advance".
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Jobtype", selectedResumeTitles);
        editor.putString("Catagary", category);
        editor.commit();
        // Without a connection only a dialog is shown and the list stays empty.
        if (connection.isNetworkAvailable(connectivityManager)) {
            Resume resumeListApi = new Resume();
            resumeListApi.callResumeListApi(context, "resume", this);
        } else {
            connection.showDialog(SelectResumeScreen.this, "Internet connection not available");
        }

    }





}
