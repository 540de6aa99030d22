/*
 * Runs a job search screen: it sends search requests built from shared static state, renders the
 * job rows in a RecyclerView, and lists recent searches when no query is active. loadJobs picks
 * one of several parameter sets (replay of the last request, seoId lookup, advanced search, a
 * refined or plain search, or a recent-search replay) and sends it through ApiHelper under the
 * identifier "longsearchIdentifier". onCompleteListener parses the reply into listValues and
 * refinementValues and pre-selects the matching options on the refinement screens, then calls
 * showResults, which draws the header, arms paging and prepends the search to the persisted recent
 * list. The flags isCallFunction, isAppending, isPageMore, AdvanceSearchActivity.isAdvance and
 * RefinementScreen.isRefine decide which branch runs, so callers set them before calling loadJobs.
 * The save-alert button leads through prepareJobAlert, showJobAlertDialog and saveJobAlert to a
 * "savejobalert/" request, whose reply is shown in a dialog.
 */
package com.gallevan.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.AdvanceSearchFeedAdapter;
import com.gallevan.adapter.JobFeedAdapterRecycler;
import com.gallevan.adapter.RecentSrachAdapter;
import com.gallevan.adapter.RefinementAdapter;
import com.gallevan.advance_search.AdvanceSearchActivity;
import com.gallevan.advance_search.EmployerScreenActivity;
import com.gallevan.advance_search.ExeperienceRangeActivity;
import com.gallevan.advance_search.GeographicLocationActivity;
import com.gallevan.advance_search.JobTypeActivity;
import com.gallevan.advance_search.LegalStaffActivity;
import com.gallevan.advance_search.PrectiseAreaActivity;
import com.gallevan.lawcrossing.Connection;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.ObjectSerializer;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.refinements.RefineFirmTypeScreen;
import com.gallevan.refinements.RefineJobTypeScreen;
import com.gallevan.refinements.RefineLocationScreen;
import com.gallevan.refinements.RefinePrectiseAeraLsScreen;
import com.gallevan.refinements.RefinePrectiseAeraScreen;
import com.gallevan.refinements.RefinementComapnyScreen;
import com.gallevan.refinements.RefinementExperienceScreen;
import com.gallevan.refinements.RefinementScreen;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: onReloadRequest for new dashboard searches, onCompleteListener for
 * both network replies, and the AlertDialogListener methods, of which only onPositiveClick does
 * anything. Most fields are public static, so each new instance overwrites values that other
 * screens and earlier instances read.
 */
public class JobFragment extends Fragment implements Job_DashBoardFragment.ReloadDataWithFiler, ResponseListener, AlertDialogHelper.AlertDialogListener {
    /**
     * Header line above the results, showing for example "keyword - where - N Jobs" or the
     * no-results message; onCreateView reassigns it, so it always points at the most recently
     * inflated view.
     */
    public static TextView textwhat;
    public static TextView header;
    private static final String TAG = JobFragment.class.getSimpleName();
    /**
     * Search category from the launching intent's "TYPE" or the bundle's "TAG_CATAGARY";
     * callAdvanceData turns on advanced mode only when it is non-empty.
     */
    public static String advance;
    /**
     * Rows of the current result list, one map per job keyed by TAG_CONTACTS, TAG_CITY, TAG_DATE
     * and the other TAG_* names. Each new search assigns a fresh list instead of clearing the old
     * one.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
    /**
     * Flat list of every refinement option in the last reply. The "Type" key of each map tells the
     * groups apart (JobType, ExperienceType, Practice Area Ls, Practice Area, Firm Type, Location,
     * Company) and "Check" holds "true" or "false".
     */
    public static ArrayList<HashMap<String, String>> refinementValues = new ArrayList<HashMap<String, String>>();
    /**
     * The comma-separated id strings echoed by the server, split into single ids; they are rebuilt
     * on each successful reply and used to pre-select refinement options.
     */
    public static ArrayList<String> arrJobid = new ArrayList<>();
    public static ArrayList<String> arrPracticeId = new ArrayList<>();
    public static ArrayList<String> arr_employer_type_ids = new ArrayList<>();
    /**
     * Holds the whole echoed where string as one entry, not split, so it matches only a location
     * option whose trimmed title is identical.
     */
    public static ArrayList<String> arr_region = new ArrayList<>();
    public static String strtxtusethesewords;
    public static TextView save_alert;
    public static String strcompany;
    /**
     * Snapshot of the dashboard's where text, taken in showResults.
     */
    public static String savelocation = "";
    /**
     * Location sent as locationstr_or_zip in advanced searches. onResume fills it from
     * GeographicLocationActivity.geowhere, falling back to AdvanceSearchActivity.strGeoLocation.
     */
    public static String locationstr_or_zip = "";
    public static String strGeoRadious;
    public static String strGeoLocation;
    public static String strmaxexeperience = "";
    public static String strGeoCountry;
    public static TextView go;
    /**
     * Employer ids from the intent or advanced-search state, stored into the recent-search entry
     * of an advanced search.
     */
    public static String advanceEmployerids = "";
    public static String advancejobid;
    public static String advanceprectiseareaIds;
    public static String strMin;
    public static String strMax;
    /**
     * Mirrors the "job_found_by_law_crossing" value carried by the intent.
     */
    public static String strJFound;
    /**
     * Comma-separated id lists echoed in the reply's "parameters". saveJobAlert prefers these over
     * the advanced-search values whenever they are non-empty.
     */
    public static String practice_area_ids = "";
    public static String advancelegalstaffIds;
    public static String employer_type_ids = "";
    public static String Withmoreoftheseword;
    public static String Withexactphrse;
    public static String Withnoneoftheseword;
    public static String Withtitleword;
    public static String Withor1;
    public static String Withor2;
    public static String count;
    public static String url;
    /**
     * The what, where and countryid that the server echoed for the last search, trimmed. They
     * decide the default sort label and refill the dashboard inputs after a plain search.
     */
    public static String seocountryid = "";
    public static String seowhat = "";
    public static String seowhere = "";
    public static String job_type_ids = "";
    /**
     * Two containers: one wraps the results with the save button, the other wraps the
     * recent-search list; the code shows only one of the two at a time.
     */
    public static LinearLayout linearsavedsearch, list_linear;
    /**
     * One-based page number sent as "pageno". Every new search resets it to 1 and each load-more
     * adds one.
     */
    private int pageNo = 1;
    public static String response = "";
    /**
     * Raw text of the last search reply; showResults renders nothing unless this parses as JSON.
     */
    public static String strResponse = "";
    /**
     * Server message kept for display. A save-alert reply without "message" shows whatever value
     * was stored before.
     */
    String alertMessage = "";
    public static String sessi = "";
    /**
     * Refinement ids copied from RefinementScreen in onResume and sent by the refined and recent
     * branches of loadJobs. refinecountryId is sent under the key "company_ids".
     */
    public static String jobid = "";
    public static String practiceId = "";
    public static String firmId = "";
    public static String refinecountryId = "";
    public static String locationId = "";
    public static RecentSrachAdapter recentSearchadapter;
    ConnectivityManager connectivityManager;
    Connection connection;
    View rootView;
    ImageView filterIcon;
    ListView recentListView;
    TextView filterCountLabel;
    TextView startingText;
    TextView clearRecentSearch;
    View companyDivider;
    /**
     * Entry being built for the recent-search list; showResults fills it and saveRecentSearch
     * stores it at the front.
     */
    HashMap<String, String> recentSearchMap;
    SharedPreferences recentPrefs;
    /**
     * Copy of the experience option that matches the echoed min/max bounds, or a custom entry
     * built when none matches.
     */
    public static HashMap<String, String> selExpMap = new HashMap<String, String>();
    public static String min_exp = "", max_exp = "", searchecExpStr = "";
    /**
     * Tells the load-more listener whether another page may be fetched. A successful parse sets it
     * true, then showResults compares the total count with the rows held.
     */
    public boolean isPageMore;
    TextView recentSearchText;
    /**
     * Keyword used by the alert: the fallback for with_all_these_words, and whether the dialog
     * must still ask for a name.
     */
    String keywordText = "";
    /**
     * Country sent as select_country in advanced searches and stored in advanced recent entries.
     * It comes from the "COUNTRYID" preference, the intent, or
     * AdvanceSearchActivity.strGeoCountryId, and is normalised to "" when null.
     */
    private String countryId = "";
    private PreferenceUtils prefUtils;
    public static String strRecentkeyword = "";
    public static String Recentwhere = "";
    /**
     * total_jobs_count as the server sent it. A failed search sets it to "0", and showResults
     * blanks it when it is not a number.
     */
    public static String jobcount = "";
    RefinementAdapter refinementAdapter;
    String strWhattext;
    String strWhereText;
    /**
     * Bundle from the last callRecentData; onResume reads its "key" and "place" again before
     * replaying.
     */
    private Bundle tReceiveData;
    /**
     * When true, loadJobs takes the recent-search branch and onResume replays that search.
     * showResults resets it to false after each render.
     */
    public static boolean isCallFunction = false;
    /**
     * Recent searches, newest first; the whole list is serialized into "Array" in the
     * "MyPrefsFile" preferences each time it changes.
     */
    public static ArrayList<HashMap<String, String>> recentkeyword = new ArrayList<HashMap<String, String>>();
    String recentSearchWhat = "";
    JobFeedAdapterRecycler jobFeedAdapter;

    /**
     * Number of refinement groups that currently hold a selection; one per group, not one per id.
     */
    int activeFilterCount = 0;
    /**
     * Dashboard title and city text captured in onResume while a refinement is applied. loadJobs
     * and the header use them in place of the dashboard keyword and where.
     */
    String refineWhat = "";
    String whereText;
    /**
     * Today's date in "yyyy / MM / dd " format, stamped into every row as TAG_CURRENT_DATE.
     */
    String currentDate = "";

    /**
     * True while a load-more page is on the way: the reply's rows go to the adapter instead of
     * replacing listValues, and showResults skips the header and the recent-search save.
     */
    boolean isAppending = false;


    /**
     * Host activity of the newest instance, set in onCreateView.
     */
    public static Activity mActivity;

