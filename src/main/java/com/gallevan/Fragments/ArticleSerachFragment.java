/*
 * Shows a paged list of articles fetched from the "getarticlelist/" endpoint in a RecyclerView.
 * Request filters come from static state shared with other screens: the group, category or
 * subcategory id picked in ArticleCatagoryFragmentActivity when isRefine is set, otherwise the
 * keyword and date held by JobFragment and Job_DashBoardFragment. fetchArticles sends the request,
 * and ApiHelper answers through onCompleteListener, which either rebuilds the list with a new
 * adapter or appends rows when a load-more is in progress. Paging state lives in pageNo,
 * isLoadingMore and isPageMore, and onResume, onReloadRequest and setUserVisibleHint reset it to
 * page one before fetching. onCreateView must have run first, because the response handler writes
 * to the views it binds.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.ArticleFeedAdapterRecycler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleSerachFragment extends Fragment implements View.OnClickListener, Job_DashBoardFragment.ReloadDataWithFiler, ResponseListener {

    public String count;
    public String message;
    /**
     * True while the server's count is larger than the number of rows in articles; the load-more
     * listener fetches only while this holds.
     */
    public boolean isPageMore = false;
    RecyclerView recyclerView;
    ArticleFeedAdapterRecycler articleAdapter;
    TextView titleText;
    ImageView refineButton;
    LinearLayout savedSearchLayout;
    View dividerView;
    TextView filterLabel;
    /**
     * Rows of the first page, handed to a new adapter; rows of later pages are passed through
     * articleAdapter.add instead.
     */
    private ArrayList<HashMap<String, String>> articles = new ArrayList<>();
    /**
     * Starts at 1, is incremented only by the load-more listener and is reset to 1 by every reload
     * path.
     */
    private int pageNo = 1;
    /**
     * Set by the load-more listener just before a fetch; it decides whether the next response
     * appends rows or replaces the list.
     */
    boolean isLoadingMore = false;
    /**
     * After onResume at most one of these three ids is non-empty, and they are sent only when
     * isRefine is set.
     */
    private String groupId = "";
    private String categoryId = "";
    private String subCategoryId = "";

    /**
     * All six keys are always sent, with the unused ones as empty strings. The call is
     * asynchronous and its result arrives in onCompleteListener; any exception is only printed, so
     * the screen stays as it was.
     */
    private void fetchArticles() {
        try {
            JSONObject obj1 = new JSONObject();
            if (ArticleCatagoryFragmentActivity.isRefine) {
                obj1.put("pageno", String.valueOf(pageNo));
                obj1.put("keywords", "");
                obj1.put("createddt", "");
                obj1.put("gpid", groupId);
                obj1.put("catid", categoryId);
                obj1.put("subcatid", subCategoryId);
            } else {
                obj1.put("pageno", String.valueOf(pageNo));
                // The recent keyword wins when non-empty: with strRecentkeyword "" and keyword
                // "tax", "tax" is sent.
                obj1.put("keywords", JobFragment.strRecentkeyword.equals("") ? Job_DashBoardFragment.keyword : JobFragment.strRecentkeyword);
                obj1.put("createddt", Job_DashBoardFragment.value_dt);
                obj1.put("gpid", "");
                obj1.put("catid", "");
                obj1.put("subcatid", "");
            }


            ApiHelper ah = new ApiHelper();
            ah.callApi(getContext(), "getarticlelist/", "getarticlelist/", obj1, this, true, 3);
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCompleteListener(String requestCode, Object response, String requestName) {
        try {
            if (requestName.equalsIgnoreCase("getarticlelist/")) {
                JSONObject jsonObj1 = new JSONObject(response.toString());
                String status = jsonObj1.getString("success");
                count = jsonObj1.getString("count");
                // A "No" status stops paging. On a first page it also clears the list and hides
                // it, keeping the message in the public field; on a load-more the rows stay.
                if (status.equals("No") && isLoadingMore) {
                    isLoadingMore = false;
                    isPageMore = false;
                    articleAdapter.setLoaded();
                } else if (status.equals("No")) {
                    articles = new ArrayList<>();
                    isPageMore = false;
                    message = jsonObj1.getString("message");
                    titleText.setText("No resuts found.");
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Each result item becomes a map of four strings under the TAG_ keys; a
                    // missing field aborts the whole response through the catch below.
                    JSONArray jsonArry1 = jsonObj1.getJSONArray("result");

                    // A first page starts a fresh list, so rows from an earlier search are
                    // dropped.
                    if (!isLoadingMore)
                        articles = new ArrayList<>();
                    for (int i = 0; i < jsonArry1.length(); i++) {
                        JSONObject jsonObj2 = jsonArry1.getJSONObject(i);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("TAG_DESC", jsonObj2.getString("articledesc"));
                        params.put("TAG_TITLE", jsonObj2.getString("articletitle"));
                        params.put("TAG_LINK", jsonObj2.getString("article_url"));
                        params.put("TAG_SHARE_LINK", jsonObj2.getString("articlelink"));
                        if (isLoadingMore)
                            articleAdapter.add(params);
                        else
                            articles.add(params);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // A non-empty mArticleText is copied into the dashboard keyword and bookTitle,
                    // so later non-refine fetches search that text.
                    if (!ArticleCatagoryFragmentActivity.mArticleText.equals("")) {
                        Job_DashBoardFragment.keyword = ArticleCatagoryFragmentActivity.mArticleText;
                        Job_DashBoardFragment.bookTitle.setText(ArticleCatagoryFragmentActivity.mArticleText);
                        titleText.setText(ArticleCatagoryFragmentActivity.mArticleText + " Article Archives - " + count + " - Articles");
                    } else {
                        titleText.setText("Legal Article Archives -" + " " + count + " " + "Articles");
                    }

                    if (isLoadingMore) {
                        isLoadingMore = false;
                        articleAdapter.setLoaded();
                        articleAdapter.notifyDataSetChanged();
                    } else {

                        // Each first page gets a new adapter and a newly registered load-more
                        // listener bound to the current list.
                        articleAdapter = new ArticleFeedAdapterRecycler(getActivity(), articles, recyclerView);
                        recyclerView.setAdapter(articleAdapter);
                        articleAdapter.notifyDataSetChanged();
                        articleAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // pageNo is incremented before the fetch, so the request asks for
                                // the next page.
                                if (isPageMore) {
                                    isLoadingMore = true;
                                    pageNo++;
                                    fetchArticles();
                                    articleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    // With count "45" and 20 rows held, isPageMore becomes true; with count "20"
                    // and 20 rows, false. A non-numeric count throws here and is caught below,
                    // leaving isPageMore as it was.
                    if (Integer.parseInt(count) > articles.size()) {
                        isPageMore = true;
                    } else {
                        isPageMore = false;
                    }
                    // A success response with an empty result also shows the no-results text.
                    if (articles.isEmpty()) {
                        titleText.setText("No resuts found.");
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.job_list_recycler, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        savedSearchLayout = (LinearLayout) v.findViewById(R.id.linearsavedsearch);
        filterLabel = (TextView) v.findViewById(R.id.createsavedsearch);
        filterLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
        // The filter label and the divider are always shown on this screen.
        savedSearchLayout.setVisibility(View.VISIBLE);
        filterLabel.setVisibility(View.VISIBLE);
        filterLabel.setText("FILTER ARTICLES BY GROUP");
        dividerView = v.findViewById(R.id.company_devider);
        dividerView.setVisibility(View.VISIBLE);
        dividerView.setBackgroundColor(Color.parseColor("#d2d2d2"));
        // Refine Button OnCLick function
        refineButton = (ImageView) v.findViewById(R.id.refine);
        refineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRefine is cleared before the category screen opens; onResume refetches only if
                // it comes back set to true.
                ArticleCatagoryFragmentActivity.isRefine = false;
                Intent i = new Intent(getActivity(), ArticleCatagoryFragmentActivity.class);
                startActivity(i);
            }
        });

        titleText = (TextView) v.findViewById(R.id.textwhat);
        titleText.setTypeface(AppUtils.custom_font_MontserratMedium);
        titleText.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onReloadRequest(String key, String dt) {
        isLoadingMore = false;
        pageNo = 1;
        articles = new ArrayList<>();
        Job_DashBoardFragment.keyword = key;
        Job_DashBoardFragment.value_dt = dt;
        fetchArticles();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ArticleCatagoryFragmentActivity.isRefine) {
            isLoadingMore = false;
            isPageMore = true;
            pageNo = 1;
            if (ArticleCatagoryFragmentActivity.mType.equals("G")) {
                categoryId = "";
                subCategoryId = "";
                groupId = ArticleCatagoryFragmentActivity.mId;
            } else {
                if (ArticleCatagoryFragmentActivity.mType.equals("C")) {
                    categoryId = ArticleCatagoryFragmentActivity.mId;
                    groupId = "";
                    subCategoryId = "";
                } else {
                    subCategoryId = ArticleCatagoryFragmentActivity.mId;
                    categoryId = "";
                    groupId = "";
                }
            }
            fetchArticles();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser) {
            pageNo = 1;
            isLoadingMore = false;
            articles = new ArrayList<>();
            fetchArticles();
            savedSearchLayout.setVisibility(View.VISIBLE);
            filterLabel.setVisibility(View.VISIBLE);
            filterLabel.setText("FILTER ARTICLES BY GROUP");
        }
    }
}
