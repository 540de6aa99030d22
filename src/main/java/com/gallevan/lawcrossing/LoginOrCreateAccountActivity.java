/*
 * Presents one form that either creates an account or logs in, chosen from the user detail JSON
 * saved under UserDetail. A missing userState or "1STEP" gives create mode with the terms
 * checkbox; any other state gives log-in mode with the forgot-password button. onCreate sets up
 * the mode and the clickable terms and privacy links, onClick validates and sends usercreate/ or
 * userlogin/, and onCompleteListener handles the reply. On success, storeUserDetails writes the
 * profile and credentials to PreferenceUtils. These include useronKey and STRING_PASSWORD, which
 * LoadingScreenActivity uses to log in again at launch. The refreshed UserDetail JSON is then
 * stored before the screen moves on.
 */
package com.gallevan.lawcrossing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrCreateAccountActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    TextView signInButton, forgotPassButton;
    ImageView backButton;
    EditText emailEdit, passwordEdit;
    /**
     * Replaced in onCreate by the parsed UserDetail preference, which can be null;
     * isCreateAccountMode then treats the screen as log-in.
     */
    UserDetails userDetails = new UserDetails();
    /**
     * TAG_TYPE extra; when non-empty, a successful login restarts the task at IntroScreenActivity
     * instead of returning to the caller.
     */
    String tagType = "";
    /**
     * isFrom extra; after account creation it is forwarded to SubscriptionPlanActivity, but only
     * when non-empty.
     */
    String fromScreen = "";
    TextView titleText;
    PreferenceUtils prefs;
    CheckBox privacyCheckBox;
    TextView privacyPolicyText;
    /**
     * isPaywall extra; after account creation it is forwarded only when true.
     */
    boolean isPaywall = false;

    private void createAccount() {

        try {
            // The create request sends email and password, while logIn sends user and pass; the
            // reply returns through onCompleteListener under usercreate/.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", emailEdit.getText().toString());
            jsonObject.put("password", passwordEdit.getText().toString());

            new ApiHelper().callApi(LoginOrCreateAccountActivity.this, 2, "https://srvr140.jobboard.example/slim/", "usercreate/", "usercreate/", jsonObject, LoginOrCreateAccountActivity.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logIn() {

        try {
            JSONObject jsonObject = new JSONObject();
            // Same call shape as createAccount; the reply returns under userlogin/.
            jsonObject.put("user", emailEdit.getText().toString());
            jsonObject.put("pass", passwordEdit.getText().toString());

            new ApiHelper().callApi(LoginOrCreateAccountActivity.this, 2, "https://srvr140.jobboard.example/slim/", "userlogin/", "userlogin/", jsonObject, LoginOrCreateAccountActivity.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Store user details in preference
    private void storeUserDetails(JSONObject jsonObject, JSONObject imgJsonObject, String password) {
        // Profile fields use optString, so a missing field is stored as an empty string. A missing
        // userdetail object makes getJSONObject throw after the session date is stored but before
        // useronKey is set, and the exception is only printed.
        try {
            AppUtils.storeSessionDate(LoginOrCreateAccountActivity.this);

            JSONObject userDetailJson = jsonObject.getJSONObject("userdetail");
            PreferenceUtils preferenceUtils = new PreferenceUtils(LoginOrCreateAccountActivity.this);
            // LoadingScreenActivity checks useronKey "on", together with STRING_EMAIL and
            // STRING_PASSWORD, to log the user in again at launch.
            preferenceUtils.putString("useronKey", "on");
            preferenceUtils.putString("FIRST_NAME", userDetailJson.optString("firstname"));
            preferenceUtils.putString("LAST_NAME", userDetailJson.optString("lastname"));
            preferenceUtils.putString("USER_EMAIL", userDetailJson.optString("useremail"));
            preferenceUtils.putString("USER_FULLNAME", userDetailJson.optString("userfullname"));
            preferenceUtils.putString("USER_CITY", userDetailJson.optString("city"));
            preferenceUtils.putString("USER_ACTIVATIONID", userDetailJson.optString("useractivationid"));
            preferenceUtils.putString("USER_MD5ACTIVATIONID", userDetailJson.optString("md5activationid"));
            preferenceUtils.putString("USER_REACTIVATIONLINK", userDetailJson.optString("reactivationLink"));
            preferenceUtils.putString("ACTIVATION_FLAG", userDetailJson.optString("actionflag"));

            preferenceUtils.putString("STRING_EMAIL", userDetailJson.optString("useremail"));
            // The password is taken from the edit field when the reply arrives, not from the
            // server response.
            preferenceUtils.putString("STRING_PASSWORD", password);
            preferenceUtils.putString("STRING_OFFERAVAILABLE", userDetailJson.optString("offerAvailable"));
            preferenceUtils.putString("follow_firm_ids", userDetailJson.optString("followed_firms_ids"));
            preferenceUtils.putString("saved_alert_job_ids", userDetailJson.optString("latest_jaid_logid"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Validate form details
    public boolean isValidate() {
        // Checks run in order and stop at the first failure, showing one dialog: empty email,
        // malformed email, empty password, then the unchecked terms box, which is checked only in
        // create mode.
        if (emailEdit.getText().toString().length() == 0) {
            Constants.showAlertDialog(LoginOrCreateAccountActivity.this, "Please enter email", false);
            return false;
        } else if (!AppUtils.isValidEmail(emailEdit.getText().toString())) {
            Constants.showAlertDialog(LoginOrCreateAccountActivity.this, "Please enter valid email", false);
            return false;
        } else if (passwordEdit.getText().toString().length() == 0) {
            Constants.showAlertDialog(LoginOrCreateAccountActivity.this, "Please enter password", false);
            return false;
        } else if (isCreateAccountMode() && !privacyCheckBox.isChecked()) {
            Constants.showAlertDialog(LoginOrCreateAccountActivity.this, "Please accept the Terms of service and Privacy Policy", false);
            return false;
        } else {
            return true;
        }

    }

    /**
     * True for a non-null user whose state is missing or "1STEP"; a null userDetails counts as
     * log-in mode. For example, a saved state of "ACTIVE" gives log-in, while a saved user with no
     * state gives create.
     */
    private boolean isCreateAccountMode() {
        return userDetails != null && (userDetails.getUserState() == null || userDetails.getUserState().equals("1STEP"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing UserDetail on leaving means the next opening of this screen does not reuse this
        // user's saved state.
        prefs.putString("UserDetail", "");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // At click time, create or log-in is decided again from userDetails, using the same test
        // that chose the labels in onCreate.
        switch (view.getId()) {
            case R.id.header_btnMenu:
                finish();
                break;
            case R.id.button_sign_in:
                if (isValidate()) {
                    if (isCreateAccountMode()) {
                        createAccount();
                    } else {
                        logIn();
                    }
                }
                break;
            case R.id.button_forgot_pass:
                intent = new Intent(LoginOrCreateAccountActivity.this, ForgotPasswordScreenActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Only a body that is valid JSON is handled. success must be present: getString throws
     * otherwise, and the caught JSONException leaves the screen with no message. Login failures
     * show the error field, and create failures show the message field.
     */
    @Override
    public void onCompleteListener(String status, Object response, String apiPath) {
        try {
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject imgJsonObject = new JSONObject(response.toString());
                String success = imgJsonObject.getString("success");
                String msg = imgJsonObject.optString("message");

                if (apiPath.equals("userlogin/")) {
                    if (success.equals("ok")) {

                        String str_user = imgJsonObject.optString("userdetail").toString();
                        Type userType = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(imgJsonObject, imgJsonObject, passwordEdit.getText().toString());

                        // userdetail is parsed into UserDetails and serialised back, so UserDetail
                        // holds the server's fields in the shape Gson writes for that class, which
                        // onCreate reads next time.
                        UserDetails userDetails = new Gson().fromJson(str_user, userType);
                        String strData = new Gson().toJson(userDetails);
                        prefs.putString("UserDetail", strData);

                        // Any state other than ACTIVE clears the purchase flags; a null state
                        // leaves them unchanged.
                        if (userDetails.getUserState() != null) {
                            if (!userDetails.getUserState().equals("ACTIVE")) {
                                prefs.putBoolean("PURCHASED_STATE", false);
                                prefs.putString("PURCHASED_BY", "");
                            }
                        }

                        // finishAffinity closes every activity of this task below, so the intro
                        // screen starts fresh; without TAG_TYPE the screen returns to whichever
                        // one opened it.
                        if (!tagType.equals("")) {
                            Intent introScreenIntent = new Intent(this, IntroScreenActivity.class);
                            startActivity(introScreenIntent);
                            finishAffinity();
                        } else {
                            finish();
                        }

                    } else {
                        Constants.showAlertDialog(LoginOrCreateAccountActivity.this, imgJsonObject.optString("error"), false);
                    }
                } else if (apiPath.equals("usercreate/")) {
                    if (success.equals("ok")) {
                        String str_user = imgJsonObject.optString("userdetail");

                        Type userType = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(imgJsonObject, imgJsonObject, passwordEdit.getText().toString());

                        UserDetails userDetails = new Gson().fromJson(str_user, userType);
                        String strData = new Gson().toJson(userDetails);
                        prefs.putString("UserDetail", strData);
                        if (userDetails.getUserState() != null) {
                            if (!userDetails.getUserState().equals("ACTIVE")) {
                                prefs.putBoolean("PURCHASED_STATE", false);
                                prefs.putString("PURCHASED_BY", "");
                            }
                        }
                        // After creation the user always moves on to the subscription plan screen,
                        // and this screen is finished.
                        Intent mIntent = new Intent(LoginOrCreateAccountActivity.this, SubscriptionPlanActivity.class);
                        if (!fromScreen.equals("")) {
                            mIntent.putExtra("isFrom", fromScreen);
                        }
                        if (isPaywall) {
                            mIntent.putExtra("isPaywall", isPaywall);
                        }
                        startActivity(mIntent);
                        finish();

                    } else {
                        Constants.showAlertDialog(LoginOrCreateAccountActivity.this, msg, false);
                    }
                }

            } else {
                Toast.makeText(LoginOrCreateAccountActivity.this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_create_account);

        signInButton = findViewById(R.id.button_sign_in);
        backButton = findViewById(R.id.header_btnMenu);
        titleText = findViewById(R.id.header_txtTitle);
        emailEdit = findViewById(R.id.edit_email);
        passwordEdit = findViewById(R.id.edit_password);
        privacyCheckBox = findViewById(R.id.txt_checkbox);
        privacyPolicyText = findViewById(R.id.txt_privacy_policy);

        String termsOfServices = "Terms of service";
        String privacyPolicy = "Privacy Policy";
        String privacyText = getString(R.string.str_privacy);

        SpannableStringBuilder builder = new SpannableStringBuilder(privacyText);
        // Both phrases must appear verbatim in str_privacy: a missing one gives indexOf -1, and
        // setSpan rejects a negative start. For example, if "Terms of service" starts at 20, its
        // span covers 20 to 36.
        int startIndexOfTerms = privacyText.indexOf(termsOfServices);
        int endIndexOfTerms = startIndexOfTerms + termsOfServices.length();
        int startIndexOfPrivacy = privacyText.indexOf(privacyPolicy);
        int endIndexOfPrivacy = startIndexOfPrivacy + privacyPolicy.length();

        ClickableSpan clickableTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginOrCreateAccountActivity.this, TermsOfUseScreenActivity.class);
                startActivity(intent);
            }
        };

        ClickableSpan clickablePrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginOrCreateAccountActivity.this, PrivecyScreenActivity.class);
                startActivity(intent);
            }
        };
        builder.setSpan(clickableTermsSpan, startIndexOfTerms, endIndexOfTerms, 0);
        builder.setSpan(clickablePrivacySpan, startIndexOfPrivacy, endIndexOfPrivacy, 0);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), startIndexOfTerms, endIndexOfTerms, 0);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), startIndexOfPrivacy, endIndexOfPrivacy, 0);

        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the phrases
        // would only be coloured.
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyText.setText(builder, TextView.BufferType.SPANNABLE);
        privacyPolicyText.setSelected(true);

        forgotPassButton = findViewById(R.id.button_forgot_pass);
        prefs = new PreferenceUtils(this);

        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);

        if (getIntent().hasExtra("TAG_TYPE")) {
            tagType = getIntent().getStringExtra("TAG_TYPE");
        }

        if (getIntent().hasExtra("isFrom")) {
            fromScreen = getIntent().getStringExtra("isFrom");
        }

        if (getIntent().hasExtra("isPaywall")) {
            isPaywall = getIntent().getBooleanExtra("isPaywall", false);
        }

        signInButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forgotPassButton.setOnClickListener(this);

        // Gson returns null for an empty string. That leaves the layout's default labels in place,
        // and isCreateAccountMode returns false. A stored user fills the email field, and the
        // labels switch by state.
        Type userType = new TypeToken<UserDetails>() {
        }.getType();
        String strUserData = prefs.getString("UserDetail");
        try {
            userDetails = new Gson().fromJson(strUserData, userType);
            if (userDetails != null) {
                emailEdit.setText(userDetails.getUseremail());
                if (userDetails.getUserState() != null) {
                    // "1STEP" and a missing state both get the create-account layout, which
                    // matches isCreateAccountMode.
                    if (userDetails.getUserState().equals("1STEP")) {
                        titleText.setText("Create your free account");
                        signInButton.setText("Create Account");
                        forgotPassButton.setVisibility(View.GONE);
                        privacyCheckBox.setVisibility(View.VISIBLE);
                        privacyPolicyText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setText("Log in to your account");
                        signInButton.setText("Log in");
                        forgotPassButton.setVisibility(View.VISIBLE);
                        privacyCheckBox.setVisibility(View.GONE);
                        privacyPolicyText.setVisibility(View.GONE);
                    }

                } else {
                    titleText.setText("Create your free account");
                    signInButton.setText("Create Account");
                    forgotPassButton.setVisibility(View.GONE);
                    privacyCheckBox.setVisibility(View.VISIBLE);
                    privacyPolicyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
