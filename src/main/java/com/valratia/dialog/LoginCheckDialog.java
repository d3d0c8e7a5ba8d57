/*
 * Shows a centered SMS-code check for a given phone number, where one request sends a code and a
 * second verifies it, and reports success to a CommonCallBack with 1. A successful send stores the
 * server token and starts a one-second countdown on the send-code label. Verifying needs that
 * token plus a code of at least six characters taken from the grid input. Both requests share the
 * wait dialog and carry a signature over the device ID, the phone number and the current hour. The
 * label's text also holds the countdown state, and its click listener is switched between none and
 * a retry handler as requests fail or the countdown ends.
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
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.TDvice;
import com.valratia.view.gridpasswordview.GridPasswordView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginCheckDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "LoginCheckDialog";

    private Context mContext;

    /**
     * Created on show and set to null on hide, so each request builds a new wait dialog.
     */
    private Dialog _waitDialog;

    private CommonCallBack mCommonCallBack;

    private TextView mTvPhone;
    private GridPasswordView mGridPasswordView;
    private TextView mTvGetCaptcha;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Cleared whenever retry is shown. startRetryTimer schedules nothing while it is false.
     */
    private boolean isTimerStart = false;

    private String mStrPhone;
    private String mStrCaptcha;
    /**
     * Token from the latest successful send-code response. It is required before verifying and is
     * replaced on every resend.
     */
    private String mStrToken;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    private LoginCheckDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_login_check, null);
        initView(contentView);
        initListener();
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    /**
     * A non-empty phone is shown at once, and the phone is used in both requests and both
     * signatures.
     */
    public LoginCheckDialog(Context context, String phone) {
        this(context, R.style.dialog_style);
        mContext = context;
        mStrPhone = phone;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // Sets the window width to the display width, so the centered dialog spans the screen.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mGridPasswordView = (GridPasswordView) view.findViewById(R.id.gpv_password);
        mGridPasswordView.setPasswordVisibility(true);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvGetCaptcha.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Both events store the current text, so mStrCaptcha holds whatever is typed, whether or
        // not it is complete.
        mGridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String text) {
                mStrCaptcha = text;
            }

            @Override
            public void onInputFinish(String text) {
                mStrCaptcha = text;
            }
        });
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrPhone)) {
            mTvPhone.setText(mStrPhone);
        }
    }

    /**
     * 网络检查
     */
    private boolean prepareForCaptcha() {
        // A return of true means stop: with no connection a toast is shown and handleCaptcha
        // returns before the wait dialog appears.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_send_code) {
            handleCaptcha();

        } else if (i == R.id.tv_confirm) {
            handleCheckCaptcha();

        } else if (i == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * 发送验证码回调
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport error the label becomes a retry button that calls handleCaptcha
            // again. Clearing isTimerStart stops the timer from scheduling another tick.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);

            // 请求失败,按钮为重试,可点击
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGetCaptcha(response);
        }
    };

    /**
     * 发送验证码
     */
    private void handleCaptcha() {
        // When online, sends type, mobile, sign and deviceid to the send-code endpoint, with the
        // wait dialog shown until a callback arrives.
        if (prepareForCaptcha()) return;

        // 等待dialog
        showWaitDialog();

        HashMap<String, String> map = new HashMap<>();

        map.put("type", "login");
        map.put("mobile", mStrPhone);

        // 设备id
        String device = CommonMethod.getUniquePsuedoID();
        // Keeps only the characters after the ninth, so a 16-character ID leaves its last 7. An ID
        // of 9 or fewer characters is used whole.
        if (device.length() > 9) device = device.substring(9, device.length());

        // 加密字符
        String jiami = device + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date()); // 设备id + 手机号 + 时间
        // 根据规则加密出签名
        try {
            // The signed text is the trimmed device ID, then the phone, then a 10-digit
            // year-month-day-hour stamp, so the signature changes every hour. If signing throws,
            // the trace is printed and the request is sent without a sign entry.
            String token = RSAUtils.sign(jiami.getBytes(), RSAUtils.getKey(getContext()));
            map.put("sign", token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("deviceid", device);

        // The reply goes to mStringCallbackGetCaptcha, which hides the wait dialog and passes the
        // body to parserGetCaptcha.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, map, AppConstants.send_captcha, "false");
    }

    /**
     * 解析手机验证码返回数据
     */
    private void parserGetCaptcha(String result) {
        try {
            JSONObject jObj = new JSONObject(result);

            // getBoolean throws when success is missing or not a boolean, and the catch below then
            // shows the retry label.
            boolean success = jObj.getBoolean("success");
            if (success) {
                // 请求成功

                JSONObject dataObj = jObj.getJSONObject("data");
                // A success reply without a token is handled like a failure: no countdown starts
                // and retry is offered.
                if (dataObj.has("token")) {
                    mStrToken = dataObj.getString("token");

                    // 倒计时
                    isTimerStart = true;
                    // updateTimerTv reads the count from this text, so it must keep the form
                    // number followed by "S". Removing the listener makes taps do nothing until
                    // the countdown ends.
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();

                } else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleCaptcha();
                        }
                    });
                }


            } else {
                // 请求失败,并提示错误信息

                String message = "";
                // Toasts the server's message when it is present and non-empty, and a fixed
                // failure text otherwise.
                if (jObj.has("message")) {
                    message = jObj.getString("message");
                }

                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取验证码失败");
                }

                // 请求失败,按钮为重试,可点击
                isTimerStart = false;
                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleCaptcha();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

            // 请求失败,按钮为重试,可点击
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        }
    }

    /**
     * 开始重试定时器
     */
    private void startRetryTimer() {
        // Posts a single tick one second later on the label's handler. Each tick that still has
        // time left calls this again.
        if (!isTimerStart) return;

        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * 刷新定时器tv
     */
    private void updateTimerTv() {
        String before = mTvGetCaptcha.getText().toString();
        // The text was just set by setText, so an empty label means the countdown was replaced and
        // the tick ends.
        if (TextUtils.isEmpty(before)) return;

        int flagIndex = before.indexOf("S");
        // Returns without change when the label has no "S" after its first character, as with the
        // retry text. A tick still pending after a failure therefore leaves the retry label alone.
        if (flagIndex <= 0) return;

        int time = 0;
        try {
            // Parses the digits before "S", so "60S 已发送" gives 60. A parse failure leaves 0, which
            // ends the countdown.
            time = Integer.parseInt(before.substring(0, flagIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ticks show 59 down to 1, and the tick that reads 1 shows retry. Starting from 60, about
        // 60 seconds pass before a resend is possible.
        if (time <= 1) {
            // 结束
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });

        } else {
            mTvGetCaptcha.setText((time - 1) + "S 已发送");
            startRetryTimer();
        }
    }

    /**
     * 验证码比对检查
     */
    private boolean prepareForCheckCaptcha() {
        // Returns true to block the request when the code is empty, shorter than 6 characters (for
        // example "12345"), or no token is held yet because no code has been sent successfully.
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        if (mStrCaptcha.length() < 6) {
            UIUtil.showToast(R.string.captcha_error);
            return true;
        }
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }
        return false;
    }

    /**
     * 提交验证码回调
     */
    private StringCallback mScCheckCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only hides the wait dialog and shows a toast. The code and token stay, so confirm
            // can be tapped again.
            hideWaitDialog();
            UIUtil.showToast(R.string.NetWorkException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCheckCaptcha(response);
        }
    };

    /**
     * 验证码比对
     */
    private void handleCheckCaptcha() {
        // Sends checkCode and token to the verify endpoint, using the same device-ID trimming and
        // hourly signature as the send-code request.
        if (prepareForCheckCaptcha()) return;

        // 等待dialog
        showWaitDialog();

        HashMap<String, String> map = new HashMap<>();

        map.put("checkCode", mStrCaptcha);
        map.put("token", mStrToken);

        // 设备id
        String device = CommonMethod.getUniquePsuedoID();
        if (device.length() > 9) device = device.substring(9, device.length());

        // 加密字符
        String jiami = device + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date()); // 设备id + 手机号 + 时间
        // 根据规则加密出签名
        try {
            String token = RSAUtils.sign(jiami.getBytes(), RSAUtils.getKey(getContext()));
            map.put("sign", token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("deviceid", device);

        HgdApi.getRequestInstance().requestDataNew(mScCheckCaptcha, map, AppConstants.verify_remote, "false");
    }

    /**
     * 解析验证码比对数据
     */
    private void parserCheckCaptcha(String result) {
        try {
            JSONObject jObj = new JSONObject(result);

            // A missing or non-boolean success field throws into the catch, which shows the
            // generic failure toast.
            boolean success = jObj.getBoolean("success");
            String message = "";
            if (jObj.has("message")) {
                message = jObj.getString("message");
            }

            if (success) {
                // 校验成功

                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("验证成功");
                }

                // Reports success with 1 and closes the dialog. The callback is used directly, so
                // setCallBack must have been called first.
                mCommonCallBack.callBack(1);
                dismiss();

            } else {
                // 校验失败

                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("验证失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            UIUtil.showToast("验证失败");
        }
    }

    /**
     * 显示等待框
     */
    private void showWaitDialog() {
        // A new wait dialog is requested only when none is held, and the second check skips show()
        // if DialogHelp returned null.
        if (_waitDialog == null) {
            _waitDialog = DialogHelp.getWaitDialog(mContext, "");
        }
        if (_waitDialog != null) {
            _waitDialog.show();
        }
    }

    /**
     * 隐藏等待框
     */
    private void hideWaitDialog() {
        // Dismisses the wait dialog and drops it. Any exception, such as when none was created, is
        // printed and ignored.
        try {
            _waitDialog.dismiss();
            _waitDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
