/*
 * Shows a selectable list of job types and passes the user's choice back to AdvanceSearchActivity
 * through that class's static fields. The list rows come from the static listValues, and
 * AdvanceSearchFeedAdapter is built over listValues and advancejobIds. Tapping the go area or
 * pressing back runs saveJobSelection, which reads the adapter's advance_jobId entries, updates
 * AdvanceSearchActivity.type3 and its job type fields, and finishes the activity. The lists are
 * static, so their contents stay in place across launches of this screen.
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

public class JobTypeActivity extends Activity{

	ListView jobList;
	/**
	 * Rows shown in the list; being static, whatever other code puts here is shared by every
	 * instance of this screen.
	 */
	public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
	/**
	 * Passed to the adapter with listValues; it is static, so it outlives a single visit to this
	 * screen.
	 */
	public static ArrayList<HashMap<String, String>> advancejobIds = new ArrayList<HashMap<String, String>>();
	public String id,Name,message;
	/* Header Title */
	TextView headerTitle;
	/* Create Alert Button */
	TextView createAlertButton;
	FrameLayout goLayout;
	AdvanceSearchFeedAdapter feedAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);

		ConnectivityManager connec = (ConnectivityManager) 
				getSystemService(Activity.CONNECTIVITY_SERVICE);
		Connection connection = new Connection();

		jobList = (ListView) findViewById(R.id.list);
		createAlertButton = (TextView) findViewById(R.id.button_create_alert);
		createAlertButton.setVisibility(View.GONE);

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("Job Type(s)");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		goLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				saveJobSelection();
				
			}
		});



		feedAdapter = new AdvanceSearchFeedAdapter(JobTypeActivity.this, getApplicationContext(), listValues, advancejobIds,"Advance Job Types");
		jobList.setAdapter(feedAdapter);
	}

	private void saveJobSelection() {
		try {
			// A null or empty selection takes the same path: type3 is hidden and cleared, and both
			// AdvanceSearchActivity fields are set to "".
			if(feedAdapter.advance_jobId!= null)
			{
				if(feedAdapter.advance_jobId.size() > 0){
					String strval = "";
					String strJobId = "";
					
					for (int i = 0; i < feedAdapter.advance_jobId.size(); i++) 
					{
						// The first entry starts both strings and later entries are appended, so
						// no separator leads; for example, counts "A","B" with job_id "3","7" give
						// strval "A\nB" and strJobId "3,7".
						if (strval.equals("")) {
							strval = feedAdapter.advance_jobId.get(i).get("count");
							strJobId = feedAdapter.advance_jobId.get(i).get("job_id");
						} 
						else {
							strval = strval + "\n"+ feedAdapter.advance_jobId.get(i).get("count");
							strJobId = strJobId + ","+ feedAdapter.advance_jobId.get(i).get("job_id");
						}
					}
					
					// type3 is a static view owned by AdvanceSearchActivity, so it is changed here
					// directly, before that screen comes back.
					AdvanceSearchActivity.type3.setVisibility(View.VISIBLE);
					AdvanceSearchActivity.type3.setText(strval);
					
					AdvanceSearchActivity.strAdvanceType3 = strval;
					AdvanceSearchActivity.advancejobid = strJobId;
				}
				else{
					AdvanceSearchActivity.type3.setVisibility(View.GONE);
					AdvanceSearchActivity.type3.setText("");
					
					AdvanceSearchActivity.strAdvanceType3 = "";
					AdvanceSearchActivity.advancejobid = "";
				}
				
			}
			else{
				AdvanceSearchActivity.type3.setVisibility(View.GONE);
				AdvanceSearchActivity.type3.setText("");
				
				AdvanceSearchActivity.strAdvanceType3 = "";
				AdvanceSearchActivity.advancejobid = "";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveJobSelection();
	}

}
