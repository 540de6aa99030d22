/*
 * Lets the user build advanced job-search filters and, in the alert modes, save them as a named
 * job alert. onCreate reads the mode from the "TAG_TYPE" extra, the selected ids and an optional
 * editItem map into static fields, fills the summary views, and then requests the full parameter
 * lists. onCompleteListener turns that response into listValues rows, each with a "Check" flag set
 * from the selected ids, and rebuilds the summary texts. onClick gives each picker screen its
 * slice of listValues or the keyword strings through that screen's static fields. The save button
 * either posts an alert through saveJobAlert or, in plain search mode, copies the location back
 * and finishes. Because this state is public and static, it outlives each instance and is shared
 * with the other screens.
 */
package com.gallevan.advance_search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.Fragments.JobFragment;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.AdvanceSearchFeedAdapter;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every row layout and both header buttons. The ResponseListener
 * callback receives both API results and tells them apart by apiName.
 */
public class AdvanceSearchActivity extends Activity implements View.OnClickListener, ResponseListener {
	LinearLayout employerTypeLayout, practiceAreaLayout, jobTypeLayout, keywordSearchLayout,
			geoLocationLayout, experienceRangeLayout,cancelLayout,legalStaffLayout ;
	/**
	 * Holds all parameter rows of every kind in one list. Each row has "Type" ("EmployerType",
	 * "Practice Area", "Legal Staff" or "Job Type"), "count" for the display name, a per-type id
	 * key, and "Check" set to "true" or "false". It is replaced on each successful parameter
	 * response.
	 */
	public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
	TextView keywordSearchLabel, employerTypeLabel, practiceAreaLabel, jobTypesLabel, legalStaffLabel, 
			experienceRangeLabel, geoLocationLabel, headerHotlistText;
	/**
	 * Summary views of the most recently created instance: type1 for employer types, type2 for
	 * practice areas, type3 for job types, type4 for legal staff, type5 for location, type6 for
	 * experience, and typekeywordsearch for the keyword lines.
	 */
	public static TextView type1, type3, type4, type5, type6,typekeywordsearch;
    public static ExpandableTextView type2;

	private static final String TAG = AdvanceSearchActivity.class.getSimpleName();
	private Tracker tracker;
	/**
	 * Maps each top-level practice area id to the raw "child" value from the parameter response.
	 * Entries are added or overwritten on each response and are never removed here.
	 */
	public static HashMap<String, Object> childrenForIDs = new HashMap<>();
	public static String strExeperienceJonLc, strExeperienceMin, strExeperienceMax, strExeperienceDisplayResults,
			strGeoLocation, strGeoRadious, strGeoCountry, strGeoCountryId;

	public static String strWithAll, strExcet, strOne, strTwo, strThree, strNone, strTitle, strcompany,
			strusetheseexactphrase, strtxtandor1, strtxtandor2, strtxtuseormoreofthesewords,
			strtxtusenonoofthesewords, strtxtusethesewords, strtxtusethesewordsinthetitle;

	/**
	 * Newline-joined names of the selected items for each summary view. Each name is added with a
	 * leading "\n", so picking employer ids "2,5" named A and B gives "\nA\nB". An empty string
	 * means nothing is selected, and the summary view is then left unchanged.
	 */
	public static String strAdvanceType1 = "";
	public static String strAdvanceType2 = "";
	public static String strAdvanceType3 = "";
	public static String strAdvanceType4 = "";
	public static String strAdvanceType5 = "";
	public static String strAdvanceType6 = "";
	private PreferenceUtils preferenceUtils;
	SharedPreferences preferences;
	AdvanceSearchFeedAdapter feedAdapter;
	Connection connection;
	private ConnectivityManager connectivityManager;
	public HashMap<String, String> editItem = new HashMap<>();
	/**
	 * type holds the mode: "advance" by default, or "editalert" or "newalert" from the intent. It
	 * changes only when a "TAG_TYPE" extra is present, so an opening without that extra keeps the
	 * mode of the last one.
	 */
	public static String  what = "",  type = "advance", where="";
	public static String strType1, strType2, strType3, strType4, jname;
	EditText jnameInput;
	public static Button buttonToggle;
	ImageView menuButton;
	LinearLayout  hotlistLayout,jnameLayout;
	TextView headerTitle, hotlistText;
	public String message;
	String screenName = new String("Advance search View Controller");
	/**
	 * Payload of the latest saveJobAlert call. It is kept so the refine-flow success branch can
	 * return exactly what was sent.
	 */
	private JSONObject pendingAlert = null;
    public static boolean isAdvance = false;
    /**
     * The id fields hold comma-separated id strings such as "3,7", and are compared item by item
     * against the ids in the parameter response.
     */
    public static String stringjname,advanceprectiseareaIds,advancejobid,legalstaffids,strContent = "",locationstr_or_zip,employerId,email;
    /**
     * Set from the "isFromAlertRefine" boolean extra. It changes the button label and layout, is
     * passed on to the experience screen, skips the job-found text, and makes a successful save
     * return its payload as the activity result.
     */
    private boolean isFromAlertRefine = false;
	/**
	 * Taken from editItem's "TAG_ALERT_JAID" in edit mode and sent as "jaid" when updating. It
	 * stays empty otherwise.
	 */
	String alertId="";


