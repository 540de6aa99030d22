/*
 * Shows, as a paged list, the jobs sent in one job alert message, identified by the jaid and
 * TAG_LOGID intent extras. requestJobs posts jaid, logid and the current page number.
 * onCompleteListener turns each returned job into a map of TAG_ keys for JobFeedAdapterRecycler.
 * The first page replaces jobList and builds a new adapter, while later pages, requested by the
 * adapter's load-more callback, are appended to the existing adapter. isPageMore, isLoadingMore
 * and pageNumber are the shared state that steers this paging.
 */
package com.gallevan.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Fragments.SimpleItemDecorator;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobFeedAdapterRecycler;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterDeatilActivity extends Activity implements View.OnClickListener, ResponseListener {

	TextView titleText;

	ImageView menuButton;

	/**
	 * A failed response sets this false, which stops the load-more callback from asking for
	 * further pages.
	 */
	public boolean isPageMore;

	/**
	 * Today's date, stamped on every row of a response under TAG_CURRENT_DATE.
	 */
	private String currentDate;

	public TextView textwhat;
	private RecyclerView recyclerView;

	JobFeedAdapterRecycler adapter;

	public int responseCode = 0;

	public String response;

	public String strResponse;

	private ArrayList<HashMap<String, String>> jobList = new ArrayList<HashMap<String, String>>();

	String logId, jobAlertId = "";

	private PreferenceUtils preferences;

	/**
	 * False for the first page, so the response replaces jobList. The load-more callback sets it
	 * true, so later pages go through adapter.add instead.
	 */
	boolean isLoadingMore = false;

	/**
	 * The page number sent as pageno, starting at 1. Only the load-more callback increments it.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_message);
		preferences = new PreferenceUtils(this);
		findViewById(R.id.profile_header).setVisibility(View.VISIBLE);

		textwhat = (TextView) findViewById(R.id.startingtext);
		textwhat.setTypeface(AppUtils.custom_font_MontserratMedium);

		getIntent();
		logId = getIntent().getStringExtra("TAG_LOGID");

		jobAlertId = getIntent().getStringExtra("jaid");
		titleText = (TextView) findViewById(R.id.header_txtTitle);
		titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
		// The alert name from TAG_JNAME becomes the title when AppUtils.isValidString accepts it;
		// otherwise the title is the fixed text "Message List".
		if (AppUtils.isValidString(getIntent().getStringExtra("TAG_JNAME"))) {

			titleText.setText(getIntent().getStringExtra("TAG_JNAME"));
		} else {

			titleText.setText("Message List");
		}

		menuButton = (ImageView) findViewById(R.id.header_btnMenu);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);
		// Jobs are requested only when the useronKey preference is exactly "on". Otherwise a toast
		// asks the user to log in and the list stays empty.
		if (preferences.getString("useronKey").equals("on")) {

			requestJobs();
		}

		else {
			Toast.makeText(this, "Please log in first", Toast.LENGTH_LONG).show();
		}

		setupRecyclerView();

	}

	private void requestJobs() {

		JSONObject jObjectdata;
		try {
			jObjectdata = new JSONObject();

			jObjectdata.put("jaid", jobAlertId);
			jObjectdata.put("logid", logId);
			jObjectdata.put("pageno", String.valueOf(pageNumber));
			// Sends this activity as the ResponseListener, so the result reaches
			// onCompleteListener.
			new ApiHelper().callApi(this, 2, "https://server.example/slim/", "getjobsfromsentjobalertlogbyjaid/",
					"getjobsfromsentjobalertlogbyjaid/", jObjectdata, this, true, 2);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Builds a new adapter over jobList each time the list is shown, so it is called only for the
	 * first page. Later pages reuse the adapter it created.
	 */
	private void showJobList(boolean shouldShowList) {

		if (shouldShowList) {

			recyclerView.setVisibility(View.VISIBLE);
			textwhat.setVisibility(View.GONE);

			adapter = new JobFeedAdapterRecycler(MessageCenterDeatilActivity.this, jobList, recyclerView, false, true);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {

			recyclerView.setVisibility(View.GONE);
			textwhat.setVisibility(View.VISIBLE);
		}

	}

	private void setupRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		// The layout manager set here is a fresh default one; llm only supplies the orientation
		// for the divider.
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.addItemDecoration(new SimpleItemDecorator(5));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
		recyclerView.addItemDecoration(dividerItemDecoration);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.header_btnMenu: {

			finish();

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCompleteListener(String requestCode, Object response, String tag) {

		JSONObject jObjResult = null;
		try {
			if (AppUtils.isJSONValid(response.toString())) {

				jObjResult = new JSONObject(response.toString());
				// requestCode, not the JSON body, decides success: "yes" or "ok", in any letter
				// case, takes the list branch.
				if (requestCode.equalsIgnoreCase("yes") || requestCode.equalsIgnoreCase("ok")) {

					isPageMore = true;

					JSONArray resultObject = jObjResult.getJSONArray("jobs");

					if (!isLoadingMore) {

						jobList = new ArrayList<HashMap<String, String>>();
					}

					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
					// The pattern's trailing space is kept, so TAG_CURRENT_DATE values end with a
					// space, unlike TAG_DATE.
					currentDate = df.format(c.getTime());

					for (int i = 0; i < resultObject.length(); i++) {

						JSONObject jobObject = resultObject.getJSONObject(i);
						HashMap<String, String> listItemDict = new HashMap<String, String>();
						// getString throws JSONException when any of these keys is missing, and
						// that abandons the whole response, including rows already built.
						listItemDict.put("TAG_CONTACTS", jobObject.getString("jobtitle"));
						listItemDict.put("TAG_STATE", jobObject.getString("jobstate"));
						listItemDict.put("TAG_CITY", jobObject.getString("jobcity"));
						listItemDict.put("TAG_ID", jobObject.getString("jobid"));
						listItemDict.put("TAG_ORGNAME", jobObject.getString("orgname"));
						listItemDict.put("TAG_FEATURED", jobObject.getString("featured"));
						listItemDict.put("TAG_FIRMID", jobObject.getString("firmid"));
						listItemDict.put("TAG_JOBCOUNTRY", jobObject.getString("jobcountry"));
						listItemDict.put("TAG_JOBIDKEY", jobObject.getString("jobidkey"));
						listItemDict.put("TAG_EMAIL", jobObject.getString("contactemail"));
						listItemDict.put("TAG_CURRENT_DATE", currentDate);
						listItemDict.put("TAG_URL_ONLINE_LINK", jobObject.getString("applyonlinelink"));
						String lastDateFromRequest = jobObject.getString("date");
						// Parses with English month names. A date that fails to parse leaves
						// TAG_DATE as "", but the row is still added.
						SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
						Date myDate = null;
						try {
							myDate = originalFormat.parse(lastDateFromRequest);
						} catch (ParseException e) {

							e.printStackTrace();
						}
						String formattedDate = "";
						if (myDate != null) {
							SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy / MM / dd");
							formattedDate = newDateFormat.format(myDate);
							listItemDict.put("TAG_DATE", formattedDate);
							System.out.println(formattedDate);
						} else {
							listItemDict.put("TAG_DATE", "");
						}

						// In load-more mode, rows go straight into the adapter and jobList is not
						// touched.
						if (isLoadingMore) {

							adapter.add(listItemDict);
						}

						else {
							jobList.add(listItemDict);
						}

					}

					// isLoadingMore is not reset on this path, so after the first load-more every
					// later page also appends through the adapter.
					if (isLoadingMore) {
						adapter.setLoaded();
						adapter.notifyDataSetChanged();
					} else {
						if ((jobList != null) && (jobList.size() > 0)) {
							showJobList(true);

							// Load-more is attached only when the first page has at least ten
							// rows. With fewer, no further page is ever requested.
							if (jobList.size() >= 10) {
								adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

									public void onLoadMore() {
										if (isPageMore) {
											isLoadingMore = true;
											pageNumber++;
											// pageNumber is incremented before the request, so the
											// first load-more asks for page 2.
											requestJobs();
											adapter.notifyDataSetChanged();
										}
									}
								});
							}
						}
					}

					isPageMore = true;

				} else {

					isPageMore = false;
					isLoadingMore = false;
					String message = jObjResult.getString("message");
					// Once a list exists, a failure only refreshes it. Before that, the server
					// message is shown in place of the list.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						textwhat.setText(message);
						showJobList(false);
					}

				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
