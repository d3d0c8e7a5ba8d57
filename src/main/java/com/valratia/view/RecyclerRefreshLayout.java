package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also asks for more when its scrolling content (a list, or a
 * scroll view holding one) reaches the bottom, or is dragged up when it cannot scroll. Both end
 * with {@link #onComplete()}.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {
    private SuperRefreshLayoutListener mListener;
    private boolean mIsLoading;
    private final int mTouchSlop;
    private float mDownY;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View target = getTarget();
                    // Scrolled content that has reached its end.
                    if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            };

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefreshing();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh or a load-more: hides the spinner and allows the next load-more.
     */
    public void onComplete() {
        setRefreshing(false);
        mIsLoading = false;
    }

    /** The content view (the last child; the first is the spinner). */
    private View getTarget() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private void loadMore() {
        if (mIsLoading || isRefreshing() || mListener == null) {
            return;
        }
        mIsLoading = true;
        mListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                View target = getTarget();
                // Dragged up over content that cannot scroll further down.
                if (target != null && mDownY - ev.getY() > mTouchSlop && !target.canScrollVertically(1)) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
