/*
 * Shows the checkout screen for a pre-order passed in through the fragment arguments, and submits
 * it as an order. initData copies the pre-order into the goods lists, the preselected discounts
 * and one SaveOrderBean, then loads the saved address list and the discount labels. After that,
 * clicks, radio changes, dialog callbacks and results passed to onDataReset each update both the
 * visible labels and that same bean. The pay amount is kept as the total minus coupon, red packet
 * and subsidy, plus the current delivery fee. Submitting checks the chosen mode, serializes the
 * bean to JSON and opens the payment page on success, while the navigation button hands the shop
 * location to an installed map app.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CouponNumBean;
import com.valratia.user.bean.CouponResultBean;
import com.valratia.user.bean.InvoiceParamBean;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.user.bean.OrderPayGoodsBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.bean.RequestCouponBean;
import com.valratia.user.bean.SaveOrderBean;
import com.valratia.user.dialog.DateTimeSelectDialog;
import com.valratia.user.dialog.OrderAllGoodsDialog;
import com.valratia.user.dialog.OrderRemarkDialog;
import com.valratia.user.dialog.OrderSelectCouponDialog;
import com.valratia.user.dialog.SelectMapDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.seekbar.SizeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Checkout state lives in fields shared by the click handlers and the network callbacks.
 * deliveryType is 1 for delivery and 2 for pickup, and pickup is the starting mode.
 * deliveryTimeType is 1 for now and 2 for a booked time. An id of 0 means no coupon, red packet,
 * subsidy or address has been chosen. The code keeps payMoney equal to totaPrice minus couponPrice
 * plus deliveryFee, and the handlers that change one of these parts rewrite both pay labels.
 */
