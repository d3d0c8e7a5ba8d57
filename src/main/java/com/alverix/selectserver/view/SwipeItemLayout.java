/*
 * Lays its children out in a row: the first child is measured to the row's full width and each
 * later child, the menu, sits to its right beyond the visible bounds. Swiping scrolls the row to
 * bring the menu into view. OnSwipeItemTouchListener drives this for a RecyclerView. ACTION_DOWN
 * picks the row under the finger and closes any other open row. ACTION_MOVE claims the gesture
 * once it is clearly horizontal. onTouchEvent then scrolls the row with the finger and, on
 * release, snaps it fully open or shut, remembering the open row in mOpened.
 */
package com.alverix.selectserver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is its content and whose other children are a menu (such as a
 * delete button) hidden on its right, shown by swiping the row to the left.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, so the row always reports the width
        // offered to it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The content is forced to exactly the row's width so it fills the visible area, while
            // the menu children keep their own layout width.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            // The row is as tall as its tallest child.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ended and is stretched to the row's height.
            // With a row 1080 wide and a menu 200 wide, the menu lies at 1080 to 1280, hidden
            // until scrollX grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** Width of the menu behind the content. */
    int getMenuWidth() {
        int width = 0;
        // Starting at 1 skips the content child, so only the menu children are summed.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    void moveTo(int x) {
        // Clamps the scroll between closed and fully open: with a 200-wide menu, x = -30 gives 0
        // and x = 260 gives 200.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    /** Lets the rows of a RecyclerView be swiped open, one at a time. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mItem;
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private int mStartScroll;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Rows that are not a SwipeItemLayout leave mItem null, and onTouchEvent then
                    // ignores the gesture.
                    mItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching a different row closes the open one; touching the open row itself
                    // leaves it open.
                    if (mOpened != null && mOpened != mItem) {
                        mOpened.moveTo(0);
                        mOpened = null;
                    }
                    mDownX = e.getX();
                    mDownY = e.getY();
                    // Recording the current scroll lets a drag on an already open row continue
                    // from its open position.
                    mStartScroll = mItem != null ? mItem.getScrollX() : 0;
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = mDownX - e.getX();
                    // The drag is claimed only when the horizontal distance passes the touch slop
                    // and exceeds the vertical distance, so vertical swipes still scroll the list.
                    if (mItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Once set, mDragging stays true for the rest of the gesture; it is cleared on
                    // the next ACTION_DOWN or on release.
                    return mDragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mItem == null) {
                return;
            }
            // Moving the finger left grows x. For example, starting at 200 (open) and moving right
            // by 80 gives x = 120.
            int x = mStartScroll + (int) (mDownX - e.getX());
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mItem.moveTo(x);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row snaps open past half the menu width: with a 200-wide menu, x = 120
                    // beats 100 and opens it.
                    boolean open = x > mItem.getMenuWidth() / 2;
                    mItem.moveTo(open ? mItem.getMenuWidth() : 0);
                    // Remembering the open row lets the next ACTION_DOWN on another row close it.
                    mOpened = open ? mItem : null;
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
