/*
 * Shows the refer-a-friend web page in a WebView, with JavaScript on and file access off. Links
 * open in the same view, and the hardware back key steps back through the page history before
 * leaving the screen. HTTP authentication is answered only for the site's own host. The header
 * back frame finishes the activity.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallevan.R;

public class ReferAFriendActivity extends Activity {
	ProgressBar progressBar;
	WebView webView;
	TextView headerTitle;
	FrameLayout goLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.article_detail);
		progressBar= findViewById(R.id.progressBar1);

		headerTitle = findViewById(R.id.header_txtTitle);
		headerTitle.setText("Refer a Friend");
		headerTitle.setTypeface(null, Typeface.BOLD);

		goLayout = findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);

		goLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 

		webView = findViewById(R.id.webview01);

		WebViewClient myWebClient = new myWebClient();
		// Without this client, tapped links could leave the app; with it, they load here.
		webView.setWebViewClient(myWebClient);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);
		
		String theURL = "https://www.legaljobs.example/referafriend.php?mode=apps";

		webView.loadUrl(theURL);
	}

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is only hidden here; no method of this client shows it again.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			if (!"www.legaljobs.example".equals(host)) {
				handler.cancel();
				return;
			}
			String username = "YOUR_USERNAME";
			String password = "YOUR_PASSWORD";
			handler.proceed(username, password);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to
	    // the default system behavior
	    return super.onKeyDown(keyCode, event);
	}
	
}
