/*
 * Lists law firms fetched page by page from the getlawfirmdata/ endpoint and lets the user filter
 * them by typed text or narrow them through CompanyRefineActivity. onCreate wires the views and
 * requests page 1. loadFirms builds the request from static state held by CompanyRefineActivity or
 * Job_DashBoardFragment, and onCompleteListener takes the reply, fills listValues and binds or
 * refreshes the adapter. Typing rebuilds sortValues from listValues and binds a new adapter to it,
 * while reaching the end of the list asks for the next page through the adapter's load-more
 * callback. Returning from the refine screen resets paging and reloads, and a refined reply writes
 * the chosen filter back into the dashboard's static fields.
 */
package com.gallevan.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.CompanyAdapterRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to ApiHelper as its own listener, so replies to this screen's requests are handled in
 * onCompleteListener.
 */
public class AddReviewScreen extends Activity implements ResponseListener
{
    /**
     * All firms loaded so far, in page order. It is static, so it is shared across instances and
     * outlives this screen; a first-page reply replaces it with a new list, while a load-more
     * reply appends to it.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();

    /**
     * Rows of listValues whose string form contains the search text. It is rebuilt on each
     * keystroke and extended by load-more replies, but a first-page reply does not clear it.
     */
    public static ArrayList<HashMap<String, String>> sortValues = new ArrayList<>();
    TextView headerTitle;
    RecyclerView recyclerView;
    TextView titleText;
    TextView startingText;
    TextView whatText;
    LinearLayout savedSearchLayout;
    ImageView refineButton;
    EditText searchEditText;
    CompanyAdapterRecycler adapter;
    View dividerView;


    /**
     * Page sent by loadFirms: starts at 1, goes up by one for each load-more and is reset to 1 in
     * onRestart.
     */
    private int pageNo = 1;
    /**
     * True while replies should be appended rather than replace the list. The load-more callbacks
     * set it and only onRestart clears it, so after the first load-more every later reply is
     * treated as an appended page until a refine return.
     */
    boolean loadingMore = false;
    /**
     * Whether another page may exist. Any reply with results sets it true and a "No" reply sets it
     * false; load-more requests go out only while it is true.
     */
    public boolean isPageMore = false;
    int searchLength;

    /**
     * Refine choices copied in onRestart and used for the request and for the title text.
     */
    String selectedLocation = "", selectedPractice = "", selectedFirm = "", selectedKeyword = "";
    public String count;

