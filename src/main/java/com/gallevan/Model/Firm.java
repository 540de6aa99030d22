/*
 * Maps a firm record from server JSON (keys excludeid, firmid, firmname) through its annotated
 * accessors, and builds request bodies for the firm profile, exclude-list and follow-firm calls.
 * Each request method fills a JSONObject and passes it to ApiHelper.callApi with the caller's
 * ResponseListener, so results arrive only through that listener. The profile and exclude requests
 * read the firm id and name from the static CompanyDetailActivity.companyid and companyname, so
 * those must be set before either is called. Any exception is printed and swallowed, and in that
 * case no request is sent.
 */
package com.gallevan.Model;

import android.content.Context;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONObject;

/**
 * ignoreUnknown makes Jackson skip extra keys in the firm JSON instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Firm {

    /**
     * Holds the value read from or written to the "excludeid" key through the annotated getter and
     * setter.
     */
    String excludeId;
    String firmId;
    String firmName;

    /**
     * The request always carries the static company id and name plus type; alphafirmid and the
     * string flag isalphafirmid "true" are added only when AppUtils.isValidString accepts
     * alphafirmid.
     */
    public void callCompanyDetail(Context context, String type, ResponseListener responseListener, String alphafirmid) {
        try {
            JSONObject object = new JSONObject();
            object.put("firmid", CompanyDetailActivity.companyid);
            object.put("firmname", CompanyDetailActivity.companyname);
            object.put("type", type);
            if (AppUtils.isValidString(alphafirmid)) {
                object.put("alphafirmid", alphafirmid);
                object.put("isalphafirmid", "true");
            }
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(context, "getlawfirmprofiledata/", "getlawfirmprofiledata/", object, responseListener, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The firmId argument goes out as excludeid, while firmid still comes from the static
     * CompanyDetailActivity.companyid, so the two values can differ.
     */
    public void excludeFirmFromJobList(Context context, String firmId, String actionType, ResponseListener responseListener) {
        try {
            JSONObject object = new JSONObject();
            object.put("firmid", CompanyDetailActivity.companyid);
            object.put("firmname", CompanyDetailActivity.companyname);
            object.put("action", actionType);
            object.put("excludeid", firmId);
            new ApiHelper().callApi(context, "myexcludelist/", "myexcludelist/", object, responseListener, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The email sent is the stored USER_EMAIL when the useronKey preference equals "on", otherwise
     * the caller's txt; isCmpanyDetailActivity is forwarded to callApi unchanged.
     */
    public void followFirmApi(Context context, String firmId, String txt, ResponseListener listener,boolean isCmpanyDetailActivity) {
        ApiHelper mApiHelper = new ApiHelper();
        JSONObject mJsonObject = new JSONObject();
        try {
            PreferenceUtils mPrefUtils = new PreferenceUtils(context);
            mJsonObject.put("firmid", firmId);
            if (mPrefUtils.getString("useronKey").equals("on")) {
                mJsonObject.put("email", mPrefUtils.getString("USER_EMAIL"));
            } else {
                mJsonObject.put("email", txt);
            }

            mApiHelper.callApi(context, "followlawfirm/", "followlawfirm/", mJsonObject, listener, isCmpanyDetailActivity, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("excludeid")
    public String getExcludeId() {
        return excludeId;
    }

    @JsonProperty("firmid")
    public String getFirmId() {
        return firmId;
    }

    @JsonProperty("firmname")
    public String getFirmName() {
        return firmName;
    }

    /**
     * Uses the firm currently held in CompanyDetailActivity.companyid, so it is only meaningful
     * once that static field is set.
     */
    public void setBtnText(TextView btnFollowFirm, Context activity) {
        setBtnText(btnFollowFirm, activity, CompanyDetailActivity.companyid);

    }

    /**
     * AppUtils.checkIsFollowedFirm picks between the "following" and "follow" string resources for
     * the given firm id.
     */
    public void setBtnText(TextView btnFollowFirm, Context activity, String firmid) {
        try {
            btnFollowFirm.setText(AppUtils.checkIsFollowedFirm(activity, firmid) ? activity.getResources().getString(R.string.btn_txt_following) : activity.getResources().getString(R.string.btn_txt_follow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("excludeid")
    public void setExcludeId(String excludeId) {
        this.excludeId = excludeId;
    }

    @JsonProperty("firmid")
    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    @JsonProperty("firmname")
    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }
}
