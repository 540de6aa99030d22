/*
 * Maps a job listing from JSON keys such as jobid, orgname, jobcity and jobstate, and also holds
 * actions for a job shown in the list. The action methods work on a HashMap of TAG_ keys rather
 * than on the mapped fields. applytoThisJob turns that map into Intent extras for an apply screen.
 * openBottomDialog builds the job's action sheet, with rows shown or hidden by firm id,
 * organisation name and the useronKey preference. callHotListApi sends add, delete or other
 * actions to myhotlist/, and storeSavedJobIds uses it with "list" to set the static
 * Job_DashBoardFragment.isSavedJobIdApiCalled flag.
 */
package com.gallevan.Model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.apply_job.EmailJobApplyScreen;
import com.gallevan.apply_job.VisitorApplyScreen;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Job {
    /**
     * Each field is filled through its annotated setter, so the JSON name can differ from the
     * field name, for example firmName comes from "orgname" and state from "jobstate".
     */
    String city;
    String firmId;
    String firmName;
    String jobId;
    String jobidkey;
    String jobtitle;
    String state;


    /**
     * The target screen is EmailJobApplyScreen when useronKey equals "on", otherwise
     * VisitorApplyScreen; optional keys are copied only when present, so the screen sees a missing
     * extra rather than one holding null.
     */
    public void applytoThisJob(Activity activity, HashMap<String, String> hashMap) {
        try {
            PreferenceUtils mPref = new PreferenceUtils(activity);
            Intent i;
            if (mPref.getString("useronKey").equals("on")) {
                i = new Intent(activity, EmailJobApplyScreen.class);
            } else {
                i = new Intent(activity, VisitorApplyScreen.class);

            }
            if (hashMap.containsKey("TAG_CONTACTS")) {
                i.putExtra("TAG_CONTACTS", hashMap.get("TAG_CONTACTS"));
            }
            if (hashMap.containsKey("TAG_ORGNAME")) {
                i.putExtra("TAG_ORGNAME", hashMap.get("TAG_ORGNAME"));
            }
            if (hashMap.containsKey("TAG_CITY")) {
                i.putExtra("TAG_CITY", hashMap.get("TAG_CITY"));
            }
            // The country value is read from TAG_JOBCOUNTRY but stored under the extra name
            // TAG_COUNTRY.
            if (hashMap.containsKey("TAG_JOBCOUNTRY")) {
                i.putExtra("TAG_COUNTRY", hashMap.get("TAG_JOBCOUNTRY"));
            }
            if (hashMap.containsKey("TAG_STATE")) {
                i.putExtra("TAG_STATE", hashMap.get("TAG_STATE"));
            }
            if (hashMap.containsKey("TAG_URL_ONLINE_LINK")) {
                i.putExtra("TAG_URL_ONLINE_LINK", hashMap.get("TAG_URL_ONLINE_LINK"));
            }
            if (hashMap.containsKey("TAG_EMAIL")) {
                i.putExtra("TAG_EMAIL", hashMap.get("TAG_EMAIL"));
            }
            if (hashMap.containsKey("TAG_FIRMID")) {
                i.putExtra("TAG_FIRMID", hashMap.get("TAG_FIRMID"));
            }
            // TAG_ID is copied without a presence check, so an absent key puts a null extra;
            // isFromSwipe is always set to true.
            i.putExtra("TAG_ID", hashMap.get("TAG_ID"));
            i.putExtra("isFromSwipe", true);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jobid is added only for the actions "add" and "delete", compared without regard to case; for
     * example "Delete" with jobId "42" sends {"action":"Delete","jobid":"42"}, while "list" sends
     * only the action. The type flag is forwarded to callApi.
     */
    public void callHotListApi(Context context, String apiAction, String jobId, ResponseListener responseListener, boolean type) {
        ApiHelper apiHelper = new ApiHelper();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", apiAction);
            if (apiAction.equalsIgnoreCase("add") || apiAction.equalsIgnoreCase("delete"))
                jsonObject.put("jobid", jobId);
            apiHelper.callApi(context, "myhotlist/", "myhotlist/", jsonObject, responseListener, type, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("jobcity")
    public String getCity() {
        return city;
    }

    @JsonProperty("firmid")
    public String getFirmId() {
        return firmId;
    }

    @JsonProperty("orgname")
    public String getFirmName() {
        return firmName;
    }

    @JsonProperty("jobid")
    public String getJobId() {
        return jobId;
    }

    @JsonProperty("jobidkey")
    public String getJobidkey() {
        return jobidkey;
    }

    @JsonProperty("jobtitle")
    public String getJobtitle() {
        return jobtitle;
    }

    @JsonProperty("jobstate")
    public String getState() {
        return state;
    }

    /**
     * Builds the sheet view, applies the font, sets row visibility, attaches the five listeners
     * and then shows the dialog. Everything runs inside one try block, so any exception, such as a
     * non-numeric TAG_FIRMID, stops the sheet from being shown.
     */
    public void openBottomDialog(BottomSheetDialog mBottomSheetDialog, HashMap<String, String> hashMap, Activity activity, View.OnClickListener cancel, View.OnClickListener hotlist, View.OnClickListener writeRevierw, View.OnClickListener applyJob, View.OnClickListener excludeJob) {

        try {
            // Inflated with a null parent because the view is handed to the dialog through
            // setContentView rather than added to a container.
            View sheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_dialog, null);

            TextView tvWriteRevier = sheetView.findViewById(R.id.tvWriteReViewtoFirm);
            TextView tvApply = sheetView.findViewById(R.id.tvApplyJob);
            TextView tvExclude = sheetView.findViewById(R.id.tvExclude);
            TextView tvHotlist = sheetView.findViewById(R.id.tvhotlist);
            View topExclude = sheetView.findViewById(R.id.ViewtvExclude);
            View topwriteRevier = sheetView.findViewById(R.id.viewtvWriteView);
            TextView tvCancel = sheetView.findViewById(R.id.tvCancel);
            tvWriteRevier.setTypeface(AppUtils.custom_font_MontserratRegular);
            tvApply.setTypeface(AppUtils.custom_font_MontserratRegular);
            tvExclude.setTypeface(AppUtils.custom_font_MontserratRegular);
            tvHotlist.setTypeface(AppUtils.custom_font_MontserratRegular);
            tvCancel.setTypeface(AppUtils.custom_font_MontserratRegular);
            // The review row and its divider appear only when TAG_FIRMID exists, passes
            // isValidString, parses to a value above zero, and TAG_ORGNAME is not exactly
            // "Confidential". For example, "0" keeps the row hidden and "15" with any other
            // organisation name shows it. containsKey runs first, so get is never called on an
            // absent firm id.
            if ((hashMap.containsKey("TAG_FIRMID") && AppUtils.isValidString(hashMap.get("TAG_FIRMID").toString())) && (Integer.parseInt(hashMap.get("TAG_FIRMID").toString()) > 0) && !(hashMap.get("TAG_ORGNAME").toString().equals("Confidential"))) {
                tvWriteRevier.setVisibility(View.VISIBLE);
                topwriteRevier.setVisibility(View.VISIBLE);
                PreferenceUtils activityPref = new PreferenceUtils(activity);
                // The exclude row additionally needs useronKey to equal "on".
                if (activityPref.getString("useronKey").equals("on")) {
                    topExclude.setVisibility(View.VISIBLE);
                    tvExclude.setVisibility(View.VISIBLE);
                }
            }

            // When useronKey equals "on", the hotlist label is chosen by AppUtils.checkIsSavedJob
            // for TAG_ID. Otherwise both the hotlist and exclude rows and their dividers are set
            // to GONE.
            PreferenceUtils activityPref = new PreferenceUtils(activity);
            if (activityPref.getString("useronKey").equals("on")) {
                tvHotlist.setVisibility(View.VISIBLE);
                tvHotlist.setText(AppUtils.checkIsSavedJob(activity, hashMap.get("TAG_ID")) ? activity.getResources().getString(R.string.bottomsheet_txt_remove_from_hotlist) : activity.getResources().getString(R.string.bottomsheet_txt_add_to_hotlist));
            } else {
                tvHotlist.setVisibility(View.GONE);
                sheetView.findViewById(R.id.Viewtvhotlist).setVisibility(View.GONE);
                tvExclude.setVisibility(View.GONE);
                sheetView.findViewById(R.id.ViewtvExclude).setVisibility(View.GONE);
            }


                // Listeners are attached whether or not a row is visible; rows set to GONE cannot
                // be tapped.
                tvWriteRevier.setOnClickListener(writeRevierw);
                tvApply.setOnClickListener(applyJob);

            tvExclude.setOnClickListener(excludeJob);
            tvHotlist.setOnClickListener(hotlist);
            tvCancel.setOnClickListener(cancel);
            // The content view must be set before show, or the dialog opens without these rows.
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("jobcity")
    public void setCity(String city) {
        this.city = city;
    }


    @JsonProperty("firmid")
    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    @JsonProperty("orgname")
    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    @JsonProperty("jobid")
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @JsonProperty("jobidkey")
    public void setJobidkey(String jobidkey) {
        this.jobidkey = jobidkey;
    }

    @JsonProperty("jobtitle")
    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    @JsonProperty("jobstate")
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Runs only when useronKey equals "on" and requests the "list" action with false passed as the
     * type flag. The flag is set only when the response is valid JSON whose "success" equals "yes"
     * in any case. Valid JSON with another value leaves the flag unchanged, a missing "success"
     * key raises a JSONException that is printed, and invalid JSON shows a toast.
     */
    public void storeSavedJobIds(Context activity) {
        if (new PreferenceUtils(activity).getString("useronKey").equals("on"))
            this.callHotListApi(activity, "list", "", new ResponseListener() {
                @Override
                public void onCompleteListener(String requestTag, Object response, String requestId) {
                    if (AppUtils.isJSONValid(response.toString())) {
                        try {
                            JSONObject jObject = new JSONObject(response.toString());
                            if (jObject.getString("success").equalsIgnoreCase("yes")) {
                                Job_DashBoardFragment.isSavedJobIdApiCalled = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            }, false);
    }
}
