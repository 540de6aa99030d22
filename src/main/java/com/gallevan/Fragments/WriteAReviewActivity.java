/*
 * Collects the first step of an employer review: an overall rating, a title, pros, cons, advice,
 * employment status and type, a year for former employees, and an e-mail address when the user is
 * not signed in. onCreate binds the views and listeners, and those listeners keep the latest
 * selections and word counts in fields, many of them static. Tapping NEXT copies the text into
 * static strings and checks the inputs in a fixed order. It then posts a JSON body through
 * ApiHelper with this activity as listener, and onCompleteListener opens WriteAReviewStep2 when
 * the reply's successadd is "1". The firm's name and id are read from static fields of
 * CompanyDetailActivity, so they must be set before this screen opens.
 */
package com.gallevan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the year spinner's selection listener, as a second text watcher on prosEdit, and as the
 * response listener for the submit call.
 */
public class WriteAReviewActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, TextWatcher, ResponseListener {

    TextView headerTitle,headerNextText,companyNameText;
    FrameLayout backLayout;
    LinearLayout submitLayout;
    LinearLayout yearLayout, emailLayout;
    RatingBar ratingBar;
    EditText reviewTitleEdit,prosEdit,consEdit,adviceEdit,emailEdit;
    PreferenceUtils preferenceUtils;

    /**
     * Index 0 is a placeholder, and submit rejects the spinner while it sits at position 0.
     */
    String[] employeeTypes = { "Select",  "Full Time",  "Part Time",  "Contract",  "Intern",  "Freelance" } ;
    Spinner employeeTypeSpinner;
    /**
     * Text of the chosen employment type, set by the spinner's anonymous listener and sent as
     * job_type.
     */
    public static String stringEmployeType;

    /**
     * Filled in onCreate from currentYear-70 to currentYear inclusive; for a current year Y that
     * is 71 strings, oldest first.
     */
    ArrayList<String> years = new ArrayList<String>();
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Text of the year picked in yearSpinner, set by onItemSelected.
     */
    public static String stringFormerType = "";
    Spinner yearSpinner;

    /**
     * Label of the checked status radio button, sent as employee_type; empty until a button is
     * checked.
     */
    public static String stringEmploreStatus = "";
    RadioGroup statusRadioGroup;

    private Context context;

    TextView infoText, overallRatingText,reviewTitleText, employmentStatusText , employmentTypeText, bestHintText,worstHintText, adviceHintText, employerText,emailLabel;
    RadioButton selectedStatusButton;
    ImageView firmImage;
    public String strResponse;
    public String response;
    public String message;
    public String count;
    public int responseCode = 0;


    /**
     * Kept up to date by the three anonymous watchers; each starts at 0, so submit fails the word
     * checks until the matching field has been edited.
     */
    int prosWordCount,consWordCount,adviceWordCount;

    /**
     * Filled from the "reviewid" key of a valid server reply.
     */
    public static String reviewID;
    public static String stringAdvice,stringEmail, stringReviewTitle, stringPros, stringCons;
    /**
     * Compared with "1" after each reply to decide whether to open the next step.
     */
    public static String successAdd;

    /**
     * An empty string means no rating was chosen; onCreate resets it because the static value
     * would otherwise carry over from an earlier visit and pass the required check.
     */
    public static  String ratingSting = "";

    /**
     * Keeps the activity itself as the Context used for the Toast in onCompleteListener.
     */
    public WriteAReviewActivity(){
        context = WriteAReviewActivity.this;
    }

