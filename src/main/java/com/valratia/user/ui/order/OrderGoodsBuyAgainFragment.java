/*
 * Shows the goods of one order, passed in as a JSON string, as a checkable list and sends the
 * ticked ones to the buy-again cart endpoint. onActivityCreated reads the arguments, binds the
 * views and then parses the JSON into BuyAgainGoodsAdapter. Each row checkbox writes its state
 * into its bean and calls back into goodsChoose, which keeps the select-all box and the
 * add-to-cart button in step. Tapping add-to-cart copies the ticked beans into mSelectList, and
 * BuyAgainGoods posts them. The response handler flags each bean whose barcode id comes back, then
 * shows BuyAgainDialog with that same list.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.BuyAgainBean;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.dialog.BuyAgainDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 订单详情 - 购买商品列表
 */

public class OrderGoodsBuyAgainFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRvGoods;
    private ImageView mIvBack;
    private CheckBox mCbAll;
    private TextView mTvShopName, mTvAddCart;
    private BuyAgainGoodsAdapter mBuyAgainAdapter;
    //订单列表里传递过来的商品数据
    private String orderGoods;
    /**
     * Rebuilt on each add-to-cart tap, then read by BuyAgainGoods and by its response handler,
     * which sets addSuccess on these beans before the dialog shows them.
     */
    private List<OrderCenterGoodsBean> mSelectList;
    /**
     * Stays 0 when the arguments lack "shopId", because Bundle.getLong defaults to 0; it goes both
     * to the shop page and into every request item.
     */
    private long mShopId;
    private String mShopName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_goods_buy_again, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read and views bound before initData, which uses orderGoods,
        // mShopName, mRvGoods and mTvShopName.
        initBundleData();
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            orderGoods = bundle.getString("order_detail_goods");
            mShopName = bundle.getString("shopName");
            mShopId = bundle.getLong("shopId");
        }
    }

    private void initView(View mRoot) {
        mIvBack = (ImageView) mRoot.findViewById(R.id.iv_back);
        mTvShopName = (TextView) mRoot.findViewById(R.id.tv_shop_name);
        mRvGoods = (RecyclerView) mRoot.findViewById(R.id.rv_goods);
        mCbAll = (CheckBox) mRoot.findViewById(R.id.cb_all);
        mTvAddCart = (TextView) mRoot.findViewById(R.id.tv_add_cart);
        mIvBack.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mCbAll.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
    }

    private void initData() {
        mTvShopName.setText(mShopName);
        Gson gson = new Gson();
        List<OrderCenterGoodsBean> goodsBeanList = gson.fromJson(orderGoods, new TypeToken<List<OrderCenterGoodsBean>>() {
        }.getType());
        mBuyAgainAdapter = new BuyAgainGoodsAdapter(getContext(), goodsBeanList);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mBuyAgainAdapter);
        // Fires after every row checkbox tap, so the footer state follows each single change.
        mBuyAgainAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                goodsChoose();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_shop_name:
                Bundle bundle = new Bundle();
                bundle.putLong("shopId", mShopId);
                openPage("door_detail", bundle, false);
                break;
            case R.id.cb_all:
                // Select-all sets every bean to the box's new state, and the button follows that
                // state; for example, unticking it clears all rows and disables add-to-cart.
                setAllChoose(mCbAll.isChecked());
                mTvAddCart.setEnabled(mCbAll.isChecked());
                break;
            case R.id.tv_add_cart:
                // Collected fresh from the adapter's current data on each tap, so earlier
                // selections never linger.
                mSelectList = new ArrayList<>();
                for (OrderCenterGoodsBean goodsBean : mBuyAgainAdapter.getData()) {
                    if (goodsBean.isChoose()) {
                        mSelectList.add(goodsBean);
                    }
                }
                // Nothing ticked means no request; a toast asks the user to pick goods.
                if (mSelectList.size() == 0) {
                    UIUtil.showToast("请选择商品");
                } else {
                    BuyAgainGoods();
                }
                break;
        }
    }

    private void BuyAgainGoods() {
        showWaitDialog();
        Gson gson = new Gson();
        BuyAgainBean buyAgainBean = new BuyAgainBean();
        List<BuyAgainBean.GoodsBean> goodsBeanList = new ArrayList<>();
        // Each ticked item becomes one entry with quantity fixed at 1 and the shop id from the
        // arguments rather than from the bean.
        for (OrderCenterGoodsBean goodsBean : mSelectList) {
            BuyAgainBean.GoodsBean goods = new BuyAgainBean.GoodsBean();
            goods.setGoodsId(goodsBean.getGoodsId());
            goods.setShopId(mShopId);
            goods.setShopSkuId(goodsBean.getShopSkuId());
            goods.setBarcodeId(goodsBean.getBarcodeId());
            goods.setCnt(1L);
            goodsBeanList.add(goods);
        }
        buyAgainBean.setGoodsInfo(goodsBeanList);
        String requestJson = gson.toJson(buyAgainBean);
        StringCallback stringCallback = new StringCallback() {
            // The wait dialog is closed here on network failure, and in every branch of onResponse
            // below, including the parse-exception path.
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    final boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    // Stays empty when the reply has no "message", so the failure toast can be
                    // blank.
                    String message = "";
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    if (success) {
                        // Only "items" is read on success; a selected bean is marked added when
                        // any returned barcode id equals its own, so beans with no match keep
                        // their earlier addSuccess value.
                        String items = object.getString("items");
                        List<ResultBean> resultBeans = gson.fromJson(items, new TypeToken<List<ResultBean>>() {
                        }.getType());
                        for (OrderCenterGoodsBean checkGoods : mSelectList) {
                            for (ResultBean resultBean : resultBeans) {
                                if (checkGoods.getBarcodeId().equals(resultBean.getBarcodeId())) {
                                    checkGoods.setAddSuccess(true);
                                }
                            }
                        }
                        //埋点
                        HgdApi.getRequestInstance().buriedPoint("C_AGAIN_BUY", buyAgainBean);
                        BuyAgainDialog dialog = new BuyAgainDialog(getContext(), mSelectList);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        dialog.setCallBack(new ChooseCallback() {
                            @Override
                            public void myXuanZeResult(Object object) {
                                // Confirming in the dialog jumps to entry page 3 of the activity.
                                CommonMethod.doIntentToEntryFragmentWithPage(getMyActivity(), 3);
                            }
                        });
                        hideWaitDialog();
                    } else {
                        hideWaitDialog();
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        };
        // Posts the serialized BuyAgainBean as a JSON body; the result arrives in stringCallback.
        HgdApi.getRequestInstance().requestDataWithJson(stringCallback, requestJson, "/api/v4/cart/buyAgain", "normal");
    }

    // 选择商品
    private void goodsChoose() {
        // Add-to-cart is enabled only while at least one item is ticked. With an empty list, num
        // and getItemCount() are both 0, so select-all ends up
        // checked.
        int num = 0;
        for (int i = 0; i < mBuyAgainAdapter.getItemCount(); i++) {
            if (mBuyAgainAdapter.getItem(i).isChoose()) {
                mTvAddCart.setEnabled(true);
                num += 1;
            }
        }
        // Decides the button state after the count is known, so the per-item enable inside the
        // loop is overridden here; for example, 3 rows with 2 ticked give num 2, an enabled button
        // and an unticked select-all.
        mTvAddCart.setEnabled(num > 0);
        if (num == mBuyAgainAdapter.getItemCount()) {
            mCbAll.setChecked(true);
        } else {
            mCbAll.setChecked(false);
        }
    }

    // 全选或全不选
    private void setAllChoose(boolean flag) {
        // Only flags and redraws; it does not call goodsChoose, so the caller sets the add-to-cart
        // button itself.
        for (int i = 0; i < mBuyAgainAdapter.getItemCount(); i++) {
            mBuyAgainAdapter.getItem(i).setChoose(flag);
        }
        mBuyAgainAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each OrderCenterGoodsBean to a row, keeps the tick state on the bean itself rather
     * than in the view, and reports each tap through mCallBack.
     */
    private static class BuyAgainGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {
        private ChooseCallback mCallBack;

        public void setCallBack(ChooseCallback callBack) {
            this.mCallBack = callBack;
        }

        public BuyAgainGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_buy_again_goods_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean goodsBean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, goodsBean.getPicUrl());
            // The gift label shows only when goodsType is exactly "gift"; a null type hides it.
            holder.setVisible(R.id.tv_gift, goodsBean.getGoodsType() != null && goodsBean.getGoodsType().equals("gift"));
            holder.setText(R.id.tv_goods_name, goodsBean.getGoodsName());
            // The sku line is hidden when there is no sku value, though its text is still set.
            holder.setVisible(R.id.tv_sku_name, goodsBean.getShopSkuValue() != null);
            holder.setText(R.id.tv_sku_name, "已选:" + goodsBean.getShopSkuValue() + "/" + goodsBean.getUnitName());
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), "¥" + Arith.doubleToString(goodsBean.getGoodsPrice()));
            final CheckBox mCb = (CheckBox) holder.getView(R.id.cb_select_goods);
            // Rows are recycled, so the box is reset from the bean and its listener replaced on
            // every bind; the listener writes to the bean of this bind.
            mCb.setChecked(goodsBean.isChoose());
            mCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bean first, redraw second, callback last, so goodsChoose counts the updated
                    // flag.
                    goodsBean.setChoose(mCb.isChecked());
                    notifyDataSetChanged();
                    mCallBack.myXuanZeResult(null);
                }
            });
        }
    }

    /**
     * Gson fills only barcodeId from each reply item; other fields in the item are ignored.
     */
    public static class ResultBean {
        private Long barcodeId;

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }
    }
}
