/*
 * Shows a bottom-anchored, full-width comment box that opens with the soft keyboard and passes
 * trimmed, non-empty text to a StringCallback. The private constructor inflates and wires the
 * views, the public one focuses the input, and onCreate sizes and configures the window. The send
 * label and the keyboard's send action both run the same steps: trim, reject empty text with a
 * toast, otherwise call back and dismiss. The dialog also closes when the root view is touched or
 * the keyboard is reported closed. setCallBack has to be called before a send, because both send
 * paths call the callback directly.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.StringCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;

public class LiveCommentDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "LiveCommentDialog";

    private Context mContext;

    private StringCallback mCommonCallBack;

    private LinearLayout mLlMain;
    private LinearLayout mLlComment;

    private EditText mEtComment;
    private TextView mTvSend;

    private RelativeLayout mRlRoot;

    private boolean isFull;

    /**
     * Holds the trimmed text from the latest send attempt, including attempts that were rejected
     * as empty.
     */
    private String mStrContent;

    public void setCallBack(StringCallback callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * The views are found and listeners attached before setContentView, and the no-title feature
     * is requested ahead of it because Android only accepts feature requests before content is
     * added.
     */
    private LiveCommentDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_live_comment_new, null);
        initView(contentView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root content view closes the dialog, and returning true
        // consumes the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    /**
     * Delegates to the themed constructor and then requests focus on the input, so the
     * always-visible soft-input mode set in onCreate brings up the keyboard.
     */
    public LiveCommentDialog(Context context, boolean isFull) {
        this(context, R.style.DialogStyleBottom);
        this.isFull = isFull;
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The width is set to the display's full pixel width so the bar spans the screen, and a
        // dim amount of zero leaves the content behind it undimmed.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0.f);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initView(View view) {
        mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        mLlMain = (LinearLayout) view.findViewById(R.id.ll_main);
        mLlComment = (LinearLayout) view.findViewById(R.id.ll_comment);
        mEtComment = (EditText) view.findViewById(R.id.et_comment);
        mTvSend = (TextView) view.findViewById(R.id.tv_send);
    }

    private void initListener() {
        mTvSend.setOnClickListener(this);

        // The listener on the root reports keyboard state through onChange, and a report that the
        // keyboard is closed dismisses the dialog.
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mRlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isOpen, int keyboardHeight, int rootInvisibleHeight, int rootVisibleHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isOpen);
                if (!isOpen) {
                    dismiss();
                }
            }
        }));

        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LoggerUtil.d(TAG, "actionId=" + actionId);
                // Only the IME send action is handled. Empty text returns true, marking the action
                // as handled after the toast. After a send, false is returned.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mStrContent = mEtComment.getText().toString().trim();
                    if (TextUtils.isEmpty(mStrContent)) {
                        UIUtil.showToast("请输入评论内容");
                        return true;
                    }

                    mCommonCallBack.callBack(mStrContent);
                    dismiss();
                }
                return false;
            }
        });

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour depends on the raw, untrimmed text, so input made only of spaces
                // still colours the label as active, although sending trims that input and rejects
                // it.
                if (!TextUtils.isEmpty(s)) {
                    mTvSend.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#ABABAB"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * Both focusable flags are set first because requestFocus does not succeed on a view that
     * cannot take focus in touch mode.
     */
    private void initData() {
        mEtComment.setFocusable(true);
        mEtComment.setFocusableInTouchMode(true);
        mEtComment.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_send) {
            // The text is trimmed before the check, so " hi " is sent as "hi" and "   " becomes
            // empty and only shows a toast.
            mStrContent = mEtComment.getText().toString().trim();
            if (TextUtils.isEmpty(mStrContent)) {
                UIUtil.showToast("请输入评论内容");
                return;
            }

            mCommonCallBack.callBack(mStrContent);
            dismiss();
        }
    }
}
