/*
 * Binds card-packet entries to item_card_platform rows and wires each row's use button to the
 * goods search page. For each bound row, convert fills the amount, threshold, description, expiry
 * icon, validity dates and channel text from the bean. It then calls myViewClick, whose listener
 * captures that row's bean and navigates through the fragment given at construction.
 */
package com.valratia.user.adapters;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 卡包-红包
 */
public class CardPlatformAdapter extends BaseQuickAdapter<CardPacketResultBean, BaseViewHolder> {
    private static final String TAG = "CardRedPacketAdapter";
    private BaseFragment fragment;

    public CardPlatformAdapter(BaseFragment fragment, List<CardPacketResultBean> data) {
        super(R.layout.item_card_platform, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(final BaseViewHolder holder, final CardPacketResultBean item) {
        // A present amount is printed as a double, so 5 shows as "5.0"; a missing amount shows
        // "0.00".
        holder.setText(R.id.tv_money, item.getMoney() != null ? item.getMoney().doubleValue() + "" : "0.00");
        // Zero and missing thresholds both show the no-threshold label; otherwise a threshold of
        // 100 reads "满100.0可用".
        if (item.getLimitMoney() != null && item.getLimitMoney().doubleValue() != 0) {
            holder.setText(R.id.tv_limit_money,
                    String.format("满%1$s可用", item.getLimitMoney().doubleValue()));
        } else {
            holder.setText(R.id.tv_limit_money, "无门槛");
        }
        holder.setText(R.id.tv_card_desc, item.getDesc() != null ? item.getDesc() : "");
        holder.setVisible(R.id.iv_card_status, item.isExpireState());
        // Long-valid items show a fixed label instead of a date range; otherwise start and end
        // each go through MyTimeZoneUtil and are joined with a dash.
        if (!item.isLongValid()) {
            long startTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseStartTime());
            long endTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseEndTime());
            holder.setText(R.id.tv_use_date,
                    MyTimeZoneUtil.getYMDTime(startTime) + "—" + MyTimeZoneUtil.getYMDTime(endTime));
        } else {
            holder.setText(R.id.tv_use_date, "长期有效");
        }
        // Having both "APP" and "MINI" gives the combined label and one of them gives its own
        // label; a list holding neither, or an empty or null list, clears the text so a recycled
        // row keeps no stale value.
        if (item.getChannels() != null && item.getChannels().size() > 0) {
            if (item.getChannels().contains("APP") && item.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "APP/微信小程序可用");
            } else if (item.getChannels().contains("APP")) {
                holder.setText(R.id.tv_channel, "APP可用");
            } else if (item.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "微信小程序可用");
            } else {
                holder.setText(R.id.tv_channel, "");
            }
        } else {
            holder.setText(R.id.tv_channel, "");
        }
        //点击事件
        myViewClick(holder, item);
    }

    public void myViewClick(final BaseViewHolder holder, final CardPacketResultBean itemBean) {
        holder.setOnClickListener(R.id.tv_by_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "coupon");
                // Only goods coupons pass their couponId to the search page; every other type
                // opens it with just fromPage set.
                if (itemBean.getCouponType().equals("GOODSCOUPON")) {
                    bundle.putLong("couponId", itemBean.getCouponId());
                }
                fragment.openPage("shop_goods_search", bundle, true);
            }
        });
    }

}
