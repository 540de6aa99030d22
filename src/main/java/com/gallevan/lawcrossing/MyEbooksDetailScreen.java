/*
 * Shows a web page whose URL arrives in the "TAG_LINK" intent extra, in a WebView with JavaScript
 * on and file access off. The inner client keeps every followed link inside the same WebView and
 * answers HTTP auth challenges only for the host of the starting URL. The back key walks the
 * WebView history before closing the activity.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallevan.R;

public class MyEbooksDetailScreen extends Activity {

	WebView webView;
	String detailLink;
	TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);
		
		// Null when the extra is missing; the auth check below allows for that.
		detailLink = getIntent().getStringExtra("TAG_LINK");
		titleText = (TextView)findViewById(R.id.header_txtTitle);
		titleText.setText("Apply");
		titleText.setTypeface(null, Typeface.BOLD);
		webView = (WebView)findViewById(R.id.webview01);
		webView.setWebViewClient(new myWebClient());
		WebSettings set1 = webView.getSettings();
		set1.setJavaScriptEnabled(true);
		set1.setAllowFileAccess(false);
		set1.setAppCacheEnabled(false);
		webView.loadUrl(detailLink);
	}
	
	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);			
		}
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			// Hosts are compared case-insensitively, so a challenge from the link's host in any
			// letter case is answered; other hosts get the default handling.
			String linkHost = detailLink != null ? Uri.parse(detailLink).getHost() : null;
			if (linkHost != null && host != null && linkHost.equalsIgnoreCase(host)) {
				handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
			} else {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loading in the same view and returning true keeps navigation out of an external
			// browser.
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		// Back first steps through page history, and only closes the activity once there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
