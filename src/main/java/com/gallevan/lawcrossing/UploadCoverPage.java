/*
 * Lets the user write a cover letter with a title, uploads it to the resumeupload/ API route, and
 * then returns to MyResumeScreen. The upload button checks both fields. uploadResume builds the
 * JSON request and passes it to ApiHelper with this activity as the listener, and
 * onCompleteListener handles the reply. The coverContent and coverTitle fields carry the trimmed
 * input from the click handler into uploadResume.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCoverPage extends Activity implements ResponseListener {

	Context context =UploadCoverPage.this;
	/**
	 * successValue and messageText are filled only from the server reply in onCompleteListener.
	 */
	String coverContent,coverTitle,uploadTag,successValue,messageText;
	EditText coverContentField,coverTitleField;
	TextView headerTitle,uploadButton;
	FrameLayout goLayout;

	/**
	 * Back runs the default finish and then opens MyResumeScreen, the same destination as tapping
	 * the go layout.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		startActivity(new Intent(UploadCoverPage.this,MyResumeScreen.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_cover_page);

		// The tag is sent as rctype. If the extra is absent the value is null, and JSONObject.put
		// then drops the rctype key from the request.
		uploadTag = getIntent().getStringExtra("TAG_UPLOAD");

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("Create Cover Letter");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		coverContentField = (EditText)findViewById(R.id.editcovercontent);
		coverContentField.setTypeface(AppUtils.custom_font_MontserratRegular);

		coverTitleField = (EditText) findViewById(R.id.editcovertitle);
		coverTitleField.setTypeface(AppUtils.custom_font_MontserratRegular);

		uploadButton = (TextView) findViewById(R.id.button_upload_cover);
		uploadButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input made only of spaces counts as blank. Content
				// is checked before title, so at most one alert shows per tap.
				coverContent = coverContentField.getText().toString().trim();
				coverTitle = coverTitleField.getText().toString().trim();
				if(coverContent.equals("")) {
					Constants.showAlertDialog(UploadCoverPage.this, "Cover content should not blank.", false);
				}
				else if(coverTitle.equals(""))
				{
					Constants.showAlertDialog(UploadCoverPage.this, "Cover title should not blank.", false);
				}
				else
				{
					uploadResume();
				}
			}
		});
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		goLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goIntent = new Intent(UploadCoverPage.this, MyResumeScreen.class);
				startActivity(goIntent);
				finish();
			}
		});
	}

	private void uploadResume() {
		try {

			String resumeContents = coverContent;
			// The array starts empty, so if the encoding lookup throws, an empty payload is
			// encoded instead of the upload failing.
			byte[] data = new byte[0];
			try {
				// These UTF-8 bytes are then Base64-encoded with DEFAULT flags, which wrap long
				// output and add a trailing newline. For example, content Hi becomes SGk= followed
				// by a newline.
				data = resumeContents.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The cover letter text is sent Base64-encoded
			String base64 = Base64.encodeToString(data, Base64.DEFAULT);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("rcname", coverTitle);
			jsonObj.put("rctype", uploadTag);
			jsonObj.put("rc_content", base64);
			// The email field is always sent as an empty string.
			jsonObj.put("email", "");
			ApiHelper helper = new ApiHelper();
			String route = "resumeupload/";
			// The same route string is passed twice, and the reply arrives through
			// onCompleteListener on this activity.
			helper.callApi(context, route, route, jsonObj, UploadCoverPage.this, true, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompleteListener(String routes, Object object, String message) {
		JSONObject jsonObject= null;
		try {
			// A reply that is not valid JSON gets the generic toast and is never parsed.
			if(AppUtils.isJSONValid(object.toString())){
				jsonObject = new JSONObject(object.toString());
				successValue = jsonObject.getString("success");
				messageText = jsonObject.getString("message");
				// The comparison is exact and case-sensitive, so only Yes counts as success. Any
				// other value shows the server message in an alert and keeps this screen open.
				if(successValue.equals("Yes")){
					Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
					Intent intent = new Intent(context,MyResumeScreen.class);
					startActivity(intent);
					finish();
				}else{
					Constants.showAlertDialog(UploadCoverPage.this, messageText, false);
				}
			}else{
				Toast.makeText(context,"Something went wrong.Please try again later." , Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
