/*
 * Requests the user's job-alert messages one page at a time from mymessagecenterlist/ and shows
 * them in a RecyclerView through MessageCentreAdapterRecycler. onCompleteListener handles only
 * responses tagged mymessagecenterlist/, turning each row into a map with TAG_JNAME,
 * TAG_CREATED_DT, TAG_LOGID, job_count and jaid. The first page builds the adapter. The adapter's
 * load-more callback then increments pageNumber and requests again while isPageMore is true. Back
 * and the menu button both open MyAccountScreen and finish this screen.
 */
package com.gallevan.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.gallevan.adapter.MessageCentreAdapterRecycler;
import com.gallevan.lawcrossing.MyAccountScreen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessgaeScreen extends Activity implements View.OnClickListener,
		ResponseListener {

	TextView titleText, emptyText;

	ImageView menuButton;
	RecyclerView recyclerView;
	MessageCentreAdapterRecycler adapter;
	public String response;

	public String strResponse;

	/**
	 * Holds rows from every loaded page. It is replaced by a new list on a first-page load and
	 * whenever the server answers success "No".
	 */
	private ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
	/**
	 * True only between a load-more request and its successful response; it decides whether a
	 * response builds a new adapter or appends to the existing one.
	 */
	boolean isLoadingMore = false;
	public int responseCode = 0;
	private int pageNumber = 1;
	/**
	 * Stays false until a page succeeds. A "No" answer sets it false again, which stops further
	 * load-more requests.
	 */
	public boolean isPageMore = false;

	Context context = this;

	

	private void requestMessages() {
		JSONObject jObjectdata;
		try {
			jObjectdata = new JSONObject();

			jObjectdata.put("pageno", String.valueOf(pageNumber));
			new ApiHelper().callApi(this, 2, "https://server.example/slim/",
					"mymessagecenterlist/",
					"mymessagecenterlist/", jObjectdata, this, true,
					2);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void setupRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView
				.setLayoutManager(new LinearLayoutManager(recyclerView
						.getContext()));
		recyclerView.addItemDecoration(new SimpleItemDecorator(5));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
				recyclerView.getContext(), llm.getOrientation());

		recyclerView.addItemDecoration(dividerItemDecoration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_main);
		titleText = (TextView) findViewById(R.id.header_txtTitle);
		titleText.setText("Message Center");
		titleText.setTypeface(null, Typeface.BOLD);

		emptyText = (TextView) findViewById(R.id.button_create_alert);
		emptyText.setVisibility(View.GONE);

		menuButton = (ImageView) findViewById(R.id.header_btnMenu);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);
		// The RecyclerView is found before the request goes out, because the success branch sets
		// the adapter on it.
		setupRecyclerView();
		requestMessages();
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, MyAccountScreen.class);
		startActivity(intent);
		finish();
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.header_btnMenu: {
			Intent intent = new Intent(this, MyAccountScreen.class);
			startActivity(intent);
			finish();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onCompleteListener(String requestCode, Object response,
			String tag) {
		try {
			// Responses tagged userlogin/ are skipped, and only the mymessagecenterlist/ tag is
			// processed.
			if (!(tag.equalsIgnoreCase("userlogin/"))) {

				if (tag.equalsIgnoreCase("mymessagecenterlist/")) {
					if (AppUtils.isJSONValid(response.toString())) {

						JSONObject jObj;
						try {
							jObj = new JSONObject(response.toString());

							// "No" ends paging. On the first page the adapter is still null, so
							// emptyText shows the server message and the method returns.
							if (jObj.getString("success").equals("No")) {
								messageList = new ArrayList<HashMap<String, String>>();

								isPageMore = false;
								isLoadingMore = false;
								String message = jObj.getString("message");
								if (adapter == null) {
									emptyText.setVisibility(View.VISIBLE);
									emptyText.setText(message);
									return;
								}
								adapter.notifyDataSetChanged();
							}

							else {

								isPageMore = true;

								JSONArray messageArray = jObj
										.getJSONArray("result");
								if (!isLoadingMore) {

									messageList = new ArrayList<HashMap<String, String>>();
								}
								// getString throws when any key is missing, so one incomplete row
								// discards the whole page.
								for (int i = 0; i < messageArray.length(); i++) {

									JSONObject messageObject = messageArray
											.getJSONObject(i);
									HashMap<String, String> listItemDict = new HashMap<String, String>();

									listItemDict.put("TAG_JNAME",
											messageObject
													.getString("janame"));
									listItemDict.put("TAG_CREATED_DT",
											messageObject
													.getString("created_dt"));
									listItemDict.put("TAG_LOGID",
											messageObject
													.getString("logid"));
									listItemDict.put("job_count",
											messageObject
													.getString("jobidscount"));
									listItemDict.put("jaid",
											messageObject
													.getString("jaid"));

									messageList.add(listItemDict);

								}

								// On the first page a new adapter is built over messageList. A
								// load-more page instead ends the loading state and refreshes the
								// existing adapter.
								if (!isLoadingMore) {

									adapter = new MessageCentreAdapterRecycler(
											context, messageList, recyclerView);
									recyclerView.setAdapter(adapter);
									// Load-more is attached only when the first page has ten or
									// more rows; with fewer, pageNumber stays at 1.
									if (messageList.size() >= 10) {

										adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

											public void onLoadMore() {
												if (isPageMore) {
													isLoadingMore = true;
													// Incremented before the request, so the first
													// load-more asks for page 2.
													pageNumber++;
													requestMessages();
													adapter.notifyDataSetChanged();
												}
											}
										});

									}
									// A success answer with an empty result array shows "No record
									// found." while the empty adapter stays attached.
									if (messageList.isEmpty()) {

										emptyText.setVisibility(View.VISIBLE);
										emptyText
												.setText("No record found.");
									}

								}

								else {
									// Reset here so the next load-more can run; isPageMore stays
									// true until a "No" answer.
									isLoadingMore = false;
									adapter.setLoaded();
									adapter.notifyDataSetChanged();
								}

							}
						}

						catch (JSONException e) {
							e.printStackTrace();
						}
					} else {

						Toast.makeText(this,
								"Sorry, something went wrong. Please try again later.",
								Toast.LENGTH_LONG).show();
					}
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
