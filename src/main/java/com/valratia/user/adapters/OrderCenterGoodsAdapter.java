/*
 * Fills one thumbnail cell per OrderCenterGoodsBean with the goods image and a gift badge. Only
 * the type "offline" reads getPicUrls; every other value, including the default "online", reads
 * getPicUrl.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderCenterGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

    private static final String TAG = "OrderCenterGoodsAdapter";
    /**
     * The two-argument constructor leaves this default in place, so images come from getPicUrl.
     */
    private String mOrderType = "online";
    public OrderCenterGoodsAdapter(Context context,  List<OrderCenterGoodsBean> datas) {
        super(context, R.layout.item_online_order_center_goods, datas);
    }
    public OrderCenterGoodsAdapter(Context context,  List<OrderCenterGoodsBean> datas,String orderType) {
        super(context, R.layout.item_online_order_center_goods, datas);
        this.mOrderType = orderType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, OrderCenterGoodsBean itemBean, int pos) {
        if(mOrderType.equals("offline")){
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods,itemBean.getPicUrls());
        }else {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods,itemBean.getPicUrl());
        }
        // The badge is visible only when the goods type equals "gift"; a null type hides it. It is
        // set both ways because cells are recycled.
        holder.setVisible(R.id.tv_gift,itemBean.getGoodsType()!=null&&itemBean.getGoodsType().equals("gift"));
    }

}
