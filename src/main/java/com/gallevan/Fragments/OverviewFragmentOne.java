/*
 * Shows a law firm's profile page and its follow button. onCreateView finds and styles the views,
 * wires the expand and collapse buttons and the follow button, and then asks Firm to load the
 * profile, passing this fragment as the ResponseListener. onCompleteListener handles replies by
 * API name. A profile reply is copied into public static fields and two row lists, then written
 * into the views, and each section whose data is empty or missing is hidden. A follow reply either
 * relabels the button or shows the server's message. The static fields and
 * CompanyDetailActivity.companyid/companyname are shared with other code, and followFirm sends
 * whatever id the last profile reply stored there.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.blogc.android.views.ExpandableTextView;

import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.OverviewArticleAdapter;
import com.gallevan.adapter.OverviewLawFirmAdapter;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so the Firm requests started here can report back through
 * onCompleteListener.
 */
public class OverviewFragmentOne extends Fragment implements ResponseListener {
    /**
     * Firm detail strings from the last successful profile reply, each copied from the firmdetail
     * object with getString. Being static, they outlive this fragment and are shared by every
     * instance and by any class that reads them. referance_url is stored trimmed.
     */
    public static String main_office_address1, main_office_address2, branch_cityname, branch_stateshortname, phone, fax, email, website, firmurl, year_establish, Number_of_offices, Number_of_attorneys, Number_of_associates, Number_of_partners, Partner_associate_ratio, Percent_women_attorneys, Percent_minority_attorneys, Percent_gay_attorneys, firm_profile, awards, hiring_critiera, probono, salarybenifits, benefits, benefits_packages, notable, branch_zip, referance_url;
    /**
     * Review fields, filled from arrReviews when the reply has that object and all set to null
     * when it does not. Null is the signal that hides the review block.
     */
    public static String review_title, rating, created_date, advice_to_management, pros, cons;
    /**
     * Rows for the related-firm list. Each profile reply replaces this with a new list whose maps
     * use the keys firmid, firm_name, firm_profile, firm_city, firm_city_shortname and firm_url.
     */
    private ArrayList<HashMap<String, String>> lawFirmList = new ArrayList<>();
    /**
     * Rows for the article list, replaced on each profile reply. Each map holds articletitle and
     * the article id under TAG_LINK.
     */
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
    /**
     * E-mail typed into the dialog by a user who is not logged in. It is assigned on every submit
     * before validation, so it keeps the last input even when that input is rejected. followFirm
     * sends it as it stands, including when it is still null for a logged-in user.
     */
    public String pop_mail;
    public String jobtitle;
    /**
     * Loads the profile and sets the follow button's label. followFirm and setUserVisibleHint each
     * build their own Firm instead.
     */
    Firm firm = new Firm();
    TextView followButton, writeReviewLink, mainOfficeText, phoneText, faxText, emailText, websiteText, referanceHeading, yearestablish, numberofoffices, biggestoffice, numberofattorney, numberofassociates, numberofpartners, partnerassociateratio, percentageofwomenatto, percentageofminorityatto, percentageoflgbtatto, textnotable, awardsheading, txtcontactinfo, txtphone, txtfax, txtEmail, txtwebsite, txtreferances, txtyearofestablish, txtnumberofoffices, txtbiggestoffice, txtnumberofattorney, txtNumberofassociates, txtNumberofPartners, txtassociateratio, txtPercentageofwomenattorneys, txtPercentageofminorityattorneys, txtPercentageofLGBTattorneys, txtreview, txtpros, txtcons, txtMoreaboutThisLawFirm, txtArticlesRelatedtoThisFirm, txtOtherFirmsYouMayBeInterestedIn, txtoverview, reviewtitle, craetetddate, advice, prosText, consText;
    Button awardsToggleButton, notableToggleButton;
    ExpandableTextView firmOverview, awardsText, notableText;
    Button button;
    RatingBar ratingBar;
    ListView listLawfirm, listArticle;
    LinearLayout reviewlayout, linearListArticles, linearListLawfirm, linearawards, linearreferances, linearphone, linearfax, linearemail, linearwebsite;
    OverviewLawFirmAdapter lawFirmAdapter;
    OverviewArticleAdapter articleAdapter;
    public String count;
    /**
     * Holds the server's msg on a follow reply or its message on a failed profile reply. Only the
     * follow failure shows it, in an alert.
     */
    public String message;
    PreferenceUtils preferenceUtils;

