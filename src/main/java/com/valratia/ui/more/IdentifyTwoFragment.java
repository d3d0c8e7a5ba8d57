/*
 * Runs the second check when binding a bank card. It reads the card details and a "AddBankType"
 * value from the fragment arguments. The card status decides which input is shown: 1 shows the
 * captcha field and 2 shows the amount field. When the user taps verify, the typed value is
 * checked, posted with the card fields to the bind-check endpoint, and the JSON reply either opens
 * the "identify_state" page or shows a toast. onActivityCreated must load the arguments before
 * initData, because initData reads mBindCardBean.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BindCardBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class IdentifyTwoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private LinearLayout mLlVerifyMoney;
    private ClearEditText mEtVerifyMoney;
    private LinearLayout mLlCaptcha;
    private ClearEditText mEtCaptcha;
    private TextView mTvVerify;


    /**
     * Filled from the "AddBankType" argument, but only when the bundle also holds "BindCardBean".
     */
    private String mStrAddBankType;//识别还是更换
    /**
     * Set by prepareForCaptcha from whichever input matches the status, and sent as "checkCode";
     * it is never empty when the request is built.
     */
    private String mStrCheckCode;

    /**
     * Holds the status that picks the input mode, and every card field that requestBindCard sends.
     */
    private BindCardBean mBindCardBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identify_two, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Paints the status bar white and applies the helper's dark setting. The bar belongs to the
     * host activity's window, so other screens can change it.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar colours each time this fragment is shown again after being
        // hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // If the "BindCardBean" key is missing, both fields stay null, and initData leaves the two
        // input rows as the layout file sets them.
        if (bundle != null && bundle.containsKey("BindCardBean")) {
            mBindCardBean = (BindCardBean) bundle.getSerializable("BindCardBean");
            mStrAddBankType = bundle.getString("AddBankType");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mLlVerifyMoney = (LinearLayout) view.findViewById(R.id.ll_verify_money);
        mEtVerifyMoney = (ClearEditText) view.findViewById(R.id.et_money);

        mLlCaptcha = (LinearLayout) view.findViewById(R.id.ll_captcha);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);

        mTvVerify = (TextView) view.findViewById(R.id.tv_verify);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvVerify.setOnClickListener(this);
    }


    private void initData() {
        // Status values other than 1 and 2 leave both rows unchanged.
        if (mBindCardBean != null && mBindCardBean.getStatus() != null) {
            if (mBindCardBean.getStatus().equals(1)) {//验证码
                mLlCaptcha.setVisibility(View.VISIBLE);
                mLlVerifyMoney.setVisibility(View.GONE);
            } else if (mBindCardBean.getStatus().equals(2)) {//验证金额
                mLlVerifyMoney.setVisibility(View.VISIBLE);
                mLlCaptcha.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            popBack(null);

        } else if (i == R.id.tv_verify) {
            requestBindCard();

        }
    }


    /**
     * Returns true to mean "stop, input missing" and false when the request can go ahead. Any
     * status other than 1 takes the amount field. For example, "  0.12 " is trimmed to "0.12",
     * while an input of only spaces trims to empty and shows the matching toast.
     */
    private boolean prepareForCaptcha() {
        if (mBindCardBean.getStatus().equals(1)) {//验证码
            mStrCheckCode = mEtCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证码不能为空");
                return true;
            }
        } else {//验证金额
            mStrCheckCode = mEtVerifyMoney.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证金额不能为空");
                return true;
            }
        }
        return false;
    }

    /**
     * 绑卡二次认证
     */
    private StringCallback mScBindBankCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both callbacks close the wait dialog opened in requestBindCard before they show any
            // result.
            hideWaitDialog();
            UIUtil.showToast("验证绑卡失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBindBankCheck(response);
        }
    };

    /**
     * Validates the input first, so no wait dialog opens and no request is sent while the field is
     * empty.
     */
    private void requestBindCard() {
        if (prepareForCaptcha()) {
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns the values into strings; a null memberId or status would be sent as
        // the text "null".
        map.put("memberId", mBindCardBean.getMemberId() + "");
        map.put("status", mBindCardBean.getStatus() + "");
        map.put("tranNetMemberCode", mBindCardBean.getTranNetMemberCode());
        map.put("subAcctNo", mBindCardBean.getSubAcctNo());
        map.put("cardCode", mBindCardBean.getCardCode());
        map.put("checkCode", mStrCheckCode + "");

        HgdApi.getRequestInstance().requestDataNew(mScBindBankCheck, map,
                "/api/v4/pingan/bindCardCheck", "true");
    }

    /**
     * 解析绑卡二次认证数据
     *
     * @param response
     */
    private void parseBindBankCheck(String response) {
        // A reply that is not JSON, or that has no boolean "success", throws here; the catch below
        // then shows the generic failure toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            if (success) {
                UIUtil.showToast("认证成功");

                // After a successful check, opens the page registered under "identify_state" with
                // no arguments.
                openPage("identify_state", null, false);

            } else {
                String message = "";
                // Prefers the server's "message" text and falls back to the fixed failure text
                // when it is missing or empty.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("验证绑卡失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            UIUtil.showToast("验证绑卡失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
