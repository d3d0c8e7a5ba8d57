/*
 * Prompts the user about a denied permission with a body text and two buttons, picking texts from
 * string resources by whether the denial is permanent. The private constructor inflates
 * dialog_phone_state_denied, binds the views and routes not_yet and to_set to onClick. The public
 * constructor then stores the flag and calls initData. not_yet reports 0, and to_set reports 2
 * when isAlwaysDenied is true or 1 otherwise, each followed by dismiss. setCallBack must be called
 * before either button is tapped.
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
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;

/**
 * 权限被拒绝后的弹窗
 */
public class PhoneStateDeniedDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "PhoneStateDeniedDialog";
    /**
     * Set once by the public constructor and read by both initData and onClick, so the to_set
     * label and the code it reports always come from the same case.
     */
    private boolean isAlwaysDenied;
    private Context mContext;

    private TextView mTvContent;
    private TextView mTvToSet;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private PhoneStateDeniedDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_phone_state_denied, null);
        initView(contentView);
        contentView.findViewById(R.id.not_yet).setOnClickListener(this);
        contentView.findViewById(R.id.to_set).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public PhoneStateDeniedDialog(Context mContext, boolean isAlwaysDenied) {
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        this.isAlwaysDenied = isAlwaysDenied;
        // Called after this(...) has bound the views that initData writes to.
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
        mTvToSet = view.findViewById(R.id.to_set);
    }

    private void initData() {
        if (isAlwaysDenied) {
            // Strings come from the application-wide AppContext rather than the dialog's own
            // context.
            mTvContent.setText(AppContext.getInstance().getString(R.string.phone_state_permission_always_denied));
            mTvToSet.setText(AppContext.getInstance().getString(R.string.to_set));
        } else {
            mTvContent.setText(AppContext.getInstance().getString(R.string.phone_state_permission_hint));
            mTvToSet.setText(AppContext.getInstance().getString(R.string.to_permission));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_yet:
                // Logs the tap, then reports 0 before closing.
                LoggerUtil.d(TAG, "not_yet");
                mCommonCallBack.callBack(0);
                dismiss();
                break;
            case R.id.to_set:
                // With isAlwaysDenied true the button reports 2; with false it reports 1.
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
