/*
 * Shows average salary, related salaries, nearby-location salaries and job listings for a job
 * title and/or place. onCreate reads the search terms from the launching intent, sets up the views
 * and the paywall footer, and, when a network is available, posts the terms through ApiHelper with
 * this activity as the ResponseListener. The reply arrives in onCompleteListener, which parses it
 * into three lists of string maps through the add* helpers. It then picks heading texts from
 * whichever search terms are non-empty and binds the lists to adapters. The static title, where
 * and seoId fields outlive any single instance and can be read by other classes.
 */
package com.gallevan.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobFeedAdapter;
import com.gallevan.adapter.SalaryFeedAdapter;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryDeatilActivity extends Activity implements ResponseListener {
    /**
     * Search slug from the SALARY_SEO extra. When it is non-empty, the menu button and back key
     * switch the dashboard pager to page 3; when it is empty, they finish this activity.
     */
    String seoUrl = "";
    ListView relatedJobsList, jobsList, locationSalaryList;
    /**
     * Each map is one list row. The string keys put here are the ones the adapters bound in
     * onCompleteListener receive.
     */
    private ArrayList<HashMap<String, String>> relatedSalaries = new ArrayList<>();
    private ArrayList<HashMap<String, String>> jobEntries = new ArrayList<>();
    private ArrayList<HashMap<String, String>> locationEntries = new ArrayList<>();
    TextView headingText, avgSalaryText, relatedSalaryHeading, locationHeading, relatedJobsHeading, headerTitle, avgTitle;
    SalaryFeedAdapter salaryAdapter;
    JobFeedAdapter jobAdapter;
    /**
     * strDate is set in onCompleteListener before any add* helper runs, so every job row copies
     * the same "current date" string.
     */
    public String message, strDate, mainAvgSal, salaryavg_number, seo_what, seo_where, seo_parameter;
    ImageView menuButton;
    LinearLayout avgLayout;
    private Context context = this;
    private ConnectivityManager connectivityManager;
    Connection connection;
    PreferenceUtils preferenceUtils;
    LinearLayout paywallFooter;
    UserDetails userDetails = new UserDetails();
    TextView footerSubsText;

    /**
     * These are static, so a later instance opened without extras still sees the previous title
     * and where. Each related entry that has a url overwrites seoId, so after parsing it holds the
     * slug of the last such entry.
     */
    public static String seoId = "", title = "", where = "", action, data;
    View dividerView;

    /**
     * Sends keywords, location and slug as a JSON body to the getsalarydata/ endpoint. The reply
     * is delivered to onCompleteListener because this activity is passed as the listener. If
     * building the body throws, the exception is only printed and no request is made.
     */
    private void requestSalaryData() {

        ApiHelper apiHelper = new ApiHelper();
        try {
            JSONObject json = new JSONObject();
            json.put("keywords", title);
            json.put("location", where);
            json.put("search_by_app_seo_url", seoUrl);

            apiHelper.callApi(context, "getsalarydata/", "getsalarydata/", json, this, true, 3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Turns one featured-job object into a row. Unlike addJob, it fills TAG_FIRMID from the reply
     * and fixes TAG_SCFIRMID at "0", so the two sources fill opposite firm-id keys.
     */
    private void addFeatureJob(JSONObject json) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("TAG_CONTACTS", json.getString("jobtitle"));
            map.put("TAG_ORGNAME", json.getString("firmname"));
            map.put("TAG_CITY", json.getString("city"));
            map.put("TAG_STATE", json.getString("stateshortname"));
            map.put("TAG_FIRMID", json.getString("firmid"));
            map.put("TAG_SCFIRMID", "0");
            map.put("TAG_JOBIDKEY",json.getString("lc_md5_akey"));
            map.put("TAG_CURRENT_DATE", strDate);

            // SimpleDateFormat.parse reads only as much of the string as the pattern needs. Any
            // time text after the yyyy-MM-dd part is therefore dropped when the date is formatted
            // again below. With default lenient parsing, out-of-range fields roll over into the
            // next unit.
            String date = json.getString("updated_dt");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
                newDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.format(newDate);

            map.put("TAG_DATE", date);
            // The map is added only after every getString has succeeded. A missing key throws
            // JSONException first, so an incomplete row never reaches jobEntries.
            jobEntries.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a regular job row. When the "useronKey" preference is "on", it uses the source job
     * title, the organisation name and scfirmid. Otherwise it uses the plain title, a blank
     * organisation and "0" for scfirmid.
     */
    private void addJob(JSONObject json) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("TAG_CONTACTS", preferenceUtils.getString("useronKey").equals("on")?json.getString("jobtitle_source"):json.getString("jobtitle"));
            map.put("TAG_ORGNAME", preferenceUtils.getString("useronKey").equals("on")?json.getString("orgname"):"");
            map.put("TAG_CITY", json.getString("jobcity"));
            map.put("TAG_STATE", json.getString("jobshortstate"));
            map.put("TAG_SCFIRMID", preferenceUtils.getString("useronKey").equals("on")?json.getString("scfirmid"):"0");
            map.put("TAG_FIRMID", "0");
            map.put("TAG_JOBIDKEY",json.getString("md5_akey"));
            map.put("TAG_CURRENT_DATE", strDate);

            String date = json.getString("date");

            // The server date looks like "MMM dd, yy" and is stored as "yyyy-MM-dd".
            // Month names are read in English, and SimpleDateFormat places a
            // two-digit year within 80 years before and 20 years after the present.
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH);
            Date newDate = null;
            try {
                newDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The output pattern matches the one used by addFeatureJob, so both kinds of rows
            // carry TAG_DATE in a single format.
            format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.format(newDate);

            map.put("TAG_DATE", date);
            jobEntries.add(map);

            // Writes the reformatted date to standard output for each regular job.
            System.out.println(date);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a related-salary row. The "url" key holds only the last path segment of the server
     * url: "a/b/c-d" gives "c-d". A url without a slash has lastIndexOf of -1, so the +1 yields 0
     * and the whole string is kept. An empty url leaves the "url" key out of the row.
     */
    private void addRelatedSalary(JSONObject json) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("caption", json.getString("caption"));
            if (!json.getString("url").equals("")) {
                String extractedSeoURl = json.getString("url").substring(json.getString("url").lastIndexOf("/") + 1);
                map.put("url", extractedSeoURl);
                seoId = extractedSeoURl;

            }
            // Both related lists share SalaryFeedAdapter, so this flag tells it that this row
            // comes from the related-salary list rather than the location list.
            map.put("isLocation", "false");
            map.put("salaryAvg", json.getString("salaryAvg"));
            relatedSalaries.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addRelatedSalary but marks the row as a location entry and adds it to
     * locationEntries.
     */
    private void addRelatedLocation(JSONObject json) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("caption", json.getString("caption"));
            if (!json.getString("url").equals("")) {
                String extractedSeoURl = json.getString("url").substring(json.getString("url").lastIndexOf("/") + 1);
                map.put("url", extractedSeoURl);
                seoId = extractedSeoURl;
            }
            // "true" here versus "false" in addRelatedSalary is the only field that separates the
            // two kinds of rows once they reach the adapter.
            map.put("isLocation", "true");
            map.put("salaryAvg", json.getString("salaryAvg"));

            locationEntries.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything after setContentView sits in one try block. An exception at any step is printed,
     * and the views and listeners after that step are left unset.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_detail_main);

        try {
            preferenceUtils = new PreferenceUtils(SalaryDeatilActivity.this);
            Intent intent = getIntent();
            // Extras are read only when some are present; all three must then exist. Without
            // extras, title and where keep whatever an earlier instance stored, and seoUrl stays
            // empty.
            if (intent.getExtras() != null) {
                title = intent.getSerializableExtra("SALARY_TITLE").toString();
                where = intent.getSerializableExtra("SALARY_WHERE").toString();
                seoUrl = intent.getSerializableExtra("SALARY_SEO").toString();
            }

            headingText = findViewById(R.id.textwhat);
            // A first heading is shown right away from the intent title. onCompleteListener
            // replaces it once the reply arrives.
            headingText.setText(title + " Salaries");
            headingText.setTypeface(AppUtils.custom_font_MontserratMedium);

            relatedSalaryHeading = findViewById(R.id.relatedjobssalaryheading);
            dividerView = findViewById(R.id.view_divider);
            avgLayout = findViewById(R.id.avg_linear);
            locationHeading = findViewById(R.id.locationheadingtext);
            relatedJobsHeading = findViewById(R.id.relatedjobsheading);

            locationHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
            relatedJobsHeading.setTypeface(AppUtils.custom_font_MontserratMedium);

            ScrollView scrollContainer = findViewById(R.id.scrollcantainer);
            paywallFooter = findViewById(R.id.footerPaywall);
            footerSubsText = findViewById(R.id.text_footer_subs);

            menuButton = findViewById(R.id.header_btnMenu);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!seoUrl.equals("")) {
                        // Job_DashBoardFragment.viewPager is a static pager. Selecting index 3
                        // returns to that dashboard page instead of closing this screen.
                        Job_DashBoardFragment.viewPager.setCurrentItem(3);
                    } else {
                        finish();
                    }
                }
            });

            headerTitle = findViewById(R.id.header_txtTitle);

            avgTitle = findViewById(R.id.avgtitle);
            avgTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
            avgSalaryText = findViewById(R.id.main_avg_sal);
            avgSalaryText.setTypeface(AppUtils.custom_font_MontserratMedium);
            relatedJobsHeading.setText(title + " Jobs");
            relatedJobsHeading.setTypeface(AppUtils.custom_font_MontserratMedium);

            relatedJobsList = findViewById(R.id.list);
            jobsList = findViewById(R.id.list1);
            locationSalaryList = findViewById(R.id.list3);


            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connection = new Connection();
            // With no network, no request is sent. The lists then stay empty and no message is
            // shown.
            if (connection.isNetworkAvailable(connectivityManager)) {
                requestSalaryData();
            }

            // The user record is stored in preferences as a Gson JSON string. A null or empty
            // string makes fromJson return null, which leads to the footer being hidden below.
            Type type = new TypeToken<UserDetails>() {
            }.getType();
            String userStr = preferenceUtils.getString("UserDetail");
            userDetails = new Gson().fromJson(userStr, type);

            if (userDetails != null) {
                if (userDetails.getUserState() != null) {
                    // A FREE user sees the footer with its layout text. An EXPIRED user sees it
                    // with the payment text instead. Any other state, a missing state or a missing
                    // record hides the footer.
                    if (userDetails.getUserState().equals("FREE")) {
                        paywallFooter.setVisibility(View.VISIBLE);
                    } else if (userDetails.getUserState().equals("EXPIRED")) {
                        paywallFooter.setVisibility(View.VISIBLE);
                        footerSubsText.setText(getString(R.string.str_payment_footer_text));
                    } else {
                        paywallFooter.setVisibility(View.GONE);
                    }
                } else {
                    paywallFooter.setVisibility(View.GONE);
                }
            } else {
                paywallFooter.setVisibility(View.GONE);
            }

            // The click target repeats the state check: EXPIRED goes to renewal, and every other
            // state goes to the plan list.
            paywallFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (userDetails.getUserState().equals("EXPIRED")) {
                        intent = new Intent(SalaryDeatilActivity.this, RenewSubscriptionPlanActivity.class);
                    } else {
                        intent = new Intent(SalaryDeatilActivity.this, SubscriptionPlanActivity.class);
                    }
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The back key routes the same way as the menu button, after the default back handling has
     * run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!seoUrl.equals("")) {
            Job_DashBoardFragment.viewPager.setCurrentItem(3);
        } else {
            finish();
        }
    }

    /**
     * Handles the getsalarydata/ reply. A reply with success "No" hides the result sections. Any
     * other reply fills the lists, sets the headings and binds the adapters.
     */
    @Override
    public void onCompleteListener(String httpurl, Object responseObject, String urlType) {
        try {

            // A body that is not valid JSON shows a toast and returns, leaving the screen as
            // onCreate set it.
            if (!AppUtils.isJSONValid(responseObject.toString())) {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject json = new JSONObject(responseObject.toString());
            // On "No", the server message is kept in the message field, and the heading text
            // replaces the search title.
            if (json.getString("success").equals("No")) {
                message = json.getString("message");
                headingText.setText("No any salary for this criteria.");
                avgLayout.setVisibility(View.GONE);
                locationHeading.setVisibility(View.GONE);
                relatedSalaryHeading.setVisibility(View.GONE);
                relatedJobsHeading.setVisibility(View.GONE);

            } else {
                mainAvgSal = json.getString("salaryavg");
                salaryavg_number = json.getString("salaryavg_number");

                JSONObject results = json.getJSONObject("result");
                // relatedSalaries starts as a fresh list for this reply. jobEntries and
                // locationEntries are appended to as they stand.
                relatedSalaries = new ArrayList<>();

                JSONObject relatedJobs = results.getJSONObject("relatedjobsandsalariesarr");
                JSONObject featureJobs = results.getJSONObject("featurejobarray");
                JSONObject allJobs = results.getJSONObject("jobarray");

                JSONObject relatedLocations = results.getJSONObject("relatedlocationarr");

                // parameters echoes the search the server ran. Its keywords and location drive the
                // headings only when both the intent title and where are empty.
                JSONObject parameters = results.getJSONObject("parameters");
                seo_what = parameters.getString("keywords");
                seo_where = parameters.getString("location");
                seo_parameter = parameters.getString("search_by_app_seo_url");


                // The current date must be formatted before the add* calls, since each job row
                // copies strDate when it is built.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df_two = new SimpleDateFormat("yyyy-MM-dd ");
                strDate = df_two.format(c.getTime());


                // Each value is cast to JSONObject. A JSONException from get skips just that key.
                // A value that is not an object throws ClassCastException, which the outer catch
                // takes, ending the loop for the remaining keys.
                Iterator<String> keys = relatedLocations.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();

                        try {
                            addRelatedLocation((JSONObject) relatedLocations.get(key));

                        } catch (JSONException e) {
                            // skip this entry
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //Iterate over the json object keys and add them to an array
                keys = relatedJobs.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            addRelatedSalary((JSONObject) relatedJobs.get(key));
                        } catch (JSONException e) {
                            // skip this entry
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Featured jobs are parsed before regular jobs, so they come first in jobEntries
                // and at the top of the job list.
                keys = featureJobs.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            addFeatureJob((JSONObject) featureJobs.get(key));
                        } catch (JSONException e) {
                            // skip this entry
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                keys = allJobs.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            addJob((JSONObject) allJobs.get(key));
                        } catch (JSONException e) {
                            // skip this entry
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dashboard keyword is overwritten only when it already holds a value. The
                // dashboard title view is updated only when it exists.
                if (Job_DashBoardFragment.keyword != null) {
                    Job_DashBoardFragment.keyword = title;
                }

                if (Job_DashBoardFragment.bookTitle != null) {
                    Job_DashBoardFragment.bookTitle.setText(title);
                }
                // The branches are checked in order. The first three use the intent title and
                // where, and the last three run only when both are empty, using the server's
                // echoed terms. For example, title "Paralegal" with an empty where takes the third
                // branch, giving "Paralegal Jobs and Salaries in Top Cities". When all four terms
                // are empty, no branch matches and the headings keep their earlier text.
                if (!title.equals("") && !where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText(title + " Jobs and Salaries near by city of " + where);

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText(title + " Jobs In " + where);
                    // Html.fromHtml renders the font colour tags, so the search term appears in
                    // the highlight colour inside black text. The numeric average is followed by
                    // "*.".
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + "<font COLOR='#517ee5'>" + title + " Jobs In " + where + "</font>" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText(title + " Salaries In " + where);
                    headerTitle.setText(title + " Salaries In " + where);
                    headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
                } else if (title.equals("") && !where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText("Salaries nearby City of " + where);

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText("Legal Jobs In " + where);
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + " Legal Jobs in " + "<font COLOR='#517ee5'>" + where + "</font>" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText("Legal Job Salaries In " + where);
                    headerTitle.setText("Legal Job Salaries In " + where);
                    headerTitle.setTypeface(AppUtils.custom_font_bold);
                } else if (!title.equals("") && where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText(title + " Jobs and Salaries in Top Cities");

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText(title + " Jobs");
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + "<font COLOR='#517ee5'>" + title + "</font>" + " Jobs" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText(title + " Salaries");
                    headerTitle.setText(title + " Salaries");
                    headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
                } else if (!seo_what.equals("") && seo_where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText(seo_what + " Jobs and Salaries in Top Cities");

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText(seo_what + " Jobs");
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + "<font COLOR='#517ee5'>" + seo_what + "</font>" + " Jobs" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText(seo_what + " Salaries");
                    headerTitle.setText(seo_what + " Salaries");
                    headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
                } else if (seo_what.equals("") && !seo_where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText("Salaries nearby City of " + seo_where);

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText("Jobs In " + seo_where);
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + " Legal Jobs in " + "<font COLOR='#517ee5'>" + seo_where + "</font>" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText("Salaries In " + seo_where);
                    headerTitle.setText("Salaries In " + seo_where);
                    headerTitle.setTypeface(AppUtils.custom_font_bold);
                } else if (!seo_what.equals("") && !seo_where.equals("")) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setText(seo_what + " Jobs and Salaries near by city of " + seo_where);

                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    relatedJobsHeading.setText(seo_what + " Jobs In " + seo_where);
                    String text = "<font COLOR='#000'>" + "The average salary for " + "</font>" + "<font COLOR='#517ee5'>" + seo_what + " Jobs In " + seo_where + "</font>" + "<font COLOR='#000'>" + " is " + "</font>" + "<font COLOR='#000'>" + salaryavg_number + "*.</font>";
                    avgTitle.setText(Html.fromHtml(text));
                    headingText.setText(seo_what + " Salaries In " + seo_where);
                    headerTitle.setText(seo_what + " Salaries In " + seo_where);
                    headerTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
                }
                // The formatted average from "salaryavg" is always shown on the success path,
                // whichever heading branch ran.
                avgSalaryText.setText(mainAvgSal);

                // Related salaries go into the list with id "list". Its heading and the divider
                // show only when at least one row was parsed.
                if (!relatedSalaries.isEmpty()) {
                    relatedSalaryHeading.setVisibility(View.VISIBLE);
                    relatedSalaryHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    dividerView.setVisibility(View.VISIBLE);
                    salaryAdapter = new SalaryFeedAdapter(this, getApplicationContext(), relatedSalaries);
                    relatedJobsList.setAdapter(salaryAdapter);
                    Utility.setListViewHeightBasedOnChildren(relatedJobsList);
                } else {
                    relatedSalaryHeading.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }

                // The location list hides the divider when it is empty. So the divider stays
                // visible only when both related salaries and locations have rows.
                if (!locationEntries.isEmpty()) {
                    locationHeading.setVisibility(View.VISIBLE);
                    locationHeading.setTypeface(AppUtils.custom_font_MontserratMedium);
                    salaryAdapter = new SalaryFeedAdapter(this, getApplicationContext(), locationEntries);
                    locationSalaryList.setAdapter(salaryAdapter);
                    Utility.setListViewHeightBasedOnChildren(locationSalaryList);
                } else {
                    locationHeading.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }


                // The job list is bound only when rows exist. Its heading visibility is left as
                // the branches above set it.
                if (!jobEntries.isEmpty()) {

                    jobAdapter = new JobFeedAdapter(this, getApplicationContext(), jobEntries);
                    jobsList.setAdapter(jobAdapter);
                    Utility.setListViewHeightBasedOnChildren(jobsList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
