/*
 * Shows one article in a WebView and surrounds it with related-article and paywall bottom sheets.
 * onCreate first runs onNewIntent to capture the launch action and data URL. It then works out
 * articleId from the intent extras and the source screen, and loads the page. It asks the API for
 * related articles and wires up the sheets and buttons. API results come back through
 * onCompleteListener, which dispatches on the endpoint key. onResume reads the stored user details
 * and decides the paywall footer, the paywall sheet state and whether the WebView may be scrolled
 * by touch.
 */
package com.gallevan.lawcrossing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.Article;
import com.gallevan.Model.Notification;
import com.gallevan.Model.ObservableWebView;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.RelatedArticleFeedAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDeatilActivity extends Activity implements ResponseListener{
    Context context = this;

    RecyclerView relatedRecyclerView;
    ObservableWebView webView;
    public int responseCode = 0;
    public String message;
    LinearLayout ratingBarLayout;
    CoordinatorLayout bottomLoginBar;
    TextView continueButton;
    LinearLayout paywallFooter;
    TextView footerSubsText;
    //bottom sheeet
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;

    View bottomSheetLayoutView;
    BottomSheetBehavior bottomSheetLayoutBehavior;

    /**
     * Raw link or id passed by the caller; most branches in onCreate split it on "/" to get the
     * article id.
     */
    String linkUrl = "";
    String shareLink = "";
    ImageView shareButton;
    String titleText = "";
    public String response;
    public String strResponse;

    private PreferenceUtils preferenceUtils;
    TextView headerTitleView;
    LinearLayout hotlistLayout;

    public String unique_id, token;
    String screenName = "NotificationBar";
    String notificationId = "";
    String createdDate = "";
    /**
     * Set in onCreate or onNewIntent before loadRelatedArticles sends it. The notification-read
     * response can overwrite it before the page load.
     */
    String articleId;
    ProgressBar progressBar;
    /**
     * WebView client that hides the progress bar once a page finishes and keeps every navigation
     * inside this WebView.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Returning true after loading the URL ourselves stops the system from opening links in an
         * outside browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;

        }

        /**
         * Answers HTTP auth with fixed credentials only for the two listed hosts. A null or any
         * other host is cancelled, so the page gets no credentials.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            if (host != null && (host.equals("www.news-portal.example") || host.equals("www.partner-portal.example"))) {
                handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
            } else {
                handler.cancel();
            }
        }

    }
    FrameLayout goLayout;
    boolean bottomSheetExpanded;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        // Must run before the branch chain below, which reads intentAction and intentDataUrl.
        // onNewIntent may also already set articleId from a VIEW link.
        onNewIntent(getIntent());
        preferenceUtils = new PreferenceUtils(this);
        unique_id = preferenceUtils.getString("UNIQ_ID");

        CoordinatorLayout llBatLayout = findViewById(R.id.llBottomBar);
        hotlistLayout = findViewById(R.id.linear_hotlist);
        hotlistLayout.setVisibility(View.VISIBLE);
        bottomLoginBar = findViewById(R.id.llBottomLoginBar);
        bottomLoginBar.setVisibility(View.VISIBLE);
        continueButton = findViewById(R.id.button_continue);

        paywallFooter = findViewById(R.id.footerPaywall);
        footerSubsText = findViewById(R.id.text_footer_subs);
        shareButton = (ImageView) findViewById(R.id.header_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageDrawable(  getResources().getDrawable( R.drawable.icon_share ) );
        relatedRecyclerView = findViewById(R.id.recyclerview);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AppUtils.custom_font_MontserratRegular);
        TextView textView = (TextView) findViewById(R.id.tvRatting);
        textView.setTypeface(AppUtils.custom_font_MontserratRegular);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rattingbar);
        ratingBarLayout = (LinearLayout) findViewById(R.id.llRattingBar);
        progressBar=findViewById(R.id.progressBar1);
        webView = (ObservableWebView) findViewById(R.id.webview01);
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(false);
        // Shows the rating bar once the reader has scrolled 87% of the scrollable range. It also
        // raises the related-articles sheet peek to 250dp the first time that happens.
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Worked example: content 3000px scaled and view 1000px gives (3000-1000)*87/100 =
                // 1740, so the rating bar shows for any top offset t of 1740 or more.
                int contentHeight = (int) Math.floor(webView.getContentHeight() * webView.getScale());
                int Height = webView.getHeight();
                int PAD_TRIGGERER = 87;
                int mWebViewContentHeight = (((contentHeight - Height) * PAD_TRIGGERER) / 100);
                AppLog.LogD("ArticleDeatilActivity", "height:"+contentHeight+" web height:"+Height);
                if(t >= mWebViewContentHeight) {
                    AppLog.LogD("ArticleDeatilActivity", "We Scrolled cutoff...");
                    // peekAdjusted makes the 250dp raise happen once; later scrolls only toggle
                    // the rating bar.
                    if(!peekAdjusted) {
                        peekAdjusted = true;
                        bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 250));
                    }
                    ratingBarLayout.setVisibility(View.VISIBLE);
                } else {
                    ratingBarLayout.setVisibility(View.GONE);
                }
            }
        });

        Intent i = getIntent();
        linkUrl = i.getStringExtra("TAG_LINK");
        shareLink = i.getStringExtra("TAG_SHARE_LINK");
        titleText = i.getStringExtra("TAG_TITLE");
        createdDate = i.getStringExtra("created_dt");
        screenName = i.getStringExtra("Screen");
        notificationId = i.getStringExtra("notification_id");
        // Normalised to empty so the equals checks below cannot hit a null screenName.
        if (screenName == null) screenName = "";
        if(screenName.equals("settingscreen")) {
            articleId = linkUrl.split("/")[4];
            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
        } else if(screenName.equals("bcgsettingscreen")) {
            articleId = linkUrl.split("/")[4];
            webView.loadUrl("https://www.partner-portal.example/api/app_article_detail_html.php?id=" + articleId);
        } else if (Intent.ACTION_VIEW.equals(intentAction) && intentDataUrl != null) {
            if( intentDataUrl.contains("article") && intentDataUrl.split("/").length > 4){
                articleId =intentDataUrl.split("/")[4];
                AppLog.LogI("articleDEtailId", articleId);
            }
            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
        } else if(screenName.equals("Dashboard")) {
            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + linkUrl);
            articleId = linkUrl;
        } else if(screenName.equals("ArticleList")) {
            articleId = linkUrl.split("/")[4];
            articleId = articleId.substring(articleId.lastIndexOf("=") + 1);
            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
        } else if(screenName.equalsIgnoreCase("RelatedArticle")){
            String param = linkUrl.split("/")[4];
            articleId = param.substring(param.lastIndexOf("=") + 1);
            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
        } else {
            // The notification and fallback paths load no page here. The page load happens in
            // onCompleteListener's notificationread/ branch once the read call answers.
            if (screenName.equals("NotificationBar")) {
                articleId = linkUrl.split("/")[4];
                articleId = articleId.substring(articleId.lastIndexOf("=") + 1);
                markNotificationRead();
            } else if (screenName.equals("settingscreen")) {
                articleId = getIntent().getStringExtra("id");
                webView.loadUrl(linkUrl);
            } else {
                articleId = linkUrl.split("/")[4];
                articleId = articleId.substring(articleId.lastIndexOf("=") + 1);
                markNotificationRead();
            }
        }
        // Sends shareLink as plain text through the system chooser.
        shareButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jobURL =shareLink;

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Job Detail Link");
                emailIntent.putExtra(Intent.EXTRA_TEXT, jobURL);

                startActivity(Intent.createChooser(emailIntent, "Share via"));

            }
        } );

        headerTitleView = (TextView) findViewById(R.id.header_txtTitle);
        headerTitleView.setText(titleText);
        headerTitleView.setTypeface(null, Typeface.BOLD);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);
        // The header go button behaves like the back key, so the notification and task-root
        // handling in onBackPressed applies.
        goLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs after the branch chain so the request carries the articleId chosen above. The list
        // arrives in onCompleteListener under "relatedarticles/".
        loadRelatedArticles();

        bottomSheetView = findViewById( R.id.bottom_sheet );
        bottomSheetBehavior = BottomSheetBehavior.from( bottomSheetView );

        // Related-articles sheet. Starting a drag after the scroll raise shrinks the peek back to
        // 40dp. Reaching expanded sets bottomSheetExpanded.
        bottomSheetBehavior.setBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        AppLog.LogD("ArticleDeatilActivity", "STATE: STATE_COLLAPSED");
                    } break;
                    case BottomSheetBehavior.STATE_DRAGGING : {
                        AppLog.LogD("ArticleDeatilActivity", "STATE: STATE_DRAGGING");
                        if(peekAdjusted) bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 40));
                    } break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        AppLog.LogD("ArticleDeatilActivity", "STATE: STATE_EXPANDED");
                        bottomSheetExpanded = true;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                AppLog.LogD("ArticleDeatilActivity", "Height: "+(ArticleDeatilActivity.this.slideOffset-slideOffset)+ "---"+bottomSheet.getHeight() +"Slide: "+slideOffset+" MIn:");
                // The first two ranges together cover offsets above 0.5 and below 0.8 and both set
                // a 250dp peek. Below 0.25 the peek drops to 40dp; from 0.25 to 0.5 and from 0.8
                // up it is left as is. Example: 0.52 fails the first test, passes the second and
                // gives 250dp.
                if(slideOffset > 0.55 && slideOffset < 0.8) {
                    AppLog.LogD("ArticleDeatilActivity", " > 0.6 && < 0.8");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 250));

                } else if(slideOffset < 0.8 && slideOffset > 0.5) {
                    AppLog.LogD("ArticleDeatilActivity", "  < 0.8 &&  > 0.4");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 250));
                } else if(slideOffset < 0.25) {
                    AppLog.LogD("ArticleDeatilActivity", "  0.25");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 40));
                }
                // The last offset is stored on the activity so the next onSlide log can show the
                // change between calls; both sheets share this field.
                ArticleDeatilActivity.this.slideOffset = slideOffset;
            }
        });

        bottomSheetLayoutView = findViewById( R.id.bottomSheetLayout );
        bottomSheetLayoutBehavior = BottomSheetBehavior.from( bottomSheetLayoutView );
        // Paywall sheet. Every drag is answered by forcing it back to expanded, so the reader
        // cannot pull it down by hand; only onResume collapses it.
        bottomSheetLayoutBehavior.setBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING : {
                        bottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                AppLog.LogD("ArticleDeatilActivity", "Height: "+(ArticleDeatilActivity.this.slideOffset-slideOffset)+ "---"+bottomSheet.getHeight() +"Slide: "+slideOffset+" MIn:");
                if(slideOffset > 0.55 && slideOffset < 0.8) {
                    AppLog.LogD("ArticleDeatilActivity", " > 0.6 && < 0.8");
                    bottomSheetLayoutBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 250));

                } else if(slideOffset < 0.8 && slideOffset > 0.5) {
                    AppLog.LogD("ArticleDeatilActivity", "  < 0.8 &&  > 0.4");
                    bottomSheetLayoutBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 250));
                } else if(slideOffset < 0.25) {
                    AppLog.LogD("ArticleDeatilActivity", "  0.25");
                    bottomSheetLayoutBehavior.setPeekHeight((int) AppUtils.convertDpToPx(ArticleDeatilActivity.this, 40));
                }
                ArticleDeatilActivity.this.slideOffset = slideOffset;
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureEmailActivity.class);
                intent.putExtra("isPaywall", true);
                startActivity(intent);
            }
        });

        // An EXPIRED user goes to the renewal screen and any other state to the plan screen.
        // Depends on userDetails set by onResume.
        paywallFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if(userDetails.getUserState().equals("EXPIRED"))
                    intent = new Intent(context, RenewSubscriptionPlanActivity.class);
                else
                    intent = new Intent(context, SubscriptionPlanActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back first walks the WebView history and only leaves the activity when there is no earlier
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filled by onNewIntent and read by onCreate's branch chain and by onCompleteListener.
     */
    String intentAction;
    String intentDataUrl;
    /**
     * Posts the article id to the relatedarticles/ endpoint with this activity as listener. JSON
     * errors are only printed, so the sheet then keeps its layout visibility.
     */
    private void loadRelatedArticles() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("article_id", articleId);
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(context, "relatedarticles/", "relatedarticles/", jsonObject, this, true, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the notification as read using the id and date from the launch extras, with this
     * activity receiving the reply.
     */
    private void markNotificationRead() {
        Notification notification = new Notification();
        notification.callReadNotification(this, notificationId, createdDate, this);
    }

    @Override
    public void onBackPressed() {
        AppLog.LogE("ArticleDeatilActivity", "onBackPressed().");
        // When opened from a notification as the only activity in the task, the intro screen is
        // started first so closing the article does not leave the app.
        if ( context != null && ((Activity)context).isTaskRoot() && screenName.equals("NotificationBar") ) {
            AppLog.LogE("ArticleDeatilActivity", "onBackPressed().....back to app");

            Intent upIntent = new Intent(this, IntroScreenActivity.class);
            startActivity(upIntent);
        } else {
            AppLog.LogE("ArticleDeatilActivity", "onBackPressed(). finish()");
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Replaced in onResume from the stored JSON; Gson can return null when nothing is stored,
     * which onResume checks.
     */
    UserDetails userDetails = new UserDetails();
    boolean peekAdjusted = false;
    float slideOffset = 0.0f;
    /**
     * Recomputed on every resume so a change in user state after the subscribe or email screens
     * takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Type type = new TypeToken<UserDetails>() {}.getType();
        String UserDetails = preferenceUtils.getString("UserDetail");
        userDetails = new Gson().fromJson(UserDetails, type);
        // With the key on, the paywall sheet starts collapsed. Only the 1STEP case breaks out of
        // the switch to reach the expand at the end; a null user, FREE, EXPIRED and unknown states
        // return with it collapsed.
        if(preferenceUtils.getString("useronKey").equals("on")) {
            bottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // A missing user or state hides the footer and keeps the article open.
            if(userDetails == null || userDetails.getUserState() == null) {
                paywallFooter.setVisibility(View.GONE);
                return;
            } else {
                switch (userDetails.getUserState()) {
                    case "FREE":
                        paywallFooter.setVisibility(View.VISIBLE);
                        return;
                    case "EXPIRED":
                        paywallFooter.setVisibility(View.VISIBLE);
                        // EXPIRED keeps the footer but swaps its text to the payment prompt.
                        footerSubsText.setText(getString(R.string.str_payment_footer_text));
                        return;
                    case "1STEP":
                        paywallFooter.setVisibility(View.GONE);
                        // Consuming every ACTION_MOVE event stops the reader from scrolling the
                        // article by touch while the paywall sheet is shown.
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return (event.getAction() == MotionEvent.ACTION_MOVE);
                            }
                        });
                        break;
                    default:
                        return;
                }
            }
        } else {
            paywallFooter.setVisibility(View.GONE);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View digg, MotionEvent event) {
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });
        }
        // Reached only in the 1STEP case or when the key is not on; both also lock WebView
        // scrolling above.
        bottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Single callback for every API call here. The url argument names the endpoint and picks the
     * branch. Invalid JSON shows a toast; a missing "success" field throws JSONException, which is
     * only printed.
     */
    @Override
    public void onCompleteListener(String sucess, Object responseBody, String url) {
        try {
            if (AppUtils.isJSONValid(responseBody.toString())) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.toString());
                    String success = jsonObject.getString("success");
                    // The notification-read reply is what loads the article in the notification
                    // paths. Each sub-branch re-derives articleId, sends a screen view with the
                    // campaign data from intentDataUrl, then loads the page.
                    if (url.equalsIgnoreCase("notificationread/")) {
                        if (screenName.equals("NotificationBar")) {
                            if (linkUrl.contains("article")) {
                                articleId = linkUrl.split("/")[4];
                                articleId = articleId.substring(articleId.lastIndexOf("=") + 1);
                                AppLog.LogI("articleDEtailId", articleId);
                            }
                            ((Gallevan) getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder()
                                    .setCampaignParamsFromUrl(intentDataUrl)
                                    .build());
                            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
                        } else if (Intent.ACTION_VIEW.equals(intentAction) && intentDataUrl != null) {
                            if( intentDataUrl.contains("article")){
                                articleId =intentDataUrl.split("/")[4];
                                AppLog.LogI("articleDEtailId", articleId);
                            }
                            ((Gallevan) getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder()
                                    .setCampaignParamsFromUrl(intentDataUrl)
                                    .build());
                            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
                        }else {
                            // Other sources read the id as the "id" query parameter; a link
                            // without it yields null.
                            if (linkUrl.contains("article")) {
                                articleId =  Uri.parse(linkUrl).getQueryParameter("id");
                                AppLog.LogD("Akey", articleId);
                            }
                            ((Gallevan) getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder()
                                    .setCampaignParamsFromUrl(intentDataUrl)
                                    .build());
                            webView.loadUrl("https://www.news-portal.example/article/articledetail_apps.php?id=" + articleId);
                        }
                    } else if (url.equalsIgnoreCase("relatedarticles/")) {
                        // Any success value other than "yes", matched ignoring case, hides the
                        // related-articles sheet.
                        if(success.equalsIgnoreCase("yes")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("relatedarticles");
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            // Jackson maps each array entry to Article and ignores unknown fields,
                            // so new server fields do not fail parsing.
                            ArrayList<Article> items = mapper.readValue(jsonArray.toString(), new TypeReference<ArrayList<Article>>(){});
                            // An empty or null list hides the sheet rather than showing an empty
                            // list.
                            if(items != null && items.size() > 0) {
                                bottomSheetView.setVisibility(View.VISIBLE);
                                RelatedArticleFeedAdapter articleFeedAdapter = new RelatedArticleFeedAdapter(context, items, relatedRecyclerView);
                                relatedRecyclerView.setAdapter(articleFeedAdapter);
                            } else bottomSheetView.setVisibility(View.GONE);
                        } else {
                            bottomSheetView.setVisibility(View.GONE);
                        }
                    } else if(url.equalsIgnoreCase("articlerating/")) {
                        String msgText = jsonObject.getString("msg");
                        Constants.showAlertDialog(context, msgText, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called directly from onCreate, so it also handles the launching intent. It records a screen
     * view with campaign data from the intent's data string. A VIEW link containing "/article/"
     * with more than four pieces gives the article id from its fifth piece.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        intentAction = intent.getAction();
        intentDataUrl = intent.getDataString();
        ((Gallevan) getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(intentDataUrl)
                .build());
        if (Intent.ACTION_VIEW.equals(intentAction) && intentDataUrl != null && intentDataUrl.contains("/article/") && intentDataUrl.split("/").length > 4) {
            articleId = intentDataUrl.split("/")[4];
            AppLog.LogI("articleDEtailId", articleId);
        }
    }
}
