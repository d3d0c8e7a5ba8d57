/*
 * Shows a centered two-button dialog. Its views are found in the private constructor, so the
 * public constructors can set texts right away. Only confirm reports to the CommonCallBack, with
 * code 1, before dismissing; cancel dismisses without any callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class CommonTwoButtonDialog extends Dialog implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvContent;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }


    private CommonTwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.dialog_common_two_button_layout, null);
        mTvCancel = mRootView.findViewById(R.id.tv_cancled);
        mTvConfirm = mRootView.findViewById(R.id.tv_confirm);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mRootView);
    }

    /**
     * Sets only the message; both button labels keep the layout's texts.
     */
    public CommonTwoButtonDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        mTvContent.setText(content);
    }

    /**
     * Sets all three texts as given, with no empty check, so an empty string blanks the matching
     * label.
     */
    public CommonTwoButtonDialog(Context context, String content, String cancel, String confirm) {
        this(context, R.style.DialogStyleBottom);
        mTvContent.setText(content);
        mTvCancel.setText(cancel);
        mTvConfirm.setText(confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Gravity is centered at full display width, even though the constructors pass
        // DialogStyleBottom.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框的布局
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); // 设置生效
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancled:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm reports 1 before dismissing, so setCallBack must have been called by
                // then.
                mCommonCallBack.callBack(1);
                dismiss();
                break;
            default:
                break;
        }
    }
}
