/*
 * Lets a visitor without an account apply to a job with a name, email, optional phone and an
 * uploaded resume file. onCreate fills the job header from intent extras and wires the Apply
 * button, the upload row and the Go button, while onResume picks up the file chosen in
 * UploadResumeScreen through that class's static fields. Apply validates the form, then
 * submitVisitorApplication Base64-encodes the file and posts it to "visitorapplyjob/".
 * onCompleteListener routes replies by path: a successful application either opens the job's
 * online link or calls fetchEmailCapture, whose success stores a UserDetail preference and shows a
 * dialog that leads to LoginOrCreateAccountActivity.
 */
package com.gallevan.apply_job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.LoginOrCreateAccountActivity;
import com.gallevan.lawcrossing.MyEbooksDetailScreen;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.UploadResumeScreen;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorApplyScreen extends Activity implements View.OnClickListener, ResponseListener {

    private Context context;
    TextView titleText, orgNameText, cityText, stateText, applyButton, resumeNameText, messageText;
    TextView headerTitle;
    EditText firstNameInput, lastNameInput, emailInput, phoneInput;
    LinearLayout uploadResumeLayout;
    ImageView logoImage;
    public static boolean isVisitior = false;
    public String response;
    public String strResponse;
    /**
     * resumeName starts empty, so Apply is refused until onResume copies a chosen file name in;
     * filePath stays null until then.
     */
    String jobId, contacts, orgName, city, email, state, firmId, resumeName = "", filePath, pendingLink, onlineLink, firstName, lastName, phone, responseMessage;
    public int responseCode = 0;
    FrameLayout goLayout;

    /**
     * Keeps the activity itself as the Context used for Toasts, API calls and the success dialog.
     */
    public VisitorApplyScreen() {
        context = this;
    }

	/*
	 * Button click listeners
	 */
    @Override
    public void onClick(View v) {
        // Both the Apply button and the upload row register this activity as their listener in
        // onCreate, so the view id decides the action.
        switch (v.getId()) {
            case R.id.button_visitor_apply:
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                email = emailInput.getText().toString();
                phone = phoneInput.getText().toString();

                Boolean isSuccessAlert = false;
                String msg = "";

                // Checks run in order and stop at the first empty field: resume, first name, last
                // name, email; phone may be left empty. Example: a filled-in form with no resume
                // shows only the resume prompt.
                if (resumeName.equals("")) {
                    msg = "Please select resume to upload";
                    isSuccessAlert = false;
                    Constants.showAlertDialog(VisitorApplyScreen.this, msg, isSuccessAlert);
                } else if (firstName.equals("")) {
                    msg = "Please enter first name";
                    isSuccessAlert = false;
                    Constants.showAlertDialog(VisitorApplyScreen.this, msg, isSuccessAlert);
                } else if (lastName.equals("")) {
                    msg = "Please enter last name";
                    isSuccessAlert = false;
                    Constants.showAlertDialog(VisitorApplyScreen.this, msg, isSuccessAlert);
                } else if (email.equals("")) {
                    msg = "Please enter email";
                    isSuccessAlert = false;
                    Constants.showAlertDialog(VisitorApplyScreen.this, msg, isSuccessAlert);
                } else {
                    resumeNameText.setText(resumeName);
                    submitVisitorApplication();
                }


                break;

            case R.id.linear_upload_visitor_resume:
                // Opens the upload screen in resume mode; the chosen file comes back through
                // onResume, not through an activity result.
                Intent uploadDoc = new Intent(this, UploadResumeScreen.class);
                uploadDoc.putExtra("TAG_TYPE", "resume");
                uploadDoc.putExtra("TAG_UPLOAD", "R");
                startActivity(uploadDoc);
                break;
        }
    }


    /**
     * Handles replies to both requests this screen sends, told apart by path.
     */
    @Override
    public void onCompleteListener(String tag, Object response, String path) {
        try {
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject response_jObject = new JSONObject(response.toString());

                // Both keys are read with getString, so a reply missing either throws
                // JSONException, which is caught at the end with nothing shown to the user.
                String success = response_jObject.getString("success");
                responseMessage = response_jObject.getString("message");

                // Compared without case against the same strings the two request methods pass to
                // callApi.
                if (path.equalsIgnoreCase("visitorapplyjob/")) {
                    if (AppUtils.isValidString(success) && success.equals("Yes")) {

                        // onlineLink comes from the TAG_URL_ONLINE_LINK extra; a non-empty link
                        // sends the visitor to that page and skips email capture.
                        if (!onlineLink.equals("")) {
                            Intent intent = new Intent(VisitorApplyScreen.this, MyEbooksDetailScreen.class);
                            intent.putExtra("TAG_LINK", onlineLink);
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            // The server message is shown only when pendingLink is null or empty;
                            // fetchEmailCapture runs either way.
                            if (pendingLink == null || pendingLink.equals("")) {
                                Constants.showAlertDialog(VisitorApplyScreen.this, responseMessage, false);
                            }
                            fetchEmailCapture();
                        }
                    } else {
                        Constants.showAlertDialog(VisitorApplyScreen.this, responseMessage, false);
                    }
                } else if (path.equalsIgnoreCase("getemailcapture/")) {
                    // A success value other than "Yes" or "fail" leaves the screen unchanged.
                    if (success.equals("Yes")) {
                        // Stored as CaptureEmailActivity stores it, so that LoginOrCreateAccountActivity
                        // offers the visitor's e-mail an account (state 1STEP).
                        JSONObject userDetail = response_jObject.optJSONObject("userdetail");
                        // When the reply has no userdetail object, a minimal one holding the typed
                        // email and the "1STEP" state is stored instead.
                        new PreferenceUtils(this).putString("UserDetail", (userDetail != null ? userDetail
                                : new JSONObject().put("useremail", email).put("userState", "1STEP")).toString());
                        showAlertDialogSuccess(context, getString(R.string.str_apply_job_suc_msg));
                    } else if (success.equals("fail")) {
                        Constants.showAlertDialog(VisitorApplyScreen.this, responseMessage, false);
                    }
                }
            } else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.visitor_apply_screen);
        // The window pans so the focused field stays above the keyboard instead of the layout
        // being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // -------Initialize views-------
        firstNameInput = (EditText) findViewById(R.id.edit_visitor_first_name);
        firstNameInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        lastNameInput = (EditText) findViewById(R.id.edit_visitor_last_name);
        lastNameInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        emailInput = (EditText) findViewById(R.id.edit_visitor_email);
        emailInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        phoneInput = (EditText) findViewById(R.id.edit_visitor_phone);
        phoneInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        resumeNameText = (TextView) findViewById(R.id.type1);
        resumeNameText.setTypeface(AppUtils.custom_font);
        applyButton = (TextView) findViewById(R.id.button_visitor_apply);
        uploadResumeLayout = (LinearLayout) findViewById(R.id.linear_upload_visitor_resume);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
        orgNameText = (TextView) findViewById(R.id.orgname);
        orgNameText.setTypeface(AppUtils.custom_font_MontserratRegular);
        cityText = (TextView) findViewById(R.id.city);
        cityText.setTypeface(AppUtils.custom_font);
        stateText = (TextView) findViewById(R.id.state);
        stateText.setTypeface(AppUtils.custom_font);
        messageText = (TextView) findViewById(R.id.txtmessage);
        messageText.setTypeface(AppUtils.custom_font_MontserratRegular);
        logoImage = (ImageView) findViewById(R.id.job_image);

        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Apply");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        Intent visitorIntent = getIntent();
        // Each extra read with getSerializableExtra(...).toString() must be present; a missing one
        // throws NullPointerException and onCreate fails.
        jobId = visitorIntent.getStringExtra("TAG_ID");
        contacts = visitorIntent.getSerializableExtra("TAG_CONTACTS").toString();
        orgName = visitorIntent.getSerializableExtra("TAG_ORGNAME").toString();
        city = visitorIntent.getSerializableExtra("TAG_CITY").toString();
        visitorIntent.getSerializableExtra("TAG_EMAIL").toString();
        state = visitorIntent.getSerializableExtra("TAG_STATE").toString();
        firmId = visitorIntent.getSerializableExtra("TAG_FIRMID").toString();
        onlineLink = visitorIntent.getSerializableExtra("TAG_URL_ONLINE_LINK").toString();

        applyButton.setOnClickListener(this);
        applyButton.setTypeface(AppUtils.custom_font_MontserratRegular);
        uploadResumeLayout.setOnClickListener(this);


        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go only closes this screen; nothing is submitted from here.
                finish();
            }
        });

        titleText.setText(contacts);
        // The city gets a trailing comma so it reads before the state, as in "Austin," followed by
        // the state text.
        cityText.setText(city + ",");
        cityText.setTypeface(AppUtils.custom_font);
        stateText.setText(state);
        stateText.setTypeface(AppUtils.custom_font);
        orgNameText.setText(orgName);
        orgNameText.setTypeface(AppUtils.custom_font);


        // The logo is loaded only when firmId is non-empty and orgName is not "Confidential"; its
        // address ends in the firm id plus ".gif" and the image is scaled to 356 by 356 pixels.
        if (!firmId.equals("") && !orgName.equals("Confidential")) {
            String url = "http://www.employer-portal.example/images/central_image/employer_logo/" + firmId + ".gif";
            Picasso
                    .with(this)
                    .load(url)
                    .resize(356, 356)
                    .into(logoImage);
        }

    }


    /**
     * Runs whenever the screen comes back to the front, including after UploadResumeScreen closes;
     * when its static isVisitior flag is set, the file name and path it stored replace the current
     * ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UploadResumeScreen.isVisitior) {
            resumeName = "";
            resumeName = UploadResumeScreen.fileName;
            resumeNameText.setText(resumeName);

            filePath = "";
            filePath = UploadResumeScreen.FilePath;
        }
    }


    /**
     * Sends the form with the encoded file. If filePath is still null, new File throws and no
     * request goes out. Every failure here is logged and an alert is shown to the user.
     */
    private void submitVisitorApplication() {
        String resume = null;

        try {
            // Base64-encode the resume file
            File file = new File(filePath);

            byte[] bytes = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                filePath = filePath.replaceAll(" ", "%20");
                bytes = convertFileToByteArray(file);
            } else {
                bytes = convertFileToByteArray(file);
            }
            // convertFileToByteArray returns null after a read error, and encoding null throws, so
            // that case also ends in the catch below with the alert.
            resume = Base64.encodeToString(bytes, Base64.DEFAULT);

            AppLog.LogE("attachedFile", resume);

            // The request body carries the job id, the file name, the Base64 content and the four
            // form fields.
            JSONObject jobparams = new JSONObject();
            jobparams.put("jobid", jobId);
            jobparams.put("rcname", resumeName);
            jobparams.put("rc_content", resume);
            jobparams.put("email", email);
            jobparams.put("fname", firstName);
            jobparams.put("lname", lastName);
            jobparams.put("phone", phone);
            ApiHelper apiHelper = new ApiHelper();
            // The same path string is passed twice, and it is the value onCompleteListener
            // compares path against to pick the application branch.
            apiHelper.callApi(context, "visitorapplyjob/", "visitorapplyjob/", jobparams, this,true,3);

        } catch (Exception e) {
            e.printStackTrace();
            Constants.showAlertDialog(VisitorApplyScreen.this, "Unable to read the selected resume. Please select it again.", false);
        }
    }


    /**
     * Asks the server for email-capture data for the visitor's email; the reply reaches the
     * "getemailcapture/" branch of onCompleteListener, and any exception here is only printed.
     */
    private void fetchEmailCapture() {
        try {

            JSONObject jobparams = new JSONObject();
            jobparams.put("email", email);
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(context, "getemailcapture/", "getemailcapture/", jobparams, this,true,3);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and returns null on any IOException,
     * including a missing file. Example: a 20000-byte file reads 8192, 8192 and 3616 bytes, then
     * -1, giving a 20000-byte array. The stream is closed in finally whether or not reading
     * failed.
     */
    public static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        InputStream inputStream = null;
        try {
            inputStream=new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int i;

            while ((i = inputStream.read(b)) != -1) {
                bos.write(b, 0, i);
            }
            byteArray = bos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    /**
     * alertContext must be an Activity: the cast in the isFinishing check throws otherwise, and
     * that exception is only printed, so no dialog appears.
     */
    public void showAlertDialogSuccess(Context alertContext, String alertMessage) {
        try {
            AlertDialog alert = new AlertDialog.Builder(alertContext).create();
            alert.setMessage(alertMessage);

            final AlertDialog dialog = alert;

            // OK closes the dialog and opens LoginOrCreateAccountActivity with a slide transition;
            // this screen is not finished, so it stays on the back stack.
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlgInterface, int which) {
                    dlgInterface.dismiss();
                    dialog.dismiss();
                    Intent intent = new Intent(VisitorApplyScreen.this, LoginOrCreateAccountActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });

            // Skips showing the dialog when the activity is already closing, so it is never
            // attached to a window that is going away.
            if (!((Activity) alertContext).isFinishing()) {
                //show dialog
                alert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
