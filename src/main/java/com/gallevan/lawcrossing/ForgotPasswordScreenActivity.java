/*
 * Collects an email address, checks it, and sends it to the forgot-password API, then shows the
 * API's reply. onCreate looks up the views, styles them and makes this activity their click
 * listener. Pressing send stores the email, validates it, checks connectivity and calls
 * requestPasswordReset, which passes this activity to ApiHelper as the listener for the reply.
 * onCompleteListener parses a JSON reply and either shows a success dialog that leads to
 * NewLoginActivity or an error dialog. onResume reports a screen view to the Analytics tracker
 * fetched in onCreate.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordScreenActivity extends Activity implements View.OnClickListener, ResponseListener {
    private Tracker            tracker;
    /**
     * Log tag for this class
     */
    private static final String        logTag              = ForgotPasswordScreenActivity.class.getSimpleName();

    /**
     * Variable containing screen name, this must same for corresponding screen in Google Analytics Screen
     */
    String  screenName = new String("Forgot Password View Controller");
    TextView sendButton;
    EditText emailInput;
    TextView forgotText;
    TextView headerTitle;

    FrameLayout goContainer;
    String email;
    /**
     * The activity itself, used as the context for both the API call and the dialogs.
     */
    private Context context = this;

    /**
     * Holds the message from the most recent API reply and is overwritten by each reply.
     */
    public String message;

    Connection connection;
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.forgot_password_screen);

        forgotText = (TextView) findViewById(R.id.txtforgot);
        forgotText.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Obtain the shared Tracker instance.
        Gallevan application = (Gallevan) getApplication();
        // onResume relies on this tracker, which is safe because Android always runs onCreate
        // before onResume.
        tracker = application.getDefaultTracker();


        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();

        // Reset Password Button
        sendButton = (TextView) findViewById(R.id.button_send);
        sendButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Email input box
        emailInput = (EditText) findViewById(R.id.edit_forgot_email);
        emailInput.setTypeface(AppUtils.custom_font_MontserratRegular);

        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Forgot Password");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);


        goContainer = (FrameLayout) findViewById(R.id.linear_go);
        goContainer.setVisibility(View.VISIBLE);


        //Adding Listners to buttons
        sendButton.setOnClickListener(this);
        emailInput.setOnClickListener(this);
        goContainer.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.LogI(logTag, "Forgot Password View Controller : " + screenName);
        // Set screen name.
        tracker.setScreenName(screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Returns true only for an EditText whose text is non-empty and passes AppUtils.isValidEmail.
     * Each failing case shows its own alert and returns false. Any other kind of view returns
     * false with no alert.
     */
    public boolean isValidate(View v) {
        if (v instanceof EditText) {
            EditText etTemp = (EditText) v;
            String msg;
            if (!(etTemp.getText().toString().length() > 0)) {

                msg = "Please enter email";
                Constants.showAlertDialog(ForgotPasswordScreenActivity.this, msg, false);
                return false;
            } else if (!AppUtils.isValidEmail(etTemp.getText().toString())) {
                msg = "Please enter valid email";
                Constants.showAlertDialog(ForgotPasswordScreenActivity.this, msg, false);

                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // Stored before validation so requestPasswordReset can read it from the field. The
                // request is sent only if validation and the network check both pass.
                email = emailInput.getText().toString();
                if (isValidate(emailInput)) {
                    // The network check runs only after validation succeeds, so the user sees at
                    // most one dialog per tap.
                    if (connection.isNetworkAvailable(connectivityManager)) {
                        requestPasswordReset();
                    } else {
                        connection.showDialog(ForgotPasswordScreenActivity.this, "Internet connection not available");
                    }
                }

                break;

            // The go container closes this screen without sending anything.
            case R.id.linear_go:

                finish();
                break;
        }

    }


    @Override
    public void onCompleteListener(String tag, Object values, String errormsg) {
        try {

            // values must not be null here, because JSONException is the only exception this
            // method catches.
            boolean isJson = AppUtils.isJSONValid(values.toString());
            if (isJson) {

/* To convert the object into Json Object*/
                JSONObject jresponse = new JSONObject(values.toString());
               /* To find the status is success or failure*/
                String status = jresponse.getString("success");
                message = jresponse.getString("message");
/* To check the status of the response*/
                if (status.equals("Yes")) {
               /* To display a message from the api to the user */
                    showsuccessAlertDialog(context, message, false);

                } else {
               /* To display an error message from the api to the user */


                    Constants.showAlertDialog(context, message, false);

                }
            } else {

                // A reply that is not valid JSON gives a generic toast instead of a dialog.
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



	/*
	 * Sends the entered email to the forgot-password API.
	 */

    private void requestPasswordReset() {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("email", email);

            ApiHelper apiHelper = new ApiHelper();

            apiHelper.callApi(context, "forgotpassword/", "forgotpassword/", jsonParam, this, true, 3);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling finish after starting NewLoginActivity removes this screen from the back stack, so
     * pressing back from the login screen does not return here.
     */
    public void showsuccessAlertDialog(Context context, String message, Boolean validation) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(ForgotPasswordScreenActivity.this, NewLoginActivity.class);
                startActivity(i);
                ForgotPasswordScreenActivity.this.finish();
            }
        });
        alertDialog.show();
    }
}
