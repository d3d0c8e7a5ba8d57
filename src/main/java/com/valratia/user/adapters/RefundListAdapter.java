/*
 * Lists refund records, one row per goods item, with shop name, picture, goods name, optional spec
 * and unit, price and count. Taps navigate through the fragment passed to the constructor. A tap
 * on the shop name opens "door_detail" with the shop id as a long. A tap on the row body opens
 * "order_refund_detail" with refund id, shop id and shop name as strings. The fragment must be
 * non-null for either tap to work.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.OrderRefundGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class RefundListAdapter extends BaseQuickAdapter<OrderRefundGoodsBean, BaseViewHolder> {


    private static final String TAG = RefundListAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Used only to open pages from the click handlers; a null fragment would throw on the first
     * tap.
     */
    private BaseFragment fragment;

    public RefundListAdapter(Context context, BaseFragment fragment, List<OrderRefundGoodsBean> dataArrayList) {
        super(R.layout.item_refund_goods_new, dataArrayList);
        mContext = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, OrderRefundGoodsBean itemBean) {
        viewHolder.setText(R.id.tv_shop_name, itemBean.getShopName());
        viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
        viewHolder.setText(R.id.tv_goods_name, itemBean.getGoodsName());
        // Single-sku single-unit goods hide the spec line entirely.
        if (itemBean.isSingleSkuSingleUnit()) {
            viewHolder.setVisible(R.id.lay_sku_unit, false);
        } else {
            viewHolder.setVisible(R.id.lay_sku_unit, true);
            viewHolder.setText(R.id.tv_specs, itemBean.getShopSkuValue());
            // The slash is added only with a unit name, so the line reads like "Red/box" or just
            // "Red".
            viewHolder.setText(R.id.tv_unit, TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/" + itemBean.getUnitName());
        }
        viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(itemBean.getGoodsPrice())));
        viewHolder.setText(R.id.tv_goods_num, "x" + itemBean.getGoodsCnt());
        myViewClick(viewHolder, itemBean);
    }

    /**
     * Runs on every bind, so the listeners always capture the item now bound to the holder.
     */
    public void myViewClick(BaseViewHolder viewHolder, OrderRefundGoodsBean item) {
        viewHolder.setOnClickListener(R.id.tv_shop_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putLong("shopId", item.getShopId());
                fragment.openPage("door_detail", extras, true);
            }
        });
        viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // String concatenation turns a null value into the text "null" instead of leaving
                // the key out; the shop page above gets the id as a long instead.
                extras.putString("refundsId", "" + item.getRefundsId());
                extras.putString("shopId", "" + item.getShopId());
                extras.putString("shopName", "" + item.getShopName());
                fragment.openPage("order_refund_detail", extras, true);
            }
        });
    }
}
