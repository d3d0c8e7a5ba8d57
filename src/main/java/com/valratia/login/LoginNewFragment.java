/*
 * Implements a login screen with three routes: SMS captcha (the default), account plus password,
 * and WeChat authorization through the open SDK. Text watchers on the four input fields switch the
 * login button on and off as the user types. A tap on login runs prepareForGetRole and, if it
 * passes, sends a signed request whose response is merged into the shared AppConstants.member,
 * stored through MemberDao and PrefUtil, and followed by navigation to the entry screen. A captcha
 * request stores a server token in mStrToken, which SMS login needs, and starts a one-second
 * countdown drawn on the send-code view. For WeChat, the auth code arrives as a broadcast and is
 * exchanged for an openId before logging in or opening a binding page.
 */
package com.valratia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.LoginAuthCodeBean;
import com.valratia.bean.LoginDataBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.ConnectException;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every tappable view by switching on its id; initListener wires each
 * view to this instance.
 */
public class LoginNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";
    private ImageView mIvBack;
    private ClearEditText mEtPhone;
    private ClearEditText mEtAccount;
    private ClearEditText mEtPassword;
    private ClearEditText mEtCaptcha;
    private TextView mTvForgetPassword;
    private TextView mTvGetCaptcha;

    // 1: account/password login, 2: SMS captcha login
    private int mIntLoginType;

    /**
     * These strings are filled from the input fields during validation, not as the user types, so
     * they hold whatever the last validation run read.
     */
    private String mStrPhone;
    private String mStrAccount;
    private String mStrPassword;
    private String mStrCaptcha;
    /**
     * Assigned only when a captcha response carries data.token. prepareForGetRole refuses SMS
     * login while it is empty, and nothing here clears it, so a token from an earlier captcha
     * request stays in use.
     */
    private String mStrToken;
    /**
     * Gates startRetryTimer. It is set true only when a captcha token arrives, and every captcha
     * failure path sets it false before switching to the retry state.
     */
    private boolean isTimerStart = false;
    private TextView mTvLogin;
    private TextView mTvLoginTitle;
    private TextView mTvWxLogin;
    private LinearLayout mLlCaptcha;
    private LinearLayout mLlPassword;
    private TextView mTvChangeLogin;
    private CheckBox mCbAgreement;
    private TextView mTvNote;
    private IWXAPI wxApi;

    /**
     * Receives the WeChat auth result sent as a broadcast with action WX_TO_AUTH and extra
     * AuthCode, and hands the code to getWXOpenId. The IntentFilter registered in initData admits
     * only this action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.valratia.action.WX_TO_AUTH":
                    String authCode = intent.getStringExtra("AuthCode");
                    getWXOpenId(authCode);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root, and the view is not attached here; the fragment framework attaches the returned
        // view.
        View convertView = inflater.inflate(R.layout.fragment_login_new, null);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, because a fragment that is hidden and then
        // shown does not pass through onViewCreated a second time.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * When the fragment becomes visible again after another screen changed the status bar, this
     * restores the translucent, dark status bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Order matters: listeners need the views bound first, and initData fills fields after the
        // TextChange watchers are attached, so prefilled text already updates the login button
        // state.
        initView(view);
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtPhone = view.findViewById(R.id.et_phone);
        mEtAccount = view.findViewById(R.id.et_account);
        mLlPassword = view.findViewById(R.id.ll_password);
        mEtPassword = view.findViewById(R.id.et_password);
        mLlCaptcha = view.findViewById(R.id.ll_captcha);
        mEtCaptcha = view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = view.findViewById(R.id.tv_send_code);
        mTvForgetPassword = view.findViewById(R.id.tv_forget_password);
        mTvLogin = view.findViewById(R.id.tv_login);
        mTvLoginTitle = view.findViewById(R.id.tv_login_title);
        mTvWxLogin = view.findViewById(R.id.tv_login_wx);
        mTvChangeLogin = view.findViewById(R.id.tv_login_change);
        mCbAgreement = view.findViewById(R.id.cb_agreement);
        mTvNote = view.findViewById(R.id.tv_note);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mTvWxLogin.setOnClickListener(this);
        mTvChangeLogin.setOnClickListener(this);
        // Each field gets its own TextChange instance, but all of them run the same check over all
        // four fields.
        mEtPhone.addTextChangedListener(new TextChange());
        mEtAccount.addTextChangedListener(new TextChange());
        mEtCaptcha.addTextChangedListener(new TextChange());
        mEtPassword.addTextChangedListener(new TextChange());
    }

    private void initData() {
        // Must be set before the setText calls below, because those fire the watchers, which read
        // the login type.
        mIntLoginType = 2;
        // Prefills the phone and account fields from saved preferences when they are non-empty.
        // The PrefUtil instance is closed once both values have been read.
        PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
        LoggerUtil.d(TAG, "myPrefUtil.getPhone()=" + myPrefUtil.getPhone());
        if (!TextUtils.isEmpty(myPrefUtil.getPhone()))
            mEtPhone.setText(myPrefUtil.getPhone());
        if (!TextUtils.isEmpty(myPrefUtil.getAccount())) {
            mEtAccount.setText(myPrefUtil.getAccount());
        }
        myPrefUtil.close();
        IntentFilter filter = new IntentFilter("com.valratia.action.WX_TO_AUTH");
        // Registered on the host activity, and paired with unregisterReceiver in onDestroy, which
        // expects this registration to have happened.
        getMyActivity().registerReceiver(mReceiver, filter);

        // Character ranges 5–11 and 12–21 are colored, and later ranges 5–11 and 12–20 are made
        // clickable. They rely on the layout of the login_confirm_statement_info string. A shorter
        // string makes setSpan throw IndexOutOfBoundsException.
        String str = AppContext.getAppContext().getString(R.string.login_confirm_statement_info);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E"))
                , 5, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E"))
                , 12, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Opens the seller_protocol page. Overriding updateDrawState without calling super skips
        // ClickableSpan's default link color, so the ForegroundColorSpan color stays and the
        // underline is removed.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    // 去除超链接的下划线
            }

            @Override
            public void onClick(View view) {
                openPage("seller_protocol", null, true);
            }
        };

        // Launches PrivacyStatementActivity as a separate activity rather than a fragment page,
        // with the same draw override as span1.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    // 去除超链接的下划线
            }

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
            }
        };
        spannableStringBuilder.setSpan(span1, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(span2, 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, and
        // neither link would respond.
        mTvNote.setMovementMethod(LinkMovementMethod.getInstance());
        mTvNote.setText(spannableStringBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver from initData on the same activity. If the fragment is
        // destroyed before initData runs, unregistering throws IllegalArgumentException.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break;
            case R.id.tv_login:
                UIUtil.hideKeyboard(getMyActivity());
                // Mode 2 sends an SMS login and any other value sends a password login. Validation
                // for both happens inside the request methods.
                if (mIntLoginType == 2) {
                    requestLoginFoSms();
                } else {
                    requestLoginForPwd();
                }
                break;
            case R.id.tv_forget_password:
                // Reads the account field, not the phone field. It passes the value as phone only
                // when it is exactly 11 characters; otherwise the forget_password page opens with
                // an empty bundle.
                mStrPhone = mEtAccount.getText().toString().trim();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(mStrPhone) && mStrPhone.length() == 11) {
                    bundle.putString("phone", mStrPhone);
                }
                openPage("forget_password", bundle, false);
                break;
            case R.id.tv_login_wx:
                // The agreement checkbox is checked before the SDK is touched, so without consent
                // no WeChat client is queried.
                if (!mCbAgreement.isChecked()) {
                    UIUtil.showToast("请您仔细阅读并同意协议内容");
                    return;
                }
                // A fresh IWXAPI is created on each tap and registered with the app id. The flow
                // stops with a toast when no WeChat client is installed.
                wxApi = WXAPIFactory.createWXAPI(getMyActivity(), null);
                wxApi.registerApp("YOUR_WX_APP_ID");
                if (!wxApi.isWXAppInstalled()) {
                    UIUtil.showToast(getMyActivity(), "您的设备未安装微信客户端");
                    return;
                }
                // The dialog cannot be dismissed by back or an outside tap. Its callback does not
                // look at position and always sends the SendAuth request; the result comes back
                // later through mReceiver.
                CommonTwoButtonDialog dialog1 = new CommonTwoButtonDialog(getContext(), "微信登陆需要启动微信进行授权登陆");
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int position) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo";
                        wxApi.sendReq(req);
                    }
                });
                dialog1.show();
                break;
            case R.id.tv_login_change:
                // Toggles between 1 and 2, and any other value becomes 2. For example, going from
                // 2 to 1 shows the password row, hides the captcha row, sets the title to
                // password_login, and labels the switch "验证码" with the captcha icon so the user
                // can switch back.
                mIntLoginType = mIntLoginType == 2 ? 1 : 2;
                mTvLoginTitle.setText(getString(mIntLoginType == 2 ? R.string.captcha_login : R.string.password_login));
                mLlPassword.setVisibility(mIntLoginType == 2 ? View.GONE : View.VISIBLE);
                mLlCaptcha.setVisibility(mIntLoginType == 2 ? View.VISIBLE : View.GONE);
                mTvChangeLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(mIntLoginType == 2 ? R.mipmap.ic_login_pwd : R.mipmap.ic_login_captcha), null, null);
                mTvChangeLogin.setText(mIntLoginType == 2 ? "密码" : "验证码");
                break;
        }
    }

    /**
     * When a bundle arrives, its phone_num and password keys prefill the matching fields. A null
     * bundle leaves the fields unchanged. setText fires the watchers, so the button state follows
     * the new text.
     */
    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("phone_num")) {
                mEtPhone.setText(data.getString("phone_num"));
            }
            if (data.containsKey("password")) {
                mEtPassword.setText(data.getString("password"));
            }
        }
    }

    /**
     * Validates the input before requesting a captcha.
     *
     * @return true if params are error, false otherwise
     */
    private boolean prepareForCaptcha() {
        // The network check runs first, so when offline the user sees only the network toast and
        // no field is read.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        if (1 == mIntLoginType) {
            mStrAccount = mEtAccount.getText().toString().trim();
            //系统帐号不能为空
            if (TextUtils.isEmpty(mStrAccount)) {
                UIUtil.showToast(R.string.account_not_null);
                return true;
            }
        } else if (2 == mIntLoginType) {
            // In mode 2 the phone must be exactly 11 characters, so "1380013800" (10 characters)
            // is rejected with a toast.
            mStrPhone = mEtPhone.getText().toString().trim();
            //手机号不能为空
            if (TextUtils.isEmpty(mStrPhone)) {
                UIUtil.showToast(R.string.phone_not_null);
                return true;
            } else if (mStrPhone.length() != 11) {
                UIUtil.showToast(getActivity(), "请输入正确的手机号码");
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for both the send-code tap and the retry listener that setCaptchaState installs.
     * Nothing is sent when prepareForCaptcha reports a problem.
     */
    private void handleCaptcha() {
        if (prepareForCaptcha())
            return;

        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "sysLogin");

        // The phone field is sent as mobile even in mode 1, where prepareForCaptcha checked only
        // the account field.
        param.put("mobile", mEtPhone.getText().toString().trim());
        // Drops the first 9 characters when the id is longer than 9. A 25-character id keeps its
        // last 16 characters, and an id of 9 characters or fewer is kept whole. The same trimmed
        // value is signed and sent as deviceid.
        String mStrDeviceID = CommonMethod.getUniquePsuedoID();
        if (mStrDeviceID.length() > 9) {
            mStrDeviceID = mStrDeviceID.substring(9, mStrDeviceID.length());
        }
        // The pattern gives a 10-digit year-month-day-hour stamp in the device's default time
        // zone, so the signed text changes once per hour.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
        // The signed text is the trimmed device id, then the phone, then the hour stamp, joined
        // with no separators. If key loading or signing throws, the trace is printed and the
        // request goes out without a sign entry.
        String sign = mStrDeviceID + mEtPhone.getText().toString().trim() + dateFormat.format(new Date());

        try {
            Key privateKEY = RSAUtils.getKey(getContext());
            String result = RSAUtils.sign(sign.getBytes(), privateKEY);
            param.put("sign", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("deviceid", mStrDeviceID);
        // The reply goes to mStringCallbackGetCaptcha, which hides the wait dialog shown above and
        // then calls parserGetCaptcha.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, param, AppConstants.send_captcha, "false");
    }

    /**
     * Three outcomes. When success is true and data has a token, the token is stored and the
     * 60-second countdown starts. When success is true but there is no token, the view switches to
     * retry with no toast. When success is false, the server message (or a default toast) is shown
     * before switching to retry.
     */
    private void parserGetCaptcha(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.getBoolean("success")) {
                JSONObject obj = jsonObject.getJSONObject("data");
                // A missing data object makes getJSONObject throw, which lands in the catch below
                // and switches to the retry state with no toast.
                if (obj.has("token")) {
                    mStrToken = obj.getString("token");
                    isTimerStart = true;
                    setCaptchaState(true);
                } else {
                    isTimerStart = false;
                    setCaptchaState(false);
                }
            } else {
                String error = "";
                if (jsonObject.has("message"))
                    error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                } else
                    UIUtil.showToast("获取验证码失败");
                isTimerStart = false;
                setCaptchaState(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isTimerStart = false;
            setCaptchaState(false);
        }
    }

    /**
     * The view's text is the countdown state: updateTimerTv parses the number before "S". During
     * the countdown the click listener is removed, so taps do nothing. The retry listener calls
     * handleCaptcha directly, bypassing the fragment's onClick.
     */
    private void setCaptchaState(boolean isInTimer) {
        if (isInTimer) {
            mTvGetCaptcha.setText("  60S后重新获取  ");
            mTvGetCaptcha.setOnClickListener(null);
            startRetryTimer();
        } else {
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
     * Schedules a single tick one second ahead on the view's message queue. Each tick reschedules
     * itself through updateTimerTv until the count runs out.
     */
    private void startRetryTimer() {
        if (!isTimerStart)
            return;
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * Each tick trims the text, parses the number before "S", and writes one less. For example,
     * "60S后重新获取" gives endIndex 2 and second 60, and the text becomes "  59S后重新获取  ". The tick
     * that finds 1 switches to retry, so the count runs for about 60 seconds.
     */
    private void updateTimerTv() {
        // A tick that was already posted can still fire after the screen closes; this check stops
        // it from touching the views.
        if (isActivityFinished())
            return;
        String str = mTvGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(str))
            return;
        // The retry text contains no "S", so indexOf returns -1 and a stray tick ends here without
        // changing anything.
        int endIndex = str.indexOf("S");
        if (endIndex <= 0)
            return;
        int second = 0;

        // If parsing fails, second stays 0, which the check below treats as finished and switches
        // to retry.
        try {
            second = Integer.parseInt(str.substring(0, endIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (second <= 1) {
            setCaptchaState(false);
        } else {
            str = "  " + (second - 1) + "S后重新获取  ";
            mTvGetCaptcha.setText(str);
            startRetryTimer();
        }
    }

    /**
     * Sends loginType "2" with the phone, the typed captcha, and the token from the captcha
     * response. prepareForGetRole has already checked that both the captcha and the token are
     * non-empty.
     */
    private void requestLoginFoSms() {
        if (prepareForGetRole())
            return;

        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("loginType", mIntLoginType + "");
        param.put("mobile", mEtPhone.getText().toString().trim());
        param.put("checkCode", mStrCaptcha);
        param.put("token", mStrToken);
        String mStrDeviceID = CommonMethod.getUniquePsuedoID();
        if (mStrDeviceID.length() > 9) {
            mStrDeviceID = mStrDeviceID.substring(9, mStrDeviceID.length());
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
        // Compared with the captcha signature, this one adds the upper-cased AppConstants.PLATFORM
        // after the hour stamp, and it uses mStrPhone as read by prepareForGetRole.
        String sign = mStrDeviceID + mStrPhone + dateFormat.format(new Date()) + AppConstants.PLATFORM.toUpperCase();

        try {
            Key privateKEY = RSAUtils.getKey(getContext());
            String result = RSAUtils.sign(sign.getBytes(), privateKEY);
            param.put("sign", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HgdApi.getRequestInstance().requestDataNew(mScSmsLogin, param, AppConstants.login_sms, "false");
    }

    /**
     * On a captcha request error, a ConnectException gets the network toast and any other
     * exception gets the generic one. The view also returns to the retry state so the user can ask
     * again.
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
            isTimerStart = false;
            setCaptchaState(false);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGetCaptcha(response);
        }
    };

    /**
     * The three login callbacks share one shape: hide the wait dialog, then toast on error or hand
     * the body to the matching parser.
     */
    private StringCallback mScSmsLogin = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserSmsLogin(response);
        }
    };

    /**
     * Merges the login response into the shared AppConstants.member. Each field is copied only
     * when it is non-empty or non-null, so values the server leaves out keep their old values. A
     * successful merge is stored and the user is sent to the entry screen; any exception,
     * including a null member or a null Gson result, ends in the generic toast.
     */
    private void parserSmsLogin(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getBoolean("success")) {

                String data = jsonObject.getString("data");
                Member loginUserBean = AppConstants.member;

                LoginDataBean mLoginDataBean = new Gson().fromJson(data, LoginDataBean.class);
                if (!TextUtils.isEmpty(mLoginDataBean.getSessionId())) {
                    loginUserBean.setSessionId(mLoginDataBean.getSessionId());
                }
                if (mLoginDataBean.getMemberId() != null) {
                    loginUserBean.setMemberId(mLoginDataBean.getMemberId());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getMobile())) {
                    loginUserBean.setMobile(mLoginDataBean.getMobile());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getNickName())) {
                    loginUserBean.setNickName(mLoginDataBean.getNickName());
                }
                // The role becomes "personal" whenever roleloginSystem is non-empty, whatever its
                // value.
                if (!TextUtils.isEmpty(mLoginDataBean.getRoleloginSystem())) {
                    loginUserBean.setUserRole("personal");
                }
                // Gender 1 maps to female and 0 to male. Any other number stores an empty string
                // rather than leaving the old value.
                if (mLoginDataBean.getGender() != null) {
                    String gender = "";
                    if (1 == mLoginDataBean.getGender()) {
                        gender = "female";
                    } else if (0 == mLoginDataBean.getGender()) {
                        gender = "male";
                    }
                    loginUserBean.setGender(gender);
                }
                if (mLoginDataBean.getFirstLogin() != null) {
                    loginUserBean.setFirstLogin(mLoginDataBean.getFirstLogin());
                }

                // Persists the same object that is assigned back to AppConstants.member.
                MemberDao mMemderDao = new MemberDao();
                mMemderDao.add(loginUserBean);
                AppConstants.member = loginUserBean;

                // Saves mStrPhone as the phone and the merged member's mobile as the account.
                // initData reads both back to prefill the form next time.
                PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                myPrefUtil.savePhone(mStrPhone);
                myPrefUtil.saveAccount(loginUserBean.getMobile());
                myPrefUtil.close();
                CommonMethod.doIntentToEntryFragment(getMyActivity());

            } else {
                String error = "";
                if (jsonObject.has("message"))
                    error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    private StringCallback mScPwdLogin = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserPwdLogin(response);
        }
    };

    /**
     * Sends loginType "1" with the account field as mobile and the trimmed password. Validation
     * happens first in prepareForGetRole.
     */
    private void requestLoginForPwd() {
        if (prepareForGetRole())
            return;

        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();

        param.put("loginType", mIntLoginType + "");
        param.put("mobile", mEtAccount.getText().toString().trim());
        param.put("password", mEtPassword.getText().toString().trim());
        // The 9-character trim runs twice. A 25-character id becomes 16 and then 7 characters,
        // while an id of 10 to 18 characters is cut only once, because after the first cut it is 9
        // or shorter.
        String mStrDeviceID = CommonMethod.getUniquePsuedoID();
        if (mStrDeviceID.length() > 9) {
            mStrDeviceID = mStrDeviceID.substring(9, mStrDeviceID.length());
        }
        if (mStrDeviceID.length() > 9) {
            mStrDeviceID = mStrDeviceID.substring(9, mStrDeviceID.length());
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
        // The signed text is the device id, mStrAccount, the hour stamp and the upper-cased
        // platform. A signing failure only prints the trace, and the request goes out unsigned.
        String sign = mStrDeviceID + mStrAccount + dateFormat.format(new Date()) + AppConstants.PLATFORM.toUpperCase();
        try {
            Key privateKEY = RSAUtils.getKey(getContext());
            String result = RSAUtils.sign(sign.getBytes(), privateKEY);
            param.put("sign", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HgdApi.getRequestInstance().requestDataNew(mScPwdLogin, param, AppConstants.login_password, "false");
    }

    /**
     * Runs the same member merge, storage and navigation as parserSmsLogin. The saved phone is
     * mStrPhone, which prepareForGetRole reads from the phone field in this mode too.
     */
    private void parserPwdLogin(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getBoolean("success")) {

                String data = jsonObject.getString("data");
                Member loginUserBean = AppConstants.member;

                LoginDataBean mLoginDataBean = new Gson().fromJson(data, LoginDataBean.class);
                if (!TextUtils.isEmpty(mLoginDataBean.getSessionId())) {
                    loginUserBean.setSessionId(mLoginDataBean.getSessionId());
                }
                if (mLoginDataBean.getMemberId() != null) {
                    loginUserBean.setMemberId(mLoginDataBean.getMemberId());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getMobile())) {
                    loginUserBean.setMobile(mLoginDataBean.getMobile());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getNickName())) {
                    loginUserBean.setNickName(mLoginDataBean.getNickName());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getRoleloginSystem())) {
                    loginUserBean.setUserRole("personal");
                }
                if (mLoginDataBean.getGender() != null) {
                    String gender = "";
                    if (1 == mLoginDataBean.getGender()) {
                        gender = "female";
                    } else if (0 == mLoginDataBean.getGender()) {
                        gender = "male";
                    }
                    loginUserBean.setGender(gender);
                }
                if (mLoginDataBean.getFirstLogin() != null) {
                    loginUserBean.setFirstLogin(mLoginDataBean.getFirstLogin());
                }

                MemberDao mMemderDao = new MemberDao();
                mMemderDao.add(loginUserBean);
                AppConstants.member = loginUserBean;

                PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                myPrefUtil.savePhone(mStrPhone);
                myPrefUtil.saveAccount(loginUserBean.getMobile());
                myPrefUtil.close();
                CommonMethod.doIntentToEntryFragment(getMyActivity());

            } else {
                String error = "";
                if (jsonObject.has("message"))
                    error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * Called from the receiver with the WeChat code. The code is posted unchanged, with no
     * validation and no signature, and the reply goes to mScWXAuthCode.
     */
    private void getWXOpenId(String code) {
        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("code", code);
        HgdApi.getRequestInstance().requestDataNew(mScWXAuthCode, param, AppConstants.login_wx_get_openid, "false");
    }

    private StringCallback mScWXAuthCode = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserAuthCodeLogin(response);
        }
    };

    /**
     * A bound account logs in right away with its openId, unionId and mobile. An unbound one opens
     * the wx_login page with openId and unionId. A null bean does nothing, and a failure shows a
     * toast only when the server sends a non-empty message.
     */
    private void parserAuthCodeLogin(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getBoolean("success")) {
                String data = jsonObject.getString("data");
                LoginAuthCodeBean loginAuthCodeBean = new Gson().fromJson(data, LoginAuthCodeBean.class);
                if (null != loginAuthCodeBean) {
                    if (loginAuthCodeBean.isBinding()) {
                        requestLoginForWX(loginAuthCodeBean.getOpenId(), loginAuthCodeBean.getUnionId(), loginAuthCodeBean.getMobile());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("openId", loginAuthCodeBean.getOpenId());
                        bundle.putString("unionId", loginAuthCodeBean.getUnionId());
                        openPage("wx_login", bundle, true);
                    }
                }
            } else {
                String error = "";
                if (jsonObject.has("message"))
                    error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                }
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    private StringCallback mScWXLogin = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserWXLogin(response);
        }
    };

    /**
     * Unlike the other senders, this one runs no validation, shows no wait dialog and adds no
     * signature. mScWXLogin still calls hideWaitDialog when the reply arrives.
     */
    private void requestLoginForWX(String openID, String unionID, String mobile) {
        HashMap<String, String> param = new HashMap<>();
        param.put("openId", openID);
        param.put("unionId", unionID);
        param.put("mobile", mobile);
        HgdApi.getRequestInstance().requestDataNew(mScWXLogin, param, AppConstants.login_wx, "false");
    }

    /**
     * Runs the same member merge, storage and navigation as the other two login parsers. The
     * WeChat route never calls prepareForGetRole, so mStrPhone holds whatever an earlier
     * validation read, or null if none ran.
     */
    private void parserWXLogin(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getBoolean("success")) {
                String data = jsonObject.getString("data");
                Member loginUserBean = AppConstants.member;

                LoginDataBean mLoginDataBean = new Gson().fromJson(data, LoginDataBean.class);
                if (!TextUtils.isEmpty(mLoginDataBean.getSessionId())) {
                    loginUserBean.setSessionId(mLoginDataBean.getSessionId());
                }
                if (mLoginDataBean.getMemberId() != null) {
                    loginUserBean.setMemberId(mLoginDataBean.getMemberId());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getMobile())) {
                    loginUserBean.setMobile(mLoginDataBean.getMobile());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getNickName())) {
                    loginUserBean.setNickName(mLoginDataBean.getNickName());
                }
                if (!TextUtils.isEmpty(mLoginDataBean.getRoleloginSystem())) {
                    loginUserBean.setUserRole("personal");
                }
                if (mLoginDataBean.getGender() != null) {
                    String gender = "";
                    if (1 == mLoginDataBean.getGender()) {
                        gender = "female";
                    } else if (0 == mLoginDataBean.getGender()) {
                        gender = "male";
                    }
                    loginUserBean.setGender(gender);
                }
                if (mLoginDataBean.getFirstLogin() != null) {
                    loginUserBean.setFirstLogin(mLoginDataBean.getFirstLogin());
                }

                MemberDao mMemderDao = new MemberDao();
                mMemderDao.add(loginUserBean);
                AppConstants.member = loginUserBean;

                PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                myPrefUtil.savePhone(mStrPhone);
                myPrefUtil.saveAccount(loginUserBean.getMobile());
                myPrefUtil.close();
                CommonMethod.doIntentToEntryFragment(getMyActivity());

            } else {
                String error = "";
                if (jsonObject.has("message"))
                    error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * Returns true when login must not proceed, and shows a toast for the first problem found. The
     * checks run in this order: network, account (mode 1) or phone (mode 2), exact 11-character
     * phone (mode 2), password (mode 1) or captcha plus token (any other mode), and finally the
     * agreement checkbox.
     */
    private boolean prepareForGetRole() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // The phone is read in every mode, so later code that saves mStrPhone sees the current
        // field text even after a password login.
        mStrPhone = mEtPhone.getText().toString().trim();
        if (1 == mIntLoginType) {
            mStrAccount = mEtAccount.getText().toString().trim();
            //系统帐号不能为空
            if (TextUtils.isEmpty(mStrAccount)) {
                UIUtil.showToast(R.string.account_not_null);
                return true;
            }
        } else if (2 == mIntLoginType) {
            //手机号不能为空
            if (TextUtils.isEmpty(mStrPhone)) {
                UIUtil.showToast(R.string.phone_not_null);
                return true;
            }
        }
        if (mIntLoginType == 2 && mStrPhone.length() != 11) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        if (mIntLoginType == 1) {
            mStrPassword = mEtPassword.getText().toString().trim();
            if (TextUtils.isEmpty(mStrPassword)) {
                UIUtil.showToast(R.string.password_not_null);
                return true;
            }

        } else {
            mStrCaptcha = mEtCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCaptcha)) {
                UIUtil.showToast(R.string.captcha_not_null);
                return true;
            }

            // A captcha can be typed without a token from the server. This blocks login until a
            // captcha request has succeeded at least once.
            if (TextUtils.isEmpty(mStrToken)) {
                UIUtil.showToast(R.string.please_get_captcha);
                return true;
            }
        }
        // Agreement is checked last, so a field error is reported before the consent reminder.
        if (!mCbAgreement.isChecked()) {
            UIUtil.showToast("请您仔细阅读并同意协议内容");
            return true;
        }
        return false;
    }

    /**
     * The enable rules are phone 7–14 characters, account 1–14, captcha at least 6, and password
     * 6–18. For example, in mode 2 a phone "13800138000" with captcha "123456" enables login,
     * while captcha "12345" disables it. These ranges are looser than prepareForGetRole, which
     * still rejects a phone that is not exactly 11 characters.
     */
    private void btnStateChangeWatch() {
        boolean isPhoneNum = mEtPhone.getText().length() > 6 && mEtPhone.getText().length() < 15;
        boolean isAccount = mEtAccount.getText().length() > 0 && mEtAccount.getText().length() < 15;
        boolean isCaptcha = mEtCaptcha.getText().length() >= 6;
        boolean isPassword = mEtPassword.getText().length() >= 6 && mEtPassword.getText().length() <= 18;
        // Any login type other than 1 or 2 leaves the button as it is.
        switch (mIntLoginType) {
            case 1:
                if (isAccount && isPassword)
                    mTvLogin.setEnabled(true);
                else
                    mTvLogin.setEnabled(false);
                break;
            case 2:
                if (isPhoneNum && isCaptcha)
                    mTvLogin.setEnabled(true);
                else
                    mTvLogin.setEnabled(false);
                break;
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are left empty because the check
     * reads the fields directly rather than the changed text.
     */
    class TextChange implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btnStateChangeWatch();
            // This watcher only ever enables the send-code view, and only in mode 2 with a phone
            // of 7–14 characters; shortening the phone afterward does not disable it here.
            if (mIntLoginType == 2 && mEtPhone.getText().length() > 6 && mEtPhone.getText().length() < 15)
                mTvGetCaptcha.setEnabled(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
