package com.valratia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount well formed while it is typed: at most two decimals, "." alone becomes "0.",
 * and no leading zeros before other digits ("05" becomes "5").
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText mEditText;

    public MoneyTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > 2) {
            fixed = fixed.substring(0, dot + 3);
        }
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        if (!fixed.equals(text)) {
            // Setting the text runs this watcher again, which then finds nothing to fix.
            mEditText.setText(fixed);
            mEditText.setSelection(fixed.length());
        }
    }
}
