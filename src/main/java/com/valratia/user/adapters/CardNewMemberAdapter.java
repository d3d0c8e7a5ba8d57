/*
 * Binds new-member coupons or red packets into rows, with the kind fixed for the whole list by the
 * couponType passed to the constructor. convert uses that kind to pick the background and decide
 * whether the claim period shows. It then fills validity, claim period, amount, threshold,
 * description, channels and a claim status driven by the item's type value. A tap anywhere on a
 * row hands the bean to the ChooseCallback set through setCallBack.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 新人优惠券/红包adapter
 */
public class CardNewMemberAdapter extends CommonAdapter<CardPacketResultBean> {

    /**
     * Rows call this directly on tap, so setCallBack has to run before the list can be clicked.
     */
    private ChooseCallback chooseCallback;
    /**
     * Final and shared by every row: NEWUSERREDPACKET selects red packet styling, and any other
     * value selects coupon styling. It must be non-null, since convert calls equals on it.
     */
    private final String couponType;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    public CardNewMemberAdapter(Context context,
                                List<CardPacketResultBean> datas, final String couponType) {
        super(context, R.layout.item_new_member_coupon_layout, datas);
        this.couponType = couponType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final CardPacketResultBean itemBean, int position) {
        //新人红包与优惠券使用不同背景，红包不显示领取时间
        boolean isGetCoupon = couponType.equals("NEWUSERREDPACKET");
        // isGetCoupon is true only for NEWUSERREDPACKET, which hides ll_create_date.
        if (isGetCoupon) {
            holder.setBackgroundRes(R.id.ll_left, R.drawable.bg_card_red_packet_left);
            holder.setVisible(R.id.ll_create_date, false);
        } else {
            holder.setBackgroundRes(R.id.ll_left, R.drawable.bg_card_coupon_left);
            holder.setVisible(R.id.ll_create_date, true);
        }

        //使用期限
        String useTimeType = itemBean.getUseTimeType();

        // useTimeType must be non-null. DAYS builds a relative period, e.g. 7 gives 领取后7天有效, and
        // shows a dash when days is null. TIMESECTION shows absolute dates and LONG_VALID shows
        // fixed text. Any other value leaves tv_use_date as the recycled view had it.
        if (useTimeType.equals("DAYS")) {
            holder.setText(R.id.tv_use_date, itemBean.getDays() != null ? String.format("领取后%1$s天有效", itemBean.getDays()) : "——");
        } else if (useTimeType.equals("TIMESECTION")) {
            long startDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseStartTime());
            long endDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseEndTime());
            holder.setText(R.id.tv_use_date, MyTimeZoneUtil.getYMDTime(startDate)+"—"+ MyTimeZoneUtil.getYMDTime(endDate));
        } else if (useTimeType.equals("LONG_VALID")) {
            holder.setText(R.id.tv_use_date, "长期有效");
        }

        //领取时间
        if (itemBean.getReceiveStartTime()!=null && itemBean.getReceiveEndTime()!=null){
            long startDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getReceiveStartTime());
            long endDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getReceiveEndTime());
            holder.setText(R.id.tv_create_date, MyTimeZoneUtil.getYMDTime(startDate)+"—"+ MyTimeZoneUtil.getYMDTime(endDate));
        }


        //满多少元可用
        holder.setText(R.id.tv_money, itemBean.getMoney() != null ? "" + itemBean.getMoney().doubleValue() : "0.00");
        // Neither amount nor threshold goes through Arith here. The amount above is plain double
        // concatenation, e.g. 5 becomes 5.0, and a null amount shows 0.00.
        if (itemBean.getLimitMoney() == null || itemBean.getLimitMoney().doubleValue() == 0) {
            holder.setText(R.id.tv_limit_money, "无门槛");
        } else {
            // %1$s on a Double uses its toString, e.g. a limit of 50 shows 满50.0可用.
            String text = String.format("满%1$s可用", Double.valueOf(itemBean.getLimitMoney().doubleValue()));
            holder.setText(R.id.tv_limit_money, text);
        }
        //优惠卷、红包描述
        holder.setText(R.id.tv_card_desc, itemBean.getDesc() != null ? itemBean.getDesc() : "");

        //使用渠道
        if (itemBean.getChannels() != null && itemBean.getChannels().size() > 0) {
            // Unlike the outer else, a non-empty list with neither APP nor MINI sets no text, so
            // tv_channel keeps what the recycled view last showed.
            if (itemBean.getChannels().contains("APP") && itemBean.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "APP/微信小程序可用");
            } else if (itemBean.getChannels().contains("APP")) {
                holder.setText(R.id.tv_channel, "APP可用");
            } else if (itemBean.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "微信小程序可用");
            }
        } else {
            holder.setText(R.id.tv_channel, "");
        }

        // -1 means all claimed, 0 claim now and 1 claimed successfully; other values leave the
        // label unchanged.
        switch (itemBean.getType()) {
            case -1:
                holder.setText(R.id.tv_get_coupon, "已领完");
                break;
            case 0:
                holder.setText(R.id.tv_get_coupon, "立即领取");
                break;
            case 1:
                holder.setText(R.id.tv_get_coupon, "领取成功");
                break;
            default:
                break;
        }
        // Only type 0 gets #004B8E text and hides view_has_get. Every other type, including
        // unknown ones, gets #ff666666 and shows that view.
        holder.setTextColor(R.id.tv_get_coupon, Color.parseColor(itemBean.getType() == 0 ? "#004B8E" : "#ff666666"));
        holder.setVisible(R.id.view_has_get, !(itemBean.getType() == 0));
        // The whole row is the tap target and fires for every type, so the callback also receives
        // claimed and all-claimed items.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallback.myXuanZeResult(itemBean);
            }
        });

    }


}
