package com.valratia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits ("6222 0212 3456 7890"), keeping the cursor
 * after the same digit. Readers of the field remove the spaces again.
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private boolean mFormatting;

    private BankCardTextWatcher(EditText editText) {
        mEditText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String text = s.toString();
        int cursor = mEditText.getSelectionEnd();
        // Digits before the cursor decide where it goes in the new text.
        int digitsBeforeCursor = 0;
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (text.charAt(i) != ' ') {
                digitsBeforeCursor++;
            }
        }
        String digits = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        if (formatted.toString().equals(text)) {
            return;
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        mEditText.setSelection(Math.min(newCursor, s.length()));
    }
}
