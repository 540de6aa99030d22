/*
 * Binds a list of job maps to ListView rows that show a title, a "city, state" line and a
 * description. The preference "useronKey" decides what each row shows. When it is not "on", rows
 * after index 2 are masked, and tapping one opens a login dialog. Depending on that dialog's JSON
 * reply, the code either saves device details and recreates the activity, or shows the error text.
 * Tapping any other row starts JobDeatilActivity with the row's md5_akey and jobid.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor stores the caller's list object itself, so changes made through add or clear
	 * are visible to the caller too.
	 */
	ArrayList<HashMap<String, String>> jobList;
	private PreferenceUtils prefs;
	Activity activity;
	/**
	 * Both fields are written only by the login callback; message keeps the last error text that
	 * was shown.
	 */
	String  successStatus; public String message;


	/**
	 * The activity is used to read preferences, start screens and open the login dialog, while the
	 * context supplies the inflater and the alert dialog.
	 */
	public JobsAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> jobList) {
		this.context = context;
		this.jobList = jobList;
		this.activity =activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = new PreferenceUtils(activity);
	}

	public void add(HashMap<String,String> object) {
		jobList.add(object);
	}

	/**
	 * This replaces the list reference rather than appending, so later add and clear act on obj.
	 * None of these mutators call notifyDataSetChanged, so the caller must do that.
	 */
	public void addAll(ArrayList<HashMap<String,String>> obj){
		jobList = obj;
	}

	public void clear() {
		jobList.clear();
	}

	public int getCount() {
		return jobList.size();
	}

	public Object getItem(int position) {
		return jobList.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever rows shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;

		// Setup done only on inflation, such as fonts, padding and hiding imageLayout and
		// borderView, persists through reuse because nothing below changes it.
		if (view == null) {
			view = inflater.inflate(R.layout.company_detail_job_list_raw, null);
			holder = new ViewHolder();
			holder.imageLayout = (LinearLayout)view.findViewById(R.id.imagelayout);
			holder.imageLayout.setVisibility(View.GONE);
			holder.titleView = (TextView)view.findViewById(R.id.jobtitle);
			holder.orgNameView = (TextView)view.findViewById(R.id.orgname);
			holder.firmUrlView = (TextView)view.findViewById(R.id.firmurl);
			holder.applyButton = (TextView)view.findViewById(R.id.applyjob);
			holder.applyButton.setVisibility(View.VISIBLE);
			holder.firmUrlView.setMaxLines(4);
			holder.firmUrlView.setPadding(0, 0, 0, 5);
			holder.blueLayout = (LinearLayout)view.findViewById(R.id.bluelayout);
			holder.defaultBackground = holder.blueLayout.getBackground();
			holder.orgNameView.setPadding(0, 5, 0, 5);
			holder.borderView = (View)view.findViewById(R.id.view_border);
			holder.borderView.setVisibility(View.GONE);
			holder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.orgNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.firmUrlView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.applyButton.setTypeface(AppUtils.custom_font_MontserratRegular);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}

		// Each map must hold the keys jobtitle, md5_akey, jobcity, jobshortstate, jobdesc and
		// jobid. A missing key yields null and toString throws.
		holder.titleView.setText(jobList.get(position).get("jobtitle").toString());
		jobList.get(position).get("md5_akey").toString();

		if(prefs.getString("useronKey").equals("on")){
			holder.orgNameView.setText(jobList.get(position).get("jobcity").toString()+", "+jobList.get(position).get("jobshortstate").toString());
			holder.firmUrlView.setText(jobList.get(position).get("jobdesc").toString());
		}else{	
			// guests only see the first three jobs in full
			if(position>2){
				// Masking changes three things: the background, the apply button and the two
				// texts.
				holder.blueLayout.setBackgroundResource(R.drawable.image);
				holder.applyButton.setVisibility(View.GONE);
				holder.orgNameView.setText("");
				holder.firmUrlView.setText("");

			}else{


				// Recycled rows may arrive masked, so all three are reset here. For example, a
				// view last used for position 5 and now reused for position 1 gets its default
				// background and apply button back.
				holder.blueLayout.setBackgroundDrawable(holder.defaultBackground);
				holder.applyButton.setVisibility(View.VISIBLE);
				holder.orgNameView.setText(jobList.get(position).get("jobcity").toString()+", "+jobList.get(position).get("jobshortstate").toString());
				holder.firmUrlView.setText(jobList.get(position).get("jobdesc").toString());

			}
		}
		// The listener is replaced on every bind so the captured position matches the row now
		// shown.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent;
				// The preference is read again at click time, so a change since binding takes
				// effect immediately.
				if(prefs.getString("useronKey").equals("on")){

					intent = new Intent(activity, JobDeatilActivity.class);
				}else{
					if(position>2){
						AppUtils.openLoginDailog(activity, v.getContext(), new ResponseListener() {


							public void onCompleteListener(String tag, Object response, String message) {
								JSONObject jobj;
								try {
									jobj = new JSONObject(response.toString());
									successStatus = jobj.getString("success");
									// Only a "success" value of "ok" counts as a login. The
									// activity is recreated after the device details call reports
									// back.
									if(successStatus.equals("ok")){
										new Login().callSaveDeviceDetail(activity, new ResponseListener() {

											public void onCompleteListener(String tag, Object response, String message) {
												activity.recreate();

											}
										}, true);

									}else{
										JobsAdapter.this.message = jobj.getString("error");

										Constants.showAlertDialog(context, JobsAdapter.this.message, false);
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON is only printed, and the user
									// sees nothing.
									e.printStackTrace();
								}
							}
						});
						// Returning here keeps a masked row from opening the detail screen.
						return;
					}
					intent = new Intent(activity, JobDeatilActivity.class);
				}
				intent.putExtra("TAG_JOBIDKEY", jobList.get(position).get("md5_akey").toString());
				intent.putExtra("TAG_CONTACTS", "");
				intent.putExtra("TAG_ID", jobList.get(position).get("jobid").toString());
				intent.putExtra("TAG_APPLYED", "normal");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});

		return view;

	}

	private class ViewHolder {
		TextView titleView;
		TextView orgNameView;
		TextView firmUrlView;
		TextView applyButton;
		LinearLayout blueLayout;
		LinearLayout imageLayout;
		View borderView;
		Drawable defaultBackground;
	}
}
