/*
 * Shows one job posting's details. onCreate wires the views, works out the job id from a deep-link
 * URL or from intent extras, and sends a "getjobdetail/" request through ApiHelper. The response
 * comes back in onCompleteListener, which fills the header, chooses the apply button label and
 * bottom sheet state from the user's subscription state, loads the employer logo, and shows
 * JobDetailFragment in the fragment container. The same callback routes hotlist, login,
 * device-detail and notification-read responses, so a login leads to saving device details and
 * then to the hotlist call. A JobPager passed in the extras drives swipe gestures and the next and
 * previous arrows through AppUtils.swipe, and two tabs swap the detail and similar-jobs fragments
 * into the container.
 */
package com.gallevan.lawcrossing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Fragments.JobDetailFragment;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Fragments.SimilarJobFragment;
import com.gallevan.Model.Job;
import com.gallevan.Model.JobPager;
import com.gallevan.Model.Login;
import com.gallevan.Model.Notification;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.OnSwipeTouchListener;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.apply_job.EmailJobApplyScreen;
import com.gallevan.apply_job.VisitorApplyScreen;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the hotlist, apply, continue and paywall views, and
 * ResponseListener so the ApiHelper, Job, Login and Notification requests started here all report
 * to onCompleteListener, which tells them apart by request tag.
 */
