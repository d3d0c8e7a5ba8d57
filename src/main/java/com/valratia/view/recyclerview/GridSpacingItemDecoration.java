package com.valratia.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same gap too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mColumnSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    /**
     * @param rowSpacing    vertical gap between rows, in pixels
     * @param columnSpacing horizontal gap between columns, in pixels
     */
    public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            outRect.left = mColumnSpacing - column * mColumnSpacing / mSpanCount;
            outRect.right = (column + 1) * mColumnSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mRowSpacing;
            }
            outRect.bottom = mRowSpacing;
        } else {
            outRect.left = column * mColumnSpacing / mSpanCount;
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mRowSpacing;
            }
        }
    }
}
