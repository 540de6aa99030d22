/*
 * Backs a RecyclerView of keyword suggestions and recent searches, and swaps its rows as the user
 * types. The filter's performFiltering passes the typed text to findKeywordList. That method posts
 * the text as JSON through Retrofit and turns the reply's "result" array into SearchItem titles
 * held in keywordList. publishResults then either replaces items with those results or copies
 * mBeforeList back, and reports which it did through the hosting context's SearchResultInterface.
 * A scroll listener fires the load-more listener near the end of the list and stays quiet until
 * setLoaded clears isLoading. Null entries in items render as loading rows, and tapping a real row
 * returns it to the calling activity and finishes it.
 */
package com.gallevan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Model.SearchItem;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.PersistentCookieStore;
import com.gallevan.Utils.UserApi;
import com.gallevan.search.DelayAutoCompleteTextView;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailSearchFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The list on screen. UpdateList, clear and the filter change it in place, while addAll swaps
     * the reference, so a list passed to addAll is the one later cleared and refilled.
     */
    ArrayList<SearchItem> items;
    /**
     * Static, so one value is shared by every instance of this adapter. publishResults sets it
     * true when results are shown and false when the previous list is copied back.
     */
    public static boolean isSearched;
    /**
     * Copied back into items when a lookup finds nothing or the search field is empty. It starts
     * empty, so callers fill it for that restore to show any rows.
     */
    public ArrayList<SearchItem> mBeforeList = new ArrayList<>();
    /**
     * Set true by the scroll listener once it has triggered, and set false only through setLoaded.
     */
    private boolean isLoading;
    private int totalItemCount, lastVisiblePosition;
    Context context;
    DelayAutoCompleteTextView searchView;
    /**
     * Reassigned by the response callbacks in findKeywordList, and that method returns whatever
     * this refers to when it finishes.
     */
    private List<SearchItem> keywordList;
    SearchResultInterface searchResultListener;
    private OnLoadMoreListener loadMoreListener;
    List<SearchItem> searchResults = new ArrayList<>();
    /**
     * HTTP status of the last suggestion response that had a body. It stays 0 until one arrives.
     */
    public int responseCode = 0;

    /**
     * The context must be an Activity that implements SearchResultInterface, or the casts below
     * throw ClassCastException. The RecyclerView must already have a LinearLayoutManager, because
     * it is read once here and reused by the scroll listener.
     */
    public DetailSearchFeedAdapter(Context context, ArrayList<SearchItem> items, RecyclerView recyclerView, DelayAutoCompleteTextView searchView) {
        this.items = items;
        this.keywordList = new ArrayList<SearchItem>();
        this.context = context;
        Activity activity = (Activity) context;
        searchResultListener = (DetailSearchFeedAdapter.SearchResultInterface) context;
        this.searchView = searchView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Fires when the last visible row is within two of the end. With 20 rows, a last
                // visible position of 18 gives 20 <= 20 and triggers; 17 gives 20 <= 19 and does
                // not. isLoading turns true even with no listener set, so nothing fires again
                // until setLoaded.
                if (!isLoading && (totalItemCount <= (lastVisiblePosition + 2))) {
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                    isLoading = true;
                }
            }
        });
    }


    /**
     * This is used to update elements in the data set.
     */
    public void UpdateList(ArrayList<SearchItem> items) {
        // Copies the incoming list first, so passing this.items itself is not emptied by the clear
        // before addAll reads it.
        ArrayList<SearchItem> cpy = new ArrayList<>();
        cpy.addAll(items);
        this.items.clear();
        this.items.addAll(cpy);
        notifyDataSetChanged();
    }


    public void add(SearchItem item) {
        // Does not notify the RecyclerView; the caller must do that after adding.
        items.add(item);
    }

    public void addAll(ArrayList<SearchItem> items) {
        // Keeps the caller's list without copying it and without notifying the RecyclerView.
        this.items = items;
    }

    public void clear() {
        items.clear();
    }


    /**
     * Holder for view type 0 rows. headerView is shown only for items flagged as headers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView titleView, headerView;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleView = mView.findViewById(R.id.title);
            headerView = mView.findViewById(R.id.txtHeader);
            progressBar = mView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for null entries (view type 1); binding only sets its spinner to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar = mView.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Requests keyword suggestions from the server and waits for the reply (the filter calls this
     * on its worker thread), so the returned list is the one for the text typed.
     *
     * @param context
     * @param contains
     * @return
     */
    public List<SearchItem> findKeywordList(Context context, String contains) {
        // A new OkHttp client and Retrofit instance are built on every call. Cookies come from a
        // PersistentCookieStore for this context, and BODY-level logging writes full request and
        // response bodies to the log.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager));
        // Adds a JSON Content-Type header to every request that goes through this client.
        httpClient.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder()
                        .addHeader("Content-Type", "application/json");
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/slim/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserApi api = retrofit.create(UserApi.class);
        MediaType MEDIA_TYPE = MediaType.parse("application/json");
        // The request body is {"what": contains}. A failed put is only printed, and the body then
        // goes out without that key.
        JSONObject object = new JSONObject();
        try {
            object.put("what", contains);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<JsonObject> call = api.getwhatparam(
                RequestBody.create(MEDIA_TYPE, object.toString()));

        // The callbacks reassign keywordList instead of returning a value, so the list returned
        // below is whatever keywordList refers to once AppUtils.execute returns.
        AppUtils.execute(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> callback, retrofit2.Response<JsonObject> response) {
                try {
                    AppLog.LogE("onResponse ", "" + response.body());
                    // Retrofit gives a null body for unsuccessful responses. This line then throws
                    // into the outer catch, which empties keywordList.
                    String json = response.body().toString();
                    response.message();
                    // Recorded only after body() proved non-null, so a failed response leaves the
                    // previous code in place.
                    responseCode = response.code();
                    try {
                        // The body's "result" is read as a JSON array of strings, each becoming
                        // one title; ["a","b"] gives two items.
                        if (AppUtils.isValidString(json) && AppUtils.isJSONValid(json)) {

                            // A fresh list is assigned before the loop. If reading an element
                            // throws, the titles read so far stay as keywordList. A body that is
                            // not a valid JSON string skips this block and leaves keywordList
                            // unchanged.
                            JSONArray jresponse = new JSONObject(json).getJSONArray("result");
                            keywordList = new ArrayList<SearchItem>();
                            for (int i = 0; i < jresponse.length(); i++) {
                                String title = jresponse.getString(i);
                                SearchItem item = new SearchItem();
                                item.setTitle(title);
                                keywordList.add(item);
                            }
                        }

                    } catch (Exception e) {
                        // A reply without a "result" array lands here and keeps whatever
                        // keywordList already held.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    AppLog.LogE("Exception ", e.getMessage());
                    keywordList = new ArrayList<SearchItem>();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure or an exception while handling the response leaves an empty
                // suggestion list.
                AppLog.LogE("onFailure ", "" + t.fillInStackTrace());
                keywordList = new ArrayList<SearchItem>();
            }
        });

        return keywordList;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call, so no state is kept between filters beyond the
        // adapter's fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence str) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which makes publishResults copy mBeforeList
                // back.
                if (str != null) {
                    // Runs on the Filter worker thread. findKeywordList waits for the reply, so the
                    // result is the typed text's suggestions, empty after a failed lookup.
                    List<SearchItem> suggestions = findKeywordList(context, str.toString());
                    if (suggestions != null) {
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                }
                return filterResults;
            }

            /**
             * Shows the search results when there are any and the search field is not empty,
             * otherwise restores the previous list.
             *
             * @param charSequence
             * @param filterResults
             */
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // All four checks must pass. For example, if the field is cleared while a lookup
                // is running, count can be 3 while the text length is 0, so the previous list is
                // restored.
                if (filterResults != null && filterResults.count > 0 && searchView != null && searchView.getText().length() > 0) {
                    // Unchecked cast of the list set in performFiltering. items then holds the
                    // same SearchItem objects as searchResults.
                    searchResults = (List<SearchItem>) filterResults.values;
                    isSearched = true;

                    //  search other item list
                    items.clear();
                    items.addAll(searchResults);
                    notifyDataSetChanged();
                    searchResultListener.onPublish(true);
                } else {
                    // Falls back to the list the caller saved in mBeforeList and reports
                    // onPublish(false).
                    items.clear();
                    isSearched = false;
                    items.addAll(mBeforeList);
                    searchResultListener.onPublish(false);
                }
            }
        };
    }


    /**
     * Implemented by the activity passed as context. isFound is true only when search results
     * replaced the list.
     */
    public interface SearchResultInterface {
        void onPublish(boolean isFound);
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries are loading placeholders and map to type 1; every other entry maps to 0,
        // matching onCreateViewHolder.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ViewHolder) {
            try {
                ViewHolder appHolder = (ViewHolder) holder;
                final SearchItem item = items.get(position);
                appHolder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
                appHolder.headerView.setTypeface(AppUtils.custom_font_MontserratRegular);

                // A non-empty title wins. Otherwise the text is built from the recent-search map.
                if (AppUtils.isValidString(item.getTitle())) {
                    appHolder.titleView.setText(item.getTitle());
                } else {
                    // Example: keyword "tax" and where "Boston" give "tax" followed by " in
                    // Boston" inside a black font tag, rendered through Html.fromHtml. With no
                    // keyword, "Legal Jobs" leads instead. The map must be non-null, or the catch
                    // below skips the rest of the binding.
                    HashMap<String, String> recentSearchObj = item.getRecentSearchObj();
                    String display = "";
                    if (recentSearchObj.containsKey("keyword") && AppUtils.isValidString(recentSearchObj.get("keyword")))
                        display = recentSearchObj.get("keyword");

                    if (recentSearchObj.containsKey("Recent Search where") && AppUtils.isValidString(recentSearchObj.get("Recent Search where"))) {
                        if (AppUtils.isValidString(display))
                            display = display + "" + "\n <font color=#000> in " + recentSearchObj.get("Recent Search where") + " </font> ";
                        else
                            display = "Legal Jobs\n <font color=#000> in " + recentSearchObj.get("Recent Search where") + " </font> ";
                    }

                    appHolder.titleView.setText(Html.fromHtml(display));
                }

                if (item.isHeader()) {
                    appHolder.headerView.setVisibility(View.VISIBLE);
                    appHolder.headerView.setText(item.getHeaderText());
                } else
                    appHolder.headerView.setVisibility(View.GONE);

                // Reads the position when clicked, because the bound position can change. The
                // guard stops a click on a removed row or on a placeholder.
                appHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION || pos >= items.size() || items.get(pos) == null)
                            return;
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("keyword", items.get(pos).getTitle());
                        // The whole SearchItem goes into the result Intent as an extra, so it must
                        // be Serializable or Parcelable for this call to compile.
                        returnIntent.putExtra("selectedObj", items.get(pos));
                        ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                        ((Activity) context).finish();
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is only printed, so the row can be left partly
                // bound.
                e.printStackTrace();
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a keyword row and type 1 a loading row. Any other type returns null, but
        // getItemViewType produces only 0 or 1.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_keyword_item, parent, false);
            return new ViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    public void setLoadingIndicator(ProgressBar progressBar) {

    }


    /**
     * Re-arms the scroll trigger. Call it once the load-more work has finished.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries.
        return items.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // May be null; the scroll listener checks for that before calling it.
        loadMoreListener = listener;
    }


}
