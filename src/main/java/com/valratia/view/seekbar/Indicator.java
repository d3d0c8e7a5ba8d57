package com.valratia.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The label that stays above a {@link TextGoodsSeekBar}'s thumb: the bar's title text on a
 * background, with a small arrow under it pointing at the thumb. The seek bar places it with
 * {@link #updateIndicatorLocation(int)} and turns the arrow with
 * {@link #updateArrowViewLocation(int)}; whoever lays out the seek bar adds
 * {@link #getInsideContentView()} above it.
 */
public class Indicator {

    private final LinearLayout mInsideContentView;
    private final TextView mProgressTextView;
    private final View mArrowView;

    /**
     * @param contentView    replaces the default label; its first TextView shows the text
     * @param topContentView optional view shown above the label
     */
    public Indicator(Context context, TextGoodsSeekBar seekBar, int indicatorColor, int indicatorType,
                     int textSize, int textColor, int textBackgroundResId, View contentView, View topContentView) {
        mInsideContentView = new LinearLayout(context);
        mInsideContentView.setOrientation(LinearLayout.VERTICAL);
        mInsideContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (topContentView != null) {
            mInsideContentView.addView(topContentView);
        }
        if (contentView != null) {
            mInsideContentView.addView(contentView);
            mProgressTextView = findTextView(contentView);
        } else {
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setTextColor(textColor);
            label.setGravity(Gravity.CENTER);
            if (textBackgroundResId != 0) {
                label.setBackgroundResource(textBackgroundResId);
            } else {
                label.setBackgroundColor(indicatorColor);
            }
            int padding = (int) (textSize * 0.4f);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            mInsideContentView.addView(label);
            mProgressTextView = label;
        }
        mArrowView = new ArrowView(context, indicatorColor);
        int arrowSize = Math.max(textSize / 2, 1);
        mInsideContentView.addView(mArrowView, new LinearLayout.LayoutParams(arrowSize * 2, arrowSize));
        if (indicatorType == IndicatorType.NONE) {
            mInsideContentView.setVisibility(View.GONE);
        }
    }

    public View getInsideContentView() {
        return mInsideContentView;
    }

    public void setProgressTextView(String text) {
        if (mProgressTextView != null) {
            mProgressTextView.setText(text);
        }
    }

    /** Moves the label to left pixels from the seek bar's left edge. */
    public void updateIndicatorLocation(int left) {
        mInsideContentView.setTranslationX(left);
    }

    /** Moves the arrow offset pixels from the middle of the label, toward the thumb. */
    public void updateArrowViewLocation(int offset) {
        mArrowView.setTranslationX(offset);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A triangle pointing down. */
    private static class ArrowView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowView(Context context, int color) {
            super(context);
            mPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.moveTo(0, 0);
            mPath.lineTo(getWidth(), 0);
            mPath.lineTo(getWidth() / 2f, getHeight());
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
