/*
 * Draws group titles for an indexed list, taken from the beans' suspension tags. getItemOffsets
 * opens a gap of mTitleHeight above each row that startsGroup accepts. onDraw paints each such
 * title into its gap beneath the rows. onDrawOver paints the title of the topmost visible row's
 * group pinned over the rows. Adapter positions are mapped to mDatas by subtracting
 * mHeaderViewCount, so titles match rows only while mDatas holds the adapter's rows in the same
 * order. setDatas is how a replaced list reaches the decoration.
 */
package com.valratia.view.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Group titles for an indexed list: a title bar above the first row of each group (rows whose
 * suspension tag differs from the row before), and the current group's title pinned at the top
 * of the list, pushed up by the next one.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint;
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFF0F0F0;
    private int mColorTitleFont = Color.parseColor("#FF999999");
    private int mHeaderViewCount;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The defaults are a 30dp title bar, 16sp text and a 10dp text indent, converted with the
        // current display metrics.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }

    public SuspensionDecoration setDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * Number of list positions before the first entry of the data.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private BaseIndexPinyinBean beanAt(int adapterPosition) {
        // Header rows come before the data, so with 2 headers adapter position 5 maps to mDatas
        // index 3. Positions in the header block, negative positions or positions past the end
        // give null.
        int index = adapterPosition - mHeaderViewCount;
        if (mDatas == null || index < 0 || index >= mDatas.size()) {
            return null;
        }
        return mDatas.get(index);
    }

    /**
     * Whether the row at this position starts a new group.
     */
    private boolean startsGroup(int adapterPosition) {
        BaseIndexPinyinBean bean = beanAt(adapterPosition);
        // A row that has isShowSuspension false, or an empty tag, never gets a title and never
        // pins one.
        if (bean == null || !bean.isShowSuspension() || TextUtils.isEmpty(bean.getSuspensionTag())) {
            return false;
        }
        BaseIndexPinyinBean previous = beanAt(adapterPosition - 1);
        // The first data row has no bean before it, so it gets a title whenever its tag is set.
        // For example, tags A, A, B give titles above data rows 0 and 2.
        return previous == null || !bean.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed can report NO_POSITION; it gets no gap.
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title bar ends at the child's top margin, filling the gap reserved by
                // getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                // startsGroup returned true, so beanAt is non-null here.
                drawTitle(c, left, right, bottom - mTitleHeight, beanAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // Child 0 is the topmost laid-out view. When it is a header row, beanAt gives null and
        // nothing is pinned.
        BaseIndexPinyinBean bean = beanAt(position);
        if (bean == null || !bean.isShowSuspension() || TextUtils.isEmpty(bean.getSuspensionTag())) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's title pushes this one up once it reaches it.
        if (startsGroup(position + 1) && first.getBottom() < top + mTitleHeight) {
            // For example, with a 30 px title, no top padding and the first row's bottom at 20
            // while the next row starts a group, the pinned title is drawn from -10 to 20. It
            // slides up ahead of the next title instead of overlapping it.
            top = first.getBottom() - mTitleHeight;
        }
        c.save();
        // The clip keeps a title pushed above the top padding from painting over the padding. save
        // and restore limit the clip to this one title.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top,
                bean.getSuspensionTag());
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline centres the text's bounds in the bar. For example, a 90 px bar with 40 px
        // text bounds puts the baseline at top + 65.
        c.drawText(tag, left + mPaddingLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
