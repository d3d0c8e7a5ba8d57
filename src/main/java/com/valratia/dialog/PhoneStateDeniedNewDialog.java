/*
 * A permission prompt using the dialog_phone_state_denied_new layout, with its texts set directly
 * in code rather than from resources. The isAlwaysDenied flag given to the public constructor
 * picks the body and both labels in initData. The same flag decides what the right button reports.
 * tv_left only dismisses, while tv_right reports 2 when the denial is permanent or 1 otherwise,
 * then dismisses.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class PhoneStateDeniedNewDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "PhoneStateDeniedDialog";
    private boolean isAlwaysDenied;
    private Context mContext;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private PhoneStateDeniedNewDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_phone_state_denied_new, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_left).setOnClickListener(this);
        contentView.findViewById(R.id.tv_right).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public PhoneStateDeniedNewDialog(Context mContext, boolean isAlwaysDenied) {
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        this.isAlwaysDenied = isAlwaysDenied;
        // Called after this(...) has inflated and bound the three TextViews.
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
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);
    }

    private void initData() {
        // The always-denied case says calendar access is off and offers cancel and go-enable
        // labels. The other case explains why calendar access is needed and offers refuse and OK
        // labels.
        if (isAlwaysDenied) {
            mTvContent.setText("日历权限未开启，无法按时提醒您");
            mTvLeft.setText("取消");
            mTvRight.setText("去开启");
        } else {
            mTvContent.setText("示例应用需要获取您的日历权限，以便您正常使用促销提醒等服务");
            mTvLeft.setText("不允许");
            mTvRight.setText("好");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button closes without calling the callback, so this dialog never reports 0.
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // Same flag as initData, so "去开启" reports 2 and "好" reports 1.
                if (isAlwaysDenied) {
                    mCommonCallBack.callBack(2);
                } else {
                    mCommonCallBack.callBack(1);
                }
                dismiss();
                break;
        }
    }
}
