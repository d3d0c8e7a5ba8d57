/*
 * getItemOffsets reserves a gap of the bar's thickness after each item, and onDraw paints the bar
 * into that same gap. Both skip the same items through isLast, so no gap is left unpainted and no
 * bar covers an item.
 */
package com.valratia.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid coloured divider of a fixed thickness between the rows of a list (none after the last).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mDividerHeight;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is drawn as horizontal.
     */
    private final int mOrientation;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL or HORIZONTAL, as the list scrolls
     * @param dividerHeight thickness in pixels
     * @param dividerColor  colour as an int
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * True for the final adapter item, and also when there is no adapter or the view has no
     * adapter position, so such views get neither a gap nor a bar.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 5 items, positions 0 to 3 get a divider and 4 does not.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Below the item in a vertical list, to its right otherwise.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only attached children are visited, so rows off screen cost nothing.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts at the child's bottom margin edge and adds its translation, so the bar
                // moves with an item that is being animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the list's width inside its padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerHeight, mPaint);
            } else {
                // Mirrors the vertical case: the bar sits right of the child's margin and spans
                // the height inside the padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
