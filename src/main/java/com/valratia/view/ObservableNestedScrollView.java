/*
 * A NestedScrollView that passes each scroll position change to one optional listener, with the
 * new and old horizontal and vertical offsets.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldL, int oldT);
    }

    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any listener set before; passing null stops the reports.
     */
    public void setOnObservableScrollViewListener(OnObservableScrollViewListener onObservableScrollViewListener) {
        this.mOnObservableScrollViewListener = onObservableScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent runs first, so the listener is called after the scroll view has handled the
        // change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnObservableScrollViewListener != null) {
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }
}