public class JobDeatilActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Field names read from the job detail JSON response; TAG_CREATED_DT is also the extra name
     * passed to the notification read call.
     */
    public static final String TAG_FIRM = "firmtypedesc";
    public static final String TAG_CITY = "jobcity";
    public static final String TAG_COUNTRY = "jobcountry";
    public static final String TAG_CREATED_DT = "created_dt";
    public static final String TAG_STATE = "jobstate";
    public static final String TAG_JOBTYPE = "jobtype";
    public static final String TAG_MIN_EXP = "minyearsexp";
    public static final String TAG_MAX_EXP = "maxyearsexp";
    public static final String TAG_JOB_PROFILE = "jobdesc";
    public static final String TAG_ADDITIONAINFO = "additionalinfo";
    public static final String TAG_ORGDECS = "orgdesc";
    public static final String TAG_QUA = "qualification";
    public static final String TAG_COMPANYINFO = "company_info";
    public static final String TAG_JOBPARAMETER = "jobparameters";
    public static final String TAG_ORGNAME = "orgname";
    public static final String TAG_LAST_VARIFIED_DT = "refresh_dt";
    public static final String TAG_FIRMURL = "url";
    private static final String LOG_TAG = JobDeatilActivity.class.getSimpleName();
    /**
     * Direction codes passed to AppUtils.swipe: a left swipe or the next arrow passes 1, a right
     * swipe or the previous arrow passes -1.
     */
    public static final int TAG_LEFT_NEXT = 1;
    public static final int TAG_RIGHT_PREV = -1;
    /**
     * Set in onCreate and onResume to the latest instance. It is static, so it points at whichever
     * detail screen was shown last, until that screen is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity = null;
    /**
     * Holds the job description HTML after a successful detail response, with a tab inserted after
     * each list item tag before it is displayed.
     */
    public static String job_profile;
    /**
     * Set from the TAG_APPLYED extra only when that extra is present, and read in onBackPressed,
     * where "Notification" selects the task-root check. Because the field is static, a value set
     * by one instance stays for the next instance unless that instance overwrites it.
     */
    public static String screen_type = "normal";
    /**
     * Id sent as "jobidkey" in the detail request. It is taken from the deep-link data or the
     * TAG_JOBIDKEY extra. While it is still "0" after a successful response, the stored message is
     * shown in a dialog.
     */
    public static String jobid = "0";
    /**
     * Last message read from a hotlist response, a login error or a failed detail response;
     * static, so it keeps its value across instances.
     */
    public static String message;
    String jobTitle = "";
    public int responseCode = 0;
    /**
     * Starts from the TAG_ID extra and is replaced by the "jobid" field of a successful detail
     * response. It is the id used for the hotlist request, the saved-job check, the viewed-ids
     * list and the apply screens.
     */
    String currentJobId = "0";
    /**
     * Copy of jobid taken in onCreate just before the detail request. The share link and the
     * similar-jobs tab use this copy.
     */
    String screenJobId = "0";
    /**
     * Either "add" or "delete"; callHotlistApi picks it from the hotlist icon currently shown,
     * just before each hotlist request.
     */
    String hotlistAction = "add";
    /**
     * Screen name that onResume sends to the analytics tracker each time the screen comes to the
     * front.
     */
    String screenName = new String("Search Detail View Controller");
    String successStatus;
    Context context = this;
    /**
     * Worked out once in initViews from jobPager; they decide whether each arrow is shown and
     * whether a tap can toggle it.
     */
    boolean hasNext = false, hasPrevious = false;
    UserDetails userDetails = new UserDetails();
    float lastSlideOffset = 0f;
    /**
     * Read from the "pagerObj" extra and left null when that extra is absent. It is passed to
     * every AppUtils.swipe call and to SimilarJobFragment.newInstance.
     */
    public JobPager jobPager;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    JobDetailFragment jobDetailFragment;
    SimilarJobFragment similarJobFragment;
    /**
     * Whole body of the last getjobdetail/ response. Its string form is what
     * JobDetailFragment.newInstance receives, both after the response and when the details tab is
     * selected.
     */
    JSONObject jobDetailJson;
    TextView jobTitleView,
            jobProfileView,
            organizationView,
            hotlistButton,
            applyButton,
            cityView,
            stateView,
            countryView, headerTextView,
            headerSubTextView;
    /**
     * Filled from a successful detail response. The apply branch of onClick reads applicationType,
     * onlineApplyLink and the location and contact fields, and passes them on to the apply
     * screens.
     */
    String firmId,
            applyUrl,
            qualification,
            featureJob,
            onlineApplyLink,
            orgName,
            jobCountry,
            jobState,
            jobCity,
            applicationType,
            contactEmail, intentAction, intentDataString;
    ImageView shareButton, hotlistIcon, logoImageView, nextButton, prevButton;
    LinearLayout applyLayout;
    private Tracker tracker;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    private ConnectivityManager connectivityManager;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Used for the network check before the hotlist request and for the "Internet connection not
     * available" dialog.
     */
    Connection connection;
    private NestedScrollView scrollView;
    LinearLayout paywallFooter;
    /**
     * The "useronKey" value "on" selects the member path in every check here: the paymentBy value,
     * the hotlist versus login choice, the apply target, the apply button state and the paywall
     * footer.
     */
    public PreferenceUtils preferenceUtils;
    TextView footerText, continueButton;
    public String strResponse, response;


    /**
     * Adds the two fragments in tab order, so adapter positions 0 and 1 match the cases in the tab
     * listener and the labels set in customizeTabs.
     */
    private void setupViewPager(ViewPager viewPager) {
        similarJobFragment = new SimilarJobFragment();
        jobDetailFragment = new JobDetailFragment();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFrag(jobDetailFragment, "Job Details");
        pagerAdapter.addFrag(similarJobFragment, "Similar Jobs");
        viewPager.setAdapter(pagerAdapter);


    }

    /**
     * Builds the request body {paymentBy, jobidkey}. paymentBy is "IN_APP" only when useronKey is
     * "on" and userDetails is non-null with state "ACTIVE"; in every other case it is an empty
     * string. onCreate calls this after preferenceUtils and userDetails are loaded, and the
     * notificationread/ response calls it again. If anything throws, the stack trace is printed
     * and no request is sent.
     */
    private void callJobDetailApi() {
        try {

            JSONObject object = new JSONObject();

            if (preferenceUtils.getString("useronKey").equals("on")) {
                if (null != userDetails && null != userDetails.getUserState() && userDetails.getUserState().equals("ACTIVE")) {
                    object.put("paymentBy", "IN_APP");
                } else {

                    object.put("paymentBy", "");
                }
            } else {
                object.put("paymentBy", "");
            }

            object.put("jobidkey", jobid);
            // The tag "getjobdetail/" is what onCompleteListener matches to route the response
            // back into this activity.
            new ApiHelper().callApi(JobDeatilActivity.this, "getjobdetail/", "getjobdetail/", object, this, true, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks "delete" when the hotlist icon currently matches the selected drawable and "add"
     * otherwise. This relies on updateHotlistState having already set the icon from the saved
     * state. When offline, only a dialog is shown. If the drawable comparison throws, the
     * exception is swallowed and hotlistAction keeps its previous value.
     */
    private void callHotlistApi() {

        if (connection.isNetworkAvailable(connectivityManager)) {

            try {
                Drawable staredSelect = ContextCompat.getDrawable(this, R.drawable.hotlist_select);

                if (AppUtils.checkDrawableEqual(context, hotlistIcon, staredSelect)) {


                    hotlistAction = "delete";

                } else {

                    hotlistAction = "add";

                }
            } catch (Exception e) {

            }

            // currentJobId is the TAG_ID extra until a detail response replaces it with the
            // response's "jobid".
            new Job().callHotListApi(context, hotlistAction, currentJobId, this, true);
        } else {
            connection.showDialog(this, "Internet connection not available");
        }
    }

    /**
     * Replaces each tab's view with an inflated custom_tab layout, whose root must be a TextView
     * because of the cast. Tab 0 is labelled "Job Details" and every other index "Similar Jobs".
     * This has to run after setupWithViewPager, which is the step that creates the tabs.
     */
    private void customizeTabs() {

        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                View tab = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                TextView text = (TextView) tab;
                text.setText(i == 0 ? "Job Details" : "Similar Jobs");
                text.setTypeface(AppUtils.custom_font_MontserratMedium);
                tabLayout.getTabAt(i).setCustomView(text);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a non-member this opens the login dialog with this activity as the listener. A
     * "userlogin/" response of "ok" then leads to saving device details, and that response calls
     * callHotlistApi, so the save the user tapped goes through after login.
     */
    private void toggleHotlist() {
        try {

            if (preferenceUtils.getString("useronKey").equals("on")) {
                callHotlistApi();
            } else {
                AppUtils.openLoginDailog(this, this, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the scroll view flips the visibility of each arrow whose direction exists. For
     * example, at position 0 of three items, hasNext is true and hasPrevious is false: a tap hides
     * the next arrow, a second tap shows it again, and the previous arrow stays hidden throughout.
     */
    private void toggleSwipeButtons() {
        if (hasNext) {
            // isShown is true only when the view and all its ancestors are visible, so a hidden
            // parent makes this branch show the arrow.
            if (nextButton.isShown())
                nextButton.setVisibility(View.GONE);
            else
                showView(nextButton);
            AppLog.LogE(LOG_TAG, "BtnNext: " + nextButton.isShown());
        }

        if (hasPrevious) {
            if (prevButton.isShown())
                prevButton.setVisibility(View.GONE);
            else
                showView(prevButton);
            AppLog.LogE(LOG_TAG, "BtnPre: " + prevButton.isShown());
        }
    }

    /**
     * The Login call reports back under "savedevicedetails/", and that branch of
     * onCompleteListener goes on to request the hotlist change.
     */
    private void saveDeviceDetails() {
        new Login().callSaveDeviceDetail(JobDeatilActivity.this, this, true);
    }

    /**
     * Shows the fragment if it is already added; otherwise it replaces whatever is in
     * fragmentContainer. FragmentTransaction.commit schedules the change to run later rather than
     * applying it at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment).commit();
        } else {
            fragmentTransaction.replace(R.id.fragmentContainer, fragment);
            fragmentTransaction.commit();

        }

    }

    /**
     * Sets the hotlist label and icon from AppUtils.checkIsSavedJob for currentJobId. The icon set
     * here is what callHotlistApi compares to choose add or delete. It runs in onCreate for
     * non-deep-link launches, after a successful hotlist response, and after every detail
     * response.
     */
    private void updateHotlistState() {

        if (AppUtils.checkIsSavedJob(context, currentJobId)) {
            hotlistButton.setText(getResources().getString(R.string.btn_txt_ht_job_saved));

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_select);
            hotlistIcon.setImageDrawable(drawable);
        } else {
            hotlistButton.setText(getResources().getString(R.string.btn_txt_ht_job_save));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_unselect);
            hotlistIcon.setImageDrawable(drawable);
        }
    }

    private void showView(ImageView view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Runs right after setContentView and before the other view lookups in onCreate. It relies on
     * the context field, which is set to this when the instance is constructed.
     */
    private void initViews() {

        if (getIntent().hasExtra("pagerObj")) {
            jobPager = (JobPager) getIntent().getSerializableExtra("pagerObj");
        }
        scrollView = (NestedScrollView) findViewById(R.id.scroll);
        FrameLayout frame = (FrameLayout) findViewById(R.id.fragmentContainer);

        CoordinatorLayout viewParent = (CoordinatorLayout) findViewById(R.id.swipeLayout);


        nextButton = (ImageView) findViewById(R.id.btnSwipeRight);
        prevButton = (ImageView) findViewById(R.id.btnSwipeLeft);

        // Gestures on the scroll view: a left swipe moves to the next job (1), a right swipe moves
        // to the previous one (-1), and a single tap toggles the arrows. Up, down, double-tap and
        // long-press gestures only log.
        scrollView.setOnTouchListener(new OnSwipeTouchListener(context) {
            public void onSwipeRight() {
                super.onSwipeRight();
                AppLog.LogE("setOnTouchListener:", "onSwipeRight");

                AppUtils.swipe(context, TAG_RIGHT_PREV, jobPager);
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                AppLog.LogE("setOnTouchListener:", "onSwipeLeft");
                AppUtils.swipe(context, TAG_LEFT_NEXT, jobPager);
            }

            public void onSwipeUp() {
                super.onSwipeUp();
                AppLog.LogE("setOnTouchListener:", "onSwipeUp");
            }

            public void onSwipeDown() {
                super.onSwipeDown();
                AppLog.LogE("setOnTouchListener:", "onSwipeDown");
            }

            public void onClick() {
                super.onClick();
                AppLog.LogE("setOnTouchListener:", "onClick");
                toggleSwipeButtons();
            }

            public void onDoubleClick() {
                super.onDoubleClick();
                AppLog.LogE("setOnTouchListener:", "onDoubleClick");
            }

            public void onLongClick() {
                super.onLongClick();
                AppLog.LogE("setOnTouchListener:", "onLongClick");
            }
        });

        // Example: with 5 pager items at curPos 4, the check 5 > 5 fails so there is no next,
        // while 4 > 0 gives a previous. With 1 item at curPos 0, neither arrow is shown.
        if (null != jobPager && null != jobPager.getPagerItems()) {
            if (jobPager.getPagerItems().size() > jobPager.getCurPos() + 1) {
                hasNext = true;
            }

            if (jobPager.getCurPos() > 0) {
                hasPrevious = true;
            }
        }

        // A click listener is attached only when that direction exists; otherwise the arrow is
        // hidden.
        if (hasNext) {
            showView(nextButton);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.swipe(context, TAG_LEFT_NEXT, jobPager);

                }
            });

        } else {
            nextButton.setVisibility(View.GONE);
        }

        if (hasPrevious) {
            showView(prevButton);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.swipe(context, TAG_RIGHT_PREV, jobPager);
                }
            });
        } else {
            prevButton.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: the adapter is set first, then the tabs are built from the pager, and
     * only then can customizeTabs restyle them. onCreate calls this as its last step.
     */
    private void setupTabLayout() {

        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        setupViewPager(viewPager);
        // A limit of 2 keeps both pages alive, so switching tabs does not destroy the other page.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.jobsTabs);
        tabLayout.setupWithViewPager(viewPager);
        customizeTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    AppLog.LogD("Tab selection possion :", "tabSelected: " + tab.getPosition());
                    switch (tab.getPosition()) {

                        case 0: {
                            // Until the first detail response arrives there is nothing to show, so
                            // selecting the details tab does nothing.
                            if (jobDetailJson == null) {
                                return;
                            }
                            // A new detail fragment is built from the stored response JSON each
                            // time this tab is selected.
                            jobDetailFragment = JobDetailFragment.newInstance(jobDetailJson.toString());
                            showFragment(jobDetailFragment);
                            break;
                        }
                        case 1: {
                            // Rebuilt on each selection from this screen's job id and pager.
                            similarJobFragment = SimilarJobFragment.newInstance(screenJobId, jobPager);
                            showFragment(similarJobFragment);
                            break;
                        }
                        default:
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

    /**
     * super.onBackPressed runs first. For a VIEW intent with data, or for a launch from a
     * notification when this screen is the task root, it then starts IntroScreenActivity and calls
     * finishAffinity, so backing out lands on the app's start screen instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Intent.ACTION_VIEW.equals(intentAction) && intentDataString != null) {
            Intent intent = new Intent(JobDeatilActivity.this,
                    IntroScreenActivity.class);
            startActivity(intent);
            finishAffinity();
        } else {
            if (screen_type.equals("Notification")) {
                // context holds this activity, so the cast is safe here; isTaskRoot is true when
                // no other activity sits below this one in the task.
                if (null != context && ((Activity) context).isTaskRoot()) {
                    Intent intent = new Intent(JobDeatilActivity.this,
                            IntroScreenActivity.class);
                    startActivity(intent);
                    finishAffinity();
                } else {
                    this.finish();

                }
            } else {

                this.finish();
            }
        }
    }

    /**
     * Handles only the views registered with this listener. The apply case branches on the button
     * text that onCompleteListener set, so these labels must stay identical to the ones assigned
     * there.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.btn_hotlist:
            case R.id.llHotlistSaved:
                toggleHotlist();

                break;
            case R.id.apply:
                if (applyButton.getText().toString().equals("Apply Now")) {
                    try {

                        if (preferenceUtils.getString("useronKey").equals("on")) {
                            if (applicationType.equals("online")) {

                                Intent open;
                                if (!(onlineApplyLink.startsWith("http://") || onlineApplyLink.startsWith("https://"))) {

                                    open = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://" + onlineApplyLink));
                                } else {

                                    open = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(onlineApplyLink));
                                }


                                startActivity(open);
                                // Returns before the slide transition, which is applied only to
                                // the email and visitor apply screens.
                                return;
                            } else if (applicationType.equals("email")) {
                                intent = new Intent(JobDeatilActivity.this, EmailJobApplyScreen.class);
                                intent.putExtra("TAG_CONTACTS", jobTitle);
                                intent.putExtra("TAG_ORGNAME", orgName);
                                intent.putExtra("TAG_CITY", jobCity);
                                intent.putExtra("TAG_COUNTRY", jobCountry);
                                intent.putExtra("TAG_STATE", jobState);
                                intent.putExtra("TAG_FIRMID", firmId);
                                intent.putExtra("TAG_ID", currentJobId);
                                startActivity(intent);
                            } else {
                                // Any application type other than "online" or "email" does nothing
                                // for members.
                                return;
                            }
                        } else {
                            // Non-members go to the visitor apply screen, which receives every
                            // contact and link field, including the email and both URLs.
                            intent = new Intent(JobDeatilActivity.this, VisitorApplyScreen.class);
                            intent.putExtra("TAG_ID", currentJobId);
                            intent.putExtra("TAG_CONTACTS", jobTitle);
                            intent.putExtra("TAG_ORGNAME", orgName);
                            intent.putExtra("TAG_CITY", jobCity);
                            intent.putExtra("TAG_COUNTRY", jobCountry);
                            intent.putExtra("TAG_STATE", jobState);
                            intent.putExtra("TAG_FIRMID", firmId);
                            intent.putExtra("TAG_EMAIL", contactEmail);
                            intent.putExtra("TAG_URL", applyUrl);
                            intent.putExtra("TAG_URL_ONLINE_LINK", onlineApplyLink);
                            startActivity(intent);

                        }


                        // Reached only after the email or visitor screen is started; exceptions on
                        // this path are printed and the click ends.
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (applyButton.getText().toString().equals("Subscribe Now")) {
                    intent = new Intent(JobDeatilActivity.this, SubscriptionPlanActivity.class);
                    startActivity(intent);
                } else if (applyButton.getText().toString().equals("Renew Your Subscription")) {
                    intent = new Intent(JobDeatilActivity.this, RenewSubscriptionPlanActivity.class);
                    startActivity(intent);
                } else {
                    return;
                }
                break;


            case R.id.button_continue:
                intent = new Intent(JobDeatilActivity.this, CaptureEmailActivity.class);
                intent.putExtra("isPaywall", true);
                startActivity(intent);
                break;

            case R.id.footerPaywall:
                // The footer is visible only when the user state is "FREE" or "EXPIRED", so
                // getUserState is non-null whenever this branch can be clicked. "EXPIRED" leads to
                // the renew plan screen; any other state leads to the subscription plan screen.
                if (userDetails.getUserState().equals("EXPIRED")) {
                    intent = new Intent(JobDeatilActivity.this, RenewSubscriptionPlanActivity.class);
                    startActivity(intent);

                } else {
                    intent = new Intent(JobDeatilActivity.this, SubscriptionPlanActivity.class);
                    startActivity(intent);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Parses the response body first, so a body that is not valid JSON skips every branch through
     * the outer catch. Tags are compared ignoring case. mResult "yes" means success for a hotlist
     * response and "ok" for a login response.
     */
    @Override
    public void onCompleteListener(String mResult, Object response, String mRequest_tag) {
        try {
            JSONObject resultJSON = new JSONObject(response.toString());
            if (mRequest_tag.equalsIgnoreCase("myhotlist/")) {
                successStatus = resultJSON.getString("success");
                message = resultJSON.getString("message");

                if (mResult.equalsIgnoreCase("yes")) {


                    // Sets the static flag on Job_DashBoardFragment before showing the message and
                    // refreshing the hotlist state.
                    Job_DashBoardFragment.isSavedJobIdApiCalled = true;
                    Constants.showAlertDialog(JobDeatilActivity.this, message, false);
                    System.out.println("message : " + message);

                    // Refreshes from the saved-job store, so the icon shows what
                    // AppUtils.checkIsSavedJob reports rather than the action just sent.
                    updateHotlistState();
                } else {
                    Constants.showAlertDialog(JobDeatilActivity.this, message, false);
                    System.out.println("message : " + message);
                }
            } else if (mRequest_tag.equalsIgnoreCase("userlogin/")) {
                if (mResult.equalsIgnoreCase("ok")) {
                    // First step of the chain after a login; its "savedevicedetails/" response
                    // then requests the hotlist change.
                    saveDeviceDetails();
                } else {
                    message = resultJSON.getString("error");
                    Constants.showAlertDialog(JobDeatilActivity.this, message, false);
                }


            } else if (mRequest_tag.equalsIgnoreCase("savedevicedetails/")) {
                callHotlistApi();

            } else if (mRequest_tag.equalsIgnoreCase("getjobdetail/")) {
                // An invalid body skips the field parsing below, but the steps after this block
                // still run.
                if (AppUtils.isJSONValid(response.toString())) {
                    try {

                        jobDetailJson = new JSONObject(response.toString());
                        successStatus = jobDetailJson.getString("success");
                        // The "Yes" check is case-sensitive. Each getString throws if its key is
                        // missing, and the inner catch then stops the filling midway, so fields
                        // assigned before the missing key keep their new values.
                        if (successStatus.equals("Yes")) {
                            job_profile = jobDetailJson.getString(TAG_JOB_PROFILE);
                            jobCountry = jobDetailJson.getString(TAG_COUNTRY);
                            jobState = jobDetailJson.getString(TAG_STATE);
                            jobCity = jobDetailJson.getString(TAG_CITY);
                            orgName = jobDetailJson.getString(TAG_ORGNAME);
                            firmId = jobDetailJson.getString("firmid");
                            contactEmail = jobDetailJson.getString("contactemail");
                            applicationType = jobDetailJson.getString("application_type");
                            onlineApplyLink = jobDetailJson.getString("applyonlinelink");
                            applyUrl = jobDetailJson.getString("url");
                            qualification = jobDetailJson.getString("qualification");
                            featureJob = jobDetailJson.getString("featurejob");
                            currentJobId = jobDetailJson.getString("jobid");

                            jobTitle = jobDetailJson.getString("jobtitle");

                            if (AppUtils.isValidString(jobTitle)) {
                                jobTitleView.setText(jobTitle);
                            }

                            // A featured job ("1") shows "Apply Now" to everyone and collapses the
                            // sheet. Otherwise members get the label by state: "ACTIVE" gives
                            // "Apply Now", "EXPIRED" gives "Renew Your Subscription", and any
                            // other or null state gives "Subscribe Now".
                            if (featureJob.equals("1")) {

                                applyButton.setText("Apply Now");
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                applyLayout.setVisibility(View.VISIBLE);
                            } else {

                                if (preferenceUtils.getString("useronKey").equals("on")) {
                                    if (null != userDetails.getUserState()) {
                                        if (userDetails.getUserState().equals("ACTIVE")) {
                                            applyButton.setText("Apply Now");
                                            applyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            if (userDetails.getUserState().equals("EXPIRED")) {
                                                applyButton.setText("Renew Your Subscription");
                                                applyLayout.setVisibility(View.GONE);
                                            } else {
                                                applyLayout.setVisibility(View.VISIBLE);
                                                applyButton.setText("Subscribe Now");
                                            }

                                        }
                                    } else {
                                        applyLayout.setVisibility(View.VISIBLE);
                                        applyButton.setText("Subscribe Now");
                                    }

                                    // Makes the apply layout visible in every member case,
                                    // including "EXPIRED", and then collapses the sheet.
                                    applyLayout.setVisibility(View.VISIBLE);
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


                                } else {
                                    // For non-members the sheet is expanded and the button keeps
                                    // whatever text it already had.
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }

                            // Inserts a tab after each opening list-item tag before the
                            // description and the qualification text are rendered together as
                            // HTML.
                            job_profile = job_profile.replace("<li>", "<li>" +
                                    "" +
                                    "\t");
                            jobProfileView.setText(Html.fromHtml(job_profile + "\n\n" + qualification));
                            if (AppUtils.isValidString(orgName)) {
                                organizationView.setVisibility(View.VISIBLE);
                                organizationView.setText(orgName);
                            } else {
                                organizationView.setVisibility(View.GONE);
                            }
                            // The country is hidden for "US" or "USA"; any other value is shown
                            // with a leading ", ", after the city, which is shown with a trailing
                            // comma.
                            if (jobCountry.equals("US") || jobCountry.equals("USA")) {
                                countryView.setVisibility(View.GONE);
                            } else {
                                countryView.setText(", " + jobCountry);
                            }
                            stateView.setText(jobState);
                            cityView.setText(jobCity + ",");
                            // The logo is fetched only when firmId is non-empty and parses to a
                            // positive number, and orgName is valid and not "Confidential". For
                            // example, firmId "123" with orgName "Acme" loads the logo, while "0"
                            // gets the default image. A non-numeric firmId makes parseInt throw
                            // into the inner catch.
                            if (!firmId.equals("") && Integer.parseInt(firmId) > 0 && AppUtils.isValidString(orgName) && !orgName.equals("Confidential")) {


                                String imgpath = "http://www.jobboard.example/images/central_image/employer_logo/" + firmId + ".gif";
                                // Picasso resizes the image to 356x356 pixels and falls back to
                                // the default photo if the load fails.
                                Picasso.with(JobDeatilActivity.this).load(imgpath).resize(356, 356).into(logoImageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.image_default_photo);
                                        logoImageView.setImageDrawable(drawable);
                                    }
                                });

                            } else {
                                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.image_default_photo);
                                logoImageView.setImageDrawable(drawable);
                            }
                            // jobid is still "0" when no id came from the deep link or the extras;
                            // in that case the current static message is shown.
                            if (jobid.equals("0")) {

                                Constants.showAlertDialog(JobDeatilActivity.this, message, false);
                            }


                        } else {
                            message = jobDetailJson.getString("message");
                            Constants.showAlertDialog(JobDeatilActivity.this, message, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // Runs whether or not parsing succeeded: it refreshes the hotlist state, records
                // currentJobId under "viewed_ids" and shows the detail fragment. If jobDetailJson
                // is still null, toString throws and the outer catch ends the handler.
                updateHotlistState();
                AppUtils.addJobIds(context, currentJobId, "viewed_ids");
                jobDetailFragment = JobDetailFragment.newInstance(jobDetailJson.toString());
                showFragment(jobDetailFragment);
            } else if (mRequest_tag.equalsIgnoreCase("notificationread/")) {
                // A finished notification read is followed by a detail request.
                callJobDetailApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Order of setup: layout and initViews, then the static instance, services and preferences,
     * then view lookups, the bottom sheet, the user details and paywall footer, and the toolbar
     * and analytics. After that it reads the intent through onNewIntent, resolves the job id,
     * copies it into screenJobId, sends the detail request, and builds the tabs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobdetail);
        initViews();
        AppLog.LogE(LOG_TAG, "onCreate()");
        mActivity = this;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();
        preferenceUtils = new PreferenceUtils(this);
        preferenceUtils.getBoolean("PURCHASED_STATE");
        headerTextView = (TextView) findViewById(R.id.headerText);
        headerSubTextView = (TextView) findViewById(R.id.headersubText);
        headerSubTextView.setTypeface(AppUtils.custom_font);
        headerTextView.setTypeface(AppUtils.custom_font_MontserratMedium);
        hotlistIcon = (ImageView) findViewById(R.id.imagehotlist_unselect);
        shareButton = (ImageView) findViewById(R.id.share);
        String uniqID = preferenceUtils.getString("UNIQ_ID");
        toolbar = findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        logoImageView = (ImageView) findViewById(R.id.image);
        jobTitleView = (TextView) findViewById(R.id.jobtitle);
        jobTitleView.setTypeface(AppUtils.custom_font_MontserratRegular);
        jobProfileView = (TextView) findViewById(R.id.job_profile_deail);
        jobProfileView.setTypeface(AppUtils.custom_font);

        organizationView = (TextView) findViewById(R.id.job_organization_type_deail);
        organizationView.setTypeface(AppUtils.custom_font_MontserratRegular);


        countryView = (TextView) findViewById(R.id.jobcountry);
        countryView.setTypeface(AppUtils.custom_font);

        stateView = (TextView) findViewById(R.id.jobstate);
        stateView.setTypeface(AppUtils.custom_font);

        cityView = (TextView) findViewById(R.id.jobcity);
        cityView.setTypeface(AppUtils.custom_font);

        applyButton = (TextView) findViewById(R.id.apply);
        applyButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        hotlistButton = (TextView) findViewById(R.id.btn_hotlist);
        hotlistButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        applyLayout = (LinearLayout) findViewById(R.id.llHotlistSaved);
        String tempUserReactivationLink = preferenceUtils.getString("USER_REACTIVATIONLINK");
        hotlistButton.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);


        supportPostponeEnterTransition();
        Toolbar toolbar = findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        paywallFooter = findViewById(R.id.footerPaywall);
        footerText = findViewById(R.id.text_footer_subs);
        continueButton = findViewById(R.id.button_continue);
        LinearLayout bottomeSheet = findViewById(R.id.ll_bottom_apply);
        continueButton.setOnClickListener(this);
        bottomSheetView = findViewById(R.id.bottomSheetLayout);
        // Takes the behavior of bottomSheetLayout so later code can set its state and peek height.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag is turned straight into the expanded state, so the user cannot drag the
                // sheet partway.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomView, float slideOffset) {
                AppLog.LogD(LOG_TAG, "Height: " + (lastSlideOffset - slideOffset) + "---" + bottomView.getHeight() + "Slide: " + slideOffset + " MIn:");

                // Example offsets: 0.6 takes the first branch and 0.52 the second, and both set a
                // 250dp peek height. 0.2 sets 40dp. Offsets from 0.25 to 0.5, and 0.8 and above,
                // leave the peek height unchanged.
                if (slideOffset > 0.55 && slideOffset < 0.8) {
                    AppLog.LogD(LOG_TAG, " > 0.6 && < 0.8");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(JobDeatilActivity.this, 250));
                } else if (slideOffset < 0.8 && slideOffset > 0.5) {

                    AppLog.LogD(LOG_TAG, "  < 0.8 &&  > 0.4");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(JobDeatilActivity.this, 250));
                } else if (slideOffset < 0.25) {

                    AppLog.LogD(LOG_TAG, "  0.25");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(JobDeatilActivity.this, 40));
                }

                lastSlideOffset = slideOffset;
            }
        });
        // Gson returns null for a null or empty stored string, so userDetails can be null after
        // this; the null checks in callJobDetailApi and in the paywall footer logic below cover
        // that case.
        Type userDataSetType = new TypeToken<UserDetails>() {
        }.getType();
        String userDetailString = preferenceUtils.getString("UserDetail");
        userDetails = new Gson().fromJson(userDetailString, userDataSetType);
        // For members, the footer is shown for "FREE" and for "EXPIRED"; "EXPIRED" also switches
        // to the payment footer text. It is hidden for every other state, for missing user
        // details, and for non-members.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            if (null != userDetails && null != userDetails.getUserState()) {
                if (userDetails.getUserState().equals("FREE")) {
                    paywallFooter.setVisibility(View.VISIBLE);
                } else {
                    if (userDetails.getUserState().equals("EXPIRED")) {
                        paywallFooter.setVisibility(View.VISIBLE);
                        footerText.setText(getString(R.string.str_payment_footer_text));
                    } else {
                        paywallFooter.setVisibility(View.GONE);
                    }
                }
            } else {
                paywallFooter.setVisibility(View.GONE);
            }

        } else {
            paywallFooter.setVisibility(View.GONE);
        }
        paywallFooter.setOnClickListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The placeholder title is made transparent while the bar is expanded; the offset listener
        // below replaces it with the job title once the bar collapses.
        collapsingToolbar.setTitle("jobtitle");

        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        // hooking up the back button to the actionbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JobDeatilActivity.this.finish();
            }
        });

        // scrollRange is cached on the first callback. The bar counts as fully collapsed when
        // scrollRange + offset == 0, for example a range of 300 with an offset of -300.
        // wasCollapsed makes the header text clear only on the first expansion after a collapse.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                try {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    if (scrollRange + i == 0) {
                        if (AppUtils.isValidString(jobTitle)) {
                            headerTextView.setText(jobTitle);
                            toolbar.setTitle(jobTitle);
                            collapsingToolbar.setTitle(jobTitle);
                        }
                        headerSubTextView.setText(jobCity + ", " + jobState);
                        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                JobDeatilActivity.this.finish();
                            }
                        });


                        logoImageView.setVisibility(View.INVISIBLE);
                        wasCollapsed = true;

                    } else if (wasCollapsed) {
                        logoImageView.setVisibility(View.VISIBLE);
                        headerTextView.setText("");
                        headerSubTextView.setText("");
                        wasCollapsed = false;

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


        });
        // Tapping the toolbar or the header text goes through onBackPressed, so the deep-link and
        // notification handling applies. The navigation icon instead calls finish directly.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Obtain the shared Tracker instance.
        tracker = ((Gallevan) getApplication()).getDefaultTracker();


        // The extras are read before onNewIntent runs; that call is what sets intentAction and
        // intentDataString from the launch intent.
        Bundle extras = getIntent().getExtras();
        // Called directly so the launch intent is recorded and its campaign parameters are sent to
        // analytics. For a VIEW intent it also sets jobid, which the block below sets again in the
        // same way.
        onNewIntent(getIntent());
        // Deep link: the job id is the "akey" parameter or the part after the last '-' of the path
        if (Intent.ACTION_VIEW.equals(intentAction) && intentDataString != null) {
            // Examples: data containing "akey=123" gives 123. A path ending in senior-counsel-4567
            // followed by "?ref=x" is cut at "?", and the text after the last '-' gives 4567. With
            // no '-', lastIndexOf returns -1 and the whole string becomes the id.
            if (intentDataString.contains("akey=")) {
                Uri uri = Uri.parse(intentDataString);
                jobid = uri.getQueryParameter("akey");
                AppLog.LogI("Akey", jobid);

            } else {
                String id;
                if (intentDataString.contains("?")) {
                    String splitAky = intentDataString.split("\\?")[0];
                    id = splitAky.substring(splitAky.lastIndexOf("-") + 1, splitAky.length());
                } else {
                    id = intentDataString.substring(intentDataString.lastIndexOf("-") + 1, intentDataString.length());
                }
                jobid = id;
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // Extras are read with toString, so any Serializable value becomes its string
                // form.
                if (intent.hasExtra("TAG_JOBIDKEY")) {
                    jobid = getIntent().getSerializableExtra("TAG_JOBIDKEY").toString();


                }

                if (intent.hasExtra("TAG_APPLYED")) {
                    screen_type = intent.getSerializableExtra("TAG_APPLYED").toString();

                }
                if (intent.hasExtra("TAG_ID")) {
                    currentJobId = getIntent().getSerializableExtra("TAG_ID").toString();

                }
            }
            if (extras != null) {


                // A launch from a notification first marks it read, and that response then
                // requests the detail. Other launches only warn when offline; the detail request
                // below is still sent.
                if ("Notification".equals(extras.get("TAG_APPLYED"))) {

                    new Notification().callReadNotification(this, getIntent().getStringExtra("notification_id"), getIntent().getStringExtra(TAG_CREATED_DT), this);
                } else {

                    if (false == connection.isNetworkAvailable(connectivityManager)) {
                        connection.showDialog(JobDeatilActivity.this, "Internet connection not available");
                    }
                }

            }

            // Before the response arrives, this uses the TAG_ID extra as currentJobId.
            updateHotlistState();
        }

        // Taken after every way of setting jobid above, so the share link and the similar-jobs tab
        // use the id this screen was opened with.
        screenJobId = jobid;
        callJobDetailApi();


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is built from the job id this screen received, not from the id
                // returned by the detail response.
                String share = "https://www.jobboard.example/job/id-" + screenJobId;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Job Detail Link");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


        TextView txtTitle = (TextView) findViewById(R.id.header_txtTitle);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupTabLayout();
    }

    /**
     * Records the intent action and data, then sends a screen view whose campaign parameters are
     * parsed from the data string. For a VIEW intent with data it derives jobid with the same akey
     * or last-'-' rule used in onCreate. It does not itself request the job detail.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentAction = intent.getAction();
        intentDataString = intent.getDataString();

        Gallevan application1 = (Gallevan) getApplication();
        application1.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(intentDataString)
                .build());
        if (Intent.ACTION_VIEW.equals(intentAction)) {
            if (null != intentDataString) {
                if (intentDataString.contains("akey=")) {
                    Uri uri = Uri.parse(intentDataString);
                    jobid = uri.getQueryParameter("akey");
                    AppLog.LogI("Akey", jobid);

                } else {
                    String id;
                    if (intentDataString.contains("?")) {
                        String splitAky = intentDataString.split("\\?")[0];
                        id = splitAky.substring(splitAky.lastIndexOf("-") + 1, splitAky.length());
                    } else {
                        id = intentDataString.substring(intentDataString.lastIndexOf("-") + 1, intentDataString.length());
                    }
                    jobid = id;
                }
            }

        }
    }

    /**
     * Points mActivity back at this instance whenever it resumes, and sends one screen view for
     * screenName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mActivity = this;
        AppLog.LogI(LOG_TAG, "Search Detail View Controller : " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Clears mActivity only if it still points here, so destroying an older instance does not
     * clear a newer one.
     */
    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }


    /**
     * Keeps two parallel lists, so index i refers to the same page in both. addFrag calls must
     * come before the adapter is set on the pager, and getItem returns the stored instance rather
     * than creating a new one.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        public void addFrag(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return fragmentTitles.get(i);
        }
    }


}
