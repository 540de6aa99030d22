/*
 * Shows and edits the user's account details through one endpoint, with the "action" key telling a
 * load ("list") from a save ("update"). On create, when the network is up, callAccountApi(true)
 * asks for the current details, and the reply fills the edit fields. Submit copies the fields into
 * the string fields, then calls callAccountApi(false) to send them. Both replies reach
 * onCompleteListener, which reads requestType to choose what to do, so callAccountApi must set
 * requestType before each call. After a successful save, saveUserDetails writes the returned
 * details to preferences, and the server's message is shown in a dialog.
 */
package com.gallevan.myaccount;

import android.app.Activity;
import android.content.Context;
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
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileScreenActivity extends Activity implements View.OnClickListener,
		ResponseListener {

	private static final String TAG = ProfileScreenActivity.class
			.getSimpleName();
	/**
	 * Sent as the Analytics screen name on every resume, leading space included.
	 */
	String screenName = new String(" Account Detail view controller");

	/**
	 * Filled from the edit fields only on submit; callAccountApi(false) puts these values into the
	 * update body, so they must be read first.
	 */
	String address2, cellPhone, phone, firstName, lastName, email, address1, city, zip;
	FrameLayout backLayout;
	public String message;
	Connection connection;
	private ConnectivityManager connectivityManager;

	EditText editFirstName, editLastName, editEmail, editAddress2, editPhone, editZip, editCellPhone, editCity, editAddress1, editCountry;
	TextView headerTitle, txtZipCode, txtCountry, buttonSubmit, txtHeaderPersonal, txtEmail, txtHeaderBasicInfo, txtAddress1, txtHomeNumber, txtCellNumber;
	private Tracker tracker;

	/**
	 * Used as the Context for ApiHelper calls and for the error Toast.
	 */
	private Context context = this;
	// Which request the last API call was: "myAccountView" or "myAccountEdit"
	String requestType = "myAccountEdit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_screen);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connection = new Connection();

		Gallevan application = (Gallevan) getApplication();
		tracker = application.getDefaultTracker();

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		/* Text Label Declaration */
		txtHeaderPersonal = (TextView) findViewById(R.id.txtheaderpersonal);
		txtHeaderPersonal.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtEmail = (TextView) findViewById(R.id.txtemail);
		txtEmail.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtHeaderBasicInfo = (TextView) findViewById(R.id.txtheaderbasicinfo);
		txtHeaderBasicInfo.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtAddress1 = (TextView) findViewById(R.id.txtaddress1);
		txtAddress1.setTypeface(AppUtils.custom_font_MontserratRegular);

		TextView txtaddres2 = (TextView) findViewById(R.id.txtaddres2);
		txtaddres2.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtHomeNumber = (TextView) findViewById(R.id.txthomenumber);
		txtHomeNumber.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtCellNumber = (TextView) findViewById(R.id.txtcellnumber);
		txtCellNumber.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtCountry = (TextView) findViewById(R.id.txtcountry);
		txtCountry.setTypeface(AppUtils.custom_font_MontserratRegular);

		txtZipCode = (TextView) findViewById(R.id.txtzipcode);
		txtZipCode.setTypeface(AppUtils.custom_font_MontserratRegular);

		backLayout = (FrameLayout) findViewById(R.id.linear_go);
		backLayout.setVisibility(View.VISIBLE);

		/* Edit Text Label Declaration */
		editFirstName = (EditText) findViewById(R.id.edit_fnm);
		editFirstName.setTypeface(AppUtils.custom_font_MontserratRegular);

		editLastName = (EditText) findViewById(R.id.edit_lnm);
		editLastName.setTypeface(AppUtils.custom_font_MontserratRegular);

		editEmail = (EditText) findViewById(R.id.edit_mail);
		editEmail.setTypeface(AppUtils.custom_font_MontserratRegular);

		editAddress1 = (EditText) findViewById(R.id.edit_address);
		editAddress1.setTypeface(AppUtils.custom_font_MontserratRegular);

		editAddress2 = (EditText) findViewById(R.id.edit_address2);
		editAddress2.setTypeface(AppUtils.custom_font_MontserratRegular);

		editPhone = (EditText) findViewById(R.id.edit_phone);
		editPhone.setTypeface(AppUtils.custom_font_MontserratRegular);

		editCellPhone = (EditText) findViewById(R.id.edit_cell_phone);
		editCellPhone.setTypeface(AppUtils.custom_font_MontserratRegular);

		editCountry = (EditText) findViewById(R.id.edit_country);
		editCountry.setTypeface(AppUtils.custom_font_MontserratRegular);

		editCity = (EditText) findViewById(R.id.edit_city);
		editCity.setTypeface(AppUtils.custom_font_MontserratRegular);

		editZip = (EditText) findViewById(R.id.edit_zip);
		editZip.setTypeface(AppUtils.custom_font_MontserratRegular);

		buttonSubmit = (TextView) findViewById(R.id.button_submit_profile);
		buttonSubmit.setTypeface(AppUtils.custom_font_MontserratRegular);

		// The initial load runs only when a network is available; otherwise a dialog is shown and
		// the fields stay empty, though submit is still wired below and sends whatever is typed.
		if (connection.isNetworkAvailable(connectivityManager)) {
			callAccountApi(true);
		} else {
			connection.showDialog(ProfileScreenActivity.this,
					"Internet connection not available");
		}

		headerTitle.setText("My Account");

		buttonSubmit.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Google Analytics
		AppLog.LogI(TAG, "Account Detail view controller : " + screenName);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_go:
			onBackPressed();
			break;
		case R.id.button_submit_profile:
			// Nine fields are copied in the same order the update body uses; editCountry is not
			// read, so country is not sent.
			firstName = editFirstName.getText().toString();
			lastName = editLastName.getText().toString();
			email = editEmail.getText().toString();
			address1 = editAddress1.getText().toString();
			address2 = editAddress2.getText().toString();
			zip = editZip.getText().toString();
			phone = editPhone.getText().toString();
			cellPhone = editCellPhone.getText().toString();
			city = editCity.getText().toString();
			callAccountApi(false);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the request body: a load sends only action=list, while a save sends action=update
	 * plus the nine copied fields. Because requestType changes here before the call is made, the
	 * reply handler can tell which kind of reply it got. If building the body or making the call
	 * throws, the exception is printed and no request goes out.
	 */
	private void callAccountApi(boolean isView) {
		try {
			JSONObject jsonobj = new JSONObject();
			if (isView) {
				jsonobj.put("action", "list");
				requestType = "myAccountView";
			} else {
				requestType = "myAccountEdit";
				jsonobj.put("action", "update");
				jsonobj.put("firstname", firstName);
				jsonobj.put("lastname", lastName);
				jsonobj.put("email", email);
				jsonobj.put("address1", address1);
				jsonobj.put("address2", address2);
				jsonobj.put("zip", zip);
				jsonobj.put("phone", phone);
				jsonobj.put("cellphone", cellPhone);
				jsonobj.put("city", city);
			}

			new ApiHelper().callApi(context, "getmyaccount/",
					"getmyaccount/", jsonobj, this, true, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the session date first, then reads the nested "userdetail" object; if that key is
	 * missing, getJSONObject throws and the catch skips every preference write, but the session
	 * date is already stored. optString stores "" for any missing field. The email is written
	 * under two keys, USER_EMAIL and STRING_EMAIL.
	 */
	private void saveUserDetails(JSONObject response, JSONObject jResult, String link) {
		try {
			AppUtils.storeSessionDate(ProfileScreenActivity.this);
			JSONObject jsonResponse = response.getJSONObject("userdetail");
			PreferenceUtils preferenceUtils = new PreferenceUtils(
					ProfileScreenActivity.this);
			preferenceUtils.putString("useronKey",
					"on");
			preferenceUtils.putString("FIRST_NAME",
					jsonResponse.optString("firstname"));
			preferenceUtils.putString("LAST_NAME",
					jsonResponse.optString("lastname"));
			preferenceUtils.putString("USER_EMAIL",
					jsonResponse.optString("useremail"));
			preferenceUtils.putString("USER_CITY",
					jsonResponse.optString("city"));
			preferenceUtils.putString("STRING_EMAIL",
					jsonResponse.optString("useremail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompleteListener(String url, Object response, String url_link) {
		try {
			// A reply that is not valid JSON shows a toast. A missing "success" key makes
			// getString throw, and the catch swallows it. A "success" value other than "Yes" or
			// "No" does nothing.
			if (AppUtils.isJSONValid(response.toString())) {
				JSONObject jsonObj = new JSONObject(response.toString());
				String success = jsonObj.getString("success");

				if (success.equals("Yes")) {
					if (requestType.equalsIgnoreCase("myAccountView")) {
						JSONObject jsonResponse = jsonObj
								.getJSONObject("result");
						// getString throws on a missing key, so fields are filled in order up to
						// the first missing one. For example, with no "city", first name through
						// address2 are filled and city, phone, zip and cell phone keep their old
						// text.
						editFirstName.setText(jsonResponse.getString("firstname"));
						editLastName.setText(jsonResponse.getString("lastname"));
						editEmail.setText(jsonResponse.getString("email"));
						editAddress1.setText(jsonResponse.getString("address1"));
						editAddress2.setText(jsonResponse.getString("address2"));
						editCity.setText(jsonResponse.getString("city"));
						editPhone.setText(jsonResponse.getString("phone"));
						editZip.setText(jsonResponse.getString("zip"));
						editCellPhone.setText(jsonResponse.getString("cellphone"));
					} else if (requestType.equalsIgnoreCase("myAccountEdit")) {
						// The whole reply is passed as both JSON arguments, so saveUserDetails
						// looks for "userdetail" at its top level; the dialog shows "" when no
						// "message" is present.
						message = jsonObj.optString("message");
						saveUserDetails(jsonObj, jsonObj, "");
						Constants.showAlertDialog(ProfileScreenActivity.this,
								message, false);
					}
				} else if (success.equals("No")) {
					jsonObj.optString("error");
					// On failure, the server's message, or "" if absent, is shown in the same
					// dialog used for success.
					this.message = jsonObj.optString("message");
					Constants.showAlertDialog(ProfileScreenActivity.this,
							message, false);
				}
			} else {
				Toast.makeText(context,
						"Something went wrong.Please try again later.",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
