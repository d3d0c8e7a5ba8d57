/*
 * Loads one order's details from the server and shows them, with the actions that fit the order's
 * status. onActivityCreated reads orderStatus, orderId and orderNo from the arguments, binds the
 * views, attaches the two adapters and calls requestData. The JSON reply is parsed into
 * mOrderDetailBean, then handleDetail fills the text fields and setOrderState shows or hides the
 * status rows and the bottom action bars. Clicks go through onClick, which either opens another
 * page or starts a request (cancel, delete, confirm receipt, refundable goods, shop contact). Each
 * request has its own StringCallback whose parser shows a toast and then reloads, pops back or
 * opens a follow-up page. mOrderDetailBean, mStrOrderStatus and returnType are shared by these
 * paths, so most actions depend on a detail load having succeeded first.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.PayOrderPromotionGiftAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新的订单详情
 */
public class OrderDetailNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OrderDetailCommon";

    /**
     * Overlay switched between loading, network error and hidden states. It covers the page until
     * a detail load succeeds, and tapping it retries requestData.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * Pull-to-refresh wrapper. Both branches of the detail callback stop its spinner, so a refresh
     * ends whether the request fails or succeeds.
     */
    private SwipeRefreshLayout mSrlMain;
    /**
     * Vertical list of the order's goods. It is fed by mOrderCenterGoodsAdapter, which is refilled
     * on every successful load.
     */
    private RecyclerView mRvMain;
    /**
     * Five-column grid of promotion gift items. It lives inside mLlPromoGift, which is hidden when
     * the order has no gifts.
     */
    private RecyclerView mRvPromoGiftGoodsInfo;

    private LinearLayout mLlPromoGift;

    private ImageView mIvBack;

    /**
     * Location icon. It is shown or hidden together with the address row: visible for delivery
     * types 1 and 3, gone for type 2.
     */
    private ImageView mIvLoc;

    // 店铺名
    private TextView mTvShopName;
    // 联系商家
    private TextView mTvContactShop;
    /**
     * The receiver name, mobile and address are refilled on each load, and the address is replaced
     * by an empty string when missing.
     */
    private TextView mTvReceiverName;
    private TextView mTvReceiverMobile;
    private TextView mTvReceiveAddress;

    // 查看物流
    private LinearLayout mLlSeeLogistics;

    // 配货方式
    private TextView mTvDeliverType;

    // 买家留言
    private LinearLayout mLlBuyerMessage;
    private TextView mTvBuyerMessage;

    // 取消原因
    private LinearLayout mLlCancelReason;
    private TextView mTvCancelReason;

    // 商品总价
    private TextView mTvTotalGoodsPrice;

    // 付款方式
    private LinearLayout mLlPayType;
    private TextView mTvPayType;

    // 运费
    private LinearLayout mLlFreight;
    private TextView mTvFreight;

    // 店铺优惠
    private LinearLayout mLlShopPromotion;
    /**
     * The hint and price of the shop promotion row. The row is shown only when promoPrice is
     * non-null and greater than zero.
     */
    private TextView mTvPromoHint;
    private TextView mTvPromoPrice;

    // 优惠券
    private TextView mTvCouponMoney;

    // 红包
    private TextView mTvRedPacketMoney;

    // 实付款
    private TextView mTvPayMoneyTitle;
    /**
     * Shows the payMoney amount. Its title next to it switches between the unpaid and paid wording
     * depending on whether payPath is null.
     */
    private TextView mTvPayMoney;

    // 订单状态
    private TextView mTvOrderState;
    // 订单编号
    private TextView mTvOrderNum;
    // 创建时间
    private TextView mTvOrderTime;

    /* 待付款 */
    private LinearLayout mLlBottomUnPay;

    /**
     * Cancel and pay buttons. Both live in the unpay bottom bar, so they can be tapped only while
     * that bar is visible.
     */
    private TextView mTvCancelOrder;
    private TextView mTvPay;

    /* 待发货状态 */
    private LinearLayout mLlBottomUnDeliver;

    /**
     * Batch refund button in the undeliver bar. That bar is shown only for orders with at least
     * two goods and no promoId.
     */
    private TextView mTvBatchRefund;

    /* 待收货状态 */
    private LinearLayout mLlBottomUnReceive;

    /**
     * Batch exchange button in the unreceipt bar. It follows the same rule: at least two goods and
     * no promoId.
     */
    private TextView mTvBatchExchange;

    /* 确认收货 */
    private TextView mTvConfirmReceive;

    /* 交易关闭 */
    private LinearLayout mLlBottomClosure;

    /**
     * Delete button. It lives in the closure bar, which is visible only for orders in the
     * "closure" status.
     */
    private TextView mTvDelOrder;

    /* 待评价 */
    private LinearLayout mLlBottomUnEvaluate;

    /**
     * Evaluate button and logistics button of the unevaluate bar. The logistics one follows the
     * same deliverType and expressState rule as the main logistics row.
     */
    private TextView mTvGoToEvaluate;
    private TextView mTvViewLogisticsEval;

    /********** 数据 **********/

    private OrderCenterGoodsAdapter mOrderCenterGoodsAdapter;
    /**
     * Adapter for the gift grid. It is created with a null list and filled through updata only
     * when the detail carries gifts.
     */
    private PayOrderPromotionGiftAdapter mPayOrderPromotionGiftAdapter;

    // 列表数据
    private OrderCenterGoodsBean mOrderCenterGoodsBean;
    // 详细数据
    private OrderDetailBean mOrderDetailBean;

    // 订单状态
    private String mStrOrderStatus;
    //订单ID
    private String mStrOrderId;
    //订单号
    private String mStrOrderNo;

    /**
     * 165：提示信息；166：跳转到换货或退款申请页面
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.BATCH_REFUND_MONEY_FAIL:
                    hideWaitDialog();
                    String prompt = (String) msg.obj;
                    if (false == TextUtils.isEmpty(prompt)) {
                        UIUtil.showToast(prompt);
                    }
                    break;

                case HgdApi.BATCH_REFUND_MONEY_SUCCESSFUL:
                    hideWaitDialog();
                    RefundsMoneyBean refundsMoneyBean = (RefundsMoneyBean) msg.obj;
                    Bundle applyBundle = new Bundle();
                    applyBundle.putString("orderId", mStrOrderId);
                    applyBundle.putString("shopSkuId", null != mOrderCenterGoodsBean.getShopSkuId()
                            ? "" + mOrderCenterGoodsBean.getShopSkuId() : "");
                    applyBundle.putSerializable("orderDetailBean", mOrderDetailBean);
                    if ("unreceipt".equals(mStrOrderStatus)) {
                        // 换货申请
                        openPage("order_apply_exchange", applyBundle, true);
                    } else if ("undeliver".equals(mStrOrderStatus)) {
                        // 退款申请
                        openPage("order_apply_refund", applyBundle, true);
                    }
                    break;
            }
        }
    };

    /**
     * Inflates the detail layout without a parent view; the fragment framework attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and set again in onHiddenChanged, so it is restored each time
        // this fragment becomes visible.
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets a white status bar colour, then calls the StatusBarCompat dark-background variant
        // for the same activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of these calls matters. The arguments must be read before requestData uses the
        // id and number, and the views must be bound before the adapters and listeners are
        // attached to them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 数据通之间传递
     */
    private void initBundleData() {
        // A key that is absent leaves its field null. requestData then leaves that parameter out,
        // so either the order id or the order number alone is enough to load.
        Bundle args = getArguments();
        if (null != args) {
            if (true == args.containsKey("orderStatus")) {
                mStrOrderStatus = args.getString("orderStatus");
            }

            if (true == args.containsKey("orderId")) {
                mStrOrderId = args.getString("orderId");
            }

            if (true == args.containsKey("orderNo")) {
                mStrOrderNo = args.getString("orderNo");
            }
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Every id looked up here must exist in fragment_order_detail. A missing one gives null,
        // which fails later when a listener, adapter or text is set on it.
        mIvBack = view.findViewById(R.id.iv_back);
        mSrlMain = view.findViewById(R.id.srl_main);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Nested scrolling is turned off for this list, so it does not take part in nested
        // scrolling with its parents.
        mRvMain.setNestedScrollingEnabled(false);
        // Between goods rows it draws a white divider 2dp high, converted to pixels for the
        // current screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 2), Color.parseColor("#ffffff")));

        mLlPromoGift = view.findViewById(R.id.ll_promotion_gift);
        mRvPromoGiftGoodsInfo = view.findViewById(R.id.rv_shop_gift);
        // The span count of 5 here must match the first argument of the spacing decoration on the
        // next line, or the item gaps would be computed for the wrong column count.
        mRvPromoGiftGoodsInfo.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        mRvPromoGiftGoodsInfo.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
        mRvPromoGiftGoodsInfo.setNestedScrollingEnabled(false);

        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mTvContactShop = view.findViewById(R.id.tv_contact_shop);

        mIvLoc = view.findViewById(R.id.iv_loc);

        mTvReceiverName = view.findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = view.findViewById(R.id.tv_receiver_mobile);
        mTvReceiveAddress = view.findViewById(R.id.tv_receive_address);
        mLlSeeLogistics = view.findViewById(R.id.ll_see_logistics);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mTvDeliverType = view.findViewById(R.id.tv_deliver_type);

        mLlBuyerMessage = view.findViewById(R.id.ll_buyer_message);
        mTvBuyerMessage = view.findViewById(R.id.tv_buyer_message);

        mLlCancelReason = view.findViewById(R.id.ll_cancel_reason);
        mTvCancelReason = view.findViewById(R.id.tv_cancel_reason);
        mTvTotalGoodsPrice = view.findViewById(R.id.tv_total_goods_money);
        mLlPayType = view.findViewById(R.id.ll_pay_type);
        mTvPayType = view.findViewById(R.id.tv_pay_type);
        mLlFreight = view.findViewById(R.id.ll_freight);
        mTvFreight = view.findViewById(R.id.tv_freight);

        mLlShopPromotion = view.findViewById(R.id.ll_shop_promotion);
        mTvPromoHint = view.findViewById(R.id.tv_promotion_hint);
        mTvPromoPrice = view.findViewById(R.id.tv_promotion_price);

        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mTvRedPacketMoney = view.findViewById(R.id.tv_red_packet_money);

        mTvPayMoneyTitle = view.findViewById(R.id.tv_pay_money_title);
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);

        mTvOrderState = view.findViewById(R.id.tv_state);
        mTvOrderNum = view.findViewById(R.id.tv_order_num);
        mTvOrderTime = view.findViewById(R.id.tv_order_time);

        /* 待付款 */
        mLlBottomUnPay = view.findViewById(R.id.ll_bottom_unpay);
        mTvCancelOrder = view.findViewById(R.id.tv_cancel_order);
        mTvPay = view.findViewById(R.id.tv_pay);
        /* 待发货 */
        mLlBottomUnDeliver = view.findViewById(R.id.ll_bottom_undeliver);
        mTvBatchRefund = view.findViewById(R.id.tv_batch_refund);
        /* 待收货 */
        mLlBottomUnReceive = view.findViewById(R.id.ll_bottom_unreceipt);
        mTvBatchExchange = view.findViewById(R.id.tv_batch_exchange);
        mTvConfirmReceive = view.findViewById(R.id.tv_confirm_receive);
        /* 交易关闭 */
        mLlBottomClosure = view.findViewById(R.id.ll_bottom_closure);
        mTvDelOrder = view.findViewById(R.id.tv_del_order);
        /* 待评价 */
        mLlBottomUnEvaluate = view.findViewById(R.id.ll_bottom_unevaluate);
        mTvGoToEvaluate = view.findViewById(R.id.tv_go_to_evaluate);
        mTvViewLogisticsEval = view.findViewById(R.id.tv_view_logistics_eval);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both adapters start with a null list. handleDetail later supplies the real data through
        // updata.
        mOrderCenterGoodsAdapter = new OrderCenterGoodsAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderCenterGoodsAdapter);

        mPayOrderPromotionGiftAdapter = new PayOrderPromotionGiftAdapter(getMyActivity(), null);
        mRvPromoGiftGoodsInfo.setAdapter(mPayOrderPromotionGiftAdapter);

        // This is the first detail request; later ones come from the retry tap, pull-to-refresh, a
        // successful cancel or receipt confirmation, and the fragment being shown again.
        requestData();
    }

    /**
     * 初始化所有控件监听
     */
    private void initListener() {
        // Every button below goes to this fragment's onClick, which tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mTvBatchRefund.setOnClickListener(this);
        mLlSeeLogistics.setOnClickListener(this);
        mTvBatchExchange.setOnClickListener(this);
        mTvConfirmReceive.setOnClickListener(this);
        mTvDelOrder.setOnClickListener(this);
        mTvGoToEvaluate.setOnClickListener(this);
        mTvViewLogisticsEval.setOnClickListener(this);

        // 数据为空点击重试
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the overlay to loading before retrying, so the error view does not stay
                // on screen while the new request runs.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

        // 下拉刷新
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also shows the wait dialog. The detail callbacks hide both the
                // dialog and the refresh spinner.
                showWaitDialog();
                requestData();
            }
        });
    }

    /**
     * 请求详情
     */
    private void requestData() {
        // Builds the request from whichever identifiers are present. If both the id and the number
        // are empty, the map is sent with no parameters at all.
        HashMap<String, String> param = new HashMap<>();
        if (false == TextUtils.isEmpty(mStrOrderId)) {
            param.put("orderId", "" + mStrOrderId);
        }
        if (false == TextUtils.isEmpty(mStrOrderNo)) {
            param.put("orderNo", "" + mStrOrderNo);
        }

        boolean isRequest = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDetail,
                param, AppConstants.order_detail_new, "true");
        // When requestDataNew returns true the wait dialog is hidden at once; either way the
        // callbacks below hide it again when the reply arrives.
        if (isRequest) {
            hideWaitDialog();
        }
    }

    /**
     * 请求网络回调订单详情
     */
    private StringCallback mStringCallbackOrderDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the page falls back to the error overlay. Tapping the overlay
            // retries the load.
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            // The dialog and spinner are stopped before parsing, so neither keeps spinning if the
            // reply turns out to be a failure or is malformed.
            mSrlMain.setRefreshing(false);
            parserOrderDetail(s);
        }
    };

    /**
     * 解析订单数据
     *
     * @param orderDetailJson
     */
    private void parserOrderDetail(String orderDetailJson) {
        try {
            // Expects an object with a boolean "success", a "data" object and an optional
            // "message". A missing "success" throws, which the catch below turns into the error
            // overlay.
            JSONObject jsonObject = new JSONObject(orderDetailJson);
            boolean isSuccess = jsonObject.getBoolean("success");

            Gson gson = new Gson();
            if (isSuccess) {
                // If Gson yields null for "data", handleDetail shows a toast and pops back.
                // handleDetail runs inside this try, so any exception it throws while binding also
                // ends in the error overlay.
                mOrderDetailBean = gson.fromJson(jsonObject.getString("data"), OrderDetailBean.class);
                handleDetail();
            } else {
                // Example: {"success":false,"message":"m"} shows the toast "m" and the error
                // overlay. Without a message the overlay alone is shown.
                String prompt = "";
                if (true == jsonObject.has("message")) {
                    prompt = jsonObject.getString("message");
                }

                if (false == TextUtils.isEmpty(prompt)) {
                    UIUtil.showToast(getActivity(), prompt);
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 数据处理显示
     */
    private void handleDetail() {
        // A null detail cannot be shown, so the page leaves the back stack instead of staying
        // empty.
        if (null == mOrderDetailBean) {
            UIUtil.showToast("获取订单详情失败");
            popBack(null);
            return;
        }

        // The overlay is hidden only here, once a non-null detail is in hand.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mTvOrderNum.setText("" + mOrderDetailBean.getOrderNo());
        mTvOrderTime.setText("" + mOrderDetailBean.getPlaceTime());

        mTvReceiverName.setText("" + mOrderDetailBean.getReceiverName());
        mTvReceiverMobile.setText("" + mOrderDetailBean.getReceiverMobile());
        // A null or empty address is shown as an empty string.
        mTvReceiveAddress.setText((TextUtils.isEmpty(mOrderDetailBean.getReceiveAddress())) ? ""
                : mOrderDetailBean.getReceiveAddress());

        // Types 1 and 3 show the location, address and freight rows, and type 2 hides them. A
        // value outside 1 to 3 changes none of these views, so they keep their earlier state.
        if (mOrderDetailBean.getDeliverType() == 1) {
            // 快递
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.express_home));
            mIvLoc.setVisibility(View.VISIBLE);
            mTvReceiveAddress.setVisibility(View.VISIBLE);
            mLlFreight.setVisibility(View.VISIBLE);
        } else if (mOrderDetailBean.getDeliverType() == 2) {
            // 到店领取
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.go_shop_get_goods));
            mIvLoc.setVisibility(View.GONE);
            mTvReceiveAddress.setVisibility(View.GONE);
            mLlFreight.setVisibility(View.GONE);
        } else if (mOrderDetailBean.getDeliverType() == 3) {
            // 物流到付
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.logistics_to_pay));
            mIvLoc.setVisibility(View.VISIBLE);
            mTvReceiveAddress.setVisibility(View.VISIBLE);
            mLlFreight.setVisibility(View.VISIBLE);
        }

        // A null or empty buyer message hides the whole row instead of showing an empty label.
        if (TextUtils.isEmpty(mOrderDetailBean.getBuyerMessage())) {
            mLlBuyerMessage.setVisibility(View.GONE);
        } else {
            mLlBuyerMessage.setVisibility(View.VISIBLE);
            mTvBuyerMessage.setText(mOrderDetailBean.getBuyerMessage());
        }

        mTvShopName.setText("" + mOrderDetailBean.getShopName());

        // The total goods price is formatted by Arith.doubleToString, as are the coupon, red
        // packet and pay amounts below.
        mTvTotalGoodsPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getTotalGoodsMoney()));

        // payPath is compared with the codes 1 to 5. Codes other than 1 to 5 also leave mTvPayType
        // unchanged. A null payPath clears the text, and setOrderState also reads it as "not
        // paid".
        if (null != mOrderDetailBean.getPayPath()) {
            if (mOrderDetailBean.getPayPath().equals(1)) {
                // 支付宝
                mTvPayType.setText("支付宝");
            } else if (mOrderDetailBean.getPayPath().equals(2)) {
                // 微信
                mTvPayType.setText("微信");
            } else if (mOrderDetailBean.getPayPath().equals(3)) {
                // 支付方式3不设置文字

            } else if (mOrderDetailBean.getPayPath().equals(4)) {
                // 余额
                mTvPayType.setText("余额");
            } else if (mOrderDetailBean.getPayPath().equals(5)) {
                // 银行卡
                mTvPayType.setText("银行卡");
            }
        } else {
            mTvPayType.setText("");
        }

        // When mail is true, the freight row shows the free-postage text. Otherwise it shows "¥"
        // followed by expressMoney as it is.
        if (true == mOrderDetailBean.isMail()) {
            // 满包邮，包邮显示店铺促销
            mTvFreight.setText("店铺促销免邮");
        } else {
            // 不包邮，显示真实运费
            mTvFreight.setText("¥" + mOrderDetailBean.getExpressMoney());
        }


        // A null or zero coupon shows "¥0". Any other value is formatted, so 5.5 is shown as "¥"
        // plus Arith.doubleToString(5.5).
        if (null == mOrderDetailBean.getCouponMoney()
                || 0 == mOrderDetailBean.getCouponMoney()) {
            // 优惠券为0.00，显示
            mTvCouponMoney.setText("¥0");
        } else {
            mTvCouponMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getCouponMoney()));
        }

        // The red packet amount follows the same rule as the coupon: a null or zero value is shown
        // as "¥0".
        if (null == mOrderDetailBean.getRedPacketMoney()
                || 0 == mOrderDetailBean.getRedPacketMoney()) {
            // 红包为空或者0.00，显示
            mTvRedPacketMoney.setText("¥0");
        } else {
            mTvRedPacketMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getRedPacketMoney()));
        }

        mTvPayMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));

        // The status from the server replaces the one passed in the arguments. setOrderState and
        // the order handler both read this field.
        mStrOrderStatus = mOrderDetailBean.getStatus();

        mOrderCenterGoodsAdapter.updata(mOrderDetailBean.getGoodsInfo());

        // The gift row is shown only for a non-null, non-empty list. The adapter is updated only
        // in that case, so an empty reply does not update it.
        if (null != mOrderDetailBean.getPromoGiftInfo()
                && mOrderDetailBean.getPromoGiftInfo().size() > 0) {
            mLlPromoGift.setVisibility(View.VISIBLE);
            mPayOrderPromotionGiftAdapter.updata(mOrderDetailBean.getPromoGiftInfo());
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }

        // 店铺优惠
        if (null != mOrderDetailBean.getPromoPrice() && mOrderDetailBean.getPromoPrice() > 0) {
            mLlShopPromotion.setVisibility(View.VISIBLE);
            mTvPromoHint.setText("" + mOrderDetailBean.getPromoInfo());
            // The promotion price is joined to the text as it is, without Arith formatting, unlike
            // the other amounts on the page.
            mTvPromoPrice.setText("- ¥" + mOrderDetailBean.getPromoPrice());
        } else {
            mLlShopPromotion.setVisibility(View.GONE);
        }

        // Must run after mStrOrderStatus is set above, because every branch it chooses depends on
        // that status.
        setOrderState();
    }

    /**
     * 设置状态
     */
    private void setOrderState() {
        // The pay title depends only on payPath: null means "需付款", any value means "实付款". This
        // holds whatever the status is.
        if (null == mOrderDetailBean.getPayPath()) {
            // 未支付
            mTvPayMoneyTitle.setText("需付款");
        } else {
            mTvPayMoneyTitle.setText("实付款");
        }

        // The status strings are compared exactly. If no branch matches, only the pay title above
        // is updated and every row and bar keeps its earlier visibility.
        if ("complete".equals(mStrOrderStatus)) {
            // 已完成
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.has_completed));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 显示支付方式
            mLlPayType.setVisibility(View.VISIBLE);

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            // The logistics row is hidden for in-store pickup (type 2). Otherwise it is shown when
            // expressState is null or true, and hidden only when it is false.
            if (2 == mOrderDetailBean.getDeliverType()) {
                // 到店领取隐藏 查看物流
                mLlSeeLogistics.setVisibility(View.GONE);
            } else if (null == mOrderDetailBean.getExpressState()
                    || true == mOrderDetailBean.getExpressState()) {
                // 显示查看物流
                mLlSeeLogistics.setVisibility(View.VISIBLE);
            } else {
                // 不显示查看物流
                mLlSeeLogistics.setVisibility(View.GONE);
            }
        } else if ("undeliver".equals(mStrOrderStatus)) {
            // 待发货
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_deliver));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 不显示查看物流
            mLlSeeLogistics.setVisibility(View.GONE);

            // 显示支付方式
            mLlPayType.setVisibility(View.VISIBLE);

            // The undeliver bar is decided below. These four are always hidden for this status.
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            // Example: three goods and no promoId show the batch refund bar. A single good, a null
            // list, or any promoId hides it.
            if (null == mOrderDetailBean.getGoodsInfo()
                    || mOrderDetailBean.getGoodsInfo().size() <= 1
                    || null != mOrderDetailBean.getPromoId()) {
                mLlBottomUnDeliver.setVisibility(View.GONE);
            } else {
                mLlBottomUnDeliver.setVisibility(View.VISIBLE);
            }
        } else if ("refund".equals(mStrOrderStatus)) {
            // 退款售后
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.refund_and_service));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 不显示查看物流
            mLlSeeLogistics.setVisibility(View.GONE);

            // 显示支付方式
            mLlPayType.setVisibility(View.VISIBLE);

            // For refund and after-sale orders no bottom action bar is offered.
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        } else if ("unpay".equals(mStrOrderStatus)) {
            // 待付款
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_pay));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 不显示查看物流
            mLlSeeLogistics.setVisibility(View.GONE);

            // 未支付不显示支付方式
            mLlPayType.setVisibility(View.GONE);

            // Only the unpay bar, with the cancel and pay buttons, is shown for unpaid orders.
            mLlBottomUnPay.setVisibility(View.VISIBLE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        } else if ("unreceipt".equals(mStrOrderStatus)) {
            // 待收货
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_receive));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 显示支付方式
            mLlPayType.setVisibility(View.VISIBLE);

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            // The confirm receive button inside this bar has no visibility rule here; only batch
            // exchange is decided below.
            mLlBottomUnReceive.setVisibility(View.VISIBLE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            // This uses the same pickup and expressState rule as the completed status, applied to
            // the top logistics row.
            if (2 == mOrderDetailBean.getDeliverType()) {
                // 到店领取 隐藏查看物流
                mLlSeeLogistics.setVisibility(View.GONE);
            } else if (null == mOrderDetailBean.getExpressState()
                    || true == mOrderDetailBean.getExpressState()) {
                // 显示查看物流
                mLlSeeLogistics.setVisibility(View.VISIBLE);
            } else {
                // 不显示查看物流
                mLlSeeLogistics.setVisibility(View.GONE);
            }

            // Batch exchange uses the same two-goods, no-promoId rule as batch refund in the
            // undeliver status.
            if (null == mOrderDetailBean.getGoodsInfo()
                    || mOrderDetailBean.getGoodsInfo().size() <= 1
                    || null != mOrderDetailBean.getPromoId()) {
                mTvBatchExchange.setVisibility(View.GONE);
            } else {
                mTvBatchExchange.setVisibility(View.VISIBLE);
            }
        } else if ("unevaluate".equals(mStrOrderStatus)) {
            // 待评价
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_evaluate));

            // 不显示取消原因
            mLlCancelReason.setVisibility(View.GONE);

            // 不显示查看物流
            mLlSeeLogistics.setVisibility(View.GONE);

            // 显示支付方式
            mLlPayType.setVisibility(View.VISIBLE);

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.VISIBLE);

            // For orders waiting for evaluation, the rule moves to the bar's own logistics button;
            // the top logistics row stays hidden.
            if (2 == mOrderDetailBean.getDeliverType()) {
                // 到店领取 隐藏底部查看物流按钮
                mTvViewLogisticsEval.setVisibility(View.GONE);
            } else if (null == mOrderDetailBean.getExpressState()
                    || true == mOrderDetailBean.getExpressState()) {
                // 显示查看物流
                mTvViewLogisticsEval.setVisibility(View.VISIBLE);
            } else {
                // 不显示查看物流
                mTvViewLogisticsEval.setVisibility(View.GONE);
            }
        } else if ("closure".equals(mStrOrderStatus)) {
            // 交易关闭
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.trans_closed));

            // 显示取消原因
            if (false == TextUtils.isEmpty(mOrderDetailBean.getCloseType())
                    && true == mOrderDetailBean.getCloseType().equalsIgnoreCase("REFUNDCLOSE")) {
                // A closeType equal to REFUNDCLOSE, in any letter case, hides the cancel reason. A
                // null or other closeType shows the reason text.
                mLlCancelReason.setVisibility(View.GONE);
            } else {
                mLlCancelReason.setVisibility(View.VISIBLE);
                mTvCancelReason.setText("" + mOrderDetailBean.getReason());
            }

            // 不显示查看物流
            mLlSeeLogistics.setVisibility(View.GONE);

            // For closed orders the pay type row follows payPath, so an order closed before
            // payment shows no pay type.
            if (null == mOrderDetailBean.getPayPath()) {
                // 未支付不显示支付方式
                mLlPayType.setVisibility(View.GONE);
            } else {
                // 已支付显示支付方式
                mLlPayType.setVisibility(View.VISIBLE);
            }

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.VISIBLE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Apart from the back, shop name and contact cases, these cases read mOrderDetailBean
        // directly, so they require a detail to have been loaded.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_shop_name:
                // The shop page cannot open without a shop id, so the tap is ignored until a
                // detail with a shopId has been loaded.
                if (null == mOrderDetailBean || null == mOrderDetailBean.getShopId()) {
                    break;
                }
                Bundle doorDetailBundle = new Bundle();
                doorDetailBundle.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("door_detail", doorDetailBundle, true);
                break;

            case R.id.tv_contact_shop:
                requestContactMember();
                break;

            case R.id.tv_cancel_order:
                // Opens the reason picker. The order id sent later comes from the loaded detail,
                // not from the arguments.
                showOrderCancelDialog(AppContext.getAppContext().getString(R.string.order_cancel),
                        mOrderDetailBean.getOrderId() + "", 1);
                break;

            case R.id.tv_pay:
                Bundle bundle = new Bundle();
                // The pay page receives the formatted pay amount, the order number, the order id,
                // a back tag and the "user_order" origin.
                bundle.putString("totalPrice", "" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));
                bundle.putString("orderNo", mOrderDetailBean.getOrderNo() + "");
                bundle.putString("orderId", mOrderDetailBean.getOrderId() + "");
                bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
                bundle.putString("isFrom", "user_order");
                openPage("select_pay_type", bundle, false);
                break;

            case R.id.tv_batch_refund:
                // 退款
                returnType = 1;
                requestNormalGoods();
                break;

            case R.id.ll_see_logistics:
            case R.id.tv_view_logistics_eval:
                // 查看物流
                Bundle webViewBundle = new Bundle();
                webViewBundle.putString("title", "查看物流");
                // The tracking page URL is the app's base URL plus the logistics path, with the
                // order number as a query parameter.
                webViewBundle.putString("turn_url", AppConstants.getNetUrl()
                        + "/logistics/index.html?orderNo=" + mOrderDetailBean.getOrderNo());
                openPage("seller_webview_fragment", webViewBundle, true);
                break;

            case R.id.tv_batch_exchange:
                returnType = 2;
                requestNormalGoods();
                break;

            case R.id.tv_confirm_receive:
                // Type 3 in showDialog means confirm receipt, and type 2 below means delete order.
                showDialog(AppContext.getAppContext().getString(R.string.order_confirm),
                        mOrderDetailBean.getOrderId() + "", 3);
                break;

            case R.id.tv_del_order:
                showDialog(AppContext.getAppContext().getString(R.string.order_del),
                        mOrderDetailBean.getOrderId() + "", 2);
                break;

            case R.id.tv_go_to_evaluate:
                Bundle evalPublishBundle = new Bundle();
                // getOrderId and getShopId are unboxed into putLong, so both must be non-null
                // here.
                evalPublishBundle.putLong("orderId", mOrderDetailBean.getOrderId());
                evalPublishBundle.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("eval_publish", evalPublishBundle, true);
                break;
        }
    }

    /**
     * 退货退款
     */
    private StringCallback mScRefundNormalGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            // A failed network call shows a generic error toast and stays on this page.
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parseRefundNormalGoods(s);
        }
    };

    /**
     * 请求可退款商品列表
     */
    private void requestNormalGoods() {
        showWaitDialog();

        String url = AppConstants.refund_apply_goods;
        HashMap<String, String> param = new HashMap<>();
        // Sends the order id taken from the arguments rather than the id from the loaded detail.
        param.put("orderId", "" + mStrOrderId);
        HgdApi.getRequestInstance().requestDataNew(mScRefundNormalGoods, param, url, "normal");
    }

    // 1：退款；2：换货
    private int returnType;

    private void parseRefundNormalGoods(String parseRefundNormalGoodsJson) {
        try {
            JSONObject jsonObject = new JSONObject(parseRefundNormalGoodsJson);
            // Expects "success" and an "items" array. The items are read as OrderCenterGoodsBean
            // entries, which are the goods that can still be returned.
            boolean isSuccess = jsonObject.getBoolean("success");

            Gson gson = new Gson();
            if (isSuccess) {
                List<OrderCenterGoodsBean> list = gson.fromJson(
                        jsonObject.getString("items"), new TypeToken<List<OrderCenterGoodsBean>>() {
                        }.getType());
                if (null != list && list.size() > 0) {
                    // 如果有可退款的商品则继续跳转到退款商品列表页面、
                    switch (returnType) {
                        // Both cases open the same goods page with a fresh OrderDetailBean that
                        // carries only the order id and the returned list. They differ only in
                        // returnType (1 refund, 2 exchange). Any other returnType opens nothing.
                        case 1:
                            // 跳转到退款申请页面
                            OrderDetailBean orderDetailBean = new OrderDetailBean();
                            orderDetailBean.setOrderId(mOrderDetailBean.getOrderId());
                            orderDetailBean.setGoodsInfo(list);
                            Bundle refundBundle = new Bundle();
                            refundBundle.putSerializable("orderDetailBean", orderDetailBean);
                            refundBundle.putInt("returnType", 1);
                            openPage("order_refund_goods", refundBundle, true);
                            break;

                        case 2:
                            // 跳转到换货申请页面
                            OrderDetailBean returnDetailBean = new OrderDetailBean();
                            returnDetailBean.setOrderId(mOrderDetailBean.getOrderId());
                            returnDetailBean.setGoodsInfo(list);
                            Bundle returnBundle = new Bundle();
                            returnBundle.putSerializable("orderDetailBean", returnDetailBean);
                            returnBundle.putInt("returnType", 2);
                            openPage("order_refund_goods", returnBundle, true);
                            break;
                    }
                } else {
                    UIUtil.showToast("暂无可退款商品");
                }
            } else {
                String prompt = "";
                if (true == jsonObject.has("message")) {
                    prompt = jsonObject.getString("message");
                }
                if (false == TextUtils.isEmpty(prompt)) {
                    UIUtil.showToast(getActivity(), prompt);
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed. The wait dialog was already hidden in onResponse, so
            // the user sees no message.
            e.printStackTrace();
        }
    }

    private void showDialog(String showMessage, final String mStrDelContent, final int mIntType) {
        final NewCommonDialog dialog = new NewCommonDialog(getMyActivity(),
                showMessage);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int mCallBackType) {
                // Only callback type 1 acts. Then mIntType 2 deletes the order and 3 confirms
                // receipt; any other type does nothing.
                if (mCallBackType == 1) {
                    switch (mIntType) {
                        case 2:
                            // 删除订单
                            handleOrderDel(mStrDelContent);
                            break;

                        case 3:
                            // 确认收货
                            handleConfirmReceive(mStrDelContent);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 取消订单选择弹窗
     *
     * @param showMessage
     * @param mStrDelContent
     * @param mIntType
     */
    private void showOrderCancelDialog(String showMessage, final String mStrDelContent, final int mIntType) {
        final CancelReasonDialog dialog = new CancelReasonDialog(getMyActivity(), "");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object info) {
                String prompt = (String) info;
                // A non-empty reason string returned by the dialog starts the cancel request; an
                // empty one does nothing.
                if (false == TextUtils.isEmpty(prompt)) {
                    // 取消订单
                    handleOrderCancel(mStrDelContent, prompt);
                }
            }
        });
    }

    /**
     * 处理取消订单
     */
    private void handleOrderCancel(String mStrDelContent, String reason) {
        showWaitDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", mStrDelContent);
        // The reason is added only when non-empty. Coming from showOrderCancelDialog, it always
        // is.
        if (false == TextUtils.isEmpty(reason)) {
            param.put("reason", reason);
        }
        boolean isRequest = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel,
                param, AppConstants.order_cancel, "true");
        if (isRequest) {
            hideWaitDialog();
        }
    }

    /**
     * 处理取消订单回调
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the dialog is hidden without any toast.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String s, int i) {
            // The dialog is not hidden here. On failure the parser hides it; on success
            // requestData runs and the detail callback hides it.
            parserOrderCancel(s);
        }
    };

    /**
     * 解析取消订单
     *
     * @param orderCancelJson
     */
    private void parserOrderCancel(String orderCancelJson) {
        try {
            JSONObject jsonObject = new JSONObject(orderCancelJson);
            // A successful cancel shows a toast and reloads, so setOrderState redraws the page for
            // the order's new status.
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast("取消订单成功");
                requestData();
            } else {
                hideWaitDialog();
                // A reply without "message" makes getString throw, so the catch shows the generic
                // cancel-failed toast instead.
                String strPrompt = jsonObject.getString("message");
                if (false == TextUtils.isEmpty(strPrompt)) {
                    UIUtil.showToast(strPrompt);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");
        }
    }

    /**
     * 处理删除订单
     */
    private void handleOrderDel(String mStrDelContent) {
        // The delete request follows the same wait-dialog pattern as cancel.
        showWaitDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", mStrDelContent);
        boolean isRequest = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel,
                param, AppConstants.order_delete, "true");
        if (isRequest) {
            hideWaitDialog();
        }
    }

    /**
     * 处理删除订单回调
     */
    private StringCallback mStringCallbackOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserOrderDel(s);
        }
    };

    /**
     * 解析订单删除
     *
     * @param jsonDel
     */
    private void parserOrderDel(String jsonDel) {
        try {
            JSONObject jsonObject = new JSONObject(jsonDel);
            boolean isSuccess = jsonObject.getBoolean("success");
            // On success, an OrderEvent(0) is posted on the default EventBus before popBack, so
            // subscribers hear of the deletion while this page closes.
            if (isSuccess) {
                UIUtil.showToast("删除订单成功");

                EventBus.getDefault().post(new OrderEvent(0));

                popBack(null);
            } else {
                // As in the cancel parser, a missing "message" throws, and the catch shows the
                // generic delete-failed toast.
                String strPrompt = jsonObject.getString("message");
                if (false == TextUtils.isEmpty(strPrompt)) {
                    UIUtil.showToast(strPrompt);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");
        }
    }

    /**
     * 处理确认收货
     */
    private void handleConfirmReceive(String mStrDelContent) {
        showWaitDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", mStrDelContent);
        boolean isRequest = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive,
                param, AppConstants.confirm_receive, "true");
        if (isRequest) {
            hideWaitDialog();
        }
    }

    /**
     * 处理确认收货回调
     */
    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the dialog is hidden without any toast.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String s, int i) {
            // The dialog is hidden by the parser on failure, or by the detail reload that follows
            // a success.
            parserConfirmReceive(s);
        }
    };

    /**
     * 解析确认收货
     *
     * @param confirmReceiveJson
     */
    private void parserConfirmReceive(String confirmReceiveJson) {
        try {
            JSONObject jsonObject = new JSONObject(confirmReceiveJson);
            boolean isSuccess = jsonObject.getBoolean("success");
            // A successful confirmation shows a toast and reloads the detail, so the bottom bars
            // switch to the order's next status.
            if (isSuccess) {
                UIUtil.showToast("确认收货成功");
                requestData();
            } else {
                hideWaitDialog();
                String strPrompt = jsonObject.getString("message");
                if (false == TextUtils.isEmpty(strPrompt)) {
                    UIUtil.showToast(strPrompt);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");
        }
    }

    //------------------------------联系商家------start----------------------------//

    private void requestContactMember() {
        // Without a loaded detail carrying a shopId, the tap does nothing and no dialog or request
        // starts.
        if (null == mOrderDetailBean
                || null == mOrderDetailBean.getShopId()) {
            return;
        }

        showWaitDialog();

        String url = AppConstants.contact_person;
        HashMap<String, String> param = new HashMap<>();
        param.put("shopId", "" + mOrderDetailBean.getShopId()); // 店铺ID
        param.put("type", "1"); // type=1查询商家联系方式
        HgdApi.getRequestInstance().requestDataNew(mScContactPerson, param, url, "normal");
    }

    /**
     * This is the same StringCallback type as the other fields, written with its full package
     * name.
     */
    private StringCallback mScContactPerson = new com.valratia.http.callback.StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    /**
     * 解析获取联系人
     *
     * @param contactPersonJson
     */
    private void parserContactPerson(String contactPersonJson) {
        try {
            JSONObject jsonObject = new JSONObject(contactPersonJson);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // "data" is read as a ContactMemberBean. A null result shows the failure toast
                // instead of the dialog.
                ContactMemberBean mContactMemberBean = gson.fromJson(jsonObject.getString("data"),
                        ContactMemberBean.class);
                if (null != mContactMemberBean) {
                    showContactMemberDialog(mContactMemberBean);
                } else {
                    // 联系商家失败
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                // Code "1001" gets a toast and a logout. Any other failure, and any parse error,
                // shows a generic failure toast.
                String strCode = "";
                if (true == jsonObject.has("code")) {
                    strCode = jsonObject.getString("code");
                }

                // TextUtils.equals handles the empty default, so a reply without "code" goes to
                // the generic failure branch.
                if (true == TextUtils.equals(strCode, "1001")) {
                    // 用户登录失效
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "联系商家失败");
        }
    }

    /**
     * 联系商家弹窗
     *
     * @param mContactMemberBean
     */
    private void showContactMemberDialog(final ContactMemberBean mContactMemberBean) {
        final ContactMemberDialog dialog = new ContactMemberDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int mCallBackType) {
                // Callback type 1 only reports a missing memberId. Type 2 dials the shop's mobile
                // number.
                switch (mCallBackType) {
                    case 1:

                        if (null == mContactMemberBean.getMemberId()) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        }

                        break;

                    case 2:
                        if (TextUtils.isEmpty(mContactMemberBean.getMobile())) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        } else {
                            String mobile = mContactMemberBean.getMobile();
                            if (mobile != null && !TextUtils.isEmpty(mobile)) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + mobile));
                                startActivity(intent);
                            } else {
                                UIUtil.showToast(getActivity(), "商家电话不可用");
                            }
                        }
                        break;
                }
            }
        });
    }

    //-----------------------------------联系商家------end-----------------------------

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again restores the status bar and reloads behind the loading overlay,
        // so the page shows any changes made while the fragment was hidden.
        if (false == hidden) {
            setStatusBar();

            // 刷新
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*************************************  适配器 ****************************************/

    /**
     * 订单下方的商品列表
     */
    public class OrderCenterGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

        private static final String TAG = "OrderCenterGoodsAdapter";

        /**
         * Binds each goods entry to item_order_detail. The list starts null, as passed in
         * initData, and is replaced through updata.
         */
        public OrderCenterGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_order_detail, datas);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean orderCenterGoodsBean, int position) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        public void myViewClick(ViewHolder holder, final OrderCenterGoodsBean mOrderCenterGoodsBean, final int position) {
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.setOnClickListener(R.id.tv_offer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
