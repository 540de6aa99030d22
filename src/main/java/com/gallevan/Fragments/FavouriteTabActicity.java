/*
 * Shows a three-tab screen (Alerts, Saved, Applied) whose tab contents are separate activities,
 * plus a custom bottom bar and a subscription footer. onCreate builds the tabs, wires the bar and
 * footer to this class's onClick, and installs a listener that recolours the tab titles. onResume
 * repeats that recolouring for the current tab and reads the stored user JSON into the userDetails
 * field. That field decides whether the footer is shown, and onClick later reads it to pick which
 * subscription screen to open. Each bottom-bar item starts another screen and then finishes this
 * activity, so the tab host is rebuilt on the next visit.
 */
package com.gallevan.Fragments;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.Login;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.AlertScreen;
import com.gallevan.lawcrossing.AppliedJobList;
import com.gallevan.lawcrossing.HotListScreen;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.NewLoginActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SettingsScreenActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;

import java.lang.reflect.Type;

public class FavouriteTabActicity extends TabActivity implements View.OnClickListener

{

    TabHost tabHost;

    LinearLayout searchTab, applyTab, profileTab, settingsTab, linear_activity, paywallFooter;

    /**
     * These are public static, so other classes can reach them through the class name; each
     * onCreate overwrites them with this instance's views.
     */
    public static ImageView icon_alerts, icon_apply, icon_search, icon_profile, icon_settings, header_new, btnMenu;

    public static LinearLayout linear;

    private PreferenceUtils prefs;
    TextView headerTitle, footerSubsText;

