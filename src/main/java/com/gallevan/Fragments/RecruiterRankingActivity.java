/*
 * Lists legal recruiter rankings page by page and appends later pages as the list scrolls.
 * onCreate sets up the views and requests page 1. loadRankings posts the current pageNo to
 * "getrecruiterrankingdata/" through ApiHelper, and onCompleteListener parses each reply. The
 * loadingMore flag links the two. When it is false, a reply builds a new RankingAdapterRecycler
 * and registers the load-more listener; when it is true, rows are appended to the existing
 * adapter. Each successful page sets isPageMore true and a "No" reply sets it false, which stops
 * further paging.
 */
package com.gallevan.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.RankingAdapterRecycler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruiterRankingActivity extends Activity implements ResponseListener {

    /**
     * message holds the server text from the latest "No" reply.
     */
    public String count, strResponse, jobtitle, message, response;
    TextView titleView;
    FrameLayout goLayout;

    /**
     * Handed to each new adapter; later pages are added through adapter.add instead.
     */
    private ArrayList<HashMap<String, String>> rankings = new ArrayList<>();
    RankingAdapterRecycler adapter;
    /**
     * Starts at 1 and is raised by one before each load-more request.
     */
    private int pageNo = 1;
    RecyclerView recyclerView;
    /**
     * True from a load-more request until its reply has been appended.
     */
    boolean loadingMore = false;
    public boolean isPageMore = false;
    private Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_list);

        titleView = findViewById(R.id.header_txtTitle);
        titleView.setText("Legal Recruiter Ranking");
        titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

        goLayout = findViewById(R.id.linear_go);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        loadRankings();
    }

    private void loadRankings() {
        try {
            JSONObject param = new JSONObject();
            param.put("pageno", String.valueOf(pageNo));
            param.put("name", "");
            param.put("year", "");
            // The reply for this request reaches onCompleteListener.
            new ApiHelper().callApi(context, "getrecruiterrankingdata/", "getrecruiterrankingdata/", param, this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String requestTag, Object response, String endpoint) {
        try {
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject resultContent = new JSONObject(response.toString());
                String success = resultContent.getString("success");

                // isPageMore false makes onLoadMore ignore later scroll events, so paging stops
                // here.
                if (success.equals("No")) {
                    rankings = new ArrayList<>();
                    isPageMore = false;
                    message = resultContent.getString("message");
                } else {
                    isPageMore = true;
                    JSONArray rankingObjects = resultContent.getJSONArray("result");
                    // A fresh list only for the first page; a load-more page goes to the existing
                    // adapter.
                    if (!loadingMore)
                        rankings = new ArrayList<>();
                    for (int i = 0; i < rankingObjects.length(); i++) {
                        JSONObject rankingObject = rankingObjects.getJSONObject(i);

                        HashMap<String, String> ranking = new HashMap<>();
                        ranking.put("firm_name", rankingObject.getString("firm_name"));
                        ranking.put("cityname", rankingObject.getString("cityname"));
                        ranking.put("stateshortname", rankingObject.getString("stateshortname"));
                        ranking.put("firm_url", rankingObject.getString("firm_url"));
                        ranking.put("rank", rankingObject.getString("rank"));
                        ranking.put("firmid", rankingObject.getString("firmid"));

                        // Appending through the adapter keeps rows already on screen; the first
                        // page fills the list that the new adapter will take.
                        if (loadingMore)
                            adapter.add(ranking);
                        else
                            rankings.add(ranking);
                    }

                        // For example, page 1 builds the adapter. When the listener fires, pageNo
                        // becomes 2 and loadingMore true, the page 2 reply appends its rows, then
                        // loadingMore resets and setLoaded is called.
                        if (loadingMore) {
                            loadingMore = false;
                            adapter.setLoaded();
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new RankingAdapterRecycler(this, rankings, recyclerView);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Registered once per adapter, so each new first page needs its own
                            // listener.
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Guards against requesting past the last page after a "No"
                                    // reply.
                                    if (isPageMore) {
                                        loadingMore = true;
                                        pageNo = pageNo + 1;
                                        loadRankings();
                                        // Runs right after the request is sent, before the new
                                        // page has arrived.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                }

            } else
                Toast.makeText(context, "Something went wrong.Please try again later.",
                        Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
