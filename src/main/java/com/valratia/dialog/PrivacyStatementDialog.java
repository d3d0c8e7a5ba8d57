/*
 * Shows a privacy statement from the privacy_statement_info string, with one fixed character range
 * styled and tappable, plus cancel and confirm buttons. The private constructor inflates
 * dialog_privacy_statement, binds the views and wires both buttons. The public constructor then
 * builds the styled text in initData. Cancel reports 0 and confirm reports 1 to the callback from
 * setCallBack, each then dismissing. A tap on the styled range reports 2 and leaves the dialog
 * open.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;

/**
 * 隐私权适用弹框
 */
public class PrivacyStatementDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "PrivacyStatementDialog";
    private Context mContext;

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private PrivacyStatementDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_privacy_statement, null);
        initView(contentView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public PrivacyStatementDialog(Context mContext) {
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        // Runs after this(...) has bound mTvContent, which initData fills.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //宽度全屏
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // 改变字体颜色
        String str = AppContext.getAppContext().getString(R.string.privacy_statement_info);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);

        // Indexes 72 to 81 are fixed, so the resource string must be at least 81 characters long
        // or setSpan throws. Characters 72 through 80 get the #FF7200 foreground and a #ffffff
        // background. Changing the string's wording shifts which characters are styled.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7200")), 72,81,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff") ),72,81,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoggerUtil.d(TAG, "点击");
                // Reports 2 without dismissing, unlike the two buttons.
                mCommonCallBack.callBack(2);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // super is not called, so ClickableSpan's default link colour and underline are
                // not applied. The range keeps the ForegroundColorSpan colour and has no
                // underline.
                paint.setUnderlineText(false);
            }
        };
        // Covers the same 72 to 81 range as the colour spans, so the tappable area matches the
        // styled text.
        stringBuilder.setSpan(clickableSpan,72,81,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(stringBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mCommonCallBack.callBack(0);
                dismiss();
                break;
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                dismiss();
                break;
        }
    }
}
