/*
 * Runs the first signup step: it checks that the network is up and the email field passes
 * validation, stores the email in preferences, and posts it to the signup first-step API. The
 * reply comes back in onCompleteListener. On success, that method opens the user-detail screen
 * with the second-step URL and activation ids; on failure, it shows the server message. onCreate
 * also reports a notification as read when the screen was opened from one. It also turns the
 * "Terms of Service" and "Privacy Policy" phrases in the info text into links.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.Model.Notification;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.user_profile.SignupUserDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupWithEmailScreenActivity extends  Activity implements View.OnClickListener, ResponseListener {

    EditText emailField;

    public int responseCode = 0;

    public String response;

    TextView headingText;

    public String strResponse;

    private ConnectivityManager connectivityManager;

    Connection connection;

    private PreferenceUtils preferences;

    public String unique_id;

    /**
     * Set on a button click just before the request, and stored to preferences again when the
     * reply arrives.
     */
    public String stringemail;

    public String message;

    public String second_step_url;

    /**
     * send the entered email to the first signup step api
     */
    private void submitEmailForSignup() {
        try {
            // The request body is a single field, {"email": stringemail}; any exception is only
            // printed, so the user gets no feedback.
            JSONObject loginObj = new JSONObject();
            loginObj.put("email", stringemail);
            // Passes this activity as the ResponseListener, so the reply lands in
            // onCompleteListener.
            new ApiHelper().callApi(this, "signupfirststep/", "signupfirststep/", loginObj, this, true, 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     *Override Method for Intent to IntroScreenActivity
     * */
    @Override
    public void onBackPressed() {
        // The super call finishes this screen, then the intro screen is started, so Back leads to
        // intro.
        super.onBackPressed();
        Intent intent = new Intent(SignupWithEmailScreenActivity.this, IntroScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        preferences = new PreferenceUtils(this);

        headingText = findViewById(R.id.txtheading);
        headingText.setTypeface(AppUtils.custom_font_bold);
        emailField = findViewById(R.id.edit_email);
        findViewById(R.id.button_create_account).setOnClickListener(this);
        TextView txtInfo = findViewById(R.id.txtinformation);
        /*
         * Get Unique id
         * */
        unique_id = preferences.getString("UNIQ_ID");

        Bundle extras = this.getIntent().getExtras();
        // Extras are null when launched without any; the constant-first equals also copes with a
        // missing "Screen" value.
        if (extras != null) {
            String str_screen = (String) extras.get("Screen");
            if ("Notification".equals(str_screen)) {
                Notification notification = new Notification();
                notification.callReadNotification(this, getIntent().getStringExtra("notification_id"), getIntent().getStringExtra("created_dt"), this);
            }
        }

        // Kept as fields so the network check runs at click time, not at creation.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connection = new Connection();

        /*
         * Set ClickableSpan
         * */
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.strPrivacy));

        ClickableSpan clickableSpantermsofuse = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(SignupWithEmailScreenActivity.this, TermsOfUseScreenActivity.class);
                startActivity(i);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(SignupWithEmailScreenActivity.this, PrivecyScreenActivity.class);
                startActivity(i);
            }
        };

        String strPrivacyText = getString(R.string.strPrivacy);

        // The span end is start plus 16, the length of "Terms of Service".
        int indexStartTermsOfUse = (strPrivacyText).indexOf("Terms of Service");
        int indexENDTermsOfUse = indexStartTermsOfUse + 16;

        // 14 is the length of "Privacy Policy". The string resource must contain both phrases:
        // indexOf gives -1 otherwise, and setSpan with start -1 would throw.
        int indexStartPrivacy = strPrivacyText.indexOf("Privacy Policy");
        int indexENDPrivacy = indexStartPrivacy + 14;

        // Each phrase gets a click span and a blue colour span over the same range.
        ssb.setSpan(clickableSpantermsofuse, indexStartTermsOfUse, indexENDTermsOfUse, 0);
        ssb.setSpan(clickableSpanPrivacy, indexStartPrivacy, indexENDPrivacy, 0);
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE), indexStartTermsOfUse, indexENDTermsOfUse, 0);
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE), indexStartPrivacy, indexENDPrivacy, 0);
        txtInfo.setText(ssb);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*
             * if network is available and the email is valid, store it and call the first signup step
             * else show an alert
             * */
            case R.id.button_create_account:
                // The network is checked before validation, so an offline user sees the connection
                // dialog even when the email is invalid.
                if (connection.isNetworkAvailable(connectivityManager)) {
                    if (Constants.ValidView(emailField, getString(R.string.str_valid_email), this)) {
                        stringemail = emailField.getText().toString();
                        // The email is saved before the request, so it is stored even if the call
                        // fails.
                        preferences.putString("STRING_EMAIL", stringemail);
                        submitEmailForSignup();
                    }
                } else {
                    connection.showDialog(this, "Internet connection not available");
                }
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCompleteListener(String requestNumber, Object response, String urlRequest) {
        try {
            // A non-JSON reply only shows a toast and leaves the form as it was.
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jsonObject = new JSONObject(response.toString());
                // getString throws JSONException if "success" or "message" is missing; the catch
                // below only prints it, so nothing is shown to the user.
                String success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                preferences.putString("STRING_EMAIL", stringemail);
                // Only the exact string "Yes" counts as success.
                if (AppUtils.isValidString(success) && success.equals("Yes")) {
                    second_step_url = jsonObject.getString("get2nd_step_url");
                    // This screen is not finished, so Back from the detail step returns to the
                    // email form.
                    Intent intent = new Intent(SignupWithEmailScreenActivity.this, SignupUserDetailActivity.class);
                    intent.putExtra("TAG_URL", second_step_url);
                    intent.putExtra("email", emailField.getText().toString());
                    intent.putExtra("activationid", jsonObject.getString("activationid"));
                    intent.putExtra("md5activationid", jsonObject.getString("md5activationid"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    // The server's message is shown as-is in the failure alert.
                    Constants.showAlertDialog(this, message, false);
                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
