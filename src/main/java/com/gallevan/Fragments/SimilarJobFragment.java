package com.gallevan.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Model.JobPager;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobFeedAdapterRecycler;
import com.gallevan.lawcrossing.Connection;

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

/**
 * "Similar Jobs" tab of JobDeatilActivity. It asks similarjobs/ for the jobs like the given job id
 * and lists them with JobFeedAdapterRecycler in detail mode, so a tap replaces the open job
 * detail screen with the tapped job; a swipe on a row pages through the JobPager the detail
 * screen was opened with. Without arguments (the page the tab pager holds) nothing is requested.
 */
public class SimilarJobFragment extends Fragment implements ResponseListener {

    private static final String TAG = SimilarJobFragment.class.getSimpleName();
    private static final String ARG_JOB_ID = "jobid";
    private static final String ARG_PAGER = "pagerObj";

    private String jobId;
    private JobPager jobPager;
    RecyclerView recyclerView;
    TextView emptyText;
    private ArrayList<HashMap<String, String>> jobList = new ArrayList<>();

    public SimilarJobFragment() {
    }

    public static SimilarJobFragment newInstance(String jobId, JobPager jobPager) {
        SimilarJobFragment fragment = new SimilarJobFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOB_ID, jobId);
        args.putSerializable(ARG_PAGER, jobPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString(ARG_JOB_ID);
            jobPager = (JobPager) getArguments().getSerializable(ARG_PAGER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_similar_jobs, container, false);
        recyclerView = rootView.findViewById(R.id.similar_jobs_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        emptyText = rootView.findViewById(R.id.similar_jobs_empty);
        emptyText.setTypeface(AppUtils.custom_font_MontserratRegular);

        if (AppUtils.isValidString(jobId)) {
            Connection connection = new Connection();
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connection.isNetworkAvailable(connectivityManager)) {
                loadSimilarJobs();
            } else {
                connection.showDialog(getActivity(), "Internet connection not available");
            }
        }
        return rootView;
    }

    private void loadSimilarJobs() {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("jobid", jobId);
            new ApiHelper().callApi(getActivity(), "similarjobs/", "similarjobs/", parameters, this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "yes"/"ok" reply fills the list from "jobs"; any other reply shows its message, or the
     * empty text when it has none.
     */
    @Override
    public void onCompleteListener(String success, Object result, String requestTag) {
        if (!isAdded() || !AppUtils.isJSONValid(result.toString())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            jobList = new ArrayList<>();
            if (success.equalsIgnoreCase("yes") || success.equalsIgnoreCase("ok")) {
                // Same row keys and date layout as the search list, which the adapter reads.
                String currentDate = new SimpleDateFormat("yyyy / MM / dd ").format(Calendar.getInstance().getTime());
                JSONArray jobsArray = jsonObject.getJSONArray("jobs");
                for (int i = 0; i < jobsArray.length(); i++) {
                    JSONObject item = jobsArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("TAG_CONTACTS", item.getString("jobtitle"));
                    map.put("TAG_STATE", item.getString("jobstate"));
                    map.put("TAG_CITY", item.getString("jobcity"));
                    map.put("TAG_ID", item.getString("jobid"));
                    map.put("TAG_ORGNAME", item.getString("orgname"));
                    map.put("TAG_FEATURED", item.getString("featured"));
                    map.put("TAG_FIRMID", item.getString("firmid"));
                    map.put("TAG_JOBCOUNTRY", item.getString("jobcountry"));
                    map.put("TAG_JOBIDKEY", item.getString("jobidkey"));
                    map.put("TAG_EMAIL", item.getString("contactemail"));
                    map.put("TAG_CURRENT_DATE", currentDate);
                    map.put("TAG_URL_ONLINE_LINK", item.getString("applyonlinelink"));
                    map.put("TAG_DATE", formatDate(item.getString("date")));
                    jobList.add(map);
                }
                emptyText.setText("No similar jobs found.");
            } else {
                emptyText.setText(jsonObject.optString("message", "No similar jobs found."));
            }
            JobFeedAdapterRecycler adapter = new JobFeedAdapterRecycler(getActivity(), jobList, recyclerView, true);
            adapter.setPager(jobPager);
            recyclerView.setAdapter(adapter);
            emptyText.setVisibility(jobList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            AppLog.LogE(TAG, "similarjobs/ reply not read: " + e.getMessage());
        }
    }

    /**
     * "MMM dd, yyyy" to "yyyy / MM / dd"; a date that does not parse gives "".
     */
    private String formatDate(String date) {
        try {
            Date parsed = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("yyyy / MM / dd").format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }
}
