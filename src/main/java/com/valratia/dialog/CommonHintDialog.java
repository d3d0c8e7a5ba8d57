/*
 * Shows a message with a single confirm button and no title, reporting 1 to the callback when the
 * button is tapped and then closing. The private constructor inflates the layout and attaches the
 * listener; the public one stores the two strings and applies them with initData. No touch
 * listener is set on the content, so only the button triggers the report.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

/**
 * Description: 自定义单个按钮弹窗，没有标题，下边有按钮
 */
public class CommonHintDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CommonHintDialog";
    private Context mContext;
    private String mStrContent, mStrConfirm;
    private TextView mTvContent, mTvConfirm;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private CommonHintDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_common_hint, null);
        initView(contentView);
        initListener();
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public CommonHintDialog(Context context, String content, String confirm) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mStrContent = content;
        this.mStrConfirm = confirm;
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
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Null or empty values leave the layout's default text.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Reports before dismissing, so the dialog is still showing when the callback
                // runs; the callback must have been set beforehand.
                mCommonCallBack.callBack(1);
                dismiss();
                break;
        }
    }
}
