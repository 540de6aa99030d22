/*
 * Sends the given action as the "type" key to myresumelist/ with the progress flag set, and
 * delivers the reply to the caller's listener.
 */
package com.gallevan.Model;

import android.content.Context;

import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONObject;

/**
 * Class to maintain all resume methods
*/
public class Resume {
    /**
     * If building the request throws, the exception is printed and no request is made, so the
     * listener is never called.
     */
    public void callResumeListApi(Context context, String action, ResponseListener responseListener) {
        ApiHelper apiHelper = new ApiHelper();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("type", action);
            apiHelper.callApi(context, "myresumelist/", "myresumelist/", jObject, responseListener, true, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
