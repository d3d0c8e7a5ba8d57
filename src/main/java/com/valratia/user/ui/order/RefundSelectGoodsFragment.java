/*
 * Lets the user pick which goods of an order to refund or return, then opens the matching
 * application page with that choice. The order and return type come from the arguments, and
 * initData fills the goods list. Each tick in the inner adapter and each tap on the select-all row
 * updates the shared mIntChooseNum and mIntAllChooseState. After every selection change,
 * requestGiftStatusData asks the server about promotion gifts for the chosen SKUs, and
 * parserDetail with handleDetail then shows or hides the gift panel. Confirm checks the network
 * and the selection, collects the chosen SKU ids and opens the refund or exchange page.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.RefundSelectPromotionGiftAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.user.bean.RefundApplyRequestBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 选择退款商品Page
 */
public class RefundSelectGoodsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RefundSelectGoodsFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private TextView mTvConfirm;
    private RefundSelectGoodsAdapter refundSelectGoodsAdapter;
    private RefundSelectPromotionGiftAdapter mRefundSelectPromotionGiftAdapter;

    //orderDetailBean，订单详情
    private OrderDetailBean orderDetailBean;
    /**
     * Read from the arguments; requestBatchSetCnt opens a page only for 1 or 2, so any other value
     * opens nothing on confirm.
     */
    private int returnType;//1退款，2退货
    //商品数量
    private int mIntTotalNum;
    /**
     * Kept in step with the ticks by both click paths; the per-item handler compares it with
     * mIntTotalNum to spot the tick that completes the set.
     */
    private int mIntChooseNum;//选中的数量
    /**
     * The confirm check reads only this state, not mIntChooseNum.
     */
    private int mIntAllChooseState = 0;//全选状态：0未选，1全选，2部分选中
    //满赠商品
    private LinearLayout mLlPromoGift;
    private RecyclerView mRvPromoGift;

    /**
     * Filled by parserDetail from the latest gift reply; handleDetail reads its gift flag and gift
     * message from it.
     */
    private RefundsMoneyBean mRefundsMoneyBean;//返回的退款信息
    //满赠商品接口回调
    private StringCallback mStringCallbackDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mLlPromoGift.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserDetail(response);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_select_goods, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reapplied in onHiddenChanged, so the status bar style returns each time the page becomes
        // visible again.
        setStatusBar();
    }

    //设置状态栏
    private void setStatusBar() {
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        //状态栏文字图标颜色
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    //状态发生变化时调用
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

        // Order matters: initBundleData supplies the orderDetailBean that initData reads, and
        // initView finds the views that initListener and initData use.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    //获取传递过来的参数
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //获取页面传递的值
            orderDetailBean = (OrderDetailBean) bundle.getSerializable("orderDetailBean");
            // getInt yields 0 when the key is absent, and with 0 no page opens on confirm.
            returnType = bundle.getInt("returnType");
        }
    }

    private void initView(View main) {
        mIvBack = main.findViewById(R.id.iv_back);
        mEmptyLayout = main.findViewById(R.id.view_empty_layout);
        mRvMain = main.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);

        mLlPromoGift = main.findViewById(R.id.ll_promotion_gift);
        mRvPromoGift = main.findViewById(R.id.rv_promo_gift);
        // Gifts show four per row with 15dp gaps; nested scrolling is turned off on both lists so
        // they scroll with their parent.
        mRvPromoGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvPromoGift.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 15), false));
        mRvPromoGift.setNestedScrollingEnabled(false);

        mLlAllChoose = main.findViewById(R.id.ll_all_choose);
        mIvAllChoose = main.findViewById(R.id.iv_all_select);
        mTvConfirm = main.findViewById(R.id.tv_confirm);
    }

    /**
     * Expects orderDetailBean to be set. With no goods, the empty layout shows its no-refund state
     * and refundSelectGoodsAdapter stays null, which the select-all handler checks before acting.
     */
    private void initData() {
        //商品数据
        if (orderDetailBean.getGoodsInfo() != null && orderDetailBean.getGoodsInfo().size() != 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            //1.初始化商品总数量
            mIntTotalNum = orderDetailBean.getGoodsInfo().size();//商品总数量
            //2.设置商品列表适配器
            refundSelectGoodsAdapter = new RefundSelectGoodsAdapter(getMyActivity(), orderDetailBean.getGoodsInfo());
            mRvMain.setAdapter(refundSelectGoodsAdapter);

        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NO_REFUND);
        }
        //满赠信息
        mRefundSelectPromotionGiftAdapter = new RefundSelectPromotionGiftAdapter(getMyActivity(), null);
        // The gift adapter starts with no data and is filled only through handleDetail.
        mRvPromoGift.setAdapter(mRefundSelectPromotionGiftAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_all_choose:
                // With no goods there is no adapter, so select-all does nothing and sends no gift
                // request.
                if (refundSelectGoodsAdapter == null) {
                    break;
                }
                // Cycles the state: none or partial becomes all, and all becomes none. For
                // example, with 3 items in state 2, a tap ticks all three and sets the count to 3.
                switch (mIntAllChooseState) {
                    case 0:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);
                        for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
                            bean.setChoose(true);
                        }
                        mIntChooseNum = refundSelectGoodsAdapter.getData().size();

                        // Redraws every row so each checkbox matches the beans that were just
                        // changed.
                        refundSelectGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mIntAllChooseState = 0;
                        mIntChooseNum = 0;
                        setAllChooseState(false);
                        for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
                            bean.setChoose(false);
                        }
                        refundSelectGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);
                        for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
                            bean.setChoose(true);
                        }
                        mIntChooseNum = refundSelectGoodsAdapter.getData().size();
                        refundSelectGoodsAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                //勾选框改变后刷新状态
                requestGiftStatusData();
                break;
            case R.id.tv_confirm:
                // The network and selection checks happen inside requestBatchSetCnt.
                requestBatchSetCnt();
                break;
            default:
                break;
        }
    }

    //是否全选，修改mIvAllChoose的图标
    private void setAllChooseState(boolean choose) {
        if (choose) {
            mIvAllChoose.setImageResource(R.mipmap.cart_check);

        } else {
            mIvAllChoose.setImageResource(R.mipmap.cart_uncheck);
        }
    }


    //满赠商品信息接口请求函数
    private void requestGiftStatusData() {
        //获取点击的商品id
        List<Long> listCheck = new ArrayList<>();
        // Collects the chosen SKU ids in list order.
        for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
            if (bean.isChoose()) {
                listCheck.add(bean.getShopSkuId());
            }
        }
        // With nothing chosen, no request is made and the gift panel is hidden directly.
        if (listCheck.size() > 0) {
            showWaitDialog();
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("orderId", orderDetailBean.getOrderId() + "");//订单id
            mapParam.put("shopSkuIds", getShopSkuIdsList(listCheck));//商品skuId
            // The reply arrives in mStringCallbackDetail, which closes the wait dialog shown here
            // on either outcome.
            HgdApi.getRequestInstance().requestDataNew(mStringCallbackDetail, mapParam, AppConstants.refund_money_new, "true");
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }
    }

    //解析满赠商品
    private void parserDetail(String response) {
        // A reply with success false shows its status message, if there is one, as a toast. A
        // parse error or a missing key falls to the catch. Every outcome other than success hides
        // the gift panel.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {//成功
                String strData = jsonObject.getString("data");
                mRefundsMoneyBean = gson.fromJson(strData, RefundsMoneyBean.class);
                handleDetail();
            } else {
                String errorMes = jsonObject.getString("statusMsg");
                if (!TextUtils.isEmpty(errorMes)) {
                    UIUtil.showToast(getActivity(), errorMes);
                }
                mLlPromoGift.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLlPromoGift.setVisibility(View.GONE);
        }
    }

    private void handleDetail() {
        // The panel appears only when the bean exists and its gift flag is non-null and true;
        // checking for null first avoids unboxing a missing flag.
        if (mRefundsMoneyBean != null && mRefundsMoneyBean.getGiftRefunds() != null && mRefundsMoneyBean.getGiftRefunds()) {
            mLlPromoGift.setVisibility(View.VISIBLE);
            mRefundSelectPromotionGiftAdapter.updata(mRefundsMoneyBean.getGiftMessage());
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }
    }


    //=============发送申请退款接口
    private boolean prepareForBatchSetCnt() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (mIntAllChooseState == 0) {
            UIUtil.showToast("请至少勾选一个商品");
            return true;
        }
        return false;
    }

    //发送申请退款请求到申请页
    private void requestBatchSetCnt() {
        if (prepareForBatchSetCnt())
            return;
        // The request bean carries the chosen SKU ids, the order id and the return type to the
        // next page.
        RefundApplyRequestBean requestBean = new RefundApplyRequestBean();
        List<Long> listCheck = new ArrayList<>();
        for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
            if (bean.isChoose()) {
                listCheck.add(bean.getShopSkuId());
            }
        }
        //设置订单id、商品id和退款类型
        requestBean.setShopSkuIds(listCheck);
        requestBean.setOrderId(orderDetailBean.getOrderId());
        requestBean.setReturnType(returnType);//1 退款 2 ：退货（退款）

        // Both pages receive the same four arguments under the same keys; only the page name
        // differs.
        switch (returnType) {
            case 1://退款,跳转到申请退款页
                Bundle bunApplyRefund = new Bundle();
                bunApplyRefund.putString("orderId", orderDetailBean.getOrderId() + "");
                bunApplyRefund.putString("shopSkuId", getShopSkuIdsList(listCheck));
                bunApplyRefund.putSerializable("orderDetailBean", orderDetailBean);
                bunApplyRefund.putSerializable("requestBean", requestBean);
                openPage("order_apply_refund", bunApplyRefund, false);
                break;
            case 2://退货,跳转到order_apply_exchange页
                Bundle bunApplyExchange = new Bundle();
                bunApplyExchange.putString("orderId", orderDetailBean.getOrderId() + "");
                bunApplyExchange.putString("shopSkuId", getShopSkuIdsList(listCheck));
                bunApplyExchange.putSerializable("orderDetailBean", orderDetailBean);
                bunApplyExchange.putSerializable("requestBean", requestBean);
                openPage("order_apply_exchange", bunApplyExchange, false);
                break;
        }
    }

    //商品列表转化为字符串
    private String getShopSkuIdsList(List<Long> listCheck) {
        StringBuilder sbShopsSkuIds = new StringBuilder();
        for (int i = 0; i < listCheck.size(); i++) {
            String strId = "" + String.valueOf(listCheck.get(i));
            if (i == 0) {//第一个
                sbShopsSkuIds.append(strId);
            } else {
                sbShopsSkuIds.append("," + strId);
            }
        }
        return sbShopsSkuIds.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Written as an inner class so its click handler can update the fragment's count, selection
     * state and select-all icon directly.
     */
    public class RefundSelectGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {
        private static final String TAG = "RefundSelectGoodsAdapter";

        public RefundSelectGoodsAdapter(Context context,  List<OrderCenterGoodsBean> data) {
            super(context, R.layout.item_refund_select_goods, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return  super.onCreateViewHolder(viewGroup, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean itemBean, int position) {
            // The checkbox is drawn from the bean, so a redraw after notifyDataSetChanged shows
            // the current selection.
            holder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
            holder.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
            // The price string is parsed with Double.valueOf and then formatted by Arith.
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(itemBean.getGoodsPrice())));
            holder.setText(R.id.tv_goods_num, "x" + itemBean.getGoodsCnt().toString());
            //规格
            String sku = TextUtils.isEmpty(itemBean.getShopSkuValue()) ? "" : itemBean.getShopSkuValue();
            holder.setText(R.id.tv_specs, sku);
            //单位
            String unit = TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/" + itemBean.getUnitName();
            holder.setText(R.id.tv_unit, unit);
            //图片
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());

            // The click listener is set again on every bind, so it captures the row's current
            // bean.
            myViewClick(holder, itemBean, position);
        }

        public void myViewClick(ViewHolder helper, final OrderCenterGoodsBean itemBean, final int position) {
            //点击选中或者反选商品
            helper.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is flipped first, so the branches below see its new state.
                    itemBean.setChoose(!itemBean.isChoose());
                    if (itemBean.isChoose()) {
                        // Ticking: if this was the only item missing (for example, 2 of 3 chosen),
                        // the count becomes 3 and the state becomes 1. Otherwise the state becomes
                        // partial and the count is rebuilt from the beans.
                        if (mIntChooseNum == mIntTotalNum - 1) {
                            mIntChooseNum = mIntTotalNum;
                            mIntAllChooseState = 1;
                            setAllChooseState(true);
                        } else {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
                                if (bean.isChoose()) {
                                    mIntChooseNum++;
                                }
                            }
                        }
                    } else {
                        // Unticking is decided by the old count. With 2 chosen, the state becomes
                        // partial and the recount gives 1. With 1 chosen, nothing is left, so the
                        // count and state both go to 0.
                        if (mIntChooseNum > 1) {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (OrderCenterGoodsBean bean : refundSelectGoodsAdapter.getData()) {
                                if (bean.isChoose()) {
                                    mIntChooseNum++;
                                }
                            }
                        } else {
                            mIntChooseNum = 0;
                            mIntAllChooseState = 0;
                            setAllChooseState(false);
                        }
                    }

                    // Every single tick change refreshes the gift panel for the new selection.
                    requestGiftStatusData();

                }
            });

        }
    }


}
