/*
 * Shows refundable goods rows, each with image, gift badge, name, refund price, SKU and quantity.
 * Binding a row also writes the item's full quantity into its selected quantity, so each bound
 * item starts with all of its units selected.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.RefundGoodsResultBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 可退款商品列表adapter
 */
public class AlternativeRefundGoodsAdapter extends CommonAdapter<RefundGoodsResultBean> {

    public AlternativeRefundGoodsAdapter(Context context,
                                         List<RefundGoodsResultBean> datas) {
        super(context, R.layout.item_alternative_refund_goods_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, RefundGoodsResultBean itemBean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());

        // The badge shows only when type equals gift exactly; a null type hides it.
        holder.setVisible(R.id.tv_gift, itemBean.getType() != null && itemBean.getType().equals("gift"));

        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "——");
        holder.setText(R.id.tv_goods_price, "¥" + Arith.doubleToString(itemBean.getRefundPrice()));
        // Hidden when skuName is null, while its text is still set on the next line either way.
        holder.setVisible(R.id.tv_sku_name, itemBean.getSkuName() != null);
        holder.setText(R.id.tv_sku_name, "已选：" + itemBean.getSkuName() + "/" + itemBean.getUnitName());
        holder.setText(R.id.tv_refund_goods_num, "数量：" + itemBean.getNum().toString());
        // Changes the data, not just the view: every rebind resets selectNum to num, replacing any
        // selection made before the row is bound again.
        itemBean.setSelectNum(itemBean.getNum());
    }
}
