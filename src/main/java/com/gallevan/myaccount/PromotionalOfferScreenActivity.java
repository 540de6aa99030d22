/*
 * Shows the user's promotional offers in a list. onCreate sets up the header and back button,
 * hides the empty-state text, then calls loadOffers, which sends the offers request with no body.
 * onCompleteListener turns each offer into a map with the keys TAG_NO, TAG_TITLE and TAG_LINK,
 * hands the list to MyOfferAdapter, and reuses the hidden text view to show either an empty-list
 * note or the server's failure message.
 */
package com.gallevan.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.MyOfferAdapter;
import com.gallevan.lawcrossing.Connection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionalOfferScreenActivity extends Activity implements
		View.OnClickListener, ResponseListener {

	TextView headerTitle, txtEmpty;
	ListView listView;
	FrameLayout backLayout;

	public String message;
	public String sessi;
	MyOfferAdapter adapter;
	/**
	 * Replaced, not appended to, by each reply.
	 */
	private ArrayList<HashMap<String, String>> offerList = new ArrayList<HashMap<String, String>>();
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Connection cn = new Connection();

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("My Promotional Offers");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
		txtEmpty = (TextView) findViewById(R.id.button_create_alert);
		txtEmpty.setVisibility(View.GONE);
		backLayout = (FrameLayout) findViewById(R.id.linear_go);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setTextFilterEnabled(true);

		loadOffers();

	}

	/**
	 * Sends the request with a null body; if it throws, the exception is printed and the list
	 * stays empty.
	 */
	private void loadOffers() {
		try {
			ApiHelper jUtil = new ApiHelper();
			jUtil.callApi(context, 1,
					"https://api.example/slim/",
					"mypromotionaloffers/", "mypromotionaloffers/", null, this,
					true, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_go:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCompleteListener(String callback, Object o, String REQTAG) {
		try {

			HashMap<String, String> map;

			// A fresh list per reply keeps offers from an earlier reply from piling up.
			offerList = new ArrayList<HashMap<String, String>>();

			// A reply that is not valid JSON leaves the screen unchanged.
			if (AppUtils.isJSONValid(o.toString())) {
				JSONObject jsonObj = new JSONObject(o.toString());
				String success = jsonObj.getString("success");
				if (success.equals("Yes")) {
					JSONArray jsonfavData = jsonObj.getJSONArray("result");
					for (int i = 0; i < jsonfavData.length(); i++) {
						JSONObject item = jsonfavData.getJSONObject(i);

						// Storing each json item in variable
						map = new HashMap<String, String>();

						map.put("TAG_NO", item.getString("offerno"));
						map.put("TAG_TITLE", item.getString("offertitle"));
						map.put("TAG_LINK", item.getString("offerlink"));

						// Every offer writes the same three keys, so only the last offer's values
						// remain; with three offers, the third one's number, title and link are
						// stored. commit writes synchronously once per offer.
						SharedPreferences prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("TAG_NO", item.getString("offerno"));
						editor.putString("TAG_TITLE", item.getString("offertitle"));
						editor.putString("TAG_LINK", item.getString("offerlink"));
						editor.commit();

						// adding HashList to ArrayList
						offerList.add(map);
					}

					// The adapter is set even for an empty result, so the list shows no rows.
					adapter = new MyOfferAdapter(PromotionalOfferScreenActivity.this,
							getApplicationContext(), offerList);
					// Setting the adapter to the listView
					listView.setAdapter(adapter);

					if (offerList.isEmpty()) {
						txtEmpty.setVisibility(View.VISIBLE);
						txtEmpty.setText("You haven't offer yet.");
					}
				} else {
					// getString throws if "message" is missing, so txtEmpty stays hidden in that
					// case.
					message = jsonObj.getString("message");
					txtEmpty.setVisibility(View.VISIBLE);
					txtEmpty.setText(message);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
