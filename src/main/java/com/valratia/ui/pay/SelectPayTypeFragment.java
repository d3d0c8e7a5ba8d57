/*
 * Runs the payment screen for one order. It reads the order from its arguments, fetches the
 * payment methods the server offers for it, preselects one, and on confirm sends the user down the
 * balance, bank-card, friend-pays, mini-program or SDK path. Balance pay first asks whether a pay
 * password exists, then shows the set-password or enter-password keypad before calling the prepare
 * endpoint. Bank-card pay loads the bound cards, calls prepare and then takes an SMS code. SDK and
 * broadcast outcomes end in a trade-number query, which a polling timer repeats while the state is
 * paying. Every exit goes through jumpToPayResult with a numeric code, and fields such as
 * mStrPayType, mStrTradeNo and openId carry state between the asynchronous steps.
 */
package com.valratia.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.AddBindCardBean;
import com.valratia.bean.BindBankBean;
import com.valratia.bean.SelectPayType;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.SelectBankCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankAccountDialog;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.adapters.OrderPayTypeAdapter;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.user.dialog.PayCompleteDialog;
import com.valratia.user.pay.alipay.MyAlipayOperate;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.Callback;
import com.valratia.view.password.CaptchaKeypad;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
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

import okhttp3.Call;

import org.json.JSONObject;

