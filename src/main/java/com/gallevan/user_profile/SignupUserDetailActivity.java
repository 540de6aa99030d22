/*
 * Collects a new user's profile after sign-up (user type, law school, graduation date, practice
 * areas, employer and staff choices, a preferred city, and regions with radii) and posts it to
 * userprofileupdate/. ApiHelper replies for the parameter list, the law schools and the submit all
 * return through onCompleteListener, which branches on the type string. Practice-area lists are
 * shared with the primary and secondary picker screens through static fields. The parameter reply
 * resets and seeds those fields, and submitProfile reads them. The city and region fields query
 * getlocationdetails/ through filterable adapters. Their first row starts a permission check, a
 * last-location lookup and an address service whose receivers fill the fields.
 */
package com.gallevan.user_profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.ModelEmployerType;
import com.gallevan.Model.ModelLocation;
import com.gallevan.Model.SchoolName;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.PersistentCookieStore;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.Utils.UserApi;
import com.gallevan.adapter.RecycleGridAdapter;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.FetchAddressIntentService;
import com.gallevan.lawcrossing.GetCountryListActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.UploadResumeScreen;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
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
 * Implements View.OnClickListener for the views wired in init, and ResponseListener so that
 * ApiHelper can deliver replies to onCompleteListener. Every ApiHelper call here passes this
 * activity as the listener.
 */
