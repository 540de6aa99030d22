/*
 * Shows a summary of the job-search refinements the user has picked, and opens a picker screen for
 * each refinement category. onCreate reads the selection lists that the picker screens keep in
 * static fields. From each list it builds a multi-line text with job counts and a comma-joined id
 * string, and stores both in public static fields of this class. Tapping a category row copies the
 * matching entries of JobFragment.refinementValues, chosen by their "Type" value, into that
 * picker's static list and then starts the picker. Done sets isRefine and closes the screen, while
 * back and cancel close it through resetAndExit. onResume refreshes only the sort, exclude and
 * posted-date labels; the category summaries are rebuilt only when onCreate runs again.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.gallevan.Fragments.JobFragment;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.advance_search.ExeperienceRangeActivity;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A single onClick implementation serves the cancel layout, the Done text and every category row,
 * and it branches on the clicked view's id.
 */
public class RefinementScreen extends Activity implements
        OnClickListener {
    TextView headerTitle, doneButton;
    /**
     * These are public static, so they outlive this instance and always point at the views of the
     * most recently created RefinementScreen.
     */
    public static LinearLayout  linear_jobtype_catagory, linear_exp_catagory,linear_firmtype_catagory, linear_legalstaff_catagory, linear_prectiseArea_catagory, linear_regionType_catagory,linear_renine_legalstaff,
            linear_done,  getLinear_job_posted_category , linear_job_posted,linear_refine_company_staff,linear_Location;
    ImageView menuButton;
    public static LinearLayout linear_refine_job_type,linear_sort_by, linear_refine_prectise_area,linear_renine_firm_type,linear_renine_legal_staff,linear_refine_experience;
    LinearLayout cancelLayout;
    public LinearLayout llExcludeBy;
    /**
     * Holds the practice-area summary; buttonToggle expands and collapses it, and onCreate hides
     * the button when the selection is short.
     */
    public static ExpandableTextView type2;
    public static TextView type1, type3, type4, type5, type6,typesortby,
            typeExp;
    public static Button buttonToggle;

    /**
     * strType1 to strType6 hold the displayed summary text per category: 1 job type, 2 practice
     * area, 3 firm type, 4 location, 6 legal-staff practice area. An empty string means nothing is
     * selected. strType5 is only read in this class, never assigned.
     */
    public static String strType1;
    public static String strType2;
    public static String strType3;
    public static String strType4;
    public static String strType5;
    public static String strType6;
    /**
     * Experience text shown when non-empty, but the RefinementExperienceScreen.expIds check later
     * in onCreate can hide or overwrite it.
     */
    public static String strtypeexp;
    public static String stringsortby;

    /**
     * jobId, locationId, firmId, prectiseLsId and advanceprectiseareaIds receive the comma-joined
     * ids of the current selection, for example "5,9". onCreate sets them to "" when the matching
     * picker list is null or empty.
     */
    public static String jobId;
    public static String locationId;
    public static String firmId;
    public static String count;
    public static String prectiseLsId;
    public static String advanceprectiseareaIds;
    public static String prectiseId;
    public static String refinecountryId;
    /**
     * Set to true only when Done is tapped; nothing in this class sets it back to false.
     */
    public static boolean isRefine;
    /**
     * The current sort option label. While it is empty, onCreate picks a default from the searched
     * keyword and location. Because the field is static, a choice survives later openings of this
     * screen.
     */
    public static String isSelected = "";
    private PreferenceUtils preferenceUtils;
    /**
     * Compared against "Search without excluded firms" in onResume to pick the exclude label text;
     * any other value shows the "with excluded firms" text.
     */
    public static String selExcludeType = "";

    TextView experienceLabel, sortByLabel,companyLabel,locationLabel,legalStaffLabel,firmTypeLabel,
            practiceAreaLabel,jobTypeLabel,refineLabel,jobPostedLabel, excludeByLabel;

    /**
     * Wires up the header, fonts and expandable text, then fills each category summary from the
     * picker screens' static lists, registers click handlers and sets row visibility from stored
     * preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.refinement_main);
        preferenceUtils=new PreferenceUtils(this);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Refinement");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Default sort order depends on whether a keyword and/or a location was searched
        if (!AppUtils.isValidString(isSelected)) {
            // Outcome by case: keyword and location both set gives "Distance from me", only a
            // keyword gives "Most relevant jobs", only a location gives "Distance from me", and
            // neither gives "Most relevant jobs". So the result is distance sorting whenever
            // seowhere is non-empty. Example: seowhat "paralegal" and seowhere "" lead to "Most
            // relevant jobs".
            if (!JobFragment.seowhat.equals("")
                    || !JobFragment.seowhere.equals("")) {
                if (!JobFragment.seowhat.equals("")
                        && !JobFragment.seowhere.equals("")) {
                    isSelected = "Distance from me";
                } else if (JobFragment.seowhere.equals("")
                        && !JobFragment.seowhat.equals("")) {
                    isSelected = "Most relevant jobs";
                } else if (!JobFragment.seowhere.equals("")
                        && JobFragment.seowhat.equals("")) {
                    isSelected = "Distance from me";
                }
            } else {
                isSelected = "Most relevant jobs";
            }
        }
        menuButton = (ImageView) findViewById(R.id.header_btnMenu);
        // The header menu icon is hidden; the header's hotlist slot below is reused as the Done
        // button.
        menuButton.setVisibility(View.GONE);
        linear_done = (LinearLayout) findViewById(R.id.linear_hotlist);
        linear_done.setVisibility(View.VISIBLE);
        doneButton = (TextView) findViewById(R.id.header_txthotlist);
        doneButton.setText("Done");
        doneButton.setVisibility(View.VISIBLE);
        // Clearing the background lets "Done" render as plain text in the reused header slot.
        doneButton.setBackground(null);
        doneButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        companyLabel = (TextView) findViewById(R.id.txtrefinecompany);
        companyLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        experienceLabel = (TextView) findViewById(R.id.txtExp);
        experienceLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        locationLabel = (TextView) findViewById(R.id.txtlocation);
        locationLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        legalStaffLabel = (TextView) findViewById(R.id.txtrefinelegalstafftypes);
        legalStaffLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        firmTypeLabel = (TextView) findViewById(R.id.txtrefinefirmtypes);
        firmTypeLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        practiceAreaLabel = (TextView) findViewById(R.id.txtrefineprectisearea);
        practiceAreaLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        jobTypeLabel = (TextView) findViewById(R.id.txtrefinejobtype);
        jobTypeLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        refineLabel = (TextView) findViewById(R.id.textrefine);
        refineLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        sortByLabel = (TextView) findViewById(R.id.txtsortby);
        sortByLabel.setTypeface(AppUtils.custom_font_MontserratRegular);



        typesortby = (TextView) findViewById(R.id.typesortby);
        typesortby.setTypeface(AppUtils.custom_font_MontserratRegular);
        type1 = (TextView) findViewById(R.id.type1);
        type1.setTypeface(AppUtils.custom_font);
        type3 = (TextView) findViewById(R.id.type3);
        type3.setTypeface(AppUtils.custom_font);
        type4 = (TextView) findViewById(R.id.type4);
        type4.setTypeface(AppUtils.custom_font);
        type5 = (TextView) findViewById(R.id.type5);
        type5.setTypeface(AppUtils.custom_font);
        type6 = (TextView) findViewById(R.id.type6);
        type6.setTypeface(AppUtils.custom_font);
        type2 = (ExpandableTextView) findViewById(R.id.type2);
        type2.setTypeface(AppUtils.custom_font);
        typeExp = (TextView) findViewById(R.id.typeExp);
        typeExp.setTypeface(AppUtils.custom_font);
        jobPostedLabel = (TextView) findViewById(R.id.typeposted);
        jobPostedLabel.setTypeface(AppUtils.custom_font);
        getLinear_job_posted_category = (LinearLayout) findViewById(R.id.linear_JobPosted_catagory);

        buttonToggle = (Button) findViewById(R.id.button_toggle);

        // Expand and collapse animate for one second with an overshoot curve in both directions.
        type2.setAnimationDuration(1000L);
        type2.setInterpolator(new OvershootInterpolator());

        type2.setExpandInterpolator(new OvershootInterpolator());
        type2.setCollapseInterpolator(new OvershootInterpolator());

        // Toggles the practice-area text and labels the button by the expanded state read after
        // the toggle.
        buttonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type2.toggle();
                buttonToggle.setText(type2.isExpanded() ? "View More"
                        : "View Less");
            }
        });

        // Calling setOnClickListener again replaces the listener above, so only this handler runs.
        // It checks the state first and sets "View More" after collapsing and "View Less" after
        // expanding.
        buttonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type2.isExpanded()) {
                    type2.collapse();
                    buttonToggle.setText("View More");
                } else {
                    type2.expand();
                    buttonToggle.setText("View Less");
                }

            }
        });

        // The expand and collapse callbacks only write debug log lines; they change no state.
        type2.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });
        linear_jobtype_catagory = (LinearLayout) findViewById(R.id.linear_jobtype_catagory);
        linear_exp_catagory = (LinearLayout) findViewById(R.id.linear_ExpeType_catagory);
        linear_prectiseArea_catagory = (LinearLayout) findViewById(R.id.linear_prectiseArea_catagory);
        linear_legalstaff_catagory = (LinearLayout) findViewById(R.id.linear_legalstaff_catagory);
        linear_firmtype_catagory = (LinearLayout) findViewById(R.id.linear_firmtype_catagory);
        linear_regionType_catagory = (LinearLayout) findViewById(R.id.linear_regionType_catagory);
        linear_refine_job_type = (LinearLayout) findViewById(R.id.linear_refine_job_type);
        linear_refine_experience = (LinearLayout) findViewById(R.id.linear_Experience);

        linear_refine_prectise_area = (LinearLayout) findViewById(R.id.linear_refine_prectise_area);
        linear_renine_firm_type = (LinearLayout) findViewById(R.id.linear_renine_firm_type);
        linear_renine_legal_staff = (LinearLayout) findViewById(R.id.linear_renine_legalstaff);
        linear_sort_by = (LinearLayout) findViewById(R.id.linear_sort_by);
        linear_Location = (LinearLayout) findViewById(R.id.linear_Location);
        linear_refine_company_staff = (LinearLayout) findViewById(R.id.linear_refine_company_staff);
        linear_job_posted = (LinearLayout) findViewById(R.id.linear_job_Posted);
        llExcludeBy= (LinearLayout) findViewById(R.id.llExcludeBy);
        excludeByLabel = (TextView) findViewById(R.id.tvExcludeBy);
        excludeByLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

        // The cancel layout is always shown here, and tapping it goes through resetAndExit, the
        // same path as back.
        cancelLayout = (LinearLayout) findViewById(R.id.linear_cancel);
        cancelLayout.setVisibility(View.VISIBLE);
        cancelLayout.setOnClickListener(this);
        String isActive=preferenceUtils.getString("useronKey");
        // The exclude-by row appears only when the "useronKey" preference is exactly "on" and the
        // launching intent carries "have_excludefirm" equal to "yes", ignoring case. Otherwise it
        // is hidden.
        if(isActive.equals("on") && getIntent().hasExtra("have_excludefirm")
                && getIntent().getStringExtra("have_excludefirm").equalsIgnoreCase("yes")){
            llExcludeBy.setVisibility(View.VISIBLE);
        }else {
            llExcludeBy.setVisibility(View.GONE);
        }


        // Each selected job type is a map with "title", "count" and "jobtypeid". Two entries,
        // Full-time with 12 and Part-time with 3, give the text "Full-time ( 12 jobs )\nPart-time
        // ( 3 jobs )", and ids 5 and 9 give jobId "5,9". The first entry is recognised by cat
        // still being empty.
        if (RefineJobTypeScreen.jobIds != null) {
            if (RefineJobTypeScreen.jobIds.size() > 0) {
                String cat = "";
                String typestr = "";
                for (int i = 0; i < RefineJobTypeScreen.jobIds.size(); i++) {
                    if (cat.equals("")){
                        cat = RefineJobTypeScreen.jobIds.get(i).get("title") + " ( "+RefineJobTypeScreen.jobIds.get(i).get("count") + " jobs )";
                        jobId = RefineJobTypeScreen.jobIds.get(i).get("jobtypeid");
                        typestr = RefineJobTypeScreen.jobIds.get(i).get("title");
                    }  else {
                        cat = cat + "\n" + RefineJobTypeScreen.jobIds.get(i).get("title") +" ( "+RefineJobTypeScreen.jobIds.get(i).get("count") + " jobs )";
                        jobId = jobId + "," + RefineJobTypeScreen.jobIds.get(i).get("jobtypeid");
                        typestr = typestr + "," +RefineJobTypeScreen.jobIds.get(i).get("title");
                    }


                }
                linear_jobtype_catagory.setVisibility(View.VISIBLE);
                strType1 = cat;
                type1.setText(cat);
            } else {
                linear_jobtype_catagory.setVisibility(View.GONE);
                strType1 = "";
                type1.setText("");
                jobId = "";
            }
        } else {
            linear_jobtype_catagory.setVisibility(View.GONE);
            strType1 = "";
            type1.setText("");
            jobId = "";
        }
        // strType1 was just assigned on every path above, so this only repeats the visible state
        // when the joined text is non-empty.
        if (strType1 != null && !strType1.equals("")) {
            linear_jobtype_catagory.setVisibility(View.VISIBLE);
            type1.setText(strType1);

        }

        // Practice-area entries use the keys "name", "count" and "id" and are joined the same way,
        // with newlines for the text and commas for the ids.
        if (RefinePrectiseAeraScreen.advanceprectiseareaIds != null) {
            if (RefinePrectiseAeraScreen.advanceprectiseareaIds.size() > 0) {
                String cat = "";
                String id = "";
                String typestr = "";
                for (int i = 0; i < RefinePrectiseAeraScreen.advanceprectiseareaIds.size(); i++) {
                    if (cat.equals("")) {
                        cat = RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("name") + " ( "+RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("count") + " jobs )";
                        id = RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("id");
                        typestr = RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("name");
                    } else {
                        cat = cat + "\n" +  RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("name") + " ( "+RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("count") + " jobs )";
                        id = id + ","
                                + RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("id");
                        typestr = typestr + ","
                                + RefinePrectiseAeraScreen.advanceprectiseareaIds.get(i).get("name");
                    }

                }
                // The test counts characters of the joined id string, not entries. For example,
                // "101,102,103,104,105" is 19 characters, so the toggle button shows, while
                // "101,102" is 7 characters, so it stays hidden.
                if (id.length() > 16) {
                    buttonToggle.setVisibility(View.VISIBLE);
                } else {
                    buttonToggle.setVisibility(View.GONE);
                }
                linear_prectiseArea_catagory.setVisibility(View.VISIBLE);
                type2.setVisibility(View.VISIBLE);
                strType2 = "";
                strType2 = cat;
                type2.setText(cat);
                // This static String of this class holds the joined ids. It is separate from
                // RefinePrectiseAeraScreen.advanceprectiseareaIds, which is the list being read.
                advanceprectiseareaIds = id;
            } else {
                linear_prectiseArea_catagory.setVisibility(View.GONE);
                type2.setVisibility(View.GONE);
                type2.setText("");
                advanceprectiseareaIds = "";
            }
        } else {
            type2.setVisibility(View.GONE);
            strType2 = "";
            type2.setText("");
            advanceprectiseareaIds = "";
        }

        // Legal-staff practice areas use the "practice_area_id" key for ids. Only type6 is toggled
        // here; the enclosing row is made visible by the strType6 check below.
        if (RefinePrectiseAeraLsScreen.precticeLsIds != null) {
            if (RefinePrectiseAeraLsScreen.precticeLsIds.size() > 0) {
                String strlegal = "";
                String strIds = "";
                String typestr = "";
                for (int i = 0; i < RefinePrectiseAeraLsScreen.precticeLsIds.size(); i++) {
                    if (strlegal.equals("")) {
                        strlegal = RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("title") + " ( "+RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("count") + " jobs )";
                        strIds = RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("practice_area_id");
                        typestr = RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("title");
                    } else {
                        strlegal = strlegal + "\n" + RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("title") + " ( "+RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("count") + " jobs )";
                        strIds=strIds + "," + RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("practice_area_id") ;
                        typestr = typestr + "," + RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("title");
                    }
                }
                type6.setVisibility(View.VISIBLE);
                strType6 = strlegal;
                type6.setText(strlegal);
                prectiseLsId = strIds;
            } else {
                type6.setVisibility(View.GONE);
                strType6 = "";
                type6.setText("");
                prectiseLsId = "";
            }
        } else {
            type6.setVisibility(View.GONE);
            strType6 = "";
            type6.setText("");
            prectiseLsId = "";
        }
        // The legal-staff category row is shown only when the summary built above is non-empty.
        if (strType6 != null) {
            if (!strType6.equals("")) {
                linear_legalstaff_catagory.setVisibility(View.VISIBLE);
                type6.setText(strType6);
            }
        }

        // Firm-type entries use "title", "count" and "firm_type_id" and follow the same text and
        // id joining as the other categories.
        if (RefineFirmTypeScreen.firmsIds != null) {
            if (RefineFirmTypeScreen.firmsIds.size() > 0) {
                String strfirms = "";
                String strfirmsIds = "";
                String typestr = "";
                for (int i = 0; i < RefineFirmTypeScreen.firmsIds.size(); i++) {
                    if (strfirms.equals("")) {
                        strfirms = RefineFirmTypeScreen.firmsIds.get(i).get("title") + " ( "+RefineFirmTypeScreen.firmsIds.get(i).get("count") + " jobs )";
                        strfirmsIds = RefineFirmTypeScreen.firmsIds.get(i).get("firm_type_id");
                        typestr = RefineFirmTypeScreen.firmsIds.get(i).get("title");
                    } else {
                        strfirms = strfirms +"\n"+ RefineFirmTypeScreen.firmsIds.get(i).get("title") + " ( "+RefineFirmTypeScreen.firmsIds.get(i).get("count") + " jobs )";
                        strfirmsIds = strfirmsIds + ","
                                + RefineFirmTypeScreen.firmsIds.get(i).get("firm_type_id");
                        typestr = typestr + ","
                                + RefineFirmTypeScreen.firmsIds.get(i).get("title");
                    }
                }
                type3.setVisibility(View.VISIBLE);
                strType3 = strfirms;
                type3.setText(strfirms);
                firmId = strfirmsIds;
            } else {
                type3.setVisibility(View.GONE);
                strType3 = "";
                type3.setText("");
                firmId = "";
            }
        } else {
            type3.setVisibility(View.GONE);
            strType3 = "";
            type3.setText("");
            firmId = "";
        }
        // The firm-type category row is shown only when a non-empty summary was built.
        if (strType3 != null) {
            if (!strType3.equals("")) {
                linear_firmtype_catagory.setVisibility(View.VISIBLE);
                type3.setText(strType3);
            }
        }




        // Location entries use "title", "count" and "locationid". Unlike type6 and type3, this
        // branch also toggles the whole region row directly.
        if (RefineLocationScreen.locationIds != null) {
            if (RefineLocationScreen.locationIds.size() > 0) {
                String strlocation = "";
                String strlocId = "";
                String typestr = "";
                for (int i = 0; i < RefineLocationScreen.locationIds.size(); i++) {
                    if (strlocation.equals("")) {
                        strlocation = RefineLocationScreen.locationIds.get(i).get("title") + " ( "+RefineLocationScreen.locationIds.get(i).get("count") + " jobs )";

                        strlocId = RefineLocationScreen.locationIds.get(i).get("locationid");
                        typestr = RefineLocationScreen.locationIds.get(i).get("title");
                    } else {
                        strlocation = strlocation + "\n" +RefineLocationScreen.locationIds.get(i).get("title") + " ( "+RefineLocationScreen.locationIds.get(i).get("count") + " jobs )";
                        strlocId = strlocId + ","
                                + RefineLocationScreen.locationIds.get(i).get("locationid");
                        typestr = typestr + ","
                                + RefineLocationScreen.locationIds.get(i).get("title");
                    }

                }
                linear_regionType_catagory.setVisibility(View.VISIBLE);
                type4.setVisibility(View.VISIBLE);
                strType4 = strlocation;
                type4.setText(strlocation);
                locationId = strlocId;
            } else {
                linear_regionType_catagory.setVisibility(View.GONE);
                strType4 = "";
                type4.setText("");
                locationId = "";
            }
        } else {
            linear_regionType_catagory.setVisibility(View.GONE);
            strType4 = "";
            type4.setText("");
            locationId = "";
        }
        // Reapplies the location row visibility and text from the stored summary when one exists.
        if (strType4 != null) {
            if (!strType4.equals("")) {
                linear_regionType_catagory.setVisibility(View.VISIBLE);
                type4.setText(strType4);
            }
        } else {
            if (AppUtils.isValidString(Job_DashBoardFragment.where)) {
                linear_regionType_catagory.setVisibility(View.VISIBLE);
                type4.setText(Job_DashBoardFragment.where);
            }

        }

        // Since this class never assigns strType5, type5 shows only text that some other code
        // stored in this static field.
        if (strType5 != null) {
            if (!strType5.equals("")) {
                type5.setVisibility(View.VISIBLE);
                type5.setText(strType5);
            }
        }



        // The experience row is first shown from the stored strtypeexp. The expIds block below
        // then decides the final visibility and text, hiding the row whenever expIds is null or
        // empty.
        if (strtypeexp != null) {
            if (!strtypeexp.equals("")) {
                linear_exp_catagory.setVisibility(View.VISIBLE);
                typeExp.setText(strtypeexp);
            }
        }
        // Only the first experience entry is used. Its "count" is parsed with Integer.valueOf,
        // which throws NumberFormatException for a missing or non-numeric value. Example: "3-5
        // years" with count "0" shows "3-5 years", and with count "14" shows "3-5 years ( 14 jobs
        // )".
        if (RefinementExperienceScreen.expIds != null) {
            if (RefinementExperienceScreen.expIds.size() > 0) {
                linear_exp_catagory.setVisibility(View.VISIBLE);
                // An entry without "textStr" hides the row even though expIds is non-empty.
                if (RefinementExperienceScreen.expIds.get(0).containsKey("textStr")) {
                    String text = RefinementExperienceScreen.expIds.get(0).get("textStr");
                    if(Integer.valueOf(RefinementExperienceScreen.expIds.get(0).get("count"))>0){
                        text = text + " ( " + RefinementExperienceScreen.expIds.get(0).get("count") + " jobs )";
                    }

                    typeExp.setText(text);
                } else {
                    linear_exp_catagory.setVisibility(View.GONE);
                    typeExp.setText("");
                }
            } else {
                linear_exp_catagory.setVisibility(View.GONE);
                typeExp.setText("");
            }
        } else {
            linear_exp_catagory.setVisibility(View.GONE);
            typeExp.setText("");
        }

        // Every category row, plus Done and exclude-by, routes to this activity's onClick; cancel
        // was registered earlier.
        linear_refine_job_type.setOnClickListener(this);
        linear_refine_prectise_area.setOnClickListener(this);
        linear_renine_firm_type.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        linear_sort_by.setOnClickListener(this);
        llExcludeBy.setOnClickListener(this);
        linear_Location.setOnClickListener(this);
        linear_refine_company_staff.setOnClickListener(this);
        linear_renine_legal_staff.setOnClickListener(this);
        linear_refine_experience.setOnClickListener(this);
        linear_job_posted.setOnClickListener(this);
        // Runs after isSelected has its default, so the sort label matches the chosen or derived
        // option.
        updateSortLabel();
        // The company row is shown only for a user whose "useronKey" preference is "on" and who
        // has no valid reactivation-link preference.
        if(preferenceUtils.getString("useronKey").equals("on")&& !AppUtils.isValidString(preferenceUtils.getString("USER_REACTIVATIONLINK")))
            linear_refine_company_staff.setVisibility(View.VISIBLE);
        else
            linear_refine_company_staff.setVisibility(View.GONE);
    }

    /**
     * Maps the sort option to its short label: "Distance from me" becomes "Distance" and "Most
     * relevant jobs" becomes "More relevant", both ignoring case. Any other value, including an
     * empty one, shows "Most recent".
     */
    private void updateSortLabel() {
        String sortBy = "Most recent";
        if(isSelected.equalsIgnoreCase("Distance from me")){
            sortBy = "Distance";
        }
        else if(isSelected.equalsIgnoreCase("Most relevant jobs")){
            sortBy = "More relevant";
        }
        typesortby.setText(sortBy);
    }

    /**
     * Back runs the normal back handling and then resetAndExit, so leaving by back clears the same
     * state as cancel does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetAndExit();
    }

    /**
     * Most category cases rebuild the target picker's static refinementValues as a new list before
     * starting it, so entries from an earlier visit do not pile up. Every entry in
     * JobFragment.refinementValues must have a "Type" key, because calling toString on the missing
     * value throws a NullPointerException.
     */
    @Override
    public void onClick(View v) {

        Intent intent=null;
        switch (v.getId()) {
            case R.id.linear_refine_job_type:
                RefineJobTypeScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("JobType"))
                        RefineJobTypeScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefineJobTypeScreen.class);
                startActivity(intent);

                break;

            // Only entries whose Type is exactly "Practice Area" go to the practice-area picker;
            // "Practice Area Ls" entries go to the legal-staff picker instead.
            case R.id.linear_refine_prectise_area:
                RefinePrectiseAeraScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("Practice Area"))
                        RefinePrectiseAeraScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefinePrectiseAeraScreen.class);
                startActivity(intent);
                break;

            case R.id.linear_renine_firm_type:
                RefineFirmTypeScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("Firm Type"))
                        RefineFirmTypeScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefineFirmTypeScreen.class);
                startActivity(intent);
                break;
            case R.id.linear_renine_legalstaff:
                RefinePrectiseAeraLsScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("Practice Area Ls"))
                        RefinePrectiseAeraLsScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefinePrectiseAeraLsScreen.class);
                startActivity(intent);
                break;
            // Done marks the refinement as applied through isRefine and closes the screen without
            // calling resetAndExit, so the static selections stay in place.
            case R.id.header_txthotlist:
                isRefine = true;
                finish();

                break;

            // The sort picker gets no prepared list; it is expected to change isSelected, which
            // onResume turns into a label.
            case R.id.linear_sort_by:

                intent = new Intent(this, SortByScreen.class);
                startActivity(intent);



                break;
            case R.id.llExcludeBy:

                // Started for a result with request code 123. The displayed exclude text comes
                // from selExcludeType, which onResume reads when this screen returns to the front.
                intent = new Intent(this, ExcludeByActivity.class);
                startActivityForResult(intent,123);



            break;
            case R.id.linear_Location:
                RefineLocationScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("Location"))
                        RefineLocationScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefineLocationScreen.class);
                startActivity(intent);
                break;
            // The company picker is reached only through the company row, which onCreate shows
            // just for an active user without a reactivation link.
            case R.id.linear_refine_company_staff:
                RefinementComapnyScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("Company"))
                        RefinementComapnyScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,
                        RefinementComapnyScreen.class);
                startActivity(intent);
                break;
            // Experience entries are filtered by the Type "ExperienceType" before
            // RefinementExperienceScreen starts.
            case R.id.linear_Experience:
                RefinementExperienceScreen.refinementValues = new ArrayList<HashMap<String, String>>();
                for(int i=0;i<JobFragment.refinementValues.size();i++){
                    if(JobFragment.refinementValues.get(i).get("Type").toString().equals("ExperienceType"))
                        RefinementExperienceScreen.refinementValues.add(JobFragment.refinementValues.get(i));
                }
                intent = new Intent(this,RefinementExperienceScreen.class);
                startActivity(intent);
                break;
            // The posted-date picker starts without a prepared list; its choice is read in
            // onResume from ExeperienceRangeActivity.strJFound.
            case R.id.linear_job_Posted:
                intent = new Intent(this, RefineJobPostedScreen.class);
                startActivity(intent);
                break;
            case R.id.linear_cancel:
                resetAndExit();
                break;

            default:
                break;


        }
    }
    /**
     * Closes the screen and then calls Constants.resetAll with this activity. finish only takes
     * effect after the current callback returns, so resetAll still gets a live context.
     */
    private void resetAndExit()
    {
        finish();
        Constants.resetAll(this, true);
    }

    /**
     * Picker screens change only static state, so on each return this refreshes the sort label,
     * the exclude label and the posted-date row. The category summaries built in onCreate are not
     * rebuilt here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSortLabel();

        if (selExcludeType.equalsIgnoreCase("Search without excluded firms")) {
            excludeByLabel.setText(getResources().getString(R.string.txt_without_exclude_firm));
        } else {
            excludeByLabel.setText(getResources().getString(R.string.txt_with_exclude_firm));
        }
        // The posted-date value is matched as text: "1" shows "Today", "7" shows "This week", "30"
        // shows "This month", and any other non-empty value, for example "14", shows "All". An
        // empty or invalid value hides the row.
        if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
            getLinear_job_posted_category.setVisibility(View.VISIBLE);
            String postedTxt = "All";
            if(ExeperienceRangeActivity.strJFound.equalsIgnoreCase("1"))
                postedTxt = "Today";
            else if(ExeperienceRangeActivity.strJFound.equalsIgnoreCase("7"))
                postedTxt = "This week";
            else if(ExeperienceRangeActivity.strJFound.equalsIgnoreCase("30"))
                postedTxt = "This month";
            jobPostedLabel.setText(postedTxt);

        } else{
            getLinear_job_posted_category.setVisibility(View.GONE);
           }
    }
}