    /**
     * Sends the follow request for the id currently in CompanyDetailActivity.companyid together
     * with pop_mail. This fragment is passed as the listener, and the "followlawfirm/" branch of
     * onCompleteListener is where a follow reply is handled.
     */
    private void followFirm() {
        new Firm().followFirmApi(getActivity(), CompanyDetailActivity.companyid, pop_mail, this, true);
    }

    @Override
    public void onCompleteListener(String flag, Object message, String apiName) {
        try {
            if (AppUtils.isJSONValid(message.toString())) {
                JSONObject mainObject = new JSONObject(message.toString());
                // Read before branching. If the reply has no success key, getString throws, and
                // neither the follow branch nor the profile branch runs.
                String success = mainObject.getString("success");
                if (apiName.equalsIgnoreCase("followlawfirm/")) {
                    this.message = mainObject.getString("msg");
                    // The match is exact, so "yes" or any other value takes the alert path with
                    // the server's msg.
                    if (success.equals("Yes")) {
                        followButton.setText(getResources().getString(R.string.btn_txt_following));
                        firm.setBtnText(followButton, getContext());
                        AppUtils.showToastOfFirmFollow(getActivity());
                    } else {
                        Constants.showAlertDialog(getContext(), this.message, false);
                    }
                } else if (apiName.equalsIgnoreCase("getlawfirmprofiledata/")) {
                    // Only the exact value "No" counts as failure. The message is stored but
                    // nothing is shown. Any other value goes on to parse result.
                    if (success.equals("No")) {
                        this.message = mainObject.getString("message");
                    } else {
                        // getJSONObject throws if result or firmdetail is missing. The static
                        // fields then keep the values from the previous reply, and no view is
                        // touched.
                        JSONObject resultObject = mainObject.getJSONObject("result");
                        JSONObject firmDetailObject = resultObject.getJSONObject("firmdetail");
                        // optJSONObject gives null when arrReviews is absent or not an object, and
                        // then all review fields are cleared to null.
                        JSONObject reviewObject = resultObject.optJSONObject("arrReviews");
                        // When arrReviews exists, each getString returns a string or throws on a
                        // missing key. So in this branch the six fields are never null, and null
                        // only comes from the else branch below.
                        if (reviewObject != null) {
                            review_title = reviewObject.getString("review_title");
                            rating = reviewObject.getString("overall_rating");
                            created_date = reviewObject.getString("createddate");
                            advice_to_management = reviewObject.getString("advice_to_management");
                            pros = reviewObject.getString("pros");
                            cons = reviewObject.getString("cons");
                        } else {
                            review_title = null;
                            rating = null;
                            created_date = null;
                            advice_to_management = null;
                            pros = null;
                            cons = null;
                        }
                        // Overwrites the activity's shared firm id and name with those in the
                        // reply. followFirm and the activity's title view then use them.
                        CompanyDetailActivity.companyid = firmDetailObject.getString("firmid");
                        CompanyDetailActivity.companyname = firmDetailObject.getString("firm_name");
                        main_office_address1 = firmDetailObject.getString("branch_address1");
                        main_office_address2 = firmDetailObject.getString("branch_address2");
                        branch_cityname = firmDetailObject.getString("branch_cityname");
                        branch_stateshortname = firmDetailObject.getString("branch_stateshortname");
                        phone = firmDetailObject.getString("branch_phone");
                        fax = firmDetailObject.getString("branch_fax");
                        email = firmDetailObject.getString("branch_email");
                        website = firmDetailObject.getString("branch_url");
                        firmurl = firmDetailObject.getString("firm_url");
                        year_establish = firmDetailObject.getString("Year_established");
                        Number_of_offices = firmDetailObject.getString("Number_of_offices");
                        Number_of_attorneys = firmDetailObject.getString("Number_of_attorneys");
                        Number_of_associates = firmDetailObject.getString("Number_of_associates");
                        Number_of_partners = firmDetailObject.getString("Number_of_partners");
                        Partner_associate_ratio = firmDetailObject.getString("Partner_associate_ratio");
                        Percent_women_attorneys = firmDetailObject.getString("Percent_women_attorneys");
                        Percent_minority_attorneys = firmDetailObject.getString("Percent_minority_attorneys");
                        Percent_gay_attorneys = firmDetailObject.getString("Percent_gay_attorneys");
                        firm_profile = firmDetailObject.getString("firm_profile");
                        awards = firmDetailObject.getString("Awards_and_recognitions");
                        hiring_critiera = firmDetailObject.getString("Hiring_criteria");
                        probono = firmDetailObject.getString("Pro_bono");
                        branch_zip = firmDetailObject.getString("branch_zip");
                        salarybenifits = firmDetailObject.getString("Salary_benefits");
                        benefits = firmDetailObject.getString("Benefits");
                        benefits_packages = firmDetailObject.getString("Benefit_Package");
                        notable = firmDetailObject.getString("Notable_cases");
                        // Trimmed so that a value made only of whitespace counts as empty at the
                        // references check further down.
                        referance_url = firmDetailObject.getString("References_Profile").trim();
                        // arrLawFirm and arrArticle are both required. If either is missing,
                        // getJSONArray throws after the static fields are already set, and no view
                        // below gets filled.
                        JSONArray lawFirmArray = resultObject.getJSONArray("arrLawFirm");
                        lawFirmList = new ArrayList<>();
                        for (int i = 0; i < lawFirmArray.length(); i++) {
                            JSONObject c = lawFirmArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("firmid", c.getString("firmid"));
                            map.put("firm_name", c.getString("firm_name"));
                            map.put("firm_profile", c.getString("firm_profile"));
                            // Every related-firm row gets the profiled firm's city and state, not
                            // those of the row's own firm. For example, a profile in city C, state
                            // S gives every row firm_city C and firm_city_shortname S.
                            map.put("firm_city", branch_cityname);
                            map.put("firm_city_shortname", branch_stateshortname);
                            map.put("firm_url", c.getString("firm_url"));
                            lawFirmList.add(map);
                        }
                        JSONArray ArticleArray = resultObject.getJSONArray("arrArticle");
                        articleList = new ArrayList<>();
                        for (int i = 0; i < ArticleArray.length(); i++) {
                            JSONObject c = ArticleArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("articletitle", c.getString("articletitle"));
                            // The article id is kept under the key TAG_LINK, next to the title.
                            map.put("TAG_LINK", c.getString("articleid"));
                            articleList.add(map);
                        }

                        // Views are written only after all parsing has succeeded, so a
                        // JSONException during parsing leaves the screen as it was.
                        CompanyDetailActivity.companynametextview.setText(CompanyDetailActivity.companyname);
                        // Joins the address parts on three lines. For example, A1, A2, C, S, Z
                        // gives "A1\nA2\nC S,Z". An empty second address line leaves a blank
                        // middle line: "A1\n\nC S,Z".
                        mainOfficeText.setText(main_office_address1 + "\n" + main_office_address2 + "\n" + branch_cityname + " " + branch_stateshortname + "," + branch_zip);
                        // Each contact row is hidden when its value is the empty string, and then
                        // its text is not set. Rows are only ever set to GONE here, never back to
                        // visible, so a later reply with a value leaves a hidden row hidden.
                        if (!phone.equals("")) {
                            phoneText.setText(phone);
                        } else {
                            linearphone.setVisibility(View.GONE);
                        }
                        if (!fax.equals("")) {
                            faxText.setText(fax);
                        } else {
                            linearfax.setVisibility(View.GONE);
                        }

                        if (!email.equals("")) {
                            emailText.setText(email);
                        } else {
                            linearemail.setVisibility(View.GONE);
                        }
                        // The branch URL wins and the firm URL is the fallback. For example,
                        // branch_url "" and firm_url "u" shows u. When both are empty, the row is
                        // hidden.
                        if (!website.equals("")) {
                            websiteText.setText(website);
                        } else if (!firmurl.equals("")) {
                            websiteText.setText(firmurl);
                        } else {
                            linearwebsite.setVisibility(View.GONE);
                        }

                        yearestablish.setText(year_establish);
                        numberofoffices.setText(Number_of_offices);
                        // The biggest-office field shows the main branch's city name taken from
                        // the same reply.
                        biggestoffice.setText(branch_cityname);
                        numberofattorney.setText(Number_of_attorneys);
                        numberofassociates.setText(Number_of_associates);
                        numberofpartners.setText(Number_of_partners);
                        partnerassociateratio.setText(Partner_associate_ratio);
                        percentageofwomenatto.setText(Percent_women_attorneys);
                        percentageofminorityatto.setText(Percent_minority_attorneys);
                        percentageoflgbtatto.setText(Percent_gay_attorneys);
                        firmOverview.setText(firm_profile);
                        // An empty notable-cases value hides the text, its heading and its toggle
                        // one by one. Awards instead hides the whole container.
                        if (notable.equals("")) {
                            notableText.setVisibility(View.GONE);
                            textnotable.setVisibility(View.GONE);
                            notableToggleButton.setVisibility(View.GONE);
                        } else {
                            notableText.setText(notable);
                        }
                        // The awards block is hidden when awards is empty.
                        if (awards.equals("")) {
                            linearawards.setVisibility(View.GONE);
                        } else {
                            awardsText.setText(awards);
                        }
                        // Any one of the six review fields being null hides the whole review
                        // block. Because of the parsing above, they are either all null or none
                        // is.
                        if (review_title != null) {
                            reviewtitle.setText(review_title);
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        if (rating != null) {
                            // A value that is not a number leaves the rating bar as it is.
                            try {
                                ratingBar.setRating(Float.parseFloat(rating));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        if (created_date != null) {
                            // The date string is shown as it arrives, prefixed with "Reviewed on
                            // ".
                            craetetddate.setText("Reviewed on " + created_date);
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        if (advice_to_management != null) {
                            advice.setText(advice_to_management);
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        if (pros != null) {
                            prosText.setText(pros);
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        if (cons != null) {
                            consText.setText(cons);
                        } else {
                            reviewlayout.setVisibility(View.GONE);
                        }
                        // The references value is split on newlines, and each part is trimmed and
                        // appended as a tab, the text and a newline. For example, "r1 \n r2"
                        // appends "\tr1\n\tr2\n". The heading's current text is kept, so each
                        // profile reply appends again.
                        if (!referance_url.equals("")) {
                            String[] mSplitReferanceUrl = referance_url.split("\n");
                            for (int i = 0; i < mSplitReferanceUrl.length; i++) {
                                referanceHeading.setText(referanceHeading.getText() + "\t" + mSplitReferanceUrl[i].trim() + "\n");

                            }
                        } else {
                            linearreferances.setVisibility(View.GONE);
                        }
                        // An adapter is created only for a non-empty list; an empty list hides its
                        // whole container. The activity and its application context are passed as
                        // the two context arguments.
                        if (!lawFirmList.isEmpty()) {
                             lawFirmAdapter = new OverviewLawFirmAdapter(getActivity(), getActivity().getApplicationContext(), lawFirmList);
                            listLawfirm.setAdapter(lawFirmAdapter);
                            // Called after setAdapter, so the adapter is already attached to the
                            // list when Utility works on it.
                            Utility.setListViewHeightBasedOnChildren(listLawfirm);
                        } else {
                            linearListLawfirm.setVisibility(View.GONE);
                        }
                        if (!articleList.isEmpty()) {
                             // Same pattern as the related-firm list: an adapter only when there
                             // are rows, otherwise the container is hidden.
                             articleAdapter = new OverviewArticleAdapter(getActivity(), getActivity().getApplicationContext(), articleList);
                            listArticle.setAdapter(articleAdapter);
                            Utility.setListViewHeightBasedOnChildren(listArticle);
                        } else {
                            linearListArticles.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Covers any reply that is not valid JSON, whatever its apiName.
                Toast.makeText(getContext(), "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root is not attached here and is returned at
        // the end for the fragment to attach.
        View rootView = inflater.inflate(R.layout.overviewfragment_data, null);

        reviewlayout = rootView.findViewById(R.id.reviewlayout);
        preferenceUtils = new PreferenceUtils(getActivity());
        // Tapping the review block switches the activity's shared pager to page index 4.
        reviewlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyDetailActivity.viewPager.setCurrentItem(4);
            }
        });
        writeReviewLink = rootView.findViewById(R.id.write_a_review);
        writeReviewLink.setTypeface(AppUtils.custom_font_MontserratRegular);
        // Opens WriteAReviewActivity with no extras. The activity has to find the firm through
        // shared state such as CompanyDetailActivity.companyid.
        writeReviewLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WriteAReviewActivity.class);
                startActivity(intent);
            }
        });
        followButton = rootView.findViewById(R.id.btn_follow);
        followButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtcontactinfo = rootView.findViewById(R.id.txtcontactinfo);
        txtcontactinfo.setTypeface(AppUtils.custom_font_MontserratRegular);
        // Only styled here and not kept in a field, since nothing later writes to it.
        TextView txtmainoffice = rootView.findViewById(R.id.txtmainoffice);
        txtmainoffice.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtphone = rootView.findViewById(R.id.txtphone);
        txtphone.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtfax = rootView.findViewById(R.id.txtfax);
        txtfax.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtEmail = rootView.findViewById(R.id.txtEmail);
        txtEmail.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtwebsite = rootView.findViewById(R.id.txtwebsite);
        txtwebsite.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtyearofestablish = rootView.findViewById(R.id.txtyearofestablish);
        txtyearofestablish.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtnumberofoffices = rootView.findViewById(R.id.txtnumberofoffices);
        txtnumberofoffices.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtbiggestoffice = rootView.findViewById(R.id.txtbiggestoffice);
        txtbiggestoffice.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtnumberofattorney = rootView.findViewById(R.id.txtnumberofattorney);
        txtnumberofattorney.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtNumberofassociates = rootView.findViewById(R.id.txtNumberofassociates);
        txtNumberofassociates.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtNumberofPartners = rootView.findViewById(R.id.txtNumberofPartners);
        txtNumberofPartners.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtassociateratio = rootView.findViewById(R.id.txtassociateratio);
        txtassociateratio.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtPercentageofwomenattorneys = rootView.findViewById(R.id.txtPercentageofwomenattorneys);
        txtPercentageofwomenattorneys.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtPercentageofminorityattorneys = rootView.findViewById(R.id.txtPercentageofminorityattorneys);
        txtPercentageofminorityattorneys.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtPercentageofLGBTattorneys = rootView.findViewById(R.id.txtPercentageofLGBTattorneys);
        txtPercentageofLGBTattorneys.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtoverview = rootView.findViewById(R.id.txtoverview);
        txtoverview.setTypeface(AppUtils.custom_font_MontserratMedium);
        txtreview = rootView.findViewById(R.id.txtreview);
        txtreview.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtpros = rootView.findViewById(R.id.txtpros);
        txtpros.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtcons = rootView.findViewById(R.id.txtcons);
        txtcons.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtMoreaboutThisLawFirm = rootView.findViewById(R.id.txtMoreaboutThisLawFirm);
        txtMoreaboutThisLawFirm.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtArticlesRelatedtoThisFirm = rootView.findViewById(R.id.txtArticlesRelatedtoThisFirm);
        txtArticlesRelatedtoThisFirm.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtOtherFirmsYouMayBeInterestedIn = rootView.findViewById(R.id.txtOtherFirmsYouMayBeInterestedIn);
        txtOtherFirmsYouMayBeInterestedIn.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtreferances = rootView.findViewById(R.id.txtreferances);
        txtreferances.setTypeface(AppUtils.custom_font_MontserratRegular);
        linearListArticles = rootView.findViewById(R.id.linearlistarticle);
        linearListLawfirm = rootView.findViewById(R.id.linearlistlawfirm);
        linearreferances = rootView.findViewById(R.id.linear_referance);
        linearawards = rootView.findViewById(R.id.linear_awards);
        linearphone = rootView.findViewById(R.id.linearphone);
        linearfax = rootView.findViewById(R.id.linearfax);
        linearemail = rootView.findViewById(R.id.linearemail);
        linearwebsite = rootView.findViewById(R.id.linearwebsite);
        mainOfficeText = rootView.findViewById(R.id.mainoffice);
        mainOfficeText.setTypeface(AppUtils.custom_font_MontserratRegular);
        phoneText = rootView.findViewById(R.id.phone);
        phoneText.setTypeface(AppUtils.custom_font_MontserratRegular);
        faxText = rootView.findViewById(R.id.fax);
        faxText.setTypeface(AppUtils.custom_font_MontserratRegular);
        emailText = rootView.findViewById(R.id.email);
        emailText.setTypeface(AppUtils.custom_font_MontserratRegular);
        websiteText = rootView.findViewById(R.id.website);
        websiteText.setTypeface(AppUtils.custom_font_MontserratRegular);
        referanceHeading = rootView.findViewById(R.id.referanceurl);
        referanceHeading.setTypeface(AppUtils.custom_font_MontserratRegular);
        yearestablish = rootView.findViewById(R.id.yearestablish);
        yearestablish.setTypeface(AppUtils.custom_font_MontserratRegular);
        numberofoffices = rootView.findViewById(R.id.numberofoffices);
        numberofoffices.setTypeface(AppUtils.custom_font_MontserratRegular);
        biggestoffice = rootView.findViewById(R.id.biggestoffice);
        biggestoffice.setTypeface(AppUtils.custom_font_MontserratRegular);
        numberofattorney = rootView.findViewById(R.id.numberofattorney);
        numberofattorney.setTypeface(AppUtils.custom_font_MontserratRegular);
        numberofassociates = rootView.findViewById(R.id.numberofassociates);
        numberofassociates.setTypeface(AppUtils.custom_font_MontserratRegular);
        numberofpartners = rootView.findViewById(R.id.numberofpartners);
        numberofpartners.setTypeface(AppUtils.custom_font_MontserratRegular);
        partnerassociateratio = rootView.findViewById(R.id.partnerassociateratio);
        partnerassociateratio.setTypeface(AppUtils.custom_font_MontserratRegular);
        percentageofwomenatto = rootView.findViewById(R.id.percentageofwomenatto);
        percentageofwomenatto.setTypeface(AppUtils.custom_font_MontserratRegular);
        percentageofminorityatto = rootView.findViewById(R.id.percentageofminorityatto);
        percentageofminorityatto.setTypeface(AppUtils.custom_font_MontserratRegular);
        percentageoflgbtatto = rootView.findViewById(R.id.percentageoflgbtatto);
        percentageoflgbtatto.setTypeface(AppUtils.custom_font_MontserratRegular);
        firmOverview = rootView.findViewById(R.id.firmoverview);
        firmOverview.setTypeface(AppUtils.custom_font_MontserratRegular);
        notableText = rootView.findViewById(R.id.notable);
        notableText.setTypeface(AppUtils.custom_font_MontserratRegular);
        awardsText = rootView.findViewById(R.id.awrds);
        awardsText.setTypeface(AppUtils.custom_font_MontserratRegular);
        textnotable = rootView.findViewById(R.id.textnotable);
        textnotable.setTypeface(AppUtils.custom_font_MontserratMedium);
        awardsheading = rootView.findViewById(R.id.txtAwardsandrecognizations);
        awardsheading.setTypeface(AppUtils.custom_font_MontserratMedium);
        button = rootView.findViewById(R.id.button_toggle);
        button.setTypeface(AppUtils.custom_font_MontserratRegular);
        awardsToggleButton = (Button) rootView.findViewById(R.id.button_toggle_awards);
        awardsToggleButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        notableToggleButton = (Button) rootView.findViewById(R.id.button_toggle_notable);
        notableToggleButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        // All three expandable texts animate over 1000 ms. The listeners further down only log
        // those animations.
        firmOverview.setAnimationDuration(1000L);
        awardsText.setAnimationDuration(1000L);
        notableText.setAnimationDuration(1000L);

        // firmOverview and notableText get an OvershootInterpolator for both directions, while
        // awardsText gets one only for collapsing.
        firmOverview.setInterpolator(new OvershootInterpolator());
        firmOverview.setInterpolator(new OvershootInterpolator());
        firmOverview.setExpandInterpolator(new OvershootInterpolator());
        awardsText.setCollapseInterpolator(new OvershootInterpolator());
        notableText.setExpandInterpolator(new OvershootInterpolator());
        notableText.setCollapseInterpolator(new OvershootInterpolator());
        // A View keeps a single OnClickListener. The listeners set later on button,
        // awardsToggleButton and notableToggleButton replace these three, so the later ones decide
        // what a tap does.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggle the ExpandableTextView
                firmOverview.toggle();

                // update the button's text
                button.setText(firmOverview.isExpanded() ? "Read More" : "Read Less");
            }
        });
        awardsToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggle the ExpandableTextView
                awardsText.toggle();

                // update the button's text
                awardsToggleButton.setText(awardsText.isExpanded() ? "Read More" : "Read Less");
            }
        });
        notableToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggle the ExpandableTextView
                notableText.toggle();

