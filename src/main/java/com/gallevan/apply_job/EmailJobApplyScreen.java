/*
 * Composes and submits an email job application. onCreate reads the job from intent extras and the
 * user from stored preferences, fills the header, and requests the user's signature list. Static
 * fields hold the chosen document ids and labels, so selection screens such as
 * SelectCoverLetterScreen can write them back before this screen resumes. onCreate resets the id
 * fields and selection lists for each new application. The apply button joins the ids and hands
 * them to applyJob; both the signature and apply responses return through onCompleteListener,
 * which tells them apart by type, and a result dialog then sends free or expired users to a plan
 * screen and others back.
 */
package com.gallevan.apply_job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.Resume;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 Screen where the user composes an email application for a job and submits it.
 */
public class EmailJobApplyScreen extends Activity implements View.OnClickListener, ResponseListener, AlertDialogHelper.AlertDialogListener {
    TextView headerTitleView, titleView, emailView, bccLabel, bccEmailView, signatureView, selectResumeLabel, selectSupplementaryLabel, createCoverLabel;
    TextView fromLabel, orgNameView, cityView, stateView, userNameView, myInfoLabel, userCityView, subjectLabel, myDocumentLabel, applyButton;
    LinearLayout selectResumeLayout, supplementaryLayout, createCoverLayout;
    EditText subjectEdit;
    FrameLayout goLayout;
    /**
     * Shared with the selection screens: SelectCoverLetterScreen writes the chosen cover letter
     * titles into type3, so onCreate must have set these before that screen's go button is used.
     */
    public static TextView type1, type2, type3;
    ImageView jobImage;
    Connection connection;
    String contacts, orgName, jobCity, firmId, userEmail, subject, userFullName, userCity, signature, responseMessage, jobState = "";
    /**
     * Comma-separated rcids of the chosen cover letters, written by SelectCoverLetterScreen and
     * appended last in the apply request.
     */
    public static String coverletterids;
    /**
     * Comma-separated ids of supplementary documents, appended after the resume id when applying.
     */
    public static String suppids;
    String resumeIds, jobIds;
    /**
     * Labels shown in type1 to type3 when onCreate finds them non-empty; nothing in this class
     * assigns them.
     */
    public static String strApplyType1, strApplyType2, strApplyType3;
    Context context = this;
    private ConnectivityManager connectivityManager;
    /**
     * Gets one map per entry of the "sign" array each time a signature response arrives; it is not
     * cleared here, so entries from earlier loads stay in the list.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<HashMap<String, String>>();
    /**
     * Id of the chosen resume; it must be non-empty at apply time, otherwise the apply button only
     * shows an alert.
     */
    public static String resumeicid = "";
    UserDetails userDetails = new UserDetails();
    private PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_apply_screen);
        preferenceUtils = new PreferenceUtils(EmailJobApplyScreen.this);
        // The TypeToken gives Gson the target type for the user detail JSON kept in preferences;
        // both result dialogs check userDetails for null before reading its state.
        Type userType = new TypeToken<UserDetails>() {
        }.getType();
        String userDetailString = preferenceUtils.getString("UserDetail");
        userDetails = new Gson().fromJson(userDetailString, userType);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connection = new Connection();
        // A new application starts with nothing picked.
        resumeicid = suppids = coverletterids = "";
        // These selection lists are static, so without clearing they would carry picks from an
        // earlier application into this one.
        SelectResumeScreen.resumeIds.clear();
        SelectSupplymentaryScreen.resumeType.clear();
        SelectCoverLetterScreen.resumeType.clear();
        /**
         * Resizes the layout when the keyboard is shown
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        userEmail = preferenceUtils.getString("STRING_EMAIL");
        userFullName = preferenceUtils.getString("USER_FULLNAME");
        userCity = preferenceUtils.getString("USER_CITY");
        headerTitleView = (TextView) findViewById(R.id.header_txtTitle);
        headerTitleView.setText("Apply");
        headerTitleView.setTypeface(AppUtils.custom_font_MontserratRegular);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type1 = (TextView) findViewById(R.id.type1);
        type1.setTypeface(AppUtils.custom_font);
        type2 = (TextView) findViewById(R.id.type2);
        type2 = (TextView) findViewById(R.id.type2);
        type2.setTypeface(AppUtils.custom_font);

        type3 = (TextView) findViewById(R.id.type3);
        type3.setTypeface(AppUtils.custom_font);

        applyButton = (TextView) findViewById(R.id.button_apply);
        jobImage = (ImageView) findViewById(R.id.job_image);
        Intent intent = getIntent();
        // toString is called on each of these extras, so TAG_CONTACTS, TAG_ORGNAME, TAG_CITY and
        // TAG_FIRMID must be present; TAG_STATE is optional and leaves jobState empty.
        contacts = intent.getSerializableExtra("TAG_CONTACTS").toString();
        orgName = intent.getSerializableExtra("TAG_ORGNAME").toString();
        jobCity = intent.getSerializableExtra("TAG_CITY").toString();
        if (intent.hasExtra("TAG_STATE")) {
            jobState = intent.getSerializableExtra("TAG_STATE").toString();
        }
        firmId = intent.getSerializableExtra("TAG_FIRMID").toString();
        // jobIds is sent as "jobids" and, after a successful apply, recorded under "applied_ids".
        jobIds = intent.getStringExtra("TAG_ID");
        // The employer logo is fetched only for a non-empty firm id whose organisation is not
        // "Confidential", scaled to 356 by 356 pixels; otherwise jobImage keeps its layout
        // default.
        if (!firmId.equals("") && !orgName.equals("Confidential")) {
            String jobUrl = "http://www.jobsite.example/images/central_image/employer_logo/" + firmId + ".gif";
            Picasso.with(EmailJobApplyScreen.this).load(jobUrl).resize(356, 356).into(jobImage);
        }

        selectResumeLayout = (LinearLayout) findViewById(R.id.linear_select_resume);
        supplementaryLayout = (LinearLayout) findViewById(R.id.linear_supplementary);
        createCoverLayout = (LinearLayout) findViewById(R.id.linear_createcover);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
        emailView = (TextView) findViewById(R.id.textemail);
        emailView.setTypeface(AppUtils.custom_font);
        bccLabel = (TextView) findViewById(R.id.txtbcc);
        bccLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        bccEmailView = (TextView) findViewById(R.id.bccemail);
        bccEmailView.setTypeface(AppUtils.custom_font);
        signatureView = (TextView) findViewById(R.id.signatureview);
        signatureView.setTypeface(AppUtils.custom_font);
        selectResumeLabel = (TextView) findViewById(R.id.txtselectresume);
        selectResumeLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        selectSupplementaryLabel = (TextView) findViewById(R.id.txtselectsupplementary);
        selectSupplementaryLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        createCoverLabel = (TextView) findViewById(R.id.txtcreatecover);
        createCoverLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        fromLabel = (TextView) findViewById(R.id.txtfrom);
        fromLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        orgNameView = (TextView) findViewById(R.id.orgname);
        orgNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
        cityView = (TextView) findViewById(R.id.city);
        cityView.setTypeface(AppUtils.custom_font);
        stateView = (TextView) findViewById(R.id.state);
        stateView.setTypeface(AppUtils.custom_font);
        userNameView = (TextView) findViewById(R.id.username);
        userNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
        myInfoLabel = (TextView) findViewById(R.id.txtmyinfo);
        myInfoLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        userCityView = (TextView) findViewById(R.id.usercity);
        userCityView.setTypeface(AppUtils.custom_font_MontserratRegular);
        subjectLabel = (TextView) findViewById(R.id.txtsubject);
        subjectLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        subjectEdit = (EditText) findViewById(R.id.editsubject);
        subjectEdit.setTypeface(AppUtils.custom_font);
        myDocumentLabel = (TextView) findViewById(R.id.txtmydocument);
        myDocumentLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        // The user's email fills both the from and bcc fields, matching the emailbcc value that
        // applyJob sends.
        titleView.setText(contacts);
        emailView.setText(userEmail);
        bccEmailView.setText(userEmail);
        orgNameView.setText(orgName);
        // All four targets share onClick, which dispatches on the view id.
        selectResumeLayout.setOnClickListener(this);
        supplementaryLayout.setOnClickListener(this);
        createCoverLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        /**
         * Requests the "sign" list to get the user's signature
         */

        if (connection.isNetworkAvailable(connectivityManager)) {
            Resume resume = new Resume();
            resume.callResumeListApi(context, "sign", EmailJobApplyScreen.this);
        } else {
            connection.showDialog((Activity) context, "Internet connection not available");
        }
        /**
         * Shows the already selected documents, if any
         */
        if (strApplyType1 != null && !strApplyType1.equals("")) {
            type1.setVisibility(View.VISIBLE);
            type1.setText(strApplyType1);
        }
        if (strApplyType2 != null && !strApplyType2.equals("")) {
            type2.setVisibility(View.VISIBLE);
            type2.setText(strApplyType2);
        }
        if (strApplyType3 != null && !strApplyType3.equals("")) {
            type3.setVisibility(View.VISIBLE);
            type3.setText(strApplyType3);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each document kind opens its own selection screen and this screen stays underneath,
            // reading the static fields again when apply is pressed.
            case R.id.linear_select_resume:
                Intent intent = new Intent(EmailJobApplyScreen.this, SelectResumeScreen.class);
                startActivity(intent);
                break;
            case R.id.linear_supplementary:
                Intent supplementry = new Intent(EmailJobApplyScreen.this, SelectSupplymentaryScreen.class);
                startActivity(supplementry);

                break;
            case R.id.linear_createcover:
                // SelectCoverLetterScreen reads this extra as coverTag; its go button reports the
                // choice back through type3 and coverletterids.
                Intent createCoverLetter = new Intent(EmailJobApplyScreen.this, SelectCoverLetterScreen.class);
                createCoverLetter.putExtra("TAG_COVER", "cover");
                startActivity(createCoverLetter);
                break;
            case R.id.button_apply:
                subject = subjectEdit.getText().toString();
                // A resume is required; without one the method alerts and returns before any
                // request is made.
                if (resumeicid != null && !resumeicid.equals("")) {
                    resumeIds = resumeicid;
                } else {
                    Constants.showAlertDialog(EmailJobApplyScreen.this, "Please upload Resume", false);
                    return;
                }
                // Ids are joined in the order resume, supplementary, cover letter, e.g. resumeicid
                // "11", suppids "22,23" and coverletterids "31" give "11,22,23,31". resumeIds is
                // non-empty here, so the check below always adds the comma.
                if (suppids != null && !suppids.equals("")) {
                    resumeIds = resumeIds.equals("") ? resumeIds : resumeIds + ",";
                    resumeIds = resumeIds + suppids;
                }
                if (coverletterids != null && !coverletterids.equals("")) {
                    resumeIds = resumeIds + "," + coverletterids;
                }

                AppLog.LogI("RcId", resumeIds);
                applyJob();
                break;
        }
    }

    /**
     * Job apply api calling for particular job
     */
    private void applyJob() {
        try {
            // The body carries the job id, the joined document ids, the user's email as bcc, the
            // typed subject and a fixed email body; an empty subject is sent as it is.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobids", jobIds);
            jsonObject.put("rcids", resumeIds);
            jsonObject.put("emailbcc", userEmail);
            jsonObject.put("emailsubject", subject);
            jsonObject.put("emailbody", "Here is my cover latter.");

            ApiHelper apiHelperNew = new ApiHelper();
            // The type "applyjob/" is what onCompleteListener matches to handle the result; any
            // exception while building or sending is only printed.
            apiHelperNew.callApi(context, "applyjob/", "applyjob/", jsonObject, this, true, 3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String responseCode, Object strResponse, String type) {
        // Handles both the signature list and the apply result, chosen by type; a response that is
        // not valid JSON gets a toast instead of either branch.
        try {
            if (AppUtils.isJSONValid(strResponse.toString())) {
                JSONObject jobject = new JSONObject(strResponse.toString());

                if (type.equalsIgnoreCase("myresumelist/")) {
                    JSONArray jArray = jobject.getJSONArray("sign");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object1 = jArray.getJSONObject(i);
                        // signature keeps the value of the last entry in the array; an empty array
                        // leaves it unchanged.
                        signature = object1.getString("signature");
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("addsignature_flag", object1.getString("addsignature_flag"));
                        values.put("signature", object1.getString("signature"));
                        listValues.add(values);
                    }

                } else if (type.equalsIgnoreCase("applyjob/")) {
                    responseMessage = jobject.optString("message");
                    // Only a "yes" code, in any letter case, records the job as applied; the
                    // dialog is shown either way with the server's message.
                    if (responseCode.equalsIgnoreCase("yes")) {
                        AppUtils.addJobIds(context, jobIds, "applied_ids");
                    }
                    // Launches marked isFromSwipe get the titled dialog with a positive button;
                    // all others get the plain dialog with a neutral OK button.
                    if (getIntent().getBooleanExtra("isFromSwipe", false)) {
                        showAlertDialogSuccess("JOB PORTAL", responseMessage, "OK");
                    } else {
                        showAlertDialogSuccess(context, responseMessage);
                    }
                }
            } else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }

            // This block runs after every response, valid JSON or not, unless a JSONException is
            // thrown first, so the job and user fields fill in once the first response arrives.
            signatureView.setText(signature);
            cityView.setText(jobCity);
            stateView.setText(jobState);
            // Firm id "0" gets the placeholder icon. Other values request a logo under the same
            // conditions as onCreate.
            if (firmId.equals("0")) {
                jobImage.setBackgroundResource(R.drawable.icon_company);
            } else if (!firmId.equals("") && !orgName.equals("Confidential")) {
                String jobUrl = "http://www.jobsite.example/images/central_image/employer_logo/" + firmId + ".gif";
                Picasso.with(EmailJobApplyScreen.this).load(jobUrl).resize(356, 356).into(jobImage);
            }
            userNameView.setText(userFullName);
            userCityView.setText(userCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        AppLog.LogE("Job_dashboardscreen", "onPositiveClick()");
        if (from == 0) {
            try {
                EmailJobApplyScreen.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNeutralClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    /**
     * The Context must be an Activity because it is cast for the isFinishing check; the dialog is
     * not shown when that activity is already finishing.
     */
    public void showAlertDialogSuccess(Context context, String message) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            // Closing routes by account state: FREE opens the subscription plan screen, EXPIRED
            // the renew screen, and any other state or missing user details goes back.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            alertDialog.dismiss();
                            if (userDetails != null && userDetails.getUserState() != null) {
                                if (userDetails.getUserState().equals("FREE")) {
                                    Intent intent = new Intent(EmailJobApplyScreen.this, SubscriptionPlanActivity.class);
                                    startActivity(intent);
                                } else if (userDetails.getUserState().equals("EXPIRED")) {
                                    Intent intent = new Intent(EmailJobApplyScreen.this, RenewSubscriptionPlanActivity.class);
                                    startActivity(intent);
                                } else {
                                    onBackPressed();
                                }

                            } else {
                                onBackPressed();
                            }
                        }
                    });
            if (!((Activity) context).isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the button is the only way out, and its press routes by account state
     * just like the other dialog; an empty title or message is left off.
     */
    public void showAlertDialogSuccess(String title, String msg, String positiveBtnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                if (userDetails != null && userDetails.getUserState() != null) {
                    if (userDetails.getUserState().equals("FREE")) {
                        Intent intent = new Intent(EmailJobApplyScreen.this, SubscriptionPlanActivity.class);
                        startActivity(intent);
                    } else if (userDetails.getUserState().equals("EXPIRED")) {
                        Intent intent = new Intent(EmailJobApplyScreen.this, RenewSubscriptionPlanActivity.class);
                        startActivity(intent);
                    } else {
                        onBackPressed();
                    }

                } else {
                    onBackPressed();
                }
            }
        });

        builder.setCancelable(false);
        AlertDialog weekDayDialog = builder.create();
        weekDayDialog.show();

    }
}
