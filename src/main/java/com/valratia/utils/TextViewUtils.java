package com.valratia.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Spans for prices and for a clickable part of a dialog text.
 */
public class TextViewUtils {

    /**
     * Size of "¥" and of the decimals next to the whole yuan.
     */
    private static final float SMALL = 0.7f;

    /**
     * A price such as "¥12.50/kg": the "¥" and everything from the decimal point on are shown
     * smaller than the whole yuan.
     */
    public static void ChangeTextSize(TextView textView, String price) {
        if (TextUtils.isEmpty(price)) {
            textView.setText(price);
            return;
        }
        SpannableString span = new SpannableString(price);
        int yuan = price.startsWith("¥") ? 1 : 0;
        if (yuan > 0) {
            span.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = price.indexOf('.');
        if (dot >= yuan) {
            span.setSpan(new RelativeSizeSpan(SMALL), dot, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * A price such as "¥5": only the "¥" is shown smaller.
     */
    public static void ChangeSize(TextView textView, String price) {
        SpannableString span = new SpannableString(price == null ? "" : price);
        if (price != null && price.startsWith("¥")) {
            span.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Shows text with the characters from start to end (exclusive) in the colour given as
     * "#RRGGBB", underlined when asked, and calling listener when tapped.
     */
    public static void setSpan(TextView textView, String text, final boolean underLine, String color,
                               int start, int end, final View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        final int spanColor = TextUtils.isEmpty(color) ? textView.getCurrentTextColor() : Color.parseColor(color);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(spanColor);
                ds.setUnderlineText(underLine);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
