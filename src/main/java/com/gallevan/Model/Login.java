/*
 * Holds session and account helpers built on the useronKey and SESSION_STORED_TIME preferences.
 * Session age is the current time minus the stored millisecond timestamp, and 20 * 60000 ms is the
 * limit. The static isSessionWillExpire only reports the result. checkActiveSession instead asks
 * the checksession/ endpoint and passes this object as the listener, whose empty
 * onCompleteListener ignores the reply. The class also picks the sign-up icon and uploads device
 * details.
 */
package com.gallevan.Model;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class Login implements ResponseListener {
    public static boolean isCheckSession=false;


    /**
     * Returns false whenever useronKey is not "on". Otherwise it returns true for a missing stored
     * time or an age of at least 1,200,000 ms. For example, a time stored 25 minutes ago gives
     * 1,500,000 ms and returns true. A non-numeric stored time throws, and the catch then returns
     * true.
     */
    public static boolean isSessionWillExpire(Context fragmentActivity) {
       boolean isActive=true;
        try {
            PreferenceUtils uPref=new PreferenceUtils(fragmentActivity);
            // isValidString is checked before equals, so a value it rejects never reaches the
            // comparison.
            if(AppUtils.isValidString(uPref.getString("useronKey")) &&uPref.getString("useronKey").equals("on")){
                PreferenceUtils mUtils = new PreferenceUtils(fragmentActivity);
                long difference = 0;
                if (!mUtils.getString("SESSION_STORED_TIME").equalsIgnoreCase("")) {
                    difference = Calendar.getInstance().getTimeInMillis() - Long.valueOf(mUtils.getString("SESSION_STORED_TIME"));
                } else {
                    isActive = false;
                }
                // a stored session counts as active for 20 minutes
                if (difference >= 20 * 60000) {
                    isActive = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // an unreadable session state is treated as expiring
            return true;
        }
        try {
            AppLog.LogD("Login", "Apihelper: isSessionWillExpire: " + !isActive);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isActive;
    }

    /**
     * Shows the recommendation icon when useronKey equals "on" and the sign-up icon otherwise.
     */
    public static void setSignUpIcon(Context context, ImageView imgV) {
        PreferenceUtils mPref =  new PreferenceUtils(context);
        boolean uOn = mPref.getString("useronKey").equals("on");
        imgV.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), uOn?R.drawable.icon_recomandation:R.drawable.icon_signup,null));
    }

    /**
     * Receives the checksession/ reply started by checkActiveSession and does nothing with it.
     */
    @Override
    public void onCompleteListener(String requestTag, Object response, String requestId) {

    }

    /**
     * The body is whatever AppUtils.getDeviceDetail returns, and the progress-dialog flag is
     * forwarded to callApi unchanged.
     */
    public void callSaveDeviceDetail(Context context,ResponseListener responseListener,boolean isWantToshowProgressDialog){
        try{
            JSONObject data=AppUtils.getDeviceDetail(context);
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(context,"savedevicedetails/","savedevicedetails/",data,responseListener,isWantToshowProgressDialog,3);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same age test as isSessionWillExpire but, for a stale or missing time, sends
     * checksession/ with a null body through the callApi overload that takes a full base URL. A
     * non-numeric stored time throws before the request, so in that case no check is sent.
     */
    public void checkActiveSession(Context mActivity) {
        try {
            PreferenceUtils mpref=new PreferenceUtils(mActivity);
            if(mpref.getString("useronKey").equals("on")) {
                PreferenceUtils mUtils = new PreferenceUtils(mActivity);
                boolean isActive = true;


                long difference = 0;

                if (!mUtils.getString("SESSION_STORED_TIME").equalsIgnoreCase("")) {
                    difference = Calendar.getInstance().getTimeInMillis() - Long.valueOf(mUtils.getString("SESSION_STORED_TIME"));
                } else {
                    isActive = false;
                }
                if (difference >= 20 * 60000) {
                    isActive = false;
                }
                if (!isActive) {
                    // ask the server whether the session is still valid
                    new ApiHelper().callApi(mActivity, 1, "https://srvr140.example/slim/", "checksession/", "checksession/", null, this, false, 3);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