	/**
	 * The response comes back through onCompleteListener with apiName "getallparam_new/". Any
	 * exception is only printed, so on failure listValues and the summaries keep their previous
	 * contents.
	 */
	private void loadAllParams() {
		try {
			ApiHelper api = new ApiHelper();
			api.callApi(this, 1, "https://api.example/slim/", "getallparam_new/", "getallparam_new/", null, this, true, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the keyword strings, selected ids, location, radius and experience values from the
	 * shared static fields into one JSON body. isUpdate chooses between sending alertId and an
	 * empty "jaid". Errors while building or sending are only printed, and no dialog appears.
	 */
	private void saveJobAlert(boolean isUpdate) {
		try {
            JSONObject jdata = new JSONObject();
            jdata.put("email",email);
			jdata.put("with_all_these_words", strWithAll);
			if (AppUtils.isValidString(strExcet)) {
				// Double quotes are stripped from the exact phrase: "\"tax law\"" becomes "tax
				// law". When strExcet is not a valid string, the key is left out of the body
				// entirely.
				jdata.put("with_the_exact_phrase", strExcet.replace("\"",""));
			}
			jdata.put("with_at_least_one_of_these_phrase_one", strOne);
			jdata.put("with_at_least_one_of_these_phrase_two", strTwo);
			jdata.put("with_at_least_one_of_these_phrase_three", strThree);
			jdata.put("with_none_of_these_words", strNone);
			jdata.put("with_this_words_in_title", strTitle);
			jdata.put("company_search", "");
			jdata.put("job_type_ids", advancejobid);
			jdata.put("employer_type_ids", employerId);
			jdata.put("show_recruiter_jobs", "");
			jdata.put("show_refreshed_jobs", "");
			jdata.put("practice_area_ids", advanceprectiseareaIds);
			jdata.put("legal_staff_positions_department_ids", legalstaffids);
			// Location priority: the geographic screen's choice first, then the dashboard's where,
			// and otherwise an empty string.
			if (AppUtils.isValidString(GeographicLocationActivity.geowhere)) {
				String str = GeographicLocationActivity.geowhere;
				jdata.put("locationstr_or_zip", str);
			} else if(!AppUtils.isValidString(Job_DashBoardFragment.where)){
               jdata.put("locationstr_or_zip", "");
            }else{
				String str = Job_DashBoardFragment.where;
				jdata.put("locationstr_or_zip", str);
			}
			// Without a valid chosen radius, "25" is sent.
			jdata.put("radius", AppUtils.isValidString(strGeoRadious)?strGeoRadious:"25");
			jdata.put("multi_locations_region_ids", "");
			jdata.put("select_country", preferenceUtils.getString("COUNTRYID"));
			jdata.put("min_exp", ExeperienceRangeActivity.strMin);
			jdata.put("max_exp", ExeperienceRangeActivity.strMax);
			jdata.put("job_found_by_law_crossing", ExeperienceRangeActivity.strJFound);
			jdata.put("job_alert_name", stringjname);
			jdata.put("job_alert_email_me", "Y");

			if (isUpdate) {
				jdata.put("jaid", alertId);
			} else {
				jdata.put("jaid", "");
			}
			// Stored before the call so the response handler can still read it when the success
			// reply arrives.
			pendingAlert = jdata;
			ApiHelper api = new ApiHelper();
			api.callApi(this, "savejobalert/", "savejobalert/", jdata, this, true, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks one practice-area node and then its "child" chain. Each selected id in
	 * advanceprectiseareaIds that equals this node's id adds an {id, name} entry to
	 * PrectiseAreaActivity's lists if none exists yet. The node's name is appended to
	 * strAdvanceType2 on every match. Example: with ids "12,40" and a node with id "40" named
	 * "Tax", the entry is added and "\nTax" is appended. A JSONException stops the walk of this
	 * node and everything below it.
	 */
	private void addPracticeAreas(JSONObject job) {
		try {
			if (AppUtils.isValidString(advanceprectiseareaIds)) {
				String str[] = advanceprectiseareaIds.split(",");

				for (int i1 = 0; i1 < str.length; i1++) {
					if(job.has("id")) {
						if (str[i1].equals(job.getString("id"))) {
							boolean isIDFound = false;

							// The scan covers the whole list so that an id reached more than once
							// is stored only once.
							for (int i = 0; i < PrectiseAreaActivity.advanceprectiseareaIds.size(); i++) {
								HashMap<String, String> item = PrectiseAreaActivity.advanceprectiseareaIds.get(i);
								if (item.get("id").equals(str[i1])) {
									isIDFound = true;
								}
							}

							if (!isIDFound) {
								HashMap<String, String> item = new HashMap<>();
								item.put("id", job.getString("id"));
								item.put("name", job.getString("name"));

								PrectiseAreaActivity.advanceprectiseareaIds.add(item);
								PrectiseAreaActivity.advanceId.add(job.getString("id"));
							}
							// This runs even when the entry already existed, so a repeated id
							// repeats its name in the summary.
							strAdvanceType2 = strAdvanceType2 + "" + "\n" + "" + job.getString("name");
						}
					}
				}
			}
			// The walk stops when "child" is absent or holds JSON null, which getString returns as
			// the text "null". Otherwise that value is read as one node and walked the same way.
			if (job.has("child")) {
				if (!job.getString("child").equals("null")) {
					addPracticeAreas(job.getJSONObject("child"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
        super.onBackPressed();
		finish();
    }

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {

			case R.id.linear_employer_type:
				EmployerScreenActivity.listValues = new ArrayList<>();

				for (int i = 0; i < listValues.size(); i++) {
					if (listValues.get(i).get("Type").toString().equals("EmployerType")) {
						EmployerScreenActivity.listValues.add(listValues.get(i));
					}
				}
				in = new Intent(this, EmployerScreenActivity.class);
                startActivity(in);
				break;

			case R.id.linear_cancel:
				finish();
				break;
			case R.id.linear_hotlist:
			// Only an empty name is rejected; a name made only of spaces is accepted. With a name
			// present, the alert is sent as an update that carries alertId.
			if(type.equals("editalert")) {
				stringjname = jnameInput.getText().toString();
				if (stringjname.equals("")) {
					Constants.showAlertDialog(AdvanceSearchActivity.this, "You must name your Saved Search.",Boolean.FALSE);
				} else {
					saveJobAlert(true);
				}
			}else if(type.equals("newalert")){
                    stringjname = jnameInput.getText().toString();
                    isAdvance = true;
                    if (stringjname.equals("")) {
                    Constants.showAlertDialog(AdvanceSearchActivity.this, "You must name your Saved Search.",Boolean.FALSE);
                    } else {
                        saveJobAlert(false);
                    }
			}else{
					// Plain search mode. When the dashboard's city view exists, a chosen
					// geographic location is pushed into it, or else the city text becomes
					// geowhere. Then the screen closes with isAdvance set true.
					if(Job_DashBoardFragment.city != null) {
						if (AppUtils.isValidString(strGeoLocation)) {
							GeographicLocationActivity.geowhere = strGeoLocation;
							Job_DashBoardFragment.city.setText(GeographicLocationActivity.geowhere);
						} else {
							GeographicLocationActivity.geowhere = Job_DashBoardFragment.city.getText().toString();
						}
					}
                    isAdvance = true;
					finish();
			}
				break;

			case R.id.linear_prectise_area:
				PrectiseAreaActivity.listValues = new ArrayList<>();

				for (int i = 0; i < listValues.size(); i++) {
					if (listValues.get(i).get("Type").toString().equals("Practice Area")) {
						PrectiseAreaActivity.listValues.add(listValues.get(i));
					}
				}
				in = new Intent(this, PrectiseAreaActivity.class);
				startActivity(in);
				break;

			case R.id.linear_job_type:
				JobTypeActivity.listValues = new ArrayList<>();
				for (int i = 0; i < listValues.size(); i++) {

					if (listValues.get(i).get("Type").toString().equals("Job Type")) {
						JobTypeActivity.listValues.add(listValues.get(i));
					}
				}
				in = new Intent(this, JobTypeActivity.class);
				startActivity(in);
				break;

			case R.id.linear_legal_staff:
				LegalStaffActivity.listValues = new ArrayList<>();
				for (int i = 0; i < listValues.size(); i++) {
					if (listValues.get(i).get("Type").toString().equals("Legal Staff")) {
						LegalStaffActivity.listValues.add(listValues.get(i));
					}
				}
				in = new Intent(this, LegalStaffActivity.class);
				startActivity(in);
				break;

			case R.id.linear_keyword_search:
				// The current keyword strings are copied into the keyword screen's static fields
				// before it starts, so it opens showing them. The keyword and place also travel as
				// extras.
				KeywordSearchScreenActivity.strWithAll = strWithAll;
				KeywordSearchScreenActivity.strExcet = strExcet;
				KeywordSearchScreenActivity.strOne = strOne;
				KeywordSearchScreenActivity.strTwo = strTwo;
				KeywordSearchScreenActivity.strThree = strThree;
				KeywordSearchScreenActivity.strNone = strNone;
				KeywordSearchScreenActivity.strTitle = strTitle;
				KeywordSearchScreenActivity.strcompany = strcompany;

				in = new Intent(this, KeywordSearchScreenActivity.class);
                in.putExtra("key", what);
                in.putExtra("place", where);
				startActivity(in);
				break;
			case R.id.linear_geo_location:
				in = new Intent(this, GeographicLocationActivity.class);
                in.putExtra("place", where);
                startActivity(in);
				break;

			case R.id.linear_exeperience_range:
				in = new Intent(this, ExeperienceRangeActivity.class);
				// The experience screen receives the refine flag so it can follow the same mode.
				in.putExtra("isFromAlertRefine", isFromAlertRefine);
				startActivity(in);
				break;
		}
	}

	@Override
	public void onCompleteListener(String data, Object datalist, String apiName) {

		try {
			if (apiName.equalsIgnoreCase("savejobalert/")) {
			    // When the server reports success in the refine flow, the payload that was just
			    // sent goes back to the caller as a JSON string under "obj" with RESULT_OK, after
			    // Constants.resetAll clears the
			    // shared search state. The activity is finishing from here on, so the success
			    // dialog further down is not shown.
			    if(isFromAlertRefine && (pendingAlert != null) && datalist != null
			            && AppUtils.isJSONValid(datalist.toString())
			            && "Yes".equals(new JSONObject(datalist.toString()).optString("success"))){
			        try{
                        Constants.resetAll(this);

                        Intent i = new Intent();
                        i.putExtra("obj", pendingAlert.toString());
                        setResult(Activity.RESULT_OK, i);
                        finish();
					}catch (Exception e){
			            e.printStackTrace();
					}
				}
				// the server's answer is handled in every case, also after a refine result was returned
                try {
                    // When the reply is not valid JSON, a toast is shown instead of a dialog. A
                    // missing "success" key throws a JSONException, which the catch below prints
                    // without showing anything.
                    if (AppUtils.isJSONValid(datalist.toString())) {
                        JSONObject jo = new JSONObject(datalist.toString());
                        // On success, this class's showAlertDialog closes the activity when OK is
                        // pressed. On failure, the server's message is stored in the message field
                        // and shown through Constants.showAlertDialog.
                        if (jo.getString("success").equals("Yes")) {
                            String message = jo.optString("message");
                            isAdvance = true;
                            showAlertDialog(this, message, Boolean.FALSE);
                        } else {
                            message = jo.getString("message");
                            Constants.showAlertDialog(this, message, Boolean.FALSE);
                        }
                    } else {
                        Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
			} else if (apiName.equalsIgnoreCase("getallparam_new/")) {

				try {
					if (AppUtils.isJSONValid(datalist.toString())) {
						// The practice-area selection lists are cleared before "success" is
						// checked, so they end up empty whenever the server does not answer "Yes".
						PrectiseAreaActivity.advanceprectiseareaIds = new ArrayList<>();
						PrectiseAreaActivity.advanceId = new ArrayList<>();

						JSONObject jo = new JSONObject(datalist.toString());
						boolean success = jo.getString("success").equals("Yes");
						if (success) {
							AdvanceSearchActivity.listValues = new ArrayList<>();

							JSONObject jresult = jo.getJSONObject("result");

							// Employer rows use "employerid" as their id key. Example: with
							// employerId "2,5" and rows 1, 2 and 5, rows 2 and 5 get Check "true",
							// and strAdvanceType1 becomes "\n" plus name 2, then "\n" plus name 5.
							JSONArray emp_ids = jresult.getJSONArray("employertype");

							strAdvanceType1 = "";

							for (int i = 0; i < emp_ids.length(); i++) {
								JSONObject job = emp_ids.getJSONObject(i);
								HashMap<String, String> values = new HashMap<>();
								values.put("employerid", job.getString("id"));
								values.put("count", job.getString("name"));
								values.put("Type", "EmployerType");
								values.put("Check", "false");

								if (AppUtils.isValidString(employerId)) {
									String str[] = employerId.split(",");

									for (int i1 = 0; i1 < str.length; i1++) {
										if (str[i1].equals(job.getString("id"))) {

											values.put("Check", "true");
											strAdvanceType1 = strAdvanceType1 + "" + "\n" + "" + job.getString("name");
										}
									}
								} else {
									values.put("Check", "false");
									strAdvanceType1 = "";
								}

								listValues.add(values);
							}

							JSONArray jprectisearea = jresult.getJSONArray("practicearea");

							// Only the first element of "practicearea" is read. Its "mainArr"
							// holds the top-level areas.
							JSONObject job = jprectisearea.getJSONObject(0);
							JSONArray mainArr = job.getJSONArray("mainArr");

							strAdvanceType2 = "";

							for (int i = 0; i < mainArr.length(); i++) {
								JSONObject job1 = mainArr.getJSONObject(i);

								HashMap<String, String> values = new HashMap<>();

								// Practice-area rows use "practice_area_id". A selected top-level
								// area does not set the row's own Check. It is recorded instead in
								// PrectiseAreaActivity.advanceprectiseareaIds, with Check "true",
								// and in advanceId.
								values.put("practice_area_id", job1.getString("id"));
								values.put("count", job1.getString("name"));
								values.put("Type", "Practice Area");
								values.put("Check", "false");

								if (AppUtils.isValidString(advanceprectiseareaIds)) {
									String str[] = advanceprectiseareaIds.split(",");

									for (int i1 = 0; i1 < str.length; i1++) {
										if (str[i1].equals(job1.getString("id"))) {
											boolean isIDFound = false;

											for (int i2 = 0; i2 < PrectiseAreaActivity.advanceprectiseareaIds.size(); i2++) {
												HashMap<String, String> item = PrectiseAreaActivity.advanceprectiseareaIds.get(i2);
												if (item.get("id").equals(str[i1])) {
													isIDFound = true;
												}
											}

											if (!isIDFound) {
												HashMap<String, String> item = new HashMap<>();
												item.put("id", job1.getString("id"));
												item.put("name", job1.getString("name"));
												item.put("Check", "true");

												PrectiseAreaActivity.advanceprectiseareaIds.add(item);
												PrectiseAreaActivity.advanceId.add(job1.getString("id"));
											}
											strAdvanceType2 = strAdvanceType2 + "" + "\n" + "" + job1.getString("name");
										}
									}
								} else {
									values.put("Check", "false");
								}
								AdvanceSearchActivity.listValues.add(values);

								// get throws when a row has no "child" key. That JSONException
								// ends the whole parse in the catch at the bottom, leaving the
								// remaining categories and summaries unbuilt.
								childrenForIDs.put(job1.getString("id"), job1.get("child"));
								if (job1.has("child")) {
									if (!job1.getString("child").equals("null")) {
										JSONObject obj = job1.getJSONObject("child");
										try {
											// Each value under "child" is treated as a
											// practice-area node and walked by addPracticeAreas,
											// so selected sub-areas also reach the summary and the
											// selection lists.
											for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
												String key = iter.next();
												try {
													JSONObject value = (JSONObject) obj.get(key);
													addPracticeAreas(value);
												} catch (JSONException e) {
													// Something went wrong!
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}

							// Legal staff rows use "legalstaff_id" and are matched against
							// legalstaffids. Matches fill strAdvanceType4.
							JSONArray jjobtype = jresult.getJSONArray("legalstaff");

							strAdvanceType4 = "";

							for (int i = 0; i < jjobtype.length(); i++) {
								JSONObject jjoblegalstaff = jjobtype.getJSONObject(i);
								HashMap<String, String> values = new HashMap<>();
								values.put("legalstaff_id", jjoblegalstaff.getString("id"));
								values.put("count", jjoblegalstaff.getString("name"));
								values.put("Type", "Legal Staff");
								values.put("Check", "false");

								if (AppUtils.isValidString(legalstaffids)) {
                                    String str[] = legalstaffids.split(",");

									for (int i1 = 0; i1 < str.length; i1++) {
                                        if (str[i1].equals(jjoblegalstaff.getString("id"))) {
                                            values.put("Check", "true");
                                            strAdvanceType4 = strAdvanceType4 + "" + "\n" + "" + jjoblegalstaff.getString("name");
                                        }
                                    }
								} else {
									strAdvanceType4 = "";
								}
								listValues.add(values);
							}

							// Job type rows use "job_id" and are matched against advancejobid.
							// Matches fill strAdvanceType3.
							JSONArray jjo = jresult.getJSONArray("jobtype");

							strAdvanceType3 = "";

							for (int i = 0; i < jjo.length(); i++) {
								JSONObject job1 = jjo.getJSONObject(i);

								HashMap<String, String> values = new HashMap<>();

								values.put("job_id", job1.getString("id"));
								values.put("count", job1.getString("name"));
								values.put("Type", "Job Type");
								values.put("Check", "false");

								if (AppUtils.isValidString(advancejobid)) {
									String str[] = advancejobid.split(",");
									for (int i1 = 0; i1 < str.length; i1++) {
										if (str[i1].equals(job1.getString("id"))) {
											values.put("Check", "true");
											strAdvanceType3 = strAdvanceType3 + "" + "\n" + "" + job1.getString("name");
										}
									}
								} else {
									values.put("Check", "false");
								}
								listValues.add(values);
							}

						}

						// In edit mode the keyword fields are reloaded from editItem after the
						// parameters arrive. strContent is rebuilt from these fields, starting
						// from strWithAll, or from an empty string when strWithAll is empty.
						if (type.equals("editalert")) {
							// If strType1 holds text, it is shown in type1 and type3 is made
							// visible. The employer summary below can still replace type1's text.
							if (strType1 != null && !strType1.equals("")) {
								type1.setVisibility(View.VISIBLE);
								type1.setText(strType1);
								type3.setVisibility(View.VISIBLE);
							}

							strWithAll = editItem.get("with_all_these_words");
							strExcet = editItem.get("with_the_exact_phrase");
							strOne = editItem.get("with_at_least_one_of_these_phrase_one");
							strTwo = editItem.get("with_at_least_one_of_these_phrase_two");
							strThree = editItem.get("with_at_least_one_of_these_phrase_three");
							strNone = editItem.get("with_none_of_these_words");
							strTitle = editItem.get("with_this_words_in_title");
							strcompany = editItem.get("company_search");

							if(!strWithAll.equals("")){
								strContent = strWithAll;
							} else {
								strContent = "";
							}
							if(AppUtils.isValidString(strExcet)){
								strContent = strContent + "\n" + strExcet;
							}
							if(AppUtils.isValidString(strOne)){
								strContent = strContent + "\n" + strOne;
							}
							if(AppUtils.isValidString(strTwo)){
								strContent = strContent + "\n" + strTwo;
							}
							if(AppUtils.isValidString(strThree)){
								strContent = strContent + "\n" + strThree;
							}
							if(AppUtils.isValidString(strNone)){
								strContent = strContent + "\n" + strNone;
							}
							if(AppUtils.isValidString(strTitle)){
								strContent = strContent + "\n" + strTitle;
							}
							if(AppUtils.isValidString(strcompany)){
								strContent = strContent + "\n" + strcompany;
							}

							if (AppUtils.isValidString(strContent)) {
								typekeywordsearch.setVisibility(View.VISIBLE);
								typekeywordsearch.setText(strContent);
							}else{
								typekeywordsearch.setVisibility(View.GONE);
							}
						}

						// Each summary view is shown only when its text is non-empty. This method
						// never hides a view, so one made visible earlier stays visible.
						if(AppUtils.isValidString(strAdvanceType1)){
							type1.setVisibility(View.VISIBLE);
							type1.setText(strAdvanceType1);
						}

						if(AppUtils.isValidString(strAdvanceType6)){
							type6.setVisibility(View.VISIBLE);
							type6.setText(strAdvanceType6);
						}

						if(AppUtils.isValidString(strAdvanceType3)){
							type3.setVisibility(View.VISIBLE);
							type3.setText(strAdvanceType3);
						}

						if(AppUtils.isValidString(strAdvanceType4)){
							type4.setVisibility(View.VISIBLE);
							type4.setText(strAdvanceType4);
						}

						// The expand toggle appears only when the practice-area text is longer
						// than 16 characters. "\nTax\nCorporate" has 14 characters, so the toggle
						// stays hidden; adding "\nIP" makes 17, so it shows.
						if(AppUtils.isValidString(strAdvanceType2)){
							if(strAdvanceType2.length()>16){
								buttonToggle.setVisibility(View.VISIBLE);
							}else{
								buttonToggle.setVisibility(View.GONE);
							}
							type2.setVisibility(View.VISIBLE);
							type2.setText(strAdvanceType2);
						}

						ArrayList<HashMap<String, String>> feedsList = new ArrayList<>();

						// The adapter is built over listValues together with an empty second list
						// and the label "Advance Job Type".
						feedAdapter = new AdvanceSearchFeedAdapter(this, getApplicationContext(), listValues,
								feedsList, "Advance Job Type");
						feedAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advancesearch_screen);
		preferenceUtils = new PreferenceUtils(this);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connection = new Connection();

		TreeNode.root();
		tracker = ((Gallevan) getApplication()).getDefaultTracker();
		// Pan mode moves the window instead of resizing it while the keyboard is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);

		hotlistText = (TextView) findViewById(R.id.header_txthotlist);
		
		jnameLayout = (LinearLayout)findViewById(R.id.linear_jname);

		jnameInput = (EditText)findViewById(R.id.editjname);
		jnameInput.setTypeface(AppUtils.custom_font);

		menuButton = (ImageView) findViewById(R.id.header_btnMenu);
		menuButton.setVisibility(View.GONE);

		hotlistLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
		hotlistLayout.setVisibility(View.VISIBLE);

		cancelLayout = (LinearLayout) findViewById(R.id.linear_cancel);
		cancelLayout.setVisibility(View.VISIBLE);

		keywordSearchLabel = (TextView) findViewById(R.id.txtkeywordsearch);
		keywordSearchLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		employerTypeLabel = (TextView) findViewById(R.id.txtemployertype);
		employerTypeLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		practiceAreaLabel = (TextView) findViewById(R.id.txtprectisearea);
		practiceAreaLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		jobTypesLabel = (TextView) findViewById(R.id.txtjobtypes);
		jobTypesLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		legalStaffLabel = (TextView) findViewById(R.id.txtlegalstaff);
		legalStaffLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		experienceRangeLabel = (TextView) findViewById(R.id.txtexperiencerange);
		experienceRangeLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

		geoLocationLabel = (TextView) findViewById(R.id.txtgeographiclocation);
		geoLocationLabel.setTypeface(AppUtils.custom_font_MontserratRegular);

        headerHotlistText = (TextView)findViewById(R.id.header_txthotlist);
        headerHotlistText.setVisibility(View.VISIBLE);

        headerHotlistText.setText("Search");
        headerHotlistText.setTypeface(AppUtils.custom_font_MontserratMedium);

		type1 = (TextView) findViewById(R.id.type1);
		type1.setTypeface(AppUtils.custom_font);
		type2 = (ExpandableTextView) findViewById(R.id.type2);
        type2.setTypeface(AppUtils.custom_font);
		type3 = (TextView) findViewById(R.id.type3);
		type3.setTypeface(AppUtils.custom_font);
		type4 = (TextView) findViewById(R.id.type4);
		type4.setTypeface(AppUtils.custom_font);
		type5 = (TextView) findViewById(R.id.type5);
		type5.setTypeface(AppUtils.custom_font);
		type6 = (TextView) findViewById(R.id.type6);
		type6.setTypeface(AppUtils.custom_font);
		typekeywordsearch = (TextView) findViewById(R.id.typekeyword);
		typekeywordsearch.setTypeface(AppUtils.custom_font);

        buttonToggle = (Button) findViewById(R.id.button_toggle);
		buttonToggle.setTypeface(AppUtils.custom_font);

        // The practice-area summary expands and collapses over 750 ms, with an overshoot at the
        // end.
        type2.setAnimationDuration(750L);

        // set interpolators for both expanding and collapsing animations
        type2.setInterpolator(new OvershootInterpolator());

        // or set them separately
        type2.setExpandInterpolator(new OvershootInterpolator());
        type2.setCollapseInterpolator(new OvershootInterpolator());

        // toggle the ExpandableTextView
        buttonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type2.toggle();
                // change the text of the button, synchronous with expanding/collapsing
                buttonToggle.setText(type2.isExpanded() ? "View More" : "View Less");
            }
        });

		// replaces the listener set above
		buttonToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type2.isExpanded()) {
					type2.collapse();
					buttonToggle.setText("View More");
				} else {
					type2.expand();
					buttonToggle.setText("View Less");
				}
			}
		});

        // These listeners only log the state change.
        type2.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView expanded");
            }

            @Override
            public void onCollapse(final ExpandableTextView view) {
                AppLog.LogD("", "ExpandableTextView collapsed");
            }
        });

		employerTypeLayout = (LinearLayout) findViewById(R.id.linear_employer_type);
		practiceAreaLayout = (LinearLayout) findViewById(R.id.linear_prectise_area);
		jobTypeLayout = (LinearLayout) findViewById(R.id.linear_job_type);
        legalStaffLayout = (LinearLayout) findViewById(R.id.linear_legal_staff);
        keywordSearchLayout = (LinearLayout) findViewById(R.id.linear_keyword_search);
		geoLocationLayout = (LinearLayout) findViewById(R.id.linear_geo_location);
		experienceRangeLayout = (LinearLayout) findViewById(R.id.linear_exeperience_range);

		hotlistText.setTypeface(AppUtils.custom_font_MontserratRegular);

		employerTypeLayout.setOnClickListener(this);
		practiceAreaLayout.setOnClickListener(this);
		jobTypeLayout.setOnClickListener(this);
        legalStaffLayout.setOnClickListener(this);
        keywordSearchLayout.setOnClickListener(this);
		geoLocationLayout.setOnClickListener(this);
		experienceRangeLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		hotlistLayout.setOnClickListener(this);

		preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		what = preferences.getString("key", "");
        email = preferenceUtils.getString("USER_EMAIL");

		// Without "TAG_TYPE", the mode, the ids and jname keep the values from the previous
		// opening. With it, each field takes its extra, and a missing extra leaves that field
		// null.
		if (getIntent().getStringExtra("TAG_TYPE") != null) {

			advanceprectiseareaIds ="";

			type = getIntent().getStringExtra("TAG_TYPE");

			advancejobid = getIntent().getStringExtra("advancejobid");

			employerId = getIntent().getStringExtra("advanceEmployerids");

			advanceprectiseareaIds = getIntent().getStringExtra("advanceprectiseareaIds");

			legalstaffids = getIntent().getStringExtra("advancelegalstaffIds");

			locationstr_or_zip = getIntent().getStringExtra("locationstr_or_zip");

			jname = getIntent().getStringExtra("TAG_ALERT_JANME");

			ExeperienceRangeActivity.strMin = getIntent().getStringExtra("min_exp");

			ExeperienceRangeActivity.strMax = getIntent().getStringExtra("max_exp");

			ExeperienceRangeActivity.strJFound = getIntent().getStringExtra("job_found_by_law_crossing");
		}
		// jname is static, so without "TAG_TYPE" the input shows the name from the last opening.
		jnameInput.setText(jname);

		if (getIntent().hasExtra("editItem")) {
			// The extra is cast without a type check to a String-to-String map.
			this.editItem = (HashMap<String, String>) getIntent().getSerializableExtra("editItem");
		}

		// editItem values override the TAG_TYPE extras for the same fields. The radius goes into
		// JobFragment.strGeoRadious and into this class's strGeoRadious.
		if (editItem != null && editItem.size() > 0) {
			employerId = this.editItem.get("employer_type_ids");
			advanceprectiseareaIds = this.editItem.get("practice_area_ids");
			advancejobid = this.editItem.get("job_type_ids");
			legalstaffids = this.editItem.get("legal_staff_positions_department_ids");
			JobFragment.strGeoRadious = this.editItem.get("radius");
			strGeoRadious = this.editItem.get("radius");

			ExeperienceRangeActivity.strMin = this.editItem.get("min_exp");
			ExeperienceRangeActivity.strMax = this.editItem.get("max_exp");
			ExeperienceRangeActivity.strJFound = this.editItem.get("job_found_by_law_crossing");
		}

		Intent in1 = getIntent();

		if(getIntent().getBooleanExtra("isFromAlertRefine", false)){
			isFromAlertRefine = true;
		}

		// The "key" extra replaces the value read from preferences above.
		what = in1.getStringExtra("key");

        where = in1.getStringExtra("place");

		// When a keyword was passed, the dashboard's keyword becomes the starting keyword summary.
		// Otherwise what is normalised to an empty string.
		if(AppUtils.isValidString(what)){
			strContent = Job_DashBoardFragment.keyword;
			typekeywordsearch.setVisibility(View.VISIBLE);
			typekeywordsearch.setText(Job_DashBoardFragment.keyword);
		}else {
			what="";
		}

        // The "place" extra must be present; without it where is null and this comparison throws.
        // For the place "Boston", the summary reads as the country name, then "Boston", then "25",
        // each on its own line.
        if(!where.equals("")) {
            type5.setVisibility(View.VISIBLE);
            String locationstr_or_zip=preferenceUtils.getString("COUNTRYNAME")+"\n"+where+"\n25";
            type5.setText(locationstr_or_zip);
        }else {
            where = "";
            type5.setVisibility(View.GONE);
        }

		String strExperience = "";

		// A max of "100" means there is no upper limit. Min "5" with max "100" shows "More than 5
		// years", while min "2" with max "8" shows "2 - 8 years".
		if (AppUtils.isValidString(ExeperienceRangeActivity.strMax) || AppUtils.isValidString(ExeperienceRangeActivity.strMax)) {
			strExperience = ExeperienceRangeActivity.strMin + " - " + ExeperienceRangeActivity.strMax + " years";
			if(ExeperienceRangeActivity.strMax.equalsIgnoreCase("100")){
				strExperience = "More than "+ExeperienceRangeActivity.strMin+" years";
			}

			type6.setVisibility(View.VISIBLE);
			type6.setText(strExperience);
		}

		if(!isFromAlertRefine) {

			// Job-found codes map as "1" to "Today", "7" to "This week" and "30" to "This month",
			// and any other value to "All". The label goes on a new line under the experience text
			// and is also stored in strExeperienceJonLc.
			if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
				String strExperience1LC = "All";
				if (ExeperienceRangeActivity.strJFound.equalsIgnoreCase("1")) {
					strExperience1LC = "Today";
				} else if (ExeperienceRangeActivity.strJFound.equalsIgnoreCase("7")) {
					strExperience1LC = "This week";
				} else if (ExeperienceRangeActivity.strJFound.equalsIgnoreCase("30")) {
					strExperience1LC = "This month";
				}
				strExeperienceJonLc = strExperience1LC;
				strExperience = strExperience + "\n" + strExperience1LC;
				type6.setVisibility(View.VISIBLE);
				type6.setText(strExperience);
			}
		}

		// The mode sets the title and the save button's label. Only the two alert modes show the
		// alert-name field.
		if (type.equals("editalert")) {
			headerTitle.setText("Edit Alert");

			if(isFromAlertRefine){
				hotlistText.setText("Save & Search");

				// In the refine flow, the save area gets a layout weight of 3 and the title a
				// 20-pixel left margin, to fit the longer "Save & Search" label.
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.llsaveSearch);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
				params.weight = 3.0f;
				frameLayout.setLayoutParams(params);

				LinearLayout.LayoutParams parents = (LinearLayout.LayoutParams) headerTitle.getLayoutParams();
				parents.setMargins(20,0,0,0);
			}else {
                hotlistText.setText("Save");
            }
			jnameLayout.setVisibility(View.VISIBLE);

			if(editItem != null && editItem.size() > 0) {
			    // The location from the "locationstr_or_zip" extra becomes geowhere, so
			    // saveJobAlert sends it unless another location is chosen. editItem must contain
			    // "TAG_ALERT_JAID", because toString is called on its value.
			    GeographicLocationActivity.geowhere = locationstr_or_zip;
				alertId = this.editItem.get("TAG_ALERT_JAID").toString();

				strWithAll = editItem.get("with_all_these_words");
				strExcet = editItem.get("with_the_exact_phrase");
				strOne = editItem.get("with_at_least_one_of_these_phrase_one");
				strTwo = editItem.get("with_at_least_one_of_these_phrase_two");
				strThree = editItem.get("with_at_least_one_of_these_phrase_three");
				strNone = editItem.get("with_none_of_these_words");
				strTitle = editItem.get("with_this_words_in_title");
				strcompany = editItem.get("company_search");

				// When strWithAll is empty, strContent keeps its earlier value, such as the
				// dashboard keyword set above or the text from a previous opening, and the other
				// keyword fields are appended to it.
				if(!strWithAll.equals("")){
					strContent = strWithAll;
				}
				if(AppUtils.isValidString(strExcet)){
					strContent = strContent + "\n" + strExcet;
				}
				if(AppUtils.isValidString(strOne)){
					strContent = strContent + "\n" + strOne;
				}
				if(AppUtils.isValidString(strTwo)){
					strContent = strContent + "\n" + strTwo;
				}
				if(AppUtils.isValidString(strThree)){
					strContent = strContent + "\n" + strThree;
				}
				if(AppUtils.isValidString(strNone)){
					strContent = strContent + "\n" + strNone;
				}
				if(AppUtils.isValidString(strTitle)){
					strContent = strContent + "\n" + strTitle;
				}
				if(AppUtils.isValidString(strcompany)){
					strContent = strContent + "\n" + strcompany;
				}

				if(AppUtils.isValidString(locationstr_or_zip)){
					type5.setVisibility(View.VISIBLE);
					type5.setText(locationstr_or_zip);
				}else{
					type5.setVisibility(View.GONE);
				}

				if (!AppUtils.isValidString(strContent)) {
					typekeywordsearch.setVisibility(View.GONE);

				} else {
					typekeywordsearch.setVisibility(View.VISIBLE);
					typekeywordsearch.setText(strContent);
				}
			}
		} else if (type.equals("newalert")) {
			headerTitle.setText("New Alert");   
			hotlistText.setText("Create");
			jnameLayout.setVisibility(View.VISIBLE);
		} else {
			headerTitle.setText("Filter Search");
            hotlistText.setText("Search");
		}

		System.out.println("This email is : " + email);
		// Parameters are requested only while a network is available. Otherwise a dialog appears,
		// and the lists keep whatever an earlier response left.
		if (connection.isNetworkAvailable(connectivityManager)) {
			loadAllParams();
		} else {
			connection.showDialog(this, "Internet connection not available");
		}

		// This final pass decides whether the keyword summary is shown.
		if (AppUtils.isValidString(strContent)) {
			typekeywordsearch.setVisibility(View.VISIBLE);
			typekeywordsearch.setText(strContent);
		}else{
			typekeywordsearch.setVisibility(View.GONE);
		}

		// This runs last, so type6 is visible only when strAdvanceType6 holds text, whatever the
		// experience lines above set.
		if(AppUtils.isValidString(strAdvanceType6)){
			type6.setVisibility(View.VISIBLE);
			type6.setText(strAdvanceType6);
		}else{
			type6.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.LogI(TAG, "Advance search View Controller : " + screenName);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

    /**
     * Pressing OK dismisses the dialog and finishes this activity. context must be an Activity,
     * because it is cast to one to check whether it is finishing.
     */
    public void showAlertDialog(final Context context, String alertMessage, Boolean isforceclose) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage(alertMessage);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    paramDialogInterface.dismiss();
                    dialog.dismiss();
                    finish();
                }
            });
            // If the activity is already finishing, as after the refine-flow result, the dialog is
            // not shown.
            if (!((Activity)context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
