/*
 * Shows one order's detail page: it reads an order id from the fragment arguments, fetches the
 * order, and fills the status header, receiver, goods, money and action rows from the returned
 * bean. Every reload goes through getOrderDetail, which stores the bean in mOrderDetailBean and
 * then calls orderDetailData to redraw the page; cancel and confirm-receipt reload the page when
 * they succeed, and delete closes it. Click handlers read the last loaded bean. Confirming receipt
 * takes three steps: a refund-in-progress check, an optional warning dialog, and then a
 * confirmation dialog that sends the request. Goods rows are drawn by an inner adapter that shows
 * only the first three items until the list is expanded.
 */
package com.valratia.user.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OnlineOrderDetailBean;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.dialog.AlternativeCouponDetailDialog;
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.user.dialog.NewCommonDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Every clickable view is routed to the single onClick switch, keyed by view id.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Switches between the loaded page and the error state: hidden after a successful load, set to
     * the network-error state on a failed or unparsable response.
     */
    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;
    private TextView mTvOrderStatus, mTvOrderDescribe;
    private ImageView mIvOrderStatus;
    private TextView mTvOrderNo, mTvCopy, mTvReceiverName, mTvReceiverPhone, mTvReceiverAddr;
    private TextView mTvShopName;
    private RecyclerView mRvGoods;
    private LinearLayout mLlExpand;
    private TextView mTvExpand;
    private LinearLayout mLlBusiness, mLlService;
    private TextView mTvPlaceOrderTime, mTvDeliveryType, mTvDeliveryFee, mTvDeliveryTime, mTvOrderRemark, mTvPaytime,
            mTvPayType;
    private LinearLayout mLlDeliveryFee, mLlDeliveryTime;
    private LinearLayout mLlPayTime, mLlPayType;
    private TextView mTvGoodsMoney, mTvGoodsNum, mTvCouponMoney, mTvPlatFormMoney, mTvRedpacketMoney, mTvInvoice,
            mTvPrintTripleSheet, mTvPayMoney;
    private TextView mTvTotalMoney;
    private LinearLayout mLlTotalMoney;
    private LinearLayout mLlAlternativeOrder;
    private TextView mTvAlternativeOrderCoupon;
    private TextView mTvOrderCancel, mTvOrderDelete, mTvInvoiceStatus, mTvOrderRefund, mTvBuyAgain, mTvConfirmReceive,
            mTvPayNow;

    //订单id
    private long mLongOrderId;
    /**
     * Copied from the loaded bean in orderDetailData and used by the copy button, so it is null
     * until the first load succeeds.
     */
    private String mStrOrderNo;
    /**
     * The most recent successful detail response. It is null until the first load finishes, and
     * the click handlers that read it have no null check, so those buttons depend on a load having
     * completed.
     */
    private OnlineOrderDetailBean mOrderDetailBean;
    /**
     * Whether the goods list shows every item or only the first three. It keeps its value across
     * reloads, so the list stays in the same mode after a refresh.
     */
    private boolean isExpand = false;

    /**
     * Starts with no data and is filled by orderDetailData and the expand toggle through updata.
     */
    private OrderDetailGoodsAdapter mGoodsAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout parameters are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_order_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar translucent as soon as the view exists.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, and a missing argument bundle leaves the field at its default
            // of 0. In both cases the request is sent with orderId "0".
            mLongOrderId = bundle.getLong("orderId", 0);
        }
    }


    /**
     * Binds every view and sets the fragment as the click listener. Nothing here reads order data,
     * so the page can be bound before the first response arrives.
     */
    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mTvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        mTvOrderDescribe = (TextView) view.findViewById(R.id.tv_order_describe);
        mIvOrderStatus = (ImageView) view.findViewById(R.id.iv_order_status);

        mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        mTvCopy = (TextView) view.findViewById(R.id.tv_copy);
        mTvReceiverName = (TextView) view.findViewById(R.id.tv_receiver_name);
        mTvReceiverPhone = (TextView) view.findViewById(R.id.tv_receiver_mobile);
        mTvReceiverAddr = (TextView) view.findViewById(R.id.tv_receive_address);

        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mRvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        mLlExpand = (LinearLayout) view.findViewById(R.id.ll_expand);
        mTvExpand = (TextView) view.findViewById(R.id.tv_expand);
        mLlBusiness = (LinearLayout) view.findViewById(R.id.ll_contact_business);
        mLlService = (LinearLayout) view.findViewById(R.id.ll_service);

        mTvPlaceOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        mTvDeliveryType = (TextView) view.findViewById(R.id.tv_deliver_type);
        mTvDeliveryFee = (TextView) view.findViewById(R.id.tv_delivery_fee);
        mTvDeliveryTime = (TextView) view.findViewById(R.id.tv_delivery_time);
        mLlDeliveryFee = (LinearLayout) view.findViewById(R.id.ll_delivery_fee);
        mLlDeliveryTime = (LinearLayout) view.findViewById(R.id.ll_delivery_time);
        mTvOrderRemark = (TextView) view.findViewById(R.id.tv_order_remark);
        mLlPayTime = (LinearLayout) view.findViewById(R.id.ll_pay_time);
        mTvPaytime = (TextView) view.findViewById(R.id.tv_pay_time);
        mLlPayType = (LinearLayout) view.findViewById(R.id.ll_pay_type);
        mTvPayType = (TextView) view.findViewById(R.id.tv_pay_type);


        mTvGoodsMoney = (TextView) view.findViewById(R.id.tv_goods_total_price);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);

        mLlAlternativeOrder = (LinearLayout) view.findViewById(R.id.ll_alternative_order);
        mTvAlternativeOrderCoupon = (TextView) view.findViewById(R.id.tv_alternative_order_coupon);

        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mTvPlatFormMoney = (TextView) view.findViewById(R.id.tv_platform_money);
        mTvRedpacketMoney = (TextView) view.findViewById(R.id.tv_red_packet_money);
        mTvInvoice = (TextView) view.findViewById(R.id.tv_invoice);
        mTvPrintTripleSheet = (TextView) view.findViewById(R.id.tv_print_ticket);
        mTvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);

        mLlTotalMoney = (LinearLayout) view.findViewById(R.id.ll_pay_total);
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_pay_total);


        mTvOrderCancel = (TextView) view.findViewById(R.id.tv_cancel_order);
        mTvOrderDelete = (TextView) view.findViewById(R.id.tv_delete_order);
        mTvInvoiceStatus = (TextView) view.findViewById(R.id.tv_invoice_status);
        mTvOrderRefund = (TextView) view.findViewById(R.id.tv_refund);
        mTvBuyAgain = (TextView) view.findViewById(R.id.tv_buy_again);
        mTvConfirmReceive = (TextView) view.findViewById(R.id.tv_confirm_receive);
        mTvPayNow = (TextView) view.findViewById(R.id.tv_pay_now);


        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mLlExpand.setOnClickListener(this);
        mLlBusiness.setOnClickListener(this);
        mLlService.setOnClickListener(this);
        mTvOrderCancel.setOnClickListener(this);
        mTvOrderDelete.setOnClickListener(this);
        mTvInvoiceStatus.setOnClickListener(this);
        mTvOrderRefund.setOnClickListener(this);
        mTvBuyAgain.setOnClickListener(this);
        mTvConfirmReceive.setOnClickListener(this);
        mTvPayNow.setOnClickListener(this);
        mTvAlternativeOrderCoupon.setOnClickListener(this);

    }


    /**
     * Builds the goods adapter with no data, then starts the first detail request. Rows appear
     * only once that response fills the adapter.
     */
    private void initData() {
        mGoodsAdapter = new OrderDetailGoodsAdapter(getContext(), null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);

        getOrderDetail();
    }


    /**
     * Turns the server's status string into a case number, then sets the header, detail rows,
     * money rows and action buttons. Any status string that is not listed maps to -1, which leaves
     * the header text and icon as they were.
     */
    private void orderDetailData() {
        mStrOrderNo = mOrderDetailBean.getOrderNo();
        int statusType = -1;
        switch (mOrderDetailBean.getStatus()) {
            case "unpay":
                statusType = 0;
                break;
            case "undeliver":
                statusType = 1;
                break;
            case "unreceipt":
                statusType = 2;
                break;
            case "complete":
                statusType = 3;
                break;
            case "closure":
                statusType = 4;
                break;
            default:
                break;
        }
        switch (statusType) {
            case 0:
                mTvOrderStatus.setText("待付款");
                mIvOrderStatus.setImageResource(R.mipmap.ic_order_wait_pay);
                // The countdown uses the server's current time when it is sent, so a wrong device
                // clock does not skew it, and falls back to the device clock otherwise. A missing
                // end time becomes 0, which is never later than now, so no countdown is shown.
                long nowTime = mOrderDetailBean.getCurrentTime() != null ? MyTimeZoneUtil.getDataToTimestamp(mOrderDetailBean.getCurrentTime()) : System.currentTimeMillis();
                long endTime = mOrderDetailBean.getEndTime() != null ? MyTimeZoneUtil.getDataToTimestamp(mOrderDetailBean.getEndTime()) : 0;
                // Worked example: if endTime is 90000 ms after nowTime, getCountTime receives
                // 90000 and the text reads as that remaining time. An order past its deadline gets
                // an empty description instead.
                if (endTime > nowTime) {
                    String time = MyTimeZoneUtil.getCountTime(endTime - nowTime);
                    mTvOrderDescribe.setText(String.format("剩余%1$s 请抓紧时间付款哦~", time));
                } else {
                    mTvOrderDescribe.setText("");
                }
                break;
            case 1:
                mTvOrderStatus.setText("待发货");
                mIvOrderStatus.setImageResource(R.mipmap.ic_order_wait_delivery);
                mTvOrderDescribe.setText("店家积极发货中，请耐心等待~");
                break;
            case 2:
                mTvOrderStatus.setText("待收货");
                mIvOrderStatus.setImageResource(R.mipmap.ic_order_wait_receive);
                mTvOrderDescribe.setText("商品正马不停蹄奔向您的手中~");
                break;
            case 3:
                mTvOrderStatus.setText("已完成");
                mIvOrderStatus.setImageResource(R.mipmap.ic_order_complete);
                mTvOrderDescribe.setText("感谢您使用示例商城APP，欢迎再次下单~");
                break;
            case 4:
                mTvOrderStatus.setText("交易关闭");
                mIvOrderStatus.setImageResource(R.mipmap.ic_order_cancel);
                mTvOrderDescribe.setText("感谢您使用示例商城APP，欢迎再次下单~");
                break;
            default:
                break;
        }
        mTvOrderNo.setText(mOrderDetailBean.getOrderNo());
        mTvReceiverName.setText(mOrderDetailBean.getReceiverName());
        mTvReceiverPhone.setText(mOrderDetailBean.getReceiverMobile());
        mTvReceiverAddr.setText(mOrderDetailBean.getReceiveAddress());
        mTvShopName.setText(mOrderDetailBean.getShopName());

        mTvPlaceOrderTime.setText(mOrderDetailBean.getPlaceTime());
        // Delivery type 1 gets the home-delivery label and shows the fee row. Type 2 shows the
        // delivery-time row. Every other value gets the pickup label, and a value other than 1 or
        // 2 hides both rows.
        mTvDeliveryType.setText(mOrderDetailBean.getDeliverType() == 1 ? "送货上门" : "到店取货");
        mLlDeliveryFee.setVisibility(mOrderDetailBean.getDeliverType() == 1 ? View.VISIBLE : View.GONE);
        mLlDeliveryTime.setVisibility(mOrderDetailBean.getDeliverType() == 2 ? View.VISIBLE : View.GONE);
        mTvDeliveryFee.setText("-¥" + mOrderDetailBean.getFare());
        mTvDeliveryTime.setText(mOrderDetailBean.getDeliverTime());
        mTvOrderRemark.setText(mOrderDetailBean.getRemark() != null ? mOrderDetailBean.getRemark() : "无备注");
        // Pay time and pay method are hidden for unpaid and closed orders and shown for every
        // other status, including status strings that are not listed.
        if (mOrderDetailBean.getStatus().equals("unpay") || mOrderDetailBean.getStatus().equals("closure")) {
            mLlPayTime.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.GONE);
        } else {
            mLlPayTime.setVisibility(View.VISIBLE);
            mLlPayType.setVisibility(View.VISIBLE);
            mTvPaytime.setText(mOrderDetailBean.getPayTime() != null ? mOrderDetailBean.getPayTime() : "——");
            // A null payPath becomes -1 and falls to the default case, which leaves the method
            // text empty. Codes 1, 2, 4 and 5 each have a label, and code 3 shows a dash.
            switch (mOrderDetailBean.getPayPath() != null ? mOrderDetailBean.getPayPath() : -1) {
                case 1:
                    mTvPayType.setText("支付宝");
                    break;
                case 2:
                    mTvPayType.setText("微信");
                    break;
                case 3:
                    mTvPayType.setText("——");
                    break;
                case 4:
                    mTvPayType.setText("余额");
                    break;
                case 5:
                    mTvPayType.setText("银行卡");
                    break;
                default:
                    mTvPayType.setText("");
                    break;
            }
        }
        mTvGoodsMoney.setText("¥" + mOrderDetailBean.getTotalGoodsMoney());
        mTvGoodsNum.setText(mOrderDetailBean.getTotalGoodsCnt() != null ? mOrderDetailBean.getTotalGoodsCnt().toString() : "");
        // The alternative-order row appears only when the order type is CONSTRUCTIONORDER and the
        // discount flag is set. Its amount text is still filled either way and falls back to
        // "-¥0.00" when there is no discount value.
        mLlAlternativeOrder.setVisibility(mOrderDetailBean.getOrderType().equals("CONSTRUCTIONORDER") && mOrderDetailBean.isDiscountFlag() ? View.VISIBLE : View.GONE);
        mTvAlternativeOrderCoupon.setText(mOrderDetailBean.getDiscountPreferential() != null ? "-¥" + Arith.doubleToString(Double.valueOf(mOrderDetailBean.getDiscountPreferential().doubleValue())) : "-¥0.00");
        mTvCouponMoney.setText("-¥" + mOrderDetailBean.getCouponMoney());
        mTvRedpacketMoney.setText("-¥" + mOrderDetailBean.getShopRedPacketMoney());
        mTvPlatFormMoney.setText("-¥" + mOrderDetailBean.getRedPacketMoney());
        mTvInvoice.setText(mOrderDetailBean.getInvoiceName() != null ? mOrderDetailBean.getInvoiceName() : "不开发票");
        mTvPayMoney.setText("¥" + mOrderDetailBean.getPayMoney());


        // With more than three goods, the expand row is shown and only the first three go to the
        // adapter unless isExpand is set. An empty or null list skips the update, so the adapter
        // keeps what it showed before.
        if (mOrderDetailBean.getGoodsList() != null && mOrderDetailBean.getGoodsList().size() > 0) {
            mLlExpand.setVisibility(mOrderDetailBean.getGoodsList().size() > 3 ? View.VISIBLE : View.GONE);
            mGoodsAdapter.updata(!isExpand && mOrderDetailBean.getGoodsList().size() > 3 ? mOrderDetailBean.getGoodsList().subList(0, 3) : mOrderDetailBean.getGoodsList());
        }

        // The bottom total row is shown only while the order is unpaid, matching the pay-now
        // button.
        mLlTotalMoney.setVisibility(mOrderDetailBean.getStatus().equals("unpay") ? View.VISIBLE : View.GONE);
        mTvTotalMoney.setText("¥" + mOrderDetailBean.getPayMoney());

        // Action buttons by status: cancel and pay for unpay; delete for complete and closure;
        // confirm-receipt for unreceipt; buy-again for every status except unpay.
        mTvOrderCancel.setVisibility(mOrderDetailBean.getStatus().equals("unpay") ? View.VISIBLE : View.GONE);
        mTvPayNow.setVisibility(mOrderDetailBean.getStatus().equals("unpay") ? View.VISIBLE : View.GONE);
        mTvOrderDelete.setVisibility(mOrderDetailBean.getStatus().equals("complete") || mOrderDetailBean.getStatus().equals("closure") ? View.VISIBLE : View.GONE);
        // The invoice button is hidden for every status. Its label is still chosen from
        // openInvoice: 0 means no invoice yet, and any other value means one exists.
        mTvInvoiceStatus.setVisibility(View.GONE);
        mTvInvoiceStatus.setText(mOrderDetailBean.getOpenInvoice() == 0 ? "申请开票" : "查看发票");
        mTvPrintTripleSheet.setText(mOrderDetailBean.isPrintTripleSheetFlag() ? "需要" : "不需要");
        // Refund is hidden for unpaid and closed orders, and otherwise follows the server's
        // showRefund flag.
        mTvOrderRefund.setVisibility(mOrderDetailBean.getStatus().equals("unpay") || mOrderDetailBean.getStatus().equals("closure") || !mOrderDetailBean.isShowRefund() ? View.GONE : View.VISIBLE);
        mTvConfirmReceive.setVisibility(mOrderDetailBean.getStatus().equals("unreceipt") ? View.VISIBLE : View.GONE);
        mTvBuyAgain.setVisibility(mOrderDetailBean.getStatus().equals("unpay") ? View.GONE : View.VISIBLE);
        // During unreceipt, buy-again gets the outlined background with dark text so that
        // confirm-receipt stands out. In every other status it uses the filled style with white
        // text.
        mTvBuyAgain.setBackgroundResource(mOrderDetailBean.getStatus().equals("unreceipt") ? R.drawable.bg_shape_stroke_corner : R.drawable.btn_login_able);
        mTvBuyAgain.setTextColor(Color.parseColor(mOrderDetailBean.getStatus().equals("unreceipt") ? "#333333" : "#FFFFFF"));

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_expand:
                // Collapsing takes subList(0, 3). This is in range because the expand row is only
                // visible when the list has more than three items.
                if (isExpand) {
                    isExpand = false;
                    mTvExpand.setText("查看全部");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
                    mGoodsAdapter.updata(mOrderDetailBean.getGoodsList().subList(0, 3));
                } else {
                    isExpand = true;
                    mTvExpand.setText("全部收起");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow_up_blue), null);
                    mGoodsAdapter.updata(mOrderDetailBean.getGoodsList());
                }
                break;
            case R.id.ll_contact_business:
                // Only a null shop phone shows the no-number toast; an empty string would still
                // open the dial dialog.
                if (mOrderDetailBean.getShopMobile() == null) {
                    UIUtil.showToast("暂无可用电话");
                } else {
                    showDialPhone(mOrderDetailBean.getShopMobile());
                }
                break;
            case R.id.ll_service:
                // The service row always offers the same fixed number, whatever the order.
                showDialPhone("4000000000");
                break;
            case R.id.tv_alternative_order_coupon:
                showCouponDetailDialog();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies mStrOrderNo, so before the first load the clipboard would receive a null
                // label text.
                cmb.setPrimaryClip(ClipData.newPlainText("text", mStrOrderNo));
                UIUtil.showToast("复制成功");
                break;
            case R.id.tv_cancel_order:
                //取消订单
                CommonRequiryDialog ry = new CommonRequiryDialog(getContext(), "确定取消订单吗", "确定", "取消");
                ry.setCancelable(true);
                ry.setCanceledOnTouchOutside(true);
                ry.setCallBack(new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object obj) {
                        orderCancel();
                    }
                });
                ry.show();
                break;
            case R.id.tv_pay_now:
                // Payment is blocked when the order's shop differs from the current member's shop.
                // The check uses equals on the bean's shop id, so a null order shop id would throw
                // here.
                if (!mOrderDetailBean.getShopId().equals(AppConstants.member.getShopId())) {
                    UIUtil.showToast("订单与当前所在门店不同\n如需支付请切换订单门店");
                    return;
                }
                //立即支付
                Bundle bundlePayDetail = new Bundle();
                // Every value is passed as a string, and the total is formatted by
                // Arith.doubleToString before it goes into the bundle. The back tag and the isFrom
                // marker are passed for the pay-type page to read.
                bundlePayDetail.putString("totalPrice", "" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));
                bundlePayDetail.putString("orderNo", "" + mOrderDetailBean.getOrderNo());
                bundlePayDetail.putString("orderId", "" + mOrderDetailBean.getOrderId());
                bundlePayDetail.putInt("backTag", BackTagConfig.BACK_INDIRECT);

                bundlePayDetail.putString("isFrom", "user_order");
                bundlePayDetail.putString("shopId", "" + mOrderDetailBean.getShopId());
                openPage("select_pay_type", bundlePayDetail, false);
                break;
            case R.id.tv_delete_order:
                CommonRequiryDialog rr = new CommonRequiryDialog(getContext(), "确定删除订单吗", "确定", "取消");
                rr.setCancelable(true);
                rr.setCanceledOnTouchOutside(true);
                rr.setCallBack(new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object obj) {
                        deleteOrder();
                    }
                });
                rr.show();
                break;
            case R.id.tv_invoice_status:
                Bundle invoiceBundle = new Bundle();
                invoiceBundle.putString("orderNo", mOrderDetailBean.getOrderNo());
                // An openInvoice value of 0 opens the application page with the paid amount. Any
                // other value opens the invoice detail for this order number.
                if (mOrderDetailBean.getOpenInvoice() == 0) {
                    invoiceBundle.putDouble("payMoney", mOrderDetailBean.getPayMoney());
                    openPage("apply_invoice", invoiceBundle, true);
                } else {
                    openPage("invoice_detail", invoiceBundle, true);
                }
                break;
            case R.id.tv_refund:
                //申请退款
                if (mOrderDetailBean.isSurpassThreeMonth()) {
                    UIUtil.showToast("该笔订单超过退换期限，如需退换请联系门店");
                    return;
                }
                // The dialog gets the order id, shop id and order type plus this fragment. It
                // cannot be dismissed by a back press or an outside touch.
                ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(getContext(), mOrderDetailBean.getOrderId(), mOrderDetailBean.getShopId(), mOrderDetailBean.getOrderType(), OrderDetailFragment.this);
                applyRefundDialog.setCancelable(false);
                applyRefundDialog.setCanceledOnTouchOutside(false);
                applyRefundDialog.show();
                break;
            case R.id.tv_buy_again:
                //再次购买
                Bundle bundle_buy_again = new Bundle();
                // The goods are handed to the next page as one JSON string produced by Gson,
                // because a Bundle cannot hold the bean list directly.
                bundle_buy_again.putString("order_detail_goods", new Gson().toJson(mOrderDetailBean.getGoodsList()));
                bundle_buy_again.putString("shopName", mOrderDetailBean.getShopName());
                bundle_buy_again.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("buy_again", bundle_buy_again, true);
                break;
            case R.id.tv_confirm_receive:
                // Confirming receipt starts with the refund-in-progress check rather than the
                // confirm request itself.
                isRefund(mOrderDetailBean.getOrderNo(), mOrderDetailBean.getOrderId());
                break;
            default:
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getOrderDetail();
        }
    }

    /**
     * The number is shown as the confirm button's text. Confirming fires ACTION_DIAL, which opens
     * the dialer with the number filled in but does not place the call.
     */
    private void showDialPhone(String phoneNum) {
        CommonRequiryDialog rr = new CommonRequiryDialog(getMyActivity(), "客服电话", phoneNum, "取消");
        rr.setCancelable(false);
        rr.setCanceledOnTouchOutside(false);
        rr.show();
        // The callback is attached after show(). It only needs to be set before the user confirms.
        rr.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                Intent intentPhone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
                startActivity(intentPhone);
            }
        });
    }

    private void showCouponDetailDialog() {
        AlternativeCouponDetailDialog alternativeCouponDetailDialog = new AlternativeCouponDetailDialog(getContext());
        alternativeCouponDetailDialog.setCancelable(true);
        alternativeCouponDetailDialog.setCanceledOnTouchOutside(true);
        // The dialog receives the whole order bean and reads its discount data itself.
        alternativeCouponDetailDialog.setCouponData(mOrderDetailBean);
        alternativeCouponDetailDialog.show();
    }

    /**
     * Loads the order for mLongOrderId and is the single entry point for redrawing the page. It is
     * called on first setup, on becoming visible again, and after cancel and confirm-receipt
     * succeed.
     */
    private void getOrderDetail() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + mLongOrderId);
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure only dismisses the waiting dialog and leaves the page and
                // the empty layout as they were.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject j = new JSONObject(response);
                    boolean success = j.getBoolean("success");
                    Gson g = new Gson();
                    if (success) {
                        String data = j.getString("data");
                        // A success response whose data parses to null skips the redraw but still
                        // hides the empty layout.
                        mOrderDetailBean = g.fromJson(data, OnlineOrderDetailBean.class);
                        if (mOrderDetailBean != null) {
                            orderDetailData();
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        // A failed response shows the server message if there is one and switches
                        // to the error state. A missing message key gives an empty string, so no
                        // toast appears.
                        String message = j.has("message") ? j.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    hideWaitDialog();
                }
            }
        }, map, "/api/v4/COrder/detailNew", "normal");
    }


    /**
     * Cancels by mLongOrderId from the arguments, not the bean's id. On success it reloads the
     * detail so the status and buttons update.
     */
    private void orderCancel() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + mLongOrderId);
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        UIUtil.showToast("取消订单成功");
                        getOrderDetail();
                    } else {
                        // getString throws when the message key is absent, which lands in the
                        // catch below and shows the generic failure toast.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("取消失败");
                        }
                    }

                    // Dismisses after either branch. On success, getOrderDetail has already opened
                    // its own waiting dialog.
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("取消失败");
                }
            }
        }, map, AppConstants.order_cancel, "normal");
    }

    /**
     * Deletes by mLongOrderId and closes the page on success instead of reloading.
     */
    private void deleteOrder() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + mLongOrderId);
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // A successful delete shows a toast and closes the page, since the
                        // order no longer exists.
                        UIUtil.showToast("删除订单成功");
                        popBack(null);
                    } else {
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("删除订单失败");
                        }
                    }

                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("删除订单失败");
                }
            }
        }, map, AppConstants.order_delete, "normal");
    }

    /**
     * One callback instance is kept in a field and reused by every confirm-receipt request.
     * Successful responses are handled in parserConfirmReceive.
     */
    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserConfirmReceive(response);
        }
    };

    /**
     * A true return from requestDataNew is treated as an error by this code. The waiting dialog is
     * dismissed at once because no callback will close it.
     */
    private void handleConfirmReceive(long orderId) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        boolean requestError = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, map, AppConstants.confirm_receive, "true");
        if (requestError) {
            hideWaitDialog();
        }
    }

    /**
     * On success the waiting dialog is left open and the detail reload takes over. getOrderDetail
     * calls hideWaitDialog when its own request finishes. Failures dismiss the dialog here.
     */
    private void parserConfirmReceive(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("确认收货成功");
                getOrderDetail();
            } else {
                hideWaitDialog();
                // A missing message key throws, and the catch shows the generic confirm-receipt
                // failure toast.
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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

    /**
     * Asks the server, by order number, whether a refund is in progress. If it is, a warning
     * dialog is shown first, and its callback continues to the confirmation whatever result code
     * it gets. If not, the confirmation opens directly. No waiting dialog is shown for this check.
     */
    private void isRefund(String orderNo, long orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure here is reported with the confirm-receipt failure text,
                // because this check is the first step of confirming.
                UIUtil.showToast("确认收货失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Reads data as a boolean. A non-boolean value throws and is only logged,
                        // so nothing happens on screen.
                        boolean data = jsonObject.getBoolean("data");
                        if (data) {
                            CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog(getContext(), getString(R.string.confirm_receive_order));
                            commonTwoButtonDialog.setCancelable(true);
                            commonTwoButtonDialog.setCanceledOnTouchOutside(true);
                            commonTwoButtonDialog.setCallBack(new CommonCallBack() {
                                @Override
                                public void callBack(int resultCode) {
                                    showConfirmDialog(orderId);
                                }
                            });
                            commonTwoButtonDialog.show();
                        } else {
                            showConfirmDialog(orderId);
                        }
                    } else {
                        // A failed check shows the server message when one is present and
                        // otherwise does nothing.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/order/isRefundIngByOrderNo", "normal");
    }

    /**
     * The last step of confirming receipt: only confirming this dialog sends the request, through
     * handleConfirmReceive.
     */
    private void showConfirmDialog(long orderId) {
        NewCommonDialog ry = new NewCommonDialog(getContext(), "确认收货？", "(请确认收到商品无误后，再确认收货)");
        ry.setCancelable(true);
        ry.setCanceledOnTouchOutside(true);
        ry.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                handleConfirmReceive(orderId);
            }
        });
        ry.show();
    }

    /**
     * Binds OrderCenterGoodsBean items to the goods row layout. The list it shows is whatever
     * updata last received: the first three items or all of them.
     */
    private class OrderDetailGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

        public OrderDetailGoodsAdapter(Context context, List<OrderCenterGoodsBean> data) {
            super(context, R.layout.item_online_order_detail_goods_layout, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean item, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, item.getPicUrl());
            holder.setVisible(R.id.tv_gift, item.getGoodsType() != null && item.getGoodsType().equals("gift"));
            holder.setText(R.id.tv_goods_name, item.getGoodsName());
            holder.setVisible(R.id.tv_sku_name, item.getShopSkuValue() != null);
            holder.setText(R.id.tv_sku_name, "已选:" + item.getShopSkuValue() + "/" + item.getUnitName());
            // The price is formatted by Arith.doubleToString and prefixed with the currency sign
            // before TextViewUtils.ChangeTextSize sets it on the view.
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), "¥" + Arith.doubleToString(item.getGoodsPrice()));
            holder.setText(R.id.tv_goods_num, "数量：" + item.getGoodsCnt().toString());
            // Each refund count line shows only when its count is non-zero. The getters are
            // unboxed without a null check, so the server must send both counts for every item.
            holder.setVisible(R.id.tv_refund_success_cnt, item.getRefundSuccessCnt().doubleValue() != 0.0);
            holder.setVisible(R.id.tv_refunding_cnt, item.getRefundingCnt().doubleValue() != 0.0);
            holder.setText(R.id.tv_refund_success_cnt, "退款成功：" + item.getRefundSuccessCnt().toString());
            holder.setText(R.id.tv_refunding_cnt, "退款中：" + item.getRefundingCnt().toString());
        }
    }


}