                // update the button's text
                notableToggleButton.setText(notableText.isExpanded() ? "Read More" : "Read Less");
            }
        });
        // Checks the state before acting. Expanded collapses and sets "Read More"; collapsed
        // expands and sets "Read Less". The label always names what the next tap will do.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firmOverview.isExpanded()) {
                    firmOverview.collapse();
                    button.setText("Read More");
                } else {
                    firmOverview.expand();
                    button.setText("Read Less");
                }
            }
        });

        // Same expand and collapse logic as the overview button, applied to the awards text and
        // its own toggle.
        awardsToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardsText.isExpanded()) {
                    awardsText.collapse();
                    awardsToggleButton.setText("Read More");
                } else {
                    awardsText.expand();
                    awardsToggleButton.setText("Read Less");
                }
            }
        });

        // Same expand and collapse logic, applied to the notable-cases text. This button is also
        // hidden when notable is empty.
        notableToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notableText.isExpanded()) {
                    notableText.collapse();
                    notableToggleButton.setText("Read More");
                } else {
                    notableText.expand();
                    notableToggleButton.setText("Read Less");
                }
            }
        });


        // The three expand listeners only write a debug log with an empty tag. They change no
        // state.
        firmOverview.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        awardsText.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        notableText.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        reviewtitle = rootView.findViewById(R.id.reviewtitle);
        reviewtitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        // The rating bar is only set by a numeric overall_rating. Otherwise it keeps whatever
        // value the layout or an earlier reply gave it.
        ratingBar = rootView.findViewById(R.id.ratingBar1);
        craetetddate = rootView.findViewById(R.id.craetetddate);
        craetetddate.setTypeface(AppUtils.custom_font_MontserratRegular);

        advice = rootView.findViewById(R.id.advice);
        advice.setTypeface(AppUtils.custom_font_MontserratRegular);

        prosText = rootView.findViewById(R.id.pros);
        prosText.setTypeface(AppUtils.custom_font_MontserratRegular);

        consText = rootView.findViewById(R.id.cons);
        consText.setTypeface(AppUtils.custom_font_MontserratRegular);

        // List items are made non-focusable so that taps reach the list rows.
        listLawfirm = rootView.findViewById(R.id.listlawfirm);
        listLawfirm.setItemsCanFocus(false);
        listArticle = rootView.findViewById(R.id.listarticle);

        listLawfirm.setItemsCanFocus(false);

        // Started only after every view field is assigned, because the profile branch of
        // onCompleteListener writes into those fields. The practice id comes from
        // Job_DashBoardFragment's static field.
        firm.callCompanyDetail(getContext(), "overview", this, Job_DashBoardFragment.precticeseoId);
        firm.setBtnText(followButton, getContext());
        // Decided once, from the label firm.setBtnText has just set. A click listener is attached
        // only when the label reads as follow. Label changes made later by a follow reply or by
        // setUserVisibleHint do not add or remove it.
        if (followButton.getText().toString().equals(getString(R.string.btn_txt_follow))) {
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user counts as logged in when the preference "useronKey" equals "on". They
                    // follow straight away, without the e-mail dialog.
                    if (preferenceUtils.getString("useronKey").equals("on")) {
                        followFirm();
                    } else {
                        // not logged in: ask for an e-mail address before following
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.custum_alert);
                        TextView tvFirm = (TextView) dialog.findViewById(R.id.textDialog);
                        final EditText edit_mail = (EditText) dialog.findViewById(R.id.edit_email_pop);
                        tvFirm.setText("EXAMPLE JOBS");
                        dialog.show();
                        // The button with id declineButton submits the e-mail. On empty or badly
                        // formed input the dialog stays open and shows an alert. It is dismissed
                        // only after followFirm has been called.
                        Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
                        declineButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // pop_mail is assigned before any check, so a rejected
                                        // address is still stored until the next submit.
                                        pop_mail = edit_mail.getText()
                                                .toString();
                                        if (edit_mail.getText().toString()
                                                .length() == 0) {
                                            Constants.showAlertDialog(getActivity(), "please enter email.", false);
                                        } else if (!Patterns.EMAIL_ADDRESS.matcher(edit_mail.getText().toString())
                                                .matches()) {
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
        } else {
            // When the label does not read as follow, the button is made unclickable and no
            // listener is attached.
            followButton.setClickable(false);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            new Firm().setBtnText(followButton, getContext());
        }
    }
}