public class SignupUserDetailActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    TextView skipButton, submitButton;
    RadioGroup radioGroup;
    FrameLayout goLayout;
    Spinner monthSpinner, yearSpinner,regionMilesSpinner ,  milesSpinner, experienceSpinner;
    Button primaryPracticeButton, secondaryPracticeButton;
    AutoCompleteTextView schoolAutoComplete, regionAutoComplete;
    DelayAutoCompleteTextView locationAutoComplete;
    TextView titleText;
    /**
     * The lawschools/ reply fills these two lists together and in the same order. schools keeps
     * the id and the name, and schoolNames backs the school dropdown. The position a user selects
     * is used as an index into schools to get schoolId.
     */
    ArrayList<SchoolName> schools = new ArrayList<>();
    ArrayList<String> schoolNames = new ArrayList<>();
    /**
     * The month and year spinner listeners set these to the shown text. They stay empty until a
     * spinner reports a selection. Only selectedYear is sent, as profilegraduate.
     */
    String selectedYear = "", selectedMonth = "";
    /**
     * selectedChipNames holds the id of each region chip added by addChip, in the order they were
     * added, and is joined into regionIds on submit. selectedChipIds holds the same ids and is
     * kept in step when a chip is closed.
     */
    ArrayList<String> selectedChipNames = new ArrayList<>();
    ArrayList<String> selectedChipIds = new ArrayList<>();
    String schoolId = "";
    String experience = "";
    String userType = "";
    String md5ActivationId;
    private Context context = this;
    ArrayList<ModelEmployerType> employerTypes = new ArrayList<>();
    ArrayList<ModelEmployerType> legalStaffPositions = new ArrayList<>();
    ArrayList<ModelEmployerType> nonLegalDepartments = new ArrayList<>();
    RecyclerView employerTypesRecycler , legalStaffPosRecycler ,  nonLegalDeptRecycler;
    RecycleGridAdapter employerTypeAdapter , legalStaffPosAdapter , nonLegalDeptAdapter;
    LinearLayout hideLegalStaffLayout, showLegalStaffLayout;
    public static String strType2, strType22;
    /**
     * type2 shows the names of the chosen primary practice areas, one per line, and buttonToggle
     * expands or collapses it.
     */
    public static ExpandableTextView type2 ;
    public static Button buttonToggle;
    /**
     * These fields are static so the practice-area picker screens can reach the same data as this
     * screen. listValues holds one map per top-level practice area from the parameter reply.
     * childrenForIDs maps each area id to its raw child value.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
    public static HashMap<String, Object> childrenForIDs = new HashMap<>();
    /**
     * Comma-separated ids, such as "12,40", matched against the area ids in the parameter reply to
     * mark areas as already chosen. The field ending in 2 serves the secondary list.
     */
    public static String advanceprectiseareaIds,advanceprectiseareaIds2;
    public static String strAdvanceType2 = "";

    /**
     * Secondary counterparts of type2, buttonToggle, strAdvanceType2, listValues and
     * childrenForIDs. They are filled by the second pass over the same parameter reply.
     */
    public static ExpandableTextView type3 ;
    public static Button buttonToggle3;
    public static String strAdvanceType22 = "";
    public static ArrayList<HashMap<String, String>> listValues2 = new ArrayList<>();
    public static HashMap<String, Object> childrenForIDs2 = new HashMap<>();
    /**
     * Rebuilt as comma-joined ids from the grid selections each time submit is pressed, then sent
     * by submitProfile.
     */
    String employerTypeIds = "", legalStaffPositionIds = "", nonLegalDepartmentIds = "";
    /**
     * locationId is set only by picking a city row or by a geocoded match, and it is what
     * submitProfile sends as the preferred location. locationName and regionName hold text for the
     * two fields.
     */
    String locationName = "", locationId = "", regionName = "", regionIds = "";


    private Location lastLocation;
    private AddressResultReceiver addressReceiver;
    private AddressResultReceiverR addressReceiverR;

    TextView countryText, regionCountryTextR;
    /**
     * Country names and ids for the city field and, with the R suffix, for the region field. They
     * scope the location lookups and are restored from preferences in onResume.
     */
    private String countryName = "", countryId = "", regionCountryName = "", regionCountryId = "";
    private FusedLocationProviderClient locationClient;
    PreferenceUtils preferenceUtils;
    private ProgressDialog progressDialog;
    String source = "";
    ChipGroup chipGroup;
    /**
     * Miles parsed from the spinner text. They stay zero until a spinner reports a selection.
     */
    int preferredRadius, regionRadius;
    private ConnectivityManager connectivityManager;
    Connection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_user_detail);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        preferenceUtils = new PreferenceUtils(this);

        // preferenceUtils, connection and connectivityManager must exist before init runs. init
        // reads the stored user details and checks the network before it requests parameters.
        connection = new Connection();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        init();
        // Wires the city and region fields after init has looked up their views.
        setupAutoCompleteViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, so a country stored while the country list screen was open shows
        // when the user comes back. Missing or invalid values fall back to a fixed default name
        // and id.
        countryName = preferenceUtils.getString("COUNTRYNAME");
        countryId = preferenceUtils.getString("COUNTRYID");
        if (!AppUtils.isValidString(countryName)) {
            countryName = "United States";
        }
        if (!AppUtils.isValidString(countryId)) {
            countryId = "277";
        }
        countryText.setText(countryName);

        // The same applies to the region field, under keys with an R suffix, so the two fields can
        // point at different countries.
        regionCountryName = preferenceUtils.getString("COUNTRYNAMER");
        regionCountryId = preferenceUtils.getString("COUNTRYIDR");
        if (!AppUtils.isValidString(regionCountryName)) {
            regionCountryName = "United States";
        }
        if (!AppUtils.isValidString(regionCountryId)) {
            regionCountryId = "277";
        }
        regionCountryTextR.setText(regionCountryName);

    }

    /**
     * Looks up views, wires listeners and spinner adapters, sets up the two expandable
     * practice-area texts, and then starts the parameter and law-school requests. Their replies
     * come back through onCompleteListener. This runs from onCreate, before onResume loads the
     * country values.
     */
    public void init() {
        monthSpinner = (Spinner) findViewById(R.id.spn_month);
        yearSpinner = findViewById(R.id.spn_year);
        regionMilesSpinner=findViewById(R.id.spn_miles2);
        milesSpinner =  findViewById(R.id.spn_miles);
        experienceSpinner = findViewById(R.id.spn_exp);
        radioGroup = findViewById(R.id.radiogrouptype);
        skipButton = findViewById(R.id.button_skip);
        submitButton = findViewById(R.id.button_submit);
        goLayout = findViewById(R.id.linear_go);
        locationAutoComplete = findViewById(R.id.et_location);
        regionAutoComplete = findViewById(R.id.et_region);
        primaryPracticeButton = findViewById(R.id.spn_primary_practice_area);
        secondaryPracticeButton = findViewById(R.id.spn_sec_practice_area);
        schoolAutoComplete = findViewById(R.id.autocomplete_school);
        countryText = findViewById(R.id.textcountry);
        regionCountryTextR =findViewById(R.id.textcountryR);
        chipGroup = findViewById(R.id.categoryChipsView);
        hideLegalStaffLayout = findViewById(R.id.ll_hide_legal_staff);
        showLegalStaffLayout = findViewById(R.id.ll_show_legal_staff);
        employerTypesRecycler = findViewById(R.id.grid_employer_types);
        legalStaffPosRecycler = findViewById(R.id.grid_legal_staff_pos);
        nonLegalDeptRecycler = findViewById(R.id.grid_law_firm_non_legal_dept);
        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        goLayout.setOnClickListener(this);
        primaryPracticeButton.setOnClickListener(this);
        secondaryPracticeButton.setOnClickListener(this);
        countryText.setOnClickListener(this);
        regionCountryTextR.setOnClickListener(this);

        if (countryId == null) {
            countryId = "";
        }
        if (regionCountryId == null) {
            regionCountryId = "";
        }
        titleText = findViewById(R.id.header_txtTitle);
        titleText.setText(getString(R.string.str_header_signup3));
        titleText.setTypeface(null, Typeface.BOLD);

        // When isFrom is present, it is passed on to the resume upload screen by both skip and a
        // successful submit.
        Intent intent = getIntent();
        if (intent.hasExtra("isFrom")) {
            source = intent.getStringExtra("isFrom");
        }
        if (intent.getExtras() != null) {
            String baseEmail = intent.getStringExtra("email");
            String activationId = intent.getStringExtra("activationid");
            // Sent with the profile as md5useractivationid. It is null if the extra is absent.
            md5ActivationId = intent.getStringExtra("md5activationid");
        }
        // The default for when the radio group never changes, so submit then takes the
        // attorney/law-student branch.
        userType = getString(R.string.attorney);
        Type userDetailsType = new TypeToken<UserDetails>() {
        }.getType();
        String userDetailsString = preferenceUtils.getString("UserDetail");
        UserDetails userDetails = null;
        if (!userDetailsString.equals("")) {
            userDetails = new Gson().fromJson(userDetailsString, userDetailsType);
        }
        // The spinner adapters use string arrays from resources. The listeners below index the
        // same arrays, so position i maps back to the shown text.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(SignupUserDetailActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.arr_month));
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(myAdapter);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(SignupUserDetailActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.arr_year));
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        ArrayAdapter<String> milesAdapter = new ArrayAdapter<String>(SignupUserDetailActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.arr_miles));
        milesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        milesSpinner.setAdapter(milesAdapter);

        ArrayAdapter<String> regionMilesAdapter = new ArrayAdapter<String>(SignupUserDetailActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.arr_miles));
        regionMilesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionMilesSpinner.setAdapter(regionMilesAdapter);

        ArrayAdapter<String> myAdapter3 = new ArrayAdapter<String>(SignupUserDetailActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.min_exp_arrays));
        myAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        experienceSpinner.setAdapter(myAdapter3);

        final List<String> strings_year = Arrays.asList(getResources().getStringArray(R.array.arr_year));
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedYear = strings_year.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        final List<String> strings_month = Arrays.asList(getResources().getStringArray(R.array.arr_month));
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedMonth = strings_month.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final List<String> strings_exp = Arrays.asList(getResources().getStringArray(R.array.min_exp_arrays));
        experienceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                experience = strings_exp.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each miles entry must be digits followed by " mi". For example, "50 mi" becomes "50" and
        // parses to 50. Any other form makes parseInt throw inside the listener, and nothing here
        // catches it.
        final List<String> listMiles = Arrays.asList(getResources().getStringArray(R.array.arr_miles));
        milesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String preMileString = listMiles.get(i);
                preMileString = preMileString.replace(" mi", "");
                preferredRadius = Integer.parseInt(preMileString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shares the miles list with the preferred-location spinner, so both radii come from the
        // same values.
        regionMilesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String regionMileString = listMiles.get(i);
                regionMileString = regionMileString.replace(" mi", "");
                regionRadius = Integer.parseInt(regionMileString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // userType selects the payload branch in submitProfile. Attorney and law student show
        // hideLegalStaffLayout and hide showLegalStaffLayout. Legal staff reverses the two.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.radio_attorney) {
                    userType = getString(R.string.attorney);
                    hideLegalStaffLayout.setVisibility(View.VISIBLE);
                    showLegalStaffLayout.setVisibility(View.GONE);
                } else if (checkId == R.id.radio_student) {
                    userType = getString(R.string.law_student);
                    hideLegalStaffLayout.setVisibility(View.VISIBLE);
                    showLegalStaffLayout.setVisibility(View.GONE);
                } else if (checkId == R.id.radio_legal) {
                    userType = getString(R.string.legal_staff);
                    hideLegalStaffLayout.setVisibility(View.GONE);
                    showLegalStaffLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Suggestions start after one character. They come from schoolNames, which stays empty
        // until the lawschools/ reply fills it.
        schoolAutoComplete.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, schoolNames);
        schoolAutoComplete.setAdapter(adapter);
        schoolAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position reported by the dropdown is used as an index into schools, which
                // was filled in the same order as schoolNames. CheckValidation treats an empty
                // schoolId as no school chosen.
                schoolId = schools.get(position).getSchoolid();
                AppLog.LogE("selected schoolid => ", schoolId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        type2 = findViewById(R.id.type2);
        type2.setTypeface(AppUtils.custom_font);
        buttonToggle = findViewById(R.id.button_toggle);
        buttonToggle.setTypeface(AppUtils.custom_font);

        // Sets 750 ms expand and collapse animations with overshoot easing.
        type2.setAnimationDuration(750L);
        type2.setInterpolator(new OvershootInterpolator());
        type2.setExpandInterpolator(new OvershootInterpolator());
        type2.setCollapseInterpolator(new OvershootInterpolator());
        buttonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type2.toggle();
                buttonToggle.setText(type2.isExpanded() ? "View More" : "View Less");
            }
        });

        // The label names the next action: "View Less" while expanded and "View More" while
        // collapsed.
        buttonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type2.isExpanded()) {
                    type2.collapse();
                    buttonToggle.setText("View More");
                } else {
                    type2.expand();
                    buttonToggle.setText("View Less");
                }
            }
        });

        // This listener only logs. The expansion state is read from type2 itself.
        type2.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        // The same setup for type3, which lists the chosen secondary practice areas.
        type3 = findViewById(R.id.type3);
        type3.setTypeface(AppUtils.custom_font);
        buttonToggle3 = findViewById(R.id.button_toggle_3);
        buttonToggle3.setTypeface(AppUtils.custom_font);

        type3.setAnimationDuration(750L);
        type3.setInterpolator(new OvershootInterpolator());
        type3.setExpandInterpolator(new OvershootInterpolator());
        type3.setCollapseInterpolator(new OvershootInterpolator());
        buttonToggle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type3.toggle();
                buttonToggle3.setText(type3.isExpanded() ? "View More" : "View Less");
            }
        });

        buttonToggle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type3.isExpanded()) {
                    type3.collapse();
                    buttonToggle3.setText("View More");
                } else {
                    type3.expand();
                    buttonToggle3.setText("View Less");
                }
            }
        });

        type3.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

        // Parameters are requested only when a network is reported, while law schools are
        // requested either way. Without a network, the parameter grids and practice-area texts
        // stay empty.
        if (connection.isNetworkAvailable(connectivityManager)) {
            loadParameters();
        } else {
            connection.showDialog(SignupUserDetailActivity.this, "Internet connection not available");
        }

        lawschools();
    }

    /**
     * Requests the parameter lists. The reply reaches onCompleteListener with type
     * getallparam_new/. Exceptions thrown while starting the call are only printed.
     */
    private void loadParameters(){
        try {
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(SignupUserDetailActivity.this, 1, "https://api.example/slim/", "getallparam_new/", "getallparam_new/", null, SignupUserDetailActivity.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the law school list. Its reply is a JSON array and is handled by the lawschools/
     * branch of onCompleteListener.
     */
    public void lawschools() {
        try {
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(SignupUserDetailActivity.this, 1, "https://api.example/slim/", "lawschools/", "lawschools/", null, SignupUserDetailActivity.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks by view id. The cases that open another screen share the intent variable,
     * and the others leave it null.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Skip moves on to the resume upload screen with the same extras as a successful
            // submit, but without posting anything. finish then drops this screen from the back
            // stack.
            case R.id.button_skip:
                intent = new Intent(SignupUserDetailActivity.this, UploadResumeScreen.class);
                intent.putExtra("TAG_TYPE", "signupUser");
                intent.putExtra("TAG_UPLOAD", "R");
                intent.putExtra("isFromSetting", true);
                if(!source.equals("")){
                    intent.putExtra("isFrom",source);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.button_submit:
                // The ids of selected items are joined with commas, so picks 3 and 7 give "3,7".
                // Each string is reset before the join.
                employerTypeIds = "";
                legalStaffPositionIds = "";
                nonLegalDepartmentIds = "";
                regionIds = "";
                if(employerTypes.size() > 0){
                    for(int i=0 ; i < employerTypes.size() ; i++){
                        if(employerTypes.get(i).isSelect()){
                            if(employerTypeIds.equals("")){
                                employerTypeIds = employerTypeIds + employerTypes.get(i).getId();
                            }else{
                                employerTypeIds = employerTypeIds + "," + employerTypes.get(i).getId();
                            }
                        }
                    }
                }
                if(legalStaffPositions.size() > 0){
                    for(int i=0 ; i < legalStaffPositions.size() ; i++){
                        if(legalStaffPositions.get(i).isSelect()){
                            if(legalStaffPositionIds.equals("")){
                                legalStaffPositionIds = legalStaffPositionIds + legalStaffPositions.get(i).getId();
                            }else{
                                legalStaffPositionIds = legalStaffPositionIds + "," + legalStaffPositions.get(i).getId();
                            }
                        }
                    }
                }
                if(nonLegalDepartments.size() > 0){
                    for(int i=0 ; i < nonLegalDepartments.size() ; i++){
                        if(nonLegalDepartments.get(i).isSelect()){
                            if(nonLegalDepartmentIds.equals("")){
                                nonLegalDepartmentIds = nonLegalDepartmentIds + nonLegalDepartments.get(i).getId();
                            }else{
                                nonLegalDepartmentIds = nonLegalDepartmentIds + "," + nonLegalDepartments.get(i).getId();
                            }
                        }
                    }
                }
                // regionIds joins the ids in selectedChipNames in the order the chips were added.
                // For example, chips for ids 10 and then 4 give "10,4". Closing a chip removes its
                // id before this runs.
                if(selectedChipNames.size() > 0){
                    for(int i=0 ; i < selectedChipNames.size() ; i++){
                        if(regionIds.equals("")){
                            regionIds = regionIds + selectedChipNames.get(i);
                        }else{
                            regionIds = regionIds + "," + selectedChipNames.get(i);
                        }
                    }
                }
                // submitProfile reads the strings built above, so they must be rebuilt before it
                // runs. The reply arrives later in onCompleteListener.
                submitProfile();
                break;
            // The back action closes the screen and uses the pull_in_right animation for both the
            // enter and exit transitions.
            case R.id.linear_go:
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.pull_in_right);
                break;
            // Copies only entries typed "Practice Area" into the primary picker's own static list
            // before opening it. The entries come from the parameter reply, so before that reply
            // arrives the copy is empty.
            case R.id.spn_primary_practice_area:
                PrimaryPracticeAreaActivity.listValues = new ArrayList<>();
                for (int i = 0; i < listValues.size(); i++) {
                    if (listValues.get(i).get("Type").toString().equals("Practice Area")) {
                        PrimaryPracticeAreaActivity.listValues.add(listValues.get(i));
                    }
                }
                intent = new Intent(SignupUserDetailActivity.this, PrimaryPracticeAreaActivity.class);
                startActivity(intent);
                break;
            // The same copy for the secondary picker, taken from the same listValues list.
            case R.id.spn_sec_practice_area:
                SecondaryPracticeAreaActivity.listValues = new ArrayList<>();
                for (int i = 0; i < listValues.size(); i++) {
                    if (listValues.get(i).get("Type").toString().equals("Practice Area")) {
                        SecondaryPracticeAreaActivity.listValues.add(listValues.get(i));
                    }
                }
                intent = new Intent(SignupUserDetailActivity.this, SecondaryPracticeAreaActivity.class);
                startActivity(intent);
                break;
            // Both country cases open the same list screen, and Type tells it which field the
            // choice is for. onResume reads the country values back from preferences.
            case R.id.textcountry:
                intent = new Intent(SignupUserDetailActivity.this, GetCountryListActivity.class);
                intent.putExtra("Type", "UserDetail");
                intent.putExtra("key", "");
                startActivity(intent);
                break;
            case R.id.textcountryR:
                intent = new Intent(SignupUserDetailActivity.this, GetCountryListActivity.class);
                intent.putExtra("Type", "Region");
                intent.putExtra("key", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks school, graduation month and graduation year in that order. It alerts with the
     * message for only the first one missing, and returns true when none is empty.
     */
    public boolean CheckValidation() {
        boolean isVal = true;
        String msg = "";
        if (schoolId.equals("")) {
            isVal = false;
            msg = getString(R.string.str_valid_select_law_school);
        } else if (selectedMonth.equals("")) {
            isVal = false;
            msg = getString(R.string.str_valid_select_graduation_month);
        } else if (selectedYear.equals("")) {
            isVal = false;
            msg = getString(R.string.str_valid_select_graduation_year);
        }
        if (!isVal) {
            Constants.showAlertDialog(SignupUserDetailActivity.this, msg, false);
        }
        return isVal;
    }

    /**
     * The single entry point for ApiHelper replies. strType names the endpoint that answered:
     * getallparam_new/ fills the practice areas and grids, lawschools/ fills the school lists, and
     * userprofileupdate/ stores the user and moves on. Any exception is printed, and the rest of
     * that branch is skipped.
     */
    @Override
    public void onCompleteListener(String strTag, Object result, String strType) {
        try {
            // The result is parsed before its tag is looked at, except lawschools/, whose body is a
            // top-level array. Any other body that is not a JSON object throws here, and the outer
            // catch only logs it, so no screen change happens.
            JSONObject object = strType.equals("lawschools/") ? new JSONObject() : new JSONObject(result.toString());
            // optString yields "" for missing keys, so a reply without success simply skips the
            // blocks that need "Yes".
            String strSuccess = object.optString("success");
            String strMsg = object.optString("message");

            if (strType.equalsIgnoreCase("getallparam_new/")) {
                // A body that is not valid JSON leaves all lists and texts as they were.
                if (!AppUtils.isJSONValid(result.toString())) {
                    return;
                }
                // The primary selection lists are replaced before parsing. Entries from an earlier
                // reply or screen are dropped, and the lists are rebuilt only from the ids in
                // advanceprectiseareaIds.
                PrimaryPracticeAreaActivity.advanceprectiseareaIds = new ArrayList<>();
                PrimaryPracticeAreaActivity.advanceId = new ArrayList<>();
                if (strSuccess.equals("Yes")) {
                    listValues = new ArrayList<>();
                    // The areas sit at result.practicearea[0].mainArr. Each area becomes a map
                    // with practice_area_id, count (which holds the name), Type and Check keys. In
                    // this loop, Check is always "false".
                    String strPracticeArea = object.getJSONObject("result").getJSONArray("practicearea")
                            .getJSONObject(0).getJSONArray("mainArr").toString();
                    JSONArray areaArray = new JSONArray(strPracticeArea);
                    strAdvanceType2 = "";
                    for (int i = 0; i < areaArray.length(); i++) {
                        JSONObject areaObject = areaArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("practice_area_id", areaObject.getString("id"));
                        hashMap.put("count", areaObject.getString("name"));
                        hashMap.put("Type", "Practice Area");
                        hashMap.put("Check", "false");

                        // Marks this area as chosen when its id is in advanceprectiseareaIds. For
                        // example, with "12,40" and an area {id 40, name Tax}, the selection gains
                        // {id 40, name Tax, Check true} once, advanceId gains "40", and "\nTax" is
                        // appended to the display text. A duplicate id in the string appends the
                        // name again but adds no second entry.
                        if (AppUtils.isValidString(advanceprectiseareaIds)) {
                            String[] strings = advanceprectiseareaIds.split(",");
                            for (int j = 0; j < strings.length; j++) {
                                if (strings[j].equals(areaObject.getString("id"))) {
                                    boolean isExist = false;
                                    for (int k = 0; k < PrimaryPracticeAreaActivity.advanceprectiseareaIds.size(); k++) {
                                        if (PrimaryPracticeAreaActivity.advanceprectiseareaIds.get(k).get("id").equals(strings[j])) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        HashMap<String, String> hashMapIds = new HashMap<String, String>();
                                        hashMapIds.put("id", areaObject.getString("id"));
                                        hashMapIds.put("name", areaObject.getString("name"));
                                        hashMapIds.put("Check", "true");
                                        PrimaryPracticeAreaActivity.advanceprectiseareaIds.add(hashMapIds);
                                        PrimaryPracticeAreaActivity.advanceId.add(areaObject.getString("id"));
                                    }
                                    strAdvanceType2 = strAdvanceType2 + "\n" + areaObject.getString("name");
                                }
                            }
                        } else {
                            hashMap.put("Check", "false");
                        }
                        listValues.add(hashMap);
                        // The raw child value is kept even when it is JSON null, so children can
                        // be looked up by area id.
                        childrenForIDs.put(areaObject.getString("id"), areaObject.get("child"));
                        // Each key of the child object should hold an object whose own child chain
                        // is walked by collectPracticeAreas. A JSONException on one key skips only
                        // that key. Any other exception, such as a non-object value failing the
                        // cast, ends the key loop for this area.
                        if (areaObject.has("child") && !areaObject.getString("child").equals("null")) {
                            JSONObject jsonsubObj2 = areaObject.getJSONObject("child");
                            try {
                                Iterator<String> iteratorIds = jsonsubObj2.keys();
                                while (iteratorIds.hasNext()) {
                                    String currentKeyIds = iteratorIds.next();
                                    try {
                                        JSONObject jsonsubObjFinal = (JSONObject) jsonsubObj2.get(currentKeyIds);
                                        strAdvanceType2 = strAdvanceType2 + collectPracticeAreas(jsonsubObjFinal, advanceprectiseareaIds,
                                                PrimaryPracticeAreaActivity.advanceprectiseareaIds, PrimaryPracticeAreaActivity.advanceId);
                                    } catch (JSONException e1) {
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The toggle button appears only when the text is longer than 16 characters. For
                // example, "\nCorporate Law" is 14 characters and hides it, while "\nIntellectual
                // Property" is 22 and shows it. When no area is chosen, the text view is left as
                // it was.
                if (AppUtils.isValidString(strAdvanceType2)) {
                    if (strAdvanceType2.length() > 16) {
                        buttonToggle.setVisibility(View.VISIBLE);
                    } else {
                        buttonToggle.setVisibility(View.GONE);
                    }
                    type2.setVisibility(View.VISIBLE);
                    type2.setText(strAdvanceType2);
                }
                // A second pass over the same reply for the secondary list, matched against
                // advanceprectiseareaIds2. Here success is read with getString, which throws when
                // the key is absent and so skips the grid blocks below.
                SecondaryPracticeAreaActivity.advanceprectiseareaIds = new ArrayList<>();
                SecondaryPracticeAreaActivity.advanceId = new ArrayList<>();
                object = new JSONObject(result.toString());
                if (object.getString("success").equals("Yes")) {
                    listValues2 = new ArrayList<>();
                    String strPracticeArea = object.getJSONObject("result").getJSONArray("practicearea")
                            .getJSONObject(0).getJSONArray("mainArr").toString();
                    JSONArray areaArray = new JSONArray(strPracticeArea);
                    strAdvanceType22 = "";
                    for (int i = 0; i < areaArray.length(); i++) {
                        JSONObject areaObject = areaArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("practice_area_id", areaObject.getString("id"));
                        hashMap.put("count", areaObject.getString("name"));
                        hashMap.put("Type", "Practice Area");
                        hashMap.put("Check", "false");
                        if (AppUtils.isValidString(advanceprectiseareaIds2)) {
                            String[] strings = advanceprectiseareaIds2.split(",");
                            for (int j = 0; j < strings.length; j++) {
                                if (strings[j].equals(areaObject.getString("id"))) {
                                    boolean isExist = false;
                                    for (int k = 0; k < SecondaryPracticeAreaActivity.advanceprectiseareaIds.size(); k++) {
                                        if (SecondaryPracticeAreaActivity.advanceprectiseareaIds.get(k).get("id").equals(strings[j])) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        HashMap<String, String> hashMapIds = new HashMap<String, String>();
                                        hashMapIds.put("id", areaObject.getString("id"));
                                        hashMapIds.put("name", areaObject.getString("name"));
                                        hashMapIds.put("Check", "true");
                                        SecondaryPracticeAreaActivity.advanceprectiseareaIds.add(hashMapIds);
                                        SecondaryPracticeAreaActivity.advanceId.add(areaObject.getString("id"));
                                    }
                                    strAdvanceType22 = strAdvanceType22 + "\n" + areaObject.getString("name");
                                }
                            }
                        } else {
                            hashMap.put("Check", "false");
                        }
                        listValues2.add(hashMap);
                        childrenForIDs2.put(areaObject.getString("id"), areaObject.get("child"));
                        if (areaObject.has("child") && !areaObject.getString("child").equals("null")) {
                            JSONObject jsonsubObj2 = areaObject.getJSONObject("child");
                            try {
                                Iterator<String> iteratorIds = jsonsubObj2.keys();
                                while (iteratorIds.hasNext()) {
                                    String currentKeyIds = iteratorIds.next();
                                    try {
                                        JSONObject jsonsubObjFinal = (JSONObject) jsonsubObj2.get(currentKeyIds);
                                        strAdvanceType22 = strAdvanceType22 + collectPracticeAreas(jsonsubObjFinal, advanceprectiseareaIds2,
                                                SecondaryPracticeAreaActivity.advanceprectiseareaIds, SecondaryPracticeAreaActivity.advanceId);
                                    } catch (JSONException e1) {
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The same 16-character rule applies to the secondary toggle.
                if (AppUtils.isValidString(strAdvanceType22)) {
                    if (strAdvanceType22.length() > 16) {
                        buttonToggle3.setVisibility(View.VISIBLE);
                    } else {
                        buttonToggle3.setVisibility(View.GONE);
                    }
                    type3.setVisibility(View.VISIBLE);
                    type3.setText(strAdvanceType22);
                }
                // The three grids come from result.employertype, result.legalstaffposition and
                // result.legalstaff. Each grid gets its own two-column GridLayoutManager, and gets
                // an adapter only when its list is non-empty. onClick later reads isSelect from
                // these same list objects, which are the ones handed to RecycleGridAdapter.
                if(strSuccess.equals("Yes")) {
                    JSONArray employerArray = object.getJSONObject("result").getJSONArray("employertype");
                    Type employerType = new TypeToken<ArrayList<ModelEmployerType>>(){}.getType();
                    employerTypes = new Gson().fromJson(employerArray.toString(), employerType);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    if(employerTypes.size() > 0){
                        employerTypesRecycler.setLayoutManager(gridLayoutManager);
                        employerTypeAdapter = new RecycleGridAdapter(employerTypes, SignupUserDetailActivity.this);
                        employerTypesRecycler.setAdapter(employerTypeAdapter);
                    }
                }
                if(strSuccess.equals("Yes")) {
                    JSONArray employerArray = object.getJSONObject("result").getJSONArray("legalstaffposition");
                    Type employerType = new TypeToken<ArrayList<ModelEmployerType>>(){}.getType();
                    legalStaffPositions = new Gson().fromJson(employerArray.toString(), employerType);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    if(legalStaffPositions.size() > 0){
                        legalStaffPosRecycler.setLayoutManager(gridLayoutManager);
                        legalStaffPosAdapter = new RecycleGridAdapter(legalStaffPositions, SignupUserDetailActivity.this);
                        legalStaffPosRecycler.setAdapter(legalStaffPosAdapter);
                    }
                }
                if(strSuccess.equals("Yes")) {
                    JSONArray employerArray = object.getJSONObject("result").getJSONArray("legalstaff");
                    Type employerType = new TypeToken<ArrayList<ModelEmployerType>>(){}.getType();
                    nonLegalDepartments = new Gson().fromJson(employerArray.toString(), employerType);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    if(nonLegalDepartments.size() > 0){
                        nonLegalDeptRecycler.setLayoutManager(gridLayoutManager);
                        nonLegalDeptAdapter = new RecycleGridAdapter(nonLegalDepartments, SignupUserDetailActivity.this);
                        nonLegalDeptRecycler.setAdapter(nonLegalDeptAdapter);
                    }
                }

            } else if (strType.equals("lawschools/")) {
                // The body is a top-level array. Each element becomes a SchoolName built from
                // schoolid and lawschoolname, with optString giving "" for missing fields. A
                // malformed element stops the loop, and the schools added before it are kept.
                String result2 = result.toString();
                schools.clear();
                try {
                    JSONArray jArray = new JSONArray(result2);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jArray.get(i).toString());
                            SchoolName schoolName = new SchoolName(jsonObject.optString("schoolid"),
                                    jsonObject.optString("lawschoolname"));
                            schools.add(schoolName);
                            schoolNames.add(jsonObject.optString("lawschoolname"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(strType.equals("userprofileupdate/")){
                // userdetail is read as text before the success check. This branch treats the
                // success value "ok" as success, unlike the "Yes" of the parameter reply.
                String userDetails = object.optString("userdetail").toString();
                Type userDetailsType = new TypeToken<UserDetails>() {
                }.getType();
                if (strSuccess.equals("ok")) {
                    // Stores the individual fields first. Then the whole userdetail object is
                    // round-tripped through UserDetails into the UserDetail preference that init
                    // reads. Only after that does the screen leave for the resume upload screen,
                    // with the same extras as skip.
                    saveUserDetails(object, object);
                    UserDetails user = new Gson().fromJson(userDetails, userDetailsType);
                    String userStr = new Gson().toJson(user);
                    preferenceUtils.putString("UserDetail", userStr);
                    Intent intent = new Intent(SignupUserDetailActivity.this, UploadResumeScreen.class);
                    intent.putExtra("TAG_TYPE", "signupUser");
                    intent.putExtra("TAG_UPLOAD", "R");
                    intent.putExtra("isFromSetting", true);
                    if(!source.equals("")){
                        intent.putExtra("isFrom",source);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // On any other success value, the server's error text is shown and the screen
                    // stays open.
                    Constants.showAlertDialog(SignupUserDetailActivity.this, object.optString("error"), false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Walks one chain of nested "child" objects. Any id found in selectedIds is added to the
     * selection and ids lists once, and the names found are returned, each after a newline. The
     * walk ends when "child" is missing or JSON null.
     */
    private String collectPracticeAreas(JSONObject object, String selectedIds, ArrayList<HashMap<String, String>> selection, ArrayList<String> ids) {
        String names = "";
        try {
            if (AppUtils.isValidString(selectedIds)) {
                String[] strings = selectedIds.split(",");
                for (int j = 0; j < strings.length; j++) {
                    if (object.has("id")) {
                        if (strings[j].equals(object.getString("id"))) {
                            boolean isExist = false;
                            for (int k = 0; k < selection.size(); k++) {
                                if (selection.get(k).get("id").equals(strings[j])) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                HashMap<String, String> hashMapIds = new HashMap<String, String>();
                                hashMapIds.put("id", object.getString("id"));
                                hashMapIds.put("name", object.getString("name"));
                                selection.add(hashMapIds);
                                ids.add(object.getString("id"));
                            }
                            names = names + "\n" + object.getString("name");
                        }
                    }
                }
            }

            // Recursion follows one child link per level. Take {id 5, name A, child {id 9, name B,
            // child null}} with selectedIds "9": level one adds nothing, level two adds {id 9,
            // name B} and returns "\nB", so the whole call returns "\nB". Unlike top-level
            // entries, these maps carry no Check key.
            if (object.has("child") && !object.getString("child").equals("null")) {
                names = names + collectPracticeAreas(object.getJSONObject("child"), selectedIds, selection, ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Records the session date, then copies fields of the reply's userdetail object into
     * preferences, where optString stores "" for absent fields. jObj2 is not read. If userdetail
     * is missing, getJSONObject throws and nothing after the session date is stored.
     */
    private void saveUserDetails(JSONObject jObj, JSONObject jObj2) {
        try {
            AppUtils.storeSessionDate(SignupUserDetailActivity.this);
            jObj = jObj.getJSONObject("userdetail");
            PreferenceUtils preferenceUtils = new PreferenceUtils(SignupUserDetailActivity.this);
            preferenceUtils.putString("useronKey", "on");
            preferenceUtils.putString("FIRST_NAME", jObj.optString("firstname"));
            preferenceUtils.putString("LAST_NAME", jObj.optString("lastname"));
            preferenceUtils.putString("USER_EMAIL", jObj.optString("useremail"));
            preferenceUtils.putString("USER_FULLNAME", jObj.optString("userfullname"));
            preferenceUtils.putString("USER_CITY", jObj.optString("city"));
            preferenceUtils.putString("USER_ACTIVATIONID", jObj.optString("useractivationid"));
            preferenceUtils.putString("USER_MD5ACTIVATIONID", jObj.optString("md5activationid"));
            preferenceUtils.putString("USER_REACTIVATIONLINK", jObj.optString("reactivationLink"));
            preferenceUtils.putString("ACTIVATION_FLAG", jObj.optString("actionflag"));
            preferenceUtils.putString("STRING_EMAIL", jObj.optString("useremail"));
            preferenceUtils.putString("STRING_OFFERAVAILABLE", jObj.optString("offerAvailable"));
            preferenceUtils.putString("follow_firm_ids", jObj.optString("followed_firms_ids"));
            preferenceUtils.putString("saved_alert_job_ids", jObj.optString("latest_jaid_logid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the profile payload and posts it to userprofileupdate/, and the reply arrives in
     * onCompleteListener. Attorneys and law students send practice areas and graduation year with
     * blank staff fields. Legal staff send experience and staff ids with blank practice fields. If
     * userType matches neither, those six keys are left out.
     */
    private void submitProfile() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (userType.equals(getString(R.string.attorney)) || userType.equals(getString(R.string.law_student))) {
                // toCSV turns the picker selections into text; for example, ids 12 and 40 become
                // "12,40".
                jsonObject.put("profilepracticearea_first", toCSV(PrimaryPracticeAreaActivity.advanceprectiseareaIds));
                jsonObject.put("profilepracticearea_second", toCSV(SecondaryPracticeAreaActivity.advanceprectiseareaIds));
                jsonObject.put("profilegraduate", selectedYear);
                jsonObject.put("legal_staff_experience", "");
                jsonObject.put("legel_staff_positions", "");
                jsonObject.put("nonlegel_departments", "");
            }
            else if(userType.equals(getString(R.string.legal_staff))){
                jsonObject.put("profilepracticearea_first","");
                jsonObject.put("profilepracticearea_second", "");
                jsonObject.put("profilegraduate", "");
                jsonObject.put("legal_staff_experience", experience);
                jsonObject.put("legel_staff_positions", legalStaffPositionIds);
                jsonObject.put("nonlegel_departments", nonLegalDepartmentIds);
            }
            // The common fields. The school is sent as the typed or chosen text, not as schoolId.
            // The preferred location is sent as locationId, which stays "" until a city row is
            // picked or a geocoded match sets it.
            jsonObject.put("profileresumeupload", "");
            jsonObject.put("profileschoolname", schoolAutoComplete.getText().toString());

            // The radii are sent as numbers, and are zero if a spinner never reported a selection.
            jsonObject.put("preferredlocation_radius", preferredRadius);
            jsonObject.put("regionofinterest_radius", regionRadius);
            jsonObject.put("profiletype", userType);
            jsonObject.put("profilepreferredlocation", locationId);
            jsonObject.put("profileregion", regionIds);
            jsonObject.put("profileemplyertype", employerTypeIds);
            jsonObject.put("md5useractivationid", md5ActivationId);

            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(SignupUserDetailActivity.this, 2, "https://api.example/slim/", "userprofileupdate/", "userprofileupdate/", jsonObject, SignupUserDetailActivity.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a removable region chip from the Gson JSON of a picked location. If parsing fails, id
     * and name stay "" and a blank chip with an empty id is still added. Picking the same region
     * twice adds two chips and the id twice, and closing one removes a single occurrence from each
     * list.
     */
    private void addChip(String name) {
        String id = "", nameStr = "";
        try {
            JSONObject jsonObject = new JSONObject(name);
            id = jsonObject.getString("id");
            nameStr = jsonObject.getString("name");
            selectedChipIds.add(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.row_chip_view, chipGroup, false);
        chip.setText(nameStr);
        chipGroup.addView(chip);
        // Clears the typed text so the next region can be searched.
        regionAutoComplete.setText("");
        selectedChipNames.add(id);
        String finalId = id;
        String finalNameStr = nameStr;
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChipIds.contains(finalId)){
                    selectedChipIds.remove(finalId);
                }
                // the submitted region list holds ids
                selectedChipNames.remove(finalId);
                chipGroup.removeView(chip);
            }
        });
    }

    /**
     * Builds the body for a city lookup. country is the city field's countryId, location is the
     * typed text, and totalrecord is sent as "100".
     */
    private List<ModelLocation> fetchCityLocations(Context activity, String val) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country", countryId);
            jsonObject.put("location", val);
            jsonObject.put("totalrecord", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestLocations("https://api.example/slim/getlocationdetails/", jsonObject, true);
    }

    /**
     * The region lookup is identical except that country is regionCountryId, so the two fields can
     * search different countries.
     */
    private List<ModelLocation> fetchRegionLocations(Context activity, String val) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country", regionCountryId);
            jsonObject.put("location", val);
            jsonObject.put("totalrecord", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestLocations("https://api.example/slim/getlocationdetails/", jsonObject, true);
    }

    /**
     * Posts jsonObject to getlocationdetails through UserApi and waits for the reply (the filters
     * call this on their worker thread), so locationLists is filled when it is returned.
     */
    private List<ModelLocation> requestLocations(String url, JSONObject jsonObject, boolean hasValidName) {
        // The BODY level logs the full request and response bodies through OkHttp's logger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final List<ModelLocation> locationLists = new ArrayList<>();
        // A cookie manager backed by PersistentCookieStore accepts every cookie. Stored cookies go
        // out with the lookup, and new cookies are kept.
        CookieManager cookieMan = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        // Sets 120-second connect and read timeouts. The network interceptor adds a JSON
        // Content-Type header to each request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieMan))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json").build());
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/slim/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserApi api = retrofit.create(UserApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Call<JsonObject> call = api.getlocationdetails(body);
        AppUtils.execute(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    AppLog.LogE("onResponse ", "" + response.body());
                    // A reply without a body makes body() null, so the toString call throws. The
                    // outer catch logs it, and the list stays empty.
                    String jsonData = response.body().toString();
                    String message = response.message();
                    try {
                        // Reads result as an array. With hasValidName, each element is an object
                        // that gives an id and a name. Otherwise each element is a plain name and
                        // the id stays "". A malformed element stops parsing, keeping the rows
                        // added before it.
                        JSONArray jsonArray = new JSONObject(jsonData).getJSONArray("result");
                        String id = "", name = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelLocation modelLocation = new ModelLocation();
                            if (hasValidName) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                id = jsonObject.getString("id");
                                name = jsonObject.getString("name");
                            } else {
                                name = jsonArray.getString(i);
                            }
                            modelLocation.setId(id);
                            modelLocation.setName(name);
                            locationLists.add(modelLocation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    AppLog.LogE("Exception ", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure nothing is added, so the list stays empty.
                AppLog.LogE("onFailure ", "" + t.fillInStackTrace());
            }
        });
        return locationLists;
    }

    /**
     * Gets a last known position to fill the city field. The progress dialog is shown only if it
     * is not already up, so calling this together with locateRegion shows it once. A known
     * position starts the city address service; otherwise location updates start through
     * locationCallback. The Geocoder check only warns, after that work has already started.
     */
    @SuppressLint("MissingPermission")
    private void locateCity() {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The progress dialog shown here is closed by an address receiver when a geocode
            // result arrives, or when the last-location lookup fails.
            locationClient.getLastLocation()
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            lastLocation =  location;
                            if (lastLocation == null) {
                                AppUtils.callLocationUpdate(SignupUserDetailActivity.this,locationCallback);
                            } else {
                                startCityAddressService();
                            }
                            if (!Geocoder.isPresent()) {
                                Toast.makeText(context, R.string.no_geocoder_available, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    });
            // With neither location permission granted, the method returns before the second
            // lookup and its failure listener.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A second last-location request whose failure closes the progress dialog.
            locationClient.getLastLocation()
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The region counterpart of locateCity, where a known position starts the region address
     * service. Its failure listener does nothing, so the dialog is closed only when an address
     * receiver runs.
     */
    @SuppressLint("MissingPermission")
    private void locateRegion() {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            locationClient.getLastLocation()
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            lastLocation =  location;
                            if (lastLocation == null) {
                                AppUtils.callLocationUpdate(SignupUserDetailActivity.this,locationCallback);
                            } else {
                                startRegionAddressService();
                            }
                            if (!Geocoder.isPresent()) {
                                Toast.makeText(context, R.string.no_geocoder_available, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    });
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationClient.getLastLocation()
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a location update request. The first non-null location serves both fields: it
     * starts both address services and then stops updates, so later fixes do not start them again.
     * A null result only shows a toast.
     */
    LocationCallback locationCallback = new LocationCallback(){
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                Toast.makeText(SignupUserDetailActivity.this,R.string.no_location_available,Toast.LENGTH_LONG).show();
                return;
            }
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    lastLocation =  location;
                    startCityAddressService();
                    startRegionAddressService();
                    LocationServices.getFusedLocationProviderClient(SignupUserDetailActivity.this).removeLocationUpdates(locationCallback);
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops updates so the callback cannot start services after the activity is gone.
        locationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Receives the geocoding result for the city field on the Handler created in
     * startCityAddressService. The dialog is closed first, so it closes even when the data is
     * missing or cannot be parsed.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultData == null) {
                return;
            }
            try {
                // The countryCode is looked up in the bundled country_config.json asset. A code
                // with no entry throws JSONException, and the country and the address then stay
                // unchanged.
                String shortName = resultData.getString("countryCode");
                JSONObject obj = new JSONObject(AppUtils.getAssetJsonData(context, "country_config.json"));
                JSONObject jsonObject = obj.getJSONObject(shortName);
                // Stored under the keys that onResume reads, so the detected country survives the
                // next resume.
                preferenceUtils.putString("COUNTRYNAME", jsonObject.getString("name"));
                preferenceUtils.putString("COUNTRYID", jsonObject.getString("id"));
                countryId = jsonObject.getString("id");
                countryName = jsonObject.getString("name");
                countryText.setText(jsonObject.getString("name"));

                final String selectedAddress = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                // The service sends the place as "City, ST" text. Its id comes from
                // getlocationdetails/, as a typed place's does, asked off the main thread.
                if (AppUtils.isValidString(selectedAddress)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ModelLocation found : fetchCityLocations(context, selectedAddress)) {
                                // Only a case-insensitive exact name match is taken. If several
                                // rows match, the last one posted wins. The fields and views are
                                // set on the UI thread.
                                if (found.getName().equalsIgnoreCase(selectedAddress)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            locationId = found.getId();
                                            locationName = found.getName();
                                            AppLog.LogD("location", locationName);
                                            locationAutoComplete.setText(locationName);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The region counterpart. It stores the detected country under the R keys and puts the address
     * text into the region field. It sets only regionName and adds no chip, so regionIds on submit
     * is unaffected until a row is picked.
     */
    class AddressResultReceiverR extends ResultReceiver {
        public AddressResultReceiverR(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultData == null) {
                return;
            }
            try {
                String selectedAddress = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                String shortName = resultData.getString("countryCode");
                JSONObject obj = new JSONObject(AppUtils.getAssetJsonData(context, "country_config.json"));
                JSONObject jsonObject = obj.getJSONObject(shortName);
                preferenceUtils.putString("COUNTRYNAMER", jsonObject.getString("name"));
                preferenceUtils.putString("COUNTRYIDR", jsonObject.getString("id"));
                regionCountryId = jsonObject.getString("id");
                regionCountryName = jsonObject.getString("name");
                regionCountryTextR.setText(jsonObject.getString("name"));

                if(AppUtils.isValidString(selectedAddress)){
                    regionName = selectedAddress;
                    regionAutoComplete.setText(regionName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If location services are off, sends the user to settings. If permission is missing and was
     * asked for before with no rationale to show, as happens after a lasting denial, an
     * explanatory dialog is shown. Otherwise both location permissions are requested with code 4.
     * With permission granted, both the city and the region lookups start.
     */
    @SuppressLint("NewApi")
    private void checkLocationPermission() {
        if (AppUtils.isLocationServiceEnabled((Activity) context)) {
            if (!AppUtils.isLocationPermissionEnabled(this)) {
                        if (preferenceUtils.getBoolean("isAskedPerBefore") && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            new AlertDialogHelper(context).showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.you_denied_location_permission),
                                    getResources().getString(R.string.btn_txt_ok), getResources().getString(R.string.btn_txt_cancel), 5, false);
                        } else {
                            preferenceUtils.putBoolean("isAskedPerBefore", true);
                            ActivityCompat.requestPermissions(SignupUserDetailActivity.this, new
                                    String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                        }
            } else {
                locateCity();
                locateRegion();
            }
        } else {
            AppUtils.goToSetting(SignupUserDetailActivity.this);
        }
    }

    /**
     * Sets up the city and region fields. Both start suggesting after two characters, and both
     * adapters put a current-location row first, which the item listeners treat as position 0.
     */
    private void setupAutoCompleteViews() {
        locationAutoComplete.setTypeface(AppUtils.custom_font_MontserratRegular);
        locationName = locationAutoComplete.getText().toString();
        locationAutoComplete.clearFocus();
        locationAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationAutoComplete.requestFocus();
            }
        });
        locationAutoComplete.setThreshold(2);
        // The adapter's filter calls fetchCityLocations off the UI thread. The loading indicator
        // is handed to DelayAutoCompleteTextView.
        locationAutoComplete.setAdapter(new BookAutoCompleteAdapter(this, true));
        locationAutoComplete.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator_city));
        locationAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the current-location row. The text and locationId are cleared, and
                // the permission flow may refill them through AddressResultReceiver.
                if (i == 0) {
                    locationAutoComplete.setText("");
                    locationId = "";
                    checkLocationPermission();
                } else {
                        // Any other row is a ModelLocation, and a Gson round trip to JSON reads
                        // its id and name.
                        Object o = adapterView.getItemAtPosition(i);
                        String json = new Gson().toJson(o);
                        try {
                            JSONObject jsonObject1 = new JSONObject(json);
                            locationId = jsonObject1.getString("id");
                            locationName = jsonObject1.getString("name");
                            locationAutoComplete.setText(locationName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        // The drop-down width and height are in pixels.
        locationAutoComplete.setDropDownWidth(770);
        locationAutoComplete.setDropDownHeight(630);
        locationAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onCitySubmitted();
                    return true;
                }
                return false;
            }
        });
        locationAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit that leaves text clears locationName, so onCitySubmitted falls back to
                // the typed text.
                if (charSequence.length() > 0) {
                    locationName = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        regionAutoComplete.setTypeface(AppUtils.custom_font_MontserratRegular);
        regionName = regionAutoComplete.getText().toString();
        regionAutoComplete.clearFocus();
        regionAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regionAutoComplete.requestFocus();
            }
        });
        regionAutoComplete.setThreshold(2);
        regionAutoComplete.setAdapter(new BookAutoCompleteAdapterR(this, true));
        // Position 0 starts the permission flow without touching the chips. Any other row becomes
        // a chip through addChip.
        regionAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    regionAutoComplete.setText("");
                    checkLocationPermission();
                } else {
                    Object o = adapterView.getItemAtPosition(i);
                    String json = new Gson().toJson(o);
                    addChip(json);
                }
            }
        });
        regionAutoComplete.setDropDownWidth(770);
        regionAutoComplete.setDropDownHeight(630);
        regionAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRegionSubmitted();
                    return true;
                }
                return false;
            }
        });
        regionAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    regionName = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Called for the keyboard search action. Resets shared search state through Constants and
     * hides the keyboard. If locationName is not set, the typed text is kept as locationName.
     * locationId is not touched, so typing alone does not change what submit sends.
     */
    private void onCitySubmitted() {
        Constants.resetRefineAll(this);
        Constants.resetAll(this);
        AppUtils.hideSoftKeyboard(this);
        if (!AppUtils.isValidString(locationName)) {
            if (!locationAutoComplete.getText().toString().equals("")) {
                locationName = locationAutoComplete.getText().toString();
            }
            else {
                locationName = "";
            }
        }
        if (countryId == null) {
            countryId = "277";
        }
        locationAutoComplete.clearFocus();
    }

    /**
     * The region version of onCitySubmitted. regionName is set from the typed text, but no chip is
     * made, so the typed text is not part of regionIds.
     */
    private void onRegionSubmitted() {
        Constants.resetRefineAll(this);
        Constants.resetAll(this);
        AppUtils.hideSoftKeyboard(this);
        if (!AppUtils.isValidString(regionName)) {
            if (!regionAutoComplete.getText().toString().equals("")) {
                regionName = regionAutoComplete.getText().toString();
            }
            else{
                regionName = "";
            }
        }
        if (regionCountryId == null) {
            regionCountryId = "277";
        }
        regionAutoComplete.clearFocus();
    }

    /**
     * Joins the id value of each map with commas, then drops the trailing comma; for example, ids
     * 3 and 7 give "3,7," and then "3,7". An empty list gives "", and a map without an id
     * contributes "null".
     */
    public static String toCSV(ArrayList<HashMap<String, String>> list){
        String result = "";
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (HashMap<String,String> s : list)
            {
                sb.append(s.get("id"));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * The drop-down adapter for the city field. Its filter runs the city lookup in
     * performFiltering, which Filter runs on a worker thread. It swaps in the rows in
     * publishResults on the UI thread.
     */
    public class BookAutoCompleteAdapter extends BaseAdapter implements Filterable {

        private Context context;
        private List<ModelLocation> locations = new ArrayList<ModelLocation>();
        /**
         * When true, a current-location row is inserted at position 0 of each non-empty result.
         */
        private boolean showCurrentLocation = false;

        public BookAutoCompleteAdapter(Context context) {
            this(context, false);
        }

        public BookAutoCompleteAdapter(Context context, boolean showCurrentLocation) {
            this.context = context;
            this.showCurrentLocation = showCurrentLocation;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null) {
                        List<ModelLocation> locationsList = getOuterActivity().fetchCityLocations(context, charSequence.toString());
                        filterResults.values = locationsList;
                        filterResults.count = locationsList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // With no rows, the old list stays and the adapter is invalidated, so the
                    // current-location row appears only alongside at least one result. The fetched
                    // rows then start at position 1.
                    if (filterResults != null && filterResults.count > 0) {
                        locations = (List<ModelLocation>) filterResults.values;
                        if (showCurrentLocation) {
                            ModelLocation loc = new ModelLocation();
                            loc.setId("");
                            loc.setName(getResources().getString(R.string.tv_text_ise_cur_loc));
                            locations.add(0, loc);
                        }
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @Override
        public ModelLocation getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, because the rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no view is recycled. The text and font are set on every
            // call.
            if (convertView == null) {
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getName());
            ((TextView) convertView.findViewById(R.id.text1)).setTypeface(AppUtils.custom_font_MontserratRegular);

            // The current-location row gets the primary colour.
            if (showCurrentLocation && position == 0) {
                ((TextView) convertView.findViewById(R.id.text1)).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            return convertView;
        }

        /**
         * Gives the filter access to the activity's private lookup methods.
         */
        SignupUserDetailActivity getOuterActivity(){
            return SignupUserDetailActivity.this;
        }
    }

    /**
     * The region counterpart of BookAutoCompleteAdapter. It differs only in calling
     * fetchRegionLocations, so its lookups use the region country.
     */
    public class BookAutoCompleteAdapterR extends BaseAdapter implements Filterable {

        private Context context;
        private List<ModelLocation> locations = new ArrayList<ModelLocation>();
        private boolean showCurrentLocation = false;

        public BookAutoCompleteAdapterR(Context context) {
            this(context, false);
        }

        public BookAutoCompleteAdapterR(Context context, boolean showCurrentLocation) {
            this.context = context;
            this.showCurrentLocation = showCurrentLocation;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null) {
                        List<ModelLocation> locationsList = getOuterActivity().fetchRegionLocations(context, charSequence.toString());
                        filterResults.values = locationsList;
                        filterResults.count = locationsList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    if (filterResults != null && filterResults.count > 0) {
                        locations = (List<ModelLocation>) filterResults.values;
                        if (showCurrentLocation) {
                            ModelLocation loc = new ModelLocation();
                            loc.setId("");
                            loc.setName(getResources().getString(R.string.tv_text_ise_cur_loc));
                            locations.add(0, loc);
                        }
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        @Override
        public ModelLocation getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getName().toString());
            ((TextView) convertView.findViewById(R.id.text1)).setTypeface(AppUtils.custom_font_MontserratRegular);

            if (showCurrentLocation && position == 0) {
                ((TextView) convertView.findViewById(R.id.text1)).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            return convertView;
        }

        SignupUserDetailActivity getOuterActivity(){
            return SignupUserDetailActivity.this;
        }
    }

    /**
     * Creates a fresh receiver whose Handler uses the calling thread's looper. It then starts
     * FetchAddressIntentService with that receiver and lastLocation, so the city receiver handles
     * this request's result.
     */
    protected void startCityAddressService() {
        addressReceiver = new AddressResultReceiver(new Handler());
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", addressReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", lastLocation);
        startService(intent);
    }

    /**
     * The same service with a different receiver, which routes the result to
     * AddressResultReceiverR for the region field. lastLocation is read when the service starts,
     * so it must be set before this call.
     */
    protected void startRegionAddressService() {
        addressReceiverR = new AddressResultReceiverR(new Handler());
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", addressReceiverR);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", lastLocation);
        startService(intent);
    }
}
