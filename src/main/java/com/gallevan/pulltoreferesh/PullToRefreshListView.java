package com.gallevan.pulltoreferesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of JobRecomandationTabActivity (declared in its layout joblist_rec as this class). The
 * screen only uses it as a ListView; it sets no refresh listener, so no pull gesture is added here.
 */
public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
