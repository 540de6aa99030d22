/*
 * Shows the salary breakdown for one job title, using int salaries plus title and
 * salaries_reported strings from the launching intent. It derives an average label, min/max labels
 * and a read-only seek bar showing min as a percentage of max. City rows come from the static
 * listValues, which the caller must fill before starting this screen. The header shows
 * CompanyDetailActivity.companyname.
 */
package com.gallevan.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.SalaryDataAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SalaryDataDisplayActivity extends AppCompatActivity {
	public String message;
	public String count;
	public String jobtitle;
	ListView listView;
    TextView minText,maxText,titleText,salariesReportedText,averageText,headerTitle;
    FrameLayout goLayout;
    SeekBar salarySeekBar;
    TextView maxBaseSalaryText,avgBaseSalaryText,minBaseSalaryText,branchCityText;
    Float percentage;
    Float ratio;
    SalaryDataAdapter adapter;

    /**
     * Shared with the launcher; the adapter is built from whatever it holds when onCreate runs.
     */
    public static ArrayList<HashMap<String,String>> listValues=new ArrayList<>();
    int averageSalary,minSalary,maxSalary,computedAverage;
    public String title,salaries_reported;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_data_display);
        listView=(ListView)findViewById(R.id.listsalarydata);
        listView.setNestedScrollingEnabled(true);

        minText=(TextView)findViewById(R.id.min);
        maxText=(TextView)findViewById(R.id.max);
        minText.setTypeface(AppUtils.custom_font_MontserratRegular);
        maxText.setTypeface(AppUtils.custom_font_MontserratRegular);

        maxBaseSalaryText=(TextView)findViewById(R.id.txtmaxbasesal);
        maxBaseSalaryText.setTypeface(AppUtils.custom_font_MontserratRegular);

        avgBaseSalaryText=(TextView)findViewById(R.id.txtavgbasesal);
        avgBaseSalaryText.setTypeface(AppUtils.custom_font_MontserratRegular);

        minBaseSalaryText=(TextView)findViewById(R.id.txtminbasesal);
        minBaseSalaryText.setTypeface(AppUtils.custom_font_MontserratRegular);

        branchCityText=(TextView)findViewById(R.id.txtBranchCity);
        branchCityText.setTypeface(AppUtils.custom_font_MontserratRegular);

        Intent intent=getIntent();
        // Missing salary extras default to 0, which sends each check below to its fallback branch.
        minSalary=intent.getIntExtra("min_base_salary",0);
        averageSalary=intent.getIntExtra("avg_base_salary",0);
        maxSalary=intent.getIntExtra("max_base_salary",0);
        // Both extras are required here; a missing one throws on toString().
        salaries_reported=intent.getStringExtra("salaries_reported").toString();
        title=intent.getSerializableExtra("title").toString();
        titleText=(TextView)findViewById(R.id.title);
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);
        titleText.setText(title);
        salariesReportedText=(TextView)findViewById(R.id.salriesreported);
        salariesReportedText.setTypeface(AppUtils.custom_font_MontserratRegular);
        salariesReportedText.setText(salaries_reported+" Salaries reported");


        averageText=(TextView)findViewById(R.id.average);
        averageText.setTypeface(AppUtils.custom_font_MontserratRegular);
        // The avg extra is treated as a total and divided by the report count, so
        // salaries_reported must parse to a nonzero integer. For example, 300000 with "3" gives
        // "$100,000/average".
        if(averageSalary>0) {
             computedAverage = averageSalary / Integer.parseInt(salaries_reported);
            String amount = NumberFormat.getNumberInstance(Locale.US).format(computedAverage) +"/average";
            averageText.setText("$" + amount);

        }else if(minSalary>0&&maxSalary>0){
            // Fallback midpoint: min 80000 and max 120000 give "$100,000/average". With neither
            // branch taken, the layout's own text stays.
            computedAverage=(minSalary+maxSalary)/2;
            String amount = NumberFormat.getNumberInstance(Locale.US).format(computedAverage) +"/average";
            averageText.setText("$" + amount);

        }

        headerTitle=(TextView)findViewById(R.id.header_txtTitle);
        headerTitle.setText(CompanyDetailActivity.companyname);
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        salarySeekBar=(SeekBar)findViewById(R.id.seekBar1);
        goLayout=(FrameLayout) findViewById(R.id.linear_go);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both values must exceed 1000 for the K form, and integer division truncates: 85500 shows
        // "$85K/min".
        if(minSalary>1000&&maxSalary>1000) {

            minText.setText("$" + (minSalary / 1000) + "K/min");
            maxText.setText("$" + (maxSalary / 1000) + "K/max");
        }else{

            minText.setText("$" +minSalary+ "/min");
            maxText.setText("$" +maxSalary+ "/max");
        }
        // Progress is min/max on a 0–100 scale: min 60000 and max 120000 give a ratio of 0.5 and
        // progress 50. The bar is disabled, so it only displays.
        if(maxSalary>0&&minSalary>0){
            ratio = (float) minSalary / maxSalary;
            percentage = ratio * 100;
            salarySeekBar.setEnabled(false);
            salarySeekBar.setMax(100);
            salarySeekBar.setProgress(Math.round(percentage));
        }else {
            // INVISIBLE rather than GONE keeps the layout's spacing when a bound is missing.
            salarySeekBar.setVisibility(View.INVISIBLE);
            minText.setVisibility(View.INVISIBLE);
            maxText.setVisibility(View.INVISIBLE);

        }

       adapter = new SalaryDataAdapter(SalaryDataDisplayActivity.this,getApplicationContext(), listValues);
        listView.setAdapter(adapter);
    }
}
