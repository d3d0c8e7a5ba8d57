/*
 * Binds an account, identified by the open and union identifiers passed in the fragment arguments,
 * to a phone number and logs in. The user enters a phone number and requests a captcha. The
 * captcha response supplies a token, kept in a field, that the later login request must carry.
 * Both requests are RSA-signed over the device id, the phone and the current hour. A successful
 * login merges the returned fields into the shared member, stores it, saves the phone in
 * preferences and moves to the entry screen, while the captcha button doubles as a countdown
 * driven by its own label text.
 */
package com.valratia.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.LoginDataBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWxBindFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private ClearEditText mEtPhone;
    private ClearEditText mEtCaptcha;
    private TextView mTvGetCaptcha;
    private TextView mTvLogin;
    private CheckBox mCbAgreement;
    private TextView mTvNote;

    /**
     * Set from the arguments in initBundle; stays null when the key is missing.
     */
    private String openId;
    private String unionId;

    private String mStrPhone;
    private String mStrCaptcha;
    /**
     * Token returned by a successful captcha request. prepareForLogin refuses to log in while it
     * is empty, so the captcha step must come first.
     */
    private String mStrToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_wx_bind, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the listener and data steps use the views it looks up.
        // getView() is non-null here because onCreateView has already returned the layout.
        initView(getView());
        initListener();
        initBundle();
        initData();
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        mTvNote = (TextView) view.findViewById(R.id.tv_note);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

        mEtPhone.addTextChangedListener(new TextChange());
        mEtCaptcha.addTextChangedListener(new TextChange());
    }

    private void initBundle(){
        Bundle bundle = getArguments();
        if (bundle!=null&&bundle.containsKey("openId")){
            openId = bundle.getString("openId");
        }
        if (bundle != null && bundle.containsKey("unionId")){
            unionId = bundle.getString("unionId");
        }
    }

    private void initData(){
        //产品用户服务协议及隐私权政策
        String strNote = AppContext.getAppContext().getString(R.string.wx_login_statement_info);
        SpannableStringBuilder spannableSb = new SpannableStringBuilder(strNote);

        // The ranges 27–33 and 34–41 are fixed character offsets inside the statement string
        // resource. If that text changes length, they must change with it, because setSpan throws
        // for ranges past the end.
        spannableSb.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E")), 27, 33,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableSb.setSpan(new ForegroundColorSpan(Color.parseColor("#004B8E")), 34, 41,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpanWx = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the page registered under this key through BaseFragment.openPage.
                openPage("seller_protocol", null, true);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline, so only the colour marks the link.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getMyActivity(),PrivacyStatementActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The clickable spans cover the same ranges as the colours, so the coloured words are the
        // tappable ones.
        spannableSb.setSpan(clickableSpanWx, 27, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableSb.setSpan(clickableSpanPrivacy, 34, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, a TextView does not deliver taps to ClickableSpan.onClick.
        mTvNote.setMovementMethod(LinkMovementMethod.getInstance());
        mTvNote.setText(spannableSb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break; 
            case R.id.tv_login:
                requestLoginForWX();
                break; 
        }
    }

    /**
     * Returns true when a check fails, after showing a toast, so callers abort on true. It also
     * stores the trimmed phone and code in fields that requestLoginForWX reads. The phone must be
     * exactly 11 characters, and an empty token means no captcha has been obtained yet.
     */
    private boolean prepareForLogin(){
        mStrPhone = mEtPhone.getText().toString().trim();
        mStrCaptcha = mEtCaptcha.getText().toString().trim();

        if(TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() != 11){
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        if(TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        if (TextUtils.isEmpty(mStrToken)){
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }
        if(!mCbAgreement.isChecked()){
            UIUtil.showToast("请您仔细阅读并同意协议内容");
            return true;
        }
        return false;
    }

    /**
     * Enables the login button once both fields are non-empty, and the captcha button while the
     * phone length is 7 to 14 characters. It only enables: clearing a field does not disable
     * either button.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!mEtPhone.getText().toString().isEmpty() && !mEtCaptcha.getText().toString().isEmpty()) {
                mTvLogin.setEnabled(true);
            }
            if(mEtPhone.getText().length()>6&&mEtPhone.getText().length()<15){
                mTvGetCaptcha.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Uses the same convention as prepareForLogin, where true means stop. Network availability is
     * checked before the phone format.
     */
    private boolean prepareForCaptcha(){
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        mStrPhone = mEtPhone.getText().toString().trim();
        if(TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() != 11){
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        return false;
    }

    private void handleCaptcha(){
        if(prepareForCaptcha())
            return;

        // 显示加载对话框
        showWaitDialog();

        HashMap<String, String> paramss = new HashMap<>();
        paramss.put("type", "sysLogin");
        paramss.put("mobile", mEtPhone.getText().toString().trim());
        String deviesId = CommonMethod.getUniquePsuedoID();
        // Drops the first nine characters of the pseudo id when it is longer than nine; for
        // example, a 20-character id keeps its last 11. The same trimmed id goes into the
        // signature and the deviceid parameter.
        if (deviesId.length() > 9) {
            deviesId = deviesId.substring(9, deviesId.length());
        }

        // The signed text is the device id, then the phone, then the current time to the hour
        // (yyyyMMddHH), so the signed value changes every hour.
        String signStr = deviesId+mEtPhone.getText().toString().trim()+
                new SimpleDateFormat("yyyyMMddHH").format(new Date());
        String signValue;
        try {
            signValue = RSAUtils.sign(signStr.getBytes(), RSAUtils.getKey(getContext()));
            paramss.put("sign", signValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramss.put("deviceid", deviesId);

        // The reply goes to mStringCallbackGetCaptcha, which hides the wait dialog shown above.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, paramss,
                AppConstants.send_captcha, "false" );
    }

    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException){
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
            // On a failed request the button switches to its retry state, with a listener that
            // calls handleCaptcha again.
            isTimerStart = false;
            setCaptchaState(false);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGetCaptcha(response);
        }
    };

    private void parserGetCaptcha(String json){
        try {
            JSONObject jObject = new JSONObject(json);
            boolean issuccess = jObject.getBoolean("success");
            if (issuccess){
                JSONObject jsonObject = jObject.getJSONObject("data");
                // A token starts the 60-second countdown. A success without a token is handled
                // like a failure and shows the retry state.
                if (jsonObject.has("token")){
                    mStrToken = jsonObject.getString("token");
                    isTimerStart = true;
                    setCaptchaState(true);
                } else {
                    isTimerStart = false;
                    setCaptchaState(false);
                }
            } else {
                // Shows the server message when it is present and non-empty, otherwise a generic
                // failure toast.
                String message = "";
                if (jObject.has("message")){
                    message = jObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)){
                    UIUtil.showToast(message);
                }else{
                    UIUtil.showToast("获取验证码失败");
                }
                isTimerStart = false;
                setCaptchaState(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isTimerStart = false;
            setCaptchaState(false);
        }
    }

    private void requestLoginForWX(){
        if(prepareForLogin())
            return;

        // openId and unionId come from the arguments; mStrPhone and mStrToken were just filled or
        // checked by prepareForLogin.
        HashMap<String, String> paramss = new HashMap<>();
        paramss.put("openId", openId);
        paramss.put("unionId", unionId);
        paramss.put("mobile", mStrPhone);
        paramss.put("token", mStrToken);
        paramss.put("checkCode", mEtCaptcha.getText().toString().trim());

        String deviesId = CommonMethod.getUniquePsuedoID();
        if (deviesId.length() > 9) {
            deviesId = deviesId.substring(9, deviesId.length());
        }

        // Uses the same signature scheme as the captcha request, with the upper-cased platform
        // constant appended after the hour stamp.
        String signStr = deviesId+mEtPhone.getText().toString().trim()+
                new SimpleDateFormat("yyyyMMddHH").format(new Date())+
                AppConstants.PLATFORM.toUpperCase();
        String signValue;
        try {
            signValue = RSAUtils.sign(signStr.getBytes(), RSAUtils.getKey(getContext()));
            paramss.put("sign", signValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HgdApi.getRequestInstance().requestDataNew(mScWXLogin, paramss,
                AppConstants.login_wx, "false" );
    }

    private StringCallback mScWXLogin = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException){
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

    private void parserWXLogin(String json){
        try {
            JSONObject jObject = new JSONObject(json);
            boolean issuccess = jObject.getBoolean("success");

            if (issuccess){
                String jsonString = jObject.getString("data");
                // Fields in the response overwrite the shared member only when present, so earlier
                // values survive a partial response.
                Member member = AppConstants.member;

                Gson gson = new Gson();
                LoginDataBean dataBean = gson.fromJson(jsonString, LoginDataBean.class);
                if (!TextUtils.isEmpty(dataBean.getSessionId()))
                    member.setSessionId(dataBean.getSessionId());
                if (dataBean.getMemberId()!=null)
                    member.setMemberId(dataBean.getMemberId());
                if (!TextUtils.isEmpty(dataBean.getMobile()))
                    member.setMobile(dataBean.getMobile());
                if (!TextUtils.isEmpty(dataBean.getNickName()))
                    member.setNickName(dataBean.getNickName());
                if (dataBean.getGender()!=null){
                    // A gender code of 1 maps to female and 0 to male; any other number stores an
                    // empty string.
                    int gender = dataBean.getGender();
                    String strGender = "";
                    if (1 == gender)
                        strGender = "female";
                    else if (0 == gender)
                        strGender = "male";
                    member.setGender(strGender);
                }
                if (dataBean.getFirstLogin()!=null)
                    member.setFirstLogin(dataBean.getFirstLogin());

                // The merged member is written through MemberDao and kept in AppConstants before
                // navigation.
                MemberDao memberDao = new MemberDao();
                memberDao.add(member);
                AppConstants.member = member;

                // Preferences store the phone the user typed and the member's mobile. These can
                // differ when the response omitted mobile and an earlier value remained.
                PrefUtil pu = PrefUtil.getInstance(getMyActivity());
                pu.savePhone(mStrPhone);
                pu.saveAccount(member.getMobile());
                pu.close();

                CommonMethod.doIntentToEntryFragment(getMyActivity());
            }else{
                String message = "";
                if (jObject.has("message"))
                    message = jObject.getString("message");
                if (!TextUtils.isEmpty(message)){
                    UIUtil.showToast(message);
                }else{
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            // Any exception in parsing, including JSON or Gson errors, ends in a generic error
            // toast.
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * True while the countdown should keep running. startRetryTimer does nothing when it is false,
     * so the next tick is never scheduled.
     */
    private boolean isTimerStart = false;
    /**
     * Passing true shows the 60-second label and removes the click listener, so no second request
     * can start during the countdown. Passing false shows a retry label and reattaches a listener
     * that calls handleCaptcha.
     */
    private void setCaptchaState(boolean isStart){
        if (isStart){
            mTvGetCaptcha.setText("  60S后重新获取  ");
            mTvGetCaptcha.setOnClickListener(null);
            startRetryTimer();
        } else{
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }
    }

    private void startRetryTimer(){
        if (!isTimerStart)
            return;
        // Each tick is posted on the button's own view one second later, and ticks chain through
        // updateTimerTv.
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    private void updateTimerTv(){
        // Stops when the hosting activity is finished, so a late tick does not touch a dead view.
        if(isActivityFinished())
            return;

        // The remaining seconds are read back from the label itself. Trimming the initial label
        // puts "S" at index 2, so 60 is parsed. Each tick writes one less, and at 1 or below the
        // retry state is shown. A parse failure leaves 0, which also ends the countdown.
        String countTime = mTvGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(countTime))
            return;
        int sIndx = countTime.indexOf("S");
        if (sIndx<=0)
            return;
        int mTime = 0;
        try{
            mTime = Integer.parseInt(countTime.substring(0, sIndx));
        } catch (Exception e){
            e.printStackTrace();
        }
        if (mTime<=1){
            setCaptchaState(false);
            return;
        }
        mTime--;
        mTvGetCaptcha.setText("  "+mTime+"S后重新获取  ");
        startRetryTimer();        
    }
}
