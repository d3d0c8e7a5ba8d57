/*
 * Lets the user set a new six-character password after proving ownership of a phone number with a
 * captcha. The phone number arrives in the fragment arguments. Tapping the send-code view
 * validates the number, signs a request and stores the token the server returns. The view then
 * counts down once a second by parsing its own text, and offers a retry when the countdown ends or
 * the request fails. Confirming validates the captcha, the token and both password fields, sends
 * MD5 hashes of the passwords with the token, and pops back on success.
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

public class ChangeTradePasswordFragment extends BaseFragment implements View.OnClickListener{

    private ImageView       mIvBack;
    private TextView        mTvPhone;
    private TextView        mTvGetCaptcha;
    private EditText        mEtCaptcha;
    private EditText        mEtPassword;
    private EditText        mEtConfirmPassword;
    private TextView        mTvConfirm;

    /**
     * Starts as the value from the arguments but is re-read from the phone text view before each
     * request, so the request uses what the view shows.
     */
    private String          mStrPhone;
    private String          mStrCaptcha;
    private String          mStrPassword;
    private String          mStrConfirmPassword;
    /**
     * Set only by a successful captcha response that carries a token; prepareForForgetPassword
     * refuses to submit while it is empty, and it is sent back with the code.
     */
    private String          mStrToken;

    /**
     * True only while a countdown runs; startRetryTimer schedules nothing when it is false, so
     * clearing it stops any further ticks.
     */
    private boolean         isTimerStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_trade_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged when the fragment is shown, so the white
        // status bar styling comes back after it was hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this.getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this.getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the bundle must be read before initData uses mStrPhone, and the views
        // must be found before initListener attaches to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        // With no arguments or no "phone" key, mStrPhone stays null and initData leaves the phone
        // view with its layout text.
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                mStrPhone = bundle.getString("phone");
            }
        }
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mTvGetCaptcha.setBackgroundDrawable(CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#00000000"), 11, 1, Color.parseColor("#ED6C00")));
        mEtCaptcha = (EditText) view.findViewById(R.id.et_captcha);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData(){
        if (!TextUtils.isEmpty(mStrPhone)){
            mTvPhone.setText(mStrPhone);
        }
    }

    @Override
    public void onClick(View v) {
        // During a countdown the send-code view has no listener, so taps are ignored; in the retry
        // state it has its own listener that calls handleCaptcha directly.
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break;
            case R.id.tv_confirm:
                handleForgetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle mOpenPageBundle) {
        super.onDataReset(mOpenPageBundle);
    }

    /**
     * Returns true when the request must not be sent, after toasting the reason. A trimmed phone
     * of 7 to 14 characters passes, so "1234567" is accepted and a 15-character number is
     * rejected.
     */
    private boolean prepareForCaptcha(){
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }

        return false;
    }

    private void handleCaptcha(){
        if (prepareForCaptcha()) {
            return;
        }
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "forgetPassword");
        hashMap.put("mobile", mStrPhone);
        // IDs longer than 9 characters keep only the part from index 9 on, so a 15-character ID
        // becomes its last 6 characters; the same trimmed value is sent as deviceid.
        String IMEI = CommonMethod.getUniquePsuedoID();
        if (IMEI.length()>9) {
            IMEI = IMEI.substring(9, IMEI.length());
        }
        // Signed text is the trimmed ID, then the phone, then the local time as ten digits to the
        // hour (yyyyMMddHH).
        String sign = IMEI + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date());
        try {
            // If signing throws, the trace is printed and the request is still sent, without a
            // sign entry.
            hashMap.put("sign", RSAUtils.sign(sign.getBytes(), RSAUtils.getKey(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hashMap.put("deviceid", IMEI);
        // The wait dialog shown above is hidden in both paths of mStringCallbackGetCaptcha.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, hashMap, AppConstants.send_captcha, "false");

    }

    /**
     * A network error puts the send-code view into the same retry state that parserGetCaptcha uses
     * for bad responses.
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);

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
        public void onResponse(String string, int i) {
            hideWaitDialog();
            parserGetCaptcha(string);
        }
    };

    /**
     * Only a successful response with data.token starts the countdown. A success without a token,
     * a failure or unparseable JSON leaves the view in the retry state; a failure also toasts the
     * server message or a fallback.
     */
    private void parserGetCaptcha(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            // getBoolean throws if "success" is missing, which lands in the catch and shows retry.
            boolean bSuccess = jsonObject.getBoolean("success");
            if (bSuccess) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("token")) {
                    mStrToken = data.getString("token");

                    isTimerStart = true;
                    // The countdown state lives in this label: updateTimerTv reads the number
                    // before "S", so the text must keep the "<n>S ..." form.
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
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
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
        } catch (Exception e){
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

    private void startRetryTimer() {
        if(!isTimerStart)
            return;
        // Each tick is posted on the view one second later and reschedules itself through
        // startRetryTimer, so only one tick is pending at a time.
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * Trace: "60S" becomes "59S" after a second, and so on down to "1S"; the next tick sees 1 and
     * shows retry, about 60 seconds in all.
     */
    private void updateTimerTv() {
        // The posted runnable can outlive the activity, so a tick after the activity has finished
        // does nothing.
        if (isActivityFinished())
            return;

        String timestr = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(timestr))
            return;

        int mid = timestr.indexOf("S");
        // A label with no "S", or nothing before it, such as the retry text, ends the countdown
        // silently.
        if (mid <= 0)
            return;

        // If parsing fails, time stays 0 and the retry branch runs.
        int time = 0;
        try {
            time = Integer.parseInt(timestr.substring(0, mid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isTimerStart is left true here, but nothing further is scheduled.
        if (time <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((time - 1) + "S 已发送");
            startRetryTimer();
        }
    }

    /**
     * Uses the same convention of returning true to mean stop. The checks run in order and report
     * only the first problem: network, phone, token, captcha of at least 6 characters, a password
     * of exactly 6 characters, then a matching confirmation.
     */
    private boolean prepareForForgetPassword(){
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }
        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        // A short captcha shows an inline error on the field and focuses it instead of a toast.
        if (mStrCaptcha.length() < 6) {
            mEtCaptcha.setError(getString(R.string.captcha_error));
            mEtCaptcha.requestFocus();
            return true;
        }


        mStrPassword = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_null);
            return true;
        }
        if (mStrPassword.length() != 6) {
            mEtPassword.setError("密码为6位数字");
            mEtPassword.requestFocus();
            return true;
        }
        mStrConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrConfirmPassword)) {
            UIUtil.showToast(R.string.confirm_password_not_null);
            return true;
        }
        // Both values are trimmed, so "123456 " matches "123456".
        if (!mStrConfirmPassword.equals(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_equal);
            return true;
        }

        return false;
    }

    private void handleForgetPassword() {
        if (prepareForForgetPassword())
            return;
        showWaitDialog();
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("mobile", mStrPhone);
        parm.put("code", mStrCaptcha);
        parm.put("token", mStrToken);
        // Both fields are MD5 hashes, upper-cased; the equality check above makes them identical.
        parm.put("newpassword", MD5.getMessageDigest(mStrPassword.getBytes()).toUpperCase());
        parm.put("password", MD5.getMessageDigest(mStrConfirmPassword.getBytes()).toUpperCase());
        parm.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackForgetPassword, parm, AppConstants.set_shop_password, "normal");
    }

    /**
     * On error, the token and the inputs are kept, so the user can tap confirm again without a new
     * captcha.
     */
    private StringCallback mStringCallbackForgetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("更换密码失败，请稍后再试");
        }

        @Override
        public void onResponse(String string, int i) {
            hideWaitDialog();
            parserCheckCode(string);
        }
    };

    /**
     * Success toasts and pops back. A failure toasts the server message, or a fallback when it is
     * missing or empty. Malformed JSON shows a generic failure toast.
     */
    private void parserCheckCode(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean bSuccess = jsonObject.getBoolean("success");
            if (bSuccess) {
                UIUtil.showToast("修改支付密码成功");
                popBack(null);
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("修改密码失败");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            UIUtil.showToast("修改密码失败，请稍后再试");
        }
    }

}
