package com.valratia.view.wrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list with pull-to-refresh: a RecyclerView inside a SwipeRefreshLayout. The list calls set
 * on this view go to the inner RecyclerView. Loading more pages is done by the adapter
 * ({@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}).
 */
public class WRecyclerView extends SwipeRefreshLayout {
    /** The list itself, for calls this view does not pass on. */
    public final RecyclerView mRecyclerView;

    public WRecyclerView(Context context) {
        this(context, null);
    }

    public WRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * Inside a scrolling parent (height not fixed) the view takes the list's full height, so
     * every row shows and the parent scrolls.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec)
                    - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
            mRecyclerView.measure(childWidthSpec, childHeightSpec);
            int height = mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Turns pull-to-refresh on; a pull calls the listener's onRefresh.
     */
    public void setXRecyclerViewListener(final XRecyclerViewListener listener) {
        setEnabled(true);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * Turns pull-to-refresh off (for lists that only load more) and hides any spinner.
     */
    public void stopRefresh() {
        setRefreshing(false);
        setEnabled(false);
    }

    /**
     * Ends a running refresh: hides the spinner. Paging state is kept by the adapter.
     */
    public void stopRefreshAndLoadMore() {
        setRefreshing(false);
    }

    public interface XRecyclerViewListener {
        void onRefresh();
    }
}
