package com.valratia.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Blank space around list rows: horizontalSpace on the left and right of every row,
 * verticalSpace between rows.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mHorizontalSpace;
        outRect.right = mHorizontalSpace;
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mVerticalSpace;
        }
    }
}
