/*
 * Holds back autocomplete filtering for autoCompleteDelay milliseconds (750 by default); each new
 * request cancels the pending one, so only the last text typed within that window reaches the real
 * filter. An optional progress bar is shown while waiting and hidden once filtering completes.
 */
package com.gallevan.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private int autoCompleteDelay = 750;
	private ProgressBar loadingIndicator;

	private final Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obtainMessage(what, obj) leaves arg1 at 0, so the key code passed on is always 0.
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFilterComplete(int count) {
		if (loadingIndicator != null) {
			// Sizes the dropdown to 500 px high and to the field's current width.
			setDropDownHeight(500);
			setDropDownWidth(getWidth());
			loadingIndicator.setVisibility(View.GONE);
		}

		super.onFilterComplete(count);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}
		// Message id 100 is the only one used, so this drops any request still waiting.
		delayHandler.removeMessages(100);
		delayHandler.sendMessageDelayed(
				delayHandler.obtainMessage(100, text), autoCompleteDelay);
	}

	public void setAutoCompleteDelay(int autoCompleteDelay) {
		this.autoCompleteDelay = autoCompleteDelay;
	}

	public void setLoadingIndicator(ProgressBar progressBar) {
		this.loadingIndicator = progressBar;
	}
}
