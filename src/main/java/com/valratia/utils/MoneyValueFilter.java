package com.valratia.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only an amount be typed: digits and one decimal point, with at most two decimals.
 */
public class MoneyValueFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        boolean hasDot = before.contains(".") || after.contains(".");
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '.' && !hasDot) {
                hasDot = true;
                kept.append(c);
            } else if (c >= '0' && c <= '9') {
                kept.append(c);
            }
        }
        String result = before + kept + after;
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > DECIMAL_DIGITS) {
            // Too many decimals: refuse the change and keep the old text.
            return dest.subSequence(dstart, dend);
        }
        if (kept.length() == end - start) {
            return null;
        }
        return kept;
    }
}