    /**
     * Registered only on yearSpinner; it re-selects the reported position and stores that entry's
     * text.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        yearSpinner.setSelection(i);
        stringFormerType = (String) yearSpinner.getSelectedItem();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Registered on prosEdit besides its anonymous watcher. It reads both the pros and the cons
     * text, drops newlines without adding a space and splits on single whitespace characters, so
     * "a\nb" gives 1 piece and "a  b" gives 3, unlike the \\s+ counting used elsewhere.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        s.length();
        String stringPros  =  prosEdit.getText().toString().trim().replaceAll("\n", "");
        String stringCons1 =  consEdit.getText().toString().trim().replaceAll("\n", "");

        int prosNumWordsPros = stringPros.split("\\s").length;
        int prosNumWordsCons = stringCons1.split("\\s").length;

    }



    /**
     * Called by ApiHelper with the server reply; method_flag and error are not read here.
     */
    @Override
    public void onCompleteListener(String method_flag, Object response, String error)
    {


        try {
            successAdd = "";
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jsonObject = new JSONObject(response.toString());
                // getString throws JSONException when a key is missing; that is caught below, so
                // successAdd stays "" and the next step is not opened.
                String strSuccess = jsonObject.getString("success");
                  successAdd = jsonObject.getString("successadd");
                 reviewID = jsonObject.getString("reviewid");
            } else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
            // successAdd is static and is assigned only from valid JSON. It is cleared before each
            // response is read, so a response that is not valid JSON does not reuse an earlier value.
            if ("1".equals(successAdd))
            {
                // This activity is not finished, so back from step 2 returns here with the fields
                // still filled.
                Intent i= new Intent(WriteAReviewActivity.this, WriteAReviewStep2.class);
                startActivity(i);
            }

        }

        catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_review_step_1);


        companyNameText =(TextView) findViewById(R.id.companyname);
        companyNameText.setTypeface(AppUtils.custom_font_MontserratRegular);

        infoText = (TextView) findViewById(R.id.txtinfo);
        infoText.setTypeface(AppUtils.custom_font_MontserratRegular);


        overallRatingText = (TextView) findViewById(R.id.txtoverallrating);
        overallRatingText.setTypeface(AppUtils.custom_font_MontserratMedium);

        reviewTitleText = (TextView) findViewById(R.id.txtReviewTitle);
        reviewTitleText.setTypeface(AppUtils.custom_font_MontserratMedium);

        // Reads the firm name from a static field of CompanyDetailActivity.
        companyNameText.setText("Write review of " + CompanyDetailActivity.companyname);

        preferenceUtils = new PreferenceUtils(this);
        firmImage = (ImageView) findViewById(R.id.firmimage);
        // The logo URL ends in the firm id plus ".gif", so a changed id changes which image loads.
        String imageUrl = "http://www.employer-logos.example/images/central_image/employer_logo/" + CompanyDetailActivity.companyid + ".gif";
        // Picasso loads the image in the background and scales it to 356x356 before showing it in
        // firmImage.
        Picasso.with(this).load(imageUrl).resize(356, 356).into(firmImage);

        ratingBar =(RatingBar) findViewById(R.id.ratingBar1);
        // Tints the stars with the given blue, drawing over their existing pixels.
        ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);
        float rating = ratingBar.getRating();
        // Cleared on every create so that only a rating chosen on this screen counts.
        ratingSting = "";

        reviewTitleEdit = findViewById(R.id.editReviewTitle);
        reviewTitleEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

        bestHintText = findViewById(R.id.txtbest20);
        bestHintText.setTypeface(AppUtils.custom_font_MontserratMedium);

        worstHintText = findViewById(R.id.txtworst20);
        worstHintText.setTypeface(AppUtils.custom_font_MontserratMedium);

        adviceHintText = findViewById(R.id.txtadvice20);
        adviceHintText.setTypeface(AppUtils.custom_font_MontserratMedium);

        employmentTypeText = findViewById(R.id.txtemptype);
        employmentTypeText.setTypeface(AppUtils.custom_font_MontserratMedium);

        employmentStatusText = findViewById(R.id.txtempstatus);
        employmentStatusText.setTypeface(AppUtils.custom_font_MontserratMedium);

        employerText = findViewById(R.id.txtemployer);
        employerText.setTypeface(AppUtils.custom_font_MontserratMedium);

        prosEdit = findViewById(R.id.editPros);
        prosEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

        consEdit = findViewById(R.id.editCons);
        consEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

        adviceEdit = findViewById(R.id.editAdvice);
        adviceEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

        emailEdit = findViewById(R.id.editEmial);
        emailEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

        emailLayout = (LinearLayout) findViewById(R.id.editemaillenear);

        emailLabel = (TextView) findViewById(R.id.textemail);
        emailLabel.setTypeface(AppUtils.custom_font_MontserratMedium);


        // A signed-in user does not need to enter an e-mail address
        if (preferenceUtils.getString("useronKey").equals("on")){
            // Hiding the whole row and its children means the address field cannot be filled in;
            // the NEXT handler then sets stringEmail to null.
            emailLayout.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);

        }

        prosEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                // Splits the trimmed text on runs of whitespace, so the count is the number of
                // words. Empty text still counts as 1.
                // For example, "a  b" gives 2.
                String[] words = s.toString().trim().split("\\s+");
               prosWordCount =  words.length;

            }
            public void  beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        consEdit.addTextChangedListener(new TextWatcher(){
            // Same counting as the pros watcher: trimmed text split on runs of whitespace.
            public void afterTextChanged(Editable s) {
                String[] words = s.toString().trim().split("\\s+");
                consWordCount =  words.length;
            }
            public void  beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });


        adviceEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                // Same counting again; empty advice counts as 1 word, which still fails the
                // 21-word check.
                String[] words = s.toString().trim().split("\\s+");
                adviceWordCount =  words.length;
            }
            public void  beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });



        // Shown only while the checked status label is exactly "Former employee".
        yearLayout = (LinearLayout) findViewById(R.id.yearofemployeer);

        // Adds this activity as a second watcher on prosEdit, alongside the anonymous one above.
        prosEdit.addTextChangedListener(this);

        statusRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Starts with no status checked; the group reports a checked id of -1 in that state.
        statusRadioGroup.clearCheck();
        statusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                selectedStatusButton = checkedRadioButton;

                // Guards against the -1 id and the null button that findViewById returns for it.
                if (selectedStatusButton != null && checkedId > -1) {
                    stringEmploreStatus = selectedStatusButton.getText().toString();
                    // Matches the button's visible label, so editing that label in the layout
                    // changes when the year row appears.
                    if (stringEmploreStatus.equals("Former employee")){
                        yearLayout.setVisibility(View.VISIBLE);
                    } else {
                        yearLayout.setVisibility(View.GONE);
                    }

                }

            }
        });

        employeeTypeSpinner = (Spinner)findViewById(R.id.spinner1);
        // Backed by the employeeTypes array, so positions line up with its entries, with 0 being
        // "Select".
        ArrayAdapter<String>adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, employeeTypes);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        employeeTypeSpinner.setPrompt("Select");
        employeeTypeSpinner.setAdapter(adapter1);
        employeeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-selects the reported position and then reads its text from the spinner.
                employeeTypeSpinner.setSelection(i);
                stringEmployeType = (String) employeeTypeSpinner.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Years offered for former employees: the last 70 years up to the current one
        for (int i = currentYear-70; i<=currentYear; i++)
        {
            years.add(Integer.toString(i));

        }

        // The list runs oldest first, so the spinner starts on currentYear-70 until the user picks
        // a year.
        yearSpinner = (Spinner) findViewById(R.id.spinner2);
        yearSpinner.setPrompt("Select a year");
        ArrayAdapter<String>adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setPrompt("Select a year");
        yearSpinner.setAdapter(adapter2);
        yearSpinner.setOnItemSelectedListener(this);


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                AppLog.LogD("Rating", "your selected value is :" + rating);
                // Stores the value as text, for example 3.5 becomes "3.5"; any value set here,
                // including "0.0", is non-empty and passes the rating check.
                ratingSting = String.valueOf(rating);
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though several text fields
        // are shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Review a Law Firm");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        backLayout = (FrameLayout) findViewById(R.id.linear_go);

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes this step without sending anything.
                WriteAReviewActivity.this.finish();
            }
        });

        // Reuses the shared header's hotlist button as the NEXT action.
        submitLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
        submitLayout.setVisibility(View.VISIBLE);
        headerNextText = (TextView) findViewById(R.id.header_txthotlist);
        headerNextText.setTypeface(AppUtils.custom_font_MontserratRegular);
        headerNextText.setVisibility(View.VISIBLE);
        headerNextText.setText("NEXT");
        headerNextText.setPadding(5, 5, 5, 5);
        // Passing a null typeface with BOLD swaps the Montserrat face set above for the default
        // bold face.
        headerNextText.setTypeface(null, Typeface.BOLD);

        submitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Copies the raw text into static fields; only the word counts come from the
                // watchers.
                stringReviewTitle = reviewTitleEdit.getText().toString();
                stringPros = prosEdit.getText().toString();
                stringCons = consEdit.getText().toString();
                stringAdvice = adviceEdit.getText().toString();

                // For a signed-in user, stringEmail is cleared so no earlier address is sent.
                if (!preferenceUtils.getString("useronKey").equals("on")) {
                    // Read only when the user is not signed in, matching the hidden fields in
                    // onCreate.
                    stringEmail = emailEdit.getText().toString();
                } else {
                    stringEmail = null;
                }



                // Checks run as rating, title, pros, cons, advice, then employment type; the first
                // one that fails shows a single dialog and stops the submit.
                if (ratingSting.equals(""))
                {
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Your overall rating is a required field.", Boolean.FALSE);
                    return;
                }

                else if (stringReviewTitle.equals("")){
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Review title is a required field.", Boolean.FALSE);
                    return;
                }

                else if (prosWordCount < 21){
                    // A count below 21 fails, so at least 21 words are needed.
                    // This check reads the count kept by the prosEdit watcher, not the text
                    // captured on click.
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Best of the firm should be more then 20 words.", Boolean.FALSE);
                    return;
                }

                else if (consWordCount < 21){
                    // The same 21-word minimum applies to the cons text, using consWordCount.
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Worst of the firm should be more then 20 words.", Boolean.FALSE);
                    return;
                }

                else if (adviceWordCount < 21){
                    // The same 21-word minimum applies to the advice text, using adviceWordCount.
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Advice to management should be more then 20 words.", Boolean.FALSE);
                    return;
                }

                else if (employeeTypeSpinner.getSelectedItemPosition() == 0){
                    // Position 0 is the "Select" placeholder from employeeTypes.
                    Constants.showAlertDialog(WriteAReviewActivity.this, "Please select your employment type.", Boolean.FALSE);
                    return;
                }


                else {
                    try {
                        JSONObject object = new JSONObject();
                        // An empty reviewid is sent with every submit from this screen.
                        object.put("reviewid", "");
                        // With org.json, putting a null value removes the key, so for a signed-in
                        // user the body has no email field.
                        object.put("email", stringEmail);
                        object.put("firmid", CompanyDetailActivity.companyid);
                        object.put("overall_rating", ratingSting);
                        object.put("review_title", stringReviewTitle);
                        object.put("pros", stringPros);
                        object.put("cons", stringCons);
                        object.put("advice_to_management", stringAdvice);
                        object.put("employee_type", stringEmploreStatus);
                        object.put("job_type", stringEmployeType);
                        // Passes this activity as both context and listener, so the reply comes
                        // back through onCompleteListener.
                        new ApiHelper().callApi(WriteAReviewActivity.this, "write-a-review/", "write-a-review/", object, WriteAReviewActivity.this, true, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }




            }
        });



    }
}
