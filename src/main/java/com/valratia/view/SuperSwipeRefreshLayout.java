package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout of the home pages; the platform SwipeRefreshLayout behaviour.
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
