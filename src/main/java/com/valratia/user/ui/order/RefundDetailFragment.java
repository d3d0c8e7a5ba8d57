/*
 * Shows the details of one refund or exchange request. onActivityCreated reads the refund number
 * from the arguments, binds the views, sends the detail request and then attaches click handlers.
 * The response callback parses the JSON into mRefundDetailBean, and setRefundDetailData fills the
 * header, receiver, shop, money and goods sections; a return type of 3 selects exchange wording
 * and hides the money parts. The click handler reads the same stored bean to dial the shop, copy
 * the refund number and expand the goods list, so those actions rely on a response having arrived.
 * The nested adapter draws each goods row.
 */
package com.valratia.user.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OrderRefundExchangeResultBean;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as its own click listener; every clickable view registered in initListener is dispatched
 * by view id in onClick.
 */
public class RefundDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RefundDetailFragment";

    private ImageView mIvBack;
    private TextView mTvRefundState;
    private TextView mTvRefundRemind;
    private TextView mTvModifyTime;
    private TextView mTvApplyTime;
    private ImageView mIvRefund;
    private TextView mTvRefundNo1;
    private TextView mTvRefundNo2;
    private TextView mTvCopy1;
    private TextView mTvCopy2;
    private TextView mTvReceiverName;
    private TextView mTvReceiverPhone;
    private TextView mTvRecevierAddr;
    private TextView mTvShopName;
    private RecyclerView mRvRefundGoods;
    private LinearLayout mLlScanAll;
    private TextView mTvRefundType;
    private LinearLayout mLlRefundMoney;
    private TextView mTvRefundMoney;
    private TextView mTvDeliveryFee;
    private LinearLayout mLlContactBusiness;
    private LinearLayout mLlService;
    private LinearLayout mLlReceiverInfo;

    private RefundDetailGoodsAdapter mRefundDetailAdapter;
    private OrderRefundExchangeResultBean mRefundDetailBean;
    /**
     * On a transport error only a generic toast is shown and the screen stays unfilled; on a
     * response the raw body goes to parserData, which can still report an API-level failure.
     */
    private StringCallback mStringCallbackRefundDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parserData(response);
        }

    };

    /**
     * Set only when the arguments contain "refundNo"; otherwise it stays null and is put into the
     * request parameters as null.
     */
    private String mStrRefundNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes of the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_order_refund_detail_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        //设置沉浸式
        setStatusBar();
    }

    // 设置沉浸式状态栏
    private void setStatusBar() {
        // Makes the host activity's status bar translucent; reapplied whenever this fragment
        // becomes visible again.
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show transitions keep the existing view, so onViewCreated does not run again and
        // the status bar has to be reset here.
        if (!hidden) {
            //设置沉浸式
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the refund number must be read before initData sends the request, and
        // initView must bind the views before initListener attaches handlers to them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Missing arguments or a missing key leave mStrRefundNo unchanged rather than failing.
        if (null != bundle && bundle.containsKey("refundNo")) {
            mStrRefundNo = bundle.getString("refundNo");
        }
    }

    private void initView(View mContentView) {
        //header
        mIvBack = (ImageView) mContentView.findViewById(R.id.iv_back);
        mTvRefundState = (TextView) mContentView.findViewById(R.id.tv_order_status);
        mTvRefundRemind = (TextView) mContentView.findViewById(R.id.tv_refund_remind);
        mTvModifyTime = (TextView) mContentView.findViewById(R.id.tv_modify_time);
        mTvApplyTime = (TextView) mContentView.findViewById(R.id.tv_apply_time);

        mIvRefund = (ImageView) mContentView.findViewById(R.id.iv_refund);
        mTvRefundNo1 = (TextView) mContentView.findViewById(R.id.tv_refund_no_1);
        mTvRefundNo2 = (TextView) mContentView.findViewById(R.id.tv_refund_no_2);
        mTvCopy1 = (TextView) mContentView.findViewById(R.id.tv_copy_1);
        mTvCopy2 = (TextView) mContentView.findViewById(R.id.tv_copy_2);

        mTvReceiverName = (TextView) mContentView.findViewById(R.id.tv_receiver_name);
        mTvReceiverPhone = (TextView) mContentView.findViewById(R.id.tv_receiver_mobile);
        mTvRecevierAddr = (TextView) mContentView.findViewById(R.id.tv_receive_address);
        mLlReceiverInfo = (LinearLayout) mContentView.findViewById(R.id.ll_receiver_info);

        mTvShopName = (TextView) mContentView.findViewById(R.id.tv_shop_name);

        mRvRefundGoods = (RecyclerView) mContentView.findViewById(R.id.rv_refund_goods);
        mLlScanAll = (LinearLayout) mContentView.findViewById(R.id.ll_scan_all);

        mTvRefundType = (TextView) mContentView.findViewById(R.id.tv_refund_type);
        mLlRefundMoney = (LinearLayout) mContentView.findViewById(R.id.ll_refund_money);
        mTvRefundMoney = (TextView) mContentView.findViewById(R.id.tv_refund_money);
        mTvDeliveryFee = (TextView) mContentView.findViewById(R.id.tv_delivery_fee);

        mLlContactBusiness = (LinearLayout) mContentView.findViewById(R.id.ll_contact_business);
        mLlService = (LinearLayout) mContentView.findViewById(R.id.ll_service);
    }

    private void initData() {
        // The request is asynchronous; all views stay in their layout defaults until the callback
        // delivers data.
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCopy1.setOnClickListener(this);
        mTvCopy2.setOnClickListener(this);
        mLlScanAll.setOnClickListener(this);
        mLlContactBusiness.setOnClickListener(this);
        mLlService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_contact_business: // 联系商家
                // Before a successful response the bean is null, and a response without a shop
                // number also ends here with a toast.
                if (mRefundDetailBean == null || mRefundDetailBean.getShopMobile() == null) {
                    UIUtil.showToast("暂无可用电话");
                    return;
                }
                showDialPhone(mRefundDetailBean.getShopMobile());
                break;
            case R.id.ll_scan_all: // 展开全部
                // Hands the bean's full goods list to the adapter's updata, replacing the
                // first-three preview built in setRefundDetailData.
                mRefundDetailAdapter.updata(mRefundDetailBean.getGoodsInfos());
                break;
            case R.id.ll_service: // 客服电话
                // Uses a fixed service number rather than a value from the response.
                showDialPhone("4000000000");
                break;
            case R.id.tv_copy_1: // 复制1
            // Both copy buttons copy the same value, the bean's refund number, whichever displayed
            // field was tapped.
            case R.id.tv_copy_2: // 复制2
                if (mRefundDetailBean == null) {
                    break;
                }
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getMyActivity().getSystemService(getMyActivity().CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mData = ClipData.newPlainText("text", mRefundDetailBean.getRefundNo());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mData);
                // Confirms the copy after the clipboard has been set.
                UIUtil.showToast("复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话的对话框
     */
    private void showDialPhone(String phoneNum) {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick one of its
        // buttons.
        CommonRequiryDialog commnDialog = new CommonRequiryDialog(getMyActivity(), "客服电话", phoneNum, "取消");
        commnDialog.setCancelable(false);
        commnDialog.setCanceledOnTouchOutside(false);
        commnDialog.show();
        // The callback is attached after show; when the dialog reports a choice, ACTION_DIAL opens
        // the dialer with the number filled in but does not place the call.
        commnDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });
    }

    private void setRefundDetailData(OrderRefundExchangeResultBean bean) {
        // A failed Gson parse can yield null, in which case every view keeps its current content.
        if (bean == null) {
            return;
        }
        // HEADER
        switch (bean.getStatus()) {
            // For an exchange (type 3) the header says so and the remind text is hidden; otherwise
            // the total refund amount is appended, formatted by Arith.doubleToString.
            case "success": // 成功
                mTvRefundState.setText(bean.getReturnType() == 3 ? "已成功换货" : "已成功退款 ¥" + Arith.doubleToString(bean.getTotalRefundMoney()));
                mTvModifyTime.setText(bean.getModifyTime());
                mIvRefund.setImageResource(bean.getReturnType() == 3? R.mipmap.ic_exchange_success : R.mipmap.ic_refund_success);
                mTvRefundRemind.setVisibility(bean.getReturnType() == 3? View.GONE : View.VISIBLE);
                break;
            case "failure": // 失败
                mTvRefundState.setText(bean.getReturnType() == 3? "拒绝换货" : "拒绝退款");
                mTvModifyTime.setText(bean.getModifyTime());
                mIvRefund.setImageResource(bean.getReturnType() == 3? R.mipmap.ic_exchange_fail : R.mipmap.ic_refund_fail);
                mTvRefundRemind.setVisibility(View.GONE);
                break;
            case "canceled": // 取消
                mTvRefundState.setText(bean.getReturnType() == 3? "已取消换货" : "已取消退款");
                mTvModifyTime.setText(bean.getModifyTime());
                mIvRefund.setImageResource(bean.getReturnType() == 3? R.mipmap.ic_exchange_cancel : R.mipmap.ic_refund_cancel);
                mTvRefundRemind.setVisibility(View.GONE);
                break;
            // A pending request has no modify time yet, so that field carries a waiting message
            // instead.
            case "refunds": // 申请
                mTvRefundState.setText("审核中~");
                mTvModifyTime.setText("请耐心等待审核结果！");
                mIvRefund.setImageResource(R.mipmap.ic_refund_check);
                mTvRefundRemind.setVisibility(bean.getReturnType() == 3 ? View.GONE : View.VISIBLE);
                break;
            // An unrecognised status leaves the header views as they were.
            default:
                break;
        }
        // REFUNDINFO
        if (bean.getReturnType() == 3) { // 换货
            // The receiver block appears only for exchanges; a missing name shows an anonymous
            // placeholder and other missing fields show empty text. mTvRefundNo1 is filled only in
            // this branch, while mTvRefundNo2 below is filled for every type.
            mLlReceiverInfo.setVisibility(View.VISIBLE);
            mTvRefundNo1.setText(bean.getRefundNo() != null ? bean.getRefundNo() : "");
            mTvReceiverName.setText(bean.getReceiveName() != null ? bean.getReceiveName() : "匿名");
            mTvReceiverPhone.setText(bean.getReceiveMobile() != null ? bean.getReceiveMobile() : "");
            mTvRecevierAddr.setText(bean.getReceiveAddress() != null ? bean.getReceiveAddress() : "");
        } else { // 其他
            mLlReceiverInfo.setVisibility(View.GONE);
        }

        // SHOP
        mTvShopName.setText(bean.getShopName() != null ? bean.getShopName() : "");
        // Maps type 1 to refund only, 2 to return and refund, 3 to exchange; any other code shows
        // empty text.
        switch (bean.getReturnType()) {
            case 1: // 仅退款
                mTvRefundType.setText("仅退款");
                break;
            case 2: // 退货退款
                mTvRefundType.setText("退货退款");
                break;
            case 3: // 换货
                mTvRefundType.setText("换货");
                break;
            default:
                mTvRefundType.setText("");
                break;
        }
        // REFUNDMONEY
        if (bean.getReturnType() != 3) {
            // The money section is shown for every type except exchange, which moves no money.
            mLlRefundMoney.setVisibility(View.VISIBLE);
            mTvRefundMoney.setText("¥" + Arith.doubleToString(bean.getTotalRefundMoney()));
            // The freight note appears only for a non-zero fee; for example a fee of 5.0 gives
            // "(含配送费¥" plus Arith.doubleToString(5.0) plus ")", and 0 gives an empty string.
            String fee = bean.getFreightMoney() != 0 ? String.format("(含配送费¥%1$s)",
                    Arith.doubleToString(bean.getFreightMoney())) : "";
            mTvDeliveryFee.setText(fee);
        } else {
            mLlRefundMoney.setVisibility(View.GONE);
        }
        // OTHER
        mTvApplyTime.setText(bean.getCreateTime() != null ? bean.getCreateTime() : "——");
        // Falls back to empty text so a missing number does not leave the layout's placeholder.
        mTvRefundNo2.setText(bean.getRefundNo() != null ? bean.getRefundNo() : "");

        // GOODS
        mLlScanAll.setVisibility(bean.getGoodsInfos() != null && bean.getGoodsInfos().size() > 3 ? View.VISIBLE : View.GONE);
        // A separate list for the adapter, so the bean's own goods list stays complete for the
        // "scan all" action.
        List<OrderRefundExchangeResultBean.RefundGoodsBean> listGoods = new ArrayList<>();
        // Shows at most three goods at first. For example, 5 goods show 3 rows, and the "scan all"
        // row is visible. A null goods list leaves the list empty.
        if (bean.getGoodsInfos() != null) {
            // subList returns a view of the first three items; addAll copies those elements into
            // listGoods.
            listGoods.addAll(bean.getGoodsInfos().size() > 3 ? bean.getGoodsInfos().subList(0, 3) : bean.getGoodsInfos());
        }
        // A new adapter is built on each response and given the return type so rows can hide
        // per-item money for exchanges.
        mRefundDetailAdapter = new RefundDetailGoodsAdapter(getContext(), listGoods, bean.getReturnType());
        mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRefundGoods.setAdapter(mRefundDetailAdapter);
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The server looks up the refund by this single parameter.
        params.put("refundNo", mStrRefundNo);
        // The endpoint path and the "normal" mode are passed straight to HgdApi, which calls back
        // mStringCallbackRefundDetail.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRefundDetail, params,
                "/api/v4/order/newRefundsDetail", "normal");
    }

    private void parserData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getBoolean throws if "success" is missing or not a boolean; the catch below then
            // only prints the trace and the screen stays empty.
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The "data" field is read as a string and deserialised by Gson; the bean is
                // stored before display because onClick reads it later.
                mRefundDetailBean = gson.fromJson(json.getString("data"),
                        OrderRefundExchangeResultBean.class);
                setRefundDetailData(mRefundDetailBean);
            } else {
                // API failures are passed to CommonMethod together with a fallback message for
                // when the JSON has none.
                CommonMethod.handleApiException(getActivity(), json, "未知错误");
            }
        } catch (Exception e) {
            // Any parsing or display error is swallowed here, leaving the views as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing fragment.
     */
    public class RefundDetailGoodsAdapter extends CommonAdapter<OrderRefundExchangeResultBean.RefundGoodsBean>  {

        private int returnType; // 退换货类型

        public RefundDetailGoodsAdapter(Context context, List<OrderRefundExchangeResultBean.RefundGoodsBean> datas, int returnType) {
            // Every row uses the same item layout; convert fills it.
            super(context, R.layout.item_refund_detail_goods_layout, datas);
            this.returnType = returnType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }

        @Override
        public void convert(ViewHolder viewHolder, OrderRefundExchangeResultBean.RefundGoodsBean item, int position) {
            viewHolder.setSimpleDraweeViewByUrl(R.id.sdv_goods, item.getPicUrl());
            // The gift tag is shown only when the item type equals "gift"; a null type hides it.
            viewHolder.setVisible(R.id.tv_gift, (null != item.getType() && item.getType().equals("gift")));
            viewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
            // The SKU row is hidden when there is no SKU name, though its text is still set below.
            viewHolder.setVisible(R.id.tv_sku_name, item.getSkuName() != null);
            viewHolder.setText(R.id.tv_sku_name, "已选：" + item.getSkuName() + "/" + item.getUnitName());
            // The empty-string prefix makes the quantity text a String for setText.
            viewHolder.setText(R.id.tv_apply_num, "" + item.getNum().toString());
            // Per-item refund money is hidden for exchanges, matching the hidden total section in
            // setRefundDetailData.
            viewHolder.setVisible(R.id.ll_refund_money, returnType == 3 ? false : true);
            // The item total is formatted with the same Arith.doubleToString helper as the totals
            // above.
            viewHolder.setText(R.id.tv_refund_money, "¥" + Arith.doubleToString(item.getTotal()));
        }
    }
}
