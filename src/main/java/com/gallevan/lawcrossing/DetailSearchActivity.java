/*
 * Shows a search screen pre-filled from the launching Intent. It lists up to five recent keywords
 * plus related or trending keywords fetched from the server, filters that list as the user types,
 * and returns the chosen keyword to the caller. onCreate binds views, builds the recent-search
 * rows and sends the related-keywords request, then creates the adapter and only after that
 * attaches listeners. The server reply is appended to searchItems and copied into the adapter's
 * mBeforeList. The text watcher and onPublish use mBeforeList to restore the full list when the
 * query empties or nothing matches. The result goes back through setResult with a "keyword" extra.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gallevan.Fragments.JobFragment;
import com.gallevan.Model.SearchItem;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.DetailSearchFeedAdapter;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchActivity extends AppCompatActivity implements ResponseListener, DetailSearchFeedAdapter.SearchResultInterface {
    /**
     * Holds the activity itself; returnSearchResult casts it back to Activity to set the result
     * and finish.
     */
    Context context = this;
    final String TAG = DetailSearchActivity.class.getName();
    private DelayAutoCompleteTextView autoCompleteKeyword;
    RecyclerView recyclerView;
    TextView cancelView;
    DetailSearchFeedAdapter feedAdapter;
    private ProgressBar loadingIndicator;
    private ImageView searchImage;

    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, which yields null for any
     * extra the launcher did not put, so these fields can be null afterwards.
     */
    String keyword = "", location = "", praIds = "", jobIds = "", firmIds = "";

    /**
     * Rows shown by the adapter: recent searches first, then the server's keywords appended by
     * onCompleteListener; the text watcher and onPublish refill this list in place.
     */
    ArrayList<SearchItem> searchItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_search);
        // Views must be bound first, since every later step reads autoCompleteKeyword,
        // recyclerView or the loading indicator.
        bindViews();

        keyword = getIntent().getStringExtra("Keyword");
        location = getIntent().getStringExtra("location");
        praIds = getIntent().getStringExtra("pra_id");
        jobIds = getIntent().getStringExtra("job_ids");
        firmIds = getIntent().getStringExtra("firm_ids");

        // The text is set before setupSearchListeners adds the TextWatcher, so the prefill does
        // not start a filter pass.
        if (AppUtils.isValidString(keyword)) {
            autoCompleteKeyword.setText(keyword);
        }

        // Recent keywords come from JobFragment's static list and only the first five are used,
        // e.g. eight stored entries give indexes 0 to 4.
        if (JobFragment.recentkeyword != null && JobFragment.recentkeyword.size() > 0) {
            int maxListsize = JobFragment.recentkeyword.size() > 5 ? 5 : JobFragment.recentkeyword.size();
            for (int i = 0; i < maxListsize; i++) {
                HashMap<String, String> item = JobFragment.recentkeyword.get(i);
                SearchItem searchItem = new SearchItem();
                searchItem.setRecentSearchObj(item);

                // Only the first recent row carries the section header.
                if (i == 0) {
                    searchItem.setHeader(true);
                    searchItem.setHeaderText(getResources().getString(R.string.header_text_recent_searches));
                }
                searchItems.add(searchItem);
            }
        }
        // The request uses the keyword text set just above; feedAdapter is still null here, which
        // onCompleteListener checks before touching it.
        loadRelatedSilos();

        feedAdapter = new DetailSearchFeedAdapter(context, searchItems, recyclerView, autoCompleteKeyword);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.setLoadingIndicator(loadingIndicator);
        setupSearchListeners();
    }


    /**
     * Posts the three id lists, location, the field's current text and the saved COUNTRYID
     * preference to the "relatedsilos/" endpoint with this activity as the ResponseListener; any
     * failure while building the request is only printed.
     */
    private void loadRelatedSilos() {
        try {
            PreferenceUtils preferenceUtils = new PreferenceUtils(context);
            AppLog.LogD(TAG, "callTrendingKeywordApi(): keyword: " + autoCompleteKeyword.getText());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PA_ids", praIds);
            jsonObject.put("JT_ids", jobIds);
            jsonObject.put("FT_ids", firmIds);
            jsonObject.put("location", location);
            jsonObject.put("keyword", autoCompleteKeyword.getText());

            jsonObject.put("countryid", preferenceUtils.getString("COUNTRYID"));
            new ApiHelper().callApi(context, "relatedsilos/", "relatedsilos/", jsonObject, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and makes Cancel finish without setting a result, so the caller receives
     * the default canceled result.
     */
    private void bindViews() {
        cancelView = findViewById(R.id.tvCancel);
        recyclerView = findViewById(R.id.recyclerview);


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingIndicator = findViewById(R.id.pb_loading_indicator);
        autoCompleteKeyword = findViewById(R.id.tv_keyword);
        autoCompleteKeyword.setTypeface(AppUtils.custom_font_MontserratRegular);
        cancelView.setTypeface(AppUtils.custom_font_MontserratRegular);

    }

    /**
     * Sends the field's current text back as the "keyword" extra with RESULT_OK and closes the
     * screen; the local variable shadows the keyword field, which is not updated here.
     */
    private void returnSearchResult() {
        try {
            String keyword = autoCompleteKeyword.getText().toString();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("keyword", keyword);
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupSearchListeners() {
        searchImage = (ImageView) findViewById(R.id.searchimage);
        // The keyboard request is posted to run 200 ms later instead of being made at once.
        autoCompleteKeyword.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(autoCompleteKeyword, 0);
            }
        }, 200);

        // Drop-down suggestions start after a single typed character; width and height are given
        // in pixels.
        autoCompleteKeyword.setThreshold(1);
        autoCompleteKeyword.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        autoCompleteKeyword.setDropDownWidth(770);
        autoCompleteKeyword.setDropDownHeight(630);
        autoCompleteKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty query swaps the search icon for the spinner and runs the adapter's
                // filter; onPublish turns the spinner off again.
                if (charSequence.length() > 0) {
                    setLoadingState(true);
                    feedAdapter.getFilter().filter(charSequence);
                } else {
                    // An emptied field restores the full list from the adapter's mBeforeList
                    // snapshot, e.g. recent searches plus related keywords once the server reply
                    // has arrived.
                    setLoadingState(false);
                    if (feedAdapter.mBeforeList != null) {
                        if (searchItems != null) {
                            searchItems.clear();
                            searchItems.addAll(feedAdapter.mBeforeList);
                            feedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() returns null when no view holds focus; the empty catch lets
                // the search go on in that case.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                autoCompleteKeyword.clearFocus();
                // Updates the keyword field; returnSearchResult reads the text again itself.
                keyword = autoCompleteKeyword.getText().toString();
                returnSearchResult();

            }
        });

        autoCompleteKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The Search key returns a result only while the search icon is visible, i.e. not
                // while setLoadingState shows the spinner; the action is still reported as handled
                // so nothing else reacts to it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchImage.isShown()) {
                        returnSearchResult();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Keeps exactly one of the search icon and the loading spinner visible.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            searchImage.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            searchImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles the related-keywords reply: when success is "Yes" the relatedsilos array is mapped
     * to SearchItem objects, ignoring unknown fields, and the first item gets a header chosen by
     * relatedsilotype.
     */
    @Override
    public void onCompleteListener(String serviceCode, Object response, String url) {
        try {
            if (AppUtils.isJSONValid(response.toString())) {
                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.getString("success").equals("Yes")) {

                    String headerTitle;
                    String type = jsonObject.getString("relatedsilotype");
                    JSONArray responseMessage = jsonObject.getJSONArray("relatedsilos");
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    TypeReference<List<SearchItem>> mapType = new TypeReference<List<SearchItem>>() {
                    };
                    String jsonStr = responseMessage.toString();
                    // Jackson builds a List as an ArrayList by default, which this cast depends
                    // on.
                    ArrayList<SearchItem> tempSearchItems = (ArrayList<SearchItem>) mapper.readValue(jsonStr, mapType);

                    if (tempSearchItems != null && tempSearchItems.size() > 0) {
                        // "created" in any case selects the trending-keywords header; every other
                        // type selects the related-keywords header.
                        if (type.equalsIgnoreCase("created")) {
                            headerTitle = getResources().getString(R.string.header_text_trending_keywords);
                            tempSearchItems.get(0).setHeaderText(headerTitle);
                        } else {
                            headerTitle = getResources().getString(R.string.header_text_related_keywords);
                            tempSearchItems.get(0).setHeaderText(headerTitle);
                        }
                        tempSearchItems.get(0).setHeader(true);
                    }

                    // Appended after the recent-search rows; an empty array adds nothing.
                    searchItems.addAll(tempSearchItems);
                    if (feedAdapter != null) {
                        // mBeforeList receives all of searchItems, recent rows included, forming
                        // the snapshot that the empty-query and no-result paths restore.
                        feedAdapter.mBeforeList.addAll(searchItems);
                        feedAdapter.notifyDataSetChanged();
                    }


                } else {
                    // A reply without success "Yes" shows its msg text in an alert.
                    String message = jsonObject.getString("msg");
                    Constants.showAlertDialog(context, message, false);
                }
            } else {
                Toast.makeText(context, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * SearchResultInterface callback: it hides the spinner and, when there is no result, refills
     * searchItems from mBeforeList so the full list shows again.
     */
    @Override
    public void onPublish(boolean hasResult) {
        setLoadingState(false);
        if (!hasResult) {
            if (feedAdapter.mBeforeList != null) {
                if (searchItems != null) {
                    searchItems.clear();
                    searchItems.addAll(feedAdapter.mBeforeList);
                    feedAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
