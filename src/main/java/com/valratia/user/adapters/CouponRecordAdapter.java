/*
 * Lists already-used coupons and red packets in item_card_coupon_used rows. For each bound row,
 * convert formats the amount and threshold through Arith.doubleToString, fills the description,
 * validity dates and channel text, and sets no expiry icon. The fragment is kept from
 * construction, and myViewClick attaches a listener to ll_root when it is called.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 卡包-已使用优惠券/红包
 */
public class CouponRecordAdapter extends BaseQuickAdapter<CardPacketResultBean, BaseViewHolder> {
    private static final String TAG = "CouponRecordAdapter";
    private BaseFragment fragment;

    public CouponRecordAdapter(Context context, BaseFragment fragment, List<CardPacketResultBean> data) {
        super(R.layout.item_card_coupon_used, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(final BaseViewHolder holder, final CardPacketResultBean item) {
        // getMoney() is dereferenced with no null check, so each bean must carry an amount; it is
        // unboxed to a double before formatting.
        holder.setText(R.id.tv_money, "" + Arith.doubleToString(Double.valueOf(item.getMoney().doubleValue())));
        // A zero or missing threshold shows "无门槛". Otherwise the value uses the same number
        // formatting as the amount.
        if (item.getLimitMoney() != null && item.getLimitMoney().doubleValue() != 0) {
            holder.setText(R.id.tv_limit_money,
                    String.format("满%1$s可用", Arith.doubleToString(item.getLimitMoney().doubleValue())));
        } else {
            holder.setText(R.id.tv_limit_money, "无门槛");
        }
        // A null description becomes an empty string, so a recycled row keeps no stale text.
        holder.setText(R.id.tv_card_desc, item.getDesc() != null ? item.getDesc() : "");
        // Long-valid entries show a fixed label; others show start and end, each converted by
        // MyTimeZoneUtil and joined by a dash.
        if (!item.isLongValid()) {
            long startTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseStartTime());
            long endTime = MyTimeZoneUtil.getDataToTimestamp(item.getUseEndTime());
            holder.setText(R.id.tv_use_date,
                    MyTimeZoneUtil.getYMDTime(startTime) + "—" + MyTimeZoneUtil.getYMDTime(endTime));
        } else {
            holder.setText(R.id.tv_use_date, "长期有效");
        }

        // Having both "APP" and "MINI" gives the combined label; an empty, null or unrecognised
        // list clears the text.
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
    }

    /**
     * Attaches a listener with an empty body to ll_root, so clicks on it do nothing.
     */
    public void myViewClick(final BaseViewHolder holder, final CardPacketResultBean itemBean) {
        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