    public JobFragment() {
        String TAG = new String("Search Result View Controller");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    RecyclerView recyclerView;
    /**
     * Parameters behind the current results: either the reply's "parameters" object or a recent
     * entry's "parameter" string parsed back. It supplies have_excludefirm, countryid and the id
     * lists for recent replays.
     */
    JSONObject recentParams;


    /**
     * Inflates the layout, binds views and preferences, then either starts a search or shows the
     * recent list. The whole body sits in one catch-all, so a failure part way through still
     * returns the view, possibly with some views unbound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            AppLog.LogE(TAG, "onCreateView()");
            rootView = inflater.inflate(R.layout.job_list_recycler,
                    container, false);

            // Mode 0 is MODE_PRIVATE; this is the same file where the clear button and
            // saveRecentSearch write the recent list under "Array".
            recentPrefs = getActivity().getSharedPreferences("MyPrefsFile", 0);
            mActivity = getActivity();
            filterCountLabel = (TextView) rootView.findViewById(R.id.crefine);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            textwhat = (TextView) rootView.findViewById(R.id.textwhat);
            textwhat.setTypeface(AppUtils.custom_font_MontserratMedium);
            filterIcon = (ImageView) rootView.findViewById(R.id.refine);
            linearsavedsearch = (LinearLayout) rootView.findViewById(R.id.linearsavedsearch);
            save_alert = (TextView) rootView.findViewById(R.id.createsavedsearch);
            save_alert.setTypeface(AppUtils.custom_font_MontserratRegular);
            startingText = (TextView) rootView.findViewById(R.id.startingtext);
            startingText.setTypeface(AppUtils.custom_font_MontserratMedium);
            companyDivider = rootView.findViewById(R.id.company_devider);
            companyDivider.setBackgroundColor(Color.parseColor("#d2d2d2"));

            // Built on the dashboard's activity, not on this fragment's host; later preference
            // reads for alerts and the seoId branch go through this instance.
            prefUtils = new PreferenceUtils(Job_DashBoardFragment.mActivity);


            // mLayoutManager only supplies the vertical orientation for the divider below; the
            // RecyclerView gets its own vertical LinearLayoutManager.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));


            // The user record is stored as JSON under "UserDetail". Gson returns null for a null
            // string, which is why loadJobs checks userDetails for null before reading its state.
            Type userDetailsType = new TypeToken<UserDetails>() {
            }.getType();
            String userDetail = prefUtils.getString("UserDetail");
            userDetails = new Gson().fromJson(userDetail, userDetailsType);
            // Chooses paymentBy "IN_APP" or "" in the advanced, refined and recent requests.
            isPurchased = prefUtils.getBoolean("PURCHASED_STATE");


            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            connection = new Connection();
            ((Gallevan) getActivity().getApplication())
                    .getDefaultTracker();
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);
            // Starts with the plain icon unless a refinement is active; updateFilterCount switches
            // to the selected icon once filters are counted.
            if (!RefinementScreen.isRefine) {
                filterIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_filter, null));
            }
            filterIcon.setOnClickListener(new View.OnClickListener() {

                // Opens the refinement screen. It clears advance and passes the echoed
                // have_excludefirm flag; if that key is missing, the JSONException is caught and
                // the screen opens without the extra.
                @Override
                public void onClick(View v) {
                    advance = "";

                    Intent intent = new Intent(getActivity(),
                            RefinementScreen.class);
                    try {
                        if (recentParams != null) {
                            intent.putExtra("have_excludefirm", recentParams.getString("have_excludefirm"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }

            });

            countryId = prefUtils.getString("COUNTRYID");
            if (strWhattext == null) {
                strWhattext = "";
            }
            if (strWhereText == null) {
                strWhereText = "";
            }
            if (countryId == null) {
                countryId = "";
            }
            // Picks a default sort label only when none is set: "Distance from me" whenever
            // seowhere is non-empty, otherwise "Most relevant jobs". For example, seowhat
            // "paralegal" with an empty seowhere gives "Most relevant jobs".
            if (!AppUtils.isValidString(RefinementScreen.isSelected)) {
                if (seowhat.equals("") && seowhere.equals("")) {
                    RefinementScreen.isSelected = "Most relevant jobs";
                } else if (!seowhat.equals("") && !seowhere.equals("")) {
                    RefinementScreen.isSelected = "Distance from me";
                } else if (!seowhere.equals("") && seowhat.equals("")) {
                    RefinementScreen.isSelected = "Distance from me";
                } else if (seowhere.equals("") && !seowhat.equals("")) {
                    RefinementScreen.isSelected = "Most relevant jobs";
                }


            }
            recentSearchText = (TextView) rootView.findViewById(R.id.text_recent_search);
            recentSearchText.setTypeface(AppUtils.custom_font_MontserratMedium);
            list_linear = (LinearLayout) rootView.findViewById(R.id.listview_linear);
            recentListView = (ListView) rootView.findViewById(R.id.list);
            clearRecentSearch = (TextView) rootView.findViewById(R.id.clear_recent_search);

            // Except when reopening from a recent search, copies the advanced-search fields from
            // the launching intent when it carries "TYPE". Without "TYPE", only advance,
            // strtxtusethesewords and advanceEmployerids are cleared.
            if (!Job_DashBoardFragment.isRecent) {
                if (getActivity().getIntent().getStringExtra("TYPE") != null) {
                    advance = getActivity().getIntent().getStringExtra("TYPE");

                    strtxtusethesewords = getActivity().getIntent().getStringExtra("WithKeyword");
                    Withmoreoftheseword = getActivity().getIntent().getStringExtra("Withmoreoftheseword");
                    Withexactphrse = getActivity().getIntent().getStringExtra("Withexactphrse");
                    Withnoneoftheseword = getActivity().getIntent().getStringExtra("Withnoneoftheseword");
                    Withtitleword = getActivity().getIntent().getStringExtra("Withtitleword");
                    Withor1 = getActivity().getIntent().getStringExtra("Withor1");
                    Withor2 = getActivity().getIntent().getStringExtra("Withor2");
                    strcompany = getActivity().getIntent().getStringExtra("strcompany");
                    advanceEmployerids = getActivity().getIntent().getStringExtra("advanceEmployerids");
                    advancejobid = getActivity().getIntent().getStringExtra("advancejobid");
                    advanceprectiseareaIds = getActivity().getIntent().getStringExtra("advanceprectiseareaIds");
                    advancelegalstaffIds = getActivity().getIntent().getStringExtra("advancelegalstaffIds");
                    countryId = getActivity().getIntent().getStringExtra("strGeoCountryId");
                    strGeoLocation = getActivity().getIntent().getStringExtra("strGeoLocation");
                    strGeoRadious = getActivity().getIntent().getStringExtra("strGeoRadious");
                    // The intent's "strMax" goes to strMin and its "strMin" to strMax; showResults
                    // writes them back under the crossed keys too, so a stored entry reads back
                    // into the same fields.
                    strMin = getActivity().getIntent().getStringExtra("strMax");// swap
                    strMax = getActivity().getIntent().getStringExtra("strMin");// swap
                    strJFound = getActivity().getIntent().getStringExtra("strJFound");
                } else {
                    advance = "";
                    strtxtusethesewords = "";

                    advanceEmployerids = "";
                }
            }

            clearRecentSearch.setOnClickListener(new View.OnClickListener() {

                // Empties the shared list, persists the empty list, clears the dashboard keyword
                // and where, and shows the no-searches message in place of the list.
                @Override
                public void onClick(View arg0) {
                    SharedPreferences.Editor editor = recentPrefs.edit();
                    try {
                        recentkeyword.clear();
                        editor.putString("Array", ObjectSerializer.serialize(recentkeyword));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    editor.commit();
                    clearRecentSearch.setVisibility(View.GONE);
                    Job_DashBoardFragment.keyword = "";
                    Job_DashBoardFragment.where = "";
                    recentListView.setVisibility(View.GONE);
                    startingText.setVisibility(View.VISIBLE);
                    startingText.setText("It looks like you havent done any job searches yet. Start a search and get closer to finding your dream job!");
                }

            });


            // Startup content when not reopening a recent search. A dashboard keyword starts a
            // search at once; with no keyword and no seoId the recent list shows; otherwise the
            // seoId search runs. Without a network only a dialog is shown.
            if (Job_DashBoardFragment.isRecent == false) {
                if (connection.isNetworkAvailable(connectivityManager)) {
                    if (AppUtils.isValidString(Job_DashBoardFragment.keyword)) {
                        startingText.setVisibility(View.GONE);
                        list_linear.setVisibility(View.GONE);
                        loadJobs();
                    } else if (!AppUtils.isValidString(Job_DashBoardFragment.seoId)) {
                        recentSearchadapter = new RecentSrachAdapter(getActivity(),
                                getActivity().getApplicationContext(), recentkeyword, "Job_Fragment",
                                recentkeyword.size());
                        recentListView.setAdapter(recentSearchadapter);
                        recentSearchadapter.notifyDataSetChanged();
                        list_linear.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        // A non-empty history shows the list with its clear button; an empty one
                        // hides both and shows the prompt text.
                        if (recentkeyword.size() > 0) {
                            list_linear.setVisibility(View.VISIBLE);
                            startingText.setVisibility(View.GONE);
                            clearRecentSearch.setVisibility(View.VISIBLE);
                        } else {
                            clearRecentSearch.setVisibility(View.GONE);
                            recentSearchText.setVisibility(View.GONE);
                            startingText.setVisibility(View.VISIBLE);
                            startingText.setText("It looks like you haven't done any job searches yet. Start a search and get closer to finding your dream job!");
                        }
                    } else {
                        loadJobs();
                    }
                } else {
                    connection.showDialog(getActivity(), "Internet connection not available");

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Starts a fresh advanced search from a bundle. Paging is reset, the bundle's values are
     * copied into the static fields of the advanced-search screens that loadJobs reads, and page 1
     * is requested. Here "strMax" and "strMin" map straight across, unlike the crossed intent
     * reading in onCreateView.
     */
    public void callAdvanceData(Bundle bundle, boolean saveAlert) {
        isCallFunction = false;
        isAppending = false;
        // isPageMore starts false and becomes true only when the reply parses, so load-more cannot
        // fire before the first page arrives.
        isPageMore = false;
        pageNo = 1;
        listValues = new ArrayList<>();
        advance = bundle.getString("TAG_CATAGARY");
        AdvanceSearchActivity.strWithAll = bundle.getString("WithKeyword");
        AdvanceSearchActivity.strtxtuseormoreofthesewords = bundle.getString("Withmoreoftheseword");
        AdvanceSearchActivity.strExcet = bundle.getString("Withexactphrse");
        AdvanceSearchActivity.strNone = bundle.getString("Withnoneoftheseword");
        AdvanceSearchActivity.strTitle = bundle.getString("Withtitleword");
        AdvanceSearchActivity.strOne = bundle.getString("Withor1");
        AdvanceSearchActivity.strTwo = bundle.getString("Withor2");
        AdvanceSearchActivity.strcompany = bundle.getString("strcompany");
        AdvanceSearchActivity.employerId = bundle.getString("advanceEmployerids");
        AdvanceSearchActivity.advancejobid = bundle.getString("advancejobid");
        AdvanceSearchActivity.advanceprectiseareaIds = bundle.getString("advanceprectiseareaIds");
        AdvanceSearchActivity.legalstaffids = bundle.getString("legalstaffids");
        GeographicLocationActivity.geowhere = bundle.getString("locationstr_or_zip");
        AdvanceSearchActivity.strGeoCountryId = bundle.getString("strGeoCountryId");
        AdvanceSearchActivity.strGeoCountry = bundle.getString("strGeoLocation");
        AdvanceSearchActivity.strGeoRadious = bundle.getString("strGeoRadious");
        AdvanceSearchActivity.strExeperienceMax = bundle.getString("strMax");
        AdvanceSearchActivity.strExeperienceMin = bundle.getString("strMin");
        AdvanceSearchActivity.strExeperienceJonLc = bundle.getString("strJFound");
        ExeperienceRangeActivity.strJFound = bundle.getString("strJFound");

        // A non-empty category makes loadJobs use the advanced endpoint and keeps it off the
        // recent-search branch.
        if (!advance.equals("")) {
            AdvanceSearchActivity.isAdvance = true;
            isCallFunction = false;
        }


        // Lets the next showResults wire the save-alert button once.
        showSaveAlert = saveAlert;

        loadJobs();


    }

    /**
     * Replays a stored recent search. isCallFunction true selects the recent branch of loadJobs,
     * unless the entry carries a non-empty "parameter". In that case the flag is cleared and
     * isRecentSearch makes the refined branch send the stored ids from recentParams instead.
     */
    public void callRecentData(Bundle bundle) {
        try {
            isCallFunction = true;
            tReceiveData = bundle;
            isAppending = false;
            // Unlike callAdvanceData, paging is allowed from the start here.
            isPageMore = true;
            pageNo = 1;
            listValues = new ArrayList<>();
            if (bundle != null) {
                Job_DashBoardFragment.keyword = bundle.getString("WithKeyword");
                Job_DashBoardFragment.where = bundle.getString("place");
                if (bundle.containsKey("sortBy")) {
                    RefinementScreen.stringsortby = bundle.getString("sortBy");
                }
                if (bundle.containsKey("parameter") && AppUtils.isValidString(bundle.getString("parameter"))) {
                    isCallFunction = false;
                    Job_DashBoardFragment.isRecentSearch = true;
                    // If the stored parameter text is not valid JSON, the catch below skips the
                    // remaining keys but the search is still sent.
                    recentParams = new JSONObject(bundle.getString("parameter"));
                }
                if (bundle.containsKey("EXCLUDE_TYPE")) {
                    RefinementScreen.selExcludeType = bundle.getString("EXCLUDE_TYPE");
                }
                if (bundle.containsKey("strJFound")) {
                    ExeperienceRangeActivity.strJFound = bundle.getString("strJFound");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showSaveAlert = true;
        loadJobs();

    }

    // Counts the active refinements and updates the filter badge and icon.
    private void updateFilterCount() {
        // Each group adds at most one however many ids it holds, so the badge runs from 0 to 8;
        // for example, two job types and a strJFound value show "(2)".
        try {
            activeFilterCount = 0;
            if (RefineJobTypeScreen.jobIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefinePrectiseAeraScreen.advanceprectiseareaIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefinePrectiseAeraLsScreen.precticeLsIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefineLocationScreen.locationIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefineFirmTypeScreen.firmsIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefinementComapnyScreen.rfinecomIds.size() > 0) {
                activeFilterCount++;
            }
            if (RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() > 0) {
                activeFilterCount++;
            }
            if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
                activeFilterCount++;
            }
            if (activeFilterCount > 0) {
                filterCountLabel.setVisibility(View.VISIBLE);
                filterCountLabel.setText("(" + activeFilterCount + ")");
                filterIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_filter_select, null));
            } else {
                filterCountLabel.setVisibility(View.GONE);
                filterIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_filter, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out which alert details are already known, then opens or skips the dialog. If
     * prefUtils is still null, it retries once after 1500 ms on the current thread's Handler;
     * isHandlerRun is never reset, so at most one retry is ever scheduled per instance.
     */
    private void prepareJobAlert() {
        try {
            if (prefUtils == null && !isHandlerRun) {
                isHandlerRun = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.LogD("Handler", "Running Handler");
                        prefUtils = new PreferenceUtils(getActivity());
                        prepareJobAlert();
                    }
                }, 1500);


            } else {
                boolean isAlerEmail = false, isAlertName = false;
                // The email is known only when the "useronKey" preference is exactly "on"; it is
                // then read from "USER_EMAIL".
                if (prefUtils.getString("useronKey").equals("on")) {
                    alertEmail = prefUtils.getString("USER_EMAIL");
                    isAlerEmail = true;
                }
                // A non-empty keyword counts as a name, so the dialog does not ask for one.
                if (AppUtils.isValidString(keywordText)) {
                    isAlertName = true;
                }
                showJobAlertDialog(isAlerEmail, isAlertName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String alertName = "", alertEmail = "";

    /**
     * With both email and name known, saves at once with no dialog. Otherwise it shows a dialog
     * whose fields match what is missing: only the name, only the email, or both.
     */
    private void showJobAlertDialog(boolean isAlerEmail, boolean isAlertName) {

        if (isAlertName && isAlerEmail) {
            saveJobAlert(false);
        } else {

            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.save_jobalert);
            TextView textDialog = (TextView) dialog.findViewById(R.id.textDialog);
            TextView title_subtext = (TextView) dialog.findViewById(R.id.txtSubTitle);
            final EditText alert_name = (EditText) dialog.findViewById(R.id.edit_alertName);
            final EditText edit_email = (EditText) dialog.findViewById(R.id.edit_email_pop);
            textDialog.setText("LAW CROSSING");
            dialog.show();

            final Button okButton = (Button) dialog.findViewById(R.id.okButton);
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);

            if (isAlerEmail && !isAlertName) {
                title_subtext
                        .setText("Enter job alert name");
                edit_email.setVisibility(View.GONE);
                alert_name.setVisibility(View.VISIBLE);
            } else if (isAlertName && !isAlerEmail) {
                edit_email.setVisibility(View.VISIBLE);
                alert_name.setVisibility(View.GONE);
                title_subtext
                        .setText("Enter Email ");
                // In the email-only case OK is enabled here, because the name watcher that toggles
                // it never fires while the name field is hidden.
                okButton.setEnabled(true);

            } else if (!isAlerEmail && !isAlertName) {
                title_subtext
                        .setText("Enter job alert &amp; email ");
                edit_email.setVisibility(View.VISIBLE);
                alert_name.setVisibility(View.VISIBLE);
            }

            // While the name field is in use, OK is enabled only while it holds at least one
            // character.
            alert_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isAlerEmail) {
                        String error = validateAlertEmail(isAlerEmail, edit_email);
                        if (error != null) {
                            Constants.showAlertDialog(getActivity(), error, false);
                            return;
                        } else {
                            alertEmail = edit_email.getText().toString();
                            if (isAlertName) {
                                saveJobAlert(false);
                            }
                            dialog.dismiss();
                        }
                    }
                    if (!isAlertName) {
                        if (AppUtils.isValidString(alert_name.getText().toString())) {
                            alertName = alert_name.getText().toString();
                            // true marks the name as typed in the dialog, so saveJobAlert sends it
                            // as job_alert_name.
                            saveJobAlert(true);
                            dialog.dismiss();
                        }

                    }

                }

            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }

            });

        }

    }

    /**
     * Set by each new search and consumed by showResults, so the save button is rewired only once
     * per search.
     */
    private boolean showSaveAlert;
    private boolean isHandlerRun;
    private boolean isPurchased;


    /**
     * Renders the parsed reply. It snapshots the keyword for alerts, updates the badge, arms the
     * save button, and records fresh searches in the recent list. It then shows either the
     * no-results text or a new adapter with a paging listener, and recomputes isPageMore. If
     * strResponse is not valid JSON, it only clears isCallFunction.
     */
    private void showResults() {

        if (AppUtils.isJSONValid(strResponse)) {
            if (companyDivider != null) {
                companyDivider.setVisibility(View.VISIBLE);
            }

            keywordText = Job_DashBoardFragment.keyword;
            savelocation = Job_DashBoardFragment.where;
            updateFilterCount();
            // The save button stays invisible when both keyword and where are empty. On a click,
            // keywordText is read again from the dashboard title so an edited title names the
            // alert.
            if (showSaveAlert) {
                showSaveAlert = false;
                if ((Job_DashBoardFragment.keyword
                        .equals("") && Job_DashBoardFragment.where
                        .equals(""))) {
                    save_alert.setVisibility(View.INVISIBLE);
                } else {
                    save_alert.setVisibility(View.VISIBLE);
                    save_alert
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    keywordText = Job_DashBoardFragment.bookTitle.getText().toString();
                                    prepareJobAlert();
                                }
                            });
                }
            }
            // Once results show, later onCreateView calls read intent extras and start loading
            // again.
            Job_DashBoardFragment.isRecent = false;
            linearsavedsearch.setVisibility(View.VISIBLE);
            textwhat.setVisibility(View.VISIBLE);
            startingText.setVisibility(View.GONE);
            list_linear.setVisibility(View.GONE);
            // Only a fresh page 1 is recorded; appended pages never touch the recent list.
            if (!isAppending) {
                // An advanced search is stored with every advanced field, the crossed
                // strMin/strMax, and TAG_CATAGARY "advance". When strContent is empty the
                // dashboard keyword stands in for it, and isAdvance is cleared afterwards so the
                // next load leaves the advanced branch.
                if (AdvanceSearchActivity.isAdvance) {
                    recentSearchMap = new HashMap<String, String>();

                    recentSearchWhat = "";
                    recentSearchWhat = recentSearchWhat.replace("\n", "-");
                    if (!AppUtils.isValidString(AdvanceSearchActivity.strContent)) {
                        AdvanceSearchActivity.strContent = Job_DashBoardFragment.keyword;
                    }
                    if (AdvanceSearchActivity.strContent != null && !AdvanceSearchActivity.strContent.equals("")) {
                        if (recentSearchWhat.equals("")) {
                            recentSearchWhat = AdvanceSearchActivity.strContent;
                        } else
                            recentSearchWhat = recentSearchWhat + " - " + AdvanceSearchActivity.strContent;
                    }

                    // Line breaks in the summary become " - ", so the list row stays on one line.
                    recentSearchWhat = recentSearchWhat.replaceAll("\n", " - ");
                    recentSearchMap.put("Type1", AdvanceSearchActivity.strAdvanceType1);
                    recentSearchMap.put("Type2", AdvanceSearchActivity.strAdvanceType2);
                    recentSearchMap.put("Type3", AdvanceSearchActivity.strAdvanceType3);
                    recentSearchMap.put("Type4", AdvanceSearchActivity.strAdvanceType4);

                    recentSearchMap.put("WithKeyword", AdvanceSearchActivity.strContent);
                    recentSearchMap.put("Withmoreoftheseword", Withmoreoftheseword);
                    recentSearchMap.put("Withexactphrse", Withexactphrse);
                    recentSearchMap.put("Withnoneoftheseword", Withnoneoftheseword);
                    recentSearchMap.put("Withtitleword", Withtitleword);
                    recentSearchMap.put("Withor1", Withor1);
                    recentSearchMap.put("Withor2", Withor2);
                    recentSearchMap.put("strcompany", strcompany);
                    recentSearchMap.put("advanceEmployerids", advanceEmployerids);
                    recentSearchMap.put("advancejobid", advancejobid);
                    recentSearchMap.put("advanceprectiseareaIds", advanceprectiseareaIds);
                    recentSearchMap.put("legalstaffids", advancelegalstaffIds);
                    recentSearchMap.put("locationstr_or_zip", locationstr_or_zip);
                    recentSearchMap.put("strGeoCountryId", countryId);
                    recentSearchMap.put("strGeoLocation", strGeoLocation);
                    recentSearchMap.put("strGeoRadious", strGeoRadious);
                    recentSearchMap.put("strMax", strMin);// swap
                    recentSearchMap.put("strMin", strMax);// swap


                    recentSearchMap.put("Recent Search What", recentSearchWhat);
                    recentSearchMap.put("Recent Search where",
                            Job_DashBoardFragment.where);
                    recentSearchMap.put("Recent Search job count", jobcount);
                    recentSearchMap.put("TAG_CATAGARY", "advance");


                    saveRecentSearch();
                    AdvanceSearchActivity.isAdvance = false;
                } else if (AppUtils.isValidString(Job_DashBoardFragment.keyword) || AppUtils.isValidString(Job_DashBoardFragment.where)) {

                    recentSearchWhat = "";

                    recentSearchWhat = recentSearchWhat.replace("\n", "-");
                    if (Job_DashBoardFragment.keyword != null && !Job_DashBoardFragment.keyword.equals("")) {
                        if (recentSearchWhat.equals("")) {
                            recentSearchWhat = Job_DashBoardFragment.keyword;
                        } else
                            recentSearchWhat = recentSearchWhat + " - " + Job_DashBoardFragment.keyword;
                    }
                    recentSearchMap = new HashMap<String, String>();
                    recentSearchMap.put("Recent Search What", recentSearchWhat);
                    recentSearchMap.put("Recent Search where",
                            Job_DashBoardFragment.where);
                    recentSearchMap.put("WithKeyword",
                            Job_DashBoardFragment.keyword);
                    recentSearchMap.put("advancejobid",
                            job_type_ids);
                    recentSearchMap.put("advanceprectiseareaIds", RefinementScreen.advanceprectiseareaIds);
                    recentSearchMap.put("legalstaffids", RefinementScreen.prectiseLsId);

                    if (recentParams != null && recentParams instanceof JSONObject) {
                        recentSearchMap.put("parameter", recentParams.toString());
                    }
                    recentSearchMap.put("Recent Search job count", jobcount);
                    recentSearchMap.put("TAG_CATAGARY", "normal");
                    if (AppUtils.isValidString(RefinementScreen.stringsortby)) {
                        recentSearchMap.put("sortBy", RefinementScreen.stringsortby);
                    }
                    recentSearchMap.put("EXCLUDE_TYPE", RefinementScreen.selExcludeType);

                    saveRecentSearch();

                }

            }

            // resultFound holds the server's result string; only the exact value "No" takes the
            // no-results path, and any other value renders the list.
            if (resultFound.equals("No")) {
                // An empty extra page just ends append mode and leaves the rows already shown.
                if (isAppending) {
                    isAppending = false;
                } else {
                    textwhat.setVisibility(View.VISIBLE);
                    textwhat.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    textwhat.setTypeface(AppUtils.custom_font_MontserratMedium);
                    recyclerView.setVisibility(View.GONE);
                    linearsavedsearch.setVisibility(View.GONE);
                    if (textwhat.isCursorVisible()) {
                        textwhat.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    }

                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                }
            } else {
                refinementAdapter = new RefinementAdapter(getActivity(), getActivity()
                        .getApplicationContext(), refinementValues, RefinementAdapter.jobId,
                        "Job Type");
                refinementAdapter.notifyDataSetChanged();
                // Appended rows were already handed to the adapter in onCompleteListener, so here
                // the adapter is only marked loaded and refreshed.
                if (isAppending) {
                    isAppending = true;
                    jobFeedAdapter.setLoaded();
                    jobFeedAdapter.notifyDataSetChanged();
                } else {


                    // While a refinement is applied, the header is built from the refineWhat and
                    // whereText captured in onResume. Example: "paralegal", "Boston" and jobcount
                    // "42" give "paralegal - Boston - 42  Jobs", with two spaces before Jobs.
                    if (RefinementScreen.isRefine == true) {
                        if (!refineWhat.equals("") && whereText.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(refineWhat + " - "
                                    + jobcount + " Jobs");
                        } else if (refineWhat.equals("") && !whereText.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(whereText + " - "
                                    + jobcount + " Jobs");
                        } else if (refineWhat.equals("") && whereText.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(jobcount + " Jobs");
                        } else if (!refineWhat.equals("") && !whereText.equals("")) {
                            textwhat.setText(refineWhat + " - "
                                    + whereText + " - " + jobcount
                                    + "  Jobs");
                        } else if (!refineWhat.equals("")) {

                            textwhat.setText(refineWhat
                                    + "Jobs");
                        }
                    } else {
                        if (!Job_DashBoardFragment.keyword.equals("") && Job_DashBoardFragment.where.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(Job_DashBoardFragment.keyword + " - "
                                    + jobcount + " Jobs");
                        } else if (Job_DashBoardFragment.keyword.equals("") && !Job_DashBoardFragment.where.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(Job_DashBoardFragment.where + " - "
                                    + jobcount + " Jobs");
                        } else if (Job_DashBoardFragment.keyword.equals("") && Job_DashBoardFragment.where.equals("")) {
                            textwhat.setVisibility(View.VISIBLE);
                            textwhat.setText(jobcount + " Jobs");
                        } else if (!Job_DashBoardFragment.keyword.equals("") && !Job_DashBoardFragment.where.equals("")) {
                            textwhat.setText(Job_DashBoardFragment.keyword + " - "
                                    + Job_DashBoardFragment.where + " - " + jobcount
                                    + "  Jobs");
                        } else if (!Job_DashBoardFragment.keyword.equals("")) {

                            textwhat.setText(Job_DashBoardFragment.keyword
                                    + "Jobs");
                        }

                        // After a plain search the dashboard inputs are replaced by the server's
                        // echoed what and where; an empty echo clears the field.
                        if (seowhat.equals("")) {
                            Job_DashBoardFragment.bookTitle.setText("");
                        } else {
                            Job_DashBoardFragment.keyword = seowhat;
                            Job_DashBoardFragment.bookTitle.setText(seowhat);
                        }

                        if (seowhere.equals("")) {
                            Job_DashBoardFragment.city.getText().clear();
                        } else {
                            Job_DashBoardFragment.where = seowhere;
                            Job_DashBoardFragment.city.setText(seowhere);
                        }
                    }
                    recentListView.setVisibility(View.GONE);

                    recyclerView.setVisibility(View.VISIBLE);

                    // Each new search gets a new adapter over the current listValues, which drops
                    // any listener set on the previous adapter.
                    jobFeedAdapter = new JobFeedAdapterRecycler(getContext(), listValues, recyclerView);

                    recyclerView.setAdapter(jobFeedAdapter);
                    jobFeedAdapter.notifyDataSetChanged();

                    // Ten is the page size every request asks for, so a first page with fewer than
                    // 10 rows never gets a load-more listener.
                    if (listValues.size() >= 10) {
                        jobFeedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // pageNo goes up before loadJobs so the request asks for the next
                                // page, for example 1 then 2; isAppending sends its rows to the
                                // adapter.
                                if(isPageMore){
                                    isAppending = true;
                                    ++pageNo;

                                    loadJobs();
                                    jobFeedAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
                try {

                    // More pages remain while the total exceeds the rows held: jobcount "42" with
                    // 10 rows gives true. A non-numeric count is blanked and isPageMore keeps the
                    // true set during parsing.
                    if (Integer.parseInt(jobcount) > listValues.size()) {
                        isPageMore = true;
                    } else {
                        isPageMore = false;
                    }
                } catch (NumberFormatException e) {
                    jobcount = "";
                }
            }
        }
        // Clearing the flag here keeps onResume from replaying the recent search again.
        if (isCallFunction) {
            isCallFunction = false;
        }
    }

    /**
     * Builds the "savejobalert/" request from the advanced-search statics and the ids echoed by
     * the last search, preferring echoed ids whenever they are non-empty. The radius defaults to
     * "25". Experience comes from strMin/strMax when both are set, otherwise from the first
     * selected experience option.
     */
    private void saveJobAlert(boolean isEdited) {
        try {
            AppLog.LogD(TAG, "callSaveJobAlertApi():" + keywordText);
            JSONObject parameters = new JSONObject();

            parameters.put("email", alertEmail);
            // Advanced "all words" text wins; otherwise the snapshot keyword is sent, so a plain
            // search still produces a keyword alert.
            parameters.put("with_all_these_words", AppUtils.isValidString(AdvanceSearchActivity.strWithAll) ? AdvanceSearchActivity.strWithAll : keywordText);
            parameters.put("with_the_exact_phrase", AdvanceSearchActivity.strExcet);
            parameters.put("with_at_least_one_of_these_phrase_one", AdvanceSearchActivity.strOne);
            parameters.put("with_at_least_one_of_these_phrase_two", AdvanceSearchActivity.strTwo);
            parameters.put("with_at_least_one_of_these_phrase_three", AdvanceSearchActivity.strThree);
            parameters.put("with_none_of_these_words", AdvanceSearchActivity.strNone);
            parameters.put("with_this_words_in_title", AdvanceSearchActivity.strTitle);
            parameters.put("company_search", AdvanceSearchActivity.strcompany);

            parameters.put("job_type_ids", AppUtils.isValidString(job_type_ids) ? job_type_ids : AdvanceSearchActivity.advancejobid);
            parameters.put("show_recruiter_jobs", "");
            parameters.put("show_refreshed_jobs", "");

            parameters.put("employer_type_ids", AppUtils.isValidString(employer_type_ids) ? employer_type_ids : AdvanceSearchActivity.employerId);
            parameters.put("practice_area_ids", AppUtils.isValidString(practice_area_ids) ? practice_area_ids : AdvanceSearchActivity.advanceprectiseareaIds);
            // The advanced location wins; otherwise the where string echoed by the server is sent.
            parameters.put("locationstr_or_zip", AppUtils.isValidString(GeographicLocationActivity.geowhere) ? GeographicLocationActivity.geowhere : seowhere);
            parameters.put("radius", AppUtils.isValidString(strGeoRadious) ? strGeoRadious : "25");

            parameters.put("select_country", countryId);

            // strMin and strMax hold the crossed intent values, so min_exp takes what the intent
            // stored as "strMax".
            if (AppUtils.isValidString(strMin) && AppUtils.isValidString(strMax)) {
                parameters.put("min_exp", strMin);
                parameters.put("max_exp", strMax);
            } else if (RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() > 0) {
                if (RefinementExperienceScreen.expIds.get(0).containsKey("minyearexp")) {
                    parameters.put("min_exp", RefinementExperienceScreen.expIds.get(0).get("minyearexp"));
                }
                if (RefinementExperienceScreen.expIds.get(0).containsKey("maxyearexp")) {
                    parameters.put("max_exp", RefinementExperienceScreen.expIds.get(0).get("maxyearexp"));
                }
            }

            if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
                parameters.put("job_found_by_law_crossing", ExeperienceRangeActivity.strJFound);
            }
            parameters.put("multi_locations_region_ids", "");
            // A name typed in the dialog names the alert; the search's keywords stay.
            if (isEdited) {
                parameters.put("job_alert_name", alertName);
            }
            // Cleared after use, so a later alert saved without the dialog sends no old name.
            alertName = "";

            parameters.put("job_alert_email_me", "Y");
            parameters.put("jaid", "");

            ApiHelper apiHelper = new ApiHelper();
            // The reply comes back to onCompleteListener under the identifier "savejobalert/".
            apiHelper.callApi(getActivity(), "savejobalert/", "savejobalert/", parameters, this, true, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the email is already known or the trimmed entry is a valid address;
     * otherwise it returns the message to show. An empty or blank entry gets the "enter" message
     * before any format check.
     */
    private String validateAlertEmail(boolean isAlerEmail, EditText edit_email) {

        String error = null;

        if (!isAlerEmail) {
            String email = edit_email.getText().toString().trim();
            if (!AppUtils.isValidString(email)) {
                error = "Please enter email address";
            } else if (!AppUtils.isValidEmail(email)) {
                error = "Please enter valid email address";
            }
        }

        return error;
    }


    /**
     * Maps the server's sortby to the label RefinementScreen shows, ignoring case: created_dt
     * gives the recent label, distance the distance label, and anything else, relevance included,
     * the relevant label. onResume maps the labels back to sortby values.
     */
    private void setSortLabel(String sortby) {
        if (sortby.equalsIgnoreCase("created_dt")) {
            RefinementScreen.isSelected = "Most recent jobs";
        } else if (sortby.equalsIgnoreCase("distance")) {
            RefinementScreen.isSelected = "Distance from me";
        } else {
            RefinementScreen.isSelected = "Most relevant jobs";
        }
    }

    /**
     * Puts recentSearchMap at the front of recentkeyword, removing entries for the same search,
     * then rebinds the list view and persists the list under "Array". Blank defaults for keyword
     * and where and the echoed country "id" are filled inside the loop, so with an empty history
     * the first entry is stored without them.
     */
    private void saveRecentSearch() {
        try {
            if (recentkeyword != null) {
                for (int i = 0; i < recentkeyword.size(); i++) {
                    if (!recentSearchMap.containsKey("WithKeyword") || !AppUtils.isValidString(recentSearchMap.get("WithKeyword"))) {
                        recentSearchMap.put("WithKeyword", "");
                    }
                    if (!recentSearchMap.containsKey("Recent Search where") || !AppUtils.isValidString(recentSearchMap.get("Recent Search where"))) {
                        recentSearchMap.put("Recent Search where", "");
                    }
                    try {
                        // The entry keeps the country id echoed by the last search response, once one came.
                        if (recentParams != null) recentSearchMap.put("id", recentParams.getString("countryid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    boolean bshouldremove = false;
                    // Two searches are the same when both keyword and where match ignoring case;
                    // for example "Paralegal"/"boston" replaces "paralegal"/"Boston".
                    if (recentkeyword.get(i).containsKey("WithKeyword") && recentkeyword.get(i).containsKey("Recent Search where")
                            && recentkeyword.get(i).get("WithKeyword").equalsIgnoreCase(recentSearchMap.get("WithKeyword"))
                            && recentkeyword.get(i).get("Recent Search where").equalsIgnoreCase(recentSearchMap.get("Recent Search where"))) {
                        bshouldremove = true;
                    }

                    if (bshouldremove) {
                        recentkeyword.remove(i);
                    }

                }
                // "keyword" is added only for a non-empty keyword, while "strJFound" is always
                // written, even when null.
                if (AppUtils.isValidString(Job_DashBoardFragment.keyword)) {
                    recentSearchMap.put("keyword", Job_DashBoardFragment.keyword);
                }
                recentSearchMap.put("strJFound", ExeperienceRangeActivity.strJFound);
                recentkeyword.add(0, recentSearchMap);
                recentSearchadapter = new RecentSrachAdapter(getActivity(), getActivity()
                        .getApplicationContext(), recentkeyword, "Job_Fragment", recentkeyword.size());

                recentListView.setAdapter(recentSearchadapter);
                recentSearchadapter.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(recentListView);

                SharedPreferences.Editor editor = recentPrefs.edit();
                // The whole list is serialized to one string, and commit writes it synchronously
                // before the method returns.
                editor.putString("Array", ObjectSerializer.serialize(recentkeyword));
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both replies by identifier. A search reply is parsed fully and then rendered; a
     * save-alert reply shows its message.
     */
    @Override
    public void onCompleteListener(String result, Object responseObj, String identifier) {
        if (identifier.equalsIgnoreCase("longsearchIdentifier")) {
            try {

                // The raw text and result are stored first; showResults runs only if the whole
                // parse finishes, and any missing key throws and ends in the catch blocks with
                // nothing rendered.
                strResponse = responseObj.toString();
                resultFound = result;
                if (AppUtils.isJSONValid(responseObj.toString())) {
                    JSONObject jsonObject = new JSONObject(responseObj.toString());
                    // "yes" or "ok", in any case, counts as success.
                    if (result.equalsIgnoreCase("yes") || result.equalsIgnoreCase("ok")) {
                        jobcount = jsonObject.getString("total_jobs_count");
                        arrJobid = new ArrayList<String>();
                        arrPracticeId = new ArrayList<String>();
                        arr_employer_type_ids = new ArrayList<String>();
                        arr_region = new ArrayList<String>();
                        // The echoed parameters replace recentParams, so the filter button, recent
                        // entries and alert all use what the server applied.
                        recentParams = jsonObject.getJSONObject("parameters");
                        practice_area_ids = recentParams.getString("practice_area_ids");
                        job_type_ids = recentParams.getString("job_type_ids");

                        employer_type_ids = recentParams.getString("employer_type_ids");
                        seowhat = recentParams.getString("what").trim();
                        seowhere = recentParams.getString("where").trim();
                        // The same value goes to both screens' static fields so the badge count
                        // and the alert agree.
                        ExeperienceRangeActivity.strJFound = recentParams.getString("job_found_by_law_crossing");
                        AdvanceSearchActivity.strExeperienceJonLc = recentParams.getString("job_found_by_law_crossing");

                        seocountryid = recentParams.getString("countryid");
                        min_exp = recentParams.getString("min_exp");
                        max_exp = recentParams.getString("max_exp");

                        if (jsonObject.has("sortby")) {
                            setSortLabel(jsonObject.getString("sortby"));
                        }


                        // The dashboard keyword and where now hold the server's trimmed values,
                        // which the header and the recent entry use.
                        Job_DashBoardFragment.keyword = seowhat;
                        Job_DashBoardFragment.where = seowhere;

                        // "yes" in without_exclude_firm, ignoring case, selects the
                        // without-excluded label; any other value selects the with-excluded label.
                        RefinementScreen.selExcludeType = recentParams.getString("without_exclude_firm").equalsIgnoreCase("yes") ? "Search without excluded firms" : "Search with excluded firms";
                        if (!AppUtils.isValidString(Job_DashBoardFragment.where)) {
                            Job_DashBoardFragment.city.setText("");
                        }

                        // Each refinement screen gets fresh empty selections, which the loops
                        // below refill only with options from this reply whose ids were echoed
                        // back.
                        RefinePrectiseAeraLsScreen.precticeLsIds = new ArrayList<HashMap<String, String>>();
                        RefinePrectiseAeraLsScreen.praLsIds = new ArrayList<>();
                        RefinePrectiseAeraScreen.advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
                        RefinePrectiseAeraScreen.advanceId = new ArrayList<>();
                        RefineJobTypeScreen.jobIds = new ArrayList<HashMap<String, String>>();
                        RefineFirmTypeScreen.firmsIds = new ArrayList<HashMap<String, String>>();
                        RefineLocationScreen.locationIds = new ArrayList<HashMap<String, String>>();
                        RefinementExperienceScreen.expIds = new ArrayList<HashMap<String, String>>();

                        selExpMap = new HashMap<String, String>();


                        // For example "3,7" becomes the two ids "3" and "7".
                        if (!job_type_ids.equals("")) {
                            String[] jobIds = job_type_ids.split(",");
                            if (jobIds.length > 0) {
                                for (int i = 0; i < jobIds.length; i++) {
                                    arrJobid.add(jobIds[i]);
                                }
                            }
                        }

                        if (!practice_area_ids.equals("")) {
                            String[] practiceIds = practice_area_ids.split(",");
                            if (practiceIds.length > 0) {
                                for (int i = 0; i < practiceIds.length; i++) {
                                    arrPracticeId.add(practiceIds[i]);
                                }
                            }
                        }

                        if (!employer_type_ids.equals("")) {
                            String[] firmIds = employer_type_ids.split(",");
                            if (firmIds.length > 0) {
                                for (int i = 0; i < firmIds.length; i++) {
                                    arr_employer_type_ids.add(firmIds[i]);
                                }
                            }
                        }

                        if (!seowhere.equals("")) {
                            if (seowhere.split(",").length > 0) {
                                arr_region.add(seowhere);
                            }
                        }


                        refinementValues = new ArrayList<HashMap<String, String>>();

                        JSONObject refinement = jsonObject.getJSONObject("refinement");


                        // Every job type goes into refinementValues. One whose id is in arrJobid
                        // is also added to RefineJobTypeScreen.jobIds once, using the same map
                        // object, which still reads Check "false".
                        JSONArray jobtypeArray = refinement.getJSONArray("jobtype");
                        for (int i = 0; i < jobtypeArray.length(); i++) {
                            JSONObject list_item = jobtypeArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("jobtypeid", list_item.getString("jobtypeid"));
                            map.put("count", list_item.getString("count"));
                            map.put("title", list_item.getString("title"));
                            map.put("Type", "JobType");
                            map.put("Check", "false");

                            refinementValues.add(map);

                            for (int i2 = 0; i2 < arrJobid.size(); i2++) {
                                if (list_item.getString("jobtypeid").toString().equals(arrJobid.get(i2))) {

                                    boolean isExist = false;
                                    for (int i3 = 0; i3 < RefineJobTypeScreen.jobIds.size(); i3++) {
                                        if (RefineJobTypeScreen.jobIds.get(i3)
                                                .get("jobtypeid").equals(arrJobid.get(i2))) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        RefineJobTypeScreen.jobIds.add(map);
                                    }


                                }

                            }

                        }

                        JSONArray experienceArray = refinement
                                .getJSONArray("experience");

                        // -1 stands for a bound the search did not send. A non-numeric value
                        // throws NumberFormatException, which the outer catch takes, so nothing
                        // renders.
                        int minyrs = -1, maxyrs = -1;
                        if (!recentParams.get("min_exp").toString().equalsIgnoreCase("")) {
                            minyrs = Integer.valueOf(recentParams.get("min_exp").toString());
                        }
                        if (!recentParams.get("max_exp").toString().equalsIgnoreCase("")) {
                            maxyrs = Integer.valueOf(recentParams.get("max_exp").toString());
                        }


                        for (int i = 0; i < experienceArray.length(); i++) {
                            JSONObject list_item = experienceArray
                                    .getJSONObject(i);

                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("textStr", list_item.getString("textStr"));
                            map.put("count", list_item.getString("count"));
                            map.put("minyearexp",
                                    list_item.getString("minyearexp"));
                            map.put("maxyearexp",
                                    list_item.getString("maxyearexp"));
                            map.put("Type", "ExperienceType");
                            map.put("Check", "false");
                            refinementValues.add(map);

                            try{
                                int minexp = Integer.valueOf(map.get("minyearexp"));
                                int maxexp = Integer.valueOf(map.get("maxyearexp"));


                                // Only an option matching both bounds is marked checked, put first
                                // in expIds and copied to selExpMap; for example, min 5 and max 10
                                // select the option with minyearexp 5 and maxyearexp 10.
                                if(minyrs == minexp && maxyrs == maxexp){
                                    searchecExpStr = map.get("textStr");
                                    map.put("Check", "true");

                                    RefinementExperienceScreen.expIds.add(0,map);
                                    selExpMap = (HashMap<String, String>) map.clone();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }





                        }

                        // If no option matched but a bound was sent, a custom entry is built. Max
                        // 100 shows the str_20_yrs resource text; for example, min 3 and max 7
                        // give "3 - 7 years". With only a max sent, minyrs stays -1 and appears as
                        // such.
                        if(RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() <=0 && (maxyrs != -1 || minyrs != -1)){
                            selExpMap = new HashMap<String, String>();



                            String strmax =  "";
                            if(maxyrs == 100){
                                strmax = getResources().getString(R.string.str_20_yrs);
                            }else{
                                strmax = String.valueOf(maxyrs);
                            }

                            selExpMap.put("count", "0");
                            selExpMap.put("minyearexp", String.valueOf(minyrs));
                            selExpMap.put("maxyearexp", strmax);
                            selExpMap.put("Type", "ExperienceType");
                            selExpMap.put("isCustom", "true");
                            selExpMap.put("textStr", String.valueOf(minyrs) +" - "+strmax+" years");
                            RefinementExperienceScreen.expIds.add(0,selExpMap);




                        }
                        // An empty array leaves no options, and praLsIds then takes every echoed
                        // practice id.
                        JSONArray practiceAreaLsArray = refinement.getJSONArray("practice_area_ls");
                        if (practiceAreaLsArray != null && practiceAreaLsArray.length() > 0) {
                            for (int i = 0; i < practiceAreaLsArray.length(); i++) {
                                JSONObject list_item = practiceAreaLsArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("practice_area_id",
                                        list_item.getString("practice_area_id"));
                                map.put("count", list_item.getString("count"));
                                map.put("title", list_item.getString("title"));
                                map.put("Type", "Practice Area Ls");
                                map.put("Check", "false");

                                refinementValues.add(map);
                                for (int i2 = 0; i2 < arrPracticeId.size(); i2++) {
                                    if (list_item.getString("practice_area_id").toString().equals(arrPracticeId.get(i2))) {
                                        boolean isExist = false;
                                        for (int i3 = 0; i3 < RefinePrectiseAeraLsScreen.precticeLsIds.size(); i3++) {
                                            if (RefinePrectiseAeraLsScreen.precticeLsIds.get(i3).get("practice_area_id").equals(arrPracticeId.get(i2))) {
                                                isExist = true;
                                            }
                                        }
                                        if (!isExist) {

                                            RefinePrectiseAeraLsScreen.precticeLsIds.add(map);
                                            RefinePrectiseAeraLsScreen.praLsIds.add(list_item.getString("practice_area_id"));
                                        }
                                    }
                                }
                            }
                        } else {
                            RefinePrectiseAeraLsScreen.praLsIds = new ArrayList<String>();
                            RefinePrectiseAeraLsScreen.praLsIds.addAll(arrPracticeId);
                        }

                        JSONObject practiceAreaObject = refinement
                                .getJSONObject("practice_area");
                        // The top-level practice areas are read only when mainArr is a JSON array;
                        // other shapes skip the group.
                        if (practiceAreaObject.has("mainArr") && practiceAreaObject.get("mainArr") != null && practiceAreaObject.get("mainArr") instanceof JSONArray) {
                            JSONArray practiceAreaArray = practiceAreaObject
                                    .getJSONArray("mainArr");
                            for (int i = 0; i < practiceAreaArray.length(); i++) {
                                JSONObject list_item = practiceAreaArray
                                        .getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("practice_area_id",
                                        list_item.getString("id"));
                                map.put("count", list_item.getString("count"));
                                map.put("title", list_item.getString("name"));
                                map.put("Type", "Practice Area");
                                map.put("Check", "false");

                                // A matched area is stored as a new map keyed id, count and name,
                                // not the refinementValues map, and its id is also put in
                                // advanceId.
                                for (int i2 = 0; i2 < arrPracticeId.size(); i2++) {
                                    if (list_item.getString("id").toString()
                                            .equals(arrPracticeId.get(i2))) {

                                        boolean isExist = false;

                                        for (int i3 = 0; i3 < RefinePrectiseAeraScreen.advanceprectiseareaIds
                                                .size(); i3++) {
                                            if (RefinePrectiseAeraScreen.advanceprectiseareaIds
                                                    .get(i3).get("id")
                                                    .equals(arrPracticeId.get(i2))) {
                                                isExist = true;
                                            }
                                        }
                                        if (!isExist) {


                                            HashMap<String, String> precticeMap = new HashMap<String, String>();

                                            precticeMap.put("id",
                                                    list_item.getString("id"));
                                            precticeMap.put(
                                                    "count",
                                                    list_item.getString("count"));
                                            precticeMap.put("name",
                                                    list_item.getString("name"));
                                            RefinePrectiseAeraScreen.advanceprectiseareaIds
                                                    .add(precticeMap);
                                            RefinePrectiseAeraScreen.advanceId
                                                    .add(list_item
                                                            .getString("id"));

                                        }
                                    }

                                }

                                // Only top-level areas are listed; nested children only add to the
                                // selection below.
                                refinementValues.add(map);

                                // Keeps each area's raw child value by id in the static map for
                                // other code to read.
                                childrenForIDs.put(list_item.getString("id"),
                                        list_item.get("child"));
                                // child is an object whose values are nested areas; each value is
                                // cast to JSONObject and walked by addPracticeAreas. A key whose
                                // get fails is skipped.
                                if (list_item.has("child") && !list_item.getString("child").equals("null")) {
                                    JSONObject behaviCat = list_item.getJSONObject("child");
                                    try {
                                        Iterator<String> keys = behaviCat.keys();
                                        while (keys.hasNext()) {
                                            String key1 = keys.next();
                                            JSONObject job_itemDet;
                                            try {
                                                job_itemDet = (JSONObject) behaviCat.get(key1);
                                            } catch (JSONException e) {
                                                continue;
                                            }
                                            addPracticeAreas(job_itemDet);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }

                        JSONArray firm_typeArray = refinement
                                .getJSONArray("firm_type");
                        for (int i = 0; i < firm_typeArray.length(); i++) {

                            JSONObject list_item = firm_typeArray
                                    .getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("firm_type_id",
                                    list_item.getString("firm_type_id"));
                            map.put("count", list_item.getString("count"));
                            map.put("title", list_item.getString("title"));
                            map.put("Type", "Firm Type");
                            map.put("Check", "false");

                            refinementValues.add(map);
                            // Pre-selects firm types whose id appears in the echoed
                            // employer_type_ids, each once.
                            for (int i2 = 0; i2 < arr_employer_type_ids.size(); i2++) {
                                if (list_item.getString("firm_type_id")
                                        .toString()
                                        .equals(arr_employer_type_ids.get(i2))) {

                                    boolean isExist = false;
                                    for (int i3 = 0; i3 < RefineFirmTypeScreen.firmsIds
                                            .size(); i3++) {
                                        if (RefineFirmTypeScreen.firmsIds.get(i3)
                                                .get("firm_type_id")
                                                .equals(arr_employer_type_ids
                                                        .get(i2))) {
                                            isExist = true;
                                        }
                                    }

                                    if (!isExist) {
                                        RefineFirmTypeScreen.firmsIds.add(map);
                                    }

                                }

                            }

                        }

                        JSONArray locationArray = refinement
                                .getJSONArray("location");
                        for (int i = 0; i < locationArray.length(); i++) {
                            JSONObject list_item = locationArray
                                    .getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("locationid",
                                    list_item.getString("locationid"));
                            map.put("count", list_item.getString("count"));
                            map.put("title", list_item.getString("title"));
                            map.put("Type", "Location");
                            map.put("Check", "false");
                            // Matches on the trimmed option title against the whole echoed where
                            // string, not on locationid.
                            for (int i2 = 0; i2 < arr_region.size(); i2++) {
                                if (list_item.getString("title").toString().trim()
                                        .equals(arr_region.get(i2))) {
                                    boolean isExist = false;
                                    for (int i3 = 0; i3 < RefineLocationScreen.locationIds
                                            .size(); i3++) {
                                        if (RefineLocationScreen.locationIds.get(i3)
                                                .get("title")
                                                .equals(arr_region.get(i2))) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {

                                        RefineLocationScreen.locationIds.add(map);
                                    }

                                }
                            }
                            refinementValues.add(map);

                        }

                        // Companies are only listed; none is pre-selected from the echoed
                        // parameters.
                        JSONArray companyArray = refinement
                                .getJSONArray("company");
                        for (int i = 0; i < companyArray.length(); i++) {
                            JSONObject list_item = companyArray
                                    .getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("firmid", list_item.getString("firmid"));
                            map.put("count", list_item.getString("count"));
                            map.put("title", list_item.getString("title"));
                            map.put("Type", "Company");
                            map.put("Check", "false");

                            refinementValues.add(map);

                        }


                        // Set true for every successful page; showResults narrows it using the
                        // total count.
                        isPageMore = true;
                        JSONArray jobsArray = jsonObject.getJSONArray("jobs");
                        // A first page starts a new list; appended pages keep the list and pass
                        // rows straight to the adapter.
                        if (!isAppending) {
                            listValues = new ArrayList<HashMap<String, String>>();
                        }
                        Calendar calendar = Calendar.getInstance();
                        // Uses the default locale with a trailing space, unlike TAG_DATE, which
                        // has none.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
                        currentDate = df.format(calendar.getTime());

                        for (int i = 0; i < jobsArray.length(); i++) {
                            JSONObject list_item = jobsArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("TAG_CONTACTS", list_item.getString("jobtitle"));
                            map.put("TAG_STATE", list_item.getString("jobstate"));
                            map.put("TAG_CITY", list_item.getString("jobcity"));
                            map.put("TAG_ID", list_item.getString("jobid"));
                            map.put("TAG_ORGNAME", list_item.getString("orgname"));
                            map.put("TAG_FEATURED", list_item.getString("featured"));
                            map.put("TAG_FIRMID", list_item.getString("firmid"));
                            map.put("TAG_JOBCOUNTRY", list_item.getString("jobcountry"));
                            map.put("TAG_JOBIDKEY", list_item.getString("jobidkey"));
                            map.put("TAG_EMAIL", list_item.getString("contactemail"));
                            map.put("TAG_CURRENT_DATE", currentDate);
                            map.put("TAG_URL_ONLINE_LINK", list_item.getString("applyonlinelink"));

                            String vValue = list_item.getString("date");

                            // Posting dates are parsed as "MMM dd, yyyy" with English month names and
                            // rewritten as "yyyy / MM / dd". A date that fails to parse leaves
                            // TAG_DATE empty rather than dropping the job.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                            Date date = null;
                            String formmattedString = "";
                            try {
                                date = sdf.parse(vValue);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (date != null) {
                                sdf = new SimpleDateFormat("yyyy / MM / dd");
                                formmattedString = sdf.format(date);
                                map.put("TAG_DATE", formmattedString);
                                System.out.println(formmattedString);
                            } else {
                                map.put("TAG_DATE", "");
                            }
                            System.out.println("Country : " + strResponse);

                            // During append the adapter receives each row directly; otherwise rows
                            // build up in listValues for the adapter that showResults creates.
                            if (isAppending) {
                                jobFeedAdapter.add(map);
                            } else {
                                listValues.add(map);
                            }
                        }


                    } else {
                        // A non-success result clears the rows, blocks paging and sets jobcount
                        // "0"; showResults then decides what to show from resultFound.
                        listValues = new ArrayList<HashMap<String, String>>();
                        isPageMore = false;
                        jobcount = "0";
                        // No parameters come back with it, so the place is the one this search sent.
                        if (preJsonObject.has("where")) {
                            Job_DashBoardFragment.where = seowhere = preJsonObject.getString("where");
                        }

                        // getString throws when "message" is absent, which ends in the catch
                        // blocks without rendering.
                        alertMessage = jsonObject.getString("message");
                        AppLog.LogE(TAG, alertMessage);
                    }

                }

                // Also reached when the reply is not JSON; showResults checks the text itself and
                // renders nothing.
                showResults();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (identifier.equalsIgnoreCase("savejobalert/")) {
            // Shows the server message in a dialog with code -1, which onPositiveClick ignores. A
            // reply that is not JSON gets a generic toast.
            if (AppUtils.isJSONValid(responseObj.toString())) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseObj.toString());
                    if (jsonObject.has("message")) {
                        alertMessage = jsonObject.getString("message");
                    }

                    new AlertDialogHelper(Job_DashBoardFragment.mActivity).showAlertDialog("LAW CROSSING", alertMessage, "OK", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Result string of the last search reply, compared with "No" in showResults.
     */
    String resultFound = "";

    public static HashMap<String, Object> childrenForIDs = new HashMap<String, Object>();

    /**
     * Recursively pre-selects nested practice areas. If this node's id is among the echoed ids and
     * not yet selected, it adds an {id, count, name} map and the id to the practice-area screen.
     * Then it follows this node's own single "child" object until a node has no child or its child
     * is the text "null".
     */
    private void addPracticeAreas(JSONObject parameters) {
        try {

            for (int i2 = 0; i2 < arrPracticeId.size(); i2++) {
                if (parameters.has("id") && parameters.getString("id").toString()
                        .equals(arrPracticeId.get(i2))) {

                    boolean isExist = false;
                    for (int i3 = 0; i3 < RefinePrectiseAeraScreen.advanceprectiseareaIds
                            .size(); i3++) {
                        if (RefinePrectiseAeraScreen.advanceprectiseareaIds
                                .get(i3).get("id")
                                .equals(arrPracticeId.get(i2))) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", parameters.getString("id"));
                        map.put("count", parameters.getString("count"));
                        map.put("name", parameters.getString("name"));

                        RefinePrectiseAeraScreen.advanceprectiseareaIds.add(map);
                        RefinePrectiseAeraScreen.advanceId.add(parameters.getString("id"));
                    }
                }

            }

            if (parameters.has("child") && !parameters.getString("child").equals("null")) {
                addPracticeAreas(parameters.getJSONObject("child"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Set by onPositiveClick(3) so the next loadJobs resends the previous request unchanged.
     */
    public boolean isExcluded;
    /**
     * Last request's parameters and endpoint, kept for that replay and for the where fallback when
     * a search fails.
     */
    public JSONObject preJsonObject;
    public String preLastUrl;

    /**
     * Builds one request and sends it under "longsearchIdentifier". Branch order: replay of the
     * previous request, an seoId lookup, an advanced search, a refined or plain search, and a
     * recent-search replay when isCallFunction is true. Every branch except the replay sends
     * pageNo.
     */
    private void loadJobs() {
        String lastUrl = "";
        JSONObject parameters = null;
        try {
            // This local instance shadows the field and is used only for the "COUNTRYID" reads;
            // the seoId branch reads useronKey through this.prefUtils.
            PreferenceUtils prefUtils = new PreferenceUtils(Job_DashBoardFragment.mActivity);
            parameters = new JSONObject();
            parameters.put("pageno", String.valueOf(pageNo));

            // The replay reuses the whole previous object, including its old page number, and
            // clears isExcluded so it runs only once.
            if (preJsonObject != null && isExcluded) {
                parameters = preJsonObject;
                lastUrl = preLastUrl;
                isExcluded = false;
            } else {
                // Sends only the text after the last "/" of seoId, for example
                // "a/b/paralegal-jobs" becomes "paralegal-jobs". seoId is emptied afterwards so
                // later loads take the other branches. An exception inside this block is
                // swallowed, and the request still goes out with what was put so far.
                if (!Job_DashBoardFragment.seoId.equals("")) {
                    try {
                        parameters.put("search_by_app_seo_url", Job_DashBoardFragment.seoId.substring(Job_DashBoardFragment.seoId.lastIndexOf("/") + 1));

                        if (AppUtils.isValidString(Job_DashBoardFragment.keyword)) {
                            parameters.put("what", Job_DashBoardFragment.keyword);
                        }
                        if (AppUtils.isValidString(Job_DashBoardFragment.where)) {
                            parameters.put("where", Job_DashBoardFragment.where);
                        }
                        if (AppUtils.isValidString(RefinementScreen.selExcludeType) && RefinementScreen.selExcludeType.equalsIgnoreCase("Search without excluded firms")) {
                            parameters.put("without_exclude_firm", "yes");
                        } else {
                            parameters.put("without_exclude_firm", "no");
                        }

                        // Unlike the other branches, this one bases paymentBy on useronKey being
                        // "on" and the stored user state being "ACTIVE", not on the purchase flag.
                        if (this.prefUtils.getString("useronKey").equals("on")
                                && userDetails != null && userDetails.getUserState() != null
                                && userDetails.getUserState().equals("ACTIVE")) {
                            parameters.put("paymentBy", "IN_APP");

                        } else {
                            parameters.put("paymentBy", "");

                        }
                        Job_DashBoardFragment.seoId = "";
                    } catch (Exception e) {
                    }
                    lastUrl = "getjobsearchresult_new/";
                } else if (!isCallFunction) {

                    // The advanced branch takes every field from AdvanceSearchActivity and
                    // ExeperienceRangeActivity statics and posts to the advanced endpoint.
                    if (AdvanceSearchActivity.isAdvance) {
                        isCallFunction = false;
                        try {
                            parameters.put("with_all_these_words", (AppUtils.isValidString(AdvanceSearchActivity.strWithAll) ? AdvanceSearchActivity.strWithAll : Job_DashBoardFragment.keyword));
                            parameters.put("with_none_of_these_words", AdvanceSearchActivity.strNone);
                            parameters.put("with_the_exact_phrase", AdvanceSearchActivity.strExcet);
                            parameters.put("with_at_least_one_of_these_phrase_three", AdvanceSearchActivity.strThree);
                            parameters.put("with_this_words_in_title", AdvanceSearchActivity.strTitle);
                            parameters.put("with_at_least_one_of_these_phrase_two", AdvanceSearchActivity.strTwo);
                            parameters.put("with_at_least_one_of_these_phrase_one", AdvanceSearchActivity.strOne);
                            parameters.put("employer_type_ids", AdvanceSearchActivity.employerId);
                            parameters.put("job_type_ids", AdvanceSearchActivity.advancejobid);
                            parameters.put("practice_area_ids", AdvanceSearchActivity.advanceprectiseareaIds);
                            parameters.put("legal_staff_positions_department_ids", AdvanceSearchActivity.legalstaffids);
                            parameters.put("company_ids", "");
                            // A 0 to 0 range counts as no experience filter and is sent as blanks.
                            if (ExeperienceRangeActivity.strMin.equalsIgnoreCase("0") && ExeperienceRangeActivity.strMax.equalsIgnoreCase("0")) {
                                parameters.put("min_exp", "");
                                parameters.put("max_exp", "");
                            } else {
                                parameters.put("min_exp", ExeperienceRangeActivity.strMin);
                                parameters.put("max_exp", ExeperienceRangeActivity.strMax);
                            }
                            parameters.put("company_search", AdvanceSearchActivity.strcompany);
                            parameters.put("no_of_result", "10");
                            parameters.put("region_ids", "");
                            parameters.put("multi_locations_region_ids", "");
                            parameters.put("show_recruiter_jobs", "Y");
                            parameters.put("sortby", RefinementScreen.stringsortby);
                            parameters.put("radius", AppUtils.isValidString(strGeoRadious) ? strGeoRadious : "25");

                            parameters.put("select_country", countryId);
                            parameters.put("locationstr_or_zip", locationstr_or_zip);

                            parameters.put("show_refreshed_jobs", "Y");
                            parameters.put("job_found_by_law_crossing", ExeperienceRangeActivity.strJFound);
                            // Sends "yes" only for the without-excluded label, and "" otherwise.
                            parameters.put("without_exclude_firm", (AppUtils.isValidString(RefinementScreen.selExcludeType) && RefinementScreen.selExcludeType.equalsIgnoreCase("Search without excluded firms") ? "yes" : ""));
                            parameters.put("paymentBy", isPurchased ? "IN_APP" : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lastUrl = "getadvancedjobsearchresult_new/";

                    } else {

                        try {
                            // While a refinement is applied, the what and where texts captured in
                            // onResume replace the dashboard keyword and where.
                            if (RefinementScreen.isRefine == true) {

                                parameters.put("what", refineWhat);
                                parameters.put("where", whereText);
                            } else {

                                parameters.put("what", Job_DashBoardFragment.keyword);
                                parameters.put("where", Job_DashBoardFragment.where);
                            }

                            if (isPurchased) {
                                parameters.put("paymentBy", "IN_APP");
                            } else {
                                parameters.put("paymentBy", "");

                            }
                            parameters.put("countryid", prefUtils.getString("COUNTRYID"));
                            parameters.put("radius", "25");
                            parameters.put("nos_of_rec", "10");
                            parameters.put("region_ids", locationId);
                            parameters.put("sortby", RefinementScreen.stringsortby);

                            if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
                                parameters.put("job_found_by_law_crossing", ExeperienceRangeActivity.strJFound);
                            }

                            // isRecentSearch is one-shot: the ids stored with the recent entry are
                            // sent once, then the flag is cleared so later pages use the
                            // refinement ids.
                            if (Job_DashBoardFragment.isRecentSearch) {
                                parameters.put("job_type_ids", recentParams.getString("job_type_ids"));
                                parameters.put("practice_area_ids", recentParams.getString("practice_area_ids"));
                                parameters.put("employer_type_ids", recentParams.getString("employer_type_ids"));
                                parameters.put("min_exp", recentParams.getString("min_exp"));
                                parameters.put("max_exp", recentParams.getString("max_exp"));
                                Job_DashBoardFragment.isRecentSearch = false;
                            } else {
                                parameters.put("job_type_ids", jobid);
                                parameters.put("practice_area_ids", practiceId);
                                parameters.put("employer_type_ids", firmId);
                                parameters.put("company_ids", refinecountryId);
                                // Only the first experience entry is sent, which is the matched or
                                // custom one the parser put at index 0.
                                if (RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() > 0) {
                                    if (RefinementExperienceScreen.expIds.get(0).containsKey("minyearexp")) {
                                        parameters.put("min_exp", RefinementExperienceScreen.expIds.get(0).get("minyearexp"));
                                    }
                                    if (RefinementExperienceScreen.expIds.get(0).containsKey("maxyearexp")) {
                                        parameters.put("max_exp", RefinementExperienceScreen.expIds.get(0).get("maxyearexp"));
                                    }
                                }
                            }
                            parameters.put("without_exclude_firm", AppUtils.isValidString(RefinementScreen.selExcludeType) && RefinementScreen.selExcludeType.equalsIgnoreCase("Search without excluded firms") ? "yes" : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lastUrl = "getjobsearchresult_new/";

                    }
                } else {
                    try {
                        parameters.put("what", Job_DashBoardFragment.keyword);
                        parameters.put("where", Job_DashBoardFragment.where);
                        parameters.put("countryid", prefUtils.getString("COUNTRYID"));
                        parameters.put("radius", "25");
                        parameters.put("nos_of_rec", "10");

                        parameters.put("job_type_ids", jobid);
                        parameters.put("practice_area_ids", practiceId);
                        if (isPurchased) {
                            parameters.put("paymentBy", "IN_APP");
                        } else {
                            parameters.put("paymentBy", "");

                        }
                        if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
                            parameters.put("job_found_by_law_crossing", ExeperienceRangeActivity.strJFound);
                        }
                        parameters.put("employer_type_ids", firmId);
                        parameters.put("region_ids", locationId);
                        parameters.put("company_ids", refinecountryId);
                        parameters.put("sortby", RefinementScreen.stringsortby);

                        if (RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() > 0) {
                            if (RefinementExperienceScreen.expIds.get(0).containsKey("minyearexp")) {
                                parameters.put("min_exp", RefinementExperienceScreen.expIds.get(0).get("minyearexp"));
                            }
                            if (RefinementExperienceScreen.expIds.get(0).containsKey("maxyearexp")) {
                                parameters.put("max_exp", RefinementExperienceScreen.expIds.get(0).get("maxyearexp"));
                            }
                        }
                        parameters.put("without_exclude_firm", AppUtils.isValidString(RefinementScreen.selExcludeType) && RefinementScreen.selExcludeType.equalsIgnoreCase("Search without excluded firms") ? "yes" : "no");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastUrl = "getjobsearchresult_new/";

                }
            }

            // Keeps a reference to the same object, not a copy, for the isExcluded replay and for
            // the failure path in onCompleteListener.
            preJsonObject = parameters;
            preLastUrl = lastUrl;

            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(Job_DashBoardFragment.mActivity, lastUrl, "longsearchIdentifier", parameters, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the dashboard pager shows page 0. The refinement, recent-replay and advanced
     * blocks are checked one after another, so more than one can send a request in the same
     * resume. The adapter is refreshed every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Job_DashBoardFragment.viewPager != null) {
            if (Job_DashBoardFragment.viewPager.getCurrentItem() == 0) {
                // Returning with a refinement applied resets paging, recounts the badge, captures
                // the dashboard texts and copies the refinement ids before reloading.
                if (RefinementScreen.isRefine == true) {

                    isAppending = false;
                    isPageMore = true;
                    pageNo = 1;

                    updateFilterCount();

                    refineWhat = "";
                    refineWhat = Job_DashBoardFragment.bookTitle.getText().toString();

                    whereText = "";
                    whereText = Job_DashBoardFragment.city.getText().toString();

                    jobid = "";
                    jobid = RefinementScreen.jobId;

                    practiceId = "";
                    // Both practice-id lists are joined with a comma; for example "4,9" and "12"
                    // give "4,9,12".
                    if (AppUtils.isValidString(RefinementScreen.advanceprectiseareaIds) && AppUtils.isValidString(RefinementScreen.prectiseLsId)) {
                        practiceId = RefinementScreen.advanceprectiseareaIds +"," + RefinementScreen.prectiseLsId;

                    } else if (AppUtils.isValidString(RefinementScreen.advanceprectiseareaIds)) {
                        practiceId = RefinementScreen.advanceprectiseareaIds;
                    } else if (AppUtils.isValidString(RefinementScreen.prectiseLsId)) {
                        practiceId = RefinementScreen.prectiseLsId;
                    }

                    firmId = "";
                    firmId = RefinementScreen.firmId;

                    refinecountryId = "";
                    refinecountryId = RefinementScreen.refinecountryId;

                    locationId = "";
                    locationId = RefinementScreen.locationId;

                    // Turns the label back into the sortby value sent; an unknown label leaves
                    // stringsortby as it was.
                    if (RefinementScreen.isSelected.equals("Most recent jobs")) {
                        RefinementScreen.stringsortby = "created_dt";
                    } else if (RefinementScreen.isSelected.equals("Most relevant jobs")) {
                        RefinementScreen.stringsortby = "relevance";
                    } else if (RefinementScreen.isSelected.equals("Distance from me")) {
                        RefinementScreen.stringsortby = "distance";
                    }

                    String sortby = RefinementScreen.stringsortby;
                    System.out.println("Constant : " + Constants.newSearch);
                    loadJobs();
                }

                // Replays a recent search on every resume while the flag is set; it reads "key"
                // and "place" from the stored bundle, not the "WithKeyword" key used by
                // callRecentData.
                if (isCallFunction) {
                    isAppending = false;
                    isPageMore = true;
                    pageNo = 1;
                    listValues = new ArrayList<HashMap<String, String>>();
                    if (tReceiveData != null) {
                        if (tReceiveData.containsKey("key")) {
                            Job_DashBoardFragment.keyword = tReceiveData.getString("key");
                        }
                        if (tReceiveData.containsKey("place")) {
                            Job_DashBoardFragment.where = tReceiveData.getString("place");
                        }
                    }
                    loadJobs();
                }

                // Returning from advanced search counts its selected groups, up to six, for the
                // badge and always shows the selected icon. The save button is shown only when
                // strContent is non-empty. The advanced statics are then copied into this class's
                // fields, which showResults stores in the recent entry.
                if (!isCallFunction && AdvanceSearchActivity.isAdvance) {


                    isAppending = false;
                    isPageMore = true;
                    pageNo = 1;

                    activeFilterCount = 0;
                    if (JobTypeActivity.advancejobIds.size() > 0) {
                        activeFilterCount++;
                    }
                    if (PrectiseAreaActivity.advanceprectiseareaIds.size() > 0) {
                        activeFilterCount++;
                    }
                    if (LegalStaffActivity.advancelegalstaffIds.size() > 0) {
                        activeFilterCount++;
                    }

                    if (EmployerScreenActivity.advanceemployerIds.size() > 0) {
                        activeFilterCount++;
                    }

                    if (RefinementExperienceScreen.expIds != null && RefinementExperienceScreen.expIds.size() > 0) {
                        activeFilterCount++;
                    }
                    if (AppUtils.isValidString(ExeperienceRangeActivity.strJFound)) {
                        activeFilterCount++;
                    }
                    if (activeFilterCount > 0) {
                        filterCountLabel.setVisibility(View.VISIBLE);
                        filterCountLabel.setText("(" + activeFilterCount + ")");
                    } else {
                        filterCountLabel.setVisibility(View.GONE);
                    }

                    filterIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_filter_select, null));
                    if (AdvanceSearchActivity.strContent.equals("")) {
                        save_alert.setVisibility(View.INVISIBLE);
                    } else {
                        save_alert.setVisibility(View.VISIBLE);
                        save_alert
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        prepareJobAlert();
                                    }
                                });
                    }

                    strtxtusethesewords = "";
                    strtxtusethesewords = AdvanceSearchActivity.strWithAll;

                    Withmoreoftheseword = "";
                    Withmoreoftheseword = AdvanceSearchActivity.strtxtuseormoreofthesewords;

                    Withexactphrse = "";
                    Withexactphrse = AdvanceSearchActivity.strExcet;

                    Withnoneoftheseword = "";
                    Withnoneoftheseword = AdvanceSearchActivity.strNone;

                    Withtitleword = "";
                    Withtitleword = AdvanceSearchActivity.strTitle;

                    Withor1 = "";
                    Withor1 = AdvanceSearchActivity.strOne;

                    Withor2 = "";
                    Withor2 = AdvanceSearchActivity.strTwo;

                    strcompany = "";
                    strcompany = AdvanceSearchActivity.strcompany;

                    advanceEmployerids = "";
                    advanceEmployerids = AdvanceSearchActivity.employerId;

                    advancejobid = "";
                    advancejobid = AdvanceSearchActivity.advancejobid;

                    advanceprectiseareaIds = "";
                    advanceprectiseareaIds = AdvanceSearchActivity.advanceprectiseareaIds;

                    advancelegalstaffIds = "";
                    advancelegalstaffIds = AdvanceSearchActivity.legalstaffids;

                    // The country is replaced only by a non-empty advanced country, so otherwise
                    // the preference value stays.
                    if (AppUtils.isValidString(AdvanceSearchActivity.strGeoCountryId)) {
                        countryId = AdvanceSearchActivity.strGeoCountryId;
                    }


                    locationstr_or_zip = "";
                    if (AppUtils.isValidString(GeographicLocationActivity.geowhere)) {
                        locationstr_or_zip = GeographicLocationActivity.geowhere;
                    } else if (AppUtils.isValidString(AdvanceSearchActivity.strGeoLocation)) {
                        locationstr_or_zip = AdvanceSearchActivity.strGeoLocation;
                    }

                    strGeoCountry = "";
                    strGeoCountry = AdvanceSearchActivity.strGeoCountry;

                    strmaxexeperience = "";
                    strmaxexeperience = AdvanceSearchActivity.strExeperienceMin;

                    loadJobs();
                }

            }


        }
        if(jobFeedAdapter != null){
            jobFeedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the refinement flag off when the screen leaves, so a later resume does not refetch
        // unless the flag is set true again.
        RefinementScreen.isRefine = false;
    }

    /**
     * Default instance; onCreateView replaces it with the stored record, or null when none is
     * stored.
     */
    UserDetails userDetails = new UserDetails();

    /**
     * Starts a new search from the dashboard with s as the keyword. It resets paging and the
     * recent-replay flag, and re-arms the save button for the coming results; wherestr is not read
     * here.
     */
    @Override
    public void onReloadRequest(String s, String wherestr) {

        isAppending = false;
        isPageMore = false;
        pageNo = 1;
        isCallFunction = false;
        listValues = new ArrayList<HashMap<String, String>>();
        Job_DashBoardFragment.keyword = s;
        showSaveAlert = true;
        loadJobs();

    }

    @Override
    public void onPositiveClick(int from) {
        // Code 3 resends the previous request unchanged through the isExcluded replay branch of
        // loadJobs; other codes do nothing.
        if (from == 3) {
            isExcluded = true;
            loadJobs();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }
}
