/*
 * Binds one row per OrderGoodsBean: name, price formatted by Arith.doubleToString, a quantity such
 * as "x2", the spec text, and the first picture.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderGoodsNewAdapter extends CommonAdapter<OrderGoodsBean> {

    private static final String TAG = "OrderGoodsNewAdapter";

    public OrderGoodsNewAdapter(Context context,  List<OrderGoodsBean> datas) {
        super(context, R.layout.item_order_goods_new, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, OrderGoodsBean itemBean, int pos) {
        // Only the first row hides its divider, so dividers appear between rows. Both branches set
        // visibility because recycled rows keep their last state.
        if (pos==0){
            holder.setVisible(R.id.view_divide,false);
        }else {
            holder.setVisible(R.id.view_divide,true);
        }
        holder.setText(R.id.tv_goods_name,""+itemBean.getGoodsName());
        holder.setText(R.id.tv_price,"¥"+ Arith.doubleToString(itemBean.getGoodsPrice()));
        holder.setText(R.id.tv_goods_num,"x"+itemBean.getGoodsCnt());
        // An empty or null spec value gives an empty string, so no previous spec text remains on
        // the row.
        holder.setText(R.id.tv_specs,!TextUtils.isEmpty(itemBean.getSupSkuValue())?itemBean.getSupSkuValue() :"");
        // Loads only the first picture's detail URL, and only when the list has at least one
        // entry; each entry is cast to GoodsPicNewBean.
        if(itemBean.getGoodsPicUrl()!=null&&itemBean.getGoodsPicUrl().size() >0){
            holder.setImageByUrl(R.id.iv_goods_pic,((GoodsPicNewBean) itemBean.getGoodsPicUrl().get(0)).getDetailUrl());
        }
    }

}
