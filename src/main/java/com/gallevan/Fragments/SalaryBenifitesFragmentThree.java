/*
 * Shows a firm's salary and benefits page: a salary list per job title, salary and benefits text,
 * and an expandable benefits package, plus follow and write-review buttons. onCreateView binds the
 * views, wires the follow flow and starts a company-detail request with this fragment as the
 * listener. Replies arrive in onCompleteListener, which branches on the task string. A follow
 * reply updates the button. A profile reply rebuilds the salary adapter and stores the firm's
 * texts in OverviewFragmentOne's static fields. setUserVisibleHint renders those static fields, so
 * the text only appears once they are set and the page is visible with its view created.
 */
package com.gallevan.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.blogc.android.views.ExpandableTextView;

import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.SalaryAdapter;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryBenifitesFragmentThree extends Fragment implements ResponseListener {

	public String count;
	public String jobtitle;
	public String message;
	public String stringheadingtext;
	TextView salaryBenefitsText;
	TextView benefitsData;
	ExpandableTextView benefitsPackageData;
	TextView salaryBenefitsLabel;
	TextView benefitsLabel;
	LinearLayout benefitsLayout;
	TextView benefitsPackageLabel;
	TextView salaryHeading;
	Button toggleButton;
	TextView writeReviewButton;
	TextView followButton;
	ListView listSalary;
	PreferenceUtils preferenceUtils;
	/**
	 * Adapter rows, one map per arrSalary entry holding title, salaries_reported, avg, min and max
	 * as strings.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<>();
	/**
	 * Email typed into the follow dialog; it stays null until the dialog's button is pressed and
	 * keeps its last value for later follows.
	 */
	public String pop_mail;
	/**
	 * City rows per job title, in insertion order; every title from the last response has a key,
	 * even when it has no city rows.
	 */
	private LinkedHashMap<String, ArrayList<HashMap<String, String>>> list_salarydata = new LinkedHashMap<>();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.salary_benefites, null);
		preferenceUtils = new PreferenceUtils(getActivity());

		listSalary = (ListView) view.findViewById(R.id.listsalary);

        writeReviewButton = (TextView) view.findViewById(R.id.write_a_review);
		preferenceUtils = new PreferenceUtils(getActivity());
		salaryHeading = (TextView) view.findViewById(R.id.salaryheadingtext);
		salaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
		salaryBenefitsLabel = (TextView) view.findViewById(R.id.textsalarybenefitsstatic);
		salaryBenefitsLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		salaryBenefitsText = (TextView) view.findViewById(R.id.salarybenifits);
		salaryBenefitsText.setTypeface(AppUtils.custom_font_MontserratRegular);
		benefitsLabel = (TextView) view.findViewById(R.id.benefitstextstatic);
		benefitsLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		benefitsData = (TextView) view.findViewById(R.id.benefitsdata);
		benefitsData.setTypeface(AppUtils.custom_font_MontserratRegular);
		benefitsPackageLabel = (TextView) view.findViewById(R.id.benefitspackagetextstatic);
		benefitsPackageLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		LinearLayout linear_salary = (LinearLayout) view.findViewById(R.id.linear_salary);
		benefitsLayout = (LinearLayout) view.findViewById(R.id.linear_benifits);
		LinearLayout linear_list_salary = (LinearLayout) view.findViewById(R.id.linearlistsalary);
		benefitsPackageData = (ExpandableTextView) view.findViewById(R.id.benefitspackagedata);
		toggleButton = (Button) view.findViewById(R.id.button_toggle_benefitspackagedata);

		// set animation duration via code
		benefitsPackageData.setAnimationDuration(1000);

		// set interpolators for both expanding and collapsing animations
		benefitsPackageData.setInterpolator(new OvershootInterpolator());

		// or set them separately
		benefitsPackageData.setExpandInterpolator(new OvershootInterpolator());
		benefitsPackageData.setCollapseInterpolator(new OvershootInterpolator());

		// toggle the ExpandableTextView
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				benefitsPackageData.toggle();
				toggleButton.setText(benefitsPackageData.isExpanded()?"Read More":"Read Less");

			}
		});

		// replaces the listener above and does the checks itself
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The label names the next action: "Read Less" while expanded, "Read More" while
				// collapsed.
				if (benefitsPackageData.isExpanded()) {
					benefitsPackageData.collapse();
					toggleButton.setText("Read More");
				} else {
					benefitsPackageData.expand();
					toggleButton.setText("Read Less");
				}
			}
		});

		// set a listener for changes
		benefitsPackageData.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
			@Override
			public void onExpand(final ExpandableTextView view) {
				AppLog.LogD("", "ExpandableTextView expanded");
			}

			@Override
			public void onCollapse(final ExpandableTextView view) {
				AppLog.LogD("", "ExpandableTextView collapsed");
			}
		});

		followButton = (TextView) view.findViewById(R.id.btn_follow);
		followButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only the exact value "on" follows straight away; any other stored value opens
				// the email dialog first.
				if (preferenceUtils.getString("useronKey").equals("on")) {
					followFirm();
				} else {
					final Dialog dialog = new Dialog(getActivity());
					dialog.setContentView(R.layout.custum_alert);
					final TextView txt_DialogTitle = (TextView) dialog.findViewById(R.id.textDialog);
					final EditText emailEdit = (EditText) dialog.findViewById(R.id.edit_email_pop);
					txt_DialogTitle.setText("LAW CROSSING");
					dialog.show();
// And now we want to handle button clicks
					final Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
					// This button submits the dialog. An empty field or text not matching
					// Patterns.EMAIL_ADDRESS shows an alert and leaves the dialog open. pop_mail
					// is assigned before these checks, but followFirm runs only once the address
					// passes both.
					declineButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							pop_mail = emailEdit.getText().toString();
							if (emailEdit.getText().toString().length() == 0) {
								Constants.showAlertDialog(getActivity(), "please enter email.", false);
							} else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
								Constants.showAlertDialog(getActivity(), "please enter valid email.", false);
							} else {
								followFirm();
								dialog.dismiss();
							}
						}
					});
				}

			}
		});
		final Firm firm = new Firm();
		// This fragment is the response listener, so the reply comes back through
		// onCompleteListener; the label refresh below runs without waiting for it.
		firm.callCompanyDetail(getContext(), "salary-benefits", this, Job_DashBoardFragment.precticeseoId);
		firm.setBtnText(followButton, getContext());
		return view;
	}

	/**
	 * Sends the follow request for CompanyDetailActivity.companyid with the current pop_mail; the
	 * result returns to onCompleteListener, where "Yes" switches the button to its following text.
	 */
	private void followFirm() {
		final Firm firm = new Firm();
		firm.followFirmApi(getActivity(), CompanyDetailActivity.companyid, pop_mail, this, true);
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Shown first (a /salary-benefits link), the hint comes before the view exists.
		if (isVisibleToUser && getView() != null) {
			if (followButton != null) {
				final Firm firm = new Firm();
				firm.setBtnText(followButton, getContext());
			}
			// Without salary text, the label switches to a not-found message and the value view is
			// hidden.
			if (AppUtils.isValidString(OverviewFragmentOne.salarybenifits)) {
				salaryBenefitsText.setText(OverviewFragmentOne.salarybenifits.trim());
			} else {
				salaryBenefitsLabel.setGravity(4);
				salaryBenefitsLabel.setText("No salary & benefits information for this firm found in our database.");
				salaryBenefitsText.setVisibility(View.GONE);
			}
			if (AppUtils.isValidString(OverviewFragmentOne.benefits)) {
				// Each non-empty-trimmed line becomes a bullet. For example, " Health\nDental "
				// becomes "\t●\t  Health\n\t●\t  Dental\n". The local array shadows the field of
				// the same name.
				final String[] list = OverviewFragmentOne.benefits.trim().split("\n");
				// Clearing first stops the bullets from piling up, because this method runs again
				// on each visibility change and after each profile reply.
				benefitsData.setText("");
				// each benefit is appended as a bulleted line
				for (int i = 0; i < list.length; i++) {
					benefitsData.setText(benefitsData.getText() + "\t\u25CF\t  " + list[i].trim() + "\n");
				}

			} else {
				benefitsLayout.setVisibility(View.GONE);
				benefitsData.setVisibility(View.GONE);
				benefitsLabel.setVisibility(View.GONE);
			}

			// The package view and toggle are set visible again when text exists, since an earlier
			// call may have hidden them.
			if (AppUtils.isValidString(OverviewFragmentOne.benefits_packages)) {
				benefitsPackageData.setVisibility(View.VISIBLE);
				toggleButton.setVisibility(View.VISIBLE);
				benefitsPackageData.setText(OverviewFragmentOne.benefits_packages);
			} else {
				benefitsPackageData.setVisibility(View.GONE);
				toggleButton.setVisibility(View.GONE);
				benefitsPackageLabel.setVisibility(View.GONE);
			}




			// The listener is re-attached on every visible pass; each one just opens
			// WriteAReviewActivity.
			writeReviewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent(getActivity(), WriteAReviewActivity.class);
					startActivity(intent);
				}
			});
		}
	}



	@Override
	public void onCompleteListener(final String response_code, final Object response, final String task) {

		try {
			final JSONObject jsonObject;
			// A reply that is not valid JSON only shows a toast. A missing key throws
			// JSONException, which is printed and leaves the screen unchanged.
			if (AppUtils.isJSONValid(response.toString())) {
				jsonObject = new JSONObject(response.toString());
				// Both tasks read "success" before branching, so a reply without it throws before
				// either branch runs.
				final String resp = jsonObject.getString("success");

				// Task names are compared ignoring case and include the trailing slash.
				if (task.equalsIgnoreCase("followlawfirm/")) {
					message = jsonObject.getString("msg");


					// Only the exact string "Yes" counts as success; any other value shows the
					// server's msg in an alert.
					if (resp.equals("Yes")) {
						followButton.setText(getResources().getString(R.string.btn_txt_following));
						AppUtils.showToastOfFirmFollow(getActivity());
					} else {

						Constants.showAlertDialog(getContext(), message, false);

					}
				} else if (task.equalsIgnoreCase("getlawfirmprofiledata/")) {
					// A "No" reply only records the message; the existing list and texts stay as
					// they were.
					if (resp.equals("No")) {
						message = jsonObject.getString("message");
					} else {
						final JSONObject jsonObjectsalary = jsonObject.getJSONObject("result");
						stringheadingtext = jsonObjectsalary.getString("salaryText");
						final JSONArray array = jsonObjectsalary.getJSONArray("arrSalary");
						// Rows replace those of earlier responses. list_salarydata is keyed by
						// title in response order, so a repeated title overwrites its earlier city
						// data while list keeps both rows.
						list.clear();
						list_salarydata.clear();
						for (int i = 0; i < array.length(); i++) {
							final JSONObject jsonObject1 = array.getJSONObject(i);
							final HashMap<String, String> map = new HashMap<>();
							map.put("title", jsonObject1.getString("title"));
							map.put("salaries_reported", jsonObject1.getString("salaries_reported"));
							map.put("avg", jsonObject1.getString("avg"));
							map.put("min", jsonObject1.getString("min"));
							map.put("max", jsonObject1.getString("max"));
							list.add(map);
							if (jsonObject1.has("salarydata")) {
								final JSONArray array_salarydata = jsonObject1.getJSONArray("salarydata");
								if (array_salarydata.length() > 0) {
									final ArrayList<HashMap<String, String>> list_sal = new ArrayList<>();
									for (int k = 0; k < array_salarydata.length(); k++) {
										final JSONObject jsonObject_salary = array_salarydata.getJSONObject(k);
										final HashMap<String, String> map_sal = new HashMap<>();
										map_sal.put("branch_city", jsonObject_salary.getString("branch_city"));
										map_sal.put("min_base_salary", jsonObject_salary.getString("min_base_salary"));
										map_sal.put("avg_base_salary", jsonObject_salary.getString("avg_base_salary"));
										map_sal.put("max_base_salary", jsonObject_salary.getString("max_base_salary"));
										list_sal.add(map_sal);

									}
									// Each title maps to its own city list. For example, entries
									// "Associate" and "Partner" give two keys, each with its
									// branch_city and min/avg/max base salaries.
									list_salarydata.put(jsonObject1.getString("title"), list_sal);
								} else {
									// An empty list is stored instead of no key, so a lookup by
									// any listed title finds an entry.
									list_salarydata.put(jsonObject1.getString("title"), new ArrayList<HashMap<String, String>>());
								}
							} else {
								list_salarydata.put(jsonObject1.getString("title"), new ArrayList<HashMap<String, String>>());
							}

						}
						// A new adapter is built from the refreshed collections on every profile
						// reply, and the list height is recalculated after it is set.
						listSalary.setAdapter(new SalaryAdapter(getActivity(), getActivity().getApplicationContext(), list, list_salarydata));
						Utility.setListViewHeightBasedOnChildren(listSalary);
						// This reply carries the firm's own texts too, so the page fills when it
						// is shown before Overview has loaded.
						final JSONObject firmDetail = jsonObjectsalary.getJSONObject("firmdetail");
						OverviewFragmentOne.salarybenifits = firmDetail.getString("Salary_benefits");
						OverviewFragmentOne.benefits = firmDetail.getString("Benefits");
						OverviewFragmentOne.benefits_packages = firmDetail.getString("Benefit_Package");
						// When the page is hidden, nothing is drawn now; the next visible hint
						// renders the stored texts.
						if (getUserVisibleHint()) {
							setUserVisibleHint(true);
						}
					}
				}
			} else {
				Toast.makeText(getContext(), "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
