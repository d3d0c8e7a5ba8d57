/*
 * Shows a centered prompt with two choices and reports the choice to a CommonCallBack: 1 for the
 * set-password option and 2 for SMS-code login, closing the dialog in both cases. The boolean
 * constructor adjusts the content. When true it shows a title and message for an unregistered
 * account and hides the set-password option; when false it keeps that option visible. The
 * one-argument constructor skips this step and leaves the layout as inflated. setCallBack must be
 * called before either option is tapped, because the callback is called directly.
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

public class LoginSetPasswordNoticeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "LoginSetPasswordNoticeDialog";

    private Context mContext;

    private CommonCallBack mCommonCallBack;

    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mTvSetPassword;
    private TextView mTvLoginSms;

    private boolean isRegister;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * The no-title feature is requested before setContentView, since Android rejects feature
     * requests once content has been added.
     */
    private LoginSetPasswordNoticeDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_set_login_passwrod, null);
        initView(contentView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public LoginSetPasswordNoticeDialog(Context context) {
        this(context, R.style.dialog_style);
        mContext = context;
    }

    public LoginSetPasswordNoticeDialog(Context context, boolean isRegister) {
        this(context, R.style.dialog_style);
        mContext = context;
        this.isRegister = isRegister;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // Sets the window width to the display width, so the centered prompt spans the screen.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvSetPassword = (TextView) view.findViewById(R.id.tv_set_password);
        mTvLoginSms = (TextView) view.findViewById(R.id.tv_login_sms);
    }

    private void initListener() {
        mTvSetPassword.setOnClickListener(this);
        mTvLoginSms.setOnClickListener(this);
    }

    private void initData() {
        // In the unregistered case only SMS login is left to choose, so only code 2 can be
        // reported.
        if (isRegister) {
            mTvTitle.setText("账号未注册");
            mTvMsg.setText("您尚未注册，可使用手机验证码登录");

            mTvSetPassword.setVisibility(View.GONE);

        } else {
            mTvSetPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_set_password) {
            // The codes come from the view IDs: the set-password label gives 1 and the SMS-login
            // label gives 2. Taps on any other view are ignored.
            mCommonCallBack.callBack(1);
            dismiss();

        } else if (i == R.id.tv_login_sms) {
            mCommonCallBack.callBack(2);
            dismiss();
        }
    }
}
