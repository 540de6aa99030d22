/*
 * An activity that runs a four-page search screen for jobs, articles, law firms and salaries. It
 * combines a ViewPager with tabs, shared keyword and location auto-complete fields, a bottom
 * navigation bar and a subscription footer. Search state is kept in public static fields such as
 * keyword, where and the seo ids, which the pages and other screens read. onNewIntent parses a
 * view intent's data into those fields, and onCreate then uses them, together with the "TYPE"
 * extra, to pick the page to open and the reload to run. The auto-complete adapters fetch
 * suggestions through requestSuggestions. The current-location flow runs from
 * checkLocationPermission to fetchCurrentLocation, then startAddressService, and ends in
 * AddressResultReceiver, which fills in the country and the city.
 */
package com.gallevan.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.Job;
import com.gallevan.Model.Login;
import com.gallevan.Model.SearchItem;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.PersistentCookieStore;
import com.gallevan.Utils.UserApi;
import com.gallevan.advance_search.AdvanceSearchActivity;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.DetailSearchActivity;
import com.gallevan.lawcrossing.FetchAddressIntentService;
import com.gallevan.lawcrossing.GetCountryListActivity;
import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.NewLoginActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SettingsScreenActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.gallevan.refinements.RefinePrectiseAeraLsScreen;
import com.gallevan.refinements.RefinePrectiseAeraScreen;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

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
 * Serves as the date spinner's selection listener and as the click listener for the footer, the
 * footer tabs, the country controls and the advanced-search link. It also handles
 * AlertDialogHelper button callbacks, where the int passed to each callback is the code that was
 * given when the dialog was shown.
 */
public class Job_DashBoardFragment  extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener,AlertDialogHelper.AlertDialogListener {

    /**
     * Set from the incoming intent in onNewIntent. onCreate compares it with Intent.ACTION_VIEW to
     * decide whether the data string should route to a page.
     */
    public static String action;
    /**
     * The data string of the last intent. onCreate checks it for the "/jobs/", "/lawfirmprofile/"
     * and "/salaries" substrings, and onNewIntent parses its path segments.
     */
    public static String data;
    /**
     * The location of the current search, static so the pages can read it. Every text watcher on
     * the city field resets it to "" as soon as the field holds text, so a later search takes the
     * location from the field text instead.
     */
    public static String where = "";
    /**
     * The keyword of the current search. Like where, it is reset to "" by the watchers on the
     * keyword field and refilled from the field text when a search runs.
     */
    public static String keyword = "";
    public static String message;
    public static String sessi;
    /**
     * For a job link this is the segment before "-jobs.html"; for a law-firm link it is the path
     * without its last segment. onActivityResult also sets it to the chosen suggestion's URL.
     */
    public static String seoId = "";
    /**
     * Holds the fifth slash-separated piece of a law-firm link whose segment has none of the
     * recognised prefixes. When it is non-empty, onCreate opens the firm detail screen instead of
     * the law-firm page.
     */
    public static String precticeseoId = "";
    /**
     * Holds the last segment of any view link that is neither a job nor a law-firm link. A value
     * of "" or "salaries" shows the salaries page; any other value opens the salary detail screen
     * with this value.
     */
    public static String seoIdsalary = "";
    /**
     * Set to this instance in onCreate. onActivityResult casts it back to replay a recent search
     * through callJobRequest or callJobRequestAdvance.
     */
    public static Activity mActivity;
    /**
     * While this is false, onCreate asks Job to store the saved job ids each time the screen is
     * created.
     */
    public static boolean isSavedJobIdApiCalled;
    public static ViewPager viewPager;
    /**
     * The keyword field, shared statically. On the jobs page it points at et_book_job; the tab
     * listener points it at et_book_title for the other pages, so listeners bound earlier stay
     * attached to whichever view they were added to.
     */
    public static DelayAutoCompleteTextView bookTitle;
    public static DelayAutoCompleteTextView city;
    /**
     * Set to true in onCreate when the screen opens with a "Recent Search" or "Search" type.
     */
    public static boolean isRecent;
    public static boolean isRecentSearch;
    /**
     * The article date-range code, "1" to "6", taken from the spinner label when an article search
     * runs. It is passed as the second argument of the articles page reload.
     */
    public static String value_dt;
    /**
     * Holds the last path segment of the link's parent path, parsed in onNewIntent. Its prefix
     * decides which of the three values below is filled.
     */
    public static String lawfirmid = "";
    public static String pavalue = "";
    public static String locationvalue = "";
    public static String top200value = "";
    public static String count = "";
    /**
     * The tab strip tied to the pager. Selecting a tab rebinds the search fields for that page.
     */
    public static TabLayout tabLayoutDashboard;
    TextView subtitleText,titleText,countryText,advanceSearchText;
    ImageView searchImage, clearImage;
    JobFragment jobFragment;
    CompanySerachFragment companyFragment;
    SalarySerachFragment salaryFragment;
    ArticleSerachFragment articleFragment;
    Spinner datesSpinner;
    ImageView articleSearchImage;
    ImageView alertsIcon, applyIcon, searchIcon, profileIcon, settingsIcon;
    LinearLayout tab1, tab2, tab3, tab4, tab5;
    LinearLayout spinnerLayout;
    LinearLayout footerTab;
    LinearLayout paywallFooter;
    TextView footerSubsText;
    PreferenceUtils preferences;
    ArrayAdapter<String> dateAdapter;
    /**
     * Holds the spinner label read when an article search runs. The articles clear button resets
     * it to "".
     */
    public String cd_dt;
    private ViewPagerAdapter pagerAdapter;
    ImageView locationImage;
    ImageView locationNormalImage;
    /**
     * The index of the selected tab, updated by the tab listener. performSearch sends the search
     * to the law-firm page when it is 2 and to the jobs page otherwise.
     */
    int currentPage;
    /**
     * A recent-search entry taken from the suggestion picked in DetailSearchActivity. Its
     * "TAG_CATAGARY" value chooses between the advanced and the plain replay.
     */
    HashMap<String, String> recentSearchMap;
    private FusedLocationProviderClient locationClient;
    /**
     * The latest location fix, from getLastLocation or from locationCallback. startAddressService
     * sends it to the address service.
     */
    private Location lastLocation;
    private AddressResultReceiver addressReceiver;
    private ProgressDialog progressDialog;
    public String response;
    public String strResponse;
    Toolbar toolbar;
    ImageView backImage;
    AppBarLayout appBar;
    LinearLayout locationEditLayout, bottomLayout, upperLayout;
    /**
     * The HTTP status of the last suggestion reply, stored by the requestSuggestions callback.
     */
    public int responseCode = 0;
    List<String> suggestions;
    /**
     * Loaded from preferences in onResume, with fallbacks when the stored values are invalid.
     * AddressResultReceiver overwrites both from the country file. countryId is sent as "country"
     * with each location lookup.
     */
    private String countryName = "";
    private String countryId = "";
    /**
     * Points at this activity. It is used as the Context and, when cast, as the Activity for
     * dialogs, location calls and asset reads.
     */
    private Context context = this;
    /**
     * Replaced in onResume by parsing the "UserDetail" preference with Gson. The footer click
     * reads its user state to choose which subscription screen to open.
     */
    UserDetails userDetails = new UserDetails();


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * A reload contract that takes a search term and a second value. The reload calls made in this
     * class pass the keyword with the location, or, for the articles page, the keyword with the
     * date code.
     */
    public interface ReloadDataWithFiler {
        void onReloadRequest(String key, String place);
    }


    /**
     * Used only when no cached fix exists. It takes the first non-null location in the result,
     * starts the address lookup and unregisters itself, so one fix leads to one lookup.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // With no result it only shows a toast, and no address lookup starts.
            if (locationResult == null) {
                Toast.makeText(Job_DashBoardFragment.this, R.string.no_location_available, Toast.LENGTH_LONG).show();
                return;
            }

            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    lastLocation = location;
                    startAddressService();
                    // Removing the updates and breaking out of the loop ensures that later fixes
                    // in the same batch or in later callbacks do not start more lookups.
                    LocationServices.getFusedLocationProviderClient(Job_DashBoardFragment.this).removeLocationUpdates(locationCallback);
                    break;
                }
            }
        }
    };


    /**
     * Builds the body {country, location, totalrecord "100"} for the location endpoint. Passing
     * status true tells requestSuggestions that each item in "result" is an object whose "name" is
     * the suggestion text.
     */
    private List<String> fetchLocations(Context context, String value) {
        JSONObject jsonObjSend = new JSONObject();
        try {
            jsonObjSend.put("country", countryId);
            jsonObjSend.put("location", value);
            jsonObjSend.put("totalrecord", "100");
        } catch (Exception e) {
        }

        return requestSuggestions("getlocationdetails/", jsonObjSend, true);

    }

