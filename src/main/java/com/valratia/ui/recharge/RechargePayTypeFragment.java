/*
 * Runs the recharge screen: the user types an amount, picks a payment mode from a list fetched
 * from the server, and confirms. The code then creates a recharge order and pays it by one of
 * several routes. For Alipay and WeChat, the app either jumps to a mini program and later checks
 * the result by order number in onResume, or it runs a pay-prepare call and hands the returned
 * parameters to the Alipay SDK or a WeChat PayReq. Bank-card orders first pick a bound card, then
 * confirm an SMS code. Success, failure and pending outcomes, whether they arrive as broadcasts,
 * SDK listener calls or HgdApi handler messages, lead to a trade-number result query that may poll
 * before the result page opens. The fields mStrPayType, mStrOrderNo, mStrTradeNo and openId carry
 * state between these asynchronous steps.
 */
package com.valratia.ui.recharge;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.AddBindCardBean;
import com.valratia.bean.BindBankBean;
import com.valratia.bean.PayType;
import com.valratia.bean.SelectPayType;
import com.valratia.callback.SelectBankCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankAccountDialog;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.ui.recharge.adapter.RechargeTypeAdapter;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.user.bean.RechargePrepareBean;
import com.valratia.user.pay.alipay.MyAlipayOperate;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.CaptchaKeypad;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 充值方式选择页
 */
