/*
 * Second step of adding a bank card. It reads a BindCardBean from the fragment arguments and shows
 * either a verification-code field or a verify-amount field, depending on the bean's status. It
 * then posts the trimmed input, together with the card fields, to the bind-card check endpoint.
 * onActivityCreated sets things up in order: it registers with EventBus, reads the arguments,
 * finds the views, picks the visible input and attaches the click listeners. initData depends on
 * the views already being found. On a successful response the fragment posts "refresh" on EventBus
 * and finishes the host activity.
 */
package com.valratia.ui.bank;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BindCardBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 添加银行卡2
 */
public class AddBankTwoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null when the arguments lack the "BindCardBean" key. Its status decides which input is
     * shown, which one is read, and the "status" value that is sent.
     */
    private BindCardBean mBindCardBean;
    private LinearLayout mLlCaptcha;
    private ClearEditText mEtCaptcha;
    private LinearLayout mLlVerifyMoney;
    private ClearEditText mEtVerifyMoney;
    private TextView mTvVerify;
    /**
     * Holds the trimmed text of whichever input is active. prepareForCaptcha fills it, and
     * requestBindCard sends it as checkCode.
     */
    private String mStrCheckCode;
    private ImageView mIvBack;
    //绑定银行卡请求返回
    private StringCallback mScBindBankCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The wait dialog opened in requestBindCard is hidden on both the error and the
            // response path, so it never stays on screen after the request ends.
            hideWaitDialog();
            UIUtil.showToast("验证绑卡失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBindBankCheck(response);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout-params attributes on the layout's root
        // element are not applied against the container.
        View view = inflater.inflate(R.layout.fragment_identify_two,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //声明状态栏
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // also needs at least one @Subscribe method on the class, which is why the empty
        // onMessageEvent exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initBundleData();
        // getView() returns the view built in onCreateView, which already exists because
        // onActivityCreated runs after onViewCreated.
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey("BindCardBean")){
                mBindCardBean = (BindCardBean) bundle.getSerializable("BindCardBean");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        //验证金额
        mLlVerifyMoney = view.findViewById(R.id.ll_verify_money);
        mEtVerifyMoney = view.findViewById(R.id.et_money);
        //验证码
        mLlCaptcha = view.findViewById(R.id.ll_captcha);
        mEtCaptcha = view.findViewById(R.id.et_captcha);
        //提交
        mTvVerify=view.findViewById(R.id.tv_verify);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvVerify.setOnClickListener(this);
    }

    private void initData() {
        if(mBindCardBean!=null){
            if(mBindCardBean.getStatus()!=null){
                // Status is compared with the boxed Integer 1 or 2. Any other value, including
                // null, leaves both inputs at their layout defaults.
                if(mBindCardBean.getStatus().equals(1)){//验证码
                    mLlCaptcha.setVisibility(View.VISIBLE);
                    mLlVerifyMoney.setVisibility(View.GONE);
                }else if(mBindCardBean.getStatus().equals(2)){//验证金额
                    mLlVerifyMoney.setVisibility(View.VISIBLE);
                    mLlCaptcha.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_verify:
                requestBindCard();
                break;
        }
    }

    //提交数据校验
    private boolean prepareForCaptcha() {
        // The return value is inverted: true means "stop". For example, a captcha of "  " trims to
        // empty, so the method shows a toast, returns true, and requestBindCard aborts. Every
        // status other than 1 reads the amount field.
        if (mBindCardBean.getStatus().equals(1)) {//验证码
            mStrCheckCode = mEtCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证码不能为空");
                return true;
            }
        } else { //验证金额
            mStrCheckCode = mEtVerifyMoney.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证金额不能为空");
                return true;
            }
        }
        return false;
    }

    //绑卡
    private void requestBindCard() {
        // Validation runs before the wait dialog is shown, so a rejected input never leaves a
        // dialog open.
        if (prepareForCaptcha()) return;
        showWaitDialog();
        Map<String, String> bindAcctData = new HashMap<>();
        // The "" + concatenation turns the numeric fields into strings, and a null value becomes
        // the text "null".
        bindAcctData.put("memberId", "" + mBindCardBean.getMemberId());
        bindAcctData.put("status", "" + mBindCardBean.getStatus());
        bindAcctData.put("tranNetMemberCode", mBindCardBean.getTranNetMemberCode());
        bindAcctData.put("subAcctNo", mBindCardBean.getSubAcctNo());
        bindAcctData.put("cardCode", mBindCardBean.getCardCode());
        bindAcctData.put("checkCode", mStrCheckCode + "");//用户输入的校验码
        HgdApi.getRequestInstance().requestDataNew(mScBindBankCheck, bindAcctData,
                "/api/v4/pingan/bindCardCheck", "true");
    }

    //绑定银行卡返回
    private void parseBindBankCheck(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "success" is missing or not a boolean. The catch below then
            // shows the generic failure toast.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("添加银行卡成功");
                EventBus.getDefault().post("refresh");
                // This finishes the whole host activity rather than popping only this fragment.
                getMyActivity().finish();
            } else {
                String data = "";
                // A failed response with a missing or empty "message" falls back to the fixed
                // failure text.
                if (jsonObject.has("message")) {
                    data = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(data))
                    UIUtil.showToast(data);
                else
                    UIUtil.showToast("添加银行卡失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("添加银行卡失败");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //注册事件接收
    @Subscribe
    public void onMessageEvent(String event){

    }

}
