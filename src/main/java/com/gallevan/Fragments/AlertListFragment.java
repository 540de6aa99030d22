/*
 * Shows the jobs for one saved search alert in a paged vertical list, using criteria that
 * newInstance puts into static fields before the fragment is shown. onCreateView sets up the list
 * and calls requestJobs when the static isFirstLoad flag is set. requestJobs posts either the
 * alert-log lookup or the advanced search for the current pageNo. onCompleteListener turns the
 * reply's jobs into row maps and updates the host's job count label. It then either builds a new
 * adapter or appends to the existing one when a load-more is under way. Because alertMap,
 * sourceFlag, isSentAlertLog, isFirstLoad and jobList are static, every instance of this fragment
 * shares them.
 */
package com.gallevan.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobFeedAdapterRecycler;
import com.gallevan.lawcrossing.AlertSearchTabActivity;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertListFragment extends Fragment implements ResponseListener {
    private static final String TAG = AlertListFragment.class.getSimpleName();
    /**
     * Search criteria keyed by request field names; after an alert-log lookup it is replaced by
     * the reply's parameters and passed to the host activity through setMap.
     */
    public static HashMap<String, String> alertMap;
    /**
     * Gates the request in onCreateView; cleared there and set back to true by every reply, so the
     * next view created after a reply requests again.
     */
    static boolean isFirstLoad = true;
    /**
     * When it equals "0" (case ignored), job_found_by_law_crossing is taken from alertMap;
     * otherwise this flag itself is sent as that value.
     */
    static String sourceFlag = "";
    /**
     * Rows of a fresh search, one map per job keyed by TAG_ names; each reply that is not a
     * load-more starts a new list.
     */
    private static ArrayList<HashMap<String, String>> jobList = new ArrayList<HashMap<String, String>>();
    RecyclerView recyclerView;
    JobFeedAdapterRecycler adapter;
    /**
     * Replaced in onAttach by the attached context, which showJobList hands to the adapter.
     */
    Context context = getActivity();
    /**
     * True while the pending reply belongs to a load-more, which sends new rows into the existing
     * adapter instead of a fresh list.
     */
    boolean isLoadingMore = false;
    /**
     * Set while the reported total exceeds the rows held; the load-more listener asks for another
     * page only while this is true.
     */
    public boolean isPageMore;
    /**
     * Selects the alert-log command in requestJobs; the reply handler clears it, so later pages
     * use the advanced search.
     */
    static boolean isSentAlertLog=false;
    /**
     * One-based page number sent as pageno.
     */
    private int pageNo = 1;
    public PreferenceUtils preferenceUtils;
    private String totalJobsCount, currentDate;
    UserDetails userDetails = new UserDetails();
    public TextView textwhat;
    private TextView jobCountText;

    public AlertListFragment() {
    }

    /**
     * Same as the three-argument form with the alert-log mode off.
     */
    public static AlertListFragment newInstance(HashMap<String, String> map, String flag) {
        return newInstance(map, flag,false);
    }

    /**
     * The Bundle stays empty: the map, flag and mode go into static fields, so they apply to
     * whichever instance builds its view next.
     */
    public static AlertListFragment newInstance(HashMap<String, String> map, String flag,boolean isSentAlertJobLog) {
        AlertListFragment fragment = new AlertListFragment();
        Bundle args = new Bundle();
        isSentAlertLog=isSentAlertJobLog;
        alertMap = map;
        sourceFlag = flag;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter that showJobList creates.
        this.context = context;
        AppLog.LogE(TAG, "onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.LogE(TAG, "onCreate()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.LogE(TAG, "isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            AppLog.LogE(TAG, "animate here");
        } else {
            AppLog.LogE(TAG, "fragment is no longer visible");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.LogE(TAG, "onCreateView()");

        View rootView = inflater.inflate(R.layout.fragment_alert_job, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        textwhat = (TextView) rootView.findViewById(R.id.startingtext);
        textwhat.setTypeface(AppUtils.custom_font_MontserratMedium);
        // The count label is found in the host activity's layout, not in this fragment's view, so
        // the host must contain tvJobcount.
        jobCountText = (TextView) getActivity().findViewById(R.id.tvJobcount);
        jobCountText.setTypeface(AppUtils.custom_font_MontserratRegular);
        preferenceUtils = new PreferenceUtils(getContext());
        boolean purchasedstate = preferenceUtils.getBoolean("PURCHASED_STATE");
        Type type1 = new TypeToken<UserDetails>() {
        }.getType();
        String userdetailstring = preferenceUtils.getString("UserDetail");
        Gson gson1 = new Gson();
        // Gson gives null for a missing preference string, and requestJobs then sends an empty
        // paymentBy.
        userDetails = gson1.fromJson(userdetailstring, type1);

        setupRecyclerView();

        // One request per reply cycle: a view recreated before the reply arrives does not request
        // again.
        if (isFirstLoad) {
            isFirstLoad = false;
            isLoadingMore = false;
            pageNo = 1;
            // With no criteria, the empty-state text is shown and nothing is requested.
            if (alertMap != null) {
                requestJobs();
            } else {
                showJobList(false);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.LogE(TAG, "onResume()");

        // Redraws rows on return; adapter stays null until a non-empty first page has been shown.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Vertical list with a SimpleItemDecorator of 5 and a divider whose orientation comes from
     * mLayoutManager.
     */
    private void setupRecyclerView() {
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new SimpleItemDecorator(5));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Builds the request body and posts it through ApiHelper with this fragment as listener;
     * identifier tells the two modes apart when the reply reaches onCompleteListener. An exception
     * while filling the search fields is printed, and the request still goes out with the fields
     * put so far.
     */
    private void requestJobs() {
        try {
            JSONObject params = new JSONObject();
            String cmd;
            String identifier = "longsearchIdentifier";

            if(isSentAlertLog){
                cmd = "getjobsfromsentjobalertlogbyjaid/";
                // Using the command as identifier lets onCompleteListener recognise this reply and
                // load the alert's criteria from it.
                identifier = cmd;
                params.put("jaid", alertMap.get("alert_id"));
                params.put("logid", alertMap.get("log_id"));
            }else {
                cmd = "getadvancedjobsearchresult_new/";
                try {
                    // pageNo starts at 1, is raised by the load-more listener and is reset when a view is created.
                    params.put("pageno", String.valueOf(pageNo));
                    // Criteria absent from alertMap give null, and org.json's put with a null
                    // value removes the key, so those fields are left out of the body.
                    if (alertMap.containsKey("with_all_these_words"))
                        params.put("with_all_these_words", alertMap.get("with_all_these_words").toString());
                    params.put("with_none_of_these_words", alertMap.get("with_none_of_these_words"));
                    params.put("with_the_exact_phrase", alertMap.get("with_the_exact_phrase"));
                    params.put("with_at_least_one_of_these_phrase_three", alertMap.get("with_at_least_one_of_these_phrase_three"));
                    params.put("with_this_words_in_title", alertMap.get("with_this_words_in_title"));

                    params.put("with_at_least_one_of_these_phrase_two", alertMap.get("with_at_least_one_of_these_phrase_two"));
                    params.put("with_at_least_one_of_these_phrase_one", alertMap.get("with_at_least_one_of_these_phrase_one"));
                    params.put("employer_type_ids", alertMap.get("employer_type_ids"));
                    params.put("job_type_ids", alertMap.get("job_type_ids"));
                    params.put("practice_area_ids", alertMap.get("practice_area_ids"));
                    params.put("legal_staff_positions_department_ids", alertMap.get("legal_staff_positions_department_ids"));
                    params.put("company_ids", "");
                    params.put("min_exp", alertMap.get("min_exp"));
                    params.put("max_exp", alertMap.get("max_exp"));
                    // Page size; the load-more listener is installed only when the first page
                    // holds at least this many rows.
                    params.put("no_of_result", "10");
                    params.put("region_ids", "");
                    params.put("multi_locations_region_ids", "");
                    params.put("show_recruiter_jobs", "Y");
                    params.put("radius", "25");
                    params.put("select_country", alertMap.get("select_country"));
                    params.put("locationstr_or_zip", alertMap.get("locationstr_or_zip"));

                    params.put("show_refreshed_jobs", "Y");
                    // Example: sourceFlag "0" sends alertMap's job_found_by_law_crossing value,
                    // while sourceFlag "1" sends "1".
                    params.put("job_found_by_law_crossing", sourceFlag.equalsIgnoreCase("0") ? alertMap.get("job_found_by_law_crossing") : sourceFlag);
                    params.put("without_exclude_firm", "");
                    // paymentBy is IN_APP only when the useronKey preference is "on" and the
                    // stored user state is ACTIVE; every other case, including no stored user,
                    // sends an empty string.
                    if (preferenceUtils.getString("useronKey").equals("on")) {
                        if (userDetails != null) {
                            if (userDetails.getUserState() != null && userDetails.getUserState().equals("ACTIVE")) {
                                params.put("paymentBy", "IN_APP");
                            } else {
                                params.put("paymentBy", "");
                            }
                        } else {
                            params.put("paymentBy", "");
                        }
                    } else {
                        params.put("paymentBy", "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new ApiHelper().callApi(getActivity(), cmd, identifier, params, AlertListFragment.this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies from both request modes. The first argument carries the reply status, and
     * only "yes" or "ok" (case ignored) counts as success. JSON and other exceptions are printed
     * and abandon the rest of the handling.
     */
    @Override
    public void onCompleteListener(String url, Object jsonObject, String identifier) {
        try {
            // Re-arms the one-shot request in onCreateView.
            isFirstLoad = true;
            if (AppUtils.isJSONValid(jsonObject.toString())) {
                JSONObject jObj = new JSONObject(jsonObject.toString());
                if (url.equalsIgnoreCase("yes") || url.equalsIgnoreCase("ok")) {
                    if (identifier.equalsIgnoreCase("getjobsfromsentjobalertlogbyjaid/")){
                        // The alert's saved criteria come back under parameters; they replace
                        // alertMap and are handed to the host, which must be an
                        // AlertSearchTabActivity.
                        alertMap=AppUtils.getAlertMap(jObj.getJSONObject("parameters"));
                        ((AlertSearchTabActivity)getActivity()).setMap(alertMap);
                        isSentAlertLog=false;
                        if (alertMap !=null){
                            // The header title and the location subtitle are set only for
                            // non-empty values.
                            if (alertMap.containsKey("TAG_ALERT_JANME") && AppUtils.isValidString(alertMap.get("TAG_ALERT_JANME")))
                                ((TextView)getActivity().findViewById(R.id.header_txtTitle)).setText(alertMap.get("TAG_ALERT_JANME"));
                            if (alertMap.containsKey("locationstr_or_zip") && AppUtils.isValidString(alertMap.get("locationstr_or_zip"))){
                                ((TextView)getActivity().findViewById(R.id.header_subtxtTitle)).setVisibility(View.VISIBLE);
                                ((TextView)getActivity().findViewById(R.id.header_subtxtTitle)).setText(alertMap.get("locationstr_or_zip"));

                            }

                        }
                    }
                    totalJobsCount = jObj.getString("total_jobs_count");
                    // Example: "25" shows "25 Job(s)"; "0" hides the label while keeping its
                    // space.
                    if (AppUtils.isValidString(totalJobsCount) && Integer.parseInt(totalJobsCount) > 0) {
                        jobCountText.setVisibility(View.VISIBLE);
                        jobCountText.setText(totalJobsCount + " Job(s)");
                    } else
                        jobCountText.setVisibility(View.INVISIBLE);
                    isPageMore = true;
                    JSONArray jsonArray = jObj.getJSONArray("jobs");
                    // A fresh search starts a new list; a load-more keeps the current rows.
                    if (!isLoadingMore)
                        jobList = new ArrayList<HashMap<String, String>>();

                    Calendar calendar = Calendar.getInstance();
                    // currentDate has a trailing space after the day and is stamped on every row
                    // of this reply.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd ");
                    currentDate = sdf.format(calendar.getTime());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // Storing each json item in variable
                        map.put("TAG_CONTACTS", c.getString("jobtitle"));
                        map.put("TAG_STATE", c.getString("jobstate"));
                        map.put("TAG_CITY", c.getString("jobcity"));
                        map.put("TAG_ID", c.getString("jobid"));
                        map.put("TAG_ORGNAME", c.getString("orgname"));
                        map.put("TAG_FEATURED", c.getString("featured"));
                        map.put("TAG_FIRMID", c.getString("firmid"));
                        map.put("TAG_JOBCOUNTRY", c.getString("jobcountry"));
                        map.put("TAG_JOBIDKEY", c.getString("jobidkey"));
                        map.put("TAG_EMAIL", c.getString("contactemail"));
                        map.put("TAG_CURRENT_DATE", currentDate);
                        map.put("TAG_URL_ONLINE_LINK", c.getString("applyonlinelink"));
                        // The server date in "MMM dd, yyyy" is rewritten as "yyyy / MM / dd", with
                        // spaces around the slashes.
                        String dateselect = c.getString("date");
                        String extractedDateselect = "";
                        // Parsed with English month abbreviations, matching the server. An
                        // unparseable date stores an empty TAG_DATE rather than
                        // dropping the row.
                        SimpleDateFormat sdfi = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        extractedDateselect = dateselect;
                        Date dater = null;
                        try {
                            dater = sdfi.parse(extractedDateselect);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dater != null) {
                            String date = new SimpleDateFormat("yyyy / MM / dd").format(dater);
                            map.put("TAG_DATE", date);
                            System.out.println(date);
                        } else {
                            map.put("TAG_DATE", "");
                        }
                        // During a load-more, rows go straight to the adapter; otherwise they
                        // collect in jobList until showJobList builds an adapter over it.
                        if (isLoadingMore)
                            adapter.add(map);
                        else
                            jobList.add(map);
                    }
                    // After a load-more, the adapter is released with setLoaded and redrawn; an
                    // empty fresh page calls neither branch and leaves the visible views as they
                    // were.
                    if (isLoadingMore) {
                        adapter.setLoaded();
                        adapter.notifyDataSetChanged();
                    } else if (jobList != null && jobList.size() > 0) {
                        showJobList(true);
                        // Each listener call raises pageNo by one and repeats requestJobs in
                        // load-more mode, as long as isPageMore holds.
                        if (jobList.size() >= 10)
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    if (isPageMore) {
                                        isLoadingMore = true;
                                        pageNo = pageNo + 1;
                                        requestJobs();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    }
                    try {
                        // Example: a total of 25 with 10 rows in jobList keeps paging on, while a
                        // total of 10 with 10 rows turns it off. A non-numeric total is blanked
                        // instead.
                        if (Integer.parseInt(totalJobsCount) > jobList.size()) {
                            isPageMore = true;
                        } else
                            isPageMore = false;
                    } catch (NumberFormatException e) {
                        totalJobsCount = "";
                    }
                } else if (isLoadingMore) {
                    // A non-success reply to a load-more stops paging; the rows already shown stay.
                    isLoadingMore = false;
                    isPageMore = false;
                    adapter.setLoaded();
                } else {
                    // A failed fresh search drops the rows, turns paging off, logs the server's
                    // message and shows the empty-state text.
                    jobList = new ArrayList<HashMap<String, String>>();
                    isPageMore = false;
                    String message = jObj.getString("message");
                    AppLog.LogE(TAG, message);
                    isLoadingMore = false;
                    showJobList(false);

                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call with true builds a new adapter over the current jobList; false hides the list
     * behind the empty-state text.
     */
    private void showJobList(boolean isShow) {
        if (isShow) {
            recyclerView.setVisibility(View.VISIBLE);
            textwhat.setVisibility(View.GONE);
            adapter = new JobFeedAdapterRecycler(context, jobList, recyclerView, false, true);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            textwhat.setVisibility(View.VISIBLE);
        }
    }
}
