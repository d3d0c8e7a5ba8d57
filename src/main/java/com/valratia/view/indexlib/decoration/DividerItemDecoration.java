/*
 * Reserves room for the theme's list divider after every row of a linear list and paints it there.
 * getItemOffsets adds size() pixels below each row (vertical) or to its right (horizontal), and
 * onDraw paints the drawable into that gap on every frame. Both read the same size(), so the space
 * reserved and the strip drawn stay equal.
 */
package com.valratia.view.indexlib.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin divider (the theme's android:listDivider) after each row of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The divider is read once from the context's theme. If the theme has no listDivider,
        // mDivider stays null: size() is then 0, so no space is reserved and onDraw returns at
        // once.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        int size = mOrientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable without an intrinsic size reports -1 (Drawable's default). The floor of 1 px
        // keeps such a divider visible.
        return Math.max(size, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just below the child's bottom margin and adds translationY, so
                // it moves with rows that are being animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The divider spans the list's inner width between its left and right padding, not
                // the child's width.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
