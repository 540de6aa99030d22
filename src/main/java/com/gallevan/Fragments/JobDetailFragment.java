/*
 * Shows the full details of one job posting from a JSON string handed in through the fragment
 * arguments. A host creates it with newInstance, which stores the JSON under the "obj" key.
 * onCreateView then inflates the layout, binds and styles every TextView in bindViews, reads the
 * JSON back in readArguments, and fills the views in populateJobDetails. Each optional section's
 * caption and value views are shown or hidden together, depending on whether the JSON field has
 * text. A nested listener interface lets a host receive Uri callbacks through onButtonPressed
 * until the fragment detaches.
 */
package com.gallevan.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailFragment extends Fragment {
    /**
     * Log tag used by setUserVisibleHint.
     */
    private static final String TAG = JobDetailFragment.class.getSimpleName();
    /**
     * Callback target for onButtonPressed; it is cleared in onDetach, and calls are skipped while
     * it is null.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Raw job JSON taken from the "obj" argument; it stays null when no arguments were set, and
     * then populateJobDetails leaves every view as the layout defines it.
     */
    private String jsonData;
    
    /**
     * These fields are assigned in bindViews; views whose names end in LabelView are section
     * captions, hidden or shown together with their value views.
     */
    TextView jobDescriptionLabelView;
    TextView experienceView;
    TextView organizationTypeView;
    
    TextView postedOnView;
    TextView jobUpdatedLabelView;
    TextView orgDescView;
    TextView orgDescLabelView;
    TextView jobTypeLabelView;
    TextView jobTypeView;
    TextView jobParametersLabelView;
    TextView jobParametersView;
    TextView additionalInfoLabelView;
    TextView additionalInfoView;
    TextView firmUrlLabelView;
    TextView firmUrlView;
    TextView companyInfoLabelView;
    TextView companyInfoView;
    TextView jobProfileView;
    TextView createdDateView;
    TextView updatedDateView;
    TextView minYearsView;
    TextView maxYearsView;
    TextView firmTypeView;
    
    /**
     * Looks up every view in the inflated layout and sets its font: captions use
     * custom_font_MontserratRegular and values use custom_font. Each id must exist in
     * fragment_job_detail, or setTypeface on a null result throws, so it has to run on the
     * inflated view before populateJobDetails touches the fields.
     */
    private void bindViews(View view) {
        postedOnView= view.findViewById(R.id.txtpostedon);
        postedOnView.setTypeface(AppUtils.custom_font_MontserratRegular);

        createdDateView=view.findViewById(R.id.jobcreated_dt);
        createdDateView.setTypeface(AppUtils.custom_font);
        updatedDateView=view.findViewById(R.id.jobupdated_dt);
        updatedDateView.setTypeface(AppUtils.custom_font);

        jobUpdatedLabelView= view.findViewById(R.id.txtjobupdated_dt);
        jobUpdatedLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        minYearsView=view.findViewById(R.id.jobcmin_year);
        minYearsView.setTypeface(AppUtils.custom_font);

        maxYearsView=view.findViewById(R.id.jobmax_year);
        maxYearsView.setTypeface(AppUtils.custom_font);

        experienceView = view.findViewById(R.id.txtExperience);
        experienceView.setTypeface(AppUtils.custom_font_MontserratRegular);

        organizationTypeView = view.findViewById(R.id.txtOrganizationtype);
        organizationTypeView.setTypeface(AppUtils.custom_font_MontserratRegular);

        firmTypeView=view.findViewById(R.id.jobfirmtypet);
        firmTypeView.setTypeface(AppUtils.custom_font);

        jobTypeLabelView=view.findViewById(R.id.textjobtype);
        jobTypeLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        jobTypeView=view.findViewById(R.id.stringjobtyp);
        jobTypeView.setTypeface(AppUtils.custom_font);

        jobParametersLabelView=view.findViewById(R.id.textjobparameters);
        jobParametersLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        jobParametersView=view.findViewById(R.id.stringjobparameters);
        jobParametersView.setTypeface(AppUtils.custom_font);

        jobDescriptionLabelView = view.findViewById(R.id.txtJD);
        jobDescriptionLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        additionalInfoLabelView = view.findViewById(R.id.txtadditionalinfo);
        additionalInfoLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        additionalInfoView = view.findViewById(R.id.stringadditionalinfo);
        additionalInfoView.setTypeface(AppUtils.custom_font);

        firmUrlLabelView=view.findViewById(R.id.txtfirmurl);
        firmUrlLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        firmUrlView=view.findViewById(R.id.stringfirmurl);
        firmUrlView.setTypeface(AppUtils.custom_font);

        companyInfoLabelView = view.findViewById(R.id.txtcompanyinfo);
        companyInfoLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        companyInfoView = view.findViewById(R.id.stringcompanyinfo);
        companyInfoView.setTypeface(AppUtils.custom_font);

        orgDescLabelView = view.findViewById(R.id.txtorgdesc);
        orgDescLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);

        orgDescView=view.findViewById(R.id.stringorgdesc);
        orgDescView.setTypeface(AppUtils.custom_font);
        jobProfileView=view.findViewById(R.id.job_profile_deail);
        jobProfileView.setTypeface(AppUtils.custom_font);
    }

    public JobDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the job JSON into the arguments Bundle under "obj", the same key readArguments reads.
     * Because arguments survive fragment recreation, the JSON is still available when the system
     * rebuilds the fragment through the empty constructor.
     */
    public static JobDetailFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("obj", param1);
        JobDetailFragment fragment = new JobDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_job_detail, container, false);
        // Order matters: views must be bound before populateJobDetails writes to them, and
        // jsonData must be read before it is parsed.
        bindViews(view);
        readArguments(getArguments());
        populateJobDetails();
        return view;
    }

    /**
     * Copies the "obj" string into jsonData; with null arguments jsonData keeps its previous
     * value.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            jsonData= args.getString("obj");
        }
    }

    /**
     * Parses jsonData and writes each field into its view, in order. data.get and data.getString
     * throw JSONException on a missing key, so one absent field stops every field after it from
     * being filled.
     */
    private void populateJobDetails() {
        try {
            // Skips all parsing when AppUtils.isValidString rejects the text, leaving the layout's
            // default visibility and text.
            if(AppUtils.isValidString(jsonData)) {
                JSONObject data = new JSONObject(jsonData);
                // An empty "jobtype" hides both the caption and the value; any other value is
                // shown through toString.
                if(!data.get("jobtype").equals("")) {
                    jobTypeLabelView.setVisibility(View.VISIBLE);
                    jobTypeView.setVisibility(View.VISIBLE);
                    jobTypeView.setText(data.get("jobtype").toString());
                } else {
                    jobTypeLabelView.setVisibility(View.GONE);
                    jobTypeView.setVisibility(View.GONE);
                }

                // The same show-or-hide rule applied to "jobparameters", compared after converting
                // the value to a string.
                if(!data.get("jobparameters").toString().equals("")) {
                    jobParametersLabelView.setVisibility(View.VISIBLE);
                    jobParametersView.setVisibility(View.VISIBLE);
                    jobParametersView.setText(data.get("jobparameters").toString());
                } else {
                    jobParametersLabelView.setVisibility(View.GONE);
                    jobParametersView.setVisibility(View.GONE);
                }

                // Firm type and creation date are always written, with no empty check.
                firmTypeView.setText(data.get("firmtypedesc").toString());
                createdDateView.setText(data.get("created_dt").toString());

                // The updated-date row appears only when "refresh_dt" passes
                // AppUtils.isValidString.
                if(AppUtils.isValidString(data.getString("refresh_dt"))) {
                    jobUpdatedLabelView.setVisibility(View.VISIBLE);
                    updatedDateView.setVisibility(View.VISIBLE);
                    updatedDateView.setText(data.getString("refresh_dt"));
                } else {
                    jobUpdatedLabelView.setVisibility(View.GONE);
                    updatedDateView.setVisibility(View.GONE);
                }

                // A maximum of "0" means no upper bound: with min 3 the max view is hidden and the
                // text reads "3 years required"; with min 3 and max 5 it reads "3 - 5 years
                // required".
                if(data.get("maxyearsexp").toString().equals("0")) {
                    maxYearsView.setVisibility(View.GONE);
                    minYearsView.setText(data.get("minyearsexp").toString()+" years required");
                } else {
                    minYearsView.setText(data.get("minyearsexp").toString()
                            +" - "+data.get("maxyearsexp").toString()+" years required");
                }

                // Puts a tab right after every "<li>" opening tag, so each list item's text starts
                // with a tab character.
                String jobDesc = data.get("jobdesc").toString().replace("<li>", "<li>\t");
                // Description and qualification are joined and rendered as HTML, so tags in either
                // field become formatted text.
                jobProfileView.setText(Html.fromHtml(jobDesc+"\n\n"+data.get("qualification").toString()));

                // The same pattern repeats for additionalinfo, url, company_info and orgdesc: a
                // valid string shows the caption and value, otherwise both are hidden.
                if(AppUtils.isValidString(data.getString("additionalinfo"))) {
                    additionalInfoLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);
                    additionalInfoLabelView.setVisibility(View.VISIBLE);
                    additionalInfoView.setVisibility(View.VISIBLE);
                    additionalInfoView.setText(data.getString("additionalinfo"));
                } else {
                    additionalInfoLabelView.setVisibility(View.GONE);
                    additionalInfoView.setVisibility(View.GONE);
                }

                if(AppUtils.isValidString(data.getString("url"))) {
                    firmUrlLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);
                    firmUrlLabelView.setVisibility(View.VISIBLE);
                    firmUrlView.setVisibility(View.VISIBLE);
                    firmUrlView.setText(data.getString("url"));
                } else {
                    firmUrlLabelView.setVisibility(View.GONE);
                    firmUrlView.setVisibility(View.GONE);
                }

                if(AppUtils.isValidString(data.getString("company_info"))) {
                    companyInfoLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);
                    companyInfoLabelView.setVisibility(View.VISIBLE);
                    companyInfoView.setVisibility(View.VISIBLE);
                    companyInfoView.setText(data.getString("company_info"));
                } else {
                    companyInfoLabelView.setVisibility(View.GONE);
                    companyInfoView.setVisibility(View.GONE);
                }

                if(AppUtils.isValidString(data.getString("orgdesc"))) {
                    orgDescLabelView.setTypeface(AppUtils.custom_font_MontserratRegular);
                    orgDescLabelView.setVisibility(View.VISIBLE);
                    orgDescView.setVisibility(View.VISIBLE);
                    orgDescView.setText(data.getString("orgdesc"));
                } else {
                    orgDescLabelView.setVisibility(View.GONE);
                    orgDescView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // Parse and other errors are only printed, and onCreateView still returns the view
            // with whatever was set before the failure.
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the Uri to the listener only while one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    /**
     * Drops the listener so no callback reaches a host that has detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Logs each visibility change; nothing else reacts to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.LogE(TAG,"isVisibleToUser:"+isVisibleToUser);
        if (isVisibleToUser) {
            AppLog.LogE(TAG,"animate here");
        } else {
            AppLog.LogE(TAG,"fragment is no longer visible");
        }
    }

    /**
     * Callback a host can implement to receive Uri events from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
