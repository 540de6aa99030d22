/*
 * The activity shows the account menu. onCreate reads the login flag, purchase state and stored
 * user details from PreferenceUtils to decide which rows show and how they are labelled, then
 * routes every row and bottom-tab tap through onClick. Most rows open their screen only when the
 * "useronKey" preference equals "on", and otherwise fall back to the login dialog. Sign-out goes
 * through logout, which calls the API with this activity as ResponseListener. onCompleteListener
 * then branches on the request id, and on success clears the stored user preferences and returns
 * to the intro screen. A screen view is sent to the analytics tracker on every resume.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Model.Login;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.myaccount.ChangePasswordScreenActivity;
import com.gallevan.myaccount.MessgaeScreen;
import com.gallevan.myaccount.ProfileScreenActivity;
import com.gallevan.myaccount.PromotionalOfferScreenActivity;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountScreen extends Activity implements View.OnClickListener, ResponseListener {

    /**
     * Log tag used by onResume.
     */
    private static final String TAG = MyAccountScreen.class.getSimpleName();
    /**
     * Name both logged and sent to the analytics tracker in onResume.
     */
    String screenName = new String("My Account view controller");

    /**
     * Same object as the activity; used as the Context when building intents in onClick.
     */
    Context context = MyAccountScreen.this;

    /**
     * Replaced in onCreate by the Gson parse of the "UserDetail" preference, so it can end up null
     * there.
     */
    UserDetails userDetails = new UserDetails();
    /**
     * Read from "PURCHASED_STATE" in onCreate; together with an "ACTIVE" user state it decides
     * whether the subscription row is shown.
     */
    boolean purchased = false;
    Connection connection;
    private PreferenceUtils preferences;
    private Tracker tracker;
    private ConnectivityManager connectivityManager;
    private TextView headerTitle, notificationText, profileText, changePasswordText, myResumeText,
            promotionalOfferText, myEbooksText, privacyPolicyText, termsOfUseText, contactUsText,
            referAFriendText, rateInPlayStoreText, logoutText, logoutFirstNameText, messageCenterText;
    /**
     * Menu rows; their view ids are the cases matched in onClick.
     */
    LinearLayout notificationLayout, profileLayout, changePasswordLayout,
            myResumeLayout, promotionalOfferLayout, promotionalOfferLayoutAlias, messageCenterLayout, myEbooksLayout,
            privacyPolicyLayout, termsOfUseLayout, contactUsLayout, referAFriendLayout,
            rateInPlayStoreLayout, logoutLayout;
    /**
     * Row shown only for an active user with a stored purchase, see onCreate.
     */
    LinearLayout subscriptionLayout;
    TextView subscriptionText;
    TextView subscriptionActiveText;
    /*
     * @Bottom Navigation Bar
     * */
    LinearLayout searchTabLayout, favouriteTabLayout, recommendationTabLayout, settingsTabLayout;
    ImageView headerMenuButton, alertsIcon, applyIcon, searchIcon, profileIcon, settingsIcon;
    /**
     * status holds the "success" field of the last logout reply; firstName is read in onCreate and
     * shown beside "Sign out".
     */
    String status, firstName;
    /**
     * Error or server text from the last reply, shown in a dialog or toast.
     */
    public String message;

    @Override
    public void onBackPressed() {
        // After the default handling this starts the intro screen and finishes, so Back always
        // lands on the intro screen rather than on whatever was below in the stack.
        super.onBackPressed();
        Intent intent = new Intent(MyAccountScreen.this, IntroScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Stays null for cases that start their own activity, show a dialog or do nothing; only a
        // non-null intent is started after the switch.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.linear_notification:
                intent = new Intent(context, NotificationScreenActivity.class);
                break;
            case R.id.linear_profile:
                // Signed in means the "useronKey" preference equals exactly "on"; any other stored
                // value counts as signed out.
                if (preferences.getString("useronKey").equals("on"))
                    intent = new Intent(context, ProfileScreenActivity.class);
                else
                    showLoginDialog();
                break;
            case R.id.linear_change_pass:
                if (preferences.getString("useronKey").equals("on"))
                    intent = new Intent(context, ChangePasswordScreenActivity.class);
                else {
                    // Signed-out users get the forgot-password screen instead, and the row label
                    // is switched to match.
                    changePasswordText.setText("Forgot Password");
                    intent = new Intent(context, ForgotPasswordScreenActivity.class);
                }
                break;
            case R.id.linear_my_profectional_code:
                // Opens only when signed in and "STRING_OFFERAVAILABLE" is "yes"; signed in
                // without an offer the tap does nothing, and signed out the row is hidden.
                if (preferences.getString("useronKey").equals("on")) {
                    if (preferences.getString("STRING_OFFERAVAILABLE").equals("yes")) {
                        promotionalOfferLayout.setVisibility(View.VISIBLE);
                        intent = new Intent(context, PromotionalOfferScreenActivity.class);
                    }
                } else
                    promotionalOfferLayout.setVisibility(View.GONE);
                break;
            case R.id.linear_my_resume:
                if (preferences.getString("useronKey").equals("on"))
                    intent = new Intent(context, MyResumeScreen.class);
                else
                    showLoginDialog();
                break;

            case R.id.linear_message_center:
                if (preferences.getString("useronKey").equals("on"))
                    intent = new Intent(context, MessgaeScreen.class);
                else
                    showLoginDialog();
                break;

            case R.id.linear_my_e_books:
                if (preferences.getString("useronKey").equals("on"))
                    intent = new Intent(context, MyEbooksScreen.class);
                else
                    showLoginDialog();
                break;

            case R.id.linear_privecy_policy:
                intent = new Intent(context, PrivecyScreenActivity.class);
                break;

            case R.id.linear_termsofuse:
                intent = new Intent(context, TermsOfUseScreenActivity.class);
                break;

            case R.id.linear_Contact_us:
                intent = new Intent(context, ContactUsScreenActivity.class);
                break;

            case R.id.linear_referafriend:
                // Plain-text share with a subject and a link, wrapped in a chooser so the user
                // picks the receiving app every time.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://app.example/share";
                String subject = "Download Jurisearch's mobile app to search legal jobs and browse through the most comprehensive listing of law firm profiles and reviews";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                intent = Intent.createChooser(sharingIntent, "Share via");
                break;

            case R.id.linear_rateinplaystore:
                // The market scheme opens the store app directly; the flags keep it out of this
                // task's history and open it as a separate document task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateInPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                rateInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Started here rather than through intent so a missing store app raises
                // ActivityNotFoundException inside this try; the web fallback is then assigned to
                // intent and started after the switch, outside the try.
                try {
                    startActivity(rateInPlayStore);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                }

                break;

            case R.id.txtSubsActive:
                // The "active subscription" label opens the store account page.
                openPlayStoreAccount();
                break;

            case R.id.linear_tab1:
                // Icon and target depend on the stored "on" preference: "of" leads to the
                // dashboard, any other value to the intro screen. Each bottom tab finishes this
                // activity after starting its target, so tabs replace this screen instead of
                // stacking on it.
                if (preferences.getString("on").equals("of")) {


                    searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
                    Intent in = new Intent(context, Job_DashBoardFragment.class);
                    startActivity(in);
                    finish();
                } else {
                    searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
                    Intent in = new Intent(context, IntroScreenActivity.class);
                    startActivity(in);
                    finish();
                }


                break;
            case R.id.linear_tab2:
                // Favourites tab needs no sign-in.
                alertsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite, null));
                Intent in = new Intent(context, FavouriteTabActicity.class);
                startActivity(in);
                finish();
                break;
            case R.id.linear_tab3:
                // Recommendations need sign-in; signed-out users are sent to the login screen and
                // the icon becomes the sign-up one.
                if (preferences.getString("useronKey").equals("on")) {

                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_recomandation, null));
                    Intent in1 = new Intent(context, JobRecomandationTabActivity.class);
                    startActivity(in1);
                    finish();
                } else {
                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
                    Intent in1 = new Intent(context, NewLoginActivity.class);
                    startActivity(in1);
                    finish();
                }

                break;

            case R.id.linear_tab5:
                settingsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_more, null));
                Intent in4 = new Intent(context, SettingsScreenActivity.class);
                startActivity(in4);
                finish();
                break;
        }

        // Single start point for the intents chosen above.
        if (intent != null)
            startActivity(intent);
    }

    /*
     * Call Get Logout HTTP Api
     * */
    private void logout() {
        try {
            // The reply comes back to onCompleteListener under request id "getlogout/"; an
            // exception while setting up the call is only printed.
            ApiHelper helper = new ApiHelper();
            helper.callApi(context, 1, "https://api.jobsite.example/slim/", "getlogout/", "getlogout/", null, this, true, 3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCompleteListener(String status, Object responseObject, String requestId) {

        try {

            // Request ids are matched case-insensitively; a successful login chains to
            // saveDeviceDetail, whose completion recreates this screen.
            if (requestId.equalsIgnoreCase("userlogin/")) {
                // A non-JSON body becomes an empty object, so optString falls back to the default
                // message.
                JSONObject jsonObject = AppUtils.isJSONValid(responseObject.toString()) ? new JSONObject(responseObject.toString()) : new JSONObject();
                if (status.equalsIgnoreCase("ok"))
                    saveDeviceDetail();
                else {
                    this.message = jsonObject.optString("error", "Sorry, something went wrong. Please try again later.");
                    Constants.showAlertDialog(this, message, false);
                }
            } else if (requestId.equalsIgnoreCase("savedevicedetails/")) {
                // recreate reruns onCreate, so row labels, visibility and the sign-in or sign-out
                // listener follow the new login state.
                this.recreate();
            } else if (requestId.equalsIgnoreCase("getlogout/")) {
                // Only a valid JSON body is parsed; anything else shows the generic toast.
                if (AppUtils.isJSONValid(responseObject.toString())) {
                    try {
                        // Creating object and get string data response from server
                        JSONObject json_data1 = new JSONObject(responseObject.toString());
                        // getString throws JSONException when "success" or "message" is absent;
                        // the inner catch only prints it and the user stays on this screen.
                        this.status = json_data1.getString("success").toString();
                        message = json_data1.getString("message").toString();
                        // On "ok" the stored user fields are overwritten with empty strings; since
                        // "useronKey" then no longer equals "on", every sign-in check in onClick
                        // and onCreate treats the user as signed out.
                        if (this.status.equals("ok")) {
                            // Clear data and go to IntroScreenActivity.class
                            preferences.putString("useronKey", "");
                            preferences.putString("FIRST_NAME", "");
                            preferences.putString("LAST_NAME", "");
                            preferences.putString("USER_EMAIL", "");
                            preferences.putString("USER_FULLNAME", "");
                            preferences.putString("USER_ACTIVATIONID", "");
                            preferences.putString("USER_CITY", "");
                            preferences.putString("USER_ACTIVATIONID", "");
                            preferences.putString("USER_REACTIVATIONLINK", "");
                            preferences.putString("ACTIVATION_FLAG", "");
                            preferences.putString("STRING_EMAIL", "");
                            preferences.putString("STRING_PASSWORD", "");
                            preferences.putString("STRING_OFFERAVAILABLE", "");
                            preferences.putString("save_ids", "");
                            preferences.putString("UserDetail", "");

                            // finish removes this screen so Back cannot return to the signed-in
                            // menu.
                            Intent intent = new Intent(MyAccountScreen.this, IntroScreenActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Show Server response message using Toast
                            Toast.makeText(MyAccountScreen.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: preferences are created before any read, and views are bound before their
        // labels, visibility and listeners are set.
        setContentView(R.layout.my_account_screen);

        preferences = new PreferenceUtils(MyAccountScreen.this);
        purchased = preferences.getBoolean("PURCHASED_STATE");
        preferences.getString("PURCHASED_BY");

        alertsIcon = (ImageView) findViewById(R.id.icon_alerts);
        applyIcon = (ImageView) findViewById(R.id.icon_apply);
        searchIcon = (ImageView) findViewById(R.id.icon_search);
        profileIcon = (ImageView) findViewById(R.id.icon_profile);
        settingsIcon = (ImageView) findViewById(R.id.icon_settings);

        searchTabLayout = (LinearLayout) findViewById(R.id.linear_tab1);
        favouriteTabLayout = (LinearLayout) findViewById(R.id.linear_tab2);
        recommendationTabLayout = (LinearLayout) findViewById(R.id.linear_tab3);
        LinearLayout alertsTabLayout = (LinearLayout) findViewById(R.id.linear_tab4);
        settingsTabLayout = (LinearLayout) findViewById(R.id.linear_tab5);

        firstName = preferences.getString("FIRST_NAME");
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        connection = new Connection();
        // The tracker comes from the application object and is used in onResume.
        tracker = ((Gallevan) getApplication()).getDefaultTracker();
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("My Profile");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        notificationLayout = (LinearLayout) findViewById(R.id.linear_notification);
        profileLayout = (LinearLayout) findViewById(R.id.linear_profile);
        changePasswordLayout = (LinearLayout) findViewById(R.id.linear_change_pass);
        promotionalOfferLayout = (LinearLayout) findViewById(R.id.linear_my_profectional_code);
        myResumeLayout = (LinearLayout) findViewById(R.id.linear_my_resume);
        // Uses the same id as promotionalOfferLayout, so both fields refer to one view.
        promotionalOfferLayoutAlias = (LinearLayout) findViewById(R.id.linear_my_profectional_code);
        messageCenterLayout = (LinearLayout) findViewById(R.id.linear_message_center);
        myEbooksLayout = (LinearLayout) findViewById(R.id.linear_my_e_books);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.linear_privecy_policy);
        termsOfUseLayout = (LinearLayout) findViewById(R.id.linear_termsofuse);
        contactUsLayout = (LinearLayout) findViewById(R.id.linear_Contact_us);
        referAFriendLayout = (LinearLayout) findViewById(R.id.linear_referafriend);
        rateInPlayStoreLayout = (LinearLayout) findViewById(R.id.linear_rateinplaystore);
        logoutLayout = (LinearLayout) findViewById(R.id.linear_logout);
        notificationText = (TextView) findViewById(R.id.txtnotification);
        notificationText.setTypeface(AppUtils.custom_font_MontserratRegular);
        profileText = (TextView) findViewById(R.id.txtprofie);
        profileText.setTypeface(AppUtils.custom_font_MontserratRegular);
        changePasswordText = (TextView) findViewById(R.id.txtchangepassword);
        changePasswordText.setTypeface(AppUtils.custom_font_MontserratRegular);
        myResumeText = (TextView) findViewById(R.id.txtmyresume);
        myResumeText.setTypeface(AppUtils.custom_font_MontserratRegular);
        promotionalOfferText = (TextView) findViewById(R.id.txtpromotionaloffer);
        promotionalOfferText.setTypeface(AppUtils.custom_font_MontserratRegular);
        myEbooksText = (TextView) findViewById(R.id.txtmyebooks);
        myEbooksText.setTypeface(AppUtils.custom_font_MontserratRegular);
        privacyPolicyText = (TextView) findViewById(R.id.txtprivecypolicy);
        privacyPolicyText.setTypeface(AppUtils.custom_font_MontserratRegular);
        termsOfUseText = (TextView) findViewById(R.id.txttermsofuse);
        termsOfUseText.setTypeface(AppUtils.custom_font_MontserratRegular);
        contactUsText = (TextView) findViewById(R.id.txtcontactus);
        contactUsText.setTypeface(AppUtils.custom_font_MontserratRegular);
        referAFriendText = (TextView) findViewById(R.id.txtreferafriend);
        referAFriendText.setTypeface(AppUtils.custom_font_MontserratRegular);
        messageCenterText = (TextView) findViewById(R.id.txtmesagecenter);
        messageCenterText.setTypeface(AppUtils.custom_font_MontserratRegular);
        rateInPlayStoreText = (TextView) findViewById(R.id.txtrateinplaystore);
        rateInPlayStoreText.setTypeface(AppUtils.custom_font_MontserratRegular);
        logoutText = (TextView) findViewById(R.id.txtlogout);
        logoutText.setTypeface(AppUtils.custom_font_MontserratRegular);
        logoutFirstNameText = (TextView) findViewById(R.id.logout_firstname);
        logoutFirstNameText.setTypeface(AppUtils.custom_font_MontserratRegular);
        subscriptionLayout = (LinearLayout) findViewById(R.id.linear_subc);
        subscriptionText = (TextView) findViewById(R.id.txtSubs);
        subscriptionText.setTypeface(AppUtils.custom_font_MontserratRegular);
        subscriptionActiveText = (TextView) findViewById(R.id.txtSubsActive);
        subscriptionActiveText.setTypeface(AppUtils.custom_font_MontserratRegular);
        // This label gets its own listener so the txtSubsActive case in onClick can fire.
        subscriptionActiveText.setOnClickListener(this);

        Type listType = new TypeToken<UserDetails>() {
        }.getType();
        String data = preferences.getString("UserDetail");
        // The parse can produce null, which the check below allows for.
        userDetails = new Gson().fromJson(data, listType);
        // Example: user state "ACTIVE" with "PURCHASED_STATE" true shows the subscription row;
        // "ACTIVE" without a purchase, or no stored details, hides it.
        if (userDetails != null && userDetails.getUserState() != null && userDetails.getUserState().equals("ACTIVE") && purchased) {
            subscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            subscriptionLayout.setVisibility(View.GONE);
        }

        Drawable profileSelectIcon = ContextCompat.getDrawable(this, R.drawable.icon_profile_select);
        // The profile tab icon is drawn as selected because this screen is that tab.
        profileIcon.setImageDrawable(profileSelectIcon);

        headerMenuButton = (ImageView) findViewById(R.id.header_btnMenu);
        // INVISIBLE rather than GONE keeps the button's space in the header.
        headerMenuButton.setVisibility(View.INVISIBLE);

        notificationLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        promotionalOfferLayout.setOnClickListener(this);
        myResumeLayout.setOnClickListener(this);
        promotionalOfferLayoutAlias.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        myEbooksLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsOfUseLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        referAFriendLayout.setOnClickListener(this);
        rateInPlayStoreLayout.setOnClickListener(this);
        /*
         * @Bottom Navigation Bar
         * */
        searchTabLayout.setOnClickListener(this);
        favouriteTabLayout.setOnClickListener(this);
        recommendationTabLayout.setOnClickListener(this);
        settingsTabLayout.setOnClickListener(this);
        /*
         * Set the sign-up icon according to the login status
         * */
        Login.setSignUpIcon(this, applyIcon);

        // When signed out, promotional row visibility is left as the layout sets it; only the
        // password label changes.
        if (preferences.getString("useronKey").equals("on")) {
            if (preferences.getString("STRING_OFFERAVAILABLE").equals("yes")) {
                promotionalOfferLayout.setVisibility(View.VISIBLE);
            } else {
                promotionalOfferLayout.setVisibility(View.GONE);
            }
        } else {
            changePasswordText.setText("Forgot Password");
        }
        // One of two listeners is fixed here at creation; after a login, recreate reruns this and
        // swaps the listener.
        if (preferences.getString("useronKey").equals("on")) {
            logoutText.setText("Sign out");
            logoutFirstNameText.setText(firstName);
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The network is checked first; without it a dialog is shown and no request is
                    // made.
                    if (connection.isNetworkAvailable(connectivityManager))
                        logout();
                    else
                        connection.showDialog(MyAccountScreen.this, "Internet connection not available");
                }
            });
        } else {
            logoutText.setText("Sign in");
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showLoginDialog();
                }
            });
        }

        // Same rule as the search tab in onClick, so the icon matches where the tab leads.
        if (preferences.getString("on").equals("of"))
            searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
        else
            searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from screens opened here, so each return counts
        // as a new screen view.
        AppLog.LogI(TAG, "My Account view controller : " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /*
     * Show Login Dailog From AppUtils
     * */
    private void showLoginDialog() {
        // The activity is passed for every argument of the shared login dialog helper.
        AppUtils.openLoginDailog(this, this, MyAccountScreen.this);
    }

    private void openPlayStoreAccount() {
        try {
            // Opens the store account page as a web URL; if nothing can handle it the exception is
            // printed and no fallback is tried.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account?utm_source=google&utm_medium=account&utm_campaign=my-account"));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void saveDeviceDetail() {

        // Passes this activity, whose onCompleteListener recreates the screen when the
        // "savedevicedetails/" reply arrives.
        Login login = new Login();
        login.callSaveDeviceDetail(this, this, true);

    }
}
