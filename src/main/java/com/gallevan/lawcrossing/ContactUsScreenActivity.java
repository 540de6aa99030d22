/*
 * Runs a contact form screen. onCreate binds the views, applies the app font and, when the stored
 * useronKey flag equals "on", fills name and email from preferences. A tap on send runs
 * isValidate, then asks Connection whether the network is up, and only then calls sendMessage.
 * sendMessage posts the trimmed fields through ApiHelper with this activity as listener. The reply
 * comes back in onCompleteListener, which parses it and shows the server's message in an alert.
 * The go container simply finishes the activity.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact-us form. Name and email start from the signed-in user's stored values; the three
 * fields are sent to contactus/ and the reply's message is shown. After a "Yes" reply, OK closes
 * the screen.
 */
public class ContactUsScreenActivity extends Activity implements View.OnClickListener, ResponseListener {

    TextView headerTitle, sendButton;
    EditText nameInput, emailInput, messageInput;
    FrameLayout goContainer;
    /**
     * Created once in onCreate and reused on every send tap, both to test the network and to show
     * the offline dialog.
     */
    Connection connection;
    /**
     * Looked up once in onCreate and handed to Connection.isNetworkAvailable on each send tap, so
     * it must be set before any click can arrive.
     */
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();

        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Contact Us");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        goContainer = findViewById(R.id.linear_go);
        goContainer.setVisibility(View.VISIBLE);

        nameInput = findViewById(R.id.edit_contact_name);
        nameInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        emailInput = findViewById(R.id.edit_contact_email);
        emailInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        messageInput = findViewById(R.id.edit_contact_message);
        messageInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        sendButton = findViewById(R.id.button_send);
        sendButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Prefill happens only when the stored flag is exactly "on"; any other value leaves both
        // fields empty. The message field is never prefilled.
        PreferenceUtils prefs = new PreferenceUtils(this);
        if (prefs.getString("useronKey").equals("on")) {
            nameInput.setText(prefs.getString("USER_FULLNAME"));
            emailInput.setText(prefs.getString("USER_EMAIL"));
        }

        // Listeners are registered last, after every view and connectivityManager exist, because
        // onClick reads all of them.
        goContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_go:
                finish();
                break;
            case R.id.button_send:
                // Validation comes before the network check, so an offline user with an empty
                // field sees the field's alert rather than the connection dialog.
                if (isValidate()) {
                    if (connection.isNetworkAvailable(connectivityManager)) {
                        sendMessage();
                    } else {
                        connection.showDialog(this, "Internet connection not available");
                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and shows only the first failure.
     */
    private boolean isValidate() {
        // Every check trims first, so a name of only spaces counts as empty. Email is tested
        // twice: a blank value gets the "enter email" alert, and a non-blank value that
        // AppUtils.isValidEmail rejects gets the "valid email" alert.
        if (nameInput.getText().toString().trim().length() == 0) {
            Constants.showAlertDialog(this, "Please enter name", false);
            return false;
        } else if (emailInput.getText().toString().trim().length() == 0) {
            Constants.showAlertDialog(this, "Please enter email", false);
            return false;
        } else if (!AppUtils.isValidEmail(emailInput.getText().toString().trim())) {
            Constants.showAlertDialog(this, "Please enter valid email", false);
            return false;
        } else if (messageInput.getText().toString().trim().length() == 0) {
            Constants.showAlertDialog(this, "Please enter message", false);
            return false;
        }
        return true;
    }

    private void sendMessage() {
        try {
            // The values are trimmed again here rather than taken from isValidate, so what is sent
            // matches what was checked.
            JSONObject params = new JSONObject();
            params.put("name", nameInput.getText().toString().trim());
            params.put("email", emailInput.getText().toString().trim());
            params.put("message", messageInput.getText().toString().trim());
            // The same path is given twice. This screen makes a single call, so onCompleteListener
            // never reads apiPath. The flag true and the number 3 are passed through to ApiHelper
            // unchanged.
            new ApiHelper().callApi(this, "contactus/", "contactus/", params, this, true, 3);
        } catch (Exception e) {
            // Any exception while building the JSON or starting the call is only printed. No alert
            // appears, and the form keeps what was typed.
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String success, Object response, String apiPath) {
        try {
            // A reply that is not JSON gets a generic toast instead of an alert.
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jsonObject = new JSONObject(response.toString());
                // optString returns "" for a missing key. A reply without "success" therefore
                // takes the failure branch, and one without "message" shows an empty alert.
                String message = jsonObject.optString("message");
                if (jsonObject.optString("success").equalsIgnoreCase("yes")) {
                    // On success only the message field is cleared, and name and email stay
                    // filled. This is also the only branch that passes true to showAlertDialog.
                    messageInput.setText("");
                    Constants.showAlertDialog(this, message, true);
                } else {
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
