/*
 * Binds coupon records into cells sized so that two share the screen width, with each cell's
 * margins chosen by its column. It shows the amount and the spending threshold. Red or grey
 * backgrounds and the button label come from the receive-state string, using the same rules as the
 * three-column coupon adapter.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorCouponTwoAdapter extends CommonAdapter<CouponReceiveBean> {

    private static final String TAG = "DoorCouponTwoAdapter";

    public DoorCouponTwoAdapter(Context context, List<CouponReceiveBean> list) {
        super(context, R.layout.item_shop_coupon_two, list);
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean item, final int position) {
        LinearLayout ll_main = holder.getView(R.id.ll_main);

        // Two cells share the screen width less 45dp. For example, on a 1080px screen where
        // dip2px(45) returns 135, each cell is (1080-135)/2 = 472px wide.
        int width = (CommonMethod.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),45))/2;
        Context context = ll_main.getContext();
        RecyclerView.LayoutParams dynamicLp = (RecyclerView.LayoutParams) ll_main.getLayoutParams();
        dynamicLp.width = width;
        // Positions are never negative, so position % 2 is always 0 or 1 and both cases cover
        // every item. The horizontal margins are 12+0 for the left cell and 21+12 for the right
        // one. These add up to the 45dp taken out of the width, so a pair of cells fills the row.
        switch (position % 2) {
            case 0:
                dynamicLp.setMargins(DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 15),
                        0, DensityUtils.dip2px(context, 15));
                break;
            case 1:
                dynamicLp.setMargins(DensityUtils.dip2px(context, 21), DensityUtils.dip2px(context, 15),
                        DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 15));
                break;
        }

        holder.setText(R.id.tv_money, Arith.subZeroAndDot(""+item.getMoney()));

        // A zero threshold shows the no-threshold label, and a null threshold falls to the else
        // branch.
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney().doubleValue(), 0.0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        }else {
            holder.setText(R.id.tv_msg, "满"+Arith.subZeroAndDot(""+item.getLimitMoney())+"元使用");
        }
        // "0" shows the claim button. "1" shows claimed, and any other value, null included, shows
        // sold out.
        if("0".equalsIgnoreCase(item.getReceiveState())){
            // 点击领取
            holder.setBackgroundRes(R.id.ll_left,R.mipmap.coupon_left_red_three);
            holder.setBackgroundRes(R.id.ll_btn,R.mipmap.coupon_right_red_three);
            holder.setText(R.id.tv_right, "点击领取");

        }else {
            // 已领取或已领完
            holder.setBackgroundRes(R.id.ll_left,R.mipmap.coupon_left_grey);
            holder.setBackgroundRes(R.id.ll_btn,R.mipmap.coupon_right_grey);
            if("1".equalsIgnoreCase(item.getReceiveState())){
             holder.setText(R.id.tv_right, "已领取");
            }else {
             holder.setText(R.id.tv_right, "已领完");
            }

        }
    }


    /**
     * Only delegates to CommonAdapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
