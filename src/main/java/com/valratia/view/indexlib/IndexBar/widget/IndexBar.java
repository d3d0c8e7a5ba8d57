/*
 * Draws its index strings top to bottom in equal slots and maps the height of a touch to a slot.
 * The strings are A-Z and # unless real-index mode is on and source rows are set; then they are
 * the distinct tags of the rows, in row order. setSourceDatas and setNeedRealIndex both rebuild
 * the strings, so either may be called first. When a touch-down or move enters a new slot, the tag
 * is shown in the pressed text view and the layout manager scrolls to the first row with that tag,
 * shifted by the header count. Lifting the finger hides the text view.
 */
package com.valratia.view.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical bar of index letters beside a list. Touching a letter shows it in the "pressed" text
 * view and scrolls the list to the first row with that tag.
 */
public class IndexBar extends View {
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint;
    private final IndexBarDataHelper mDataHelper = new IndexBarDataHelper();
    /**
     * Replaced as a whole by initIndexDatas, never edited in place.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean mNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    /**
     * The slot last reported; -1 means no finger is down, so the next touch always reports.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#FF666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public IndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    /**
     * The view that shows the touched letter; it is hidden again when the finger lifts.
     */
    public IndexBar setPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * When true the bar lists only the tags the rows have, in row order; otherwise A-Z and #.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Number of list positions before the first row of the source data.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * The rows in list order (sorted already). Rows without a tag get one from their pinyin.
     */
    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                // Conversion runs once over the whole list, and only when some row needs pinyin
                // and has no tag yet.
                if (bean.isNeedToPinyin() && TextUtils.isEmpty(bean.getBaseIndexTag())) {
                    mDataHelper.convert(sourceDatas);
                    break;
                }
            }
        }
        initIndexDatas();
        // The number of strings can change, and that changes the slot height.
        requestLayout();
        return this;
    }

    private void initIndexDatas() {
        // Without rows there are no real tags, so the default list is used.
        if (!mNeedRealIndex || mSourceDatas == null) {
            mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
            return;
        }
        List<String> tags = new ArrayList<>();
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String tag = bean.getBaseIndexTag();
            // Empty tags are skipped and each repeat is kept once, so rows tagged A, A, B, #, B
            // give A, B, #.
            if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        mIndexDatas = tags;
    }

    private float getItemHeight() {
        int count = mIndexDatas.size();
        // Zero strings give a zero height, which onTouchEvent treats as nothing to touch. Example:
        // 540 px with no padding and the 27 default strings gives 20 px slots.
        return count == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The centre of the area between the left and right padding.
        float x = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // The baseline is chosen so the text's midpoint sits on the slot centre.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example with 20 px slots: y 65 gives slot 3, "D". Touches above or below the bar
                // are clamped to the first or last slot, so dragging past either end keeps the end
                // letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                // Moving within one slot does not scroll again.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action also ends the press.
            default:
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            // A linear search from the top, so the first row with the tag wins. A tag that no row
            // has, which can happen with the default list, shows the letter but does not scroll.
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 puts that row at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
