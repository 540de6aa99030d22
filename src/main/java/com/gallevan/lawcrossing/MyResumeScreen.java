/*
 * Presents the resume menu: upload resume, upload supplementary document, create cover page, saved
 * files and upload signature. onCreate applies the font to every label and registers this activity
 * as click listener on the five option layouts and the back layout. onClick opens the matching
 * screen only when the preference under USERON reads "on"; otherwise the tap is ignored with no
 * feedback. Every successful navigation also finishes this screen, so pressing back on the
 * destination does not return here.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.Objects;

public class MyResumeScreen extends Activity implements View.OnClickListener {
    /**
     * Preference key read before any option opens; only the exact value "on" unlocks navigation.
     */
    public static final String USERON = "useronKey";
    TextView headerTitle;
    TextView resumeUploadText;
    TextView supplementaryUploadText;
    TextView createCoverText;
    TextView savedFilesText;
    TextView uploadSignText;
    LinearLayout uploadResumeLayout;
    LinearLayout uploadSupplementaryLayout;
    LinearLayout createCoverLayout;
    LinearLayout uploadSignLayout;
    LinearLayout savedFilesLayout;
    FrameLayout backLayout;
    /**
     * Created in onCreate before any listener is registered, so onClick can rely on it.
     */
    private PreferenceUtils preferences;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        Intent nextScreen;
        // Each option case repeats one pattern: check USERON, start the target with any extras,
        // then finish.
        switch (v.getId()) {
            case R.id.linear_upload_resume:
                Objects.requireNonNull(preferences);

                // The comparison is case-sensitive, so a stored "On" or "off" leaves the tap doing
                // nothing.
                if (preferences.getString(USERON).equals("on")) {
                    nextScreen = new Intent(this, UploadResumeScreen.class);
                    // Resume and supplementary uploads share UploadResumeScreen and differ only in
                    // these extras: "resume"/"R" versus "supplementary"/"S".
                    nextScreen.putExtra("TAG_TYPE", "resume");
                    nextScreen.putExtra("TAG_UPLOAD", "R");
                    startActivity(nextScreen);
                    finish();
                }
                break;

            case R.id.linear_go:
                // The back layout finishes directly rather than going through onBackPressed.
                finish();
                break;

            case R.id.linear_upload_supplymentary:
                Objects.requireNonNull(preferences);

                if (preferences.getString(USERON).equals("on")) {
                    nextScreen = new Intent(this, UploadResumeScreen.class);
                    nextScreen.putExtra("TAG_TYPE", "supplementary");
                    nextScreen.putExtra("TAG_UPLOAD", "S");
                    startActivity(nextScreen);
                    finish();
                }
                break;

            case R.id.linear_create_cover:
                Objects.requireNonNull(preferences);

                if (preferences.getString(USERON).equals("on")) {
                    // The cover page opens its own screen and passes only TAG_UPLOAD "C", with no
                    // TAG_TYPE.
                    nextScreen = new Intent(this, UploadCoverPage.class);
                    nextScreen.putExtra("TAG_UPLOAD", "C");
                    startActivity(nextScreen);
                    finish();
                }
                break;

            case R.id.linear_saved_file:
                Objects.requireNonNull(preferences);

                if (preferences.getString(USERON).equals("on")) {
                    // Saved files and signature upload start their screens without extras.
                    nextScreen = new Intent(this, SavedFilesScreenActivity.class);
                    startActivity(nextScreen);
                    finish();
                }
                break;

            case R.id.linear_upload_sign:
                Objects.requireNonNull(preferences);

                if (preferences.getString(USERON).equals("on")) {
                    nextScreen = new Intent(this, UploasSignScreenActivity.class);
                    startActivity(nextScreen);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_screen);

        preferences = new PreferenceUtils(this);
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        headerTitle.setText("My Resume");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
        uploadResumeLayout = (LinearLayout) findViewById(R.id.linear_upload_resume);
        uploadSupplementaryLayout = (LinearLayout) findViewById(R.id.linear_upload_supplymentary);
        createCoverLayout = (LinearLayout) findViewById(R.id.linear_create_cover);
        savedFilesLayout = (LinearLayout) findViewById(R.id.linear_saved_file);
        uploadSignLayout = (LinearLayout) findViewById(R.id.linear_upload_sign);
        resumeUploadText = (TextView) findViewById(R.id.txtuploaresume);
        resumeUploadText.setTypeface(AppUtils.custom_font_MontserratRegular);
        supplementaryUploadText = (TextView) findViewById(R.id.txtuploadsupplymentary);
        supplementaryUploadText
                .setTypeface(AppUtils.custom_font_MontserratRegular);
        createCoverText = (TextView) findViewById(R.id.txtcreatecover);
        createCoverText.setTypeface(AppUtils.custom_font_MontserratRegular);
        savedFilesText = (TextView) findViewById(R.id.txtsavedfiles);
        savedFilesText.setTypeface(AppUtils.custom_font_MontserratRegular);
        uploadSignText = (TextView) findViewById(R.id.txtupolad_sign);
        uploadSignText.setTypeface(AppUtils.custom_font_MontserratRegular);
        backLayout = (FrameLayout) findViewById(R.id.linear_go);
        // The back layout is made visible here and, last, given this listener alongside the five
        // options.
        backLayout.setVisibility(View.VISIBLE);
        uploadResumeLayout.setOnClickListener(this);
        uploadSupplementaryLayout.setOnClickListener(this);
        createCoverLayout.setOnClickListener(this);
        savedFilesLayout.setOnClickListener(this);
        uploadSignLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }
}
