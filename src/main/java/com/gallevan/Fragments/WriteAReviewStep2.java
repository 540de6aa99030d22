/*
 * Second screen of a review form: it collects five star ratings, three radio-button answers, a job
 * title, a city and a length of employment, and posts them as one JSON object through ApiHelper
 * when the header's SUBMIT area is tapped. Listeners wired in onCreate copy each choice into
 * static String fields as it changes, and submitReview reads those fields plus the two text fields
 * at submit time. The server's reply is handled in onCompleteListener, which opens
 * CompanyDetailActivity when the success flag is "Yes" and otherwise shows a toast. Two inner
 * adapters feed the job-title and city fields with suggestions, each building its own HTTP client
 * per lookup and filling a list from the server's "result" array.
 */
package com.gallevan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.PersistentCookieStore;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.Utils.UserApi;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own spinner listener (onItemSelected) and its own ResponseListener, so
 * passing this to ApiHelper routes the submit reply back to onCompleteListener below.
 */
public class WriteAReviewStep2 extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ResponseListener  {

    TextView txtCareerOpportunities, txtCompentation, txtLifeWork, txtSeniorManagement, txtCulture, txtBusinessOutlook, txtRecofirm, txtApproveCEO, txtLawfirmoverview,len_emp_txt,
            txt_work_loc, txt_aboutyou, titleFirm_txt, companyname_title;
    /**
     * The bar names do not match their roles: campusLifeRatingBar is bound to career
     * opportunities, environmentRatingBar to compensation, likelihoodToRecommendRatingBar to
     * work-life balance, likelihoodToSiteFriendRatingBar to senior management and
     * yourChanceOfGettingRatingBar to culture.
     */
    RatingBar campusLifeRatingBar, environmentRatingBar, likelihoodToRecommendRatingBar, likelihoodToSiteFriendRatingBar, yourChanceOfGettingRatingBar;
    /**
     * In order, these hold the approve-CEO, recommend-to-friend and six-month business outlook
     * answers; each group's checked button text is what gets submitted.
     */
    RadioGroup approverejectgroup, recomendedgroup, outlookgroup;
    FrameLayout go_tohome;
    LinearLayout submitwork_layoutinkedin;
    TextView txter_hotlist;
    TextView headerTitle;
    DelayAutoCompleteTextView bookTitle, bookCity;
    /**
     * Static, so a value from an earlier visit survives into the next instance; onCreate only
     * fills them when they are still null.
     */
    public static String keyword,where;
    /**
     * Written by the response callbacks of both suggestion adapters, since they are inner classes
     * sharing this activity instance.
     */
    public int responseCode = 0;
    public String message, response, strResponse,count;
    List<String> suggestions;
  /**
   * Both are overwritten on every parsed submit reply; only success decides what happens next.
   */
  public static String success,successAdd;
  /**
   * These are static; onCreate clears the ratings so each visit starts blank. reviewID here is
   * filled from the server reply, not from the id that gets submitted.
   */
  public static   String reviewID,ratingStingCompensation,ratingStingwork,ratingStingSenior,ratingStingculture,ratingStingCareerOpportunities;
    /**
     * Kept as a field so the anonymous listeners and callbacks can reach the activity for toasts
     * and API calls.
     */
    private Context activityContext = this;
    Spinner spinner;

    /**
     * Spinner entries in display order; the chosen string itself, not its index, is what gets
     * submitted as length_of_employment.
     */
    String[] unclist = {"Less than a year", "1-2 years", "3-4 years", "5-7 years", "8-10 years", "10+ years"};
    /**
     * Static fields read at submit time; only the approve-CEO, recommend and outlook values are
     * reset in onCreate, so the others keep their last assigned values across instances.
     */
    public static String stringLength,stringEmploreStatus,stringEmployeType,stringAproveCeoStatus,stringRecomended,stringOutlook;