public class RechargePayTypeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RechargePayTypeFragment";
    private ImageView mIvBack;
    /**
     * 充值金额
     */
    private ClearEditText mEtRechargeMoney;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvPayType;
    private List<PayTypeBean> mListPayTypeBean;
    private RechargeTypeAdapter mOrderPayTypeAdapter;


    /**
     * 支付方式
     */
    private String mStrPayType = "";
    private TextView mTvConfirmRecharge;

    /**
     * 充值订单号
     */
    private String mStrOrderNo;
    //交易单号
    private String mStrTradeNo;
    /**
     * Open id of the bound bank card picked in the account dialog; set before requestRecharge on
     * the bank-card path and later sent to pay-prepare and unionPay.
     */
    private String openId;

    private CaptchaKeypad mCaptchaKeypad;
    private BankAccountDialog mBankAccountDialog;

    /**
     * One flag per pay-type row; the row whose flag is true is shown as selected. Handed to the
     * adapter before any data arrives and refilled when the list loads or a row is tapped.
     */
    private List<Boolean> isClicksPayType;

    // 当前轮询检测定单数
    private int mIntPollingCheckCount = 0;
    /**
     * True while a polling result query is in flight, so a timer tick that arrives before the
     * previous reply is skipped rather than starting a second request.
     */
    private boolean mIsPollingQueryOrder = false;
    private String mStrOrderType;

    /**
     * Created lazily by pollingProcess and kept afterwards, so a later "paying" result restarts
     * the same timer instead of building another.
     */
    private MyPollingTimer myPollingTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_recharge_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar colour is applied here on creation and again in onHiddenChanged each time
        // the fragment becomes visible after being hidden.
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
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
        // Order matters: initData needs mRvPayType from initView, and initListener attaches a
        // click listener to the adapter that initData creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtRechargeMoney = view.findViewById(R.id.et_recharge_money);
        // The older amount step hands its amount on; the balance page opens this page without one.
        if (getArguments() != null) {
            mEtRechargeMoney.setText(getArguments().getString("money"));
        }
        mEmptyLayout = view.findViewById(R.id.ll_empty_layout);
        mRvPayType = view.findViewById(R.id.rv_pay_type);
        mRvPayType.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mTvConfirmRecharge = view.findViewById(R.id.tv_confirm_recharge);
    }

    /**
     * Maps the four pay-result actions to outcome codes 0 to 3, then dispatches them. An action
     * outside the four keeps -1 and does nothing. A failure broadcast is handled the same way as
     * an unknown one: both re-query the server by trade number instead of showing a failure
     * directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = -1;
            switch (intent.getAction()) {
                case "com.valratia.action.PAY_SUCESS":
                    action = 0;
                    break;
                case "com.valratia.action.PAY_FAIL":
                    action = 1;
                    break;
                case "com.valratia.action.PAY_CANCEL":
                    action = 2;
                    break;
                case "com.valratia.action.PAY_UNKNOWN":
                    action = 3;
                    break;
            }
            switch (action) {
                case 0:
                    //支付成功
                    onOrderSubmitSuccess();
                    break;
                case 1:
                    //支付失败
                    onOrderResultUnKnown();
                    break;
                case 2:
                    //取消支付
                    onUserOrderCanceled();
                    break;
                case 3:
                    //结果待定
                    onOrderResultUnKnown();
                    break;
            }
        }
    };

    private void initData() {
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.PAY_SUCESS");
        intentFilter.addAction("com.valratia.action.PAY_FAIL");
        intentFilter.addAction("com.valratia.action.PAY_CANCEL");
        intentFilter.addAction("com.valratia.action.PAY_UNKNOWN");
        // Registered as not exported, so broadcasts sent by other apps do not reach this receiver.
        // It is unregistered in onDestroy, so registration and removal pair one-to-one over the
        // fragment's life.
        ContextCompat.registerReceiver(getMyActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        isClicksPayType = new ArrayList<>();
        // The adapter starts with no data; parsePayType fills it once the pay-type request
        // returns.
        mOrderPayTypeAdapter = new RechargeTypeAdapter(getMyActivity(), null);
        mOrderPayTypeAdapter.setClickData(isClicksPayType);
        mRvPayType.setAdapter(mOrderPayTypeAdapter);
        // The SMS keypad is built up front because handlePayPrepare may show it at any later point
        // on the bank-card path.
        initConfirmPassword();
        requestPayType();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirmRecharge.setOnClickListener(this);
        // After a failed pay-type load, tapping the empty layout switches it to the loading state
        // and repeats the same request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新载入
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPayType();
            }
        });

        // Tapping a row moves the selection flag to that row, redraws the list, and stores the
        // row's value as the pay mode that later requests send.
        mOrderPayTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                PayTypeBean payTypeBean = (PayTypeBean) mOrderPayTypeAdapter.getItem(position);
                for (int i = 0; i < mOrderPayTypeAdapter.getData().size(); i++) {
                    isClicksPayType.add(i, false);
                }
                isClicksPayType.set(position, true);
                mOrderPayTypeAdapter.setClickData(isClicksPayType);
                mOrderPayTypeAdapter.notifyDataSetChanged();
                mStrPayType = payTypeBean.getValue();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm_recharge:
                // prepareForPay returns true when validation fails, so a true result stops the
                // confirm action here.
                if (prepareForPay()) {
                    return;
                }
                // Bank-card payment first needs a bound card, so it fetches the card list; the
                // recharge order is only created after a card is chosen in showAccountDialog.
                if (mStrPayType.equalsIgnoreCase(PayType.BANKCARD.toString())) {
                    requestBankList();//拉取银行卡列表
                } else {
                    requestRecharge();
                }
                break;
        }
    }

    /**
     * 从支付宝或微信小程序返回时，主动查询支付结果
     */
    @Override
    public void onResume() {
        super.onResume();
        // Mini-program payments return to the app without a callback, so on resume the order is
        // checked by order number. The check runs only for Alipay or WeChat and only while
        // mStrOrderNo is set; getResultByOrderNo clears it once the order reports success.
        if ((mStrPayType.equals(SelectPayType.ALIPAY.toString()) || mStrPayType.equals(SelectPayType.WECHAT.toString()))
                && !TextUtils.isEmpty(mStrOrderNo)) {
            getResultByOrderNo();
        }
    }

    /**
     * 拉起支付宝小程序，参数 source:ANDROID，orderNo:充值单号，money:充值金额
     *
     * @param rechargeNo 充值单号
     * @param money      金额
     */
    private void aliPayMini(String rechargeNo, String money) {
        // Resolving a bare alipays intent is used only to check whether any app handles the
        // scheme; if none does, the wait dialog is closed and a toast is shown instead of
        // launching.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent1.resolveActivity(getContext().getPackageManager());
        if (componentName == null) {
            hideWaitDialog();
            UIUtil.showToast(getMyActivity(), "您的设备未安装支付宝客户端");
            return;
        }

        // The whole query is URL-encoded so it travels as a single query value. For example,
        // orderNo R1 and money 10 become
        // source%3DANDROID%26payType%3Drecharge%26orderNo%3DR1%26money%3D10. If encoding throws,
        // the raw string is used as is.
        String queryString = "source=ANDROID&payType=recharge&orderNo=" + rechargeNo + "&money=" + money;
        try {
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId="
                + "YOUR_ALIPAY_MINI_APP_ID"
                + "&page="
                + "page/home/index"
                + "&query="
                + queryString));
        // The wait dialog stays up after launching; onResume's order-number query hides it when
        // the user comes back.
        startActivity(intent);
    }

    /**
     * @param rechargeNo 充值单号
     * @param money      Money
     */
    private void wxPayMini(String rechargeNo, String money) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        // If WeChat is not installed, the wait dialog is closed and a toast shown, and no request
        // is sent.
        if (!api.isWXAppInstalled()) {
            hideWaitDialog();
            UIUtil.showToast(getMyActivity(), "您的设备未安装微信客户端");
            return;
        }
        //外部微信调用,进入的小程序
        String queryString = "pages/tripartitePay/tripartitePay?scene=source=ANDROID,payType=recharge,orderNo=" + rechargeNo + ",money=" + money;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_WX_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = queryString; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = AppConstants.getMiNiType();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //短信验证码弹框
    private void initConfirmPassword() {
        mCaptchaKeypad = new CaptchaKeypad();
        mCaptchaKeypad.setTitle("请输入短信验证码");
        // Six digits are expected; onInputCompleted fires once all are entered.
        mCaptchaKeypad.setPasswordCount(6);
        mCaptchaKeypad.setCallback(new com.valratia.view.password.Callback() {
            public void onInputCompleted(CharSequence password) {
                String captcha = password.toString();
                showWaitDialog();
                // Submits the SMS code together with mStrTradeNo from handlePayPrepare and openId
                // from the chosen card. The reply comes back to mHandlerSafe as
                // UNION_PAY_SUCCESSFUL, UNION_PAY_SMS_FAIL or UNION_PAY_OTHER_FAIL.
                HgdApi.getRequestInstance().unionPay(mStrTradeNo, captcha, openId, mHandlerSafe);
            }

            public void onPasswordCorrectly() {
                mCaptchaKeypad.dismiss();
            }

            public void onSettingSuccess(CharSequence password) {

            }

            public void onCancel() {

            }

            @Override
            public void onForgetPassword() {

            }
        });
    }

    /**
     * 获取支付类型响应接口
     */
    private StringCallback mCallbackPayType = new StringCallback() {

        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            // A network failure shows the error layout, whose click listener retries
            // requestPayType.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String arg0, int arg1) {
            parsePayType(arg0);
        }
    };

    /**
     * 请求支付类型
     */
    private void requestPayType() {
        //获取支付类型
        String url = AppConstants.pay_type;
        Map<String, String> map = new HashMap<>();
        // Asks for the pay types available to a recharge; the reply is handled by parsePayType
        // through mCallbackPayType.
        map.put("payType", "recharge");
        map.put("type", "COrder");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayType, map, url, "true");
    }

    /**
     * 解析支付类型列表
     *
     * @param response
     */
    private void parsePayType(String response) {
        try {
            JSONObject jsonResult = new JSONObject(response);
            boolean isSuccess = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListPayTypeBean = gson.fromJson(jsonResult.getString("items"), new TypeToken<List<PayTypeBean>>() {
                }.getType());

                // The first entry is preselected, both in the flags and in mStrPayType. If items
                // is empty, set(0, true) throws and the catch shows the network error layout.
                for (int i = 0; i < mListPayTypeBean.size(); i++) {
                    isClicksPayType.add(i, false);
                }
                isClicksPayType.set(0, true);
                mOrderPayTypeAdapter.updata(mListPayTypeBean);
                mStrPayType = mListPayTypeBean.get(0).getValue();
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Receives HgdApi results for binding a card, loading bound cards and paying by card. Every
     * branch except UNION_PAY_SUCCESSFUL hides the wait dialog; that branch goes straight to
     * requestPayResult, which shows the dialog again itself.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            String strMsg;
            switch (msg.what) {
                case HgdApi.UNION_BIND_CARD_FAIL:
                    hideWaitDialog();
                    strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                case HgdApi.UNION_BIND_CARD_SUCCESSFUL:
                    hideWaitDialog();
                    AddBindCardBean cardBean = (AddBindCardBean) msg.obj;
                    if (cardBean != null) {
                        if (mBankAccountDialog != null) {
                            mBankAccountDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AddBindCardBean", cardBean);
                        // A successful bind-parameter reply closes the card dialog and opens the
                        // card-binding web page with the returned bean.
                        openPage("add_bank_webview", bundle, true);
                    }
                    break;
                case HgdApi.BIND_CARD_INFO_FAIL:
                    hideWaitDialog();
                    strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                case HgdApi.BIND_CARD_INFO_SUCCESSFUL:
                    hideWaitDialog();
                    // The card list is passed straight to showAccountDialog, which builds a new
                    // dialog each time.
                    List<BindBankBean> mList = (List<BindBankBean>) msg.obj;
                    showAccountDialog(mList);
                    break;
                case HgdApi.UNION_PAY_OTHER_FAIL:
                    hideWaitDialog();
                    // Dismissing the keypad is wrapped in a try because it may not be showing when
                    // the failure arrives; any exception is ignored.
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                case HgdApi.UNION_PAY_SMS_FAIL:
                    hideWaitDialog();
                    strMsg = (String) msg.obj;
                    // A wrong SMS code keeps the keypad open and marks the input as wrong, using
                    // the server message if there is one or a default text otherwise.
                    mCaptchaKeypad.setPasswordState(false, TextUtils.isEmpty(strMsg) ? "验证码输入错误" : strMsg);
                    break;
                case HgdApi.UNION_PAY_SUCCESSFUL:
                    //短信验证码正确
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    // A correct SMS code is followed by the trade-number result query, the same
                    // path used after SDK success.
                    requestPayResult();
                    break;
                default:
                    break;
            }
        }
    };

    private void requestBankList() {
        // The wait dialog stays up until mHandlerSafe receives BIND_CARD_INFO_SUCCESSFUL or
        // BIND_CARD_INFO_FAIL.
        showWaitDialog();
        HgdApi.getRequestInstance().bindCardInfo(mHandlerSafe);
    }

    private void showAccountDialog(List<BindBankBean> mList) {
        mBankAccountDialog = new BankAccountDialog(getMyActivity(), mList);
        mBankAccountDialog.setCancelable(true);
        mBankAccountDialog.setCanceledOnTouchOutside(true);
        mBankAccountDialog.show();
        mBankAccountDialog.setCallBack(new SelectBankCallback() {
            @Override
            public void clickCard(BindBankBean bankBean) {
                // Choosing a card stores its open id before the recharge order is created, because
                // handleRechargePrepare and unionPay read it later.
                openId = bankBean.getOpenId();
                requestRecharge();
            }

            @Override
            public void addNew(String cardId) {
                showWaitDialog();
                // Adding a card fetches bind parameters; the UNION_BIND_CARD_SUCCESSFUL branch
                // then opens the binding web page.
                HgdApi.getRequestInstance().toGetBindUnionCardParam(mHandlerSafe);
            }
        });
    }

    /**
     * 支付预校验
     *
     * @return
     */
    private boolean prepareForPay() {
        // Checks run in order and stop at the first failure. Blank input, or text that is not a
        // number such as "abc", gives the enter-amount toast. A value such as 0.05 is below the
        // minimum of 0.1, and 10000000 is above the maximum of 9999999.99. Finally, a pay mode
        // must have been chosen.
        if (mEtRechargeMoney.getText().toString().trim().isEmpty()) {
            UIUtil.showToast("请输入充值金额");
            return true;
        }
        double money;
        try {
            money = Double.parseDouble(mEtRechargeMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            UIUtil.showToast("请输入充值金额");
            return true;
        }
        if (money < 0.1) {
            UIUtil.showToast("充值金额不得小于0.1");
            return true;
        }
        if (money > 9999999.99) {
            UIUtil.showToast("充值金额最大9999999.99元");
            return true;
        }
        if (TextUtils.isEmpty(mStrPayType)) {
            UIUtil.showToast("请选择支付方式");
            return true;
        }
        return false;
    }

    private void requestRecharge() {
        showWaitDialog();
        String url = AppConstants.url_seller_recharge;
        Map<String, String> map = new HashMap<>();
        map.put("type", " NORMAL");
        // The trimmed text is sent, not the parsed double, so "1.50" goes out as "1.50".
        map.put("money", mEtRechargeMoney.getText().toString().trim());
        map.put("mode", mStrPayType);
        HgdApi.getRequestInstance().requestDataNew(mScRecharge, map, url, "normal");
    }

    private StringCallback mScRecharge = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            hideWaitDialog();
            UIUtil.showToast("提交充值失败");
        }

        @Override
        public void onResponse(final String arg1, int id) {
            // Parsing the reply decides which payment route runs next.
            parseRechargePrepare(arg1);
        }
    };

    /**
     * 解析支付预处理
     *
     * @param arg1
     */
    private void parseRechargePrepare(String arg1) {
        try {
            JSONObject jsonResult = new JSONObject(arg1);
            boolean isSuccess = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                RechargePrepareBean rechargePrepareBean = gson.fromJson(jsonResult.getString("data"), RechargePrepareBean.class);
                if (rechargePrepareBean != null) {
                    // The order number is kept for the mini-program routes and for onResume's
                    // order-number query; handleRechargePrepare also sends it to pay-prepare.
                    mStrOrderNo = rechargePrepareBean.getNo();
                    // Alipay and WeChat open their mini programs with the order number and amount.
                    // Every other mode, including bank card, continues through the pay-prepare
                    // request.
                    if (mStrPayType.equals(SelectPayType.ALIPAY.toString())) {
                        aliPayMini(mStrOrderNo, mEtRechargeMoney.getText().toString().trim());
                    } else if (mStrPayType.equals(SelectPayType.WECHAT.toString())) {
                        wxPayMini(mStrOrderNo, mEtRechargeMoney.getText().toString().trim());
                    } else {
                        handleRechargePrepare(rechargePrepareBean);
                    }
                }
            } else {
                hideWaitDialog();
                // getString throws when message is absent, and the catch below then shows the
                // generic failure toast.
                String strMsg = jsonResult.getString("message");
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("充值失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("充值失败");
        }
    }

    /**
     * 处理预交易处理结果
     *
     * @param rechargePrepareBean 预交易操作
     */
    private void handleRechargePrepare(RechargePrepareBean rechargePrepareBean) {

        Map<String, String> map = new HashMap<>();
        map.put("orderNo", mStrOrderNo);
        map.put("type", mStrPayType);
        map.put("payType", "recharge");
        // The open id of the chosen card is only sent on the bank-card path.
        if (mStrPayType.equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
            map.put("openId", "" + openId);
        }
        map.put("appId", "new");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, map, AppConstants.pay_prepare, "true");
    }

    /**
     * 支付prepare请求
     */
    private StringCallback mCallbackPayPrepare = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String arg1, int id) {
            // The wait dialog is hidden before parsing, so the keypad or SDK screen that follows
            // is not covered by it; later result queries show it again.
            hideWaitDialog();
            parsePayPrepare(arg1);
        }
    };

    /**
     * 解析支付预处理 PayPrepare
     *
     * @param response
     */
    private void parsePayPrepare(String response) {
        try {
            JSONObject jsonResult = new JSONObject(response);
            boolean isSuccess = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                PayPrepareBean payPrepareBean = gson.fromJson(jsonResult.getString("data"), PayPrepareBean.class);
                // The prepare data supplies the trade number and the SDK parameters that
                // handlePayPrepare uses.
                handlePayPrepare(payPrepareBean);
            } else {
                String strMsg = jsonResult.getString("message");
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("充值失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("充值失败");
        }
    }

    /**
     * 处理预交易处理结果
     *
     * @param payPrepareBean 预交易操作
     */
    private void handlePayPrepare(PayPrepareBean payPrepareBean) {
        // Every later result query and the SMS submission use this trade number.
        mStrTradeNo = payPrepareBean.getTrade().getNo();
        // Alipay's listener outcomes feed the same handlers as the broadcast receiver: success and
        // pending both query the result, and cancel only shows a toast.
        if (mStrPayType.equalsIgnoreCase(PayType.ALIPAY.toString())) {
            //支付宝支付
            MyAlipayOperate alipayOperate = new MyAlipayOperate(getActivity());
            alipayOperate.setListener(new MyAlipayOperate.OnAlipayListener() {
                @Override
                public void onSuccess() {
                    onOrderSubmitSuccess();
                }

                @Override
                public void onCancel() {
                    onUserOrderCanceled();
                }

                @Override
                public void onWait() {
                    onOrderResultUnKnown();
                }
            });
            alipayOperate.pay(payPrepareBean.getSdkParams().getOrderInfo());

        } else if (mStrPayType.equalsIgnoreCase(PayType.WECHAT.toString())) {
            //微信支付
            startDirectWxPay(payPrepareBean);
        } else if (mStrPayType.equalsIgnoreCase(PayType.BANKCARD.toString())) {
            //银行卡支付
            if (!TextUtils.isEmpty(payPrepareBean.getStatus()) && payPrepareBean.getStatus().equalsIgnoreCase("01")) {
                // Only a status of "01" opens the SMS keypad, after closing the card dialog so the
                // keypad is not stacked on top of it.
                if (mBankAccountDialog != null) {
                    mBankAccountDialog.dismiss();
                }
                mCaptchaKeypad.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputCaptcha");
            } else {
                String strMsg = payPrepareBean.getMessage();
                if (!TextUtils.isEmpty(strMsg)) {
                    // Otherwise the message decides what is shown: "10001" opens the
                    // non-cancelable limit dialog, "10002" gives a fixed toast, any other text is
                    // shown as is, and an empty message gives a default toast.
                    if (strMsg.equalsIgnoreCase("10001")) {
                        showBankPayLimitDialog();
                    } else if (strMsg.equalsIgnoreCase("10002")) {
                        UIUtil.showToast("两次间隔必须大于一分钟");
                    } else {
                        UIUtil.showToast(strMsg);
                    }
                } else {
                    UIUtil.showToast("短信验证码获取失败，请重新操作");
                }
            }

        }
    }

    /**
     * 支付提交成功，主动请求支付结果
     */
    private void onOrderSubmitSuccess() {
        // Success from the SDK or a broadcast is not trusted alone; the server is asked for the
        // trade result before the result page opens.
        LoggerUtil.log("onOrderSubmitSuccess");
        requestPayResult();
    }

    /**
     * 用户取消支付
     */
    private void onUserOrderCanceled() {
        LoggerUtil.log("onUserOrderCanceled");
        // Cancelling ends the flow here with a toast; no result query runs and the user stays on
        // this page.
        hideWaitDialog();
        UIUtil.showToast("充值取消");
    }

    /**
     * 支付结果待定
     */
    private void onOrderResultUnKnown() {
        LoggerUtil.log("onOrderResultUnKnown");
        requestPayResult();
    }

    /**
     * 微信直接发起微信支付
     *
     * @param payPrepareBean 预交易操作
     */
    private void startDirectWxPay(PayPrepareBean payPrepareBean) {
        // The API object is registered with the app id from the prepare data, and the same id is
        // set on the PayReq. Every PayReq field is copied from the prepare data's SDK parameters.
        IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), null);
        api.registerApp(payPrepareBean.getSdkParams().getAppId());
        PayReq req = new PayReq();
        req.appId = payPrepareBean.getSdkParams().getAppId();
        req.partnerId = payPrepareBean.getSdkParams().getPartnerId();
        req.prepayId = payPrepareBean.getSdkParams().getPrepayId();
        req.nonceStr = payPrepareBean.getSdkParams().getNonceStr();
        req.timeStamp = payPrepareBean.getSdkParams().getTimeStamp();
        req.packageValue = payPrepareBean.getSdkParams().getPackageName();
        req.sign = payPrepareBean.getSdkParams().getSign();
        api.sendReq(req);
    }

    /**
     * 请求支付结果
     */
    private void requestPayResult() {
        // Queries by trade number; parsePayResult either opens the result page or starts polling.
        showWaitDialog();
        String url = AppConstants.query_pay_result;
        Map<String, String> mapPayResult = new HashMap<>();
        mapPayResult.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, mapPayResult, url, "true");
    }

    /**
     * 支付结果接口 回调
     */
    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            hideWaitDialog();
            // A network error opens the result page with code 4.
            jumpToPayResult(4);
        }

        @Override
        public void onResponse(String arg1, int id) {
            parsePayResult(arg1);
        }
    };

    private void parsePayResult(String response) {
        try {
            JSONObject jsonResult = new JSONObject(response);
            boolean isSuccess = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            // Outcome codes passed to the result page: 1 for "success" and 2 for "failure",
            // checked case-insensitively. Any other state gives 3, while a missing bean, an
            // unsuccessful reply or a parse error gives 4. A "paying" state starts polling and
            // leaves the wait dialog up while it runs.
            if (isSuccess) {
                PayResultBean payResultBean = gson.fromJson(jsonResult.getString("data"), PayResultBean.class);
                if (payResultBean != null) {
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        //支付成功
                        hideWaitDialog();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        //待支付  调起轮询查询
                        pollingProcess();
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                        //支付失败
                        hideWaitDialog();
                        jumpToPayResult(2);
                    } else {
                        hideWaitDialog();
                        jumpToPayResult(3);
                    }
                } else {
                    hideWaitDialog();
                    jumpToPayResult(4);
                }
            } else {
                // An unsuccessful reply shows its message, if any, before opening the result page
                // with code 4.
                String strMsg = jsonResult.getString("message");
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                }
                hideWaitDialog();
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            jumpToPayResult(4);
        }
    }

    /**
     * 根据充值单号主动请求支付结果
     */
    private void getResultByOrderNo() {
        // Used after returning from a mini program. Only a "success" state acts: it clears
        // mStrOrderNo, so the next onResume will not check again, and opens the result page with
        // code 1. Every other reply just hides the wait dialog and leaves the user on this page.
        showWaitDialog();
        Map<String, String> mapPayResult = new HashMap<>();
        // This query is keyed by the recharge order number, not the trade number, because the
        // mini-program routes never obtain a trade number.
        mapPayResult.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String arg1, int id) {
                try {
                    JSONObject jsonResult = new JSONObject(arg1);
                    boolean isSuccess = jsonResult.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        PayResultBean payResultBean = gson.fromJson(jsonResult.getString("data"), PayResultBean.class);
                        if (payResultBean != null) {
                            if ("success".equalsIgnoreCase(payResultBean.getState())) {
                                //支付成功
                                hideWaitDialog();
                                mStrOrderNo = null;
                                jumpToPayResult(1);
                            }
                        }
                        // Hiding the dialog here covers the states that are not success; in the
                        // success branch it has already been hidden.
                        hideWaitDialog();
                    } else {
                        String strMsg = jsonResult.getString("message");
                        if (!TextUtils.isEmpty(strMsg)) {
                            UIUtil.showToast(strMsg);
                        }
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, mapPayResult, AppConstants.query_pay_result_by_no, "normal");
    }

    /**
     * 轮询支付结果处理流程
     */
    private void pollingProcess() {
        if (myPollingTimer == null) {
            // The timer's onTick runs one result query per tick. Its stop callback ends the wait
            // by opening the result page with code 4 when no final state arrived in time.
            myPollingTimer = new MyPollingTimer(getMyActivity(), 20000, 5000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // mIntPollingCheckCount counts ticks and is reset in onDestroy.
                    mIntPollingCheckCount++;
                    pollingOrder();
                }

                @Override
                public void stop() {
                    hideWaitDialog();
                    jumpToPayResult(4);
                }
            });
            myPollingTimer.start();
        } else {
            // The existing timer is restarted, for example when a later result query again reports
            // "paying" after an earlier poll was cancelled.
            myPollingTimer.start();
        }
    }

    /**
     * 轮询查询订单
     */
    private void pollingOrder() {
        // If a previous query has not answered yet, this tick is dropped instead of sending a
        // second request.
        if (mIsPollingQueryOrder) {
            return;
        }
        mIsPollingQueryOrder = true;
        Map<String, String> mapPayResult = new HashMap<>();
        mapPayResult.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResultPoll, mapPayResult, AppConstants.query_pay_result, "true");
    }

    /**
     * 轮询查询订单接口 回调
     */
    private StringCallback mCallbackPayResultPoll = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            // Clearing the flag on error lets the next tick try again; a single failed request
            // does not end polling.
            mIsPollingQueryOrder = false;
        }

        @Override
        public void onResponse(String arg1, int id) {
            parsePayResultPoll(arg1);
        }
    };

    private void parsePayResultPoll(String response) {
        // The flag is cleared before parsing, so the next tick can query again even if parsing
        // throws.
        mIsPollingQueryOrder = false;
        try {
            JSONObject jsonResult = new JSONObject(response);
            boolean isSuccess = jsonResult.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                PayResultBean payResultBean = gson.fromJson(jsonResult.getString("data"), PayResultBean.class);
                if (payResultBean != null) {
                    // Each final state cancels the timer before opening the result page, so no
                    // further tick sends a query. A "paying" state does nothing and waits for the
                    // next tick. A missing bean gives code 3 here, while an unsuccessful reply or
                    // a parse error gives 4.
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        //支付成功
                        hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        //待支付  继续轮询

                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                        //支付失败
                        hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(2);
                    } else {
                        hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(3);
                    }
                } else {
                    hideWaitDialog();
                    closeTimer();
                    jumpToPayResult(3);
                }
            } else {
                // An unsuccessful reply stops polling at once, showing any message and opening the
                // result page with code 4.
                String strMsg = jsonResult.getString("message");
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                }
                hideWaitDialog();
                closeTimer();
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            closeTimer();
            jumpToPayResult(4);
        }
    }

    /**
     * 跳转到充值结果页
     *
     * @param resultCode 支付结果
     */
    private void jumpToPayResult(int resultCode) {
        // RESULT_CODE carries the codes 1 to 4 chosen by the result parsers; isFrom marks that the
        // result page was opened from a balance recharge.
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("RESULT_CODE", resultCode);
        resultBundle.putString("isFrom", "balance_recharge");
        openPage("seller_recharge_result", resultBundle, false);
    }

    //关闭定时器
    private void closeTimer() {
        // Only cancels; the instance is kept so pollingProcess can restart it.
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and pending handler messages are removed, so no late tick or
        // HgdApi reply reaches this fragment after it is destroyed.
        mIntPollingCheckCount = 0;
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        if (mCaptchaKeypad != null) {
            mCaptchaKeypad = null;
        }
        if (mBankAccountDialog != null) {
            if (mBankAccountDialog.isShowing()) {
                mBankAccountDialog.dismiss();
            }
        }
        if (bankPayLimitDialog != null) {
            if (bankPayLimitDialog.isShowing()) {
                bankPayLimitDialog.dismiss();
            }
        }
        // Pairs with the registration in initData.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Only a bundle holding "refresh" acts: the old card dialog is dropped and the card list
        // is fetched again, which rebuilds the dialog with the current cards.
        if (data != null && data.containsKey("refresh")) {
            if (mBankAccountDialog != null) {
                mBankAccountDialog.dismiss();
                mBankAccountDialog = null;
            }
            requestBankList();
        }
    }

    /**
     * Shown when bank-card prepare returns message "10001"; also dismissed in onDestroy.
     */
    private CommonFixedDialog bankPayLimitDialog;//银行卡支付受限提示弹框

    private void showBankPayLimitDialog() {
        // Any earlier instance is closed first, so at most one limit dialog is kept.
        if (bankPayLimitDialog != null) {
            bankPayLimitDialog.dismiss();
            bankPayLimitDialog = null;
        }
        // No dialog is built once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        bankPayLimitDialog = new CommonFixedDialog(getActivity(), AppContext.getInstance().getString(R.string.bank_pay_limit), "返回");
        // The user cannot dismiss this dialog by back or an outside tap; only its button callback
        // leaves it.
        bankPayLimitDialog.setCancelable(false);
        bankPayLimitDialog.setCanceledOnTouchOutside(false);
        bankPayLimitDialog.show();
        // A callback result of 1 closes the card dialog and the wait dialog, then opens the result
        // page with code 3.
        bankPayLimitDialog.setCallBack(result -> {
            if (result == 1) {
                //跳转到充值结果页
                if (mBankAccountDialog != null) {
                    if (mBankAccountDialog.isShowing()) {
                        mBankAccountDialog.dismiss();
                    }
                }
                hideWaitDialog();
                jumpToPayResult(3);
            }
        });

    }
}
