/*
 * Shows the privacy policy page in a full-screen WebView with JavaScript on and file access off. A
 * progress bar stays visible until a page finishes loading, then hides. Links tapped in the page
 * load in the same view and show the bar again, and the header back frame closes the screen.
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

public class PrivecyScreenActivity extends  Activity {
	TextView headerTitle;
	FrameLayout goLayout;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		headerTitle = findViewById(R.id.header_txtTitle);

		headerTitle.setText("Privacy Policy");
		headerTitle.setTypeface(null, Typeface.BOLD);

		progressBar = findViewById(R.id.progressBar1);
		goLayout = findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);

		WebView view = findViewById(R.id.webView);
		// The custom client keeps navigation inside this view and drives the progress bar.
		view.setWebViewClient(new myWebClient());

		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);

		String theURL = "https://www.legaljobs.example/privacy.php?printerflag=P";

		view.loadUrl(theURL);

		webSettings.setDisplayZoomControls(true);

		goLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Hides the bar after every finished page, including the first load started in
			// onCreate.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

	}


}
