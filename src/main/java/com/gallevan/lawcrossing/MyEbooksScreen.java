/*
 * Shows the signed-in user's ebooks as a list of titles with PDF links. onCreate binds the views,
 * hides the empty-state text and wires the back button, then calls loadEbooks as its last step.
 * loadEbooks asks ApiHelper for the list and names this activity as the ResponseListener. The
 * reply reaches onCompleteListener, which turns the JSON "result" array into title/link maps and
 * hands them to a new adapter. A failed reply shows the empty text and a dialog instead.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.MyEbooksAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEbooksScreen extends Activity implements View.OnClickListener,
        ResponseListener {
    public String message;
    TextView headerTitle;
    TextView emptyMessage;
    FrameLayout backLayout;
    MyEbooksAdapter adapter;
    ListView ebookList;
    Context context = this;
    /**
     * One map per ebook, keyed TAG_TITLE and TAG_LINK; a fresh list replaces it on each successful
     * reply.
     */
    private ArrayList<HashMap<String, String>> ebooks = new ArrayList<HashMap<String, String>>();

    /**
     * Any exception thrown while starting the request is printed and swallowed, so the screen
     * stays blank with no message.
     */
    private void loadEbooks() {
        try {
            new ApiHelper().callApi(context, 1,
                    "https://jobs-api.example/slim/", "myebooks/",
                    "myebooks/", null, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener, so only that id is handled.
        switch (v.getId()) {
            case R.id.linear_go:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCompleteListener(String strCallingFrom,
                                   Object objectResponse, String strCalledFrom) {
        try {
            // A reply that is not valid JSON only raises a toast and leaves the list as it was.
            if (AppUtils.isJSONValid(objectResponse.toString())) {
                JSONObject jsonObject = new JSONObject(
                        objectResponse.toString());
                // A missing "success" or "result" key throws JSONException, which the catch below
                // only prints, so nothing on screen changes.
                if (jsonObject.getString("success").equals("Yes")) {

                    JSONArray resultArr = jsonObject.getJSONArray("result");
                    ebooks = new ArrayList<HashMap<String, String>>();

                    for (int i = 0; i < resultArr.length(); i++) {
                        JSONObject innerJsonObject = resultArr
                                .getJSONObject(i);
                        HashMap<String, String> ebook = new HashMap<String, String>();
                        ebook.put("TAG_TITLE",
                                innerJsonObject.getString("title"));
                        ebook.put("TAG_LINK", innerJsonObject.getString("pdf"));

                        // Each pass overwrites the same two preference keys, so after the loop
                        // they hold only the last ebook; with three results, index 2's title and
                        // pdf remain.
                        SharedPreferences settings = getSharedPreferences(
                                "MyPrefsFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("TAG_TITLE",
                                innerJsonObject.getString("title"));
                        editor.putString("TAG_LINK",
                                innerJsonObject.getString("pdf"));
                        editor.commit();

                        ebooks.add(ebook);
                    }
                    // The adapter is rebuilt on every reply, and ebookList must already be bound,
                    // which onCreate does before loadEbooks.
                    adapter = new MyEbooksAdapter(this,
                            getApplicationContext(), ebooks);
                    ebookList.setAdapter(adapter);
                } else {
                    // The server's own message goes to the dialog, while the on-screen text is
                    // always the fixed "No list available".
                    message = jsonObject.getString("message");
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyMessage.setText("No list available");
                    Constants.showAlertDialog(context, message, false);

                }
            } else {
                Toast.makeText(context,
                        "Something went wrong.Please try again later.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list);

        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("My eBooks");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        // The shared job_list layout's button_create_alert view serves as this screen's
        // empty-state text.
        emptyMessage = (TextView) findViewById(R.id.button_create_alert);
        emptyMessage.setTypeface(AppUtils.custom_font_MontserratRegular);
        emptyMessage.setVisibility(View.GONE);
        backLayout = (FrameLayout) findViewById(R.id.linear_go);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        ebookList = (ListView) findViewById(R.id.list);
        loadEbooks();
    }
}
