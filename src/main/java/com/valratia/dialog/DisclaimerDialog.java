/*
 * Shows the privacy text from a string resource with three tappable ranges, plus cancel and
 * confirm buttons, and reports each choice through the callback. The private constructor inflates
 * the layout and wires both buttons. The public one calls initData, which styles the ranges and
 * installs LinkMovementMethod so the ranges receive taps. Cancel reports 3 and confirm reports 1,
 * each after dismissing; the first range reports 2 and the other two report 4. The dismiss
 * listener is registered but does nothing, so closing any other way sends no value.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * 免责声明
 */
public class DisclaimerDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "DisclaimerDialog";
    private Context mContext;
    private TextView mTvContent, mTvCancled, mTvConfirm;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private DisclaimerDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_disclaimer, null);
        initView(contentView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public DisclaimerDialog(Context context) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth() ;  //宽度设置为全屏
        window.setAttributes(p);
    }

    private void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvCancled = view.findViewById(R.id.tv_cancled);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        setOnDismissListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancled.setOnClickListener(this);
    }

    private void initData() {
        // Reads the text through AppContext rather than the constructor's context. The offsets
        // below index into this string, so it must be at least 93 characters long or setSpan
        // throws, and editing the resource shifts the ranges.
        String content = AppContext.getAppContext().getString(R.string.privacy_info);
        SpannableStringBuilder spannableStringBuilder = new
                SpannableStringBuilder(content);
        //setSpan()方法的参数依次是：设置样式、开始位置、结束位置、标志
        //改变选中内容的前景色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E")),
                27, 38, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // End offsets are exclusive, so 27 to 38 covers characters 27 through 37, eleven in all.
        // The background span covers the same range as the foreground colour above.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),
                27, 38, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //改变选中内容的前景色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E")),
                39, 51, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),
                39, 51, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E")),
                81, 93, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),
                81, 93, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // updateDrawState is overridden without calling super, so the default link colour and
        // underline are not applied and the ForegroundColorSpan colour set above shows instead.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Reports 4, the same value as clickableSpan2, so the callback cannot tell these two
        // ranges apart.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(4);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(4);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Each clickable range matches one coloured range: 27 to 38, 39 to 51 and 81 to 93.
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing, though the builder is not edited
        // afterwards.
        spannableStringBuilder.setSpan(clickableSpan, 27,
                38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan1, 39,
                51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 81, 93, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(spannableStringBuilder);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancled:
                // dismiss runs before the callback, and the empty onDismiss adds nothing, so 3 is
                // the only value reported for cancel.
                dismiss();
                mCommonCallBack.callBack(3);
                break;
            case R.id.tv_confirm:
                dismiss();
                mCommonCallBack.callBack(1);
                break;
        }
    }

    /**
     * Registered in initListener but empty, so a dismissal that bypasses the buttons reports
     * nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
