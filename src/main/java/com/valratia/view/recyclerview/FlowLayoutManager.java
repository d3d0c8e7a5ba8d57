/*
 * Each layout pass places every item once and records the total content height. Scrolling does not
 * lay anything out again; it only shifts the placed children. Both steps clamp the shared offset
 * to between 0 and the content height minus the view height.
 */
package com.valratia.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays rows out like words in a paragraph: left to right, wrapping to a new line when the next
 * one does not fit, and scrolls vertically. Meant for short tag lists: every row is laid out.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Pixels scrolled down from the top; kept across layout passes.
     */
    private int mVerticalOffset;
    /**
     * Height of all rows plus top and bottom padding, recomputed on each layout pass.
     */
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets the RecyclerView size itself from the placed children, so a wrap_content list fits
        // its rows.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every child is scrapped and placed again from the top on each pass.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mVerticalOffset = 0;
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item (x > left), so an item wider than the
            // row gets a row to itself instead of leaving one empty. E.g. right 300, x 250, w 80
            // wraps.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = y + lineHeight + getPaddingBottom();
        // Keep the earlier scroll position where it is still valid.
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        mVerticalOffset = Math.min(mVerticalOffset, maxOffset);
        offsetChildrenVertical(-mVerticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        // Clamped to 0..maxOffset: offset 480, dy 50 and max 500 give target 500 and consumed 20.
        // Returning 20 tells the RecyclerView that the rest of the scroll was not used.
        int target = Math.max(0, Math.min(maxOffset, mVerticalOffset + dy));
        int consumed = target - mVerticalOffset;
        mVerticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
