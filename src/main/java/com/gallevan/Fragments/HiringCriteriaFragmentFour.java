/*
 * Shows a firm's hiring criteria and pro bono text in two animated expandable text views, each
 * with its own Read More/Read Less button, plus a follow button and a write-a-review link. The
 * text and firm name come from static fields on OverviewFragmentOne and CompanyDetailActivity and
 * are filled in by setUserVisibleHint, which only acts once the views exist. Following goes
 * through Firm.followFirmApi with this fragment as the ResponseListener. A logged-in user follows
 * directly; anyone else must first enter an email in a dialog, and that email is sent with the
 * request. onCompleteListener parses the JSON reply to update the button or show the server
 * message.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.blogc.android.views.ExpandableTextView;

import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HiringCriteriaFragmentFour extends Fragment implements ResponseListener
{
    Button hiringToggle, probonoToggle;
    /**
     * pop_mail holds the email typed in the follow dialog and is sent by followFirm; for a
     * logged-in user it is still null or whatever was typed earlier.
     */
    public String response, strResponse, pop_mail, message, jobtitle, count;
    PreferenceUtils prefs;
    TextView followButton, headingText, writeReviewText, hiringText, probonoText;
    ExpandableTextView hiringCriteriaView, probonoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hiring_critarea, null);

        headingText = (TextView) view.findViewById(R.id.heading);
        headingText.setTypeface(AppUtils.custom_font_bold);
        prefs = new PreferenceUtils(getActivity());
        hiringCriteriaView = view.findViewById(R.id.hiring_critiera);
        hiringCriteriaView.setTypeface(AppUtils.custom_font_MontserratRegular);
        probonoView = view.findViewById(R.id.probono);
        probonoView.setTypeface(AppUtils.custom_font_MontserratRegular);
        probonoToggle = view.findViewById(R.id.button_toggle_probono);
        probonoToggle.setTypeface(AppUtils.custom_font_MontserratRegular);
        hiringToggle = view.findViewById(R.id.button_toggle_hiring_critiera);
        hiringToggle.setTypeface(AppUtils.custom_font_MontserratRegular);
        hiringText = view.findViewById(R.id.texthiring);
        hiringText.setTypeface(AppUtils.custom_font_MontserratMedium);
        probonoText = view.findViewById(R.id.textprobo);
        probonoText.setTypeface(AppUtils.custom_font_MontserratMedium);
        writeReviewText = view.findViewById(R.id.write_a_review);
        writeReviewText.setTypeface(AppUtils.custom_font_MontserratRegular);

        writeReviewText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), WriteAReviewActivity.class);
                startActivity(i);
            }
        });

        followButton = (TextView) view.findViewById(R.id.btn_follow);
        followButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Firm sets the initial follow label here; setUserVisibleHint refreshes it each time the
        // page becomes visible.
        new Firm().setBtnText(followButton, getContext());
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-in user follows at once; otherwise a dialog collects an email before
                // any request is made.
                if (prefs.getString("useronKey").equals("on")) {

                    followFirm();
                } else {
                    final Dialog d = new Dialog(getActivity());
                    d.setContentView(R.layout.custum_alert);
                    TextView textviewalert = (TextView) d.findViewById(R.id.textDialog);
                    final EditText btn_search = (EditText) d.findViewById(R.id.edit_email_pop);
                    textviewalert.setText("JOB PORTAL");
                    d.show();
                    // The button with the decline id acts as the submit action. An empty field and
                    // an address rejected by Patterns.EMAIL_ADDRESS (for example one with no dot
                    // after the @) both keep the dialog open with an alert. Only a passing address
                    // triggers the follow and closes the dialog.
                    Button declineButton = (Button) d.findViewById(R.id.declineButton);
                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            pop_mail = btn_search.getText().toString();
                            if (btn_search.getText().toString().length() == 0) {
                                Constants.showAlertDialog(getActivity(), "please enter email.", false);
                            } else if (!Patterns.EMAIL_ADDRESS.matcher(btn_search.getText().toString()).matches()) {
                                Constants.showAlertDialog(getActivity(), "please enter valid email.", false);
                            } else {
                                followFirm();
                                d.dismiss();
                            }
                        }
                    });
                }
            }
        });

        // The animation settings are applied before any toggle so the first expand already uses a
        // one-second overshoot animation.
        probonoView.setAnimationDuration(1000L);
        // set interpolators for both expanding and collapsing animations

        probonoView.setInterpolator(new OvershootInterpolator());

        probonoView.setExpandInterpolator(new OvershootInterpolator());

        probonoView.setCollapseInterpolator(new OvershootInterpolator());

        probonoToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                probonoView.toggle();
                probonoToggle.setText(probonoView.isExpanded() ? "Read More" : "Read Less");
            }
        });

        // A view holds one click listener, so this one replaces the toggle-based listener above;
        // the expand/collapse branch here sets the label.
        probonoToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Label tracks the state being entered: collapsing shows "Read More" and expanding
                // shows "Read Less".
                if (probonoView.isExpanded()) {
                    probonoView.collapse();
                    probonoToggle.setText("Read More");
                } else {
                    probonoView.expand();
                    probonoToggle.setText("Read Less");
                }
            }
        });

        probonoView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpand(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        // set animation duration via code
        hiringCriteriaView.setAnimationDuration(1000L);
        // set interpolators for both expanding and collapsing animations

        hiringCriteriaView.setInterpolator(new OvershootInterpolator());

        hiringCriteriaView.setExpandInterpolator(new OvershootInterpolator());

        hiringCriteriaView.setCollapseInterpolator(new OvershootInterpolator());

        hiringToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hiringCriteriaView.toggle();
                hiringToggle.setText(hiringCriteriaView.isExpanded() ? "Read More" : "Read Less");
            }
        });

        // As with the pro bono button, this listener replaces the one set just above.
        hiringToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hiringCriteriaView.isExpanded()) {
                    hiringCriteriaView.collapse();
                    hiringToggle.setText("Read More");
                } else {
                    hiringCriteriaView.expand();
                    hiringToggle.setText("Read Less");
                }
            }
        });

        hiringCriteriaView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpand(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        // setUserVisibleHint can run before the views exist, when the null guard skips the fill;
        // re-invoking it here fills the content for a page that is already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    private void followFirm() {
        // The firm id is read from CompanyDetailActivity's static field at call time, and the
        // reply comes back through onCompleteListener.
        new Firm().followFirmApi(getActivity(), CompanyDetailActivity.companyid, pop_mail, this, true);
    }

    @Override
    public void onCompleteListener(String tag, Object response, String errorMsg) {
        try {
            // The reply must be valid JSON with "success" and "msg". A missing key throws a
            // JSONException that is only printed, so nothing is shown. Example:
            // {"success":"Yes",...} switches the button to the following text and shows a toast;
            // any other success value shows msg in an alert.
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jobj = new JSONObject(response.toString());
                String followStatus = jobj.getString("success");
                message = jobj.getString("msg");
                if (followStatus.equals("Yes")) {
                    followButton.setText(getResources().getString(R.string.btn_txt_following));

                    AppUtils.showToastOfFirmFollow(getActivity());
                } else {
                    Constants.showAlertDialog(getContext(), message, false);
                }
            } else {
                Toast.makeText(getContext(), "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The headingText null check prevents the method from touching views before onCreateView
        // has run.
        if (isVisibleToUser && headingText != null) {
            if (followButton != null) {
                new Firm().setBtnText(followButton, getContext());
            }
            // Both texts must be valid for either to be shown; if only one is present, both
            // sections are hidden and the not-found message is shown instead.
            if (AppUtils.isValidString(OverviewFragmentOne.hiring_critiera) && AppUtils.isValidString(OverviewFragmentOne.probono)) {
                hiringCriteriaView.setVisibility(View.VISIBLE);
                hiringToggle.setVisibility(View.VISIBLE);
                hiringCriteriaView.setText(OverviewFragmentOne.hiring_critiera);
                hiringToggle.setVisibility(View.VISIBLE);
                hiringText.setVisibility(View.VISIBLE);

                probonoView.setVisibility(View.VISIBLE);
                probonoToggle.setVisibility(View.VISIBLE);
                probonoView.setText(OverviewFragmentOne.probono);
                // The heading uses the company name held in CompanyDetailActivity's static field
                // at the moment the page becomes visible.
                headingText.setText(CompanyDetailActivity.companyname + " follows the set of hiring critia outlined below.");
            } else {
                hiringCriteriaView.setVisibility(View.GONE);
                hiringToggle.setVisibility(View.GONE);

                probonoView.setVisibility(View.GONE);
                probonoToggle.setVisibility(View.GONE);
                hiringText.setVisibility(View.GONE);
                probonoText.setVisibility(View.GONE);
                headingText.setText("No hiring criteria information for this firm found in our database.");
                headingText.setGravity(4);
            }
        }
    }

}
