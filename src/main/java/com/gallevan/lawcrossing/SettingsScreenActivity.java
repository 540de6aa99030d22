/*
 * Shows the settings ("more") screen: it applies custom fonts to the header and entry labels,
 * picks bottom-tab icons from flags stored in PreferenceUtils, and routes every click through one
 * onClick switch on the view id. Bottom-tab clicks start the target screen and finish this one, so
 * tabs replace each other instead of stacking. Most list entries (resume upload, review, contact,
 * the two article links) open on top without finishing, so Back returns here. The sign-up entry
 * finishes this screen.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.gallevan.Fragments.AddReviewScreen;
import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

/**
 * Registers itself as the click listener for the four bottom tabs and the six list icons, so all
 * navigation goes through onClick.
 */
public class SettingsScreenActivity extends Activity implements View.OnClickListener{
    TextView headerTitle;

    TextView applyJobText;

    TextView myProfileText;

    TextView addReviewText;

    TextView  contactUsText;

    TextView salarySurveyText;

    TextView marketReportText;

    TextView headingText;

    ImageView signupIcon;

    ImageView uploadResumeIcon;

    ImageView addReviewIcon;

    ImageView contactUsIcon;

    ImageView salarySurveyIcon;
    ImageView marketReportIcon;
    /*
     * Bottom tab LinearLayout
     * */
    LinearLayout tab1Layout;

    LinearLayout tab2Layout;

    LinearLayout tab3Layout;

    LinearLayout tab4Layout;

    /*
     * Bottom Tab Icon
     * */

    ImageView searchIcon;

    ImageView alertsIcon;

    ImageView profileIcon;

    ImageView applyIcon;

    ImageView settingsIcon;

    /*
     * initialize menuButton
     * */

    ImageView menuButton;

    /**
     * Created in onCreate and read both there and in onClick, so later clicks see the login flags
     * as they are at click time.
     */
    private PreferenceUtils preferences;

    @Override
    public void onBackPressed() {

        // The super call finishes this screen, then the intro screen is started explicitly, so
        // Back always leads to the intro screen rather than to whatever was below.
        super.onBackPressed();
        Intent intent = new Intent(SettingsScreenActivity.this, IntroScreenActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every id looked up below must exist in this layout; a missing one leaves the field null,
        // and the following setTypeface or setOnClickListener call would then throw.
        setContentView(R.layout.settings);
        /*
         * Initialize Shared Preference
         * */
        preferences = new PreferenceUtils(this);

        /*
         *header_txtTitle finding From XML Using findViewById
         * */

        headerTitle = findViewById(R.id.header_txtTitle);

        // The header view is shared layout, so its title is set here at runtime rather than in
        // XML.
        headerTitle.setText("Settings");

        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        /*
         * bottom Show Icon finding
         * */

        alertsIcon = findViewById(R.id.icon_alerts);
        applyIcon = findViewById(R.id.icon_apply);
        searchIcon = findViewById(R.id.icon_search);
        profileIcon = findViewById(R.id.icon_profile);
        settingsIcon = findViewById(R.id.icon_settings);

        // These list icons, not their text labels, are the tap targets; only the icons get
        // listeners below.
        uploadResumeIcon = findViewById(R.id.moreuploadresume);
        signupIcon = findViewById(R.id.moresignup);
        addReviewIcon = findViewById(R.id.moreaddreview);
        contactUsIcon = findViewById(R.id.morecontactus);
        salarySurveyIcon = findViewById(R.id.morelc);
        marketReportIcon=findViewById(R.id.morebcg);

        /*
         * Initialize TextView From XML using findViewById
         * */

        applyJobText = findViewById(R.id.txtapplyjob);

        applyJobText.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Despite its id, this label is the one switched to "My Profile" for logged-in users.
        myProfileText = findViewById(R.id.txthotlist);

        myProfileText.setTypeface(AppUtils.custom_font_MontserratRegular);

        addReviewText = findViewById(R.id.txtaddreview);

        addReviewText.setTypeface(AppUtils.custom_font_MontserratRegular);

        contactUsText = findViewById(R.id.txtcontactus);
        contactUsText.setTypeface(AppUtils.custom_font_MontserratRegular);

        salarySurveyText = findViewById(R.id.txtlc);
        salarySurveyText.setTypeface(AppUtils.custom_font_MontserratRegular);

        marketReportText = findViewById(R.id.txtBcg);
        marketReportText.setTypeface(AppUtils.custom_font_MontserratRegular);

        headingText = findViewById(R.id.txtheading);
        headingText.setTypeface(AppUtils.custom_font_MontserratMedium);

        /*
         * Change Bottom Show Icon
         * */
        settingsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_more_select, null));

        /*
         * Initialize bottom tab LinearLayout
         * */
        tab1Layout = findViewById(R.id.linear_tab1);

        tab2Layout = findViewById(R.id.linear_tab2);

        tab3Layout = findViewById(R.id.linear_tab3);

        tab4Layout = findViewById(R.id.linear_tab4);

        LinearLayout tab5Layout = findViewById(R.id.linear_tab5);

        menuButton = findViewById(R.id.header_btnMenu);

        // INVISIBLE hides the menu button but keeps its space, so the header title stays in the
        // same place.
        menuButton.setVisibility(View.INVISIBLE);

