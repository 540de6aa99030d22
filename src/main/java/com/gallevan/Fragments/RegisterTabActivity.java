/*
 * Shows a sign-in / sign-up screen as two tabs, one running LoginScreenActivity and one running
 * SignupWithEmailScreenActivity, under a shared header and a bottom bar of shortcut tabs. onCreate
 * reads flags from PreferenceUtils to choose the header greeting and the search/home icon, builds
 * both tabs, and picks the starting tab from the TAG_SCREEN extra. Tab title colours are reset
 * both in onResume and on each tab change: every title turns blue and the current one turns black.
 * A tap on a bottom-bar shortcut starts the matching screen and finishes this one.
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

import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.LoginScreenActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.SettingsScreenActivity;
import com.gallevan.lawcrossing.SignupWithEmailScreenActivity;

public class RegisterTabActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Static, so the one reference is shared by every instance and the anonymous listener below
	 * reads it without an enclosing instance.
	 */
	public static TabHost tabHost;
	LinearLayout tab1Layout, tab2Layout, tab4Layout, tab5Layout,
			hotlistLayout;
	ImageView alertsIcon, applyIcon, searchIcon, profileIcon, settingsIcon,menuButton;
	private PreferenceUtils prefs;
	String firstName;
	TextView titleText,hotlistText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_tab);
		prefs = new PreferenceUtils(RegisterTabActivity.this);
		alertsIcon = (ImageView) findViewById(R.id.icon_alerts);
		applyIcon = (ImageView) findViewById(R.id.icon_apply);
		searchIcon = (ImageView) findViewById(R.id.icon_search);
		profileIcon = (ImageView) findViewById(R.id.icon_profile);
		settingsIcon = (ImageView) findViewById(R.id.icon_settings);
		menuButton= (ImageView)findViewById(R.id.header_btnMenu);
		menuButton.setVisibility(View.INVISIBLE);
		
		applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));
		
		tab1Layout = (LinearLayout) findViewById(R.id.linear_tab1);
		tab2Layout = (LinearLayout) findViewById(R.id.linear_tab2);
		LinearLayout tab3Layout = (LinearLayout) findViewById(R.id.linear_tab3);
		tab4Layout = (LinearLayout) findViewById(R.id.linear_tab4);
		tab5Layout = (LinearLayout) findViewById(R.id.linear_tab5);

		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab4Layout.setOnClickListener(this);
		tab5Layout.setOnClickListener(this);
		prefs = new PreferenceUtils(RegisterTabActivity.this);
		firstName = prefs.getString("FIRST_NAME");
		hotlistLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
		// The greeting shows only when useronKey is "on"; the first letter of FIRST_NAME is
		// upper-cased and the rest kept, so "anna" becomes "WelCome Anna".
		if (prefs.getString("useronKey").equals("on")) {
			hotlistText = (TextView) findViewById(R.id.header_txthotlist);
			hotlistLayout.setVisibility(View.VISIBLE);
			hotlistText.setText("WelCome "+firstName.substring(0, 1).toUpperCase()+ firstName.substring(1));
		} else {
			hotlistLayout.setVisibility(View.GONE);
		}
		titleText = (TextView) findViewById(R.id.header_txtTitle);
		titleText.setText("CareerLane Sign In / Sign Up");
		titleText.setTypeface(AppUtils.custom_font_MontserratRegular);

		// setup() must run before addTab; the tabs are added in order, so Sign In is index 0 and
		// Sign Up is index 1, the indices used below.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		TabHost.TabSpec spec = tabHost.newTabSpec("Sign In");
		spec.setIndicator("Sign In");
		Intent i1 = new Intent(this, LoginScreenActivity.class);
		spec.setContent(i1);
		tabHost.addTab(spec);

		tabHost.getTabWidget().getChildTabViewAt(0);
		// Title text views are found by android.R.id.title inside each tab indicator, so the font
		// and size can only be set after the tab is added.
		TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		tv1.setTextSize(15);
		tv1.setTypeface(AppUtils.custom_font_MontserratRegular);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("Sign Up");
		spec3.setIndicator("Sign Up");
		Intent i3 = new Intent(this, SignupWithEmailScreenActivity.class);
		spec3.setContent(i3);
		tabHost.addTab(spec3);

		tabHost.getTabWidget().getChildTabViewAt(1);
		TextView tv3 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		tv3.setTextSize(15);
		tv3.setTypeface(AppUtils.custom_font_MontserratRegular);

		// TabHost keeps a single change listener, so this empty one is replaced by the colouring
		// listener set further down.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {

			}
		});

		Login.setSignUpIcon(this,applyIcon);

		// Preference "on" equal to "of" selects the search icon; any other value selects the home
		// icon, the same test onClick uses for the first shortcut.
		if (prefs.getString("on").equals("of")) {
			
			searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
		}else {
			searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
		}
		
		// TAG_SCREEN "settingscreen" opens on Sign Up; any other non-null value leaves the current
		// tab untouched, and no extra selects Sign In.
		if (getIntent().getStringExtra("TAG_SCREEN") != null) {
			if (getIntent().getStringExtra("TAG_SCREEN").equals("settingscreen")) {
				tabHost.setCurrentTab(1);
			}
		}else {
			tabHost.setCurrentTab(0);
		}

		// Registered after the initial setCurrentTab, so it does not colour the first selection;
		// onResume does that.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); // Unselected Tabs
					tv.setTextColor(Color.parseColor("#317ee5"));
				}
				TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); // for Selected Tab
				tv.setTextColor(Color.parseColor("#000000"));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Every branch that navigates calls finish() after startActivity, so this screen leaves
		// the back stack instead of returning.
		switch (v.getId()) {
		case R.id.linear_tab1:
			// With "of" the shortcut goes to Job_DashBoardFragment, otherwise to
			// IntroScreenActivity, matching the icon chosen in onCreate.
			if (prefs.getString("on").equals("of")) {
				searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
				intent = new Intent(this, Job_DashBoardFragment.class);
			} else {
				searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
				intent = new Intent(this, IntroScreenActivity.class);
			}
			startActivity(intent);
			finish();
			break;
		case R.id.linear_tab2:
			alertsIcon
					.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite, null));
			intent = new Intent(this, FavouriteTabActicity.class);
			startActivity(intent);
			finish();

			break;

		case R.id.linear_tab3:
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first show and again on return, giving the same blue/black
		// colouring the tab-change listener applies.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title); // Unselected Tabs
			tv.setTextColor(Color.parseColor("#317ee5"));
		}
		TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(
				android.R.id.title); // for Selected Tab
		tv.setTextColor(Color.parseColor("#000000"));
	}
}
