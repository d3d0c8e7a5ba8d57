package com.valratia.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Colours the first occurrence of a part of a sentence. Call {@link #fillColor()}, then
 * {@link #getResult()}: it is null when the part is empty or not in the sentence.
 */
public class TextViewColorsUtil {

    private final Context mContext;
    private final String mText;
    private final String mPart;
    private final int mColorRes;
    private SpannableStringBuilder mResult;

    public TextViewColorsUtil(Context context, String text, String part, int colorRes) {
        mContext = context;
        mText = text;
        mPart = part;
        mColorRes = colorRes;
    }

    public void fillColor() {
        mResult = null;
        if (TextUtils.isEmpty(mText) || TextUtils.isEmpty(mPart)) {
            return;
        }
        int start = mText.indexOf(mPart);
        if (start < 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mText);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, mColorRes)),
                start, start + mPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResult = builder;
    }

    public SpannableStringBuilder getResult() {
        return mResult;
    }
}
