package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to show a menu (such as a delete button) at its right. Its one
 * child is a horizontal LinearLayout holding the row content, stretched to the row's width, and
 * then the menu. Let go past half the menu width the menu opens, otherwise it closes. The list's
 * adapter keeps track of the row being swiped and of the open one: while one row is swiped the
 * others ignore touches, and touching a row closes a menu open elsewhere.
 */
abstract class BaseSlidingMenu extends HorizontalScrollView {

    private final int mTouchSlop;
    private boolean mOpen;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private boolean mIgnoreGesture;

    BaseSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The adapter's row being swiped now, or null. */
    abstract BaseSlidingMenu getAdapterScrollingMenu();

    /** Records this row in the adapter as the one being swiped, or clears that. */
    abstract void setAdapterScrollingMenu(boolean scrolling);

    /** Records this row in the adapter as the open one. */
    abstract void holdAdapterOpenMenu();

    /** Closes the adapter's open row. */
    abstract void closeAdapterOpenMenu();

    /** A tap on the closed row outside any clickable child. */
    void onRowClick() {
    }

    /** The adapter of the RecyclerView this row is in, or null. */
    RecyclerView.Adapter<?> findListAdapter() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        return parent == null ? null : ((RecyclerView) parent).getAdapter();
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void closeMenu() {
        mOpen = false;
        smoothScrollTo(0, 0);
    }

    private void openMenu() {
        mOpen = true;
        smoothScrollTo(mMenuWidth, 0);
        holdAdapterOpenMenu();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            if (wrapper.getChildCount() > 0) {
                wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            mMenuWidth = wrapper.getChildCount() > 1 ? wrapper.getChildAt(1).getMeasuredWidth() : 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                BaseSlidingMenu scrolling = getAdapterScrollingMenu();
                mIgnoreGesture = scrolling != null && scrolling != this;
                if (mIgnoreGesture) {
                    return false;
                }
                if (!mOpen) {
                    closeAdapterOpenMenu();
                }
                setAdapterScrollingMenu(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIgnoreGesture) {
                    return false;
                }
                boolean handled = super.dispatchTouchEvent(ev);
                setAdapterScrollingMenu(false);
                // Settles after the scroll view's own fling, which this replaces.
                if (getScrollX() > mMenuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return handled;
            default:
                if (mIgnoreGesture) {
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
            if (mOpen) {
                // A tap on an open row closes it; closing happens when the gesture ends.
                scrollTo(0, 0);
            } else {
                onRowClick();
            }
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled row comes back closed.
        mOpen = false;
        scrollTo(0, 0);
    }
}
