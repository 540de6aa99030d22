/*
 * Loads and saves the user's signature through the mysignature/ endpoint and shows it in an edit
 * field. onCreate sends a first request while enteredSignature is still empty, and that request
 * acts as a fetch. The upload button copies the field into enteredSignature and sends again as a
 * save. onCompleteListener uses whether enteredSignature is empty to choose between filling the
 * field from the response and confirming the save.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UploasSignScreenActivity extends Activity implements ResponseListener {
	String signature,message;

	TextView titleText, uploadSignatureButton;
	
	FrameLayout goLayout;

	/**
	 * Empty until the upload button is pressed. requestSignature and onCompleteListener both read
	 * it to tell a fetch from a save, and it keeps its last typed value afterwards.
	 */
	String enteredSignature = "";

	EditText signatureEdit;
	private Context context = UploasSignScreenActivity.this;

	
	
	private void requestSignature() {
		JSONObject jObjectdata;
		try {
			jObjectdata = new JSONObject();

			// A value that AppUtils.isValidString accepts is sent as a save with action S and
			// addsignature Y. Anything else sends blank action and addsignature fields, which is
			// the same request onCreate makes.
			if (AppUtils.isValidString(enteredSignature)) {
				jObjectdata.put("action", "S");
				jObjectdata.put("addsignature", "Y");
				jObjectdata.put("signature", enteredSignature);
			} else {
				jObjectdata.put("action", "");
				jObjectdata.put("signature", enteredSignature);
				jObjectdata.put("addsignature", "");

			}

			new ApiHelper().callApi(context, "mysignature/", "mysignature/", jObjectdata, this, true, 1);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	
	@Override
	public void onCompleteListener(String requestCode,Object response, String tag) {
		JSONObject jObjResult;
		try {
			if(AppUtils.isJSONValid(response.toString()))
			{

				jObjResult = new JSONObject(response.toString());

				// getString throws JSONException when success is missing, so handling ends in the
				// catch and the screen is left unchanged. Any value other than Yes shows the
				// server's message.
				if (jObjResult.getString("success").equals("Yes"))
				 {

					JSONObject message1 = null;
					message = jObjResult.optString("message");
					if (AppUtils.isJSONValid(message)) {
						message1 = jObjResult.getJSONObject("message");

						 signature = message1
								.getString("signature");
						// The value is discarded, but getString still throws when addsignature is
						// absent, and that skips every dialog below.
						message1.getString("addsignature");
						// Three outcomes. An empty signature shows a notice. The literal
						// text "null" clears the field. Any other value fills the field: with the
						// stored value after a fetch, or with the typed text plus a confirmation
						// after a save.
						if(signature.equals(""))
						{
							Constants.showAlertDialog(context, "No signature found", false);
						}else if(signature.equals("null"))
						{
							signatureEdit.setText("");
							 
							
						}
						else {
							if(enteredSignature.equals("")){
								signatureEdit.setText(signature);
								
							}else{
								signatureEdit.setText(enteredSignature);
								Constants.showAlertDialog(context, "Signature updated successfully", false);
								
							}
							
						}

						

					} else {
						// A message that is not JSON text goes to
						// Constants.showAndFinishAlertDialog, with this activity passed as both
						// context and listener.
						Constants.showAndFinishAlertDialog(this, message, this);
					}

				} else {
					message=jObjResult.getString("message");
					Constants.showAlertDialog(context, message, false);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
		
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		uploadSignatureButton = (TextView) findViewById(R.id.button_upload_signature);
		uploadSignatureButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		signatureEdit = (EditText) findViewById(R.id.editsignature);
		signatureEdit.setTypeface(AppUtils.custom_font_MontserratRegular);
		titleText = (TextView) findViewById(R.id.header_txtTitle);
		titleText.setText("Update Signature");
		titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
		// This runs before the click listener exists and while enteredSignature is still empty, so
		// the first response fills the field from the server.
		requestSignature();
		uploadSignatureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				enteredSignature = signatureEdit.getText().toString();
				requestSignature();

			}
		});

		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		
		goLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UploasSignScreenActivity.this, MyResumeScreen.class);
				startActivity(intent);
				finish();
			}
		});
		
		
	}

}
