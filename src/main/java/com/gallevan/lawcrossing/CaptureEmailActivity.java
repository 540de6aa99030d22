/*
 * Collects an email, checks it locally and for a network, then posts it as {"email": ...} to
 * getemailcapture/ with this activity as the response listener. The reply handler turns a success
 * into a stored UserDetails JSON preference, opens LoginOrCreateAccountActivity and closes this
 * screen. Any failure keeps the user here with a dialog or a toast. The email field is written on
 * each Continue tap and read back by the reply handler, which needs it when the reply carries no
 * user detail.
 */
package com.gallevan.lawcrossing;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of "create account" and of the paywall: takes the user's email and sends it to
 * getemailcapture/. The reply's "userdetail" (or, when it has none, the email with state 1STEP) is
 * stored as the "UserDetail" preference, which LoginOrCreateAccountActivity reads to fill the email
 * and to choose "Create Account" (1STEP) or "Log in" (any other state). The "isFrom" and
 * "isPaywall" extras are passed on to it.
 */
public class CaptureEmailActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    TextView titleText, continueButton;
    ImageView backButton;
    EditText emailEdit;
    PreferenceUtils prefs;
    Connection connection;
    private ConnectivityManager connectivityManager;
    /**
     * Holds the last trimmed email that was sent; onCompleteListener uses it when the reply has no
     * "userdetail".
     */
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_email);
        prefs = new PreferenceUtils(this);
        connection = new Connection();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        titleText = findViewById(R.id.header_txtTitle);
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);
        backButton = findViewById(R.id.header_btnMenu);
        emailEdit = findViewById(R.id.edit_email);
        emailEdit.setTypeface(AppUtils.custom_font_MontserratRegular);
        continueButton = findViewById(R.id.button_continue);
        continueButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        // An email captured before is offered again.
        UserDetails userDetails = new Gson().fromJson(prefs.getString("UserDetail"), UserDetails.class);
        // Nothing is prefilled when no detail was stored or the stored one has no valid email.
        if (userDetails != null && AppUtils.isValidString(userDetails.getUseremail())) {
            emailEdit.setText(userDetails.getUseremail());
        }

        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_btnMenu:
                finish();
                break;
            case R.id.button_continue:
                // Trimmed so that leading or trailing spaces neither fail the format check nor
                // reach the request.
                email = emailEdit.getText().toString().trim();
                // The checks run in order (empty, format, then network), and the request is sent
                // only when all three pass; each failure shows its own dialog.
                if (email.length() == 0) {
                    Constants.showAlertDialog(this, "Please enter email", false);
                } else if (!AppUtils.isValidEmail(email)) {
                    Constants.showAlertDialog(this, "Please enter valid email", false);
                } else if (connection.isNetworkAvailable(connectivityManager)) {
                    captureEmail();
                } else {
                    connection.showDialog(this, "Internet connection not available");
                }
                break;
        }
    }

    private void captureEmail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            new ApiHelper().callApi(this, "getemailcapture/", "getemailcapture/", jsonObject, this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String success, Object response, String apiPath) {
        try {
            // A reply that is not valid JSON ends here with a toast, leaving the user on this
            // screen to try again.
            if (!AppUtils.isJSONValid(response.toString())) {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject(response.toString());
            // Either "yes" or "ok", in any letter case, counts as success.
            if (success.equalsIgnoreCase("yes") || success.equalsIgnoreCase("ok")) {
                JSONObject userDetail = jsonObject.optJSONObject("userdetail");
                // Without "userdetail", a minimal detail is built from the submitted email with
                // state 1STEP, so the next screen offers account creation.
                if (userDetail == null) {
                    userDetail = new JSONObject();
                    userDetail.put("useremail", email);
                    userDetail.put("userState", "1STEP");
                }
                // Passing the JSON through UserDetails keeps only the fields that class maps; the
                // result replaces any detail stored before.
                UserDetails userDetails = new Gson().fromJson(userDetail.toString(), UserDetails.class);
                prefs.putString("UserDetail", new Gson().toJson(userDetails));

                Intent intent = new Intent(this, LoginOrCreateAccountActivity.class);
                // Extras are copied only when present, so the next screen sees the same missing
                // values as this one.
                if (getIntent().hasExtra("isFrom")) {
                    intent.putExtra("isFrom", getIntent().getStringExtra("isFrom"));
                }
                if (getIntent().hasExtra("isPaywall")) {
                    intent.putExtra("isPaywall", getIntent().getBooleanExtra("isPaywall", false));
                }
                startActivity(intent);
                // Finishing removes this screen, so going back from the next one does not return
                // here.
                finish();
            } else {
                // A reply that is not a success shows its "message" and keeps the user on this
                // screen.
                Constants.showAlertDialog(this, jsonObject.optString("message"), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
