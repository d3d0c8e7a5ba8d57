/*
 * An EditText limited to six number keys that draws its own grid instead of the default text.
 * onDraw splits the padded area into six equal boxes and puts a dot, or the digit when visibility
 * is on, in the box of each typed character. Every text change is passed to the listener, and
 * reaching six characters also reports that input is finished. The text paint takes the view's
 * text colour and size once, at construction.
 */
package com.valratia.view.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a fixed number of digits, 6, each shown in its own box. Typed digits show as dots
 * unless {@link #setPasswordVisibility(boolean)} shows them as they are.
 */
public class GridPasswordView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No background or cursor, because the boxes drawn in onDraw stand for both.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing past six characters is refused, so onDraw never has more characters than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mLinePaint.setStyle(Paint.Style.STROKE);
        // At least 1 px; for example, 3 px at density 3.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mLinePaint.setColor(Color.parseColor("#FFCCCCCC"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
    }

    public void setPasswordVisibility(boolean visible) {
        mPasswordVisible = visible;
        invalidate();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called for each edit, deletions included. onInputFinish follows onTextChanged only when
        // the text is exactly six long, so deleting a digit and typing it again reports finish
        // again.
        if (mListener != null) {
            String password = text.toString();
            mListener.onTextChanged(password);
            if (password.length() == PASSWORD_LENGTH) {
                mListener.onInputFinish(password);
            }
        }
    }

    /**
     * super.onDraw is not called, so the EditText's own text drawing does not happen; everything
     * that shows is drawn here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the outer border lies fully inside the padded area. Example:
        // width 300, no padding and a 2 px stroke give left 1, right 299 and boxes about 49.7 px
        // wide.
        float half = mLinePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float cell = (right - left) / PASSWORD_LENGTH;
        canvas.drawRect(left, top, right, bottom, mLinePaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(left + cell * i, top, left + cell * i, bottom, mLinePaint);
        }
        CharSequence text = getText();
        int count = text == null ? 0 : text.length();
        float centerY = (top + bottom) / 2;
        for (int i = 0; i < count; i++) {
            float centerX = left + cell * i + cell / 2;
            if (mPasswordVisible) {
                Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
                // Shifting the baseline by half of ascent plus descent centres the glyph
                // vertically in its box.
                canvas.drawText(String.valueOf(text.charAt(i)), centerX, centerY - (metrics.ascent + metrics.descent) / 2, mTextPaint);
            } else {
                // The radius is an eighth of the box's smaller side, e.g. 6 px in a box about 49.7
                // by 48.
                canvas.drawCircle(centerX, centerY, Math.min(cell, bottom - top) / 8, mTextPaint);
            }
        }
    }

    public interface OnPasswordChangedListener {
        /** Every change of the typed digits. */
        void onTextChanged(String psw);

        /** All boxes are filled. */
        void onInputFinish(String psw);
    }
}
