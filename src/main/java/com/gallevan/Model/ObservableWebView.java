/*
 * WebView that hands every scroll change to an optional callback after the base class has handled
 * it.
 */
package com.gallevan.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

	public ObservableWebView(Context context) {
		super(context);
	}
	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public OnScrollChangedCallback getOnScrollChangedCallback() {
		return onScrollChangedCallback;
	}

	/**
	 * super runs first so the view's own scroll state is updated before the callback sees the new
	 * and old left and top offsets. Nothing is called when no callback is set.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null)
			onScrollChangedCallback.onScroll(l, t, oldl, oldt);
	}

	/**
	 * Only one callback is kept; passing null stops notifications.
	 */
	public void setOnScrollChangedCallback(
			final OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}

	/**
	 * Receives new left and top first, then the previous ones, in the same order as
	 * onScrollChanged.
	 */
	public static interface OnScrollChangedCallback {

		public void onScroll(int l, int t, int oldl, int oldt);

	}

}
