/*
 * Resets the login password through phone verification in two requests. A captcha request sends
 * the displayed phone, a trimmed device id and an RSA signature. A successful reply stores a token
 * and starts a countdown on the send button. The confirm request then posts phone, captcha, that
 * token and an upper-cased MD5 digest of the new password, and pops the fragment on success.
 * mStrToken links the two steps, so confirm fails validation until a captcha request has
 * succeeded.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ChangeLoginPasswordFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvPhone, mTvGetCaptcha, mTvConfirm;//手机号，获取验证码
    private EditText mEtCaptcha, mEtPassword, mEtConfirmPassword;//验证码，密码
    /**
     * mStrPhone starts from the "phone" argument, but each validation re-reads it from mTvPhone.
     * mStrToken is set only by a successful captcha reply, and confirm requires it.
     */
    private String mStrPhone, mStrCaptcha, mStrToken, mStrPassword, mStrConfirmPassword;
    /**
     * Becomes true only when a token arrives. startRetryTimer schedules nothing while it is false.
     */
    private boolean isTimerStart = false;//计时是否开始

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_login_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏样式
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onViewCreated runs only once, so the white status bar is reapplied every time this
        // fragment is shown again after being hidden.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the bundle must be read before initData shows the phone, and views must
        // be found before initListener attaches to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a "phone" key mStrPhone stays null and mTvPhone keeps its layout text.
            if (bundle.containsKey("phone")) {
                mStrPhone = bundle.getString("phone");
            }
        }
    }

    /**
     * @return void
     * @desc 初始化view
     */
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mTvGetCaptcha.setBackgroundDrawable(CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#00000000"), 11, 1, Color.parseColor("#ED6C00")));
        mEtCaptcha = (EditText) view.findViewById(R.id.et_captcha);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    /**
     * @return void
     * @desc 初始化监听事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * @return void
     * @desc 初始化数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStrPhone)) {
            mTvPhone.setText(mStrPhone);
        }
    }

    @Override
    public void onClick(View v) {
        // This switch handles only the initial listeners. Once the send button becomes "retry",
        // its new anonymous listener calls handleCaptcha directly.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break;
            case R.id.tv_confirm:
                handleForgetPassword();
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle savedState) {
        super.onDataReset(savedState);
    }

    /**
     * A network failure resets the send button to a retry state and posts no countdown.
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            // This replaces the fragment-wide listener on the send button with one that requests a
            // new captcha.
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Failure only reports an error. The stored token and the typed fields stay, so confirm can be
     * pressed again.
     */
    private StringCallback mStringCallbackForgetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("更换密码失败，请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCheckCode(response);
        }
    };

    /**
     * @return boolean
     * @desc 请求前判断（获取验证码）
     */
    private boolean prepareForCaptcha() {
        // The sense is inverted: true means a check failed and the caller must stop.
        boolean isResult = false;
        // 如果网络未连接上 提示,重新点击请求
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            isResult = true;
            return isResult;
        }
        // 如果手机号码为空
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            isResult = true;
            return isResult;
        }
        // Accepted lengths run from 7 to 14 characters inclusive. An 11-digit number passes, and a
        // 6-digit one is rejected.
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            isResult = true;
            return isResult;
        }

        return isResult;
    }

    /**
     * @return void
     * @desc 获取验证码
     */
    private void handleCaptcha() {
        // 请求前的判断 true 直接结束
        if (prepareForCaptcha()) {
            return;
        }
        showWaitDialog();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "forgetPassword");
        map.put("mobile", mStrPhone);
        String deviceid = CommonMethod.getUniquePsuedoID();
        // Ids longer than 9 characters lose their first 9. A 16-character id becomes its last 7
        // characters, and an id of 9 or fewer is kept whole.
        if (deviceid.length() > 9) {
            deviceid = deviceid.substring(9, deviceid.length());
        }
        // The signed text joins the trimmed device id, the phone and the local time to the hour
        // ("yyyyMMddHH"), so the same phone and device give a new signature every hour.
        String data = deviceid + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date());
        try {
            String unencryptBytes = RSAUtils.sign(data.getBytes(), RSAUtils.getKey(getContext()));
            map.put("sign", unencryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same trimmed id that went into the signature is sent, so both sides can rebuild the
        // signed text.
        map.put("deviceid", deviceid);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, map, AppConstants.send_captcha, "false");
    }

    /**
     * @param response
     * @return void
     * @desc 解析获取验证码json数据
     */
    private void parserGetCaptcha(String response) {
        try {
            JSONObject resultObject = new JSONObject(response);
            // getBoolean throws when "success" is missing, which leads to the catch block and the
            // retry state.
            if (resultObject.getBoolean("success")) {
                JSONObject dataObj = resultObject.getJSONObject("data");
                //true 获取验证码成功  false 未返回验证码
                if (dataObj.has("token")) {
                    mStrToken = dataObj.getString("token");
                    isTimerStart = true;
                    // This text also stores the countdown, because updateTimerTv parses the number
                    // before "S". Clearing the listener blocks repeat requests while it runs.
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();
                } else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCaptcha();
                        }
                    });
                }
            } else {
                // The server's message is shown when it is present and not empty. Otherwise a
                // generic failure toast appears.
                String message = "";
                if (resultObject.has("message")) {
                    message = resultObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取验证码失败");
                }
                isTimerStart = false;
                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCaptcha();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }
    }


    /**
     * 开启定时器
     */
    private void startRetryTimer() {
        if (!isTimerStart)
            return;
        // Each tick runs on the button's handler one second later, and updateTimerTv schedules the
        // next tick.
        mTvGetCaptcha.postDelayed(new Runnable() {

            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000L);
    }

    /**
     * 更新时间
     */
    private void updateTimerTv() {
        // Stops the tick chain once the hosting activity is finished.
        if (isActivityFinished())
            return;
        String text = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // "60S 已发送" gives index 2, then "60". The retry text has no "S", so the index is -1 and
        // the chain ends there.
        int index = text.indexOf("S");
        if (index <= 0) {
            return;
        }
        String secondStr = text.substring(0, index);

        int second = 0;
        try {
            // If parsing fails, second stays 0 and the button falls through to the retry branch.
            second = Integer.parseInt(secondStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trace: "2S" becomes "1S", and on the next tick "1S" becomes retry, so the countdown
        // shows 60 down to 1 over about 60 seconds.
        if (second <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((second - 1) + "S 已发送");
            startRetryTimer();
        }

    }

    /**
     * @return boolean
     * @desc 请求前判断忘记密码
     */
    private boolean prepareForForgetPassword() {
        // Runs the same network and phone checks as prepareForCaptcha, then checks the token,
        // captcha and passwords in that order, stopping at the first failure.
        boolean isResult = false;
        // 如果网络未连接上 提示,重新点击请求
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            isResult = true;
            return isResult;
        }
        // 如果手机号码为空
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            isResult = true;
            return isResult;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            isResult = true;
            return isResult;
        }
        // The token persists after the countdown ends, so confirm can be retried without
        // requesting another captcha.
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            isResult = true;
            return isResult;
        }

        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            isResult = true;
            return isResult;
        }
        // Only a minimum of 6 characters is enforced. A longer captcha passes this check.
        if (mStrCaptcha.length() < 6) {
            mEtCaptcha.setError(getString(R.string.captcha_error));
            mEtCaptcha.requestFocus();
            isResult = true;
            return isResult;
        }

        mStrPassword = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_null);
            isResult = true;
            return isResult;
        }
        // Length is counted after trimming and must be 6 to 18 inclusive. Leading and trailing
        // spaces never become part of the password.
        if (mStrPassword.length() < 6 || mStrPassword.length() > 18) {
            mEtPassword.setError(getString(R.string.password_error));
            mEtPassword.requestFocus();
            isResult = true;
            return isResult;
        }

        mStrConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrConfirmPassword)) {
            UIUtil.showToast(R.string.confirm_password_not_null);
            isResult = true;
            return isResult;
        }
        // Both entries are compared after trimming, so they may differ only in outer spaces.
        if (!mStrConfirmPassword.equals(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_equal);
            isResult = true;
            return isResult;
        }

        return isResult;
    }

    /**
     * @return void
     * @desc 忘记密码
     */
    private void handleForgetPassword() {
        // 请求前的判断 true 直接结束
        if (prepareForForgetPassword()) {
            return;
        }
        showWaitDialog();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mStrPhone);
        map.put("checkCode", mStrCaptcha);
        map.put("token", mStrToken);
        // The map carries only the digest, the upper-cased result of MD5.getMessageDigest on the
        // password's default-charset bytes, and never the typed password itself.
        map.put("password", MD5.getMessageDigest(mStrPassword.getBytes()).toUpperCase());
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackForgetPassword, map, AppConstants.forget_password, "false");
    }

    /**
     * @param response
     * @return void
     * @desc 解析修改密码结果
     */
    private void parserCheckCode(String response) {
        try {
            JSONObject resultObject = new JSONObject(response);
            // Success closes this fragment. Any other reply leaves the fields as typed so the user
            // can correct them.
            if (resultObject.getBoolean("success")) {
                UIUtil.showToast("修改登录密码成功");
                popBack(null);
            } else {
                String message = "";
                if (resultObject.has("message")) {
                    message = resultObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("修改密码失败");
                }
            }
        } catch (Exception e) {
            // A reply that is not valid JSON or lacks "success" ends up here as a generic failure.
            e.printStackTrace();
            UIUtil.showToast("修改密码失败，请稍后再试");
        }
    }
}
