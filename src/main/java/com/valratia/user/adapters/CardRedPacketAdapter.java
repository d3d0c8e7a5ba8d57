/*
 * Binds red-packet card entries to item_card_red_packet rows and guards each row's use button by
 * store. For each bound row, convert sets the amount, threshold, description, expiry icon,
 * validity dates and channel text, then calls myViewClick, whose listener captures that row's
 * bean. A click goes ahead only when the bean's store matches the logged-in member's shop, and
 * then opens the goods search page through the fragment given at construction.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 卡包-红包
 */
public class CardRedPacketAdapter extends BaseQuickAdapter<CardPacketResultBean, BaseViewHolder> {
    private static final String TAG = "CardRedPacketAdapter";
    private BaseFragment fragment;
    private boolean isSeller = false;//true 是商家

    public CardRedPacketAdapter(Context context, BaseFragment fragment, boolean seller,
                                List<CardPacketResultBean> data) {
        super(R.layout.item_card_red_packet, data);
        this.fragment = fragment;
        this.isSeller = seller;

    }

    @Override
    public void convert(final BaseViewHolder holder, final CardPacketResultBean item) {
        // A present amount prints as a double, so 12 shows as "12.0"; an absent amount shows
        // "0.00".
        holder.setText(R.id.tv_money, item.getMoney() != null ? item.getMoney().doubleValue() + "" : "0.00");
        if (item.getLimitMoney() != null && item.getLimitMoney().doubleValue() != 0) {
            holder.setText(R.id.tv_limit_money,
                    String.format("满%1$s可用", item.getLimitMoney().doubleValue()));
        } else {
            holder.setText(R.id.tv_limit_money, "无门槛");
        }
        holder.setText(R.id.tv_card_desc, item.getDesc() != null ? item.getDesc() : "");
        holder.setVisible(R.id.iv_card_status, item.isExpireState());
        // Dated items show start and end, each converted by MyTimeZoneUtil and joined by a dash;
        // long-valid items show a fixed label.
        if (!item.isLongValid()) {
            long startTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseStartTime());
            long endTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseEndTime());
            holder.setText(R.id.tv_use_date,
                    MyTimeZoneUtil.getYMDTime(startTime) + "—" + MyTimeZoneUtil.getYMDTime(endTime));
        } else {
            holder.setText(R.id.tv_use_date, "长期有效");
        }
        // Having both "APP" and "MINI" yields the combined label and one of them yields its own
        // label; a null or empty list clears the text.
        if (item.getChannels() != null && item.getChannels().size() > 0) {
            if (item.getChannels().contains("APP") && item.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "APP/微信小程序可用");
            } else if (item.getChannels().contains("APP")) {
                holder.setText(R.id.tv_channel, "APP可用");
            } else if (item.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "微信小程序可用");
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
                // The item's store id is the receiver, so it must be non-null and
                // AppConstants.member must be set; on a mismatch a toast is shown and no page
                // opens.
                if (!itemBean.getStoreId().equals(AppConstants.member.getShopId())) {
                    UIUtil.showToast("此优惠券/红包不能在此门店使用");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "coupon");
                // Only goods coupons carry couponId into the bundle; other types open the search
                // page with fromPage alone.
                if (itemBean.getCouponType().equals("GOODSCOUPON")) {
                    bundle.putLong("couponId", itemBean.getCouponId());
                }
                fragment.openPage("shop_goods_search", bundle, true);
            }
        });
    }

}
