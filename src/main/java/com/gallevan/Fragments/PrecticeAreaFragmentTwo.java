/*
 * Shows the practice areas of a law firm and offers the same follow action. The request for the
 * firm's "practice-area" section is sent from onCreateView when the fragment already reports
 * itself visible. setUserVisibleHint sends it whenever the view exists. onCompleteListener routes
 * each reply by request tag. A follow reply updates the button. A profile reply stores the firm id
 * and name in CompanyDetailActivity's static fields, rebuilds practiceAreas, binds it through
 * MyAdapter and sets the description. followFirm sends CompanyDetailActivity.companyid, so it
 * follows the firm from the latest stored profile.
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
import com.gallevan.adapter.MyAdapter;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrecticeAreaFragmentTwo extends Fragment implements ResponseListener {

	/**
	 * pop_mail keeps the dialog text from the last press of OK, even if it was then rejected, and
	 * is null until then; message holds the latest server text.
	 */
	public String count, jobtitle, pop_mail, message;
    TextView titleView, descriptionView, writeReviewView, followButton;
	PreferenceUtils prefs;

	ListView practiceAreaList;
	/**
	 * Practice area names in the order the server's array gives them.
	 */
	ArrayList<String> practiceAreas = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.company_practice_area_list,
				null);

		prefs = new PreferenceUtils(getActivity());
		practiceAreaList = (ListView) rootView
				.findViewById(R.id.practicearealist);

        descriptionView = (TextView) rootView.findViewById(R.id.precticeareatext);
        descriptionView.setTypeface(AppUtils.custom_font_MontserratRegular);
        titleView = (TextView) rootView.findViewById(R.id.textheading);
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

		// Emptied on each view creation; the list is bound only when a profile reply arrives.
		practiceAreas = new ArrayList<String>();

        writeReviewView = (TextView) rootView.findViewById(R.id.write_a_review);
        writeReviewView.setTypeface(AppUtils.custom_font_MontserratRegular);
		writeReviewView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WriteAReviewActivity.class);
				startActivity(intent);
			}
		});

        followButton = (TextView) rootView.findViewById(R.id.btn_follow);
        followButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A stored "useronKey" value of "on" follows at once; any other value first asks
                // for an email.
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
                            // Blank input is caught before the pattern check, so it gets its own
                            // message.
                            if (email.getText().toString().length() == 0) {
                                Constants.showAlertDialog(getActivity(), "please enter email.", false);
                                return;
                            }
                            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().
                                    toString()).matches()) {
                                Constants.showAlertDialog(getActivity(), "please enter valid email.", false);
                                return;
                            }
                            // The dialog closes only once a valid address was sent; a rejected
                            // entry keeps it open.
                            followFirm();
                            alertdialog.dismiss();
                        }
                    });
                }
            }
        });
        // Shown first (a /practice-area link), the hint came before the view existed.
        if (getUserVisibleHint()) {
            Firm firm = new Firm();
            firm.callCompanyDetail(getContext(), "practice-area", this, Job_DashBoardFragment.precticeseoId);
            firm.setBtnText(followButton, getContext());
        }
		return rootView;
	}

    /**
     * The reply comes back to onCompleteListener under the "followlawfirm/" tag.
     */
    private void followFirm() {
        new Firm().followFirmApi(getActivity(), CompanyDetailActivity.companyid, pop_mail , this, true);
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// The request is sent for a hidden hint too, as long as the view exists.
		if (getView() != null) {
            Firm firm = new Firm();
			firm.callCompanyDetail(getContext(), "practice-area", this, Job_DashBoardFragment.precticeseoId);
            firm.setBtnText(followButton, getContext());
		}
    }

	@Override
	public void onCompleteListener(String api, Object response, String reqTag) {
		try {
			if (AppUtils.isJSONValid(response.toString())) {
				JSONObject object = new JSONObject(response.toString());
                String success = object.getString("success");
                // Tags are compared ignoring case; a reply with any other tag is parsed for
                // "success" and then ignored.
                if (reqTag.equalsIgnoreCase("followlawfirm/")) {
                    message = object.getString("msg");
                    // Only "Yes" marks the firm as followed; any other value shows the server's
                    // msg text.
                    if (success.equals("Yes")) {
                        followButton.setText(getResources().getString(R.string.btn_txt_following));
                        AppUtils.showToastOfFirmFollow(getActivity());
                    } else
                        Constants.showAlertDialog(getContext(), message, false);

                } else if (reqTag.equalsIgnoreCase("getlawfirmprofiledata/")) {


                    // On "No" only the message is stored; the list and description keep their
                    // current content.
                    if (success.equals("No")) {
                        message = object.getString("message");

                    } else {
                        JSONObject schema = object.getJSONObject("result");
                        // A missing or non-array "arrPracticearea" throws here, before the firm
                        // fields are stored or the list is touched.
                        JSONArray practicearea = schema.getJSONArray("arrPracticearea");

                        // These static fields are what followFirm and the other tabs read, so a
                        // later follow targets this firm.
                        JSONObject firm = schema.getJSONObject("firmdetail");
                        CompanyDetailActivity.companyid = firm.getString("firmid");
                        CompanyDetailActivity.companyname = firm.getString("firm_name");

                        // A fresh list on each profile response, so each area shows once.
                        practiceAreas = new ArrayList<String>();
                        for (int a = 0; a < practicearea.length(); a++) {
                            String practiceText = practicearea.getString(a);
                            practiceAreas.add(practiceText);
                        }

                        CompanyDetailActivity.companynametextview.setText(CompanyDetailActivity.companyname);

                        MyAdapter adapter = new MyAdapter(getActivity(), R.layout.practice_area_list_item, practiceAreas);

                        practiceAreaList.setAdapter(adapter);
                        // Runs after setAdapter so the height is worked out from the new rows.
                        Utility.setListViewHeightBasedOnChildren(practiceAreaList);

                        // Built from the name just stored, so it matches the header set above.
                        descriptionView.setText(CompanyDetailActivity.companyname + " practices law in the following areas and works with its clients to provide the best possible legal solutions.");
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
