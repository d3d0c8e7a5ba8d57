/*
 * Collects a user's bank-card and identity details, then submits them as a card-binding request.
 * The user first picks a bank from a fetched list. For every bank except one, the user then picks
 * a province and city in a dialog and an opening branch on a separate page; the branch is stored
 * in onDataReset. The certificate type list arrives through a handler message. Picking a different
 * bank clears the area and branch. The next button validates the form in prepareForNext, posts it,
 * and on success opens the second step with the returned BindCardBean.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.BankAllBean;
import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;
import com.valratia.bean.BindCardBean;
import com.valratia.bean.CardTypeBean;
import com.valratia.bean.OpeningBankSearchBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankSelectDialog;
import com.valratia.dialog.CommonDialog;
import com.valratia.dialog.SelectCertDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.BankCardTextWatcher;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.area.BankAddressSelector;
import com.valratia.view.area.BankSelectAddressDialog;
import com.valratia.view.area.OnBankAddressSelectedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class IdentifyOneFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "IdentifyOneFragment";
    private ImageView mIvBack;

    private TextView mTvHint;

    private ClearEditText mEtCardNo;

    private TextView mTvSelectBank;

    private LinearLayout mLlArea;

    private TextView mTvArea;

    private LinearLayout mLlOpeningBank;

    private TextView mTvOpeningBank;

    private ClearEditText mEtName;

    private TextView mTvCertType;

    private ClearEditText mEtCertNo;

    private ClearEditText mEtMobile;

    private TextView mTvNext;

    /**
     * Certificate type chosen in the type dialog. It is passed back into that dialog, and its idx
     * is sent as cardType.
     */
    private CardTypeBean mCurrentCardTypeBean;

    /**
     * Bank picked from the bank list. It stays null until the first pick, and the area and
     * opening-bank clicks refuse to proceed while it is null.
     */
    private BankAllBean mCurrentBankAllBean;

    /**
     * Province and city from the address dialog. Both are reset to null whenever a different bank
     * is picked, and the city code is what the opening-bank search page receives.
     */
    private BankProvinceBean mBankProvinceBean;

    private BankCityBean mBankCityBean;

    /**
     * Opening branch, assigned only in onDataReset. Its codes are sent only for banks other than
     * the one exempt from area and branch.
     */
    private OpeningBankSearchBean mOpeningBankSearchBean;

    private String mStrCardNo;

    private String mStrName;

    private String mStrCertNo;

    private String mStrMobile;

    /**
     * Read from the arguments under add_bank_type and only forwarded to the next step as
     * AddBankType. It stays null when no arguments were passed.
     */
    private String mStrAddBankType;

    /**
     * Copy of the selected bank's aprValue, handed to the address dialog together with the current
     * province and city.
     */
    private String mStrAprValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identify_one, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets a white status bar plus StatusBarCompat's dark background setting. onHiddenChanged
        // reapplies this each time the fragment is shown again.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first, and views are bound before listeners are attached, because
        // initListener dereferences the fields that initView sets.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrAddBankType = bundle.getString("add_bank_type");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvHint = view.findViewById(R.id.tv_hint);
        mEtCardNo = view.findViewById(R.id.et_card_no);
        BankCardTextWatcher.bind(mEtCardNo);
        mTvSelectBank = view.findViewById(R.id.tv_select_bank);
        mLlArea = view.findViewById(R.id.ll_area);
        mTvArea = view.findViewById(R.id.tv_area);
        mLlOpeningBank = view.findViewById(R.id.ll_opening_bank);
        mTvOpeningBank = view.findViewById(R.id.tv_opening_bank);
        mEtName = view.findViewById(R.id.et_name);
        mTvCertType = view.findViewById(R.id.tv_cert_type);
        mEtCertNo = view.findViewById(R.id.et_cert_no);
        mEtMobile = view.findViewById(R.id.et_mobile);
        mTvNext = view.findViewById(R.id.tv_next);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSelectBank.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTvOpeningBank.setOnClickListener(this);
        mTvCertType.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_select_bank:
                requestBankList();
                break;
            case R.id.tv_area:
                // Area choices are tied to the bank (the dialog is given its aprValue), so the
                // dialog is blocked until a bank is picked.
                if (mCurrentBankAllBean == null) {
                    UIUtil.showToast("请先选择银行");
                    return;
                }
                showSelectAddressDialog();
                break;
            case R.id.tv_opening_bank:
                if (mCurrentBankAllBean == null) {
                    UIUtil.showToast("请先选择银行");
                    return;
                }
                // The branch search needs the bank's aprValue and the chosen city's code. Both
                // prerequisites are checked, bank first, before the page opens.
                if (mBankCityBean == null) {
                    UIUtil.showToast("请先选择地区");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("aprValue", mCurrentBankAllBean.getAprValue());
                bundle.putString("aprShowmsg", mCurrentBankAllBean.getAprShowmsg());
                bundle.putString("cityAreacode", mBankCityBean.getCode());
                // The branch is not set here; mOpeningBankSearchBean is only assigned in
                // onDataReset.
                openPage("opening_bank_search", bundle, false);
                break;
            case R.id.tv_cert_type:
                // mHandlerSafe closes the wait dialog on both the success and the failure message.
                showWaitDialog();
                HgdApi.getRequestInstance().getCardType(mHandlerSafe);
                break;
            case R.id.tv_next:
                requestBindCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            // Only a bundle carrying result replaces the stored branch. Otherwise the label is
            // refreshed from the branch already held, and nothing changes when none is held.
            if (bundle.containsKey("result")) {
                mOpeningBankSearchBean = (OpeningBankSearchBean) bundle.getSerializable("result");
            }
            if (mOpeningBankSearchBean != null) {
                mTvOpeningBank.setText("" + mOpeningBankSearchBean.getBankLname());
            }
        }
    }

    //******************************************请求银行列表*********************************************************

    private StringCallback mScBankList = new StringCallback() {
        // Network failures and failed replies both end in a toast. The wait dialog opened in
        // requestBankList is closed on both paths.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取银行失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAccount(response);
        }
    };

    private void requestBankList() {
        showWaitDialog();
        // The bank list request sends an empty parameter map.
        String url = AppConstants.bank_list;
        HashMap<String, String> param = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScBankList, param, url, "true");
    }

    private void parseAccount(String response) {
        // Expects a JSON object with a boolean success. On true, the items array is mapped to
        // BankAllBean and shown in the picker. On false, the server message is toasted if present
        // and non-empty, otherwise a generic failure text. A missing success key or malformed JSON
        // falls to the catch and shows the same generic text.
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = object.getString("items");
                List<BankAllBean> banks = gson.fromJson(items, new TypeToken<List<BankAllBean>>() {
                }.getType());
                showBankListDialog(banks);

            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取银行失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取银行失败");
        }
    }

    private void showBankListDialog(List<BankAllBean> data) {
        // The dialog is shown before its callback is set. A pick delivers the chosen BankAllBean
        // to myXuanZeResult, and objects of any other type are ignored.
        BankSelectDialog dialog = new BankSelectDialog(getMyActivity(), data);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object strReason) {
                if (strReason instanceof BankAllBean) {
                    BankAllBean bean = (BankAllBean) strReason;
                    // Re-picking the bank already selected (aprValue compared ignoring case)
                    // returns early, which keeps the existing area and branch instead of clearing
                    // them.
                    if (mCurrentBankAllBean != null && mCurrentBankAllBean.getAprValue().equalsIgnoreCase(bean.getAprValue())) {
                        return;
                    }
                    mCurrentBankAllBean = bean;
                    mStrAprValue = mCurrentBankAllBean.getAprValue();
                    mTvSelectBank.setText("" + mCurrentBankAllBean.getAprShowmsg());
                    // For one specific bank name, the area and branch rows are hidden.
                    // prepareForNext and requestBindCard skip those fields for the same name, so
                    // all three comparisons must stay in step.
                    if (mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
                        mLlArea.setVisibility(View.GONE);
                        mLlOpeningBank.setVisibility(View.GONE);
                    } else {
                        mLlArea.setVisibility(View.VISIBLE);
                        mLlOpeningBank.setVisibility(View.VISIBLE);
                    }
                    // A new bank invalidates the previous area and branch. Both the beans and
                    // their labels are cleared, so the user has to pick them again.
                    mBankProvinceBean = null;
                    mBankCityBean = null;
                    mTvArea.setText("");
                    mOpeningBankSearchBean = null;
                    mTvOpeningBank.setText("");
                }
            }
        });
    }

    //**********************************显示选择省市地址弹窗****************************************************************

    private void showSelectAddressDialog() {
        BankSelectAddressDialog dialog = new BankSelectAddressDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog receives the bank's aprValue plus the current province and city, which are
        // null before the first pick or after a bank change.
        dialog.setDisplaySelectorArea(mStrAprValue, mBankProvinceBean, mBankCityBean);
        dialog.show();

        dialog.setOnAddressSelectedListener(new OnBankAddressSelectedListener() {
            @Override
            public void onAddressSelected(BankProvinceBean bankProvinceBean, BankCityBean bankCityBean) {
                mBankProvinceBean = bankProvinceBean;
                mBankCityBean = bankCityBean;
                // The label is the province name followed directly by the city name with no
                // separator, so names A and B show as AB.
                mTvArea.setText(mBankProvinceBean.getName() + mBankCityBean.getName());
                dialog.dismiss();
            }
        });
        dialog.setDialogCloseListener(new BankAddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogClose() {
                dialog.dismiss();
            }
        });

    }

    //****************************************显示选择证件类型***********************************************

    private void showCardTypeDialog(List<CardTypeBean> cardTypeBeans) {
        // The current type is passed in alongside the list, which comes from the handler's success
        // message. A pick replaces mCurrentCardTypeBean and its label.
        SelectCertDialog dialog = new SelectCertDialog(getMyActivity(), mCurrentCardTypeBean, cardTypeBeans);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                if (data instanceof CardTypeBean) {
                    CardTypeBean cardTypeBean = (CardTypeBean) data;
                    mCurrentCardTypeBean = cardTypeBean;
                    mTvCertType.setText("" + mCurrentCardTypeBean.getName());
                }
            }
        });
    }

    /**
     * 判断字段
     *
     * @return true if a field is missing or invalid
     */
    private boolean prepareForNext() {
        // Fields are checked in screen order; the first failure shows its toast and stops the
        // checks. Spaces are removed from the card number, so 6222 0202 becomes 62220202.
        mStrCardNo = mEtCardNo.getText().toString().trim().replace(" ", "");
        LoggerUtil.d(TAG, "mStrCardNo=" + mStrCardNo);
        if (TextUtils.isEmpty(mStrCardNo)) {
            UIUtil.showToast("请输入卡号");
            return true;
        }
        if (mCurrentBankAllBean == null) {
            UIUtil.showToast("请选择银行");
            return true;
        }
        // Area and branch are required for every bank except the one whose rows are hidden in
        // showBankListDialog.
        if (!mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            if (mBankProvinceBean == null || mBankCityBean == null) {
                UIUtil.showToast("请选择所在地区");
                return true;
            }
            if (mOpeningBankSearchBean == null) {
                UIUtil.showToast("请选择开户行");
                return true;
            }
        }

        mStrName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrName)) {
            UIUtil.showToast("请输入真实姓名");
            return true;
        }

        if (mCurrentCardTypeBean == null) {
            UIUtil.showToast("请选择办卡时所用证件类型");
            return true;
        }

        mStrCertNo = mEtCertNo.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCertNo)) {
            UIUtil.showToast("请输入证件号码");
            return true;
        }

        mStrMobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mStrMobile)) {
            UIUtil.showToast("请输入银行预留手机号码");
            return true;
        }
        // Length bounds are inclusive: 7 to 14 characters pass. An 11-digit number is accepted,
        // while 6 or 15 characters are rejected. The characters themselves are not checked.
        if (mStrMobile.length() < 7 || mStrMobile.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        return false;
    }

    //********************************************绑卡申请*******************************************************

    private void requestBindCard() {
        // Submission stops when prepareForNext reports a failure. The string fields it fills
        // (mStrCardNo, mStrName, mStrCertNo, mStrMobile) are read only after it has passed.
        if (prepareForNext()) {
            return;
        }
        showWaitDialog();
        Map<String, String> param = new HashMap<>();
        param.put("cardCode", mStrCardNo);
        param.put("IDCard", mStrCertNo);
        param.put("aprShowmsg", mCurrentBankAllBean.getAprShowmsg());
        // mOpeningBankSearchBean is non-null here because prepareForNext already rejected these
        // banks when no branch was chosen.
        if (!mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            param.put("bankDreccode", mOpeningBankSearchBean.getBankDreccode());
            param.put("bankBnkcode", mOpeningBankSearchBean.getBankBnkcode());
        }
        param.put("cardName", mStrName);
        param.put("mobile", mStrMobile);
        // The card type is sent as the decimal text of its idx, so idx 1 becomes "1".
        param.put("cardType", mCurrentCardTypeBean.getIdx() + "");

        // Posted to the bind-card endpoint. mScBindBank closes the wait dialog and hands the reply
        // to parseBindBank.
        HgdApi.getRequestInstance().requestDataNew(mScBindBank, (HashMap) param, "/api/v4/pingan/bindCard", "true");
    }

    private StringCallback mScBindBank = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("绑卡申请失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBindBank(response);
        }
    };

    private void parseBindBank(String response) {
        // A success reply must carry a data object mapped to BindCardBean. Only a non-null bean
        // opens identify_two.
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = object.getString("data");
                BindCardBean bindCardBean = gson.fromJson(data, BindCardBean.class);
                if (bindCardBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BindCardBean", bindCardBean);
                    // The add-bank type from the arguments travels unchanged to the second step.
                    bundle.putString("AddBankType", mStrAddBankType);
                    openPage("identify_two", bundle, false);
                }
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    // Messages containing a fixed marker phrase are shown as a toast. Any other
                    // server message is shown in a CommonDialog instead.
                    if (message.contains("未知错误")) {
                        UIUtil.showToast(message);
                    } else {
                        showErrorDialog(message);
                    }
                } else {
                    UIUtil.showToast("绑卡申请失败");
                }
            }
        } catch (Exception e) {
            // A missing success or data key, or malformed JSON, ends here with the generic failure
            // toast.
            e.printStackTrace();
            UIUtil.showToast("绑卡申请失败");
        }
    }

    private void showErrorDialog(String message) {
        CommonDialog dialog = new CommonDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {

            }
        });
    }

    /**
     * Receives the result of HgdApi.getCardType. On success, msg.obj is the list of types, and the
     * dialog opens only when the list is non-empty. On failure, msg.obj is the error text, toasted
     * only when non-empty. Both paths close the wait dialog.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // card types loaded
                case HgdApi.GET_CARD_TYPE_SUCCESSFUL:
                    hideWaitDialog();
                    List<CardTypeBean> cardTypeBeans = (List<CardTypeBean>) msg.obj;
                    if (cardTypeBeans != null && cardTypeBeans.size() > 0) {
                        showCardTypeDialog(cardTypeBeans);
                    }
                    break;
                // request failed, obj carries the error text
                case HgdApi.GET_CARD_TYPE_FAIL:
                    hideWaitDialog();
                    String errorInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorInfo)) {
                        UIUtil.showToast(errorInfo);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending messages are removed so that a card-type reply arriving after destruction is
        // never handled.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
