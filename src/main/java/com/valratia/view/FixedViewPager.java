package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Viwe pager with the scroll can control.
 * view pager加上可控制滑动功能
 */
public class FixedViewPager extends ViewPager {
    private boolean mScrollEnable = true;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    /**
     * When scrolling is disabled, both methods return false without calling super. The pager then
     * neither steals touches from its children nor pages by swipe. Programmatic page changes are
     * not affected.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /* return false if we want to control */
        return mScrollEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /* Do not perform scrolling if it is false */
        return mScrollEnable && super.onTouchEvent(event);
    }
}
