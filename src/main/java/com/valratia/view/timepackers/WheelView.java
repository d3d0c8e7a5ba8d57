package com.valratia.view.timepackers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items, {@link #VISIBLE_ITEMS} shown at once with the current item in
 * the middle between two lines. Dragging or flinging turns the wheel; when it stops it settles
 * on the nearest item and tells the {@link OnWheelScrollListener}s.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = Color.parseColor("#FF333333");
    private static final int COLOR_OTHER = Color.parseColor("#FF999999");
    private static final int COLOR_LINE = Color.parseColor("#FFE5E5E5");

    /** Text size of the items in pixels. Set it before the wheel is laid out. */
    public int TEXT_SIZE;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /** How far the items are drawn below their resting place, less than one item height. */
    private float mScrollOffset;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private float mLastTouchY;
    private int mLastScrollerY;
    private boolean mScrolling;
    private boolean mTouching;
    private boolean mJustifying;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(COLOR_LINE);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the adapter's items. The current item is kept when the new adapter still has it,
     * otherwise the first item becomes current.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = 0;
        }
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Makes index current without scrolling; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        mScroller.forceFinished(true);
        mCurrentItem = index;
        mScrollOffset = 0;
        invalidate();
    }

    /**
     * Makes index current, turning the wheel there when animated is true (the scrolling
     * listeners are told as for a fling). An index outside the items is ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (!animated || index < 0 || index >= getItemsCount() || (index == mCurrentItem && mScrollOffset == 0)) {
            setCurrentItem(index);
            return;
        }
        mScroller.forceFinished(true);
        startScrolling();
        mJustifying = true;
        mLastScrollerY = 0;
        int distance = Math.round((mCurrentItem - index) * getItemHeight() - mScrollOffset);
        mScroller.startScroll(0, 0, 0, distance, 400);
        postInvalidateOnAnimation();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        mTextPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollOffset;
            boolean current = Math.abs(y - centerY) < itemHeight / 2f;
            mTextPaint.setColor(current ? COLOR_CURRENT : COLOR_OTHER);
            String text = mAdapter.getItem(index);
            canvas.drawText(text == null ? "" : text, centerX, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroller.forceFinished(true);
                mJustifying = false;
                mTouching = true;
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                scrollBy(event.getY() - mLastTouchY);
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTouching = false;
                startScrolling();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the finger is down the wheel follows it and nothing settles.
        if (!mScrolling || mTouching) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            boolean atEnd = scrollBy(y - mLastScrollerY);
            mLastScrollerY = y;
            if (atEnd && !mJustifying) {
                // The fling ran into the first or last item.
                mScroller.forceFinished(true);
                justify();
            }
            postInvalidateOnAnimation();
        } else if (!mJustifying) {
            justify();
        } else {
            mScrolling = false;
            mJustifying = false;
            mScrollOffset = 0;
            invalidate();
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Animates the nearest item, which is the current one, into the middle. */
    private void justify() {
        mJustifying = true;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, Math.round(-mScrollOffset), 200);
        postInvalidateOnAnimation();
    }

    /**
     * Moves the items down by delta pixels (up when negative), stopping at the first and last
     * item. Returns whether it stopped there.
     */
    private boolean scrollBy(float delta) {
        int itemHeight = getItemHeight();
        float position = mCurrentItem * itemHeight - mScrollOffset - delta;
        float max = (getItemsCount() - 1) * itemHeight;
        float clamped = Math.max(0, Math.min(max, position));
        mCurrentItem = Math.round(clamped / itemHeight);
        mScrollOffset = mCurrentItem * itemHeight - clamped;
        invalidate();
        return clamped != position;
    }
}
