/*
 * Shows the jobs a law firm currently lists and lets the user follow that firm. onCreateView binds
 * the views and asks Firm.callCompanyDetail for the "jobs" section, unless a visibility hint has
 * already sent that request. setUserVisibleHint sends it again whenever the hint arrives after the
 * view exists. Both that request and the follow request report back through onCompleteListener,
 * which branches on the request tag. A follow reply updates the button. A profile reply rebuilds
 * the job rows, writes the firm id and name into static fields of CompanyDetailActivity and binds
 * the rows through JobsAdapter. followFirm reads CompanyDetailActivity.companyid, so it targets
 * the firm stored by the latest profile reply.
 */
package com.gallevan.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobsAdapter;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsFragmentSix extends Fragment implements ResponseListener {

	/**
	 * Recreated on every profile reply that yields at least one job, and never reused across
	 * replies.
	 */
	JobsAdapter adapter;

	/**
	 * pop_mail keeps the text that was in the dialog the last time OK was pressed, even when
	 * validation then rejected it, and stays null if the dialog never ran; message holds the
	 * latest server text.
	 */
	public String count, jobtitle, pop_mail, message;
    TextView titleView, subtitleView, writeReviewView, followButton;

    ListView jobsList;

    /**
     * Rows built by addJob, one map per job, keyed by the same field names the JSON uses.
     */
    private ArrayList<HashMap<String, String>> jobs = new ArrayList<HashMap<String, String>>();
	/**
	 * Set true whenever setUserVisibleHint runs while the view exists, whether the hint is visible
	 * or hidden; onCreateView then skips its own load.
	 */
	private boolean userVisible = false;
    private PreferenceUtils prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.company_detail_tab_list,
				null);

        prefs = new PreferenceUtils(getActivity());

		titleView = (TextView) rootView.findViewById(R.id.textheading);
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

		subtitleView = (TextView) rootView.findViewById(R.id.reviewheading);
        subtitleView.setTypeface(AppUtils.custom_font_bold);

        titleView.setText("Jobs:");
        // The firm name is read from the static field as it stands when the view is built.
        subtitleView.setText("Some of the Jobs with "+CompanyDetailActivity.companyname+" currently available on LawCrossing.");


		jobsList = (ListView) rootView.findViewById(R.id.practicearealist);

        writeReviewView = (TextView) rootView.findViewById(R.id.write_a_review);
        writeReviewView.setTypeface(AppUtils.custom_font_MontserratRegular);
		writeReviewView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WriteAReviewActivity.class);
				startActivity(intent);
			}
		});

		// At this point followButton is still null, so loadCompanyDetail skips its button update
		// and the setBtnText call just below sets the label instead.
		if (userVisible != true)
			loadCompanyDetail();

        followButton = (TextView) rootView.findViewById(R.id.btn_follow);
        followButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        // A throwaway Firm instance, used only to set the follow button's label.
        Firm firm = new Firm();
        firm.setBtnText(followButton, getContext());
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the "useronKey" preference equals "on", the follow request goes out at
                // once; otherwise an email is collected first.
                if (prefs.getString("useronKey").equals("on"))
                    followFirm();
                else {
                    Dialog alertdialog = new Dialog(getActivity());
                    alertdialog.setContentView(R.layout.custum_alert);
                    TextView txt_title = (TextView) alertdialog.findViewById(R.id.textDialog);
                    final EditText email = (EditText) alertdialog.findViewById(R.id.edit_email_pop);
                    txt_title.setText("LAW CROSSING");
                    alertdialog.show();
                    Button ok = (Button) alertdialog.findViewById(R.id.declineButton);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pop_mail = email.getText().toString();
                            // The empty check runs before the pattern check, so a blank field gets
                            // its own message.
                            if (email.getText().toString().length() == 0) {
                                Constants.showAlertDialog(getActivity(), "please enter email.", false);
                                return;
                            }
                            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().
                                    toString()).matches()) {
                                Constants.showAlertDialog(getActivity(), "please enter valid email.", false);
                                return;
                            }
                            // The dialog closes only after valid input; each rejected attempt
                            // leaves it open for another try.
                            followFirm();
                            alertdialog.dismiss();
                        }
                    });
                }
            }
        });
		return rootView;
	}

    /**
     * Sends the stored firm id with pop_mail; the reply is handled by the "followlawfirm/" branch
     * of onCompleteListener.
     */
    private void followFirm() {
        Firm firm = new Firm();
        firm.followFirmApi(getActivity(), CompanyDetailActivity.companyid, pop_mail , this, true);
    }

    /**
     * Requests the "jobs" section for Job_DashBoardFragment.precticeseoId; the reply is processed
     * by the profile branch of onCompleteListener.
     */
    private void loadCompanyDetail() {
        Firm firm = new Firm();
        firm.callCompanyDetail(getContext(), "jobs", this, Job_DashBoardFragment.precticeseoId);
        // The button is null until onCreateView reaches its lookup, so a call made earlier must
        // skip it.
        if(followButton!=null)
            firm.setBtnText(followButton, getContext());

    }

    /**
     * Copies six fields of one job into a row. Any missing key throws before jobs.add runs, so
     * that job is dropped whole rather than added half filled.
     */
    private void addJob(JSONObject job){
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("jobid", job.getString("jobid"));
            map.put("jobtitle", prefs.getString("useronKey").equals("on") ? job.getString("jobtitle_source") : job.getString("jobtitle"));
            map.put("jobdesc", job.getString("jobdesc"));
            map.put("jobcity", job.getString("jobcity"));
            map.put("jobshortstate", job.getString("jobshortstate"));
            map.put("md5_akey", job.getString("md5_akey"));

            jobs.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// A null view means the fragment is not built yet; the load is then left to onCreateView.
		if (getView() != null) {
			userVisible = true;
			loadCompanyDetail();
		} else
			userVisible = false;

	}

	/**
	 * Branches on reqTag, ignoring case. A reply that is not valid JSON only shows a toast. A
	 * missing "success" or other required key throws JSONException, which is logged and ends
	 * handling.
	 */
	@Override
	public void onCompleteListener(String api, Object response, String reqTag) {
		try {
			if (AppUtils.isJSONValid(response.toString())) {
                JSONObject object = new JSONObject(response.toString());
                String success = object.getString("success");
                // Follow replies return early, so the list code below runs only for profile
                // replies.
                if (reqTag.equalsIgnoreCase("followlawfirm/")) {

                    message = object.getString("msg");

                    // Only "Yes" sets the following label; any other value shows the server's msg
                    // text in a dialog.
                    if (success.equals("Yes")) {
                        followButton.setText(getResources().getString(R.string.btn_txt_following));
                        AppUtils.showToastOfFirmFollow(getActivity());
                    } else
                        Constants.showAlertDialog(getContext(), message, false);
                    return;
                }
				if (reqTag.equalsIgnoreCase("getlawfirmprofiledata/")) {

                    // On "No" the rows are left as they were, and flow still reaches the name
                    // update and the empty check below.
                    if (success.equals("No")) {
                        message = object.getString("message");
                        subtitleView.setText("No jobs for this firm were found in our database.");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject schema = object.getJSONObject("result");

                        // A fresh list on each reply, so loading again does not duplicate rows.
                        jobs = new ArrayList<HashMap<String, String>>();

                        if (!schema.has("jobarray")) {
                            subtitleView.setText("No jobs for this firm were found in our database.");
                        } else {
                            // The code expects "jobarray" to be an object of job objects; if it is
                            // absent or not an object, no rows are added.
                            JSONObject jobArray = schema.optJSONObject("jobarray");

                            if (jobArray == null){
                                schema.optJSONArray("jobarray");
                                subtitleView.setText("No jobs for this firm were found in our database.");
                            }else {
                                try {
                                    // Each entry is added in the order the object yields its keys.
                                    // An entry that is not an object throws ClassCastException,
                                    // which passes the inner catch and ends the loop at the outer
                                    // one, so later entries are not added.
                                    Iterator<?> temp = jobArray.keys();
                                    while(temp.hasNext()) {
                                        String key = (String)temp.next();
                                        try {
                                            JSONObject job = (JSONObject)jobArray.get(key);
                                            addJob(job);
                                        } catch (JSONException S) {

                                        }
                                    }

                                } catch (Exception evv){
                                    evv.printStackTrace();

                                }
                            }
                        }

                        // "firmdetail" is required; if it is missing, the JSONException skips the
                        // list binding even when jobs were parsed.
                        JSONObject firm = schema.getJSONObject("firmdetail");
                        CompanyDetailActivity.companyid = firm.getString("firmid");
                        CompanyDetailActivity.companyname = firm.getString("firm_name");
                    }

                    // CompanyDetailActivity's static header view shows whatever name is stored,
                    // whether or not this reply updated it.
                    CompanyDetailActivity.companynametextview.setText(CompanyDetailActivity.companyname);

                    if(jobs.isEmpty())
                        subtitleView.setText("No jobs for this firm were found in our database.");
                    else {
                        adapter = new JobsAdapter(getActivity(), getActivity().getApplicationContext(), jobs);
                        jobsList.setAdapter(adapter);
                        // Called after setAdapter, so it works from the new rows.
                        Utility.setListViewHeightBasedOnChildren(jobsList);
                    }
                }
			} else
				Toast.makeText(getContext(), "Something went wrong.Please try again later.",
						Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
