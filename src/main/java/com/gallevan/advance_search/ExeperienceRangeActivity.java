/*
 * Lets the user pick a minimum and maximum years of experience and a posted-date filter from three
 * spinners, then writes the choices into AdvanceSearchActivity's static fields and its type6
 * summary view. Its own static strMin, strMax and strJFound keep the last applied values, so
 * onCreate can preselect the spinners on the next visit. Go and back both run
 * applyExperienceRange, which closes the screen only when the range is valid. When the intent
 * carries isFromAlertRefine true, the posted-date row is hidden and left out of the summary.
 */
package com.gallevan.advance_search;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.Constants;

import java.util.Arrays;
import java.util.List;

public class ExeperienceRangeActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    TextView headerTitle, minText, maxText, jobsText;
    FrameLayout goLayout;
    Spinner minSpinner, maxSpinner, jobsFoundSpinner;
    Integer minPosition, maxPosition;
    Typeface typeface;
    /**
     * strMax holds "100" instead of the list label when the open-ended top choice is applied;
     * strJFound holds the posted-date filter as a day count.
     */
    public static String strMin = "";
    public static String strMax = "";
    public static String strJFound;
    private LinearLayout jobPostedLayout;
    boolean fromAlertRefine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exeperience_range);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Experience Range");
        headerTitle.setTypeface(typeface);

        goLayout = findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        goLayout.setOnClickListener(goClickListener);

        minText = findViewById(R.id.txtmini);
        maxText = findViewById(R.id.txtmax);
        jobsText = findViewById(R.id.txtjobs);
        minText.setTypeface(typeface);
        maxText.setTypeface(typeface);
        jobsText.setTypeface(typeface);

        minSpinner = findViewById(R.id.spMinimun);
        maxSpinner = findViewById(R.id.spnMaximum);
        jobsFoundSpinner = findViewById(R.id.jobsfoundbylawcrossing);
        jobPostedLayout = findViewById(R.id.llJobPosted);

        // spMinimun
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.min_exp_arrays));

        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minSpinner.setAdapter(spinnerArrayAdapter1);

        // MaxTotal
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.max_exp_arrays));

        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maxSpinner.setAdapter(spinnerArrayAdapter2);

        // FoundByLawcrossing
        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.found_by_arrays));

        spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobsFoundSpinner.setAdapter(spinnerArrayAdapter3);

        // Preselection needs both saved bounds; with either one missing the spinners keep their
        // first items.
        if (AppUtils.isValidString(strMax) && AppUtils.isValidString(strMin)) {
            // Min
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.min_exp_arrays));
            int index1 = list.indexOf(strMin);
            minSpinner.setSelection(index1);

            // Max
            list = Arrays.asList(getResources().getStringArray(R.array.max_exp_arrays));
            // The stored "100" is turned back into the label "More than 20 years" so it can be
            // found in the max array; other values are looked up as stored.
            int index2 = list.indexOf(strMax.equalsIgnoreCase("100") ? "More than 20 years" : strMax);
            maxSpinner.setSelection(index2);
        }

        if (AppUtils.isValidString(AdvanceSearchActivity.strExeperienceJonLc)) {
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.found_by_arrays));
            int index3 = list.indexOf(AdvanceSearchActivity.strExeperienceJonLc);
            jobsFoundSpinner.setSelection(index3);
        }

        //To hide posted dates field if coming from Refine Alert
        if (getIntent().hasExtra("isFromAlertRefine")) {
            // Defaults to false when the extra is absent, so the posted-date row stays visible.
            fromAlertRefine = getIntent().getBooleanExtra("isFromAlertRefine", false);
        }

        if (fromAlertRefine) {
            jobPostedLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener goClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applyExperienceRange();
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed(), so the values are written while the activity is
        // already finishing.
        applyExperienceRange();
    }

    private void applyExperienceRange() {
        String strExperience = "";
        maxPosition = maxSpinner.getSelectedItemPosition();
        minPosition = minSpinner.getSelectedItemPosition();

        // Compares positions, not values, so it relies on both arrays listing years in the same
        // ascending order; e.g. min at position 3 and max at position 1 shows the alert, writes
        // nothing and keeps the screen open.
        if (minPosition > maxPosition) {
            Constants.showAlertDialog(this,
                    "The range you have selected for years of experience is invalid",
                    false);
        } else {
            AdvanceSearchActivity.strExeperienceMin = String.valueOf(minSpinner.getSelectedItem());
            AdvanceSearchActivity.strExeperienceMax = String.valueOf(maxSpinner.getSelectedItem());
            AdvanceSearchActivity.strExeperienceJonLc = String.valueOf(jobsFoundSpinner.getSelectedItem());

            // The open-ended choice is stored as "100" so later code has a numeric upper bound;
            // any other maximum is kept as its label.
            if (AdvanceSearchActivity.strExeperienceMax.equalsIgnoreCase(getResources().getString(R.string.str_20_yrs)))
                strMax = "100";
            else
                strMax = AdvanceSearchActivity.strExeperienceMax;

            strMin = AdvanceSearchActivity.strExeperienceMin;
            // Maps the label to days: Today gives "1", This week "7", This month "30", any other
            // non-empty label "0"; an empty label leaves strJFound at its previous value.
            if (!AdvanceSearchActivity.strExeperienceJonLc.equals("")) {
                if (AdvanceSearchActivity.strExeperienceJonLc.equals("Today")) {
                    strJFound = "1";
                } else if (AdvanceSearchActivity.strExeperienceJonLc.equals("This week")) {
                    strJFound = "7";
                } else if (AdvanceSearchActivity.strExeperienceJonLc.equals("This month")) {
                    strJFound = "30";
                } else {
                    strJFound = "0";
                }
            }

            // Builds the summary: min "2", max "5" and posted "This week" give "2 - 5 years\nThis
            // week"; with no minimum the summary is cleared and hidden.
            if (!AdvanceSearchActivity.strExeperienceMin.equals("")) {
                strExperience = AdvanceSearchActivity.strExeperienceMin;
                if (!AdvanceSearchActivity.strExeperienceMax.equals("")) {
                    strExperience += " - " + AdvanceSearchActivity.strExeperienceMax + " years";
                }
                String strJPosted = "";
                // Left out when refining an alert, matching the hidden posted-date row.
                if (!AdvanceSearchActivity.strExeperienceJonLc.equals("") && !fromAlertRefine) {
                    strJPosted = AdvanceSearchActivity.strExeperienceJonLc;
                }
                // The open-ended maximum replaces the range text, e.g. min "10" gives "More than
                // 10 years".
                if (strMax.equalsIgnoreCase("100")) {
                    strExperience = "More than " + strMin + " years";
                }
                if (!strExperience.equals("")) {
                    if (!strJPosted.equals(""))
                        strExperience += "\n" + strJPosted;
                }
                AdvanceSearchActivity.type6.setVisibility(View.VISIBLE);
                AdvanceSearchActivity.type6.setText(strExperience);
            } else {
                AdvanceSearchActivity.type6.setText("");
                AdvanceSearchActivity.type6.setVisibility(View.GONE);
            }
            // Reached only after a valid range, so the alert branch leaves the screen open.
            finish();
        }
    }

    /**
     * Moves all three spinners to the same position pos and reads each selected item; the strings
     * read are not stored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        minSpinner.setSelection(pos);
        String srtmini = (String) minSpinner.getSelectedItem();

        maxSpinner.setSelection(pos);
        String srtmax = (String) maxSpinner.getSelectedItem();

        jobsFoundSpinner.setSelection(pos);
        String srtjobs = (String) jobsFoundSpinner.getSelectedItem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
