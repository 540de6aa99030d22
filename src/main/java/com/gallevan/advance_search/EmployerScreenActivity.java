/*
 * Shows employer types in a list backed by AdvanceSearchFeedAdapter. When the user taps Go or
 * presses back, it copies the adapter's static selection into static fields of
 * AdvanceSearchActivity and then closes. The lists handed to the adapter are static and are not
 * filled here, so they must be populated before this screen opens. The adapter's static
 * advance_jobId list is the hand-off point: its entries become the joined display text and the
 * comma-separated employer ids.
 */
package com.gallevan.advance_search;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.AdvanceSearchFeedAdapter;
import com.gallevan.lawcrossing.Connection;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployerScreenActivity extends Activity {

	AdvanceSearchFeedAdapter adapter;
	public String id;
	ListView listView;
	/**
	 * Static, so these lists outlive each instance and are shared with whatever code fills them
	 * before this screen is launched.
	 */
	public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> advanceemployerIds = new ArrayList<HashMap<String, String>>();
	public String Name;
	public String message;
	TextView headerTitle;
	FrameLayout goLayout;
	TextView createAlertButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(EmployerScreenActivity.this.CONNECTIVITY_SERVICE);
		new Connection();

		listView = (ListView) findViewById(R.id.list);
		createAlertButton = (TextView) findViewById(R.id.button_create_alert);
		createAlertButton.setVisibility(View.GONE);
		headerTitle = (TextView) findViewById(R.id.header_txtTitle);

		headerTitle.setText("Employer Type(s)");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		goLayout = findViewById(R.id.linear_go);
		goLayout.setOnClickListener(goClickListener);

		adapter = new AdvanceSearchFeedAdapter(EmployerScreenActivity.this,
				getApplicationContext(), listValues, advanceemployerIds, "Employer Type");
		listView.setAdapter(adapter);
	}

	View.OnClickListener goClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			applyEmployerSelection();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed() has already begun finishing the activity; the selection is still
		// copied because results go through static fields, not an activity result.
		applyEmployerSelection();
	}

	private void applyEmployerSelection() {
		try {
			if (AdvanceSearchFeedAdapter.advance_jobId != null) {
				if (AdvanceSearchFeedAdapter.advance_jobId.size() > 0) {
					String strType1 = "", type1Id = "";
					// Joins every entry in order: entries {count:"A", employerid:"3"} and
					// {count:"B", employerid:"8"} give strType1 "A\nB" and type1Id "3,8".
					for (int i = 0; i < AdvanceSearchFeedAdapter.advance_jobId.size(); i++) {
						if (strType1.equals("")) {
							strType1 = AdvanceSearchFeedAdapter.advance_jobId.get(i).get("count");
							type1Id = AdvanceSearchFeedAdapter.advance_jobId.get(i).get("employerid");
						} else {
							strType1 += "\n" + AdvanceSearchFeedAdapter.advance_jobId.get(i).get("count");
							type1Id += "," + AdvanceSearchFeedAdapter.advance_jobId.get(i).get("employerid");
						}
					}

					AdvanceSearchActivity.type1.setVisibility(View.VISIBLE);
					AdvanceSearchActivity.strAdvanceType1 = strType1;
					AdvanceSearchActivity.type1.setText(strType1);

					AdvanceSearchActivity.employerId = type1Id;
				} else {
					// An empty selection, and below a null list, hides type1 and clears the stored
					// text and employer id so an earlier choice is not kept.
					AdvanceSearchActivity.type1.setVisibility(View.GONE);
					AdvanceSearchActivity.strAdvanceType1 = "";
					AdvanceSearchActivity.type1.setText("");

					AdvanceSearchActivity.employerId = "";
				}
			} else {
				AdvanceSearchActivity.type1.setVisibility(View.GONE);
				AdvanceSearchActivity.strAdvanceType1 = "";
				AdvanceSearchActivity.type1.setText("");

				AdvanceSearchActivity.employerId = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outside the try, so the screen closes even if writing to AdvanceSearchActivity's views
		// throws.
		finish();
	}


}
