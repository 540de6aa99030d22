/*
 * Landing screen for a user without an account, with a bottom tab bar and two buttons. onClick
 * maps each tab or button to a destination and swaps that tab's icon. It then starts the
 * destination and finishes this screen. The create-account button instead opens email capture and
 * keeps this screen underneath it. The third tab is looked up but gets no click listener, so
 * tapping it does nothing.
 */
package com.gallevan.lawcrossing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;

import java.util.Objects;

public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView alertsIcon, applyIcon, searchIcon, profileIcon, settingsIcon;
    TextView createButton, continueButton;
    LinearLayout tab1Layout, tab2Layout, tab4Layout, tab5Layout;
    private PreferenceUtils preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        preferences = new PreferenceUtils(this);
        alertsIcon = findViewById(R.id.icon_alerts);
        applyIcon = findViewById(R.id.icon_apply);
        searchIcon = findViewById(R.id.icon_search);
        profileIcon = findViewById(R.id.icon_profile);
        settingsIcon = findViewById(R.id.icon_settings);

        createButton = findViewById(R.id.button_create_);
        continueButton = findViewById(R.id.button_continue_without_acc);

        tab1Layout = findViewById(R.id.linear_tab1);
        tab2Layout = findViewById(R.id.linear_tab2);
        LinearLayout tab3Layout = findViewById(R.id.linear_tab3);
        tab4Layout = findViewById(R.id.linear_tab4);
        tab5Layout = findViewById(R.id.linear_tab5);

        // On this screen the apply tab shows the sign-up icon instead.
        applyIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_signup, null));

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);
        tab5Layout.setOnClickListener(this);

        createButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null for ids with no case, and the guard at the end then skips navigation.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.linear_tab1:
            // Continuing without an account takes the same path as the first tab.
            case R.id.button_continue_without_acc:
                Objects.requireNonNull(preferences);
                // The preference stored under key "on" decides the target: the value "of" leads to
                // Job_DashBoardFragment, anything else to IntroScreenActivity.
                if (preferences.getString("on").equals("of")) {
                    searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_search_deselect, null));
                    intent = new Intent(this, Job_DashBoardFragment.class);
                } else {
                    searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_home, null));
                    intent = new Intent(this, IntroScreenActivity.class);
                }

                break;

            case R.id.linear_tab2:
                alertsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_favorite, null));
                intent = new Intent(this, FavouriteTabActicity.class);
                break;

            case R.id.linear_tab4:
                profileIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_profile, null));
                intent = new Intent(this, MyAccountScreen.class);
                break;
            case R.id.linear_tab5:
                settingsIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_more, null));
                intent = new Intent(this, SettingsScreenActivity.class);
                break;
            // Returns early without finish so this screen stays on the back stack, and tags the
            // launch with isFrom set to "NewLogin".
            case R.id.button_create_:
                Intent captureIntent = new Intent(this, CaptureEmailActivity.class);
                captureIntent.putExtra("isFrom", "NewLogin");
                startActivity(captureIntent);
                return;
        }
        // Finishing after the start removes this screen from the back stack for every tab
        // destination.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

}
