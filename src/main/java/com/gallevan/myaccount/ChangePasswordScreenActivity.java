/*
 * Lets a logged-in user change their password. The change button reads the three fields and checks
 * them in order: old password present, new one at least four characters, retype matches, user
 * logged in. Only when all pass and the network is available does it post oldpass and newpass to
 * changemypassword/. onCompleteListener shows the server message, on success in a dialog whose OK
 * opens MyAccountScreen and finishes, otherwise in a plain alert. onResume reports the screen name
 * to the analytics tracker each time the screen comes forward.
 */
package com.gallevan.myaccount;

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
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordScreenActivity extends Activity implements View.OnClickListener, ResponseListener {

	/**
	 * These are filled from the inputs on each change click and read later by
	 * postChangePasswordRequest, so the request carries the values from the most recent click.
	 */
	String oldPassword, newPassword, retypePassword;

	TextView changeButton, titleText;
	Context context = ChangePasswordScreenActivity.this;
	EditText oldPasswordInput, newPasswordInput, retypePasswordInput;

	TextView oldPasswordLabel, newPasswordLabel, retypePasswordLabel;

	FrameLayout goLayout;
	
    public String message;
	 /**
	  * Written to the log and sent as the analytics screen name in onResume.
	  */
	 String screenName = new String("Job change password");
	    private Tracker tracker;
	    private static final String logTag = ChangePasswordScreenActivity.class.getSimpleName();
	    private PreferenceUtils preferences;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		// Each change click reads the useronKey flag from this, so it has to exist before any
		// click.
		preferences = new PreferenceUtils(this);
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Connection connectionDetector = new Connection();
		Gallevan application = (Gallevan) getApplication();
	    // This is set here because onResume, which runs after onCreate, uses the tracker directly.
	    tracker = application.getDefaultTracker();
		titleText = (TextView) findViewById(R.id.header_txtTitle);
		titleText.setText("Update Password");
		titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
		oldPasswordInput = (EditText) findViewById(R.id.change_password_old);
		oldPasswordInput.setTypeface(AppUtils.custom_font_MontserratRegular);
		newPasswordInput = (EditText) findViewById(R.id.change_password_new);
		newPasswordInput.setTypeface(AppUtils.custom_font_MontserratRegular);
		retypePasswordInput = (EditText) findViewById(R.id.retype_password_new);

		retypePasswordInput.setTypeface(AppUtils.custom_font_MontserratRegular);
		changeButton = (TextView) findViewById(R.id.button_change_password);
		changeButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		oldPasswordLabel = (TextView) findViewById(R.id.txtoldpassword);
		oldPasswordLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		newPasswordLabel = (TextView) findViewById(R.id.txtnewpassword);
		newPasswordLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		retypePasswordLabel = (TextView) findViewById(R.id.txtretyprpassword);
		retypePasswordLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
		goLayout.setOnClickListener(ChangePasswordScreenActivity.this);
		changeButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// The checks stop at the first failure, so only one dialog shows. Example: old "a", new
		// "abc", retype "abc" fails the length check and never reaches the match check.
		case R.id.button_change_password: {
			oldPassword = oldPasswordInput.getText().toString();
			newPassword = newPasswordInput.getText().toString();
			retypePassword = retypePasswordInput.getText().toString();
			if (oldPassword.equals("")) {
				updateDialog(context, "Please enter old password", false);
			} else if (newPassword.length() < 4) {

				updateDialog(context, "Please enter minimum 4 and maximum 16", false);
			} else if (!newPassword.equals(retypePassword)) {

				updateDialog(context, "New Password and Confirm Password is not match", false);
			}

			
			else if (preferences.getString("useronKey").equals("on")) {
				if (AppUtils.isNetworkAvailable(ChangePasswordScreenActivity.this)) {
					
					postChangePasswordRequest();

				}
			} else {
				updateDialog(context, "Please log in first", false);
			}

			break;
		}

		case R.id.linear_go: {
			onBackPressed();
			break;
		}

		}
	}

	/**
	 * Shows message1 through Constants.showAlertDialog, using the activity's context field.
	 */
	private void updateDialog(Context con, String message1, Boolean isCancelable) {
		
		Constants.showAlertDialog(context,message1, isCancelable);
	}

	private void postChangePasswordRequest() {

		JSONObject jObjectdata;
		try {
			jObjectdata = new JSONObject();

			jObjectdata.put("oldpass", oldPassword);
			jObjectdata.put("newpass", newPassword);

			// Passes this activity as the ResponseListener, so the result comes back to
			// onCompleteListener.
			new ApiHelper().callApi(context, "changemypassword/", "changemypassword/", jObjectdata, this, true, 1);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onCompleteListener(String requestCode, Object response, String tag) {
        JSONObject jObjResult = null;
        String success = "";

        try {
            // A response that is not JSON gets a generic toast. success is read with optString, so
            // a missing key yields "" and takes the failure branch, which shows the message.
            if (AppUtils.isJSONValid(response.toString())) {
                jObjResult = new JSONObject(response.toString());
                success = jObjResult.optString("success");
                message = jObjResult.optString("message");
                if (success.equals("Yes")) {//successfully change password

                    showsuccessAlertDialog(this, message,false);
                } else {

                    Constants.showAlertDialog(context, message, false);

                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();

		AppLog.LogI(logTag, "Job change password : " + screenName);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	/**
	 * Unlike Constants.showAlertDialog, the OK button here opens MyAccountScreen and finishes, so
	 * the user leaves this screen once the change succeeds.
	 */
	public void showsuccessAlertDialog(Context context, String message, Boolean isCancelable) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ChangePasswordScreenActivity.this, MyAccountScreen.class);
				startActivity(intent);
				finish();
			}
		});
		alertDialog.show();
		
	}
}