    /**
     * Builds the whole request from current field values at the moment Submit is tapped, then
     * hands it to ApiHelper; nothing is validated first, so unanswered questions go out as empty
     * or missing keys.
     */
    private void submitReview()
    {
        try
        {
            JSONObject object = new JSONObject();
            // WriteAReviewActivity.reviewID is read at tap time, so whatever that static holds
            // when Submit is pressed becomes the request's reviewid.
            object.put("reviewid", WriteAReviewActivity.reviewID);
            // These keys are always sent as empty strings from this screen; only the step-2
            // answers carry real values.
            object.put("email", "");
            object.put("firmid", "");
            object.put("overall_rating", "");
            object.put("companyname","");
            object.put("review_title","");
            object.put("pros", "");
            object.put("cons", "");
            object.put("advice_to_management","");
            // With org.json, put with a null value removes the key, so a rating bar the user never
            // touched (still null after onCreate) is left out of the request entirely rather than
            // sent as null.
            object.put("career_opportunities",ratingStingCareerOpportunities);
            object.put("compensation_benefits",ratingStingCompensation);
            object.put("work_life_balance", ratingStingwork);
            object.put("senior_management", ratingStingSenior);
            object.put("culture_values", ratingStingculture);
            // These three are the visible texts of the checked radio buttons, or absent from the
            // JSON when no button in that group was checked since onCreate.
            object.put("approve_ceo", stringAproveCeoStatus);
            object.put("recommend_to_friend", stringRecomended);
            object.put("business_outlook_6month", stringOutlook);
            object.put("employee_type", stringEmploreStatus);
            object.put("last_year_at_employer", "");
            object.put("job_type", stringEmployeType);
            // The field text is sent, so typed text counts even when no suggestion was picked.
            object.put("job_title", bookTitle.getText().toString());
            object.put("city", bookCity.getText().toString());
            // Null until the spinner reports a selection, in which case the key is omitted like
            // the untouched ratings.
            object.put("length_of_employment",stringLength);

            ApiHelper apiHelper = new ApiHelper();
            // The activity itself is passed as the listener argument; onCompleteListener is the
            // ResponseListener method it implements for this reply.
            apiHelper.callApi(activityContext,"write-a-review/","write-a-review/",object,this,true,3);

        }
        catch (Exception e)
        {
            // A failure here is only logged; the user gets no toast, and the screen stays as it
            // is.
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSON text with success, successadd and reviewid keys. Any reply that fails
     * AppUtils.isJSONValid, or whose success is not exactly "Yes", ends in the same generic error
     * toast.
     */
    @Override
    public void onCompleteListener(String strExtra, Object object, String successerror)
    {
        try {
            Toast toast = null;
            // Checked first so that a non-JSON reply such as an HTML error page takes the toast
            // branch instead of throwing from the JSONObject constructor.
            if (AppUtils.isJSONValid(object.toString())) {
                JSONObject jsonObject = new JSONObject(object.toString());
                // getString throws JSONException if any of these three keys is missing. That path
                // logs the error and shows the error toast.
                success = jsonObject.getString("success");
                successAdd = jsonObject.getString("successadd");
                reviewID = jsonObject.getString("reviewid");
                // The comparison is case-sensitive: "yes" or "YES" falls into the error branch.
                if (success.equals("Yes"))
                {
                    // Title and id come from CompanyDetailActivity's static fields, so the company
                    // page reopens for the company that was being reviewed; NOS_REVIEWS is fixed
                    // at "0" and NOS_RATING at an empty string.
                    Intent intent = new Intent(this,CompanyDetailActivity.class);
                    intent.putExtra("COMPANY_TITLE", CompanyDetailActivity.companyname);
                    intent.putExtra("COMPANY_ID", CompanyDetailActivity.companyid);
                    intent.putExtra("NOS_REVIEWS", "0");
                    intent.putExtra("NOS_RATING", "");
                    intent.putExtra("lawfirmprofileurl","");
                    // This activity is not finished here, so it stays on the back stack behind the
                    // reopened company page.
                    startActivity(intent);
                }
                else
                {
                    // Reached when the reply parsed but success was anything other than "Yes", for
                    // example "No".
                    toast = Toast.makeText(activityContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG);
                    toast.show();
                }

            } else {
                toast = Toast.makeText(activityContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG);
                toast.show();

            }
        }
            catch (JSONException e) {
            e.printStackTrace();
            // Also reached when one of the three keys is missing, since getString throws for an
            // absent key.
            Toast.makeText(activityContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wires every input to its static field, sets fonts and header, and attaches the Submit
     * handler; the static resets come before any listener is attached, so no stale rating or
     * answer is kept.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_a_review_step2);
        // The bars and radio groups start blank, so no earlier review's choices are sent.
        ratingStingCareerOpportunities = ratingStingCompensation = ratingStingwork = ratingStingSenior = ratingStingculture = null;
        stringAproveCeoStatus = stringRecomended = stringOutlook = null;
        // Keeps the soft keyboard closed on entry, even though the autocomplete fields could
        // otherwise take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        companyname_title = (TextView)findViewById(R.id.companyname);
        companyname_title.setTypeface(AppUtils.custom_font_MontserratRegular);
        // If CompanyDetailActivity.companyname is null, string concatenation shows the text "null"
        // at the end of this sentence.
        companyname_title.setText("Please tell us more about working at "+CompanyDetailActivity.companyname);

        //rating on Career Opportunities
        campusLifeRatingBar = (RatingBar) findViewById(R.id.ratingBarCareerOpportunities);
        // SRC_ATOP tints the star drawable blue while keeping its shape; the same tint is applied
        // to all five bars.
        Drawable stars0 = campusLifeRatingBar.getProgressDrawable();
        stars0.setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

    //ratingbar compensation
        environmentRatingBar = (RatingBar) findViewById(R.id.ratingBarCompensation);
        Drawable stars3 = environmentRatingBar.getProgressDrawable();
        stars3.setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

        //rating on work-life balance
        likelihoodToRecommendRatingBar = (RatingBar) findViewById(R.id.ratingBarwork);
        Drawable stars1 = likelihoodToRecommendRatingBar.getProgressDrawable();
        stars1.setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

    //rating on senior managment
        likelihoodToSiteFriendRatingBar = (RatingBar) findViewById(R.id.ratingBarSenior);
        Drawable stars2 = likelihoodToSiteFriendRatingBar.getProgressDrawable();
        stars2.setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

        //rating on culture and value
        yourChanceOfGettingRatingBar = (RatingBar) findViewById(R.id.ratingBarculture);
        Drawable stars = yourChanceOfGettingRatingBar.getProgressDrawable();
        stars.setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);


        // Each label gets the regular Montserrat typeface; the about-you heading below is the only
        // one set to the medium weight.
        txtCareerOpportunities = (TextView)findViewById(R.id.txtCareerOpportunities);
        txtCareerOpportunities.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtCompentation = (TextView)findViewById(R.id.txtbenefits);
        txtCompentation.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtLifeWork = (TextView)findViewById(R.id.txtlifebalance);
        txtLifeWork.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtSeniorManagement = (TextView)findViewById(R.id.txtseniormanagement);
        txtSeniorManagement.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtCulture = (TextView)findViewById(R.id.txtculture);
        txtCulture.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtLawfirmoverview = (TextView)findViewById(R.id.txtlawfirmoverview);
        txtLawfirmoverview.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtApproveCEO = (TextView)findViewById(R.id.txtceo);
        txtApproveCEO.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtBusinessOutlook = (TextView)findViewById(R.id.txtbusinessoutlook);
        txtBusinessOutlook.setTypeface(AppUtils.custom_font_MontserratRegular);

        txtRecofirm = (TextView)findViewById(R.id.txtrecofirm);
        txtRecofirm.setTypeface(AppUtils.custom_font_MontserratRegular);




        len_emp_txt = (TextView)findViewById(R.id.txtlengthemp);
        len_emp_txt.setTypeface(AppUtils.custom_font_MontserratRegular);

        txt_work_loc = (TextView)findViewById(R.id.txtworkplacelocation);
        txt_work_loc.setTypeface(AppUtils.custom_font_MontserratRegular);

        titleFirm_txt = (TextView)findViewById(R.id.txttitlefirm);
        titleFirm_txt.setTypeface(AppUtils.custom_font_MontserratRegular);

        txt_aboutyou = (TextView)findViewById(R.id.txtaboutyou);
        // AppUtils fonts are static and read here; they need to be loaded before this activity
        // starts or setTypeface receives whatever value they hold at that time.
        txt_aboutyou.setTypeface(AppUtils.custom_font_MontserratMedium);

        // Each bar listener converts the float rating with String.valueOf, so 3.5f is sent as
        // "3.5" and 4f as "4.0"; dragging back to zero stores "0.0", which is then sent rather
        // than omitted.
        campusLifeRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                AppLog.LogD("Rating","your selected value is :" +v);
                ratingStingCareerOpportunities = String.valueOf(v);
            }
        });

        environmentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                AppLog.LogD("Rating","your selected value is :" +v);
                ratingStingCompensation = String.valueOf(v);
            }
        });

        likelihoodToRecommendRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                AppLog.LogD("Rating","your selected value is :" +v);
                ratingStingwork = String.valueOf(v);
            }
        });

        likelihoodToSiteFriendRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                AppLog.LogD("Rating","your selected value is :" +v);
                ratingStingSenior = String.valueOf(v);
            }
        });

        yourChanceOfGettingRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                AppLog.LogD("Rating","your selected value is :" +v);
                ratingStingculture = String.valueOf(v);
            }
        });

        //to get value of radioButton
        approverejectgroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // Cleared before the listener is attached, so clearing does not itself write anything into
        // stringAproveCeoStatus.
        approverejectgroup.clearCheck();
        approverejectgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // clearCheck reports checkedId -1, and findViewById can return null for an id
                // outside the group; the guard ignores both so the stored answer is only replaced
                // by a real button's text.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (null != checkedRadioButton && checkedId > -1) {

                    stringAproveCeoStatus = checkedRadioButton.getText().toString();


                }

            }
        });

        //to get value of recomendGroup
        recomendedgroup = (RadioGroup) findViewById(R.id.radioGroup2);
        recomendedgroup.clearCheck();

        recomendedgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (null != checkedRadioButton && checkedId > -1) {

                    stringRecomended = checkedRadioButton.getText().toString();

                }
            }
        });

        //to get value of outlook group
        outlookgroup = (RadioGroup) findViewById(R.id.radioGroup3);
        outlookgroup.clearCheck();

        outlookgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (null != checkedRadioButton && checkedId > -1) {

                    stringOutlook = checkedRadioButton.getText().toString();

                }
            }
        });

        bookTitle = (DelayAutoCompleteTextView) findViewById(R.id.et_book_title);
        bookTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        // A threshold of 1 means a single typed character is enough to start a job-title lookup.
        bookTitle.setThreshold(1);
        // The job-title field uses the "what" adapter, while the city field below uses
        // BookAutoCompleteAdapter.
        bookTitle.setAdapter(new BookWhatAutoCompleteAdapter(this)); // 'this' is Activity instance

        // DelayAutoCompleteTextView is given its own progress bar here; the city field gets a
        // separate one so the two lookups show independently.
        bookTitle.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        int pixelsWidth = getResources().getDisplayMetrics().widthPixels;
        // Sizes the drop-down to the full screen width in pixels so long suggestions are not cut
        // short.
        bookTitle.setDropDownWidth(pixelsWidth);
        bookTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //here we can't get data from the view, so we use adapter
                keyword = adapterView.getItemAtPosition(position).toString();
                // keyword ends up holding the field's text after the pick rather than the raw
                // adapter item; the line above has no lasting effect on it.
                keyword = bookTitle.getText().toString();

            }
        });

        // The city field mirrors the title setup, but with a threshold of 2 below, so a city
        // lookup waits for two characters.
        bookCity = (DelayAutoCompleteTextView) findViewById(R.id.et_book_city);
        bookCity.setTypeface(AppUtils.custom_font_MontserratRegular);
        bookCity.setThreshold(2);
        bookCity.setAdapter(new BookAutoCompleteAdapter(this)); // 'this' is Activity instance

        bookCity.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator_city));

        // Stores the chosen suggestion in the static where field; typing without picking leaves
        // where unchanged.
        bookCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //here we can't get data from the view, so we use adapter
                where = adapterView.getItemAtPosition(position).toString();
            }
        });
        pixelsWidth = getResources().getDisplayMetrics().widthPixels;
        bookCity.setDropDownWidth(pixelsWidth);

        // Only fills keyword and where when they are still null, so an empty field gives "" and a
        // value from an earlier visit is kept as is.
        if(keyword == null)
        {
            if(!bookTitle.getText().toString().equals(""))
                keyword = bookTitle.getText().toString();
            else
                keyword = "";
        }
        if(where == null)
        {
            if(!bookCity.getText().toString().equals(""))
                where = bookCity.getText().toString();
            else
                where = "";
        }

        // The spinner shows unclist with the platform's standard item and drop-down layouts; this
        // activity receives its selection events.
        spinner = (Spinner) findViewById(R.id.spinner1);

        // Spinner Drop down elements
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, unclist);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setPrompt("Select");
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);


        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("Review a Law Firm");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        go_tohome = (FrameLayout) findViewById(R.id.linear_go);
        // The header's back area just finishes this activity; anything entered here is not saved
        // except through the static fields.
        go_tohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitwork_layoutinkedin = (LinearLayout) findViewById(R.id.linear_hotlist);
        // The header's right-hand area is reused as the SUBMIT button for this screen.
        submitwork_layoutinkedin.setVisibility(View.VISIBLE);
        txter_hotlist = (TextView) findViewById(R.id.header_txthotlist);
        txter_hotlist.setText("SUBMIT");
        txter_hotlist.setPadding(5,5,5,5);
        txter_hotlist.setVisibility(View.VISIBLE);
        txter_hotlist.setTypeface(AppUtils.custom_font_MontserratRegular);
        submitwork_layoutinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; nothing prevents repeated taps from sending the
                // review more than once.
                submitReview();
            }
        });

    }

    /**
     * Left empty, so stringLength keeps its last value when the spinner reports nothing selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Reads the selected item's string from the spinner; for position 2, for example, stringLength
     * becomes "3-4 years".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        spinner.setSelection(position);
        stringLength = (String) spinner.getSelectedItem();
    }

    /**
     * Supplies city suggestions to bookCity: the filter calls apiCallingfindCity with the typed
     * text, and publishResults swaps the resulting names into results for getView to draw.
     */
    public class BookAutoCompleteAdapter extends BaseAdapter implements Filterable {
        /**
         * Replaced as a whole by publishResults whenever a lookup returns at least one name;
         * starts empty, so getCount is 0 until then.
         */
        private List<String> results = new ArrayList<String>();

        private Context context;

        public BookAutoCompleteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return results.size();
        }
        /**
         * Builds a fresh HTTP client and Retrofit service on every call, posts the typed city
         * name, and returns a list that the response callback fills; what it contains at return
         * time depends on when AppUtils.execute runs that callback.
         */
        public List<String> apiCallingfindCity(final Context context, String cityname) {
            final List<String> suggestions = new ArrayList<String>();
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies for every lookup.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Cookies are read from and written to PersistentCookieStore, so lookups carry the
            // same session cookies as the rest of the app's requests through that store.
            CookieManager cookieManager = new CookieManager(
                    new PersistentCookieStore(context),
                    CookiePolicy.ACCEPT_ALL);

            // Connect and read timeouts are 120 seconds each, and the network interceptor adds a
            // JSON Content-Type header to every request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request newRequest = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json")
                                    .build();


                            return chain.proceed(newRequest);
                        }
                    })
                    .build();

            // The service is built against the server's base path; getlocationdetails supplies the
            // endpoint path relative to it.
            final UserApi api = new Retrofit.Builder()
                    .baseUrl("https://srvr140.example/slim/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserApi.class);


            MediaType JSON = MediaType.parse("application/json");

            JSONObject jsonObject = new JSONObject();
            try {
                // The body always asks for up to "100" records with a fixed country value, and
                // location carries whatever the user has typed.
                jsonObject.put("country", "277");
                jsonObject.put("location", cityname);
                jsonObject.put("totalrecord","100");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<JsonObject> call = api.getlocationdetails((RequestBody) RequestBody.create(JSON, jsonObject.toString()));
            AppUtils.execute(call, new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    AppLog.LogE( "onFailure ",  "" + t.fillInStackTrace());
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        AppLog.LogE( "onResponse ", "" + response.body());
                        response.body().toString();
                        response.message();
                        // Stores the HTTP status in the activity's shared responseCode field,
                        // where the other adapter's callback writes too.
                        responseCode = response.code();
                        try {
                            // If the body is null or lacks a "result" array, the inner catch logs
                            // the exception and the list stays as it was.
                            JSONArray jsonArray = new JSONObject(response.body().toString()).getJSONArray("result");

                            // Clearing before adding means a reply replaces, rather than appends
                            // to, any names already in this call's list.
                            suggestions.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Each array element is an object and only its "name" string is
                                // shown; an element without "name" stops the loop at that point,
                                // keeping the names already added.
                                String str = obj.getString("name");
                                suggestions.add(str);
                                if (suggestions.isEmpty()) {
                                    suggestions.add(str);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        AppLog.LogE("Exception ", e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            // The same list object that the callback fills is returned, and performFiltering reads
            // its size for the filter count.
            return suggestions;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each getFilter call; performFiltering runs on the filter's
            // worker thread and publishResults on the UI thread.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves the results empty with count 0, which
                    // publishResults treats as no values.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        List<String> books = apiCallingfindCity(context, constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = books;
                        filterResults.count = books.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty lookup keeps the previous suggestions and only invalidates the
                    // drop-down, so the old list is not wiped out.
                    if (results != null && results.count > 0) {
                        // Values are available.
                        BookAutoCompleteAdapter.this.results = (List<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        // No values available, do not change the ListView.
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @Override
        public String getItem(int position) {
            // Plain string items, so the text field's conversion of a picked item gives the same
            // text the row displays.
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the strings have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View line = convertView;
            // Reuses a recycled row when the list offers one, and inflates the two-line drop-down
            // layout only otherwise; only text1 is filled.
            if (line == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                line = inflater.inflate(R.layout.simple_dropdown_item_2line,
                        parent, false);
            }
            TextView text1 = (TextView) line.findViewById(R.id.text1);

            text1.setText(getItem(position).toString());

            return line;
        }
    }

    /**
     * Same structure as BookAutoCompleteAdapter but feeds bookTitle with job-title suggestions,
     * calling getwhatparam and reading plain strings instead of objects.
     */
    public class BookWhatAutoCompleteAdapter extends BaseAdapter implements Filterable {
        private List<String> results = new ArrayList<String>();

        private Context context;

        public BookWhatAutoCompleteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        /**
         * Posts the typed title as the single "what" key and returns a list filled by the response
         * callback, with the same timing dependence on AppUtils.execute as the city lookup.
         */
        public List<String> apiCallingfindBooks(final Context context, String jobTittle) {
            final List<String> suggestions = new ArrayList<String>();
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            CookieManager cookieManager = new CookieManager(
                    new PersistentCookieStore(context),
                    CookiePolicy.ACCEPT_ALL);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request newRequest = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/json")
                                    .build();


                            return chain.proceed(newRequest);
                        }
                    })
                    .build();

            final UserApi api = new Retrofit.Builder()
                    .baseUrl("https://srvr140.example/slim/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserApi.class);


            MediaType JSON = MediaType.parse("application/json");

            JSONObject jsonObject = new JSONObject();
            try {
                // Unlike the city request, no country or record limit is sent; the server decides
                // how many titles come back.
                jsonObject.put("what", jobTittle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<JsonObject> call = api.getwhatparam((RequestBody) RequestBody.create(JSON, jsonObject.toString()));
            AppUtils.execute(call, new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    AppLog.LogE( "onFailure ",  "" + t.fillInStackTrace());
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        AppLog.LogE( "onResponse ", "" + response.body());
                        response.body().toString();
                        response.message();
                        responseCode = response.code();
                        try {
                            JSONArray jsonArray = new JSONObject(response.body().toString()).getJSONArray("result");

                            suggestions.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Here the "result" array holds strings directly, so each element
                                // is added as is; a non-string element is turned into its string
                                // form by getString.
                                String str = jsonArray.getString(i);
                                suggestions.add(str);
                                if (suggestions.isEmpty()) {
                                    suggestions.add(str);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        AppLog.LogE("Exception ", e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            return suggestions;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Typing one character is enough to reach this, because bookTitle's threshold
                    // is 1.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        List<String> books = apiCallingfindBooks(context, constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = books;
                        filterResults.count = books.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // As with cities, an empty reply keeps the previous title suggestions in
                    // place.
                    if (results != null && results.count > 0) {
                        // Values are available.
                        BookWhatAutoCompleteAdapter.this.results = (List<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        // No values available, do not change the ListView.
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @Override
        public String getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View line = convertView;
            if (line == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Uses the same two-line row layout as the city adapter; only the first text line
                // is set.
                line = inflater.inflate(R.layout.simple_dropdown_item_2line,
                        parent, false);
            }
            TextView text1 = (TextView) line.findViewById(R.id.text1);

            text1.setText(getItem(position).toString());

            return line;
        }
    }

}
