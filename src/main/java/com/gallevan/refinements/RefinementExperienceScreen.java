/*
 * Lets the user refine jobs by experience, either by picking a row from the adapter's list or by
 * choosing a custom range of years in two spinners in the list footer, then writes a summary into
 * static fields of RefinementScreen and finishes. The choice is kept in the static expIds list,
 * which the adapter also receives, so it survives between launches and onCreate restores a saved
 * custom range from its first entry. Choosing a spinner value above position 0 clicks the
 * adapter's selected row again, clears expIds and switches to custom mode. When the adapter
 * reports a row pick through onChildSelectionClick, both spinners are reset and custom mode is
 * turned off. The go button or a back press applies the choice, and an invalid range keeps the
 * screen open.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.adapter.ExperienceAdapter;
import com.gallevan.adapter.ExperienceAdapter.setonchildselection;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RefinementExperienceScreen extends Activity implements OnItemSelectedListener,setonchildselection {
	
	ListView listView;
	FrameLayout goLayout;
	TextView headerTitle, createAlertButton;
	/**
	 * Rows for the list, handed to the adapter when onCreate builds it.
	 */
	public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String,String>>();
	/**
	 * Chosen experience entries, each a map with keys such as textStr and count; static, so the
	 * choice outlives this activity.
	 */
	public static ArrayList<HashMap<String, String>> expIds = new ArrayList<HashMap<String,String>>();
	/**
	 * Set to the first chosen entry's count whenever applyExperienceSelection runs with a
	 * non-empty choice.
	 */
	public static String count = "";
	public String id, message,Name;
	
	ExperienceAdapter experienceAdapter;
	/**
	 * True when the spinners, not a list row, define the choice; it decides whether
	 * applyExperienceSelection validates and builds a custom entry.
	 */
	boolean customRangeSelected = false;
	
	Spinner minSpinner, maxSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);
		
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Connection connection = new Connection();
				
		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// hide create alert button
		createAlertButton = (TextView) findViewById(R.id.button_create_alert);
		createAlertButton.setVisibility(View.GONE);
		
		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("Refine By Experience(s)");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);
		
		// The adapter gets this activity as its setonchildselection callback, plus the shared
		// static lists.
		experienceAdapter = new ExperienceAdapter(this, getApplicationContext(), refinementValues, expIds, "JobType");
		listView.setAdapter(experienceAdapter);
		goLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyExperienceSelection();
			}
		});
		
		
		// add footer holding the min/max experience spinners
		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.job_list_experience, listView, false);
		// The footer has to be attached and the spinners set up before the restore block below
		// calls setSelection on them.
		listView.addFooterView(header);
		setupSpinners(header);
		
		// populate previously selected value
		if(expIds != null && expIds.size() > 0) {
			// Only buildCustomExperience writes isCustom, as "true"; Boolean.valueOf gives false
			// for any other text or for null.
			if(expIds.get(0).containsKey("isCustom"))
				customRangeSelected = Boolean.valueOf(expIds.get(0).get("isCustom"));
			
			if(customRangeSelected)
			{
				List<String> list = Arrays.asList(getResources().getStringArray(R.array.min_exp_arrays));
		        // Spinner positions are recovered by matching the saved text against the same
		        // arrays the spinners display.
		        int index = list.indexOf(expIds.get(0).get("minyearexp"));
		        minSpinner.setSelection(index);
		        
			 	list = Arrays.asList(getResources().getStringArray(R.array.max_exp_arrays));
		        index = list.indexOf(expIds.get(0).get("maxyearexp"));
		        maxSpinner.setSelection(index);
			}
		}
	}
	
	/**
	 * Both spinners report to this activity's single onItemSelected, which does not check which
	 * spinner fired, so either one switches to custom mode.
	 */
	private void setupSpinners(View header) {		
		// we want either custom value or just selecting radio button
		minSpinner = (Spinner) header.findViewById(R.id.spMinimun);
		maxSpinner = (Spinner) header.findViewById(R.id.spnMaximum);
		
		ArrayAdapter<String> minAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.min_exp_arrays));
		minAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		minSpinner.setAdapter(minAdapter);
		
		ArrayAdapter<String> maxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.max_exp_arrays));
		maxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maxSpinner.setAdapter(maxAdapter);
		
		minSpinner.setOnItemSelectedListener(this);
		maxSpinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the no-range entry, so resetting a spinner to 0 never turns custom mode
		// on.
		if(experienceAdapter != null && position > 0)
		{
			int selectedIndex = experienceAdapter.getSelectedItem();
			
			if(selectedIndex >= 0) {			
				// ListView children are counted from the first visible row: adapter position 7
				// with first visible position 5 is child 2; a row that is scrolled off is built
				// with getView instead.
				View row = listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition());
				if(row == null)
					row = experienceAdapter.getView(selectedIndex, null, listView);
				row.performClick();
				// Clearing here keeps a list row's entry from mixing with the custom range built
				// later.
				expIds.clear();
			}
			customRangeSelected = true;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	@Override
	public void onChildSelectionClick() {
		AppLog.LogE("onChildSelectionClick()", "");
		if(maxSpinner != null)
			maxSpinner.setSelection(0);
		if(minSpinner != null)
			minSpinner.setSelection(0);
		customRangeSelected = false;
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		applyExperienceSelection();
	}
		
	/**
	 * Joins each entry as "textStr ( count jobs )" on its own line; for entries "Junior" with 12
	 * and "Senior" with 5 this gives "Junior ( 12 jobs )\nSenior ( 5 jobs )". In custom mode only
	 * the first entry's textStr is shown, since its count is the placeholder "0". An empty choice
	 * hides the experience row on RefinementScreen.
	 */
	private void applyExperienceSelection() {
		// check for custom range selected
		
		boolean customExperienceInvalid = false;
		
		if(customRangeSelected)
		{
			customExperienceInvalid = buildCustomExperience();
		}
		
		// stay on the screen when the custom range is invalid
		if(customExperienceInvalid)
			return;
	
		if(expIds != null && expIds.size() > 0) {
			String str = "";
			for(int i=0; i < expIds.size(); i++)
			{
				if(str.equals(""))
				{
					str = expIds.get(i).get("textStr") + " ( " + expIds.get(i).get("count") + " jobs )" ;
					count = expIds.get(i).get("count");
				}
				else
					str += "\n" + expIds.get(i).get("textStr") + " ( " + expIds.get(i).get("count") + " jobs )" ;
			}
			RefinementScreen.linear_exp_catagory.setVisibility(View.VISIBLE);
			
			if(customRangeSelected)
				str = expIds.get(0).get("textStr"); 
			
			RefinementScreen.strtypeexp = str;
			RefinementScreen.typeExp.setText(str);
			RefinementScreen.typeExp.setVisibility(View.VISIBLE);
		} else {
			RefinementScreen.linear_exp_catagory.setVisibility(View.GONE);
			RefinementScreen.strtypeexp = "";
			RefinementScreen.typeExp.setText("");
		}
		finish();
	}
	
	/**
	 * Returns true, after showing an alert, when the minimum position is above the maximum
	 * position; validity is judged by spinner position, not by the year text.
	 */
	private boolean buildCustomExperience() {
		int minIndex = minSpinner.getSelectedItemPosition(),maxIndex = maxSpinner.getSelectedItemPosition(); 
		if(minIndex > maxIndex) 
		{
			Constants.showAlertDialog(this, "The range you have selected for years of experience is invalid", false);
			
			return true;
		}
		else {
			String strTo = String.valueOf(maxSpinner.getSelectedItem());
			// The str_20_yrs option is stored as "100" as an open upper bound, and the label
			// becomes "More than X years"; otherwise, with items reading 2 and 5, the label is "2
			// - 5 years".
			if(strTo.equalsIgnoreCase(getResources().getString(R.string.str_20_yrs)))
				strTo = "100";
			String strFrom = String.valueOf(minSpinner.getSelectedItem());
			String customStr = minSpinner.getSelectedItem() + " - " + maxSpinner.getSelectedItem() + " years";
			if(strTo.equalsIgnoreCase("100"))
				customStr = "More than " + strFrom + " years";
						
			// we want only one value for custom experience
			expIds = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("textStr", customStr);
			map.put("count", "0");
			map.put("minyearexp", strFrom);
			map.put("maxyearexp", strTo);
			map.put("Type", "ExperienceType");
			map.put("isCustom", "true");
			expIds.add(0, map);
		} 
		
		return false;
	}
}