    /**
     * Sends the typed text as "keywords" to the law-firm keyword endpoint. With status false, each
     * item in the reply's "result" array is read as a plain string.
     */
    private List<String> fetchLawFirmKeywords(String value) {
        JSONObject jsonObjSend = new JSONObject();
        try {
            jsonObjSend.put("keywords", value);
        } catch (Exception e) {
        }

        return requestSuggestions("getsearchlawfirmkeyword/", jsonObjSend, false);

    }

    /**
     * Shows the progress dialog and asks the fused client for its cached fix. On success it either
     * starts the address lookup directly or, when the fix is null, requests fresh updates through
     * AppUtils.callLocationUpdate with locationCallback. The dialog closes in
     * AddressResultReceiver or in the failure listener, because it is not cancellable.
     */
    @SuppressLint("MissingPermission")
    private void fetchCurrentLocation() {
        try {
            // This guard keeps a repeated call, for example after a permission result, from
            // showing the dialog twice.
            if (!progressDialog.isShowing())
                progressDialog.show();
            locationClient.getLastLocation()
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            lastLocation = location;
                            if (lastLocation == null) {
                                AppUtils.callLocationUpdate(Job_DashBoardFragment.this, locationCallback);
                            } else {
                                startAddressService();
                            }

                            // The success listener runs this geocoder check after the lookup has
                            // started, so all it does when no geocoder backend exists is add a
                            // toast.
                            if (!Geocoder.isPresent()) {
                                Toast.makeText(context, R.string.no_geocoder_available, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    });
            // When neither fine nor coarse permission is granted, the method returns here, before
            // the failure listener below is attached.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // This second getLastLocation call has a listener that only dismisses the progress
            // dialog when the request fails.
            locationClient.getLastLocation().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the window token of the focused view. When nothing has focus, getCurrentFocus returns
     * null and the resulting exception is caught and printed, so the call simply does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Two overlapping keyword fields share one slot. et_book_job serves the jobs page and opens a
     * separate search screen when tapped, while et_book_title serves the other pages with inline
     * suggestions. Each call leaves exactly one of them visible.
     */
    private void toggleSearchField(boolean isJob) {
        if (isJob) {
            DelayAutoCompleteTextView jobField = findViewById(R.id.et_book_job);
            jobField.setVisibility(View.VISIBLE);
            DelayAutoCompleteTextView editText = findViewById(R.id.et_book_title);
            editText.setVisibility(View.GONE);
        } else {
            DelayAutoCompleteTextView jobField = findViewById(R.id.et_book_job);
            jobField.setVisibility(View.GONE);
            DelayAutoCompleteTextView editText = findViewById(R.id.et_book_title);
            editText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only selects the item again. The chosen label is read from the spinner when an article
     * search runs, not here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View arg1, int pPosition, long id) {
        datesSpinner.setSelection(pPosition);
        String selectdt = (String) datesSpinner.getSelectedItem();
    }

    /**
     * The order of addFrag fixes the page indices used throughout the class: 0 jobs, 1 articles, 2
     * law firms, 3 salaries. The currentPage checks, the setCurrentItem calls, the tab switch
     * cases and the cast to JobFragment at index 0 all depend on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        jobFragment = new JobFragment();
        articleFragment = new ArticleSerachFragment();
        companyFragment = new CompanySerachFragment();
        salaryFragment = new SalarySerachFragment();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFrag(jobFragment, "JOBS");
        pagerAdapter.addFrag(articleFragment, "ARTICLES");
        pagerAdapter.addFrag(companyFragment, "LAW FIRMS");
        pagerAdapter.addFrag(salaryFragment, "SALARIES");
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onNeutralClick(int which) {

    }

    /**
     * Dispatches on the code given when the dialog was shown. 0 opens login, 3 is forwarded to the
     * jobs page, 5 opens the app's permission settings, and 6 asks for the location setting. Code
     * 5 is the one that checkLocationPermission passes after a permanent denial.
     */
    @Override
    public void onPositiveClick(int from) {
        AppLog.LogE("Job_dashboardscreen","onPositiveClick()");
        if (from == 0) {
            try {
                Intent intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (from == 3) {
            jobFragment.onPositiveClick(from);
        } else if (from == 5) {
            AppUtils.goPermissionToSettings((Activity) context);
        } else if (from == 6) {
            AppUtils.requestLocationSetting((Activity) context);
        }
    }

    @Override
    public void onNegativeClick(int which) {

    }

    /**
     * Binds the city field. Filtering starts after 2 characters, the adapter shows a "use current
     * location" row first, the search key on the keyboard runs performSearch, and a watcher clears
     * where as soon as the field holds text.
     */
    private void setupCityField() {
        city = findViewById(R.id.et_book_city);
        city.setTypeface(AppUtils.custom_font_MontserratRegular);
        where = city.getText().toString();
        city.clearFocus();
        city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                city.requestFocus();

            }
        });
        // A threshold of 2 means a single typed character causes no network lookup.
        city.setThreshold(2);
        city.setAdapter(new BookAutoCompleteAdapter(this, true)); // 'this' is Activity
        city.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator_city));
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the current-location label that BookAutoCompleteAdapter inserts
                // when showCurrentLocation is true. Picking it empties the field and starts the
                // permission and location flow, and AddressResultReceiver writes the address into
                // the field later.
                if (position == 0) {
                    city.setText("");
                    checkLocationPermission();
                } else {
                    where = parent.getItemAtPosition(position).toString();
                }
            }
        });
        // The dropdown size is fixed in pixels, so it does not follow the screen density.
        city.setDropDownWidth(770);
        city.setDropDownHeight(630);
        city.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action runs a search. Returning true consumes that action, and
                // any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text change clears where, so the location is taken again from the
                // field when the search runs. For example, after a dropdown pick sets where to
                // "Austin, TX", the text replacement itself fires this watcher, and performSearch
                // later copies "Austin, TX" back from the field.
                if (s.length() > 0) {
                    where = "";
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /**
     * Clears the refine and shared search state in Constants, then fills keyword and where from
     * the fields only where they are empty. On the law-firm page it reloads that page with those
     * values. On any other page it overwrites both values with the field text and reloads the jobs
     * page. For example, with where "" and the field reading "Austin", where becomes "Austin".
     */
    private void performSearch() {
        Constants.resetRefineAll(Job_DashBoardFragment.this);
        Constants.resetAll(Job_DashBoardFragment.this);

        hideKeyboard();
        if (!AppUtils.isValidString(keyword) && !bookTitle.getText().toString().equals("")) {
            keyword = bookTitle.getText().toString();
        }
        if (!AppUtils.isValidString(where) && !city.getText().toString().equals("")) {
            where = city.getText().toString();
        }
        bookTitle.clearFocus();
        city.clearFocus();
        // A null country id falls back to "277", the same fallback that onResume applies when the
        // stored id is invalid.
        if (countryId == null) {
            countryId = "277";
        }
        // Index 2 is the law-firm page in setupViewPager's order, so that page keeps any keyword
        // or where already stored instead of re-reading the fields.
        if (currentPage == 2) {
                companyFragment.onReloadRequest(keyword, where);
        } else {
            // On every page but the law-firm page, the field text wins over any stored keyword or
            // location.
            keyword = bookTitle.getText().toString();
            where = city.getText().toString();
            jobFragment.onReloadRequest(keyword, where);
        }
    }


    /**
     * Resets the shared search state in Constants and stops location updates still pending. The
     * static fields of this class keep their values.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.resetAll(this);
        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Makes the jobs keyword field non-focusable, so a tap opens DetailSearchActivity with the
     * current keyword, location and the refine ids from JobFragment instead of opening the
     * keyboard. The choice made there comes back to onActivityResult with request code 200.
     */
    private void setupBookTitleField() {

        try {
            bookTitle = findViewById(R.id.et_book_job);
            // A focusable value of false keeps the keyboard from opening on the field, while
            // setClickable(true) lets the tap still reach the click listener.
            setBookTitleFocusable(false);
            toggleSearchField(true);
            bookTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
            bookTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLog.LogE("Job_DashboardFragment", "OnClickListener");
                    Intent i = new Intent(Job_DashBoardFragment.this, DetailSearchActivity.class);
                    i.putExtra("Keyword", keyword);
                    // When where has been cleared by typing, the raw city text is sent instead, so
                    // the location is not lost.
                    i.putExtra("location", AppUtils.isValidString(where) ? where : city.getText().toString());
                    // Each refine extra is always a string, "" when JobFragment holds no valid
                    // ids, so the receiving screen never reads a missing value.
                    if (AppUtils.isValidString(JobFragment.practice_area_ids)) {
                        i.putExtra("pra_id", JobFragment.practice_area_ids);
                    } else {
                        i.putExtra("pra_id", "");
                    }

                    if (AppUtils.isValidString(JobFragment.job_type_ids)) {
                        i.putExtra("job_ids", JobFragment.job_type_ids);
                    } else {
                        i.putExtra("job_ids", "");
                    }
                    if (AppUtils.isValidString(JobFragment.employer_type_ids)) {
                        i.putExtra("firm_ids", JobFragment.employer_type_ids);
                    } else {
                        i.putExtra("firm_ids", "");
                    }
                    // Request code 200 is matched in onActivityResult to apply the selected
                    // search.
                    startActivityForResult(i, 200);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when keyword is null. An empty string is kept as it is, and a null keyword takes
     * the field text, or "" when the field is empty.
     */
    private void restoreKeyword() {
        if (keyword == null) {
            if (!bookTitle.getText().toString().equals("")) {
                keyword = bookTitle.getText().toString();
            } else {
                keyword = "";
            }
        }
    }

    /**
     * The field is always left clickable whatever is passed, so its click listener keeps working
     * even when it cannot take focus.
     */
    private void setBookTitleFocusable(boolean b) {
        bookTitle.setFocusable(b);
        bookTitle.setClickable(true);
    }

    /**
     * Receives the result of FetchAddressIntentService on the handler it was created with. It
     * dismisses the dialog first, so the dialog closes even when the result bundle is null or
     * parsing fails. It reads the address and the country code, looks the code up in the asset
     * file country_config.json, and stores the resulting name and id in preferences, in the fields
     * and in the country label.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A null check comes first because the receiver can deliver after the dialog has been
            // dismissed elsewhere, for example by the failure listener.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultData == null) {
                return;
            }

            try {

                // These key strings must match the ones FetchAddressIntentService uses to put the
                // address and the country code into the result bundle.
                String currentName = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                String code = resultData.getString("countryCode");
                // The country file is keyed by country code, and each entry holds "name" and "id".
                // A code missing from the file makes getJSONObject throw a JSONException, which is
                // caught below, so then neither the country nor the city changes.
                JSONObject json_file = new JSONObject(AppUtils.getAssetJsonData(context, "country_config.json"));
                JSONObject countryIdobj = json_file.getJSONObject(code);
                preferences.putString("COUNTRYNAME", countryIdobj.getString("name"));
                preferences.putString("COUNTRYID", countryIdobj.getString("id"));
                countryId = countryIdobj.getString("id");
                countryName = countryIdobj.getString("name");
                countryText.setText(countryIdobj.getString("name"));
                // The address is applied only when it is a valid string, so an empty result leaves
                // the city field alone.
                if (AppUtils.isValidString(currentName)) {
                    where = currentName;
                    // Calling setText fires the city field's text watchers, which set where to ""
                    // again, so later searches read the location back from the field text.
                    city.setText(where);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Creates a new receiver on each call and sends it to the address service together with
     * lastLocation. The extra keys must match the ones the service reads.
     */
    protected void startAddressService() {
        addressReceiver = new AddressResultReceiver(new Handler());

        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);

        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", addressReceiver);

        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", lastLocation);

        startService(intent);
    }

    /**
     * Holds suggestions for the city field. performFiltering runs on the Filter's worker thread,
     * so the blocking location request stays off the main thread, and publishResults then swaps in
     * the whole list on the main thread.
     */
    public class BookAutoCompleteAdapter extends BaseAdapter implements Filterable {
        private List<String> suggestions = new ArrayList<>(); // here store results
        private Context context;
        /**
         * When this is true, row 0 is the current-location label rather than a place returned by
         * the server.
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
            return suggestions.size();
        }

        @Override
        public String getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).toString());
            ((TextView) convertView.findViewById(R.id.text1)).setTypeface(AppUtils.custom_font_MontserratRegular);
            // Only the inserted current-location row gets the primary colour.
            if (showCurrentLocation && position == 0) {
                ((TextView) convertView.findViewById(R.id.text1)).setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint, as when the text is cleared, gives a count of 0, and
                    // publishResults then keeps the old list.
                    if (constraint != null) {
                        List<String> results = fetchLocations(context, constraint.toString());
                        filterResults.values = results;
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    // An empty or failed fetch does not clear the old suggestions; it only marks
                    // the data set invalid.
                    if (results != null && results.count > 0) {
                        suggestions = (List<String>) results.values;
                        if (showCurrentLocation) {
                            // Inserting the label at index 0 moves the real results to positions 1
                            // to n, which is why the city click handler treats position 0 as the
                            // current-location request. Because count must be above 0, the label
                            // appears only when at least one place came back.
                            suggestions.add(0, getResources().getString(R.string.tv_text_ise_cur_loc));
                        }
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }


    }

    /**
     * Works like BookAutoCompleteAdapter but draws its suggestions from the law-firm keyword
     * endpoint and adds no extra row.
     */
    public class CompanyWhatAutoCompleteAdapter extends BaseAdapter implements Filterable {
        private List<String> suggestions = new ArrayList<>(); // here store results
        private Context context;

        public CompanyWhatAutoCompleteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public String getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).toString());
            ((TextView) convertView.findViewById(R.id.text1)).setTypeface(AppUtils.custom_font_MontserratRegular);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        List<String> results = fetchLawFirmKeywords(constraint.toString());
                        filterResults.values = results;
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        suggestions = (List<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }


    }


    /**
     * The salaryType value chooses the endpoint in fetchSalaryKeywords. The articles tab passes 1,
     * which uses getwhatparam, and the salaries tab passes 3, which uses getsearchsalarykeyword.
     */
    public class SalaryWhatAutoCompleteAdapter extends BaseAdapter implements Filterable {
        private List<String> suggestions = new ArrayList<>(); // here store results
        private Context context;
        int salaryType = 0;

        public SalaryWhatAutoCompleteAdapter(Context context, int salaryType) {
            this.context = context;
            this.salaryType = salaryType;
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public String getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).toString());
            ((TextView) convertView.findViewById(R.id.text1)).setTypeface(AppUtils.custom_font_MontserratRegular);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        List<String> results = fetchSalaryKeywords(constraint.toString(), salaryType);
                        filterResults.values = results;
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        suggestions = (List<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }


    }

    /**
     * Keeps the page instances and their titles in parallel lists, so title i always belongs to
     * page i. getItem returns the stored instance, which is why callJobRequest can cast index 0
     * back to JobFragment.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFrag(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * A salaryType of 1 sends the text as "what" to getwhatparam, and any other value sends it as
     * "keywords" to getsearchsalarykeyword. Both replies are read as plain strings.
     */
    private List<String> fetchSalaryKeywords(String value, int salaryType) {
        String url = "";
        JSONObject jsonObjSend = new JSONObject();
        try {
            if (salaryType == 1) {
                url = "getwhatparam/";
                jsonObjSend.put("what", value);
            } else {
                url = "getsearchsalarykeyword/";
                jsonObjSend.put("keywords", value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The url given here must equal one of the case labels in requestSuggestions, or no call
        // is made.
        return requestSuggestions(url, jsonObjSend, false);
    }

    /**
     * Builds a new OkHttp and Retrofit client on each call, with 120 s connect and read timeouts
     * and full body logging. The CookieManager on PersistentCookieStore sends the stored session
     * cookies with these requests. It waits for the reply (the filters call this on their worker
     * thread), so the list it returns holds the typed text's suggestions, empty on failure.
     */
    private List<String> requestSuggestions(String url, JSONObject jsonObjSend, boolean status) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(interceptor).connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).cookieJar(new JavaNetCookieJar(cookieManager));
        // This network interceptor adds a JSON Content-Type header to every request sent by this
        // client.
        httpClient.addNetworkInterceptor(
                new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request compressedRequest = request.newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .build();
                        return chain.proceed(compressedRequest);
                    }
                });
        // Each endpoint path defined in UserApi is resolved against this base URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/slim/").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
        UserApi cr = retrofit.create(UserApi.class);
        Call<JsonObject> resp = null;
        MediaType JSON = MediaType.parse("application/json");
        // The url string chooses the UserApi method. A string that matches no case leaves resp
        // null.
        switch (url) {
            case "getsearchlawfirmkeyword/":
                resp = cr.getsearchlawfirmkeyword(RequestBody.create(JSON, jsonObjSend.toString()));
                break;
            case "getwhatparam/":
                resp = cr.getwhatparam(RequestBody.create(JSON, jsonObjSend.toString()));
                break;
            case "getsearchsalarykeyword/":
                resp = cr.getsearchsalarykeyword(RequestBody.create(JSON, jsonObjSend.toString()));
                break;
            case "getlocationdetails/":
                resp = cr.getlocationdetails(RequestBody.create(JSON, jsonObjSend.toString()));
                break;
        }
        // The callback fills this list from the reply, and the same list instance is what the
        // method returns.
        final List<String> result = new ArrayList<>();
        AppUtils.execute(resp, new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.LogE("onFailure ", "" + t.fillInStackTrace());
            }

            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response1) {
                try {
                    AppLog.LogE("onResponse ", "" + (response1.body()));

                    response1.body().toString();
                    response1.message();
                    // The HTTP status is kept on the activity in responseCode.
                    responseCode = response1.code();
                    try {
                        // The reply must be an object with a "result" array. With status false,
                        // {"result":["Tax","Trusts"]} gives ["Tax","Trusts"]. With status true,
                        // {"result":[{"name":"Austin, TX"}]} gives ["Austin, TX"].
                        JSONArray jsonArray = new JSONObject(response1.body().toString()).getJSONArray("result");
                        result.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String location = "";
                            if (status)
                                location = jsonArray.getJSONObject(i).getString("name");
                            else
                                location = jsonArray.getString(i);
                            result.add(location);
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
        return result;
    }


    /**
     * Forwards a recent-search bundle to the jobs page. The cast relies on the jobs page being at
     * index 0.
     */
    public void callJobRequest(Bundle bundle) {
        JobFragment fragment = (JobFragment) pagerAdapter.getItem(0);
        fragment.callRecentData(bundle);
    }

    /**
     * Forwards an advanced-search bundle to the jobs page, always with true as the second
     * argument.
     */
    public void callJobRequestAdvance(Bundle bundle) {
        JobFragment fragment = (JobFragment) pagerAdapter.getItem(0);
        fragment.callAdvanceData(bundle, true);
    }

    /**
     * For request code 200, a result with a selected object that has a URL sets keyword and seoId
     * and reloads the jobs page. A selected object that carries a recent-search map replays that
     * search, and a result with no usable object only copies the "keyword" extra into the field.
     * For request code 577, a successful return runs the location permission check again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("selectedObj")) {
                    SearchItem obj = ((SearchItem) data.getExtras().getSerializable("selectedObj"));
                    if (AppUtils.isValidString(obj.getUrlLink())) {
                        keyword = obj.getTitle();
                        seoId = obj.getUrlLink();
                        jobFragment.onReloadRequest(keyword, where);
                    } else if (obj.getRecentSearchObj() != null) {
                        Bundle i = new Bundle();
                        Intent intent = new Intent(mActivity,
                                Job_DashBoardFragment.class);
                        recentSearchMap = obj.getRecentSearchObj();
                        if (recentSearchMap != null) {
                            // The "TAG_CATAGARY" value chooses the replay. "advance" copies the
                            // advanced keys into the bundle under the same names, and every other
                            // category builds the plain recent-search bundle.
                            String category = recentSearchMap.get("TAG_CATAGARY")
                                    .toString();
                            if (category.equals("advance")) {
                                i.putString("TAG_CATAGARY", "advance");
                                i.putString("WithKeyword", recentSearchMap.get("WithKeyword"));
                                i.putString("Withmoreoftheseword", recentSearchMap.get("Withmoreoftheseword"));
                                i.putString("Withexactphrse", recentSearchMap.get("Withexactphrse"));
                                i.putString("Withnoneoftheseword", recentSearchMap.get("Withnoneoftheseword"));
                                i.putString("Withtitleword", recentSearchMap.get("Withtitleword"));
                                i.putString("Withor1", recentSearchMap.get("Withor1"));
                                i.putString("Withor2", recentSearchMap.get("Withor2"));
                                i.putString("strcompany", recentSearchMap.get("strcompany"));
                                i.putString("advanceEmployerids", recentSearchMap.get("advanceEmployerids"));
                                i.putString("advancejobid", recentSearchMap.get("advancejobid"));
                                i.putString("advanceprectiseareaIds", recentSearchMap.get("advanceprectiseareaIds"));
                                i.putString("legalstaffids", recentSearchMap.get("legalstaffids"));
                                i.putString("locationstr_or_zip", recentSearchMap.get("locationstr_or_zip"));
                                i.putString("strGeoCountryId", recentSearchMap.get("strGeoCountryId"));
                                i.putString("strGeoLocation", recentSearchMap.get("strGeoLocation"));
                                i.putString("strGeoRadious", recentSearchMap.get("strGeoRadious"));
                                i.putString("Recent Search where", recentSearchMap.get("Recent Search where"));
                                i.putString("strMax", recentSearchMap.get("strMax"));
                                i.putString("strMin", recentSearchMap.get("strMin"));
                                i.putString("strJFound", recentSearchMap.get("strJFound"));
                                i.putString("id", recentSearchMap.get("id"));
                                i.putString("keyword", recentSearchMap.get("keyword"));
                                // The four type values go into static fields of
                                // AdvanceSearchActivity instead of the bundle, so they are set
                                // before callJobRequestAdvance runs.
                                AdvanceSearchActivity.strAdvanceType1 = recentSearchMap.get("Type1");
                                AdvanceSearchActivity.strAdvanceType2 = recentSearchMap.get("Type2");
                                AdvanceSearchActivity.strAdvanceType3 = recentSearchMap.get("Type3");
                                AdvanceSearchActivity.strAdvanceType4 = recentSearchMap.get("Type4");
                                ((Job_DashBoardFragment) mActivity).callJobRequestAdvance(i);
                            } else {
                                // The plain replay renames keys as it copies them: "Recent Search
                                // where" becomes "place" and "Recent Search job count" becomes
                                // "count". Those two values are converted with toString, unlike
                                // the others.
                                i.putString("WithKeyword", recentSearchMap.get("WithKeyword"));
                                i.putString("place", recentSearchMap.get(
                                        "Recent Search where").toString());
                                i.putString("count", recentSearchMap.get(
                                        "Recent Search job count").toString());
                                i.putString("id", recentSearchMap.get("id"));
                                i.putString("parameter", recentSearchMap
                                        .get("parameter"));
                                i.putString("sortBy", recentSearchMap
                                        .get("sortBy"));
                                i.putString("keyword", recentSearchMap
                                        .get("keyword"));
                                ((Job_DashBoardFragment) mActivity).callJobRequest(i);
                            }
                        }

                    } else {
                        // With no usable selected object, only the keyword comes back, and it is
                        // written to the field only when it is a valid string.
                        keyword = data.getStringExtra("keyword");
                        if (AppUtils.isValidString(keyword))
                            bookTitle.setText(keyword);
                    }
                } else {
                    keyword = data.getStringExtra("keyword");
                    if (AppUtils.isValidString(keyword))
                        bookTitle.setText(keyword);

                }
            }
        } else if (requestCode == 577) {
            if (resultCode == RESULT_OK) {
                checkLocationPermission();
            }
        }
    }

    /**
     * When location services are off, it opens the settings through AppUtils.goToSetting. When
     * permission is missing and was permanently refused, it shows dialog code 5, which
     * onPositiveClick turns into the app settings. Otherwise, when permission is missing, it
     * requests both location permissions with code 4. When permission is already granted, it
     * fetches the location directly.
     */
    @SuppressLint("NewApi")
    private void checkLocationPermission() {
        if (AppUtils.isLocationServiceEnabled((Activity) context)) {
            if (!AppUtils.isLocationPermissionEnabled(Job_DashBoardFragment.this)) {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after the user chooses not to be asked again. The stored "isAskedPerBefore"
                // flag tells these two cases apart, so the dialog appears only after a real
                // earlier request.
                if (preferences.getBoolean("isAskedPerBefore") && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialogHelper(context).showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.you_denied_location_permission), getResources().getString(R.string.btn_txt_ok), getResources().getString(R.string.btn_txt_cancel), 5, false);
                } else {
                    // The flag is stored before the request, so the next refusal with no rationale
                    // is treated as permanent.
                    preferences.putBoolean("isAskedPerBefore", true);
                    ActivityCompat.requestPermissions(Job_DashBoardFragment.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                }
            } else {
                fetchCurrentLocation();
            }
        } else {
            AppUtils.goToSetting(this);
        }
    }

    /**
     * Handles the views registered in onCreate. Each footer tab except tab1 starts its screen and
     * finishes this one; tab1 is registered but has no case here, so tapping it does nothing.
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.footerPaywall:
                // A user state of "EXPIRED" opens the renewal screen, and any other state opens
                // the plan screen. userDetails is the value parsed in onResume.
                if (userDetails.getUserState().equals("EXPIRED")) {
                    intent = new Intent(this, RenewSubscriptionPlanActivity.class);
                } else {
                    intent = new Intent(this, SubscriptionPlanActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.locationnormal:
                intent = new Intent(Job_DashBoardFragment.this, GetCountryListActivity.class);
                // Both country entry points open the country list with the "Search" type. The
                // label version also passes the current keyword text as "key".
                intent.putExtra("Type", "Search");
                startActivity(intent);
                break;
            case R.id.textcountry:
                intent = new Intent(Job_DashBoardFragment.this, GetCountryListActivity.class);
                intent.putExtra("Type", "Search");
                intent.putExtra("key", bookTitle.getText().toString());
                startActivity(intent);
                break;
            case R.id.advance_search:
                // These watchers clear keyword and where on typed text, in the same way as the
                // field setup watchers. Each tap on the link adds another pair to the fields.
                bookTitle.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            keyword = "";
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });
                city.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            where = "";
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });
                // The field text is copied into keyword and where just before launch, and each
                // becomes "" when its text is not a valid string.
                if (bookTitle != null && AppUtils.isValidString(bookTitle.getText().toString())) {
                    keyword = bookTitle.getText().toString();

                } else {
                    keyword = "";
                }
                if (city != null && AppUtils.isValidString(city.getText().toString())) {
                    where = city.getText().toString();
                } else {
                    where = "";
                }
                if (countryId == null) {
                    countryId = "";
                }
                // Saving where under "KEY" matters because onResume reads that preference back
                // into where when this screen shows again.
                preferences.putString("KEY", where);
                // The advanced screen receives the current terms, the country id, the refine ids
                // from JobFragment and the id lists from the two refine screens, which are joined
                // into strings by AppUtils.getStringFromList.
                Intent intentl = new Intent(this, AdvanceSearchActivity.class);
                intentl.putExtra("key", keyword);
                intentl.putExtra("place", where);
                intentl.putExtra("id", countryId);
                intentl.putExtra("advancejobid", JobFragment.job_type_ids);
                intentl.putExtra("advanceEmployerids", JobFragment.employer_type_ids);
                intentl.putExtra("advancelegalstaffIds", AppUtils.getStringFromList(RefinePrectiseAeraLsScreen.praLsIds));
                intentl.putExtra("isLegalStaffNull", true);
                intentl.putExtra("TAG_TYPE", "advance");
                intentl.putExtra("advanceprectiseareaIds", AppUtils.getStringFromList(RefinePrectiseAeraScreen.advanceId));
                intentl.putExtra("min_exp", JobFragment.min_exp);
                intentl.putExtra("max_exp", JobFragment.max_exp);
                intentl.putExtra("job_found_by_law_crossing", AdvanceSearchActivity.strExeperienceJonLc);
                startActivity(intentl);
                break;

            case R.id.linear_tab2:
                alertsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite, null));
                intent = new Intent(this, FavouriteTabActicity.class);
                startActivity(intent);
                // The footer tabs replace this screen, so the back key does not return to the
                // search.
                finish();
                break;

            case R.id.linear_tab3:
                // When the "useronKey" preference equals "on", the tab opens recommendations;
                // otherwise it opens login. Either way, the tab icon changes first.
                if (preferences.getString("useronKey").equals("on")) {
                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_recomandation, null));
                    intent = new Intent(this, JobRecomandationTabActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
                    intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.linear_tab4:
                profileIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_profile, null));
                intent = new Intent(this, MyAccountScreen.class);
                startActivity(intent);
                finish();
                break;

            case R.id.linear_tab5:
                settingsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_more, null));
                intent = new Intent(this, SettingsScreenActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * The order of the setup steps matters. onNewIntent parses the link before the routing below
     * reads action, data and the seo ids. setupViewPager creates the pages before any reload is
     * called on them. The field setup runs before the "TYPE" handling, which reads bookTitle and
     * city.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.job_search_demo);
        AppLog.LogE("Job_DashBoardFragment", "onCreateView()");
        // Calling onNewIntent directly makes the launching intent go through the same parsing as
        // intents delivered later.
        onNewIntent(getIntent());
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // A dialog that cannot be cancelled stays on screen until AddressResultReceiver or the
        // failure listener dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        preferences = new PreferenceUtils(this);
        footerSubsText = findViewById(R.id.text_footer_subs);
        paywallFooter = findViewById(R.id.footerPaywall);
        paywallFooter.setOnClickListener(this);
        // The saved-job ids are stored only while the static flag is false.
        if (!isSavedJobIdApiCalled)
            new Job().storeSavedJobIds(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        viewPager = findViewById(R.id.htab_viewpager);
        setupViewPager(viewPager);
        // A limit of 4 with four pages keeps every page alive, so switching tabs does not rebuild
        // the pages.
        viewPager.setOffscreenPageLimit(4);
        mActivity = this;
        TextView textView = findViewById(R.id.text);
        List<String> dates = Arrays.asList(getResources().getStringArray(R.array.create_list));
        datesSpinner = findViewById(R.id.osversions);
        // Item 0 of the date list serves as a hint. It cannot be chosen and is drawn grey, while
        // the real ranges are drawn black.
        dateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dates) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        dateAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        datesSpinner.setAdapter(dateAdapter);
        datesSpinner.setOnItemSelectedListener(this);

        // Touching the spinner hides the keyboard first. Returning false lets the spinner still
        // open.
        datesSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppUtils.hideSoftKeyboard(Job_DashBoardFragment.this);
                return false;
            }
        });
        // Routes a view link parsed in onNewIntent to a page or a detail screen. Law-firm and
        // salary links either reload the matching page or open a detail screen, depending on the
        // seo values.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.contains("/jobs/")) {
                Bundle bundle = new Bundle();
                bundle.putString("seoId", seoId);
                JobFragment jobFragment = new JobFragment();
                jobFragment.setArguments(bundle);
            } else if (data.contains("/lawfirmprofile/")) {
                // An empty precticeseoId means the segment had a known prefix or was a listing, so
                // the law-firm page reloads with the parsed filters. Any other value opens the
                // company detail screen.
                if (precticeseoId.equals("")) {
                    viewPager.setCurrentItem(2);
                    companyFragment.onReloadRequest(keyword, where);
                } else {
                    Intent intent = new Intent(this, CompanyDetailActivity.class);
                    intent.putExtra("COMPANY_TITLE", "");
                    intent.putExtra("COMPANY_ID", "");
                    intent.putExtra("NOS_REVIEWS", "");
                    intent.putExtra("NOS_RATING", "");
                    intent.putExtra("lawfirmprofileurl", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else if (data.contains("/salaries")) {
                // A salary segment of "" or "salaries" shows the salaries page. Any other segment
                // is passed to the salary detail screen as "SALARY_SEO".
                if (seoIdsalary.equals("salaries") || seoIdsalary.equals("")) {
                    viewPager.setCurrentItem(3);
                    salaryFragment.onReloadRequest(keyword, where);
                } else {
                    Intent intent = new Intent(this, SalaryDeatilActivity.class);
                    intent.putExtra("SALARY_TITLE", "");
                    intent.putExtra("SALARY_WHERE", "");
                    intent.putExtra("SALARY_SEO", seoIdsalary);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }

        clearImage = findViewById(R.id.clear);

        alertsIcon = findViewById(R.id.icon_alerts);
        applyIcon = findViewById(R.id.icon_apply);
        searchIcon = findViewById(R.id.icon_search);
        profileIcon = findViewById(R.id.icon_profile);
        settingsIcon = findViewById(R.id.icon_settings);
        // When the "on" preference equals "of", the footer shows the selected search icon.
        if (preferences.getString("on").equals("of")) {
            searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search__footer_select, null));
        }
        locationImage = findViewById(R.id.location);
        locationImage.setVisibility(View.VISIBLE);
        locationNormalImage = findViewById(R.id.locationnormal);
        locationNormalImage.setVisibility(View.VISIBLE);
        locationNormalImage.setOnClickListener(this);
        tab1 = findViewById(R.id.linear_tab1);
        tab2 = findViewById(R.id.linear_tab2);
        tab3 = findViewById(R.id.linear_tab3);
        tab4 = findViewById(R.id.linear_tab4);
        tab5 = findViewById(R.id.linear_tab5);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
        tab1.setOnClickListener(this);
        toolbar = findViewById(R.id.htab_toolbar);
        locationEditLayout = findViewById(R.id.locationedit);
        bottomLayout = findViewById(R.id.linearbottum);
        upperLayout = findViewById(R.id.linearupper);
        spinnerLayout = findViewById(R.id.spinner_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        upperLayout.setVisibility(View.VISIBLE);
        advanceSearchText = findViewById(R.id.advance_search);
        advanceSearchText.setTypeface(AppUtils.custom_font);
        advanceSearchText.setOnClickListener(this);
        Login.setSignUpIcon(this, applyIcon);
        searchImage = findViewById(R.id.searchimage);
        // The field setup must run here, before the "TYPE" branches, because those branches write
        // to bookTitle and city.
        setupBookTitleField();
        setupCityField();
        restoreKeyword();
        // A null where takes the city text, or "" when the field is empty, so later code can call
        // equals on it.
        if (where == null) {
            if (!city.getText().toString().equals("")) {
                where = city.getText().toString();
            } else {
                where = "";
            }
        }
        if (countryId == null) {
            countryId = "";
        }
        // Each branch posts its page switch to run 100 ms later on the pager's handler. The reload
        // calls in the branch therefore run first, and the tab listener reacts once the page
        // actually changes.
        if (getIntent().getStringExtra("TYPE") != null) {
            if (getIntent().getStringExtra("TYPE").equals("view article")) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                }, 100L);
                locationEditLayout.setVisibility(View.GONE);
                bookTitle.setHint("Keywords");
                spinnerLayout.setVisibility(View.VISIBLE);
                advanceSearchText.setVisibility(View.INVISIBLE);
                // The articles page reloads with the keyword and the current date code, not with a
                // location.
                articleFragment.onReloadRequest(keyword, value_dt);
            } else if (getIntent().getStringExtra("TYPE").equals("salary detail caption")) {
                // The "caption" extra becomes seoId before the jobs page reloads.
                seoId = getIntent().getStringExtra("caption");
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                }, 100L);
                jobFragment.onReloadRequest(keyword, where);
            } else if (getIntent().getStringExtra("TYPE").equals("Recent Search")) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                }, 100L);
                Bundle bundle = getIntent().getBundleExtra("bundle");
                // A "Recent Search" bundle supplies the keyword and the place, and the bundle is
                // then replayed on the jobs page.
                keyword = bundle.getString("keyword");
                where = bundle.getString("place");
                isRecent = true;
                jobFragment.callRecentData(bundle);
            } else if (getIntent().getStringExtra("TYPE").equals("Search")) {
                // A "Search" launch writes the bundle's "key", "place" and "id" into the fields
                // and the country id before replaying it.
                viewPager.setCurrentItem(0);
                isRecent = true;
                Bundle bundle = getIntent().getBundleExtra("bundle");
                bookTitle.setText(bundle.getString("key"));
                city.setText(bundle.getString("place"));
                countryId = bundle.getString("id");
                jobFragment.callRecentData(bundle);
            } else if (getIntent().getStringExtra("TYPE").equals("advance")) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                }, 100L);
                Bundle bundle = getIntent().getBundleExtra("bundle");
                // The jobs page receives true unless the intent carries an "isFromAlert" extra, in
                // which case it receives false.
                boolean isFromAlert = true;
                if (getIntent() != null && getIntent().hasExtra("isFromAlert"))
                    isFromAlert = false;
                jobFragment.callAdvanceData(bundle, isFromAlert);
            } else if (getIntent().getStringExtra("TYPE").equals("settingscreen")) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2);
                    }
                }, 100L);
                companyFragment.onReloadRequest(keyword, where);
            } else {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                }, 100L);
            }
        }

        // This value reflects the page before any delayed switch. The tab listener updates it when
        // the posted switch changes the page.
        currentPage = viewPager.getCurrentItem();
        // The first clear button empties both fields and where and resets the shared state. The
        // tab listener later replaces it with a version for each page.
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.resetAll(Job_DashBoardFragment.this);
                bookTitle.getText().clear();
                city.getText().clear();
                where = "";
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                performSearch();
            }
        });
        appBar =  findViewById(R.id.htab_appbar);
        titleText = findViewById(R.id.txtNameToolbar);
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);

        subtitleText = findViewById(R.id.headersubText);
        subtitleText.setTypeface(AppUtils.custom_font);
        // The scroll range is read on the first offset change and then cached. The bar counts as
        // fully collapsed when range plus offset is 0, for example a range of 420 with an offset
        // of -420. Collapsing fills the toolbar titles and hides the search rows, and the first
        // expansion after a collapse restores them.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    keyword = bookTitle.getText().toString();
                    where = city.getText().toString();

                    // The toolbar title prefers JobFragment's recent keyword and place, and falls
                    // back to the keyword and location just read from the fields.
                    if (!JobFragment.strRecentkeyword.equals("") && !JobFragment.Recentwhere.equals("")) {
                        titleText.setText(JobFragment.strRecentkeyword);
                        subtitleText.setText(JobFragment.Recentwhere);
                    } else if (!JobFragment.strRecentkeyword.equals("")) {
                        titleText.setText(JobFragment.strRecentkeyword);
                    } else if (JobFragment.Recentwhere.equals("")) {
                        if (!keyword.equals("") && !where.equals("")) {
                            titleText.setText(keyword);
                            subtitleText.setText(where);
                        } else if (where.equals("")) {
                            if (!keyword.equals("")) {
                                titleText.setText(keyword);
                            } else {
                                titleText.setText("");
                                subtitleText.setText("");
                            }
                        } else {
                            subtitleText.setText(where);
                        }
                    } else
                        subtitleText.setText(JobFragment.Recentwhere);
                    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                    bottomLayout.setVisibility(View.GONE);
                    upperLayout.setVisibility(View.GONE);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    toolbar.setNavigationIcon(null);
                    bottomLayout.setVisibility(View.VISIBLE);
                    upperLayout.setVisibility(View.VISIBLE);
                    titleText.setText("");
                    subtitleText.setText("");
                    isCollapsed = false;
                }

            }
        });

        backImage  =  findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tabLayoutDashboard = findViewById(R.id.search_tabs);

        tabLayoutDashboard.setupWithViewPager(viewPager);
        countryText = findViewById(R.id.textcountry);
        countryText.setTypeface(AppUtils.custom_font);
        countryText.setOnClickListener(this);
        footerTab = findViewById(R.id.footertab);
        // The tab views exist only after setupWithViewPager, so the font is set after it.
        setCustomFont();
        // The footer tabs hide while the keyboard is open and return when it closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            footerTab.setVisibility(View.GONE);
                        } else {
                            footerTab.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Each tab selection rebinds the shared keyword and city fields, their adapters and the
        // search and clear buttons for that page. Because the fields are static and are looked up
        // again here, listeners from earlier selections stay attached to the same views.
        tabLayoutDashboard.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLog.LogD("Tab selection possion :", "tabSelected: " + tab.getPosition());
                currentPage = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        locationEditLayout.setVisibility(View.VISIBLE);
                        spinnerLayout.setVisibility(View.GONE);
                        advanceSearchText.setVisibility(View.VISIBLE);
                        countryText.setVisibility(View.VISIBLE);
                        locationImage.setVisibility(View.VISIBLE);
                        // Selecting the jobs page runs the same field setup as onCreate, then
                        // replaces the search button with a version that always reads the field
                        // text and reloads the jobs page.
                        setupBookTitleField();
                        setupCityField();
                        restoreKeyword();
                        if (where == null) {
                            if (!city.getText().toString().equals("")) {
                                where = city.getText().toString();
                            } else {
                                where = "";
                            }
                        }
                        if (countryId == null) {
                            countryId = "";
                        }
                        bookTitle.clearFocus();
                        city.clearFocus();
                        searchImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideKeyboard();
                                if (!bookTitle.getText().toString().equals("")) {
                                    keyword = bookTitle.getText().toString();
                                } else {
                                    keyword = "";
                                }
                                if (!city.getText().toString().equals("")) {
                                    where = city.getText().toString();
                                } else {
                                    where = "";
                                }
                                bookTitle.clearFocus();
                                city.clearFocus();
                                if (countryId == null) {
                                    countryId = "";
                                }
                                // The field text is read again here, so the values set in the
                                // branches just above are overwritten with the same text.
                                keyword = bookTitle.getText().toString();
                                where = city.getText().toString();

                                jobFragment.onReloadRequest(keyword, where);
                            }
                        });
                        clearImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Constants.resetAll(Job_DashBoardFragment.this);
                                bookTitle.getText().clear();
                                city.getText().clear();

                            }
                        });
                        break;
                    case 1:
                        locationEditLayout.setVisibility(View.GONE);
                        spinnerLayout.setVisibility(View.VISIBLE);
                        advanceSearchText.setVisibility(View.INVISIBLE);
                        articleSearchImage = findViewById(R.id.articlesearch);
                        countryText.setVisibility(View.INVISIBLE);
                        locationImage.setVisibility(View.INVISIBLE);
                        // The articles page uses et_book_title with salaryType 1 suggestions and a
                        // threshold of 1. The date spinner is shown, and the location row is
                        // hidden.
                        bookTitle = findViewById(R.id.et_book_title);
                        bookTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
                        toggleSearchField(false);
                        bookTitle.setHint("Keywords");
                        bookTitle.setThreshold(1);
                        bookTitle.setAdapter(new SalaryWhatAutoCompleteAdapter(Job_DashBoardFragment.this, 1));
                        bookTitle.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator));
                        bookTitle.setDropDownWidth(770);
                        bookTitle.setDropDownHeight(630);
                        bookTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                // The keyword ends as the field text, which the dropdown pick has
                                // just set.
                                keyword = parent.getItemAtPosition(position).toString();
                                keyword = bookTitle.getText().toString();
                            }
                        });
                        bookTitle.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0) {
                                    keyword = "";
                                }
                            }

                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                        restoreKeyword();
                        bookTitle.clearFocus();
                        city.clearFocus();
                        if (countryId == null) {
                            countryId = "";
                        }
                        keyword = bookTitle.getText().toString();
                        articleSearchImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ArticleCatagoryFragmentActivity.mArticleText = "";
                                AppUtils.hideSoftKeyboard(Job_DashBoardFragment.this);
                                if (!bookTitle.getText().toString().equals("")) {
                                    keyword = bookTitle.getText().toString();
                                } else {
                                    keyword = "";
                                }
                                bookTitle.clearFocus();
                                city.clearFocus();
                                ArticleCatagoryFragmentActivity.isRefine = false;
                                cd_dt = String.valueOf(datesSpinner.getSelectedItem());
                                // The spinner label maps to the date code: "in the last week"
                                // gives "1", "in the last month" "2", "in the last 3 months" "3",
                                // "in the last 6 months" "4" and "in the last year" "5". "All" or
                                // any other label gives "6".
                                if (!cd_dt.equals("All")) {
                                    if (cd_dt.equals("in the last week")) {
                                        value_dt = "1";
                                    } else if (cd_dt.equals("in the last month")) {
                                        value_dt = "2";
                                    } else if (cd_dt.equals("in the last 3 months")) {
                                        value_dt = "3";
                                    } else if (cd_dt.equals("in the last 6 months")) {
                                        value_dt = "4";
                                    } else if (cd_dt.equals("in the last year")) {
                                        value_dt = "5";
                                    } else {
                                        value_dt = "6";
                                    }
                                } else {
                                    value_dt = "6";
                                }
                                if (countryId == null) {
                                    countryId = "";
                                }

                                // A non-empty recent keyword from JobFragment takes the place of
                                // the typed keyword in the article search.
                                if (!JobFragment.strRecentkeyword.equals("")) {
                                    keyword = JobFragment.strRecentkeyword;
                                    articleFragment.onReloadRequest(keyword, value_dt);
                                } else {
                                    articleFragment.onReloadRequest(keyword, value_dt);
                                }

                            }
                        });
                        // The articles clear button also resets the spinner to its hint at index
                        // 0.
                        clearImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Constants.resetAll(Job_DashBoardFragment.this);
                                bookTitle.getText().clear();
                                cd_dt = "";
                                datesSpinner.setSelection(0);

                            }
                        });
                        break;
                    case 2:
                        locationEditLayout.setVisibility(View.VISIBLE);
                        spinnerLayout.setVisibility(View.GONE);
                        advanceSearchText.setVisibility(View.INVISIBLE);
                        countryText.setVisibility(View.VISIBLE);
                        locationImage.setVisibility(View.VISIBLE);
                        // The law-firm page uses company keyword suggestions and a city adapter
                        // without the current-location row. It reloads as soon as the tab is
                        // selected.
                        bookTitle = findViewById(R.id.et_book_title);
                        bookTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
                        toggleSearchField(false);
                        bookTitle.setHint("Company Name or Keyword");
                        bookTitle.setThreshold(1);
                        bookTitle.setAdapter(new CompanyWhatAutoCompleteAdapter(Job_DashBoardFragment.this));
                        bookTitle.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator));
                        bookTitle.setDropDownWidth(770);
                        bookTitle.setDropDownHeight(630);
                        bookTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                keyword = parent.getItemAtPosition(position).toString();
                                keyword = bookTitle.getText().toString();
                            }
                        });
                        city = findViewById(R.id.et_book_city);
                        city.setThreshold(2);
                        city.setAdapter(new BookAutoCompleteAdapter(Job_DashBoardFragment.this)); // 'this' is Activity
                        city.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator_city));
                        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                where = parent.getItemAtPosition(position).toString();
                            }
                        });
                        city.setDropDownWidth(770);
                        city.setDropDownHeight(630);
                        bookTitle.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0) {
                                    keyword = "";
                                }
                            }

                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                        city.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0) {
                                    where = "";
                                }
                            }

                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                        restoreKeyword();
                        if (where == null) {
                            if (!city.getText().toString().equals("")) {
                                where = city.getText().toString();
                            } else {
                                where = "";
                            }
                        }
                        if (countryId == null) {
                            countryId = "";
                        }
                        clearImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Constants.resetAll(Job_DashBoardFragment.this);
                                bookTitle.getText().clear();
                                city.getText().clear();

                            }
                        });

                        keyword = bookTitle.getText().toString();
                        where = city.getText().toString();
                        // Selecting the tab reloads with JobFragment's recent keyword when one
                        // exists, and with the field text otherwise.
                        if (!JobFragment.strRecentkeyword.equals("")) {
                            keyword = JobFragment.strRecentkeyword;
                            companyFragment.onReloadRequest(keyword, where);
                        } else {
                            companyFragment.onReloadRequest(keyword, where);
                        }

                        searchImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideKeyboard();
                                if (!bookTitle.getText().toString().equals("")) {
                                    keyword = bookTitle.getText().toString();
                                } else {
                                    keyword = "";
                                }
                                if (!city.getText().toString().equals("")) {
                                    where = city.getText().toString();
                                } else {
                                    where = "";
                                }
                                if (countryId == null) {
                                    countryId = "";
                                }
                                if (!JobFragment.strRecentkeyword.equals("")) {
                                    keyword = JobFragment.strRecentkeyword;
                                    companyFragment.onReloadRequest(keyword, where);
                                } else {
                                    // A typed law-firm search clears the filters parsed from a
                                    // law-firm link and the company refine flag, so the reload is
                                    // not narrowed by them.
                                    pavalue = "";
                                    locationvalue = "";
                                    top200value = "";
                                    CompanyRefineActivity.isRefine = false;
                                    companyFragment.onReloadRequest(keyword, where);

                                }
                            }
                        });
                        break;
                    case 3:
                        locationEditLayout.setVisibility(View.VISIBLE);
                        spinnerLayout.setVisibility(View.GONE);
                        advanceSearchText.setVisibility(View.INVISIBLE);
                        countryText.setVisibility(View.VISIBLE);
                        locationImage.setVisibility(View.VISIBLE);
                        // The salaries page uses salaryType 3 suggestions. Its search button opens
                        // the salary detail screen instead of reloading a page.
                        bookTitle = findViewById(R.id.et_book_title);
                        bookTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
                        toggleSearchField(false);
                        bookTitle.setHint("Job Title");
                        bookTitle.setThreshold(1);
                        bookTitle.setAdapter(new SalaryWhatAutoCompleteAdapter(Job_DashBoardFragment.this, 3));
                        bookTitle.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator));
                        bookTitle.setDropDownWidth(770);
                        bookTitle.setDropDownHeight(630);
                        bookTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                keyword = parent.getItemAtPosition(position).toString();
                                keyword = bookTitle.getText().toString();
                            }
                        });
                        city = findViewById(R.id.et_book_city);
                        city.setThreshold(2);
                        city.setAdapter(new BookAutoCompleteAdapter(Job_DashBoardFragment.this)); // 'this' is Activity
                        city.setLoadingIndicator((android.widget.ProgressBar) findViewById(R.id.pb_loading_indicator_city));
                        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                where = parent.getItemAtPosition(position).toString();
                            }
                        });
                        city.setDropDownWidth(770);
                        city.setDropDownHeight(630);
                        bookTitle.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0) {
                                    keyword = "";
                                }
                            }

                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                        city.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 0) {
                                    where = "";
                                }
                            }

                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                        restoreKeyword();
                        if (where == null) {
                            if (!city.getText().toString().equals("")) {
                                where = city.getText().toString();
                            } else {
                                where = "";
                            }
                        }
                        if (countryId == null) {
                            countryId = "";
                        }
                        searchImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideKeyboard();
                                if (!bookTitle.getText().toString().equals("")) {
                                    keyword = bookTitle.getText().toString();
                                } else {
                                    keyword = "";
                                }
                                if (!city.getText().toString().equals("")) {
                                    where = city.getText().toString();
                                } else {
                                    where = "";
                                }
                                if (countryId == null) {
                                    countryId = "";
                                }


                                // The detail screen opens only when the keyword or the location is
                                // non-empty. With both fields empty, the tap does nothing.
                                if (!keyword.equals("") || !where.equals("")) {
                                    Intent i = new Intent(Job_DashBoardFragment.this, SalaryDeatilActivity.class);
                                    i.putExtra("SALARY_TITLE", keyword);
                                    i.putExtra("SALARY_WHERE", where);
                                    i.putExtra("SALARY_SEO", "");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }

                            }
                        });
                        clearImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Constants.resetAll(Job_DashBoardFragment.this);
                                bookTitle.getText().clear();
                                city.getText().clear();

                            }
                        });
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });


    }

    /**
     * Walks the tab strip, the first child of the TabLayout, and each tab's child views, setting
     * the medium font on every TextView. This depends on the TabLayout's internal view layout.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) (tabLayoutDashboard.getChildAt(0));
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(AppUtils.custom_font_MontserratMedium);
                }
            }
        }
    }

    /**
     * Stores the intent's action and data, sends an analytics screen view with campaign parameters
     * taken from the data string, and parses the segments of a view link. onCreate also calls this
     * with the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        action = intent.getAction();
        data = intent.getDataString();
        Gallevan application = (Gallevan) getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(data).build());

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // Splitting on "-jobs.html" puts the text before that suffix in av[0], or the whole
            // string when the suffix is absent.
            String[] av = data.split("-jobs.html");
            if (data.contains("/lawfirmprofile/")) {
                // For a path ending in "/lawfirmprofile/pa-tax/page-jobs.html", av[0] ends in
                // "/pa-tax/page". seoId drops the last segment, and lawfirmid becomes "pa-tax".
                seoId = av[0].substring(0, av[0].lastIndexOf("/"));
                lawfirmid = seoId.substring(seoId.lastIndexOf("/") + 1);
                // The prefixes mark the start of the segment, so "pa-tax" becomes pavalue "tax"
                // while a firm slug such as "capitol-public-defenders" opens the firm.
                pavalue = "";
                locationvalue = "";
                top200value = "";
                precticeseoId = "";
                if (lawfirmid.startsWith("pa-")) {
                    pavalue = lawfirmid.replaceFirst("pa-", "");
                } else if (lawfirmid.startsWith("l-")) {
                    locationvalue = lawfirmid.replaceFirst("l-", "");
                } else if (lawfirmid.startsWith("s-")) {
                    locationvalue = lawfirmid.replaceFirst("s-", "");
                } else if (lawfirmid.contains("top-law-firms")) {
                    top200value = "top-law-firms";
                } else if (lawfirmid.contains("lawfirmprofile")) {
                    locationvalue = "";
                    pavalue = "";
                    top200value = "";
                } else {
                    // Splitting on "/" makes the scheme's "//" produce an empty piece, so index 4
                    // is the second path segment.
                    precticeseoId = data.split("/")[4];
                }
            } else if (data.contains("/jobs/")) {
                // For a path ending in "/jobs/paralegal-jobs.html", seoId becomes "paralegal".
                seoId = av[0].substring(av[0].lastIndexOf("/") + 1);
            } else {
                // Any view link that is neither a job nor a law-firm link stores its last segment
                // before "-jobs.html" as the salary seo value.
                seoIdsalary = av[0].substring(av[0].lastIndexOf("/") + 1);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs each time the screen shows. It reloads the country, the country id and where from
     * preferences, using "United States" and "277" when the stored country values are invalid. The
     * paywall footer is shown for "FREE" and "EXPIRED" users, with different text for "EXPIRED",
     * and hidden for any other state or when "useronKey" is not "on".
     */
    @Override
    protected void onResume() {
        super.onResume();
        countryName = preferences.getString("COUNTRYNAME");
        // where is replaced by the "KEY" preference, which the advanced-search link saves, so any
        // location set before the screen paused is overwritten.
        countryId = preferences.getString("COUNTRYID");
        where = preferences.getString("KEY");
        if (!AppUtils.isValidString(countryName))
            countryName = "United States";
        if (!AppUtils.isValidString(countryId))
            countryId = "277";
        countryText.setText(countryName);
        // A TypeToken supplies the generic type for Gson.
        Type member = new TypeToken<UserDetails>() {
        }.getType();
        String userDetailString = preferences.getString("UserDetail");
        userDetails = new Gson().fromJson(userDetailString, member);
        if (preferences.getString("useronKey").equals("on") && userDetails != null && userDetails.getUserState() != null) {
            if (userDetails.getUserState().equals("FREE")) {
                paywallFooter.setVisibility(View.VISIBLE);
            } else if (userDetails.getUserState().equals("EXPIRED")) {
                paywallFooter.setVisibility(View.VISIBLE);
                footerSubsText.setText(getString(R.string.str_payment_footer_text));
            } else {
                paywallFooter.setVisibility(View.GONE);
            }
        } else {
            paywallFooter.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made in checkLocationPermission. The permission state is
        // checked again instead of reading grantResults, and the location is fetched only when it
        // is now granted.
        if (requestCode == 4) {
            if (AppUtils.isLocationPermissionEnabled((Activity) context)) {
                fetchCurrentLocation();
            }
        }

    }


}