public class PayOrderFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    //返回
    private ImageView mIvBack;
    //收货方式
    private LinearLayout mLlDeliveryType;
    //自提
    private TextView mTvTakeGoods;
    //配送
    private TextView mTvSendGoods;
    //自提取货地址布局
    private LinearLayout mLlTakeGoodsAddr;
    //自提地址
    private TextView mTvTakeGoodsAddr;
    //自提距离
    private TextView mTvTakeGoodsDistance;
    //导航到自提取货地址
    private TextView mTvNavigation;
    //自提取货人姓名
    private EditText mEtTakeName;
    //自提取货人电话
    private EditText mEtTakePhone;
    //配送地址布局
    private LinearLayout mLlSendGoodsAddr;
    //添加收货地址
    private TextView mTvAddAddress;
    //地址显示布局
    private RelativeLayout mRlAddress;
    //收货人
    private TextView mTvUserName;
    //收货电话
    private TextView mTvUserPhone;
    //收货地址
    private TextView mTvUserAddr;
    //店铺名称
    private TextView mTvShopName;
    //商品列表
    private RecyclerView mRvGoods;
    //多个商品布局
    private LinearLayout mLlGoodsMore;
    //商品数量1
    private TextView mTvGoodsNum1;
    //商品数量2
    private TextView mTvGoodsNum2;
    //商品数量3
    private TextView mTvGoodsNum3;
    //配送费用布局
    private LinearLayout mLlDeliveryFee;
    //配送费用"配送费"
    private TextView mTvDelivery;
    //配送费用
    private TextView mTvDeliveryFee;
    //收货时间
    private RadioGroup mRgDeliveryTime;
    //收货时间布局
    private LinearLayout mLlDeliveryTime;
    //配送时间
    private TextView mTvDeliveryTime;
    //订单总金额
    private TextView mTvTotalPrice;
    //优惠券布局
    private LinearLayout mLlCoupon;
    //优惠券
    private TextView mTvCoupon;
    //红包布局
    private LinearLayout mLlRedPacket;
    //红包
    private TextView mTvRedPacket;
    //平台补贴布局
    private LinearLayout mLlSubsidy;
    //平台补贴
    private TextView mTvSubsidy;
    //实付金额
    private TextView mTvPayMoney1;
    //实付金额
    private TextView mTvPayMoney2;
    //优惠金额1
    private TextView mTvCouponPrice1;
    //优惠金额2
    private TextView mTvCouponPrice2;
    //开发票
    private TextView mTvOpenInvoice;
    //是否打印三联单
    private RadioGroup mRgPrintTripleSheet;
    //订单备注
    private TextView mTvRemark;
    //提交订单
    private TextView mTvCommitOrder;
    //表明是否选择打印三联单
    private boolean printTripleSheetFlag = false;
    //订单数据集合
    private List<OrderPayGoodsBean> mGoodsList = new ArrayList<OrderPayGoodsBean>();
    //订单数据所有数据
    private List<PreOrderResultBean.OrderGoodsBean> allGoodsList = new ArrayList<>();
    //订单商品总数量
    private int goodsTotalNum = 0;
    //订单数据
    private PreOrderResultBean mPreOrderData;
    //商品订单适配器
    private OrderGoodsAdapter mOrderGoodsAdapter;
    // 1 配送 2 自提
    private int deliveryType = 2;
    // 1 送出 2 预约
    private int deliveryTimeType = 1;
    //店铺ID
    private long mLongShopId;
    //优惠券ID
    private long couponId = 0;
    //优惠券金额
    private double couponMoney = 0d;
    //红包ID
    private long redpacketId = 0;
    //红包金额
    private double redpacketMoney = 0d;
    //平台补贴ID
    private long subsidyId = 0;
    //平台补贴金额
    private double subsidyMoney = 0d;
    //订单总金额
    private BigDecimal totaPrice = BigDecimal.valueOf(0);
    //订单支付金额
    private BigDecimal payMoney = BigDecimal.valueOf(0);
    //优惠金额
    private BigDecimal couponPrice = BigDecimal.valueOf(0);
    //配送费用
    private BigDecimal deliveryFee = BigDecimal.valueOf(0);
    //地址ID
    private long addressId = 0L;
    //收货人姓名
    private String mReceiverName;
    //收货人电话
    private String mReceiverPhone;
    //收货人地址
    private String mReceiverAddress;
    //收货地址纬度
    private String mReceiveLat;
    //收货地址经度
    private String mReceiveLng;
    //提交订单参数
    private SaveOrderBean mSaveOrderBean;
    //订单来源
    private int source;
    //订单流水号
    private String mStrOrderNo;
    //orderId
    private long mLongOrderId;
    //自提取货人姓名
    private String mStrTakeName;
    //自提取货人电话
    private String mStrTakePhone;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout params of the XML root are not resolved
        // against the container. Views are bound later, in onActivityCreated, not here.
        return inflater.inflate(R.layout.fragment_pay_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the translucent status bar each time the view is created; onHiddenChanged
        // applies it again when the fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setTranslucentStatus(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; hiding it leaves the status bar untouched.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: the arguments must be read before initData uses mPreOrderData, and
        // the views must be bound before initData writes to them.
        initBundleData();
        initView(getView());
        initData();
    }

    private void initBundleData() {
        // With no arguments, mPreOrderData stays null and initData returns early. When the key is
        // absent, source defaults to 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPreOrderData = (PreOrderResultBean) bundle.getSerializable("PreOrderData");
            source = bundle.getInt("source", 1);
        }
    }

    private void initView(View view) {
        // Every view is looked up by id first and all listeners are registered after that. The
        // fragment itself handles the clicks and both radio groups, so onClick and
        // onCheckedChanged tell the sources apart by view id.
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlDeliveryType = (LinearLayout) view.findViewById(R.id.ll_delivery_type);
        mTvTakeGoods = (TextView) view.findViewById(R.id.tv_take_goods);
        mTvSendGoods = (TextView) view.findViewById(R.id.tv_send_goods);
        mLlTakeGoodsAddr = (LinearLayout) view.findViewById(R.id.ll_take_goods_addr);
        mTvTakeGoodsAddr = (TextView) view.findViewById(R.id.tv_take_goods_addr);
        mTvTakeGoodsDistance = (TextView) view.findViewById(R.id.tv_distance);
        mTvNavigation = (TextView) view.findViewById(R.id.tv_navigation);
        mEtTakeName = (EditText) view.findViewById(R.id.et_take_name);
        mEtTakePhone = (EditText) view.findViewById(R.id.et_take_phone);
        mLlSendGoodsAddr = (LinearLayout) view.findViewById(R.id.ll_send_goods_addr);
        mTvAddAddress = (TextView) view.findViewById(R.id.tv_add_addr);
        mRlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvUserPhone = (TextView) view.findViewById(R.id.tv_user_phone);
        mTvUserAddr = (TextView) view.findViewById(R.id.tv_user_address);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mRvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        mLlGoodsMore = (LinearLayout) view.findViewById(R.id.ll_goods_more);
        mTvGoodsNum1 = (TextView) view.findViewById(R.id.tv_goods_num_1);
        mTvGoodsNum2 = (TextView) view.findViewById(R.id.tv_goods_num_2);
        mTvGoodsNum3 = (TextView) view.findViewById(R.id.tv_goods_num_3);
        mLlDeliveryFee = (LinearLayout) view.findViewById(R.id.ll_delivery_fee);
        mTvDelivery = (TextView) view.findViewById(R.id.tv_delivery);
        mTvDeliveryFee = (TextView) view.findViewById(R.id.tv_delivery_fee);
        mRgDeliveryTime = (RadioGroup) view.findViewById(R.id.rg_delivery_time);
        mLlDeliveryTime = (LinearLayout) view.findViewById(R.id.ll_delivery_time);
        mTvDeliveryTime = (TextView) view.findViewById(R.id.tv_delivery_time);
        mTvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mTvPayMoney1 = (TextView) view.findViewById(R.id.tv_pay_money_1);
        mTvPayMoney2 = (TextView) view.findViewById(R.id.tv_pay_money_2);
        mTvCouponPrice1 = (TextView) view.findViewById(R.id.tv_coupon_price_1);
        mTvCouponPrice2 = (TextView) view.findViewById(R.id.tv_coupon_price_2);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mLlRedPacket = (LinearLayout) view.findViewById(R.id.ll_redpacket);
        mLlSubsidy = (LinearLayout) view.findViewById(R.id.ll_subsidy);
        mTvCoupon = (TextView) view.findViewById(R.id.tv_coupon_money);
        mTvRedPacket = (TextView) view.findViewById(R.id.tv_red_packet_money);
        mTvSubsidy = (TextView) view.findViewById(R.id.tv_platform_subsidy);
        mTvOpenInvoice = (TextView) view.findViewById(R.id.tv_invoice);
        mRgPrintTripleSheet = (RadioGroup) view.findViewById(R.id.rg_print_ticket);
        mTvRemark = (TextView) view.findViewById(R.id.tv_order_remark);
        mTvCommitOrder = (TextView) view.findViewById(R.id.tv_commit_order);

        mIvBack.setOnClickListener(this);
        mTvTakeGoods.setOnClickListener(this);
        mTvSendGoods.setOnClickListener(this);
        // Each watcher copies its field's text into mStrTakeName or mStrTakePhone, and commitOrder
        // sends those values for pickup orders.
        mEtTakeName.addTextChangedListener(new CommonTextWatcher(mEtTakeName));
        mEtTakePhone.addTextChangedListener(new CommonTextWatcher(mEtTakePhone));
        mTvNavigation.setOnClickListener(this);
        mLlSendGoodsAddr.setOnClickListener(this);
        mLlGoodsMore.setOnClickListener(this);
        mLlDeliveryFee.setOnClickListener(this);
        mLlDeliveryTime.setOnClickListener(this);
        mLlCoupon.setOnClickListener(this);
        mLlRedPacket.setOnClickListener(this);
        mLlSubsidy.setOnClickListener(this);
        mTvOpenInvoice.setOnClickListener(this);
        mTvRemark.setOnClickListener(this);
        mTvCommitOrder.setOnClickListener(this);
        // Both radio groups share onCheckedChanged, which switches on the checked button id, so
        // button ids must stay distinct across the two groups.
        mRgDeliveryTime.setOnCheckedChangeListener(this);
        mRgPrintTripleSheet.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // Without a pre-order the screen stays unfilled and no request is sent; mSaveOrderBean is
        // created only after this check.
        if (mPreOrderData == null) {
            return;
        }
        mSaveOrderBean = new SaveOrderBean();
        mSaveOrderBean.setSource(source);
        mLongShopId = mPreOrderData.getShopId();
        // allGoodsList keeps the full goods beans for the all-goods dialog, while mGoodsList holds
        // the smaller request beans sent with the coupon and save requests.
        allGoodsList.addAll(mPreOrderData.getGoodsInfos());
        // Copies each goods entry into a request bean field by field and sums the counts. Example:
        // counts 2, 1 and 3 give goodsTotalNum 6.
        for (int i = 0; i < mPreOrderData.getGoodsInfos().size(); i++) {
            OrderPayGoodsBean g = new OrderPayGoodsBean();
            g.setGoodsId(mPreOrderData.getGoodsInfos().get(i).getGoodsId());
            g.setShopSkuId(mPreOrderData.getGoodsInfos().get(i).getShopSkuId());
            g.setBarcodeId(mPreOrderData.getGoodsInfos().get(i).getBarcodeId());
            g.setGoodsCnt(mPreOrderData.getGoodsInfos().get(i).getGoodsCnt());
            g.setPrice(mPreOrderData.getGoodsInfos().get(i).getPrice());
            g.setUseCoupon(mPreOrderData.getGoodsInfos().get(i).getUseCoupon());
            g.setShopActivityType(mPreOrderData.getGoodsInfos().get(i).getShopActivityType());
            g.setActivityId(mPreOrderData.getGoodsInfos().get(i).getActivityId());
            mGoodsList.add(g);
            goodsTotalNum += mPreOrderData.getGoodsInfos().get(i).getGoodsCnt();
        }
        mTvShopName.setText(mPreOrderData.getShopName());
        ArrayList<PreOrderResultBean.OrderGoodsBean> goodsList = new ArrayList<>();
        // The grid shows at most the first three goods, and the full list is reached through the
        // all-goods dialog. Example: five goods show indices 0 to 2 only.
        if (mPreOrderData.getGoodsInfos().size() > 3) {
            goodsList.addAll(mPreOrderData.getGoodsInfos().subList(0, 3));
        } else {
            goodsList.addAll(mPreOrderData.getGoodsInfos());
        }
        mOrderGoodsAdapter = new OrderGoodsAdapter(getContext(), goodsList);
        // Three columns, matching the cap of three items above.
        mRvGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        mRvGoods.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvGoods.setAdapter(mOrderGoodsAdapter);
        // The same total count goes into all three count labels.
        mTvGoodsNum1.setText(String.format("共%1$s件", goodsTotalNum));
        mTvGoodsNum2.setText(String.format("共%1$s件", goodsTotalNum));
        mTvGoodsNum3.setText(String.format("共%1$s件", goodsTotalNum));
        // The bean starts as pickup (deliveryType 2), matching the field's initial value; only the
        // delivery tab click switches it.
        mSaveOrderBean.setDeliverType(deliveryType);
        mTvTakeGoodsAddr.setText(mPreOrderData.getShopAddress() != null ? mPreOrderData.getShopAddress() : "");
        mTvTakeGoodsDistance.setText("门店位置距您" + mPreOrderData.getShopDistance());
        // Prefills the pickup name and phone, using an empty string when the pre-order has null.
        // The setText calls below also fire the watchers, which store the same values again.
        mStrTakeName = mPreOrderData.getTakeGoodsReceiveName() != null ? mPreOrderData.getTakeGoodsReceiveName() : "";
        mStrTakePhone = mPreOrderData.getTakeGoodsReceiveMobile() != null ? mPreOrderData.getTakeGoodsReceiveMobile() : "";
        mEtTakeName.setText(mStrTakeName);
        mEtTakePhone.setText(mStrTakePhone);
        // The pre-order's payMoney is used as the order total before discounts and delivery fee,
        // and it is stored in totaPrice for every later recalculation.
        mTvTotalPrice.setText("¥" + mPreOrderData.getPayMoney().doubleValue());
        totaPrice = mPreOrderData.getPayMoney();
        // Each preselected discount (coupon, red packet, subsidy) is applied only when its id is
        // non-null. Its amount is kept as a double for dialog requests, shown as a negative label,
        // put in the save bean and added to couponPrice.
        if (mPreOrderData.getCouponId() != null) {
            couponMoney = mPreOrderData.getCouponMoney().doubleValue();
            mTvCoupon.setText("-¥" + Arith.doubleToString(mPreOrderData.getCouponMoney().doubleValue()));
            couponId = mPreOrderData.getCouponId();
            mSaveOrderBean.setCouponId(mPreOrderData.getCouponId());
            couponPrice = couponPrice.add(mPreOrderData.getCouponMoney());
        }
        if (mPreOrderData.getRedPacketId() != null) {
            redpacketMoney = mPreOrderData.getRedPacketMoney().doubleValue();
            mTvRedPacket.setText("-¥" + Arith.doubleToString(mPreOrderData.getRedPacketMoney().doubleValue()));
            redpacketId = mPreOrderData.getRedPacketId();
            mSaveOrderBean.setRedPacketId(mPreOrderData.getRedPacketId());
            couponPrice = couponPrice.add(mPreOrderData.getRedPacketMoney());
        }
        if (mPreOrderData.getSubsidyId() != null) {
            subsidyMoney = mPreOrderData.getSubsidyMoney().doubleValue();
            mTvSubsidy.setText("-¥" + Arith.doubleToString(mPreOrderData.getSubsidyMoney().doubleValue()));
            subsidyId = mPreOrderData.getSubsidyId();
            mSaveOrderBean.setSubsidyId(mPreOrderData.getSubsidyId());
            couponPrice = couponPrice.add(mPreOrderData.getSubsidyMoney());
        }
        // The delivery fee is still zero here, so the pay amount is the total minus the discounts.
        // Example: total 50.00 with coupon 5.00 and red packet 3.00 gives couponPrice 8.00 and
        // payMoney 42.00.
        payMoney = totaPrice.subtract(couponPrice);
        mTvPayMoney1.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
        mTvPayMoney2.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
        mTvCouponPrice1.setText("¥" + Arith.doubleToString(couponPrice.doubleValue()));
        mTvCouponPrice2.setText(String.format("已优惠¥%1$s", Arith.doubleToString(couponPrice.doubleValue())));
        mSaveOrderBean.setShopId(mLongShopId);
        mSaveOrderBean.setOpenInvoice(false);
        mSaveOrderBean.setGoodsInfos(mGoodsList);
        // The two requests run asynchronously and do not depend on each other. One may fill in the
        // first saved address; the other may replace the discount labels with text from the
        // server.
        requestAddressData();
        getCouponNum();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_take_goods:
                // Switching to pickup swaps the tab background, shows the pickup block, makes the
                // pickup tab taller and bold and the delivery tab shorter and normal, and then
                // removes the delivery fee.
                mLlDeliveryType.setBackgroundResource(R.mipmap.ic_take_goods);
                mLlTakeGoodsAddr.setVisibility(View.VISIBLE);
                mLlSendGoodsAddr.setVisibility(View.GONE);
                mTvTakeGoods.setHeight(SizeUtils.dp2px(getMyActivity(), 48));
                mTvTakeGoods.setTextSize(16);
                mTvTakeGoods.setTypeface(null, Typeface.BOLD);
                mTvSendGoods.setHeight(SizeUtils.dp2px(getMyActivity(), 38));
                mTvSendGoods.setTextSize(14);
                mTvSendGoods.setTypeface(null, Typeface.NORMAL);
                deliveryType = 2;
                mTvDeliveryFee.setText("¥0.00");
                mSaveOrderBean.setDeliverType(deliveryType);
                // The fee is subtracted before it is zeroed; with the two lines reversed, the old
                // fee would stay inside payMoney. Example: payMoney 47.00 with fee 5.00 becomes
                // 42.00.
                payMoney = payMoney.subtract(deliveryFee);
                deliveryFee = BigDecimal.valueOf(0);
                mSaveOrderBean.setFare(deliveryFee);
                mTvPayMoney1.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                mTvPayMoney2.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                break;
            case R.id.tv_send_goods:
                // Switching to delivery restyles the tabs the other way and fetches the fee for
                // the current address. With no address, getDeliveryFee only shows a toast and
                // payMoney keeps no fee.
                mLlDeliveryType.setBackgroundResource(R.mipmap.ic_send_goods);
                mLlTakeGoodsAddr.setVisibility(View.GONE);
                mLlSendGoodsAddr.setVisibility(View.VISIBLE);
                mTvTakeGoods.setHeight(SizeUtils.dp2px(getMyActivity(), 38));
                mTvTakeGoods.setTextSize(14);
                mTvTakeGoods.setTypeface(null, Typeface.NORMAL);
                mTvSendGoods.setHeight(SizeUtils.dp2px(getMyActivity(), 48));
                mTvSendGoods.setTextSize(16);
                mTvSendGoods.setTypeface(null, Typeface.BOLD);
                deliveryType = 1;
                mSaveOrderBean.setDeliverType(deliveryType);
                getDeliveryFee();
                break;
            case R.id.tv_navigation:
                showSelectMap();
                break;
            case R.id.ll_send_goods_addr:
                // Opens address selection; onDataReset handles a result bundle that carries the
                // key address_info.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromPreOrder", true);
                openPage("select_address", bundle, false);
                break;
            case R.id.ll_goods_more:
                showGoodsDialog();
                break;
            case R.id.ll_delivery_fee:
                //配送时跳转配送费说明页面
                if (deliveryType == 1) {
                    // Passes the coordinates of both ends plus the shop and address ids. The
                    // receiver coordinates are null until setAddrData has run.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("latitude", mReceiveLat);
                    bundle1.putString("longitude", mReceiveLng);
                    bundle1.putString("shopLatitude", mPreOrderData.getShopLatitude());
                    bundle1.putString("shopLongitude", mPreOrderData.getShopLongitude());
                    bundle1.putLong("shopId", mPreOrderData.getShopId());
                    bundle1.putLong("addressId", addressId);
                    openPage("delivery_fee_explain", bundle1, true);
                }
                break;
            case R.id.ll_delivery_time:
                selectDateDialog();
                break;
            case R.id.ll_coupon:
                // All three discount rows open the same dialog; the type string passed here is
                // what its callback switches on.
                showOrderCouponDialog("COUPON");
                break;
            case R.id.ll_redpacket:
                showOrderCouponDialog("REDPACKET");
                break;
            case R.id.ll_subsidy:
                showOrderCouponDialog("PLATFORM");
                break;
            case R.id.tv_invoice:
                // Before the invoice page opens, the server is asked for an order number, which is
                // stored in the save bean.
                generateOrderNo();
                break;
            case R.id.tv_order_remark:
                showOrderRemarkDialog();
                break;
            // Before submitting, a pickup order needs a non-blank name and phone, plus a non-blank
            // time label when a booked time is chosen. A delivery order needs a selected address
            // (addressId not 0). A failed check shows a toast and returns without sending a
            // request.
            case R.id.tv_commit_order:
                //判断自提时，收货人姓名和电话是否为空
                if (deliveryType == 2) {
                    //判断自提时，收货人姓名是否为空
                    if (mEtTakeName.getText().toString().trim().isEmpty()) {
                        UIUtil.showToast("请输入收货人姓名");
                        return;
                    }
                    //判断自提时，收货人电话是否为空
                    if (mEtTakePhone.getText().toString().trim().isEmpty()) {
                        UIUtil.showToast("请输入收货人电话");
                        return;
                    }
                    //选择预约送出时间
                    if (deliveryTimeType == 2) {
                        if (mTvDeliveryTime.getText().toString().trim().isEmpty()) {
                            UIUtil.showToast("请选择取货时间");
                            return;
                        }
                    }
                } else if (deliveryType == 1) {
                    if (addressId == 0L) {
                        UIUtil.showToast(getMyActivity(), "请选择地址");
                        return;
                    }
                }
                // Reached only when every check for the current mode has passed.
                commitOrder();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids from both radio groups arrive here.
        switch (checkedId) {
            case R.id.rb_delivery_now:
                // Ordering now hides the time row and clears the time in the bean. The label text
                // stays, so picking the booked option again can restore it.
                mLlDeliveryTime.setVisibility(View.GONE);
                deliveryTimeType = 1;
                mSaveOrderBean.setDeliverTime("");
                break;
            case R.id.rb_delivery_time:
                mLlDeliveryTime.setVisibility(View.VISIBLE);
                deliveryTimeType = 2;
                // A time label picked earlier is copied back into the bean; with an empty label
                // the bean is left unchanged.
                if (!TextUtils.isEmpty(mTvDeliveryTime.getText().toString().trim())) {
                    mSaveOrderBean.setDeliverTime(mTvDeliveryTime.getText().toString().trim());
                }
                break;
            case R.id.rb_print_ticket:
                // Only records the choice; commitOrder copies the flag into the save bean when
                // submitting.
                printTripleSheetFlag = true;
                break;
            case R.id.rb_no_print_ticket:
                printTripleSheetFlag = false;
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        // Handles result bundles from pages opened by this fragment. The keys are checked in the
        // order address, invoice, no-invoice, and only the first one present is handled.
        super.onDataReset(bundle);
        if (bundle != null && bundle.containsKey("address_info")) {
            OrderAddressNewBean info = (OrderAddressNewBean) bundle.getSerializable("address_info");
            if (info != null) {
                setAddrData(info);
            }
            // Refreshes the fee for the current addressId, which is still the earlier one if the
            // bundle held a null address.
            getDeliveryFee();
        } else if (bundle != null && bundle.containsKey("invoice_info")) {
            InvoiceParamBean invoice = (InvoiceParamBean) bundle.getSerializable("invoice_info");
            String titleType = bundle.getString("invoice_title_type", "");
            String targetNum = bundle.getString("invoice_title_name", "");
            // The invoice label joins the title type and name with a dash; the invoice bean and
            // the open flag go into the save bean.
            mTvOpenInvoice.setText(titleType + "—" + targetNum);
            mSaveOrderBean.setInvoiceParam(invoice);
            mSaveOrderBean.setOpenInvoice(true);
        } else if (bundle != null && bundle.containsKey("no_invoice")) {
            // Choosing no invoice clears the invoice bean and the open flag, so a later submit
            // sends no invoice data.
            mTvOpenInvoice.setText("不开发票");
            mSaveOrderBean.setInvoiceParam(null);
            mSaveOrderBean.setOpenInvoice(false);
        }
    }

    private void setAddrData(OrderAddressNewBean info) {
        // Hides the add-address prompt and shows the address block, then stores what commitOrder
        // and the delivery-fee page need. The full address is the address followed directly by the
        // house number, with no separator.
        mTvAddAddress.setVisibility(View.GONE);
        mRlAddress.setVisibility(View.VISIBLE);
        mTvUserName.setText(info.getReceiverName());
        mTvUserPhone.setText(info.getReceiverMobile());
        mTvUserAddr.setText(info.getAddress() + info.getHouseNumber());
        // A non-zero addressId is what allows delivery orders to be submitted and delivery fees to
        // be requested.
        addressId = info.getAddressId();
        mReceiverName = info.getReceiverName();
        mReceiverPhone = info.getReceiverMobile();
        mReceiverAddress = info.getAddress() + info.getHouseNumber();
        mReceiveLat = info.getLatitude();
        mReceiveLng = info.getLongitude();
    }

    /**
     * 选择时间
     */
    private void selectDateDialog() {
        // Only String results are used: the chosen label is written to both the time view and the
        // bean, and other result types are ignored.
        DateTimeSelectDialog selectDialog = new DateTimeSelectDialog(getContext());
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
        selectDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object instanceof String) {
                    String label = (String) object;
                    mTvDeliveryTime.setText(label);
                    mSaveOrderBean.setDeliverTime(label);
                }
            }
        });
    }

    /**
     * 显示商品列表
     */
    private void showGoodsDialog() {
        // Shows every goods entry, not just the three-item grid subset.
        OrderAllGoodsDialog goodsDialog = new OrderAllGoodsDialog(getMyActivity(), allGoodsList);
        goodsDialog.setCancelable(true);
        goodsDialog.setCanceledOnTouchOutside(true);
        goodsDialog.show();
    }

    /**
     * 订单备注
     */
    private void showOrderRemarkDialog() {
        // Opens with the current remark text so it can be edited; a String result replaces both
        // the label and the bean's remark.
        OrderRemarkDialog orderRemarkDialog = new OrderRemarkDialog(getMyActivity(), mTvRemark.getText().toString().trim());
        orderRemarkDialog.setCancelable(true);
        orderRemarkDialog.setCanceledOnTouchOutside(true);
        orderRemarkDialog.show();
        orderRemarkDialog.setRemarkCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object instanceof String) {
                    String remark = (String) object;
                    mTvRemark.setText(remark);
                    mSaveOrderBean.setRemark(remark);
                }
            }
        });
    }

    /**
     * 选择优惠弹窗
     */
    private void showOrderCouponDialog(String type) {
        // Sends the current selections so the dialog can offer choices against them; an id of 0
        // means none and is left out of the request.
        RequestCouponBean requestBean = new RequestCouponBean();
        requestBean.setShopId(mLongShopId);
        if (couponId != 0) {
            requestBean.setCouponId(couponId);
            requestBean.setCouponMoney(couponMoney);
        }
        if (redpacketId != 0) {
            requestBean.setRedPacketId(redpacketId);
            requestBean.setRedPacketMoney(redpacketMoney);
        }
        if (subsidyId != 0) {
            requestBean.setSubsidyId(subsidyId);
            requestBean.setSubsidyMoney(subsidyMoney);
        }
        requestBean.setGoodsInfos(mGoodsList);
        OrderSelectCouponDialog couponDialog = new OrderSelectCouponDialog(getMyActivity(), type, requestBean);
        couponDialog.setCancelable(true);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.show();
        couponDialog.setCouponCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object instanceof CouponResultBean) {
                    CouponResultBean bean = (CouponResultBean) object;
                    // Choices are layered: a new coupon choice clears the red packet and the
                    // subsidy, a red packet choice clears the subsidy, and a subsidy choice clears
                    // nothing. A deselected result sets that id and amount to 0 and sends null in
                    // the bean.
                    switch (type) {
                        case "COUPON":
                            couponId = bean.isSelect() ? bean.getId() : 0L;
                            redpacketId = 0L;
                            subsidyId = 0L;
                            couponMoney = bean.isSelect() ? bean.getMoney().doubleValue() : 0.00d;
                            redpacketMoney = 0.00d;
                            subsidyMoney = 0.00d;
                            mTvCoupon.setText("-¥" + Arith.doubleToString(couponMoney));
                            // Refetches the row labels for the new selection; a cleared row's
                            // label changes only if the server returns text for it.
                            getCouponNum();
                            mSaveOrderBean.setCouponId(bean.isSelect() ? couponId : null);
                            mSaveOrderBean.setRedPacketId(null);
                            mSaveOrderBean.setSubsidyId(null);
                            break;
                        case "REDPACKET":
                            redpacketId = bean.isSelect() ? bean.getId() : 0L;
                            subsidyId = 0L;
                            redpacketMoney = bean.isSelect() ? bean.getMoney().doubleValue() : 0.00d;
                            subsidyMoney = 0.00d;
                            mTvRedPacket.setText("-¥" + Arith.doubleToString(redpacketMoney));
                            getCouponNum();
                            mSaveOrderBean.setRedPacketId(bean.isSelect() ? redpacketId : null);
                            mSaveOrderBean.setSubsidyId(null);
                            break;
                        case "PLATFORM":
                            subsidyId = bean.isSelect() ? bean.getId() : 0L;
                            subsidyMoney = bean.isSelect() ? bean.getMoney().doubleValue() : 0.00d;
                            mTvSubsidy.setText("-¥" + Arith.doubleToString(subsidyMoney));
                            mSaveOrderBean.setSubsidyId(bean.isSelect() ? subsidyId : null);
                            break;
                    }
                    // Each discount is wrapped first and then summed as BigDecimal. Example: 5.0 +
                    // 3.0 + 0.0 gives 8.0.
                    couponPrice = BigDecimal.valueOf(couponMoney).add(BigDecimal.valueOf(redpacketMoney))
                            .add(BigDecimal.valueOf(subsidyMoney));
                    // Both discount labels show the same couponPrice, one alone and one with the
                    // already-discounted prefix.
                    mTvCouponPrice1.setText("¥" + Arith.doubleToString(couponPrice.doubleValue()));
                    mTvCouponPrice2.setText(String.format("已优惠¥%1$s", Arith.doubleToString(couponPrice.doubleValue())));
                    //实付金额包含当前配送费
                    payMoney = totaPrice.subtract(couponPrice).add(deliveryFee);
                    // Both pay labels always show the same value, formatted by Arith.
                    mTvPayMoney1.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                    mTvPayMoney2.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                    // For delivery orders the fee is fetched again, using the new payMoney as
                    // input. getDeliveryFee removes the current fee before adding the returned
                    // one, so the fee is counted once. Example: total 50, discounts 8 and fee 5
                    // give 47; a returned fee of 6 then makes 42 plus 6, or 48.
                    if (deliveryType == 1) {
                        getDeliveryFee();
                    }
                }
            }
        });
    }

    /**
     * 打开地图
     */
    private void showSelectMap() {
        final SelectMapDialog mapDialog = new SelectMapDialog(getMyActivity());
        mapDialog.setCancelable(true);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.show();
        // The dialog reports 1, 2 or 3 for the three map apps; any other result does nothing.
        mapDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                switch (result) {
                    case 1:
                        goToBaiduMap();
                        break;
                    case 2:
                        goToGaoDeMap();
                        break;
                    case 3:
                        goToTencentMap();
                        break;
                }
            }
        });
    }

    /**
     * 检查手机上是否安装了指定的软件
     */
    private boolean isInstalled(String packageName) {
        List<PackageInfo> packages;
        PackageManager pManager;
        // Scans the full installed package list for an exact name match, and returns false when
        // the list is null or nothing matches.
        pManager = AppContext.getAppContext().getPackageManager();
        packages = pManager.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo pInfo : packages) {
                String pn = pInfo.packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * goto baidu map
     */
    private void goToBaiduMap() {
        // Shows a toast and stops when the app is not installed.
        if (!isInstalled("com.baidu.BaiduMap")) {
            UIUtil.showToast("请先安装百度地图客户端");
            return;
        }
        Intent i1 = new Intent();
        // Builds a driving-route URI to the shop with its unconverted coordinates declared as
        // bd09ll, the shop address as the destination name, and this app's package as the source.
        i1.setData(Uri
                .parse("baidumap://map/direction?" + "destination=latlng:"
                        + mPreOrderData.getShopLatitude() + ","
                        + mPreOrderData.getShopLongitude() + "|name:" + mPreOrderData.getShopAddress()// 终点
                        + "&mode=driving&" + // 导航路线方式
                        "coord_type=bd09ll&" + "src=" + AppContext.getAppContext().getPackageName()));
        startActivity(i1);
    }

    /**
     * goto gaode map
     */
    private void goToGaoDeMap() {
        if (!isInstalled("com.autonavi.minimap")) {
            UIUtil.showToast("请先安装高德地图客户端");
            return;
        }
        // The shop coordinates are parsed from strings, so a non-numeric value throws
        // NumberFormatException here. They pass through BD2GCJ before going into the route URI.
        LatLng gaodeLatlng = BD2GCJ(new LatLng(Double.parseDouble(mPreOrderData.getShopLatitude()),
                Double.parseDouble(mPreOrderData.getShopLongitude())));
        // The route plan carries the converted destination and the shop address as its name, with
        // dev and t both 0; the intent is then pinned to the app's package.
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?")
                .append("dlat=").append(gaodeLatlng.latitude)
                .append("&dlon=").append(gaodeLatlng.longitude)
                .append("&dname=" + mPreOrderData.getShopAddress())
                .append("&dev=").append(0)
                .append("&t=").append(0);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * goto tencent map
     */
    private void goToTencentMap() {
        if (!isInstalled("com.tencent.map")) {
            UIUtil.showToast("请先安装腾讯地图客户端");
            return;
        }
        // Uses the same conversion as the previous map app, and the coordinates go into the URI as
        // latitude,longitude.
        LatLng tencentLatlng = BD2GCJ(new LatLng(Double.parseDouble(mPreOrderData.getShopLatitude()), Double.parseDouble(mPreOrderData.getShopLongitude())));
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=").append(tencentLatlng.latitude).append(",").append(tencentLatlng.longitude)
                .append("&to=" + mPreOrderData.getShopAddress());
        // This intent names no target package, so the system resolves it by the URI scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString())));
    }

    /**
     * 百度转高德
     */
    public static LatLng BD2GCJ(LatLng lng) {
        // Shifts the point by fixed offsets and converts it to polar form (angle and distance from
        // the origin). It then adjusts the angle and distance by small cosine and sine terms and
        // converts back. Example: latitude 0.006 and longitude 0.0065 shift to (0, 0), the
        // distance 0 minus 0.00002 times sin 0 is 0, so the result is (0, 0).
        double bdlong = lng.longitude - 0.0065;
        double bdlat = lng.latitude - 0.006;
        double theta = Math.atan2(bdlat, bdlong) - (3.0E-6 * Math.cos(bdlong * Math.PI));
        double distance = Math.sqrt(bdlong * bdlong + bdlat * bdlat) - (0.00002 * Math.sin(bdlat * Math.PI));
        double longmars = distance * Math.cos(theta);
        double latmars = distance * Math.sin(theta);
        // LatLng takes latitude first, so latmars goes before longmars.
        LatLng latLng = new LatLng(latmars, longmars);
        return latLng;
    }

    /**
     * 生成订单
     */
    private void commitOrder() {
        // The wait dialog is hidden on every path below: network error, success, failure response
        // and parse exception.
        showWaitDialog();

        Gson commitOrderGson = new Gson();

        // Receiver fields come from the stored address for delivery or from the pickup fields for
        // pickup; only delivery sets addressId.
        if (deliveryType == 1) {
            //配送时使用收货地址信息
            mSaveOrderBean.setAddressId(addressId);
            mSaveOrderBean.setReceiveName(mReceiverName);
            mSaveOrderBean.setReceiveMobile(mReceiverPhone);
            mSaveOrderBean.setReceiveAddress(mReceiverAddress);
        } else if (deliveryType == 2) {
            //自提时使用自提取货人信息
            mSaveOrderBean.setReceiveName(mStrTakeName);
            mSaveOrderBean.setReceiveMobile(mStrTakePhone);
        }
        mSaveOrderBean.setPrintTripleSheetFlag(printTripleSheetFlag);
        // payMoney is sent as computed on the client, with discounts subtracted and any delivery
        // fee added.
        mSaveOrderBean.setPayMoney(payMoney);
        // Serializes the whole save bean, so everything set by earlier handlers goes into this
        // request: mode, fare, time, remark, invoice, discount ids and goods.
        String requestOrderStr = commitOrderGson.toJson(mSaveOrderBean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success response must carry data with orderNO and orderId; a missing key
                    // throws, and the catch shows the generic failure toast.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        mStrOrderNo = dataObject.getString("orderNO");
                        mLongOrderId = dataObject.getLong("orderId");
                        // Records a submit event with the same bean, then opens the payment page
                        // with amount, order number, order id and shop id as strings.
                        HgdApi.getRequestInstance().buriedPoint("C_SUBMIT_ORDER", mSaveOrderBean);
                        Bundle bundle = new Bundle();
                        bundle.putString("totalPrice", "" + Arith.doubleToString(payMoney.doubleValue()));
                        bundle.putString("orderNo", "" + mStrOrderNo);
                        bundle.putString("orderId", "" + mLongOrderId);
                        bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
                        bundle.putString("shopId", String.valueOf(mLongShopId));
                        openPage("select_pay_type", bundle, false);
                        hideWaitDialog();
                    } else {
                        // getString throws when message is absent, which also ends in the catch
                        // with the generic failure toast.
                        String error = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(error)) {
                            UIUtil.showToast(error);
                        } else {
                            UIUtil.showToast("下单失败");
                        }
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast("下单失败");
                    hideWaitDialog();
                }
            }
        }, requestOrderStr, "/api/v4/order/saveOrderNew", "normal");
    }

    /**
     * 获取优惠信息
     */
    private void getCouponNum() {
        Gson gson = new Gson();
        // Builds the same request as the coupon dialog from the current selections and goods;
        // network errors are ignored.
        RequestCouponBean requestBean = new RequestCouponBean();
        requestBean.setShopId(mLongShopId);
        if (couponId != 0) {
            requestBean.setCouponId(couponId);
            requestBean.setCouponMoney(couponMoney);
        }
        if (redpacketId != 0) {
            requestBean.setRedPacketId(redpacketId);
            requestBean.setRedPacketMoney(redpacketMoney);
        }
        if (subsidyId != 0) {
            requestBean.setSubsidyId(subsidyId);
            requestBean.setSubsidyMoney(subsidyMoney);
        }
        requestBean.setGoodsInfos(mGoodsList);
        String requestStr = gson.toJson(requestBean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        CouponNumBean result = gson.fromJson(jsonObject.getString("data"), CouponNumBean.class);
                        if (result != null) {
                            // Each label is replaced only when the server returns non-empty text
                            // for it, so a missing entry keeps whatever the label showed before.
                            if (!TextUtils.isEmpty(result.getCOUPON())) {
                                mTvCoupon.setText(result.getCOUPON());
                            }
                            if (!TextUtils.isEmpty(result.getREDPACKET())) {
                                mTvRedPacket.setText(result.getREDPACKET());
                            }
                            if (!TextUtils.isEmpty(result.getPLATFORM())) {
                                mTvSubsidy.setText(result.getPLATFORM());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, requestStr, "/api/v4/newCoupon/getCouponNumList", "normal");
    }

    /**
     * 获取地址信息
     */
    private void requestAddressData() {
        // Sends no parameters. On success only the first address in the returned list is applied,
        // and an empty or null list leaves the address area as it was.
        HashMap<String, String> newParams = new HashMap<>();

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean ret = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (ret) {
                        String addressListStr = jsonObject.getString("items");
                        ArrayList<OrderAddressNewBean> addressList = gson.fromJson(addressListStr, new TypeToken<List<OrderAddressNewBean>>() {
                        }.getType());
                        if (addressList != null && addressList.size() > 0) {
                            setAddrData(addressList.get(0));
                        }
                    } else {
                        // A failure message is shown only when the response has a non-empty one;
                        // network errors and parse exceptions only print or do nothing.
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, newParams, AppConstants.address_list_new, "normal");
    }

    /**
     * 生成订单号
     */
    private void generateOrderNo() {
        // Shows the wait dialog, which every outcome below hides again.
        showWaitDialog();
        HashMap<String, String> newParams = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean ret = jsonObject.getBoolean("success");
                    if (ret) {
                        // optJSONObject returns null when data is missing; calling has on it then
                        // throws into the catch, which only hides the dialog.
                        JSONObject dateObject = jsonObject.optJSONObject("data");
                        String orderNo = dateObject.has("orderNo") ? dateObject.getString("orderNo") : "";
                        mSaveOrderBean.setOrderNo(orderNo);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        // The invoice amount is the current payMoney, including any delivery fee;
                        // isFrom is passed as 1.
                        bundle.putDouble("payMoney", payMoney.doubleValue());
                        bundle.putInt("isFrom", 1);
                        openPage("apply_invoice", bundle, true);
                        hideWaitDialog();
                    } else {
                        hideWaitDialog();
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, newParams, "/api/v4/order/generateOrderNo", "normal");
    }

    /**
     * 获取配送费
     */
    private void getDeliveryFee() {
        // The wait dialog is shown before the address check, so the early return has to hide it
        // again.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + mLongShopId);
        // Without an address nothing is requested, and payMoney and the fee stay as they are.
        if (addressId == 0L) {
            UIUtil.showToast("请选择送货地址");
            hideWaitDialog();
            return;
        }
        params.put("addressId", "" + addressId);
        // The current payMoney, which still includes the old fee, is sent as the payment amount.
        params.put("payMoney", payMoney.toString());

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean ret = jsonObject.getBoolean("success");
                    if (ret) {
                        // Removes the old fee, stores the new one and adds it back, so payMoney
                        // includes exactly one fee. Example: payMoney 47.00 with old fee 5.00 and
                        // a returned 6.0 becomes 42.00 and then 48.00.
                        payMoney = payMoney.subtract(deliveryFee);
                        deliveryFee = BigDecimal.valueOf(jsonObject.getDouble("data"));
                        // The fee label uses the BigDecimal string of the returned double, so 6.0
                        // shows as ¥6.0 instead of going through Arith formatting.
                        mTvDeliveryFee.setText("¥" + deliveryFee.toString());
                        mSaveOrderBean.setFare(deliveryFee);
                        payMoney = payMoney.add(deliveryFee);
                        mTvPayMoney1.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                        mTvPayMoney2.setText("¥" + Arith.doubleToString(payMoney.doubleValue()));
                        hideWaitDialog();
                    } else {
                        hideWaitDialog();
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/index/calculateFreight", "normal");
    }

    /**
     * Adds the same offsets to every grid cell: 15dp above, 5dp on the right, 10dp below and none
     * on the left, each converted to pixels with the given context.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(mContext, 15);
            outRect.right = DensityUtils.dip2px(mContext, 5);
            outRect.bottom = DensityUtils.dip2px(mContext, 10);
        }
    }

    /**
     * Binds each goods cell from the item layout: the picture comes from its URL and the count is
     * prefixed with x, so a count of 2 shows x2.
     */
    public class OrderGoodsAdapter extends CommonAdapter<PreOrderResultBean.OrderGoodsBean> {

        public OrderGoodsAdapter(Context context, List<PreOrderResultBean.OrderGoodsBean> datas) {
            super(context, R.layout.item_pay_order_goods_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only delegates to the base class and adds nothing.
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, PreOrderResultBean.OrderGoodsBean bean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, bean.getPicUrl());
            holder.setText(R.id.tv_goods_num, "x" + bean.getGoodsCnt());
        }
    }

    /**
     * One watcher class serves both pickup fields and picks the target by the watched view's id;
     * text from any other view is ignored.
     */
    private class CommonTextWatcher implements TextWatcher {
        private EditText editText;

        public CommonTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Only afterTextChanged does any work; this callback and onTextChanged are left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the full text exactly as typed, untrimmed, so commitOrder sends any
            // surrounding spaces, while the submit check trims before testing for blank.
            switch (editText.getId()) {
                case R.id.et_take_name:
                    mStrTakeName = editable.toString();
                    break;
                case R.id.et_take_phone:
                    mStrTakePhone = editable.toString();
                    break;
            }
        }
    }
}
