/*
 * Shows claimable coupons in item_card_coupon_xin rows and reports claim taps to a ChooseCallback.
 * For each bound row, convert fills the amount, threshold, description and validity text, picks
 * the backgrounds and button label from the receive state, then calls myViewClick to bind the
 * button. Callers must set the callback through setCallback before any row's button is tapped,
 * because the listener calls it directly.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 卡包-优惠券
 */
public class CouponAdapter extends CommonAdapter<CouponReceiveBean> {

    /**
     * Set through setCallback; receives the bean of the tapped coupon.
     */
    private ChooseCallback mChooseCallback;

    public ChooseCallback getCallback() {
        return mChooseCallback;
    }

    public void setCallback(ChooseCallback callback) {
        mChooseCallback = callback;
    }

    public CouponAdapter(Context context, List<CouponReceiveBean> mDatas) {
        super(context, R.layout.item_card_coupon_xin, mDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean item, int position) {
        holder.setText(R.id.tv_money, "" + Arith.subZeroAndDot("" + item.getMoney()));
        // Only a non-null threshold that compares equal to 0.0 gets the no-threshold label; any
        // other value, null included, takes the "满…元使用" branch.
        if (item.getLimitMoney() != null &&
                Arith.compareTo(item.getLimitMoney().doubleValue(), 0.0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        } else {
            holder.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot("" + item.getLimitMoney()) + "元使用");
        }
        holder.setText(R.id.tv_name, "" + item.getDescribe());
        holder.setVisible(R.id.tv_shop_name, false);
        // A set duration other than -1 counts days from claiming, so 7 gives "领取之日起7天"; null or -1
        // falls back to the start–end date range.
        if (item.getContinueDay() != null && item.getContinueDay() != -1) {
            holder.setText(R.id.tv_date, "领取之日起" + item.getContinueDay() + "天");
        } else {
            holder.setText(R.id.tv_date, "有效期：" + MyTimeZoneUtil.strToDate(item.getStartTime()) + "-" + MyTimeZoneUtil.strToDate(item.getEndTime()));
        }
        //立即领取=0，已领取=1，其他为已领完
        if ("0".equalsIgnoreCase(item.getReceiveState())) {
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_usable_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_usable_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_unuse_right);
            holder.setText(R.id.tv_right, "立即领取");
        } else {
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_used_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_used_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_used_right);
            // Within the greyed styling, "1" means already claimed; every other state shows the
            // exhausted label, and because the literal is the receiver a null state lands here
            // without a null check.
            if ("1".equalsIgnoreCase(item.getReceiveState())) {
                holder.setText(R.id.tv_right, "已领取");
            } else {
                holder.setText(R.id.tv_right, "已领完");
            }

        }
        //点击事件
        myViewClick(holder, item, position);
    }

    public void myViewClick(ViewHolder holder, final CouponReceiveBean item, int position) {
        //点击领取
        holder.setOnClickListener(R.id.ll_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarded whatever the receive state, so claimed and exhausted coupons reach the
                // callback as well.
                mChooseCallback.myXuanZeResult(item);
            }
        });
    }

}