        // Only tabs 1 to 4 are wired; onClick tells them apart by view id.
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);

        uploadResumeIcon.setOnClickListener(this);
        signupIcon.setOnClickListener(this);
        addReviewIcon.setOnClickListener(this);
        contactUsIcon.setOnClickListener(this);
        salarySurveyIcon.setOnClickListener(this);
        marketReportIcon.setOnClickListener(this);



        /*
         * show "My Profile" text when user is logged in
         * */
        if (preferences.getString("useronKey").equals("on")) {
            // Only the exact value "on" counts as logged in; any other value keeps the label text
            // from the layout.
            myProfileText.setText("My Profile");
        }
        /**
         * when user has login then show recommendation icon, else signup icon
         */

        if (preferences.getString("useronKey").equals("on")) {
            // The third tab shows recommendations for a logged-in user; tab3 in onClick uses the
            // same test to choose its target.
            applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_recomandation, null));
        } else {
            applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
        }

        /*
         * show search or home icon depending on the stored option status
         * */
        if (preferences.getString("on").equals("of")) {
            // The value "of" under the key "on" selects the search icon, and any other value
            // selects home; tab1 in onClick repeats this test to choose dashboard or intro.
            searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
        } else {
            searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
        }
    }

    @Override
    public void onClick(View v) {
        // Each handled case assigns i before starting it; ids not listed in the switch fall
        // through and do nothing.
        Intent i;

        switch (v.getId()) {
            case R.id.linear_tab1:
               // Same flag test as in onCreate, so the icon shown matches where the tab leads.
               if(preferences.getString("on").equals("of")){
                    searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
                    i = new Intent(SettingsScreenActivity.this, Job_DashBoardFragment.class);
                }else {
                   searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
                    i = new Intent(SettingsScreenActivity.this, IntroScreenActivity.class);
                }
                startActivity(i);
                // Finishing keeps only one tab screen alive at a time.
                finish();
                break;
            case R.id.linear_tab2:
                alertsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite, null));
                i = new Intent(SettingsScreenActivity.this, FavouriteTabActicity.class);
                startActivity(i);
                finish();
                break;
            case R.id.linear_tab3:
                // Logged-in users go to recommendations; others are sent to the login screen
                // instead.
                if (preferences.getString("useronKey").equals("on")) {
                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_recomandation, null));
                    i = new Intent(SettingsScreenActivity.this, JobRecomandationTabActivity.class);
                } else {
                    applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
                    i = new Intent(SettingsScreenActivity.this, NewLoginActivity.class);
                }
                startActivity(i);
                finish();
                break;
            case R.id.linear_tab4:
                profileIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_profile, null));
                i = new Intent(SettingsScreenActivity.this, MyAccountScreen.class);
                startActivity(i);
                finish();
                break;
            case R.id.moreuploadresume:
                // Opened without finish, so Back returns to settings; the extras tell the upload
                // screen the document type and that it came from settings.
                i = new Intent(SettingsScreenActivity.this, UploadResumeScreen.class);
                i.putExtra("TAG_TYPE", "resume");
                i.putExtra("TAG_UPLOAD", "R");
                i.putExtra("isFromSetting", true);
                startActivity(i);
                break;
            case R.id.moresignup:
                applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
                /*
                 * When user is already logged in then open MyAccountScreen, else the login screen*/
                if (preferences.getString("useronKey").equals("on")) {
                    // A logged-in user goes straight to the account screen rather than to login.
                    i = new Intent(SettingsScreenActivity.this, MyAccountScreen.class);
                    startActivity(i);
                    finish();
                } else {
                    i = new Intent(SettingsScreenActivity.this, NewLoginActivity.class);
                    // Labels the login screen's caller as "settingscreen".
                    i.putExtra("TAG_SCREEN", "settingscreen");
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.moreaddreview:
                // Review and contact screens open on top of settings, which stays alive.
                i = new Intent(SettingsScreenActivity.this, AddReviewScreen.class);
                startActivity(i);
                break;

            case R.id.morecontactus:

                i = new Intent(SettingsScreenActivity.this, ContactUsScreenActivity.class);
                startActivity(i);
                break;

            case R.id.morelc:
                // The same fixed link is passed as both the page to load and the link to share.
                String strArticleLink = "https://careers.example/article/900050009/salary-survey/";
                i = new Intent(SettingsScreenActivity.this, ArticleDeatilActivity.class);
                i.putExtra("Screen", "settingscreen");
                i.putExtra("TAG_LINK", strArticleLink);
                i.putExtra("TAG_SHARE_LINK", strArticleLink);
                i.putExtra("id", "900048351");
                startActivity(i);
                break;

            case R.id.morebcg:
                String strMarketReportLink = "https://search.example/article/900053722/market-report/";
                i = new Intent(SettingsScreenActivity.this, ArticleDeatilActivity.class);
                // Differs from the salary survey case only in its link and its "Screen" value.
                i.putExtra("Screen", "bcgsettingscreen");
                i.putExtra("TAG_LINK", strMarketReportLink);
                i.putExtra("TAG_SHARE_LINK", strMarketReportLink);
                i.putExtra("id", "900048351");
                startActivity(i);
                break;
        }
    }
}
