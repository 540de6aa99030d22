/*
 * Shows a terms-of-use web page in a WebView, under a bold title, with a loading bar and a
 * tappable close area. Page loads and every link the user follows go through myWebClient, which
 * shows the bar when a link starts loading and hides it when a page finishes.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallevan.R;

public class TermsOfUseScreenActivity extends Activity {
    FrameLayout goLayout;
    ProgressBar loadingBar;
    TextView titleView;

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        this.titleView = (TextView) findViewById(R.id.header_txtTitle);
        this.titleView.setText("Terms of Use");
        this.titleView.setTypeface(null, Typeface.BOLD);
        this.loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.goLayout = (FrameLayout) findViewById(R.id.linear_go);
        // The close area is made visible, and a tap on it finishes the activity.
        this.goLayout.setVisibility(View.VISIBLE);
        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.setWebViewClient(new myWebClient());
        WebSettings settings = myWebView.getSettings();
        // JavaScript is on for the page, while file access and the app cache are switched off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(false);
        settings.setDisplayZoomControls(true);
        myWebView.loadUrl("https://www.jobboard.example/terms.php?printerflag=P");
        this.goLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                TermsOfUseScreenActivity.this.finish();
            }
        });
    }

    /**
     * Keeps all navigation inside this WebView and drives the loading bar.
     */
    public class myWebClient extends WebViewClient {
        public myWebClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            TermsOfUseScreenActivity.this.loadingBar.setVisibility(View.GONE);
        }

        /**
         * Returning true tells the WebView the app handled the URL. It is then loaded in this same
         * view after the bar is shown, and onPageFinished hides the bar again.
         */
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TermsOfUseScreenActivity.this.loadingBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }
}
