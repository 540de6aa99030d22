/*
 * Shows the app's quick tour page in an embedded WebView, under a bold "App Quick Tour" header
 * whose go layout closes the activity. onCreate wires the views, enables JavaScript, turns off
 * file access and loads the tour address. The nested client then keeps every followed link in the
 * same WebView, hides the progress bar when a page finishes, and answers HTTP authentication
 * challenges for the tour's own host.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallevan.R;

public class AppQuickTourActivity extends Activity {
    private static final String QUICK_TOUR_URL = "https://www.jobsite.example/lcquicktourpopup.php";
    FrameLayout goLayout;
    ProgressBar progressBar;
    TextView headerTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        headerTitle=(TextView)findViewById(R.id.header_txtTitle);
        headerTitle.setText("App Quick Tour");
        headerTitle.setTypeface(null, Typeface.BOLD);
        goLayout=(FrameLayout)findViewById(R.id.linear_go);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        goLayout.setVisibility(View.VISIBLE);
        webView= (WebView) findViewById(R.id.webview01);
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(false);

        webView.loadUrl(QUICK_TOUR_URL);
    }
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }
        /**
         * Loading the URL here and returning true keeps every navigation inside this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Nothing in this class shows the bar again, so after the first finished page it stays
            // hidden for later links.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The host is taken from the tour URL on each challenge. Only a host that matches it,
            // ignoring case, gets the fixed credentials; a null or other host goes to the default
            // WebViewClient handling.
            String tourHost = Uri.parse(QUICK_TOUR_URL).getHost();
            if (host != null && host.equalsIgnoreCase(tourHost)) {
                handler.proceed("YOUR_AUTH_USER", "YOUR_AUTH_PASSWORD");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
    }
}