    public String jobtitle;
    /**
     * Holds the server's message from a first-page "No" reply.
     */
    public String message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_list_recycler);
        // Keeps the soft keyboard hidden when the screen opens even though the search box is
        // shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);




        findViewById(R.id.profile_header).setVisibility(View.VISIBLE);
        headerTitle = findViewById(R.id.header_txtTitle);
        headerTitle.setText("Select a Law Firm");
        headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

        FrameLayout goCloseButton = findViewById(R.id.linear_go);
        goCloseButton.setVisibility(View.VISIBLE);
        goCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        savedSearchLayout = findViewById(R.id.linearsavedsearch);
        whatText = findViewById(R.id.textwhat);

        titleText = findViewById(R.id.createsavedsearch);
        startingText = findViewById(R.id.startingtext);
        dividerView = findViewById(R.id.company_devider);
        dividerView.setVisibility(View.GONE);
        dividerView.setBackgroundColor(Color.parseColor("#d2d2d2"));


        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // Clears any margins the shared job_list_recycler layout gives the list.
        params.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(params);

        refineButton = findViewById(R.id.refine);
        refineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before launching so that onRestart reloads when this screen returns to the
                // front, and loadFirms and onCompleteListener then take their refine branches.
                CompanyRefineActivity.isRefine = true;
                Intent i = new Intent(AddReviewScreen.this, CompanyRefineActivity.class);
                startActivity(i);

            }
        });
        searchEditText = findViewById(R.id.searchcompany);

        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setTypeface(AppUtils.custom_font_MontserratRegular);


        // Filters the loaded firms locally by the typed text
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchLength = searchEditText.getText().length();
                // Rebuilds the matches from scratch on each change. The test runs on each map's
                // toString, so every key and value (city, URL, rating and so on) is searched,
                // case-insensitively in the default locale: typing "bos" keeps a firm whose
                // branch_cityname is "Boston". An empty box matches every row.
                sortValues.clear();
                for (int m = 0; m < listValues.size(); m++) {
                    if (listValues.get(m).toString().toLowerCase(Locale.getDefault())
                            .contains(searchEditText.getText().toString().toLowerCase(Locale.getDefault()))) {
                        sortValues.add(listValues.get(m));
                    }
                }

                // A new adapter bound to the matches replaces whatever was bound before on every
                // keystroke, including one bound to the full list.
                adapter = new CompanyAdapterRecycler(AddReviewScreen.this, sortValues, recyclerView, true);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Pages only when at least 10 firms are loaded in total (the full list is
                        // counted, not the matches) and the last reply had results; the reply for
                        // pageNo+1 is then appended in onCompleteListener.
                        if (listValues.size() >= 10) {
                            if (isPageMore) {
                                loadingMore = true;
                                pageNo++;
                                loadFirms();
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }
                });


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Requests page 1 with whatever filter the static state describes.
        loadFirms();


    }


    /**
     * Back from CompanyRefineActivity, its pick narrows the list from the first page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when isRefine is set, as the refine button does. Resetting pageNo and
        // loadingMore makes the reply replace listValues instead of appending to it.
        if (CompanyRefineActivity.isRefine) {
            selectedLocation = CompanyRefineActivity.strLocation;
            selectedPractice = CompanyRefineActivity.strprecticeAreaDsplay;
            // selectedFirm changes only for a top-firm pick, so otherwise it keeps its earlier
            // value.
            if (CompanyRefineActivity.isTopFirm) selectedFirm = "Top 200 Law Firms";
            pageNo = 1;
            loadingMore = false;
            loadFirms();
        }
    }

    /**
     * Builds the request body from static filter state and sends it. The reply arrives in
     * onCompleteListener. Each branch that fills the body sends pageno as a string plus name,
     * location and pa. Refine state wins over dashboard state, and within each the first matching
     * filter wins: a top-firm pick is sent as name "top-law-firms" even if a location was also
     * chosen.
     */
    private void loadFirms() {
        try {

            JSONObject param = new JSONObject();
            // If isRefine is set but none of isTopFirm, isStrLocation or isPractice is, no field
            // is put and an empty body is sent.
            if (CompanyRefineActivity.isRefine) {
                if (CompanyRefineActivity.isTopFirm) {

                    param.put("pageno", String.valueOf(pageNo));
                    param.put("name", "top-law-firms");
                    param.put("location", "");
                    param.put("pa", "");
                } else if (CompanyRefineActivity.isStrLocation) {

                    param.put("pageno", String.valueOf(pageNo));
                    param.put("name", "");
                    param.put("location", selectedLocation);
                    param.put("pa", "");

                } else if (CompanyRefineActivity.isPractice) {

                    param.put("pageno", String.valueOf(pageNo));
                    param.put("name", "");
                    param.put("location", "");
                    // The request uses strpracticearea while the titles use strprecticeAreaDsplay,
                    // so the value sent can differ from the text shown.
                    param.put("pa", CompanyRefineActivity.strpracticearea);


                }

            } else {

                // Dashboard order is a typed keyword with its location first, then the top-200
                // choice, then a practice area, then a location alone.
                if (!Job_DashBoardFragment.keyword.equals("")) {
                    param.put("pageno", String.valueOf(pageNo));
                    param.put("name", Job_DashBoardFragment.keyword);
                    param.put("location", Job_DashBoardFragment.where);
                    param.put("pa", "");


                } else if (Job_DashBoardFragment.top200value.equals("top-law-firms")) {

                    param.put("pageno", String.valueOf(pageNo));
                    param.put("name", "top-law-firms");
                    param.put("location", "");
                    param.put("pa", "");


                } else {

                    if (Job_DashBoardFragment.pavalue.equals("")) {
                        if (!Job_DashBoardFragment.locationvalue.equals("")) {
                            param.put("pageno", String.valueOf(pageNo));
                            param.put("name", "");
                            param.put("location", Job_DashBoardFragment.locationvalue);


                        } else {
                            // Reached with keyword empty. When the location text is also empty, a
                            // non-empty recent keyword from JobFragment is sent as the name.
                            if (Job_DashBoardFragment.keyword.equals("") && Job_DashBoardFragment.where.equals("")) {
                                param.put("pageno", String.valueOf(pageNo));
                                param.put("name", !JobFragment.strRecentkeyword.equals("") ? JobFragment.strRecentkeyword : Job_DashBoardFragment.keyword);
                                param.put("location", Job_DashBoardFragment.where);
                            } else {
                                if (Job_DashBoardFragment.pavalue.equals("")) {
                                    param.put("pageno", String.valueOf(pageNo));
                                    param.put("name", Job_DashBoardFragment.top200value);
                                    param.put("location", Job_DashBoardFragment.locationvalue);
                                } else {
                                    param.put("pageno", String.valueOf(pageNo));
                                    param.put("name", selectedKeyword);
                                    param.put("location", "");
                                }

                            }
                        }
                        // Every path without a practice area sends pa empty after its name and
                        // location are set.
                        param.put("pa", "");
                    } else {
                        param.put("pageno", String.valueOf(pageNo));
                        param.put("name", "");
                        param.put("location", "");
                        param.put("pa", Job_DashBoardFragment.pavalue);


                    }
                }
            }


            new ApiHelper().callApi(this, "getlawfirmdata/", "getlawfirmdata/", param, this, true, 3);

        } catch (Exception e) {
            // Any exception while building the body, such as a null static string, is only
            // printed, and no request is sent.
            e.printStackTrace();

        }

    }



    /**
     * Handles each reply to loadFirms. A reply that is not JSON only shows a toast and leaves the
     * list and the paging flags as they were.
     */
    @Override
    public void onCompleteListener(String tag, Object response, String message) {
        try {
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jsonObject = new JSONObject(response.toString());
                // An explicit "No" stops paging. On the first page it also empties the list; on a
                // load-more page the rows already loaded stay.
                if (jsonObject.getString("success").equals("No") && loadingMore) {
                    isPageMore = false;
                    adapter.setLoaded();
                } else if (jsonObject.getString("success").equals("No")) {
                    // Replacing listValues leaves sortValues and the bound adapter as they were;
                    // the list view is hidden instead.
                    listValues = new ArrayList<>();
                    isPageMore = false;
                    this.message = jsonObject.getString("message");
                    startingText.setVisibility(View.VISIBLE);
                    whatText.setVisibility(View.GONE);
                    startingText.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    whatText.setTypeface(AppUtils.custom_font_MontserratRegular);
                    recyclerView.setVisibility(View.GONE);
                    savedSearchLayout.setVisibility(View.GONE);

                } else {
                    // Any reply with results allows another page, so paging stops only at a "No"
                    // reply.
                    isPageMore = true;
                    // Shown again after an earlier "No" hid them.
                    recyclerView.setVisibility(View.VISIBLE);
                    savedSearchLayout.setVisibility(View.VISIBLE);
                    startingText.setVisibility(View.GONE);
                    JSONArray jobArray = jsonObject.getJSONArray("result");
                    if (!loadingMore) {
                        // A first page replaces the list, and a later page appends to it.
                        listValues = new ArrayList<HashMap<String, String>>();
                    }
                    for (int i = 0; i < jobArray.length(); i++) {
                        // getString throws JSONException when a field is missing. The catch below
                        // then skips the rest of this reply, keeping rows added before the bad one
                        // and leaving the adapter as it was.
                        JSONObject c = jobArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("firm_name", c.getString("firm_name"));
                        map.put("firmid", c.getString("firmid"));
                        map.put("firm_url", c.getString("firm_url"));
                        map.put("logo_link", c.getString("logo_link"));
                        map.put("nos_reivews", c.getString("nos_reivews"));
                        map.put("branch_cityname", c.getString("branch_cityname"));
                        // The state short name is stored under the key branch_statename.
                        map.put("branch_statename", c.getString("branch_stateshortname"));
                        map.put("total_rating", c.getString("total_rating"));
                        map.put("lawfirmprofileurl", c.getString("lawfirmprofileurl"));

                        // Every page goes into listValues. Appended rows that match the search
                        // text also go into the search matches.
                        listValues.add(map);
                        if (loadingMore && map.toString().toLowerCase(Locale.getDefault())
                                .contains(searchEditText.getText().toString().toLowerCase(Locale.getDefault())))
                            sortValues.add(map);
                    }
                    // An appended page refreshes the adapter already bound, which may be showing
                    // sortValues or listValues. A first page binds a new adapter to the full list,
                    // so an earlier search is no longer applied until the text changes again.
                    if (loadingMore) {
                        adapter.setLoaded();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new CompanyAdapterRecycler(AddReviewScreen.this, listValues, recyclerView, true);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                if (listValues.size() >= 10) {
                                    if (isPageMore) {
                                        loadingMore = true;
                                        pageNo++;
                                        loadFirms();
                                        adapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        });
                    }

                    // These writes push the refine choice back into the dashboard's static fields,
                    // and into its views when the dashboard has been opened (on the More → review
                    // path it has not, and its views are null).
                    if (CompanyRefineActivity.isRefine) {
                        // A null city view is taken to mean the dashboard's other views, bookTitle
                        // included, are null too.
                        boolean dashboardOpened = Job_DashBoardFragment.city != null;
                                            if (CompanyRefineActivity.isTopFirm) {
                        // For example, a top-firm pick sets this title and the dashboard keyword
                        // to "Top 200 Law Firms" and clears the dashboard location.
                        titleText.setText(selectedFirm);
                        if (dashboardOpened) Job_DashBoardFragment.bookTitle.setText(selectedFirm);
                        Job_DashBoardFragment.keyword = selectedFirm;
                        Job_DashBoardFragment.where = "";
                        if (dashboardOpened) Job_DashBoardFragment.city.setText("");
                    } else if (CompanyRefineActivity.isStrLocation) {
                        if (dashboardOpened) Job_DashBoardFragment.city.setText(selectedLocation);
                        Job_DashBoardFragment.keyword = "";
                        Job_DashBoardFragment.where = selectedLocation;
                        if (dashboardOpened) Job_DashBoardFragment.bookTitle.setText("");
                        titleText.setText("Law Firms in " + selectedLocation);
                    } else if (CompanyRefineActivity.isPractice) {
                        if (dashboardOpened) Job_DashBoardFragment.bookTitle.setText(selectedPractice);
                        Job_DashBoardFragment.keyword = selectedPractice;
                        Job_DashBoardFragment.where = "";
                        titleText.setText(selectedPractice + " Law Firms");
                        if (dashboardOpened) Job_DashBoardFragment.city.setText("");
                    }

                    } else {
                        // Outside refine, the title is set only when the dashboard keyword is
                        // empty; otherwise the text already in the view stays.
                        if (Job_DashBoardFragment.keyword.equals("")) {
                            titleText.setText("LAW FIRMS");
                        }
                    }

                    // An empty result array still counts as success, so isPageMore stays true, but
                    // the no-results text replaces the list.
                    if (listValues.isEmpty()) {
                        savedSearchLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        startingText.setVisibility(View.VISIBLE);
                        startingText.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    }

                }

            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // JSON errors are only printed, and the views keep whatever state the steps before the
            // error left.
            e.printStackTrace();
        }

    }

}