    /**
     * Replaced in onResume by the parsed stored JSON (possibly null); onClick reads its state for
     * the footer.
     */
    UserDetails userDetails = new UserDetails();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_tab);

        prefs = new PreferenceUtils(FavouriteTabActicity.this);
        icon_alerts = (ImageView) findViewById(R.id.icon_alerts);
        icon_apply = (ImageView) findViewById(R.id.icon_apply);
        icon_search = findViewById(R.id.icon_search);
        icon_profile = findViewById(R.id.icon_profile);
        icon_settings = findViewById(R.id.icon_settings);
        btnMenu = findViewById(R.id.header_btnMenu);
        // The menu button stays in the layout but is hidden on this screen, while the favourite
        // icon is drawn as the selected bottom-bar item.
        btnMenu.setVisibility(View.INVISIBLE);
        icon_alerts.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite_select, null));

        linear_activity = findViewById(R.id.linear_tab2);
        searchTab = findViewById(R.id.linear_tab1);
        applyTab = findViewById(R.id.linear_tab3);
        profileTab = (LinearLayout) findViewById(R.id.linear_tab4);
        settingsTab = findViewById(R.id.linear_tab5);
        paywallFooter = findViewById(R.id.footerPaywall);
        footerSubsText = findViewById(R.id.text_footer_subs);

        searchTab.setOnClickListener(this);
        applyTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        settingsTab.setOnClickListener(this);
        paywallFooter.setOnClickListener(this);

        prefs.getString("FIRST_NAME");

        linear = findViewById(R.id.linear_hotlist);
        header_new = (ImageView) findViewById(R.id.header_share);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("" + "Jobs");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        tabHost = findViewById(android.R.id.tabhost);

        tabHost.setCurrentTab(0);

        // Tab for Alerts
        TabHost.TabSpec hotlist = tabHost.newTabSpec("Alerts");
        hotlist.setIndicator("Alerts");
        Intent hotListIntent = new Intent(this, AlertScreen.class);
        // Only the Alerts tab intent carries FORWARD_RESULT, so a result meant for this activity
        // passes through to the launched screen instead.
        hotListIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        hotlist.setContent(hotListIntent);

        // Tab for Saved
        TabHost.TabSpec searchTab = tabHost.newTabSpec("Saved");
        searchTab.setIndicator("Saved");

        Intent searchIntent = new Intent(this, HotListScreen.class);
        searchTab.setContent(searchIntent);

        // Tab for Applied

        TabHost.TabSpec applied = tabHost.newTabSpec("Applied");
        applied.setIndicator("Applied");
        Intent apply = new Intent(this, AppliedJobList.class);
        applied.setContent(apply);

        // Tabs are added one at a time so that each new indicator exists as child i of the tab
        // widget before its title TextView (android.R.id.title) is looked up and styled.
        tabHost.addTab(hotlist);

        tabHost.getTabWidget().getChildTabViewAt(0);
        TextView hostTitle = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        hostTitle.setTextSize(15);
        hostTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        tabHost.addTab(searchTab);

        tabHost.getTabWidget().getChildTabViewAt(1);
        TextView saveTitle = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        saveTitle.setTextSize(15);
        saveTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        tabHost.addTab(applied);

        tabHost.getTabWidget().getChildTabViewAt(1);
        TextView applyTitle = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
        applyTitle.setTextSize(15);
        applyTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        // Called after all three tabs are added, so Alerts is the tab that starts selected.
        tabHost.setCurrentTab(0);

        Login.setSignUpIcon(this, icon_apply);

        // The same test on the "on" preference reappears in onClick: when its stored value equals
        // "of" the search icon is deselected and the bar opens the dashboard, otherwise it shows
        // the home icon and opens the intro screen.
        if (prefs.getString("on").equals("of")) {
            icon_search.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
        } else {
            icon_search.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
        }

        // The listener is registered after the initial tab is selected, so it does not run for
        // that first selection; onResume does the initial colouring instead.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String arg0) {

                // Every title is first reset to the unselected blue and then only the current one
                // is set to black, so exactly one title is black after each change.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    TextView textcheck1 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    textcheck1.setTextColor(Color.parseColor("#317ee5"));
                }
                TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#000000"));

            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Same colouring as the tab-change listener, applied each time the activity returns to the
        // foreground.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView textcheck1 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            textcheck1.setTextColor(Color.parseColor("#317ee5"));
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(Color.parseColor("#000000"));

        Type listType = new TypeToken<UserDetails>() {
        }.getType();
        String strUserDetail = prefs.getString("UserDetail");
        // Gson returns null when the stored string is null, which the null checks below allow for.
        userDetails = new Gson().fromJson(strUserDetail, listType);

        // Example: with "useronKey" set to "on" and a state of "FREE", the footer is shown with
        // its layout text; with "EXPIRED" it is shown with the payment text; any other state, a
        // missing state, or a user who is not logged in hides it.
        if (prefs.getString("useronKey").equals("on") && userDetails != null && userDetails.getUserState() != null) {
            if (userDetails.getUserState().equals("FREE")) {
                paywallFooter.setVisibility(View.VISIBLE);
            } else if (userDetails.getUserState().equals("EXPIRED")) {
                paywallFooter.setVisibility(View.VISIBLE);
                // The text is replaced only in the EXPIRED branch; the FREE branch keeps whatever
                // text the view already holds.
                footerSubsText.setText(getString(R.string.str_payment_footer_text));
            } else {
                paywallFooter.setVisibility(View.GONE);
            }
        } else {
            paywallFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The footer is clickable only when visible, and onResume shows it only after
            // confirming that userDetails and its state are non-null.
            case R.id.footerPaywall: {

                Intent intent;
                // An expired user goes to the renewal screen; any other state shown here, which is
                // FREE, goes to the plan purchase screen.
                if (userDetails.getUserState().equals("EXPIRED")) {
                    intent = new Intent(this, RenewSubscriptionPlanActivity.class);
                } else {
                    intent = new Intent(this, SubscriptionPlanActivity.class);
                }
                startActivity(intent);
                break;
            }
            // The destination follows the same "on"/"of" preference test used in onCreate, and
            // this activity finishes after launching it.
            case R.id.linear_tab1:
                Intent intent;
                if (prefs.getString("on").equals("of")) {
                    icon_search.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
                    intent = new Intent(this, Job_DashBoardFragment.class);
                } else {
                    icon_search.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
                    intent = new Intent(this, IntroScreenActivity.class);
                }
                startActivity(intent);
                finish();

                icon_search.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
                break;

            case R.id.linear_tab3:
                // A logged-in user ("useronKey" equal to "on") goes to the recommendations screen;
                // anyone else is sent to login. This activity finishes either way.
                if (prefs.getString("useronKey").equals("on")) {
                    icon_apply.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_recomandation, null));
                    Intent applyIntent = new Intent(this, JobRecomandationTabActivity.class);
                    startActivity(applyIntent);
                } else {
                    icon_apply.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
                    Intent intent_login = new Intent(this, NewLoginActivity.class);
                    startActivity(intent_login);
                }
                finish();
                break;

            // The profile and settings items switch their icon, open their screen and finish this
            // activity, with no login check.
            case R.id.linear_tab4:
                icon_profile.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_profile, null));
                Intent intent_account = new Intent(this, MyAccountScreen.class);
                startActivity(intent_account);
                finish();
                break;

            case R.id.linear_tab5:
                // for swaping image
                icon_settings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_more, null));

                Intent settings = new Intent(this, SettingsScreenActivity.class);
                startActivity(settings);
                finish();
                break;
        }

    }

}
