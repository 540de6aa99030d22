package com.gallevan.Utils;

/**
 * Callback of ApiHelper and of the alert dialogs in Constants. ApiHelper passes the reply's
 * "success" value (or "" / "no"), the reply as a JSONObject or its body text, and the request tag.
 */
public interface ResponseListener {
    void onCompleteListener(String success, Object result, String requestTag);
}
