package com.valratia.view.textview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText for a money amount in yuan: digits and one decimal point, at most two decimals. A
 * point typed first becomes "0.", and a leading 0 may only be followed by the point. Typing that
 * would break these rules is refused; deleting is always allowed.
 */
public class AmountEditText extends AppCompatEditText {

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new AmountFilter()});
    }

    private static class AmountFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (start == end) {
                // Deleting is always allowed.
                return null;
            }
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (result.equals(".")) {
                return "0.";
            }
            // A refused edit keeps the text it would have replaced.
            return result.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?") ? null : dest.subSequence(dstart, dend);
        }
    }
}
