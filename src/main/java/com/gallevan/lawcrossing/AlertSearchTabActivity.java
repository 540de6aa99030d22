/*
 * Shows the jobs found by one saved job alert under two tabs: the first labelled "Last 24 hours"
 * (or "Most Recent" from a notification) and the second "All". The alert's parameters arrive as
 * the "map" extra, or as alert and log ids from a notification. They fill the header and go to
 * AlertListFragment.newInstance with "1" for the first tab and "0" for the second. The pager holds
 * two bare fragments that only give the TabLayout its tabs; the lists built from parameters go
 * into fragmentContainer through showFragment. The edit icon opens AdvanceSearchActivity for
 * request 2222, and its JSON result replaces the parameters and rebuilds the list.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Fragments.AlertListFragment;
import com.gallevan.Model.Job;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.advance_search.AdvanceSearchActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertSearchTabActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public static Activity mActivity;
    public static String message;
    private static final String TAG = AlertSearchTabActivity.class.getSimpleName();
    TextView titleText, subtitleText;
    public static final String TAG_COUNTRY = "jobcountry";
    public static final String TAG_STATE = "jobstate";
    public static final String TAG_CITY = "jobcity";
    public static final String TAG_ORGNAME = "orgname";
    Connection networkHelper;
    private ConnectivityManager connectivityManager;
    public int responseCode = 0;
    public String response;
    /**
     * Shared preferences
     */
    public PreferenceUtils preferenceUtils;
    private ViewPagerAdapter pagerAdapter;
    FrameLayout goLayout;
    /**
     * Parameters of the shown alert; after onActivityResult, Jackson has filled it as a raw
     * HashMap, so values may be non-String objects at runtime, and reads here go through
     * toString().
     */
    private HashMap<String, String> alertParams;
    AlertListFragment recentFragment, allFragment;
    TextView jobCountText;
    private ImageView editImage;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager viewPager;

    public static String job_profile;
    public TabLayout tabLayout;
    UserDetails userDetail = new UserDetails();
    String action, dataString;
    /**
     * These are static, so every instance shares them and they outlive any one instance;
     * screen_type decides whether back may return to the intro screen.
     */
    public static String jobid = "0",screen_type = "normal";
    ImageView hotlistIcon;
    /**
     * Job id and action sent by the hotlist request; the action is recomputed from the icon before
     * each call.
     */
    String hotlistJobId = "0";
    String hotlistAction = "add";


    String screenName = new String("Search Detail View Controller");
    /**
     * Refers to this activity and is used inside listeners and for the hotlist call.
     */
    Context context = this;
    /**
     * Tab that was selected when the edit screen opened; onActivityResult uses it to choose "1" or
     * "0".
     */
    int tabPosition = 0;
    public String strResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_searct_tab_activity);
        AppLog.LogE(TAG, "onCreate()");
        preferenceUtils = new PreferenceUtils(this);
        networkHelper = new Connection();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        preferenceUtils.getBoolean("PURCHASED_STATE");
        // The map extra must be read before initHeader, which takes the title and location from
        // it; without the extra, the header keeps its layout text and the edit icon does nothing.
        if (getIntent() != null & getIntent().hasExtra("map")) {
            alertParams = (HashMap) getIntent().getSerializableExtra("map");
        }
        initHeader();
        // Stored user details are parsed from their JSON preference into a local variable,
        // separate from the userDetail field.
        Type type = (Type) new TypeToken<UserDetails>() {
        }.getType();
        Gson gson = new Gson();
        String json = preferenceUtils.getString("UserDetail");
        UserDetails userDetail = (UserDetails) gson.fromJson(json, type);
        // Notification launch: the list is built from the alert and log ids with the extra true
        // flag. Both fields below are set before setupViewPager, so the first tab reads "Most
        // Recent" and later selections of it reuse these ids.
        if (getIntent().hasExtra("TAG_APPLYED") && getIntent().getStringExtra("TAG_APPLYED")
                .equalsIgnoreCase("notification")) {
            recentFragment = new AlertListFragment();
            HashMap<String, String> notificatinParams = new HashMap<String, String>();
            notificatinParams.put("alert_id", getIntent().getStringExtra("jobAlertId"));
            notificatinParams.put("log_id", getIntent().getStringExtra("jobAlertLogId"));
            recentFragment = AlertListFragment.newInstance(notificatinParams, "1", true);
            showFragment(recentFragment);
            notificationMap = notificatinParams;
            fromNotification = true;
        } else {
            recentFragment = new AlertListFragment();
            recentFragment = AlertListFragment.newInstance(alertParams, "1");
            showFragment(recentFragment);
        }
        // Tabs are set up after the first list is shown; the note on the tab listener explains why
        // setup does not reload it.
        setupViewPager();
    }

    /**
     * Chooses "delete" when the icon currently shows the selected hotlist drawable and "add"
     * otherwise; if that comparison throws, the previous action is kept. Replies reach
     * onCompleteListener.
     */
    private void toggleHotlist() {
        if (networkHelper.isNetworkAvailable(connectivityManager)) {
            try {
                Drawable hotlistdoneDrawable = ContextCompat.getDrawable(AlertSearchTabActivity.this, R.drawable.hotlist_select);
                hotlistAction =
                        AppUtils.checkDrawableEqual(context, hotlistIcon, hotlistdoneDrawable) ? "delete" : "add";
            } catch (Exception ignore) {
            }
            new Job().callHotListApi(context, hotlistAction, hotlistJobId, this, true);
        } else {
            networkHelper.showDialog(this, "Internet connection not available");
        }
    }

    @Override
    public void onClick(View view) {
        // Both hotlist views share one handler.
        switch (view.getId()) {
            case R.id.llHotlistSaved:
            case R.id.btn_hotlist:
                handleHotlistClick();
                break;

        }
    }

    private void createTabViews() {
        // Must run after setupWithViewPager, which creates the tabs. Each tab's view is replaced
        // by a custom_tab TextView, and the first label depends on fromNotification; an exception
        // stops the loop and leaves the remaining tabs with their pager titles.
        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView customTabLayout = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                if (i == 0) {
                    customTabLayout.setText(fromNotification ? "Most Recent" : "Last 24 hours");
                } else {
                    customTabLayout.setText("All");
                }
                customTabLayout.setTypeface(AppUtils.custom_font_MontserratMedium);
                tabLayout.getTabAt(i).setCustomView(customTabLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleHotlistClick() {
        try {
            // Hotlist changes need "useronKey" set to "on"; otherwise the login dialog opens
            // instead.
            if (preferenceUtils.getString("useronKey")
                    .equals("on")) {
                toggleHotlist();
            } else {
                AppUtils.openLoginDailog(AlertSearchTabActivity.this, AlertSearchTabActivity.this, AlertSearchTabActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only on the notification path in onCreate; a non-null map makes the first tab rebuild
     * from the notification ids instead of alertParams.
     */
    HashMap<String, String> notificationMap = null;
    boolean fromNotification = false;

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An already added fragment is only shown; any other fragment replaces what
        // fragmentContainer holds. commit() schedules the transaction, so the swap happens after
        // the current call returns.
        if (fragment.isAdded()) { // if the fragment is already in container
            ft.show(fragment);
            ft.commit();
        } else { // fragment needs to be added to frame container
            ft.replace(R.id.fragmentContainer, fragment);
            ft.commit();
        }
    }

    private void initHeader() {
        titleText = (TextView) findViewById(R.id.header_txtTitle);
        titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
        subtitleText = (TextView) findViewById(R.id.header_subtxtTitle);
        subtitleText.setTypeface(AppUtils.custom_font_MontserratRegular);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        // Title and subtitle change only for values that AppUtils.isValidString accepts; otherwise
        // the layout text stays and the subtitle keeps its layout visibility.
        if (alertParams != null) {
            if (alertParams.containsKey("TAG_ALERT_JANME") && AppUtils.isValidString(alertParams.get("TAG_ALERT_JANME"))) {
                titleText.setText(alertParams.get("TAG_ALERT_JANME"));
            }
            if (alertParams.containsKey("locationstr_or_zip") && AppUtils.isValidString(alertParams.get("locationstr_or_zip"))) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(alertParams.get("locationstr_or_zip"));
            }
        }
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go area acts as back and reuses onBackPressed's routing.
                AlertSearchTabActivity.this.onBackPressed();
            }
        });
        jobCountText = (TextView) findViewById(R.id.tvJobcount);
        editImage = (ImageView) findViewById(R.id.editImg);
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without parameters there is nothing to edit, so the click is ignored.
                if (alertParams == null) {
                    return;
                }
                Constants.resetAll(AlertSearchTabActivity.this);
                // Saved so that the edited result reloads the tab that was showing.
                tabPosition = tabLayout.getSelectedTabPosition();
                Intent intent = new Intent(context, AdvanceSearchActivity.class);
                intent.putExtra("TAG_TYPE", "editalert");
                intent.putExtra("key", "");
                intent.putExtra("place", "");
                // Each of these five keys must be present, because calling toString on a missing
                // value throws inside the click.
                intent.putExtra("advancejobid", alertParams.get("job_type_ids").toString());
                intent.putExtra("advanceEmployerids", alertParams.get("employer_type_ids").toString());
                intent.putExtra("advanceprectiseareaIds", alertParams.get("practice_area_ids").toString());
                intent.putExtra("advancelegalstaffIds", alertParams.get("legal_staff_positions_department_ids").toString());
                intent.putExtra("locationstr_or_zip", alertParams.get("locationstr_or_zip").toString());
                // The alert name prefers job_alert_name over the TAG_ALERT_JANME copy added after
                // an edit.
                if (alertParams.containsKey("job_alert_name")) {
                    intent.putExtra("TAG_ALERT_JANME", alertParams.get("job_alert_name").toString());
                } else if (alertParams.containsKey("TAG_ALERT_JANME")) {
                    intent.putExtra("TAG_ALERT_JANME", alertParams.get("TAG_ALERT_JANME").toString());
                }
                // jaid is preferred when present.
                if (alertParams.containsKey("jaid")) {
                    intent.putExtra("TAG_ALERT_JAID", alertParams.get("jaid").toString());
                } else if (alertParams.containsKey("TAG_ALERT_JANME")) {
                    intent.putExtra("TAG_ALERT_JAID", alertParams.get("TAG_ALERT_JAID").toString());
                }
                intent.putExtra("isFromAlertRefine", true);
                // The whole map also travels to the edit screen as a Serializable extra.
                intent.putExtra("editItem", alertParams);
                // Request code 2222 is matched in onActivityResult.
                startActivityForResult(intent, 2222);
            }
        });
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        setupAdapter(viewPager);
        // A limit of 2 keeps both pages alive, so switching between the two tabs destroys neither.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.jobsTabs);
        tabLayout.setupWithViewPager(viewPager);

        createTabViews();
        // This listener is added after setupWithViewPager has already selected the first tab, so
        // that initial selection does not fire it and the first list comes from onCreate. Each
        // later selection builds a new fragment rather than reusing a stored one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    AppLog.LogD("Tab selection possion :", "tabSelected: " + tab.getPosition());
                    int possi = tab.getPosition();
                    switch (possi) {
                        case 0:
                            // The job count is hidden on both tabs.
                            jobCountText.setVisibility(View.INVISIBLE);
                            if (notificationMap != null) {
                                recentFragment = AlertListFragment.newInstance(notificationMap, "1", true);
                            } else {
                                recentFragment = AlertListFragment.newInstance(alertParams, "1");
                            }
                            showFragment(recentFragment);
                            break;
                        case 1:
                            jobCountText.setVisibility(View.INVISIBLE);
                            allFragment = AlertListFragment.newInstance(alertParams, "0");
                            showFragment(allFragment);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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


    private void setupAdapter(ViewPager viewPager) {
        // Bare fragments with no parameters give the pager its page count and titles, which
        // createTabViews then replaces with custom views.
        recentFragment = new AlertListFragment();
        allFragment = new AlertListFragment();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFrag(recentFragment, "Last 24 hours");
        pagerAdapter.addFrag(allFragment, "All");
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Hotlist replies arrive here and are not acted on.
     */
    @Override
    public void onCompleteListener(String response, Object object, String methodName) {
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up here.
     */
    public HashMap<String, String> getMap() {
        return alertParams;
    }

    public void setMap(HashMap<String, String> map) {
        // Replaces the reference only; the header and the current list are not rebuilt.
        alertParams = map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.LogI(TAG, "Search Detail View Controller : " + screenName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2222 is handled; a cancelled edit keeps the old
        // parameters.
        if (resultCode == RESULT_OK && requestCode == 2222) {
            try {
                final String map = data.getStringExtra("obj");
                if (map != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson fills a raw HashMap, so the two values copied below go through
                    // toString. A missing jaid or job_alert_name throws; the exception is caught
                    // and printed and the list is not rebuilt, though alertParams has already been
                    // replaced.
                    alertParams = mapper.readValue(map, HashMap.class);
                    alertParams.put("TAG_ALERT_JAID", alertParams.get("jaid").toString());
                    alertParams.put("TAG_ALERT_JANME", alertParams.get("job_alert_name").toString());
                    // tabPosition from the edit click picks "1" for the first tab and "0"
                    // otherwise; the new fragment is stored in recentFragment in both cases.
                    if (tabPosition == 0) {
                        recentFragment = new AlertListFragment();
                        recentFragment = AlertListFragment.newInstance(alertParams, "1");
                        showFragment(recentFragment);
                    } else {
                        recentFragment = new AlertListFragment();
                        recentFragment = AlertListFragment.newInstance(alertParams, "0");
                        showFragment(recentFragment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a VIEW action with data opens IntroScreenActivity, and
        // so does a "Notification" screen_type when this activity is the task root; any other
        // screen_type just finishes.
        super.onBackPressed();

        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            Intent homeIntent = new Intent(this, IntroScreenActivity.class);
            startActivity(homeIntent);
        } else if (!screen_type.equals("Notification")) {

        } else if ((Activity) context != null && ((Activity) context).isTaskRoot()) {
            Intent homeIntent = new Intent(this, IntroScreenActivity.class);
            startActivity(homeIntent);

        }
        finish();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both, so index i of
     * each list describes the same page.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFrag(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
