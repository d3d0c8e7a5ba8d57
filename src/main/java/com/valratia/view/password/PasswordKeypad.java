/*
 * Builds the whole keypad in code and shows it as a dialog anchored to the bottom edge. The layout
 * is a header with a close button and the title, mPasswordCount boxes, a hint bar and a
 * three-column number pad. Digit keys go through onKey into mInput, and updateBoxes mirrors mInput
 * into the boxes. Filling the last box hands the string to onInputFull, and the caller answers
 * through setPasswordState. Subclasses change the behaviour through isInputVisible,
 * hasForgetPassword and onInputFull. Settings made before showing are read when the view is built.
 * View references are dropped in onDestroyView, and the methods that update views check them for
 * null first.
 */
package com.valratia.view.password;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Bottom keypad for the trade password: a row of boxes that fill as digits are typed on its own
 * number pad. When every box is filled, {@link Callback#onInputCompleted} gets the digits; the
 * caller then checks them and calls {@link #setPasswordState(boolean, String)}: true reports
 * {@link Callback#onPasswordCorrectly}, false shows the message and clears the boxes for another
 * try. The keypad keeps its settings between shows and starts empty each time.
 */
public class PasswordKeypad extends DialogFragment {

    private static final int COLOR_TEXT = Color.parseColor("#FF333333");
    private static final int COLOR_LINE = Color.parseColor("#FFE5E5E5");
    private static final int COLOR_ERROR = Color.parseColor("#FFFF4040");

    protected Callback mCallback;
    private CharSequence mTitle = "请输入交易密码";
    /**
     * This is read when the view is built, for the number of boxes, and by onKey. A change shows
     * in the box row only at the next show.
     */
    private int mPasswordCount = 6;
    /**
     * Holds the typed digits; onKey stops appending once the length reaches mPasswordCount.
     */
    private final StringBuilder mInput = new StringBuilder();

    private TextView mTvTitle;
    private TextView mTvHint;
    private LinearLayout mLlBoxes;

    public void setTitle(CharSequence title) {
        // The title is kept for the next onCreateView and, while the view exists, shown at once.
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setPasswordCount(int count) {
        mPasswordCount = count;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setPasswordState(boolean correct) {
        setPasswordState(correct, null);
    }

    /**
     * Tells the keypad whether the typed digits were accepted. When they were not, msg (if any)
     * is shown and the boxes are emptied.
     */
    public void setPasswordState(boolean correct, String msg) {
        // This path neither dismisses the keypad nor clears the boxes.
        if (correct) {
            if (mCallback != null) {
                mCallback.onPasswordCorrectly();
            }
        } else {
            // Clearing first lets the user retype at once. A null or empty msg hides the hint
            // rather than showing a blank error line.
            clearInput();
            showHint(msg, true);
        }
    }

    /** Whether typed digits are shown as they are rather than as dots. */
    protected boolean isInputVisible() {
        return false;
    }

    /** Whether the "忘记密码" link is offered. */
    protected boolean hasForgetPassword() {
        return true;
    }

    /** All boxes are filled with input. */
    protected void onInputFull(String input) {
        // Subclasses can override this to take the full input in another way than through the
        // callback.
        if (mCallback != null) {
            mCallback.onInputCompleted(input);
        }
    }

    protected void clearInput() {
        mInput.setLength(0);
        updateBoxes();
    }

    protected void showHint(String hint, boolean error) {
        if (mTvHint != null) {
            mTvHint.setText(hint);
            mTvHint.setTextColor(error ? COLOR_ERROR : COLOR_TEXT);
            // INVISIBLE rather than GONE keeps the hint's share of the bar, so the forget link
            // does not move.
            mTvHint.setVisibility(TextUtils.isEmpty(hint) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void showTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected CharSequence getTitle() {
        return mTitle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar, so only the view built in onCreateView shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window exists only by onStart. A transparent background, bottom gravity and full
            // width make the keypad sit as a sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment shown again keeps its mInput, so it is emptied here to start blank.
        mInput.setLength(0);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout header = new FrameLayout(root.getContext());
        TextView close = text("×", 24);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(v -> {
            // dismiss() does not go through onCancel(DialogInterface), so cancellation is reported
            // here by hand.
            dismiss();
            if (mCallback != null) {
                mCallback.onCancel();
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        mTvTitle = text(mTitle, 17);
        header.addView(mTvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.CENTER));
        root.addView(header);
        root.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mLlBoxes = new LinearLayout(root.getContext());
        // The grey background, showing through the 1 px padding and the 1 px left margins between
        // the white boxes, draws the lines around and between the boxes.
        mLlBoxes.setBackgroundColor(COLOR_LINE);
        mLlBoxes.setPadding(1, 1, 1, 1);
        for (int i = 0; i < mPasswordCount; i++) {
            TextView box = text("", 20);
            box.setBackgroundColor(Color.WHITE);
            // A width of 0 with weight 1 shares the row equally among the boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(46), 1);
            params.leftMargin = i == 0 ? 0 : 1;
            mLlBoxes.addView(box, params);
        }
        LinearLayout.LayoutParams boxesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxesParams.setMargins(dp(24), dp(20), dp(24), 0);
        root.addView(mLlBoxes, boxesParams);

        LinearLayout bar = new LinearLayout(root.getContext());
        mTvHint = text("", 13);
        mTvHint.setVisibility(View.INVISIBLE);
        bar.addView(mTvHint, new LinearLayout.LayoutParams(0, dp(40), 1));
        if (hasForgetPassword()) {
            TextView forget = text("忘记密码?", 13);
            forget.setTextColor(Color.parseColor("#FF3F7FD9"));
            forget.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onForgetPassword();
                }
            });
            bar.addView(forget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        }
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.setMargins(dp(24), 0, dp(24), dp(8));
        root.addView(bar, barParams);

        root.addView(numberPad(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A back press or a touch outside the dialog cancels it and arrives here.
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared, so updates made after the view is gone, such as
        // setPasswordState, are skipped by the null checks.
        mTvTitle = null;
        mTvHint = null;
        mLlBoxes = null;
    }

    /** 1 to 9, then an empty key, 0 and delete. */
    private View numberPad() {
        GridLayout pad = new GridLayout(requireContext());
        pad.setColumnCount(3);
        pad.setBackgroundColor(COLOR_LINE);
        // The empty key is a grey filler left of 0. Every one-character key is a digit, and the
        // only longer key is delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        // Each key is a third of the screen width minus 1 px, and its 1 px right and top margins
        // show the grey background as grid lines. For example, a 1080 px screen gives keys 359 px
        // wide.
        int keyWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : keys) {
            TextView keyView = text(key, key.length() == 1 ? 22 : 15);
            keyView.setBackgroundColor(key.isEmpty() ? COLOR_LINE : Color.WHITE);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keyWidth - 1;
            params.height = dp(54);
            params.setMargins(0, 1, 1, 0);
            if (key.length() == 1) {
                keyView.setOnClickListener(v -> onKey(key));
            } else if (!key.isEmpty()) {
                keyView.setOnClickListener(v -> onDelete());
            }
            pad.addView(keyView, params);
        }
        return pad;
    }

    private void onKey(String digit) {
        // Taps after the boxes are full are ignored until a digit is deleted or the input is
        // cleared, so one fill calls onInputFull once.
        if (mInput.length() >= mPasswordCount) {
            return;
        }
        mInput.append(digit);
        updateBoxes();
        if (mInput.length() == mPasswordCount) {
            onInputFull(mInput.toString());
        }
    }

    private void onDelete() {
        if (mInput.length() > 0) {
            mInput.deleteCharAt(mInput.length() - 1);
            updateBoxes();
        }
    }

    private void updateBoxes() {
        if (mLlBoxes == null) {
            return;
        }
        for (int i = 0; i < mLlBoxes.getChildCount(); i++) {
            String shown = "";
            if (i < mInput.length()) {
                // Unless a subclass shows the digits, each filled box shows a dot.
                shown = isInputVisible() ? String.valueOf(mInput.charAt(i)) : "●";
            }
            ((TextView) mLlBoxes.getChildAt(i)).setText(shown);
        }
    }

    private TextView text(CharSequence text, int sp) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(COLOR_TEXT);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View line() {
        View line = new View(requireContext());
        line.setBackgroundColor(COLOR_LINE);
        return line;
    }

    private int dp(float dp) {
        // Converts dp to pixels, rounded to the nearest pixel. At density 2.75, dp(46) is 126.5 +
        // 0.5, which gives 127.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
