/*
 * Maps a notification from snake_case JSON keys, such as notification_id, created_dt and
 * jobalert_logid, onto string fields through annotated accessors. Serialization leaves out null
 * fields, and parsing skips unknown keys. callReadNotification reports a notification as read by
 * sending its id, its created date and this device's id to notificationread/ through ApiHelper.
 * The result comes back through the caller's ResponseListener. Since it takes the id and date as
 * arguments, it can mark any notification, not only the one this object holds.
 */
package com.gallevan.Model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * NON_NULL leaves unset fields out of serialized JSON, and ignoreUnknown skips server keys with no
 * matching property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class Notification implements Serializable {

    /**
     * Kept as the raw created_dt string; the same string is what callReadNotification sends back
     * as created_dt.
     */
    String createdDate;
    String notificationId;
    String notificationLink;
    /**
     * Raw value of notification_read_status, stored without conversion to a boolean.
     */
    String readStatus;
    String screenName;
    String title;
    String type;
    /**
     * typeAlertId and this field hold jobalert_id and jobalert_logid as strings.
     */
    String typeAlertId;
    String typeAlertLogId;

    /**
     * Shorthand that always asks for the progress dialog by passing true.
     */
    public void callReadNotification(Context context, String notificationId, String created_dt, ResponseListener responseListener) {
        callReadNotification(context, notificationId, created_dt, responseListener, true);
    }

    /**
     * Always sends notification_read "Y" together with AppUtils.getDeviceUniqueID for device_id,
     * and forwards the caller's progress flag.
     */
    public void callReadNotification(Context context, String notificationId, String created_dt, ResponseListener responseListener, boolean isWantToshowProgressDialog) {
        ApiHelper mApiHelper = new ApiHelper();
        JSONObject mJsonObject = new JSONObject();
        try {
            PreferenceUtils mPref = new PreferenceUtils(context);
            mJsonObject.put("notification_id", notificationId);
            mJsonObject.put("notification_read", "Y");
            mJsonObject.put("created_dt", created_dt);

            mJsonObject.put("device_id", AppUtils.getDeviceUniqueID(context));
            mApiHelper.callApi(context, "notificationread/", "notificationread/", mJsonObject, responseListener, isWantToshowProgressDialog, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("created_dt")
    public String getCreatedDate() {
        return createdDate;
    }

    @JsonProperty("notification_id")
    public String getNotificationId() {
        return notificationId;
    }

    @JsonProperty("notification_link")
    public String getNotificationLink() {
        return notificationLink;
    }

    @JsonProperty("notification_read_status")
    public String getReadStatus() {
        return readStatus;
    }

    @JsonProperty("screen_name")
    public String getScreenName() {
        return screenName;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("notification_type")
    public String getType() {
        return type;
    }

    @JsonProperty("jobalert_id")
    public String getTypeAlertId() {
        return typeAlertId;
    }

    @JsonProperty("jobalert_logid")
    public String getTypeAlertLogId() {
        return typeAlertLogId;
    }

    @JsonProperty("created_dt")
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @JsonProperty("notification_id")
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    @JsonProperty("notification_link")
    public void setNotificationLink(String notificationLink) {
        this.notificationLink = notificationLink;
    }

    @JsonProperty("notification_read_status")
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    @JsonProperty("screen_name")
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }


    @JsonProperty("notification_type")
    public void setType(String type) {
        this.type = type;
    }


    @JsonProperty("jobalert_id")
    public void setTypeAlertId(String typeAlertId) {
        this.typeAlertId = typeAlertId;
    }

    @JsonProperty("jobalert_logid")
    public void setTypeAlertLogId(String typeAlertLogId) {
        this.typeAlertLogId = typeAlertLogId;
    }
}
