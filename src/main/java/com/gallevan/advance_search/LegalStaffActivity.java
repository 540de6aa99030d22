/*
 * Shows a selectable list of legal staff positions and passes the chosen entries back to
 * AdvanceSearchActivity. The rows come from the static listValues, and AdvanceSearchFeedAdapter is
 * built over listValues and advancelegalstaffIds with the "Legal Staff" label. A tap on the go
 * area or a back press runs saveLegalStaffSelection. It joins the adapter's advance_jobId entries
 * into display text and a comma-separated ID list, writes them to type4, strAdvanceType4 and
 * legalstaffids, and finishes.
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

public class LegalStaffActivity extends Activity{

	ListView jobList;
	/**
	 * Rows shown in the list; static, so the same data is seen by every instance of this screen.
	 */
	public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
	/**
	 * Passed to the adapter with listValues; being static, it is kept between visits to this
	 * screen.
	 */
	public static ArrayList<HashMap<String, String>> advancelegalstaffIds = new ArrayList<HashMap<String, String>>();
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
		headerTitle.setText("Legal Staff Position(s)");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		goLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveLegalStaffSelection();
				
			}
		});

	
		
		feedAdapter = new AdvanceSearchFeedAdapter(LegalStaffActivity.this, getApplicationContext(), listValues, advancelegalstaffIds,"Legal Staff");
		jobList.setAdapter(feedAdapter);

	}
	
	private void saveLegalStaffSelection() {
		try {
			// The adapter's selection list is named advance_jobId here too, but each entry is read
			// under the "legalstaff_id" key instead of "job_id".
			if(feedAdapter.advance_jobId!= null)
			{
				// A null or empty selection hides and clears type4 and blanks both
				// AdvanceSearchActivity fields.
				if(feedAdapter.advance_jobId.size() > 0){
					String strval = "";
					String strJobId = "";
					
					for (int i = 0; i < feedAdapter.advance_jobId.size(); i++) 
					{
						// The first entry starts both strings; for example, counts "A","B" with
						// legalstaff_id "2","5" give display text "A\nB" and IDs "2,5".
						if (strval.equals("")) {
							strval = feedAdapter.advance_jobId.get(i).get("count");
							strJobId = feedAdapter.advance_jobId.get(i).get("legalstaff_id");
						} 
						else {
							strval = strval + "\n"+ feedAdapter.advance_jobId.get(i).get("count");
							strJobId = strJobId + ","+ feedAdapter.advance_jobId.get(i).get("legalstaff_id");
						}
					}
					
					// type4 is a static view belonging to AdvanceSearchActivity, so it is updated
					// from here before that screen returns.
					AdvanceSearchActivity.type4.setVisibility(View.VISIBLE);
					AdvanceSearchActivity.type4.setText(strval);
					
					AdvanceSearchActivity.strAdvanceType4 = strval;
					AdvanceSearchActivity.legalstaffids = strJobId;
				}
				else{
					AdvanceSearchActivity.type4.setVisibility(View.GONE);
					AdvanceSearchActivity.type4.setText("");
					
					AdvanceSearchActivity.strAdvanceType4 = "";
					AdvanceSearchActivity.legalstaffids = "";
				}
				
			}
			else{
				AdvanceSearchActivity.type4.setVisibility(View.GONE);
				AdvanceSearchActivity.type4.setText("");
				
				AdvanceSearchActivity.strAdvanceType4 = "";
				AdvanceSearchActivity.legalstaffids = "";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveLegalStaffSelection();
	}
	
}
