/*
 * Shows law firms in a paged RecyclerView. loadFirms builds a request body of pageno, name,
 * location and pa and sends it. The values come, in priority order, from a refine choice passed
 * through CompanyRefineActivity's static fields, then from Job_DashBoardFragment's static search
 * values. onCompleteListener either replaces the list (fresh load) or appends rows through the
 * adapter (load-more), then updates the titles and writes dashboard fields. Fresh loads start from
 * onReloadRequest, from becoming visible and from onResume after a refine. Each of these resets
 * pageNo to 1 and clears both paging flags. Scrolling calls onLoadMore, which moves to the next
 * page while isPageMore is true.
 */
package com.gallevan.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.CompanyAdapterRecycler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanySerachFragment extends Fragment implements View.OnClickListener, Job_DashBoardFragment.ReloadDataWithFiler, ResponseListener {

    ImageView refineButton;
    LinearLayout savedSearchLayout;
    TextView whatLabel, titleText, startingText;
    View divider;
    RecyclerView recyclerView;
    CompanyAdapterRecycler adapter;
    /**
     * message receives the server text when a fresh load returns "No".
     */
    public String jobtitle, message, count;
    /**
     * This list is static and so shared across instances. A fresh load replaces it and hands it to
     * a new adapter.
     */
    public static ArrayList<HashMap<String, String>> listValues = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * This is the page number sent as "pageno". It is reset to 1 before each fresh load and
     * increased only in onLoadMore.
     */
    private int pageNo = 1;
    /**
     * True while the pending request fetches a further page. onCompleteListener uses it to choose
     * append or replace.
     */
    boolean isLoadingMore = false;
    /**
     * Set true after a non-"No" reply and false after "No" or a reset. onLoadMore asks for another
     * page only while it is true.
     */
    public boolean isPageMore=false;
    /**
     * These are filled from CompanyRefineActivity in onResume and stay empty strings until a
     * refine is made.
     */
    String searchName ="",searchLocation ="",practiceArea ="",practiceAreaDisplay ="",topFirmTitle ="";


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void setupViews(View rootView) {

    }

    /**
     * The first matching branch sets the four body fields. The request goes out even if no branch
     * writes anything.
     */
    private void loadFirms(){
        try {
            JSONObject innerobj = new JSONObject();
            // The three refine branches send identical fields. They differ only in which of
            // searchName, searchLocation or practiceArea onResume filled. If none of the three
            // flags is set, the body has no fields.
            if(CompanyRefineActivity.isRefine){
                if(CompanyRefineActivity.isTopFirm){

                    innerobj.put("pageno", String.valueOf(pageNo));
                    innerobj.put("name", searchName);
                    innerobj.put("location", searchLocation);
                    innerobj.put("pa", practiceArea);
                }
                else if(CompanyRefineActivity.isStrLocation){

                    innerobj.put("pageno", String.valueOf(pageNo));
                    innerobj.put("name", searchName);
                    innerobj.put("location", searchLocation);
                    innerobj.put("pa", practiceArea);
                }else if(CompanyRefineActivity.isPractice){

                    innerobj.put("pageno", String.valueOf(pageNo));
                    innerobj.put("name", searchName);
                    innerobj.put("location", searchLocation);
                    innerobj.put("pa", practiceArea);
                }
            }
            else if (!Job_DashBoardFragment.keyword.equals("")) {

                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", Job_DashBoardFragment.keyword);
                innerobj.put("location", Job_DashBoardFragment.where);
                innerobj.put("pa", practiceArea);

            } else if (Job_DashBoardFragment.top200value.equals("top-law-firms")) {

                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", "top-law-firms");
                innerobj.put("location", searchLocation);
                innerobj.put("pa", practiceArea);
            } else if (!Job_DashBoardFragment.pavalue.equals("")) {
                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", searchName);
                innerobj.put("location", searchLocation);
                innerobj.put("pa", Job_DashBoardFragment.pavalue);
            } else if (!Job_DashBoardFragment.locationvalue.equals("")) {
                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", "");
                innerobj.put("location", Job_DashBoardFragment.locationvalue);
                innerobj.put("pa", practiceArea);
            } else if (Job_DashBoardFragment.keyword.equals("") && Job_DashBoardFragment.where.equals("")) {

                innerobj.put("pageno", String.valueOf(pageNo));
                String value_to_api_1 = JobFragment.strRecentkeyword.equals("") ? Job_DashBoardFragment.keyword : JobFragment.strRecentkeyword;
                innerobj.put("name", value_to_api_1);
                innerobj.put("location", Job_DashBoardFragment.where);
                innerobj.put("pa", practiceArea);
            } else if (!Job_DashBoardFragment.pavalue.equals("")){
                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", "");
                innerobj.put("location", "");
                innerobj.put("pa", "");
            } else {

                innerobj.put("pageno", String.valueOf(pageNo));
                innerobj.put("name", Job_DashBoardFragment.top200value);
                innerobj.put("location", Job_DashBoardFragment.locationvalue);
                innerobj.put("pa", practiceArea);

            }
            // The request is tagged "getlawfirmdata/" with this fragment as listener and uses the
            // dashboard's activity as context.
            new ApiHelper().callApi(Job_DashBoardFragment.mActivity, "getlawfirmdata/",
                    "getlawfirmdata/", innerobj, CompanySerachFragment.this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag is not checked; every reply sent to this listener is treated as firm data.
     */
    @Override
    public void onCompleteListener(String apiName, Object successResponse,
                                   String tag) {
        try {

            if (AppUtils.isJSONValid(successResponse.toString())) {
                JSONObject jsonObject = new JSONObject(successResponse.toString());
                String success = jsonObject.getString("success");

                // "No" stops paging: isPageMore is false, so onLoadMore does nothing until the
                // next reset. On a fresh load it also clears the list; on a load-more the rows stay.
                if (success.equals("No") && isLoadingMore) {
                    isPageMore = false;
                    adapter.setLoaded();
                } else if (success.equals("No")) {

                    // A fresh "No" replaces the list with an empty one, shows the no-results text
                    // and hides the list. With an empty keyword the title reads " Law Firms".
                    listValues = new ArrayList<>();
                    isPageMore = false;
                    message = jsonObject.getString("message");
                    startingText.setVisibility(View.VISIBLE);
                    savedSearchLayout.setVisibility(View.VISIBLE);
                    titleText.setText(Job_DashBoardFragment.keyword + " Law Firms");
                    startingText.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    whatLabel.setTypeface(AppUtils.custom_font_MontserratMedium);
                    recyclerView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);

                } else {

                    // Set after any non-"No" reply, even a short page. onLoadMore's size check is
                    // the other gate.
                    isPageMore = true;
                    // Shown again after an earlier "No" hid the list.
                    recyclerView.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    startingText.setVisibility(View.GONE);
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    // On a fresh load the static list is replaced. On a load-more it is kept, and
                    // rows go through adapter.add instead.
                    if (!isLoadingMore) {
                        listValues = new ArrayList<>();
                    }

                    for (int a = 0; a < resultArray.length(); a++) {
                        JSONObject subObject = resultArray.getJSONObject(a);
                        HashMap<String, String> value = new HashMap<>();
                        value.put("firm_name", subObject.getString("firm_name"));
                        value.put("firmid", subObject.getString("firmid"));
                        value.put("firm_url", subObject.getString("firm_url"));
                        value.put("logo_link", subObject.getString("logo_link"));
                        value.put("nos_reivews", subObject.getString("nos_reivews"));
                        value.put("branch_cityname", subObject.getString("branch_cityname"));
                        // The value is read from branch_stateshortname but stored under
                        // branch_statename.
                        value.put("branch_statename", subObject.getString("branch_stateshortname"));
                        value.put("total_rating", subObject.getString("total_rating"));
                        value.put("lawfirmprofileurl", subObject.getString("lawfirmprofileurl"));
                        if (isLoadingMore) {
                            adapter.add(value);
                        } else {
                            listValues.add(value);
                        }

                    }
                    // On a load-more, the adapter's loading state is cleared and it is refreshed.
                    // No new adapter is created.
                    if (isLoadingMore) {

                        isLoadingMore = true;
                        adapter.setLoaded();
                        adapter.notifyDataSetChanged();

                    } else {
                        // Each fresh load creates a new adapter on listValues and registers the
                        // load-more listener again.
                        adapter = new CompanyAdapterRecycler(Job_DashBoardFragment.mActivity, listValues, recyclerView);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // More pages are requested only once at least 10 rows are listed.
                                // A first page of 7 rows never triggers one. pageNo is increased
                                // before loadFirms, so the body carries the next page: 1 becomes
                                // 2.
                                if(listValues.size()>=10) {
                                    if (isPageMore) {
                                        isLoadingMore = true;
                                        pageNo = pageNo + 1;
                                        loadFirms();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    // Refine choices are written back to the dashboard, and later non-refine loads
                    // read those fields. A practice-area pick sets keyword to its display name. A
                    // location pick sets where. A top-firm pick sets keyword to "Top 200 Law
                    // Firms".
                    if (CompanyRefineActivity.isRefine){
                        if(CompanyRefineActivity.isTopFirm){

                            titleText.setText(topFirmTitle);
                            Job_DashBoardFragment.bookTitle.setText(searchName);
                            Job_DashBoardFragment.keyword = topFirmTitle;

                        }else
                            if(CompanyRefineActivity.isStrLocation){

                            Job_DashBoardFragment.city.setText(searchLocation);
                            Job_DashBoardFragment.where = searchLocation;
                            titleText.setText("Law Firms in "+searchLocation);

                        }else if(CompanyRefineActivity.isPractice){

                            Job_DashBoardFragment.bookTitle.setText(practiceAreaDisplay);
                            Job_DashBoardFragment.keyword = practiceAreaDisplay;
                            titleText.setText(practiceAreaDisplay + " Law Firms");

                        }
                    }else if (Job_DashBoardFragment.keyword.equals("")) {
                        titleText.setText("LAW FIRMS");
                    } else {
                        titleText.setText(Job_DashBoardFragment.keyword + " Law Firms");
                    }
                    // After a fresh load, a "Yes" reply with an empty result leaves listValues
                    // empty, so the no-results text is shown in place of the list.
                    if (listValues.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        savedSearchLayout.setVisibility(View.VISIBLE);
                        titleText.setText(Job_DashBoardFragment.keyword + " Law Firms");
                        startingText.setVisibility(View.VISIBLE);
                        startingText.setText("No results found. Please try expanding your search area or changing your keyword(s).");
                    }
                }

            } else {
                // An invalid reply leaves the list, the flags and pageNo as they were.
                Toast.makeText(getActivity(),"Something went wrong.Please try again later.",Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only binds views and sets the default title. Loading is started by setUserVisibleHint,
     * onResume or onReloadRequest.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.job_list_recycler, container, false);
        setupViews(rootView);

        savedSearchLayout = rootView.findViewById(R.id.linearsavedsearch);
        whatLabel = rootView.findViewById(R.id.textwhat);
        whatLabel.setTypeface(AppUtils.custom_font_MontserratMedium);
        titleText = rootView.findViewById(R.id.createsavedsearch);
        titleText.setTypeface(AppUtils.custom_font_MontserratRegular);
        startingText = rootView.findViewById(R.id.startingtext);
        startingText.setTypeface(AppUtils.custom_font_MontserratMedium);
        divider = rootView.findViewById(R.id.company_devider);
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(Color.parseColor("#d2d2d2"));
        refineButton = rootView.findViewById(R.id.refine);
        // isRefine is set before the refine screen opens, so onResume reloads when the user
        // returns, even if they close it without choosing.
        refineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyRefineActivity.isRefine = true;
                Intent intent = new Intent(getActivity(), CompanyRefineActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        savedSearchLayout.setVisibility(View.VISIBLE);
        titleText.setText("LAW FIRMS");

        return rootView;
    }


    /**
     * Both arguments are ignored. Page 1 is loaded from whatever static search values are current.
     */
    @Override
    public void onReloadRequest(String value, String value1) {

        pageNo = 1;
        isPageMore=false;
        isLoadingMore=false;
        loadFirms();

    }

    /**
     * Loads page 1 each time the fragment becomes visible, but only after onCreateView has bound
     * the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && recyclerView != null && isVisibleToUser) {
            savedSearchLayout.setVisibility(View.VISIBLE);
            titleText.setText("LAW FIRMS");
            whatLabel.setVisibility(View.GONE);
            isPageMore=false;
            isLoadingMore=false;
            pageNo = 1;
            loadFirms();
        }
    }

    /**
     * Copies the latest refine choice into the local search fields and reloads page 1. Earlier
     * picks stay in these fields and loadFirms sends all three. For example, picking "Austin, TX"
     * and then a practice area sends both the location and the practice-area slug.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(CompanyRefineActivity.isRefine){
            pageNo = 1;
            isPageMore=false;
            isLoadingMore=false;
            if(CompanyRefineActivity.isTopFirm){
                searchName = "top-law-firms";
                topFirmTitle = "Top 200 Law Firms";
            }
            else if(CompanyRefineActivity.isStrLocation){
                searchLocation = CompanyRefineActivity.strLocation;
            }else if(CompanyRefineActivity.isPractice){

                practiceArea =  CompanyRefineActivity.strpracticearea;
                practiceAreaDisplay =  CompanyRefineActivity.strprecticeAreaDsplay;
            }

            loadFirms();
        }

    }

}
