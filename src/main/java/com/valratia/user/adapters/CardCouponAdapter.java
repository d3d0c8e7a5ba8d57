/*
 * Binds card packet coupons into rows showing amount, threshold, description, expiry badge,
 * validity dates and usable channels. Each bind also attaches a handler to the use button through
 * myViewClick. That handler compares the coupon's store with the member's current shop. On a match
 * it asks the calling fragment to open the shop goods search page, adding the coupon id for goods
 * coupons.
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
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 普通优惠券adapter
 */
public class CardCouponAdapter extends BaseQuickAdapter<CardPacketResultBean, BaseViewHolder> {

    private static final String TAG = "CardCouponAdapter";

    //调用者
    private BaseFragment fragment;

    //是不是商家端
    private boolean isSeller;

    public CardCouponAdapter(Context context,BaseFragment fragment ,boolean isSeller,
                             List<CardPacketResultBean> datas) {
        super(R.layout.item_card_coupon, datas);
        this.fragment = fragment;
        this.isSeller = isSeller;
    }

    @Override
    public void convert(BaseViewHolder holder, CardPacketResultBean itemBean) {
        // The amount goes through Arith.doubleToString via the money's double value, so getMoney()
        // must be non-null.
        holder.setText(R.id.tv_money, "" + Arith.doubleToString(Double.valueOf(itemBean.getMoney().doubleValue())));
        // A null limit and a limit of exactly 0 both give the no-threshold text; anything else
        // goes through the 满…可用 pattern.
        if (itemBean.getLimitMoney() == null || itemBean.getLimitMoney().doubleValue() == 0) {
            holder.setText(R.id.tv_limit_money, "无门槛");
        } else {
            // The limit uses the same number formatting as the amount.
            String text = String.format("满%1$s可用", Arith.doubleToString(Double.valueOf(itemBean.getLimitMoney().doubleValue())));
            holder.setText(R.id.tv_limit_money, text);
        }
        holder.setText(R.id.tv_card_desc, itemBean.getDesc() != null ? itemBean.getDesc() : "");
        holder.setVisible(R.id.iv_card_status, itemBean.isExpireState());//设置状态图片、已失效
        // Long-valid coupons skip date parsing. Otherwise both times are converted to timestamps
        // and shown as year-month-day values joined by a dash.
        if (itemBean.isLongValid()) {//长期有效
            holder.setText(R.id.tv_use_date, "长期有效");
        } else {
            long startDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseStartTime());
            long endDate = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseEndTime());
            holder.setText(R.id.tv_use_date, MyTimeZoneUtil.getYMDTime(startDate)+"—"+ MyTimeZoneUtil.getYMDTime(endDate));
        }
        // APP and MINI together give the combined label. A non-empty list with neither value
        // clears tv_channel.
        if (itemBean.getChannels() != null && itemBean.getChannels().size() > 0) {
            if (itemBean.getChannels().contains("APP") && itemBean.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "APP/微信小程序可用");
            } else if (itemBean.getChannels().contains("APP")) {
                holder.setText(R.id.tv_channel, "APP可用");
            } else if (itemBean.getChannels().contains("MINI")) {
                holder.setText(R.id.tv_channel, "微信小程序可用");
            } else {
                holder.setText(R.id.tv_channel, "");
            }
        } else {
            holder.setText(R.id.tv_channel, "");
        }
        //点击事件
        myViewClick(holder, itemBean);
    }


    /**
     * Each call replaces the tv_by_use listener, so rebinding a recycled row does not stack
     * handlers.
     */
    public void myViewClick(BaseViewHolder viewHolder, final CardPacketResultBean itemBean) {
        viewHolder.setOnClickListener(R.id.tv_by_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the coupon's store id, so that id must be non-null. A coupon
                // from another store only shows a toast and opens nothing.
                if (!itemBean.getStoreId().equals(AppConstants.member.getShopId())){
                    UIUtil.showToast("此优惠券/红包不能在此门店使用");
                    return;
                }
                // The bundle always carries fromPage set to coupon. couponId is added only for
                // GOODSCOUPON, so other coupon types open the search without it.
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "coupon");
                if (itemBean.getCouponType().equals("GOODSCOUPON")) {
                    bundle.putLong("couponId", itemBean.getCouponId());
                }
                // Navigation goes through the fragment given to the constructor, so that fragment
                // must be non-null.
                fragment.openPage("shop_goods_search", bundle, true);
            }
        });
    }

}
