/*
 * Runs a password reset for a phone number: a signed request asks the server for a verification
 * code, and a second request sends the code, the token from the first reply and the new password.
 * The phone, code and password fields are read into fields of the class by the two prepare
 * methods, which return true when the step must stop. The captcha label doubles as a countdown
 * that re-posts itself once per second. It also holds the click handler, which the code swaps
 * between this fragment, a retry listener and none. A text watcher on all four inputs only
 * restyles the confirm button; it does not block clicks.
 */
package com.valratia.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valratia.view.ClearEditText;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 找回密码 (修改密码)
 *
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 验证码倒计时是否已开始
     */
    private boolean isTimerStart = false;

    /**
     * 手机号
     */
    private String mStrPhone;

    /**
     * 密码
     */
    private String mStrPassword;

    /**
     * 确认密码
     */
    private String mStrConfirmPassword;

    /**
     * 手机验证码
     */
    private String mStrCaptcha;

    /**
     * token
     */
    private String mStrToken;

    private ImageView mIvBack;
    private ClearEditText mEtPhone;
    /**
     * 获取验证码
     */
    private TextView mTvGetCaptcha;
    private ClearEditText mEtCaptcha;
    private ClearEditText mEtPassword;
    private ClearEditText mEtConfirmPassword;
    private TextView mTvConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_new,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar styling belongs to the activity, so it is applied here and again whenever the
        // fragment becomes visible.
        setStatusBar();
    }
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back from hidden may follow another screen that restyled the shared status bar,
        // so the style is put back.
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the bundle phone must be read before initData copies it into the field,
        // and the views must be bound before listeners attach to them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();

        // A phone passed by the caller under the key "phone" only pre-fills the field; the request
        // later re-reads the field's text.
        if ( bundle != null && bundle.containsKey("phone") ){
            mStrPhone = bundle.getString("phone");
        }
    }

    private void initView(View view) {

        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);
        mEtPassword = (ClearEditText) view.findViewById(R.id.et_password);
        mEtConfirmPassword = (ClearEditText) view.findViewById(R.id.et_confirm_password);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

    }

    private void initListener() {

        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Each field gets its own watcher, but every watcher re-checks all four fields, so any
        // edit refreshes the button style.
        mEtPhone.addTextChangedListener(new TextChange());
        mEtCaptcha.addTextChangedListener(new TextChange());
        mEtPassword.addTextChangedListener(new TextChange());
        mEtConfirmPassword.addTextChangedListener(new TextChange());
    }

    private void initData() {

        if ( ! TextUtils.isEmpty(mStrPhone) ){
            mEtPhone.setText(mStrPhone);
        }
    }

    @Override
    public void onClick(View view) {

        // The captcha label starts with this fragment as its handler, but later code replaces it
        // with a retry listener or clears it during the countdown.
        switch (view.getId()){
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
    protected void onDataReset(Bundle args) {
        super.onDataReset(args);
    }


    /**
     * 校验获取验证码时数据合法性
     *
     * @return boolean
     */
    private boolean prepareForCaptcha() {

        // Returns true to mean "stop"; each failed check shows its own toast and skips the rest.
        if (!TDvice.hasInternet()) {// 网络不可用
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        mStrPhone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }

        // The trimmed phone must be 7 to 14 characters inclusive, so "1234567" passes and "123456"
        // does not.
        if(mStrPhone.length() < 7 ||  mStrPhone.length() > 14 ){
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }

        return false;
    }

    private void handleCaptcha() {

        if (prepareForCaptcha()) {
            return;
        }

        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type","forgetPassword");
        params.put("mobile", mStrPhone);
        // The device ID loses its first 9 characters when longer than 9. For example, one of
        // length 35 keeps its last 26, while one of length 9 or less is used whole.
        String uniquePsuedoID = CommonMethod.getUniquePsuedoID();
        if(uniquePsuedoID.length()>9)
        {
            uniquePsuedoID =uniquePsuedoID.substring(9,uniquePsuedoID.length());
        }
        // The signed text is device ID, then phone, then the current hour in the device's zone as
        // "yyyyMMddHH", so the same inputs yield the same text for a whole clock hour.
        String content = uniquePsuedoID+ mStrPhone +new SimpleDateFormat("yyyyMMddHH").format(new Date());
        byte[] contentBytes = content.getBytes();
        String sign = null;
        // If key loading or signing throws, the trace is printed and the request still goes out,
        // only without a "sign" entry.
        try {
            sign = RSAUtils.sign(contentBytes, RSAUtils.getKey(getContext()));
            params.put("sign",sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shortened ID, not the full one, is sent as "deviceid", matching the ID inside the
        // signed text.
        params.put("deviceid",uniquePsuedoID);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, params, AppConstants.send_captcha,"false");
    }

    /**
     * 请求获取验证码结果
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            hideWaitDialog();

            // Only a ConnectException is reported as a network problem; every other failure gets
            // the generic message.
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }

            // The label becomes a retry button with its own listener, since a countdown may have
            // cleared the original handler.
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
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

    private void parserGetCaptcha(String response){

        String strErrMsg = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws when "success" is missing or not a boolean. That lands in the
            // catch below, which also turns the label into a retry button.
            boolean isSuccess = jsonObject.getBoolean("success");

            if ( isSuccess ){
                jsonObject = jsonObject.getJSONObject("data");
                String token = "token";
                if ( jsonObject.has(token)){
                    mStrToken = jsonObject.getString(token);
                    // The token is kept for the reset request, so the reset cannot pass validation
                    // until a code request has succeeded. The click handler is removed while the
                    // countdown runs.
                    isTimerStart = true;
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();
                }else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCaptcha();
                        }
                    });
                }
            }else {

                // A missing or empty server message falls back to a fixed failure toast.
                String message = "message";
                if ( jsonObject.has(message)){
                    strErrMsg = jsonObject.getString(message);
                }else {
                    strErrMsg = "";
                }

                if( ! TextUtils.isEmpty(strErrMsg)){
                    UIUtil.showToast(strErrMsg);
                }else {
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
     * 刷新验证时间
     */
    private void startRetryTimer(){
        // Any error path sets isTimerStart to false, which stops a pending chain at its next tick.
        if ( !isTimerStart ){
            return;
        }

        // Posting on the label's view runs the tick on the UI thread about one second later.
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        },1000);

    }

    /**
     * 更新验证码文案
     */
    private void updateTimerTv(){
        // A delayed tick can fire after the screen is gone, so it exits without touching the view.
        if ( isActivityFinished() ){
            return;
        }

        String strTimer = mTvGetCaptcha.getText().toString();
        if(TextUtils.isEmpty(strTimer)){
            return;
        }

        // The countdown reads its remaining seconds back from the label text. The retry label has
        // no "S", so it ends the chain here.
        int indexOfS = strTimer.indexOf("S");
        if ( indexOfS <=0 ){
            return;
        }

        int timer = 0;
        try {
            // If parsing fails, timer stays 0 and the next check shows the retry label.
            timer = Integer.parseInt(strTimer.substring(0,indexOfS) );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Trace: "60S 已发送" becomes "59S …", and so on once per second. When the label reads "2S"
        // it becomes "1S", and the tick after that switches to retry.
        if(timer<=1){
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }else {
            timer--;
            mTvGetCaptcha.setText(timer+"S 已发送");
            startRetryTimer();
        }
    }

    /**
     * 校验找回密码时数据合法性
     *
     * @return boolean
     */
    private boolean prepareForForgetPassword() {

        // Same checks as the captcha step, then token, code and passwords in that order; the first
        // failure ends validation.
        if (!TDvice.hasInternet()) {// 网络不可用
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        mStrPhone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }

        if(mStrPhone.length() < 7 ||  mStrPhone.length() > 14 ){
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }

        // No token means no successful code request yet in this fragment's life.
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }

        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }else {

            // Codes shorter than 6 characters show an inline error on the field and focus it
            // instead of a toast.
            if(mStrCaptcha.length() <6){
                mEtCaptcha.setError(getString(R.string.captcha_error));
                mEtCaptcha.requestFocus();
                return true;
            }
        }

        mStrPassword = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_null);
            return true;
        } else {

            // Passwords must be 6 to 18 characters after trimming, and the trimmed value is what
            // gets hashed and sent.
            if ( mStrPassword.length() < 6 || mStrPassword.length() > 18 ) {
                mEtPassword.setError(getString(R.string.password_error));
                mEtPassword.requestFocus();
                return true;
            }
        }

        mStrConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrConfirmPassword)) {
            UIUtil.showToast(R.string.confirm_password_not_null);
            return true;
        } else {

            // Case-sensitive exact match against the trimmed new password.
            if ( ! mStrConfirmPassword.equals(mStrPassword) ) {
                UIUtil.showToast(R.string.password_not_equal);
                return true;
            }
        }

        return false;
    }

    private void handleForgetPassword() {

        if (prepareForForgetPassword()) {
            return;
        }

        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mStrPhone);
        params.put("checkCode", mStrCaptcha);
        params.put("token", mStrToken);

        // The password is sent as its MD5 digest string in upper case, never as plain text.
        String encryptPassword = MD5.getMessageDigest(mStrPassword.getBytes());
        params.put("password", encryptPassword.toUpperCase());

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackForgetPassword, params, AppConstants.forget_password,"false");
    }

    /**
     * 找回密码请求回调
     */
    private StringCallback mStringCallbackForgetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            hideWaitDialog();

            // Every transport error gets the same toast here, unlike the captcha callback, which
            // tells connection failures apart.
            UIUtil.showToast("更换密码失败，请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {

            hideWaitDialog();
            parserCheckCode(response);
        }
    };

    private void parserCheckCode(String response){

        String strErrMsg = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");

            if ( isSuccess ){

                UIUtil.showToast("修改密码成功");
                // The screen is left only on success; on failure the fields stay filled so the
                // user can correct and resend.
                popBack(null);

            }else {
                String message = "message";
                if ( jsonObject.has(message)){
                    strErrMsg = jsonObject.getString(message);
                }else {
                    strErrMsg = "";
                }

                if( ! TextUtils.isEmpty(strErrMsg)){
                    UIUtil.showToast(strErrMsg);
                }else {
                    UIUtil.showToast("修改密码失败");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("修改密码失败，请稍后再试");
        }

    }

    /**
     * true shows the pressed style, false the default; only the look changes, not whether the
     * button responds.
     */
    private void setBacStyle(boolean isAll) {
        if (isAll) {
            mTvConfirm.setBackgroundResource(R.drawable.btn_login_press);
        } else {
            mTvConfirm.setBackgroundResource(R.drawable.btn_login_default);
        }
    }

    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Uses raw lengths without trimming, so spaces count here even though validation trims
            // them. Confirm length is checked but not equality.
            boolean isPhone = (mEtPhone.getText().length() >= 7 && mEtPhone.getText().length() <= 14);
            boolean isPsw = mEtPassword.getText().length() >= 6 && mEtPassword.getText().length() <=18;
            boolean isConfirmPsw = mEtConfirmPassword.getText().length() >= 6 && mEtConfirmPassword.getText().length() <= 18;
            boolean isCaptcha = mEtCaptcha.getText().length() >=6;

            if(isPhone && isPsw && isConfirmPsw && isCaptcha){
                setBacStyle(true);
            }else {
                setBacStyle(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