public class SelectPayTypeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SelectPayTypeFragment.class.getSimpleName();

    private ImageView mIvBack;

    private EmptyLayout mEmptyLayout;

    private LinearLayout mLlPayTime;

    private TextView mTvPayTimer;

    private RecyclerView mRvPayType;

    private TextView mTvTotalPrice;

    private TextView mTvConfirmPay;

    private TextView mTvPayAgreement;

    /**
     * Order total as text from the arguments. It is parsed to double for the balance and 50000
     * checks and shown with a yuan sign prefix, so a missing value makes those parses throw.
     */
    private String mStrTotalPrice;

    private String mStrOrderId;

    private String mStrOrderNo;

    private String shopId;

    /**
     * Selection flags kept in step with the adapter rows by position. The adapter draws the
     * selected state from them, and a click clears them all before it sets the clicked one.
     */
    private List<Boolean> isClicksPayType;

    private int mIntBackTag;

    private OrderPayTypeAdapter mOrderPayTypeAdapter;

    /**
     * Value of the chosen payment method. Empty means nothing is chosen and blocks confirm. It
     * also picks the branch in requestPayPrepare, handlePayPrepare, the prepare error handlers and
     * onResume.
     */
    private String mStrPayType = "";

    private PasswordSettingKeypad mKeypadSettingPassword;//密码键盘（首次支付设置密码）

    private PasswordKeypad mKeypadConfirmPassword;//密码键盘（二次支付输入密码）

    private CaptchaKeypad mCaptchaKeypad;//验证码键盘

    /**
     * Password typed into either keypad. It is kept here so that requestPayPrepare and
     * setPayPassword can hash it later.
     */
    private String mStrPayPassword;

    private BankAccountDialog mBankAccountDialog;

    /**
     * Set only when a bound card is picked in the card dialog. It is sent with bank-card prepare
     * and with the SMS-code payment call.
     */
    private String openId;//银联绑定open_id

    /**
     * Filled by handlePayPrepare, or left empty when the response carries no trade. An empty value
     * makes requestPayResult finish with code 3 without sending a query.
     */
    private String mStrTradeNo;//交易流水

    private String isFrom;

    /**
     * Countdown length in seconds, read from the first pay-type row. Zero means the countdown
     * timer is never started.
     */
    private int mIntPayTime;

    /**
     * Countdown timer for the pay deadline. It is created once, restarted on later calls, and
     * cancelled by closeTimer and onDestroy.
     */
    private MyPollingTimer payTimer;

    private CommonFixedDialog payTimerDialog;
    /**
     * Result-polling timer. It is created on the first paying state and reused after that, so
     * every later paying state restarts the same instance.
     */
    private MyPollingTimer myPollingTimer;
    /**
     * Counts the poll ticks. Each onTick increments it and onDestroy resets it to zero.
     */
    private int mIntPollingCheckCount = 0;
    /**
     * Guards against overlapping polls. It is set before a poll request and cleared by both poll
     * callbacks.
     */
    private boolean mIsPollingQueryOrder = false;
    /**
     * Result of the last password-existence check. closePasswordDialog uses it to choose which
     * keypad to dismiss.
     */
    private boolean pwdState;
    /**
     * Set to true when the pay-complete dialog reports result 0.
     */
    private boolean isPayAgain = false;
    private boolean isBack = false;
    private CommonFixedDialog bankPayLimitDialog;

    /**
     * Receives the replies to HgdApi's card-list, card-binding and bank payment calls. Each
     * handled case first hides the wait dialog shown before the call, and msg.obj holds a list, a
     * bean or hint text depending on the case.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HgdApi.BIND_CARD_INFO_SUCCESSFUL:
                    hideWaitDialog();
                    List<BindBankBean> bankBeans = (List<BindBankBean>) msg.obj;
                    showAccountDialog(bankBeans);
                    break;
                case HgdApi.BIND_CARD_INFO_FAIL:
                    hideWaitDialog();
                    final String bankListFailHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(bankListFailHint)) {
                        UIUtil.showToast(bankListFailHint);
                    }
                    break;
                case HgdApi.UNION_BIND_CARD_SUCCESSFUL:
                    hideWaitDialog();
                    AddBindCardBean addBindCardBean = (AddBindCardBean) msg.obj;
                    if (addBindCardBean != null) {
                        // The card dialog is closed before leaving so it is not left on screen
                        // behind the add-card web page.
                        if (mBankAccountDialog != null) {
                            mBankAccountDialog.dismiss();
                        }
                        //打开添加银行卡界面
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AddBindCardBean", addBindCardBean);
                        openPage("add_bank_webview", bundle, true);
                    }
                    break;
                case HgdApi.UNION_BIND_CARD_FAIL:
                    hideWaitDialog();
                    String hint = (String) msg.obj;
                    if (!TextUtils.isEmpty(hint)) {
                        UIUtil.showToast(hint);
                    }
                    break;
                case HgdApi.UNION_PAY_OTHER_FAIL:
                    hideWaitDialog();
                    // The captcha keypad may not be showing here. Dismiss errors are swallowed so
                    // that the toast still appears.
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    String captchaHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(captchaHint)) {
                        UIUtil.showToast(captchaHint);
                    }
                    break;
                case HgdApi.UNION_PAY_SMS_FAIL:
                    hideWaitDialog();
                    String captchaFailHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(captchaFailHint)) {
                        UIUtil.showToast(captchaFailHint);
                    }
                    // Keeps the keypad open in an error state so a new code can be typed. An empty
                    // server hint falls back to a fixed wrong-code message.
                    mCaptchaKeypad.setPasswordState(false, TextUtils.isEmpty(captchaFailHint) ? "验证码输入错误" : captchaFailHint);
                    break;
                case HgdApi.UNION_PAY_SUCCESSFUL:
                    hideWaitDialog();
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    // A successful bank payment reply is still checked against the server by trade
                    // number before the result page opens.
                    requestPayResult();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params from the container are not applied
        // to the root.
        return inflater.inflate(R.layout.fragment_select_pay_type, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Applies a white status bar with dark icons. It runs on view creation and each time the
     * fragment becomes visible again.
     */
    private void setStatusBar() {
        // 状态栏背景设为白色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        // 设置状态栏深色样式
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown transition reapplies the bar. Hiding leaves it to whichever page is shown
        // next.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //按订单号查询支付结果
        if (mStrPayType.equals(SelectPayType.ALIPAY.toString()) || mStrPayType.equals(SelectPayType.WECHAT.toString())) {
            getResultByOrderNo();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. Arguments are read first because initData shows the price and
        // requests pay types by order number. initView must run before initData and initListener,
        // which use its views, and initListener needs the adapter that initData creates.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrTotalPrice = bundle.getString("totalPrice");
            mStrOrderNo = bundle.getString("orderNo");
            shopId = bundle.getString("shopId");
            mStrOrderId = bundle.getString("orderId");
            // Passed on unchanged to the result page, together with isFrom and shopId.
            mIntBackTag = bundle.getInt("backTag");
            // Defaults to an empty string so the result page never receives null for it.
            isFrom = bundle.getString("isFrom", "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.ll_empty_layout);
        mLlPayTime = view.findViewById(R.id.ll_pay_time);
        mTvPayTimer = view.findViewById(R.id.tv_pay_timer);

        mRvPayType = view.findViewById(R.id.rv_pay_type);
        // Rows are laid out vertically.
        mRvPayType.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvConfirmPay = view.findViewById(R.id.tv_confirm_pay);
        mTvPayAgreement = view.findViewById(R.id.tv_pay_agreement);
        // Agreement text whose tail is styled as a link.
        String textInfo = AppContext.getAppContext().getString(R.string.pay_agreement_info);
        SpannableStringBuilder builder = new SpannableStringBuilder(textInfo);
        //ForegroundColorSpan 为文字前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6900"));
        // Only characters from index 4 to the end are colored and made clickable. The string
        // resource must be at least four characters long, or setSpan throws.
        builder.setSpan(foregroundColorSpan, 4, textInfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //ClickableSpan监听文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPage("pay_agreement", null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link keeps the orange color but drops the default underline.
                ds.setUnderlineText(false);//设置无下划线
            }
        };
        builder.setSpan(clickableSpan, 4, textInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTvPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPayAgreement.setText(builder);
    }

    private void initData() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.PAY_SUCESS");
        intentFilter.addAction("com.valratia.action.PAY_FAIL");
        intentFilter.addAction("com.valratia.action.PAY_CANCEL");
        intentFilter.addAction("com.valratia.action.PAY_UNKNOWN");
        getMyActivity().registerReceiver(mReceiver, intentFilter);

        initSettingPassword();//初始化设置密码的密码键盘
        initConfirmPassword();//初始化确认密码的密码键盘
        initCaptchaDialog();//初始化验证码键盘
        isClicksPayType = new ArrayList<>();
        // The adapter starts with no data and is filled by updata in parsePayType.
        mOrderPayTypeAdapter = new OrderPayTypeAdapter(getMyActivity(), null);
        mRvPayType.setAdapter(mOrderPayTypeAdapter);
        if (!TextUtils.isEmpty(mStrTotalPrice)) {
            // The price is shown with a yuan sign, for example 12.50 becomes ¥12.50.
            mTvTotalPrice.setText("¥" + mStrTotalPrice);
        }
        requestPayType();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirmPay.setOnClickListener(this);
        // Tapping the error layout switches it to loading and requests the pay types again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPayType();
            }
        });

        mOrderPayTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rows the user cannot use are ignored. Balance is ignored when
                // Arith.compareTo(total, balance) returns 1, and bank card when it returns 1
                // against 50000. These are the same checks parsePayType uses to preselect a row,
                // so both places must change together.
                PayTypeBean payTypeBean = (PayTypeBean) mOrderPayTypeAdapter.getItem(position);
                if (payTypeBean.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                    if (Arith.compareTo(Double.valueOf(mStrTotalPrice), payTypeBean.getBalance()) == 1) {
                        return;
                    }
                }
                if (payTypeBean.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                    if (Arith.compareTo(Double.valueOf(mStrTotalPrice), 50000) == 1) {
                        return;
                    }
                }
                // Clears every flag, then marks only the tapped position.
                for (int i = 0; i < isClicksPayType.size(); i++) {
                    isClicksPayType.set(i, false);
                }
                isClicksPayType.set(position, true);
                mOrderPayTypeAdapter.setClickData(isClicksPayType);
                mOrderPayTypeAdapter.notifyDataSetChanged();

                // mStrPayType changes only for an accepted row, so confirm uses the last valid
                // choice.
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
                CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(getContext(), getString(R.string.is_cancel_pay), "继续付款", "放弃");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The callback ignores its result, so any value the dialog delivers leads to code
                // 3.
                dialog.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int result) {
                        jumpToPayResult(3);//取消支付
                    }
                });
                dialog.show();
                break;
            case R.id.tv_confirm_pay:
                // Stops here with a toast when no method is selected.
                if (prepareForPay()) {
                    return;
                }
                // The branch is picked case-insensitively. Any value that is not one of the five
                // listed goes to the generic prepare request.
                if (mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                    queryJudgePassword();//支付密码
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                    requestBankList();//银联支付
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.PAYFORANOTHER.toString())) {
                    //微信好友代付款
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mStrOrderId);
                    bundle.putString("orderNo", mStrOrderNo);
                    openPage("pay_for_another", bundle, false);
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.ALIPAY.toString())) {
                    //支付宝小程序支付
                    aliPayMini(mStrOrderNo, mStrTotalPrice);
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.WECHAT.toString())) {
                    //微信小程序支付
                    wxPayMini(mStrOrderNo, mStrTotalPrice);
                } else {
                    requestPayPrepare();//第三方支付
                }
                // The tracking event is sent after the branch for every method. This includes the
                // cases where a client app is missing and the branch returned early.
                PayRequestBean payRequestBean = new PayRequestBean();
                payRequestBean.setOrderNo(mStrOrderNo);
                HgdApi.getRequestInstance().buriedPoint("C_SUBMIT_ORDER_AND_PAY_MONEY", payRequestBean);
                break;
        }
    }

    /**
     * Carries only orderNo as the payload of the submit-and-pay tracking event.
     */
    private static class PayRequestBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    /**
     * 初始化设置密码密码键盘
     */
    private void initSettingPassword() {
        (mKeypadSettingPassword = new PasswordSettingKeypad())
                .setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onPasswordCorrectly() {
                // Called when the keypad reports the password correct, and closes it.
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onSettingSuccess(@NonNull CharSequence password) {
                //首次输入设置密码
                mStrPayPassword = password.toString();
                setPayPassword();//设置支付密码
            }

            @Override
            public void onInputCompleted(@NonNull CharSequence password) {

            }

            @Override
            public void onForgetPassword() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 初始化确认密码键盘
     */
    private void initConfirmPassword() {
        (mKeypadConfirmPassword = new PasswordKeypad())
                .setPasswordCount(6);
        mKeypadConfirmPassword.setCallback(new Callback() {
            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onForgetPassword() {
                mKeypadConfirmPassword.dismiss();
                Bundle bundle = new Bundle();
                // The member's mobile number is handed to the change-password page.
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle, false);
            }

            @Override
            public void onInputCompleted(@NonNull CharSequence password) {
                mStrPayPassword = password.toString();
                requestPayPrepare();//请求支付准备接口
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSettingSuccess(@NonNull CharSequence password) {
            }
        });
    }

    /**
     * 初始化验证码键盘
     */
    private void initCaptchaDialog() {
        // Keypad for the bank-card SMS code. It is shown after a prepare status of 01, and the six
        // characters go to unionPay together with mStrTradeNo and openId.
        mCaptchaKeypad = new CaptchaKeypad();
        mCaptchaKeypad.setTitle("请输入短信验证码");
        mCaptchaKeypad.setPasswordCount(6);
        mCaptchaKeypad.setCallback(new Callback() {
            @Override
            public void onPasswordCorrectly() {
                mCaptchaKeypad.dismiss();
            }

            @Override
            public void onSettingSuccess(@NonNull CharSequence password) {

            }

            @Override
            public void onInputCompleted(@NonNull CharSequence password) {
                String code = password.toString();
                // The wait dialog stays up until mHandlerSafe receives one of the bank payment
                // replies.
                showWaitDialog();
                HgdApi.getRequestInstance().unionPay(mStrTradeNo, code, openId, mHandlerSafe);
            }

            @Override
            public void onForgetPassword() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Dismisses the keypad that the last existence check showed, the confirm keypad when pwdState
     * is true and the setting keypad otherwise. Dismiss errors are printed and ignored.
     */
    private void closePasswordDialog() {
        try {
            if (pwdState) {
                mKeypadConfirmPassword.dismiss();
            } else {
                mKeypadSettingPassword.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用小程序拉起支付宝客户端
    private void aliPayMini(String orderNo, String totalPrice) {
        // First checks that some installed app resolves the alipays scheme. If none does, a toast
        // ends the flow before any parameters are built.
        String miniUri = "alipays://platformapi/startApp";
        Uri uri = Uri.parse(miniUri);
        Intent returnIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (returnIntent.resolveActivity(getContext().getPackageManager()) == null) {
            UIUtil.showToast(getMyActivity(), "您的设备未安装支付宝客户端");
            return;
        }

        // The whole query string is URL-encoded once so it travels as a single query value. For
        // example, orderNo A1 and money 9.9 become
        // source%3DANDROID%26payType%3Dbuy%26orderNo%3DA1%26money%3D9.9. If encoding fails, the
        // raw string is used.
        String param = "source=ANDROID&payType=buy&orderNo=" + orderNo + "&money=" + totalPrice;
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String jumpUrl = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_MINI_APP_ID&page=page/home/index&query=" + param;
        // This screen does not hear back from the mini program. The outcome is checked by order
        // number in onResume.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
    }

    //调用小程序拉起微信客户端
    private void wxPayMini(String orderNo, String totalPrice) {
        // The WeChat API instance is used only to check that the client is installed and to send
        // the launch request.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        boolean isAppInstalled = api.isWXAppInstalled();
        if (!isAppInstalled) {
            UIUtil.showToast(getMyActivity(), "您的设备未安装微信客户端");
            return;
        }

        // Parameters in the scene value are separated by commas rather than ampersands and are not
        // URL-encoded, for example scene=source=ANDROID,payType=buy,orderNo=A1,money=9.9.
        String path = "pages/tripartitePay/tripartitePay?scene=source=ANDROID,payType=buy,orderNo=" + orderNo + ",money=" + totalPrice;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
        req.path = path;//拉起小程序页面的可带参路径
        // The mini-program type comes from AppConstants rather than being fixed here.
        req.miniprogramType = AppConstants.getMiNiType();
        api.sendReq(req);
    }

    private void showPayCompleteDialog() {
        PayCompleteDialog dialog = PayCompleteDialog.getInstance();
        dialog.setCancelable(false);
        // Result 0 sets isPayAgain and result 1 checks the order status by number. Other results
        // do nothing.
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 0) {
                    isPayAgain = true;
                } else if (result == 1) {
                    //按订单号查询支付状态
                    getResultByOrderNo();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * 请求支付方式
     */
    private void requestPayType() {
        //用户支持的支付方式
        String url_get_pay_type = AppConstants.pay_type;

        // Pay types are requested per order, with a fixed type of COrder and a payType of buy.
        HashMap<String, String> params = new HashMap<>();
        // The concatenation sends the text null when no order number was passed, rather than
        // failing.
        params.put("orderNo", mStrOrderNo + "");
        params.put("type", "COrder");
        params.put("payType", "buy");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayType, params, url_get_pay_type, "true");
    }

    private StringCallback mCallbackPayType = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A network error shows the error layout, and tapping it retries through initListener.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String s, int i) {
            parsePayType(s);
        }
    };

    /**
     * Turns the pay-type reply into rows. It appends the friend-pays row, preselects the first
     * usable row, starts the countdown when one is given and fills the adapter. Any parse error,
     * an empty list or a missing price ends in the catch block, which shows the error layout.
     */
    private void parsePayType(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                String items = jsonObject.getString("items");
                List<PayTypeBean> payTypeBeanList = gson.fromJson(items, new TypeToken<List<PayTypeBean>>() {
                }.getType());
                //自定义微信好友代付的payTypeBean
                PayTypeBean payTypeBean = new PayTypeBean();
                payTypeBean.setText("微信好友代付");
                payTypeBean.setPayCountdown(0);
                payTypeBean.setValue("PAYFORANOTHER");
                // The extra row is appended only when the server list is non-empty, so an empty
                // list stays empty.
                if (payTypeBeanList != null) {
                    if (payTypeBeanList.size() > 0) {
                        payTypeBeanList.add(payTypeBean);
                    }
                }

                // Adds one false flag per row to the existing list before the preselection sets
                // one of them.
                for (int i = 0; i < payTypeBeanList.size(); i++) {
                    isClicksPayType.add(i, false);
                }

                // Preselects the first row that passes the same balance and 50000 checks as
                // onItemClick. If the first row is BALANCE and fails its check, the loop moves on
                // to the second. If no row passes, no flag is set and mStrPayType keeps its
                // previous value.
                for (int i = 0; i < payTypeBeanList.size(); i++) {
                    if (payTypeBeanList.get(i).getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                        if (Arith.compareTo(Double.parseDouble(mStrTotalPrice), payTypeBeanList.get(i).getBalance()) == 1) {
                            continue;
                        }
                    }
                    if (payTypeBeanList.get(i).getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                        if (Arith.compareTo(Double.parseDouble(mStrTotalPrice), 50000) == 1) {
                            continue;
                        }
                    }
                    isClicksPayType.set(i, true);
                    mStrPayType = payTypeBeanList.get(i).getValue();
                    break;
                }
                // The countdown is read from the first row only, and null counts as zero. For an
                // empty list, get(0) throws and the catch shows the error layout.
                mIntPayTime = payTypeBeanList.get(0).getPayCountdown() != null ? payTypeBeanList.get(0).getPayCountdown() : 0;
                mOrderPayTypeAdapter.setClickData(isClicksPayType);
                // The adapter gets the total so that it can present the rows against the amount
                // due.
                mOrderPayTypeAdapter.setPayMoney(Double.valueOf(mStrTotalPrice));
                mOrderPayTypeAdapter.updata(payTypeBeanList);
                // The countdown starts only for a non-zero value from the server.
                if (mIntPayTime != 0) {
                    startPayTimer();
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 显示账户对话框
     *
     * @param bankBeans 银行卡列表
     */
    private void showAccountDialog(List<BindBankBean> bankBeans) {
        // A new dialog is built on each call. clickCard stores the card's openId and runs prepare.
        // addNew requests binding parameters, and their reply in mHandlerSafe opens the add-card
        // web page.
        mBankAccountDialog = new BankAccountDialog(getMyActivity(), bankBeans);
        mBankAccountDialog.setCancelable(true);
        mBankAccountDialog.setCanceledOnTouchOutside(true);
        mBankAccountDialog.show();
        mBankAccountDialog.setCallBack(new SelectBankCallback() {
            @Override
            public void clickCard(BindBankBean bankBean) {
                openId = bankBean.getOpenId();
                requestPayPrepare();//请求支付准备接口
            }

            @Override
            public void addNew(String addCard) {
                showWaitDialog();
                HgdApi.getRequestInstance().toGetBindUnionCardParam(mHandlerSafe);
            }
        });
    }

    /**
     * Returns true, meaning stop, when no method has been chosen yet.
     */
    private boolean prepareForPay() {
        boolean result = false;
        if (TextUtils.isEmpty(mStrPayType)) {
            UIUtil.showToast("请选择支付方式");
            result = true;
        }
        return result;
    }

    /**
     * Sends one prepare request. Bank card adds openId, which is sent as the text null when unset.
     * Balance adds the upper-cased MD5 digest of the password and goes to the balance endpoint.
     * Every other method adds appId new and goes to the generic prepare endpoint. The reply
     * arrives in mCallbackPayPrepare.
     */
    private void requestPayPrepare() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo + "");
        params.put("type", mStrPayType);//支付类型
        params.put("payType", "buy");

        if (mStrPayType.equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
            params.put("openId", openId + "");
        }

        if (mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
            // mStrPayPassword must already be set by a keypad, or getBytes throws on null.
            params.put("password", MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());//余额
        }
        final String url;
        if (mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
            url = AppConstants.balance_pay;//余额支付
            HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, params, url, "true");
        } else {
            params.put("appId", "new");
            url = AppConstants.pay_prepare;//请求后台支付准备接口
            //第三方支付
            HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, params, url, "true");
        }
    }

    /**
     * Any transport error reports failure. For balance pay it also closes the password keypad, so
     * the user does not stay on a keypad with no pending request.
     */
    private StringCallback mCallbackPayPrepare = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            //支付失败
            UIUtil.showToast("支付失败");
            if (SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                closePasswordDialog();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parsePayPrepare(s);
        }
    };

    /**
     * On success the data object is handed to handlePayPrepare. Otherwise the server message is
     * toasted, or a generic failure if it is missing, and a balance keypad is closed.
     */
    private void parsePayPrepare(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                PayPrepareBean payPrepareBean = gson.fromJson(data, PayPrepareBean.class);
                handlePayPrepare(payPrepareBean);
            } else {
                String hint = "";
                if (jsonObject.has("message")) {
                    hint = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(hint)) {
                    UIUtil.showToast(hint);
                } else {
                    UIUtil.showToast("支付失败");
                }
                if (SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                    closePasswordDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("支付失败");
            if (SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                closePasswordDialog();
            }
        }

    }

    private void handlePayPrepare(PayPrepareBean payPrepareBean) {
        // Stores the trade number, or an empty string when the trade or its number is missing.
        // Later result queries depend on this value.
        mStrTradeNo = (payPrepareBean.getTrade() == null || TextUtils.isEmpty(payPrepareBean.getTrade().getNo())) ? "" : payPrepareBean.getTrade().getNo();
        if (SelectPayType.ALIPAY.toString().equals(mStrPayType)) {
            MyAlipayOperate alipayOperate = new MyAlipayOperate(getActivity());
            // Alipay success and wait both lead to a trade-number query. Cancel goes straight to
            // code 3.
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
        } else if (SelectPayType.WECHAT.toString().equals(mStrPayType)) {
            startDirectWxPay(payPrepareBean);
        } else if (SelectPayType.BANKCARD.toString().equals(mStrPayType)) {
            // A status of 01 means the server has sent the SMS step. The card dialog closes and
            // the captcha keypad opens. Any other status is reported through the message.
            if (!TextUtils.isEmpty(payPrepareBean.getStatus()) && payPrepareBean.getStatus().equalsIgnoreCase("01")) {
                if (mBankAccountDialog != null) {
                    mBankAccountDialog.dismiss();
                }
                //弹出获取验证码键盘
                mCaptchaKeypad.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputCaptcha");
            } else {
                String message = payPrepareBean.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // Message 10001 opens the limit dialog, 10002 shows the interval warning, and
                    // any other non-empty message is shown as it is.
                    if (message.equalsIgnoreCase("10001")) {
                        showBankPayLimitDialog();
                    } else if (message.equalsIgnoreCase("10002")) {
                        UIUtil.showToast("两次间隔必须大于一分钟");
                    } else {
                        UIUtil.showToast(message);
                    }
                } else {
                    UIUtil.showToast("短信验证码获取失败，请重新操作");
                }
            }
        } else if (SelectPayType.BALANCE.toString().equals(mStrPayType)) {
            // A non-empty payInfo means the password was rejected. The value frozen closes the
            // keypad and offers a reset. Any other value marks the keypad wrong and leaves it open
            // for another try.
            if (!TextUtils.isEmpty(payPrepareBean.getPayInfo())) {
                if (payPrepareBean.getPayInfo().equalsIgnoreCase("frozen")) {
                    closePasswordDialog();
                    showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                } else {
                    mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                }
            } else {
                // A status of 00 or 01 is treated as accepted. The keypad closes and the result is
                // queried by trade number.
                if (!TextUtils.isEmpty(payPrepareBean.getStatus()) && (payPrepareBean.getStatus().equalsIgnoreCase("00") || payPrepareBean.getStatus().equalsIgnoreCase("01"))) {
                    closePasswordDialog();
                    requestPayResult();
                } else {
                    String message = payPrepareBean.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    } else {
                        UIUtil.showToast("余额支付失败，请重新操作");
                    }
                }
            }
        } else {
            // Methods with no handling branch only show a not-yet-available toast.
            UIUtil.showToast("敬请期待");
        }
    }

    /**
     * SDK success is still checked with the server by trade number before the result page opens.
     */
    private void onOrderSubmitSuccess() {
        LoggerUtil.log("onOrderSubmitSuccess");
        requestPayResult();
    }

    /**
     * Cancel hides any wait dialog and leaves with code 3 without querying.
     */
    private void onUserOrderCanceled() {
        LoggerUtil.log("onUserOrderCanceled");
        hideWaitDialog();
        jumpToPayResult(3);
    }

    /**
     * An unknown outcome is resolved by the same trade-number query as success.
     */
    private void onOrderResultUnKnown() {
        LoggerUtil.log("onOrderResultUnKnown");
        requestPayResult();
    }

    private void startDirectWxPay(PayPrepareBean payPrepareBean) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), null);
        api.registerApp(payPrepareBean.getSdkParams().getAppId());
        // Every PayReq field is copied from the server's SDK parameters. The client reports back
        // through broadcasts that mReceiver handles.
        PayReq request = new PayReq();
        request.appId = payPrepareBean.getSdkParams().getAppId();
        request.partnerId = payPrepareBean.getSdkParams().getPartnerId();
        request.prepayId = payPrepareBean.getSdkParams().getPrepayId();
        request.nonceStr = payPrepareBean.getSdkParams().getNonceStr();
        request.timeStamp = payPrepareBean.getSdkParams().getTimeStamp();
        request.packageValue = payPrepareBean.getSdkParams().getPackageName();
        request.sign = payPrepareBean.getSdkParams().getSign();
        api.sendReq(request);
    }

    /**
     * Asks whether a personal pay password exists. The reply decides whether the setting keypad or
     * the confirm keypad opens.
     */
    private void queryJudgePassword() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackExistPayPassword, params, AppConstants.url_is_set_pwd, "false");
    }

    private StringCallback mStringCallbackExistPayPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parseExistPayPassword(s);
        }
    };

    /**
     * Sends the upper-cased MD5 digest of the new password with type 2. The reply arrives in
     * mStringCallbackSetPassword.
     */
    private void setPayPassword() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("password", MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
        params.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackSetPassword, params, AppConstants.set_shop_password, "normal");
    }

    private StringCallback mStringCallbackSetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
            // The keypad may not be attached, so dismiss errors are ignored after a transport
            // error.
            try {
                mKeypadSettingPassword.dismiss();
            } catch (Exception e1) {
            }
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parseSetPayPassword(s);
        }
    };

    /**
     * 解析是否已设置过支付密码
     *
     * @param response 返回JSON数据
     */
    private void parseExistPayPassword(String response) {
        // Stores the answer in pwdState before showing a keypad, so closePasswordDialog later
        // dismisses the right one.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                boolean isExist = jsonObject.getBoolean("data");
                pwdState = isExist;
                if (isExist) {
                    mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                } else {
                    mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                }
            } else {
                String hint = "";
                if (jsonObject.has("message")) {
                    hint = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(hint)) {
                    UIUtil.showToast(hint);
                } else {
                    UIUtil.showToast("设置支付密码失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
        }
    }

    /**
     * On success the setting keypad is marked correct, which dismisses it through
     * onPasswordCorrectly, and prepare is sent with the password stored in onSettingSuccess. On
     * failure the keypad is dismissed.
     */
    private void parseSetPayPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("设置支付密码成功");
                mKeypadSettingPassword.setPasswordState(true);
                requestPayPrepare(); //请求支付准备接口
            } else {
                String hint = "";
                if (jsonObject.has("message")) {
                    hint = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(hint)) {
                    UIUtil.showToast(hint);
                } else {
                    UIUtil.showToast("设置支付密码失败");
                }
                try {
                    mKeypadSettingPassword.dismiss();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
            try {
                mKeypadSettingPassword.dismiss();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Shown after the password is frozen. Result 1 opens the change-password page with the
     * member's mobile number, and other results only close the dialog.
     */
    private void showPasswordResetDialog(String hint) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), hint);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    //弹出密码找回
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", bundle, false);
                }
            }
        });
    }

    /**
     * Queries the payment state by trade number. With no trade number it leaves at once with code
     * 3. Otherwise it keeps the wait dialog up until parsePayResult decides.
     */
    private void requestPayResult() {
        if (TextUtils.isEmpty(mStrTradeNo)) {
            hideWaitDialog();
            jumpToPayResult(3);
            return;
        }
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, params, AppConstants.query_pay_result, "true");
    }

    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            jumpToPayResult(4);
        }

        @Override
        public void onResponse(String s, int i) {
            parsePayResult(s);
        }
    };

    /**
     * Maps the state to a result code: success gives 1, failure gives 2, any other named state
     * gives 3, and paying starts polling with the wait dialog still up. A null bean, an
     * unsuccessful reply or a parse error gives 4.
     */
    private void parsePayResult(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                PayResultBean payResultBean = gson.fromJson(data, PayResultBean.class);
                if (payResultBean != null) {
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        pollingProcess();
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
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
                // getString throws when message is absent, and the catch then also leaves with
                // code 4.
                String hint = jsonObject.getString("message");
                if (!TextUtils.isEmpty(hint)) {
                    UIUtil.showToast(hint);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always leaves with code 3 and is reported as consumed. Other keys are not
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpToPayResult(3);
            return true;
        }
        return false;
    }

    /**
     * 拿到结果进行轮询 的处理流程。
     */
    private void pollingProcess() {
        // The poller is built with 20000 and 5 * 1000 as its two durations. Each tick runs
        // pollingOrder, and stop() ends with code 4. Later paying states restart the existing
        // instance.
        if (myPollingTimer == null) {
            myPollingTimer = new MyPollingTimer(getMyActivity(), 20000, 5 * 1000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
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
            myPollingTimer.start();
        }
    }

    /**
     * 轮询查询订单状态
     */
    private void pollingOrder() {
        // Skips a tick while the previous poll request has not answered yet.
        if (mIsPollingQueryOrder) {
            //上一轮询还未结束 跳过此次
            return;
        }
        mIsPollingQueryOrder = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResultPoll, params, AppConstants.query_pay_result, "true");
    }

    private StringCallback mCallbackPayResultPoll = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Clearing the flag on error lets the next tick try again.
            mIsPollingQueryOrder = false;
        }

        @Override
        public void onResponse(String s, int i) {
            parsePayResultPoll(s);
        }
    };

    private void parsePayResultPoll(final String response) {
        // The flag is cleared first so that every outcome, including an exception, frees the next
        // tick.
        mIsPollingQueryOrder = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                PayResultBean payResultBean = gson.fromJson(data, PayResultBean.class);
                if (payResultBean != null) {
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();
                        // closeTimer stops both the poller and the countdown, so neither can fire
                        // after the result page opens.
                        closeTimer();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        //继续轮询
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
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
                    jumpToPayResult(4);
                }
            } else {
                String hint = jsonObject.getString("message");
                if (!TextUtils.isEmpty(hint)) {
                    UIUtil.showToast(hint);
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
     * Queries by order number after returning from a mini program. Only a success state leaves,
     * with code 1. Every other state, error or parse failure only hides the wait dialog and stays
     * on the page.
     */
    private void getResultByOrderNo() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        String data = jsonObject.getString("data");
                        PayResultBean payResultBean = gson.fromJson(data, PayResultBean.class);
                        if (payResultBean != null) {
                            if ("success".equalsIgnoreCase(payResultBean.getState())) {
                                hideWaitDialog();
                                jumpToPayResult(1);
                            }
                            hideWaitDialog();
                        } else {
                            hideWaitDialog();
                        }
                    } else {
                        String hint = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(hint)) {
                            UIUtil.showToast(hint);
                        }
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, params, AppConstants.query_pay_result_by_no, "normal");
    }

    private void jumpToPayResult(int resultCode) {
        jumpToCommonPayResult(resultCode);
    }

    /**
     * The result page receives the code together with backTag, isFrom and shopId from the
     * arguments.
     */
    private void jumpToCommonPayResult(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESULT_CODE", resultCode);
        bundle.putInt("backTag", mIntBackTag);
        bundle.putString("isFrom", isFrom);
        bundle.putString("shopId", shopId);
        openPage("pay_result", bundle, false);
    }

    /**
     * Cancels whichever timers were created. Either of them may still be null.
     */
    private void closeTimer() {
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        if (payTimer != null) {
            payTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the poll count, stops the poller, drops the keypads, clears pending handler
        // messages, closes open dialogs and stops the countdown.
        mIntPollingCheckCount = 0;
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        if (mKeypadSettingPassword != null) {
            mKeypadSettingPassword = null;
        }
        if (mKeypadConfirmPassword != null) {
            mKeypadConfirmPassword = null;
        }
        if (mCaptchaKeypad != null) {
            mCaptchaKeypad = null;
        }

        if (mHandlerSafe != null) {
            // Removing queued messages keeps late replies from touching dialogs and keypads after
            // they are released.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }

        if (mBankAccountDialog != null && mBankAccountDialog.isShowing()) {
            mBankAccountDialog.dismiss();
        }
        if (null != bankPayLimitDialog && bankPayLimitDialog.isShowing()) {
            bankPayLimitDialog.dismiss();
        }

        if (payTimer != null) {
            payTimer.cancel();
        }

        // Pairs with the registration in initData, so each fragment instance registers once and
        // unregisters once.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // A bundle that contains refresh discards the old card dialog and reloads the cards. The
        // reply then opens a new dialog through BIND_CARD_INFO_SUCCESSFUL.
        if (bundle != null && bundle.containsKey("refresh")) {
            if (mBankAccountDialog != null) {
                mBankAccountDialog.dismiss();
                mBankAccountDialog = null;
            }
            //重新获取银行卡列表
            requestBankList();
        }
    }

    /**
     * The card list reply arrives in mHandlerSafe, which hides the wait dialog in both cases.
     */
    private void requestBankList() {
        showWaitDialog();
        HgdApi.getRequestInstance().bindCardInfo(mHandlerSafe);
    }

    /**
     * 银联支付限制提示（message为10001）
     */
    private void showBankPayLimitDialog() {
        // Any earlier limit dialog is dismissed first, so only one is ever shown.
        if (null != bankPayLimitDialog) {
            bankPayLimitDialog.dismiss();
            bankPayLimitDialog = null;
        }

        // Returns without showing anything when the activity is gone or finishing.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }

        bankPayLimitDialog = new CommonFixedDialog(getActivity(), AppContext.getInstance().getString(R.string.bank_pay_limit), "返回");
        bankPayLimitDialog.setCancelable(false);
        bankPayLimitDialog.setCanceledOnTouchOutside(false);
        bankPayLimitDialog.show();
        // The dialog cannot be cancelled, so its result 1 is the only way out, with code 3.
        bankPayLimitDialog.setCallBack(result -> {
            if (result == 1) {
                hideWaitDialog();
                jumpToPayResult(3);
            }
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An unlisted action leaves payResult at -1, which the second switch ignores.
            int payResult = -1;
            switch (action) {
                case "com.valratia.action.PAY_SUCESS":
                    payResult = 0;
                    break;
                case "com.valratia.action.PAY_FAIL":
                    payResult = 1;
                    break;
                case "com.valratia.action.PAY_CANCEL":
                    payResult = 2;
                    break;
                case "com.valratia.action.PAY_UNKNOWN":
                    payResult = 3;
                    break;
            }
            switch (payResult) {
                case 0:
                    // Success and both fail and unknown go to a trade-number query, so the server
                    // decides the final code. Only cancel leaves directly with code 3.
                    onOrderSubmitSuccess();
                    break;
                case 1:
                    onOrderResultUnKnown();
                    break;
                case 2:
                    onUserOrderCanceled();
                    break;
                case 3:
                    onOrderResultUnKnown();
                    break;
                default:

            }
        }
    };

    /**
     * Makes the countdown row visible and starts or restarts the countdown. For example, a
     * countdown of 900 gives 900 * 1000 = 900000 and a step of 1000. Each tick shows the remaining
     * time through timeToFen, and stop() opens the timeout dialog.
     */
    private void startPayTimer() {
        mLlPayTime.setVisibility(View.VISIBLE);
        if (payTimer == null) {
            payTimer = new MyPollingTimer(getMyActivity(), mIntPayTime * 1000, 1000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvPayTimer.setText(MyTimeZoneUtil.timeToFen(millisUntilFinished));
                }

                @Override
                public void stop() {
                    showPayTimerDialog();
                }
            });
            payTimer.start();
        } else {
            payTimer.start();
        }
    }

    private void showPayTimerDialog() {
        // Any earlier timeout dialog is dismissed so two are never stacked.
        if (payTimerDialog != null) {
            payTimerDialog.dismiss();
            payTimerDialog = null;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        payTimerDialog = new CommonFixedDialog(getActivity(), AppContext.getInstance().getString(R.string.order_pay_timeout), "确定");
        payTimerDialog.setCancelable(false);
        payTimerDialog.setCanceledOnTouchOutside(false);
        payTimerDialog.show();
        // Confirming stops both timers and leaves with code 3.
        payTimerDialog.setCallBack(result -> {
            if (result == 1) {
                hideWaitDialog();
                closeTimer();
                jumpToPayResult(3);
            }
        });
    }
}
