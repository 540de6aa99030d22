/*
 * Shows a searchable list of countries read from the country.json asset and turns either a tapped
 * row or the device's current location into a chosen country. The chosen name and id are written
 * to preferences and to static fields of other screens, and then the activity starts a destination
 * picked by the "Type" intent extra and finishes. Typing in the search box rebuilds filteredNames
 * and filteredIds, and searchLength tells the click handler which list the row positions refer to.
 * The location path runs from the row click to checkLocationAndPermission and
 * requestCurrentLocation, then through the last known location or locationCallback to
 * fetchAddressFromLocation, and ends in AddressResultReceiver, which maps the returned country
 * code through country_config.json.
 */
package com.gallevan.lawcrossing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.advance_search.AdvanceSearchActivity;
import com.gallevan.advance_search.GeographicLocationActivity;
import com.gallevan.user_profile.SignupUserDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads countries from asset json.
 */
public class GetCountryListActivity extends Activity implements ResponseListener, ActivityCompat.OnRequestPermissionsResultCallback,
        AlertDialogHelper.AlertDialogListener {
    /**
     * Parallel lists shared statically: the name at index i belongs to the id at index i. Both are
     * replaced, not appended to, each time the asset is parsed.
     */
    public static List<String> listValues;
    public static List<String> listValuesId;
    /**
     * Parallel to each other and rebuilt on every search text change; row clicks read them
     * whenever searchLength is non-zero.
     */
    List<String> filteredNames = new ArrayList<>();
    List<String> filteredIds = new ArrayList<>();
    ListView countryList;
    TextView headerTitle;
    EditText searchInput;
    /**
     * Length of the search text at the last change. Zero means the click handler indexes the full
     * lists instead of the filtered ones.
     */
    int searchLength;
    public String Name;
    public String id;
    public String message;
    /**
     * Set by a row click or by the address receiver before applyCountrySelection compares it with
     * the country currently shown.
     */
    String countryName = null;
    /**
     * Read from the "Type" extra: "Geo", "UserDetail" and "Region" pick their own destinations,
     * and any other value leads to the search screen.
     */
    String requestType;
    FrameLayout goLayout;
    String countryId;
    private PreferenceUtils preferenceUtils;
    private Context context = this;
    // Current activity location
    private Location currentLocation;

    // Progress dialog for location fetch
    private ProgressDialog progressDialog;
    // Location Result Receiver
    private AddressResultReceiver addressReceiver;
    private FusedLocationProviderClient locationClient;

    private LinearLayout currentLocationLayout;
    private TextView currentLocationText;
    /**
     * Set only when the user is sent to app settings from the denied-permission dialog, so
     * onResume knows to retry the location request on return.
     */
    boolean awaitingSettingsReturn = false;


    /**
     * Stays empty unless onCreate finds a keyword; it is passed on as "key" to the search
     * destination.
     */
    String keyword="";

    /**
     * Does nothing unless GeographicLocationActivity.textcountry exists. A different country
     * (compared ignoring case) clears the city and every stored "where" string, because they
     * belonged to the old country. For example, "Canada" shown and "India" chosen clears them,
     * while "canada" keeps them.
     */
    private void applyCountrySelection() {
        if (GeographicLocationActivity.textcountry != null) {
            if (!GeographicLocationActivity.textcountry.getText().toString().equalsIgnoreCase(countryName)) {
                GeographicLocationActivity.city.setText("");
                GeographicLocationActivity.geowhere = "";
                AdvanceSearchActivity.strGeoLocation = "";
                Job_DashBoardFragment.where = "";
                AdvanceSearchActivity.where = "";
            }
            GeographicLocationActivity.textcountry.setText(countryName);
        }
    }

    /**
     * Shows the progress dialog before the permission check, then returns early if neither fine
     * nor coarse location permission is granted.
     */
    private void requestCurrentLocation() {
        try {
            // The dialog stays up until AddressResultReceiver dismisses it, or the last-location
            // lookup fails.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Passing the activity scopes the success listener to its lifecycle, so the Tasks API
            // drops it when the activity stops.
            locationClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    currentLocation = location;

                    // The last location is null when no cached fix exists, so fresh updates are
                    // requested and locationCallback continues the flow.
                    if (currentLocation == null) {
                        AppUtils.callLocationUpdate(GetCountryListActivity.this, locationCallback);
                    } else {
                        fetchAddressFromLocation();
                    }

                    // Only a warning: the address lookup has already been started whether or not a
                    // Geocoder is present.
                    if (!Geocoder.isPresent()) {
                        Toast.makeText(context, R.string.no_geocoder_available, Toast.LENGTH_LONG).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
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

    View.OnClickListener currentLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkLocationAndPermission();
        }
    };

    /**
     * Decides among three paths. Location services off sends the user to settings. A missing
     * permission either shows dialog code 5 (asked before and no rationale to show, meaning the
     * system will not prompt again) or requests both permissions with request code 4. A granted
     * permission goes straight to the location request.
     */
    @SuppressLint("NewApi")
    private void checkLocationAndPermission() {
        if (AppUtils.isLocationServiceEnabled((Activity) context)) {
            if (!AppUtils.isLocationPermissionEnabled(this)) {
                if (preferenceUtils.getBoolean("isAskedPerBefore") && !(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
                    alertDialogHelper.showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.you_denied_location_permission), getResources().getString(R.string.btn_txt_ok), getResources().getString(R.string.btn_txt_cancel), 5, false);
                } else {
                    // Recorded before the request, so a later denial is recognised as a repeat ask
                    // by the check above.
                    preferenceUtils.putBoolean("isAskedPerBefore", true);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            4);
                }
            } else {
                requestCurrentLocation();
            }
        } else {
            AppUtils.goToSetting(this);
        }
    }

    /**
     * A new adapter is built on every call, so the list always reflects exactly the list passed
     * in.
     */
    private void showCountries(List<String> values) {
        ArrayAdapter<String> arrayAdapterNew = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, values);
        countryList.setAdapter(arrayAdapterNew);
    }

    /**
     * Expects a JSON array of objects with "name" and "id". A parse error midway leaves the static
     * lists partly filled and the adapter unset, because showCountries runs only after the loop
     * completes.
     */
    private void loadCountryList() {
        try {
            String jsonData = AppUtils.getAssetJsonData(context, "country.json");
            JSONArray jsonArray = new JSONArray(jsonData);
            listValues = new ArrayList<String>();
            listValuesId = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                Name = jObject.getString("name");
                id = jObject.getString("id");
                listValues.add(Name);
                listValuesId.add(id);
            }
            if (listValues != null) {
                showCountries(listValues);

            }

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void fetchAddressFromLocation(){

        // A fresh receiver is made for each lookup, bound to a Handler on the calling thread so
        // onReceiveResult runs there and can touch views and start activities.
        addressReceiver = new AddressResultReceiver(new Handler());

        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", addressReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", currentLocation);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request 577 returns RESULT_OK, the whole check runs again, so both the service
        // state and the permission are verified anew.
        switch (requestCode) {
            case 577:
                if (resultCode == RESULT_OK) {
                    checkLocationAndPermission();
                }
                break;
        }
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }


    // Location callback
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                Toast.makeText(GetCountryListActivity.this, R.string.no_location_available, Toast.LENGTH_LONG).show();
                return;
            }

            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    currentLocation = location;
                    fetchAddressFromLocation();
                    LocationServices.getFusedLocationProviderClient(GetCountryListActivity.this).removeLocationUpdates(locationCallback);
                    break;
                }
            }
        }
    };
    /**
     * Only the JSON validity of Obj matters. When it is valid, the list is rebuilt from
     * country.json exactly as loadCountryList does; Type and ErrorCode are not used.
     */
    @Override
    public void onCompleteListener(String Type, Object Obj, String ErrorCode) {
        try {
            if (AppUtils.isJSONValid(Obj.toString())) {
                String jsonData = AppUtils.getAssetJsonData(context, "country.json");
                JSONArray jsonArray = new JSONArray(jsonData);
                listValues = new ArrayList<>();
                listValuesId = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    Name = jObject.getString("name");
                    id = jObject.getString("id");
                    listValues.add(Name);
                    listValuesId.add(id);
                }
                if (listValues != null) {
                    showCountries(listValues);

                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The preferences helper and the progress dialog are created before any listener that can
     * reach requestCurrentLocation is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_country_list);
        preferenceUtils = new PreferenceUtils(GetCountryListActivity.this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        new Connection();
        // Location client
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        countryList = (ListView) findViewById(R.id.list);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        currentLocationLayout = (LinearLayout) findViewById(R.id.llCurentlocation);
        currentLocationLayout.setOnClickListener(currentLocationClickListener);
        currentLocationText = (TextView) findViewById(R.id.tvCurrentLocation);
        currentLocationText.setTypeface(AppUtils.custom_font_MontserratRegular);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        goLayout.setVisibility(View.VISIBLE);
        headerTitle.setText("Select a Country");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
        // The visible filtering is done by the TextWatcher below, which swaps in a new adapter for
        // each query.
        countryList.setTextFilterEnabled(true);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        searchInput.setTypeface(AppUtils.custom_font_MontserratRegular);
        requestType = getIntent().getStringExtra("Type");
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                try {

                    // Matching is a case-insensitive substring test in the default locale. For
                    // example, "ind" keeps "India" and "Indonesia" and adds their ids at the same
                    // positions. An empty query matches every name, so the filtered list then
                    // equals the full one.
                    searchLength = searchInput.getText().length();
                    filteredNames.clear();
                    filteredIds.clear();
                    if (listValues != null && listValues.size() > 0) {
                        for (int i = 0; i < listValues.size(); i++) {
                            // Names shorter than the query cannot contain it, so they are skipped
                            // before the substring test.
                            if (searchLength <= listValues.get(i).length()) {
                                if (listValues.get(i).toString().toLowerCase(Locale.getDefault()).contains(searchInput.getText().toString().toLowerCase(Locale.getDefault()))) {
                                    filteredNames.add(listValues.get(i));
                                    filteredIds.add(listValuesId.get(i));
                                }
                            }
                        }
                    }
                    showCountries(filteredNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadCountryList();

        // Set on item click listener on country list
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int item, long id) {
                // Positions refer to the adapter last shown. With an empty query the filtered list
                // holds every name in the same order, so indexing listValues gives the same
                // country.
                if (searchLength == 0) {
                    countryName = listValues.get(item);
                    countryId = listValuesId.get(item);
                } else {
                    countryName = filteredNames.get(item);
                    countryId = filteredIds.get(item);
                }

                Intent intent;
                // "Geo" and "UserDetail" store COUNTRYNAME/COUNTRYID and fall through to the
                // shared tail, which also sets GeographicLocationActivity.country and countryId.
                if (requestType.equals("Geo")) {
                    preferenceUtils.putString("COUNTRYNAME", countryName);
                    preferenceUtils.putString("COUNTRYID", countryId);
                    intent = new Intent(GetCountryListActivity.this, GeographicLocationActivity.class);
                } else if (requestType.equals("UserDetail")) {
                    preferenceUtils.putString("COUNTRYNAME", countryName);
                    preferenceUtils.putString("COUNTRYID", countryId);
                    intent = new Intent(GetCountryListActivity.this, SignupUserDetailActivity.class);
                } else if (requestType.equals("Region")) {
                    // Region uses separate preference keys and returns early, so
                    // GeographicLocationActivity.country and countryId stay as they were.
                    preferenceUtils.putString("COUNTRYNAMER", countryName);
                    preferenceUtils.putString("COUNTRYIDR", countryId);
                    intent = new Intent(GetCountryListActivity.this, SignupUserDetailActivity.class);
                    applyCountrySelection();
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    preferenceUtils.putString("COUNTRYNAME", countryName);
                    preferenceUtils.putString("COUNTRYID", countryId);
                    Bundle bundle1 = new Bundle();
                    // The fallback search path stores the country too, then passes the keyword, an
                    // empty place and the country id in a "bundle" extra.
                    intent = new Intent(GetCountryListActivity.this, Job_DashBoardFragment.class);
                    intent.putExtra("TYPE", "Search");
                    bundle1.putString("key", keyword);
                    bundle1.putString("place", "");
                    bundle1.putString("id", countryId);
                    intent.putExtra("bundle", bundle1);
                    startActivity(intent);
                    finish();
                    return;
                }
                applyCountrySelection();
                GeographicLocationActivity.country = countryName;
                GeographicLocationActivity.countryId = countryId;
                startActivity(intent);
                finish();
            }
        });


        // The dashboard's static keyword takes priority over the "key" extra; if neither is
        // present, keyword stays empty.
        if(AppUtils.isValidString(Job_DashBoardFragment.keyword)) {
            keyword = Job_DashBoardFragment.keyword;
        }else if(getIntent().hasExtra("key")){
            keyword = getIntent().getStringExtra("key");
        }else{
            return;
        }
    }


    @Override
    public void onPositiveClick(int from) {
        // Code 5 comes from the denied-permission dialog in checkLocationAndPermission, and the
        // flag lets onResume pick up the result. Code 6 asks for location settings instead.
        if (from == 5) {
            awaitingSettingsReturn = true;
            AppUtils.goPermissionToSettings((Activity) context);
        } else if (from == 6) {
            AppUtils.requestLocationSetting((Activity) context);
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 4:
                // The permission is re-checked through AppUtils instead of reading grantResults,
                // so granting either fine or coarse access lets the lookup proceed.
                if (AppUtils.isLocationPermissionEnabled(this)) {
                    requestCurrentLocation();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingSettingsReturn) {
            // Cleared before checking, so a single trip to settings triggers at most one retry.
            awaitingSettingsReturn = false;
            if (AppUtils.isLocationPermissionEnabled(this)) {
                requestCurrentLocation();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops pending updates so locationCallback cannot fire after the activity is destroyed.
        locationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * The dialog is dismissed first, whatever the outcome. resultCode is ignored, and a null
         * bundle ends processing with nothing selected.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            if (resultData == null) {
                return;
            }

            String displayAddress = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");

            try {
                if (displayAddress == null) {
                    displayAddress = "";
                }

                String code = resultData.getString("countryCode");
                String countryConfig = AppUtils.getAssetJsonData(context, "country_config.json");
                JSONObject jObject = new JSONObject(countryConfig);

                // Looks up the config object keyed by the "countryCode" value. A code that is
                // missing or absent from country_config.json throws JSONException, and the catch
                // leaves the user on this screen.
                JSONObject jCountry = jObject.getJSONObject(code);

                // Written before branching, so even the Region path stores COUNTRYNAME/COUNTRYID
                // in addition to its own keys.
                preferenceUtils.putString("COUNTRYNAME", jCountry.getString("name"));
                preferenceUtils.putString("COUNTRYID", jCountry.getString("id"));

                countryId = jCountry.getString("id");
                countryName = jCountry.getString("name");


                if (requestType.equals("Geo")) {

                    Intent intent = new Intent(GetCountryListActivity.this, GeographicLocationActivity.class);

                    // Must run before geowhere is assigned, because applyCountrySelection may
                    // clear geowhere when the country changes; reversing the order would lose the
                    // resolved address.
                    applyCountrySelection();

                    GeographicLocationActivity.geowhere = displayAddress;
                    GeographicLocationActivity.country = countryName;
                    GeographicLocationActivity.countryId = countryId;
                    startActivity(intent);
                    finish();
                } else if (requestType.equals("UserDetail")) {

                    Intent intent = new Intent(GetCountryListActivity.this, SignupUserDetailActivity.class);
                    applyCountrySelection();
                    GeographicLocationActivity.geowhere = displayAddress;
                    preferenceUtils.putString("COUNTRYNAME", countryName);
                    preferenceUtils.putString("COUNTRYID", countryId);

                    GeographicLocationActivity.country = countryName;
                    GeographicLocationActivity.countryId = countryId;
                    startActivity(intent);
                    finish();
                } else if (requestType.equals("Region")) {

                    // As in the click handler, Region leaves GeographicLocationActivity.country
                    // and countryId untouched, though it still sets geowhere.
                    Intent intent = new Intent(GetCountryListActivity.this, SignupUserDetailActivity.class);
                    applyCountrySelection();
                    GeographicLocationActivity.geowhere = displayAddress;
                    preferenceUtils.putString("COUNTRYNAMER", countryName);
                    preferenceUtils.putString("COUNTRYIDR", countryId);

                    startActivity(intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(GetCountryListActivity.this, Job_DashBoardFragment.class);
                    intent.putExtra("TYPE", "Search");
                    bundle.putString("key", keyword);
                    // The resolved address reaches the search screen two ways: the static where
                    // field and the "place" entry of the bundle.
                    Job_DashBoardFragment.where = displayAddress;
                    bundle.putString("place", displayAddress);
                    bundle.putString("id", countryId);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
