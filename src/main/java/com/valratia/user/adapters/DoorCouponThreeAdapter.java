/*
 * Binds coupon records into cells sized so that three share the screen width, each showing the
 * amount, the spending threshold and the claim state. For each item, convert first sizes the cell
 * and sets its margins from its position, then fills the text. It then picks red or grey
 * backgrounds and a button label from the receive-state string.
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

public class DoorCouponThreeAdapter extends CommonAdapter<CouponReceiveBean> {

    private static final String TAG = "DoorCouponThreeAdapter";

    public DoorCouponThreeAdapter(Context context, List<CouponReceiveBean> list) {
        super(context, R.layout.item_shop_coupon_three, list);
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean item, final int position) {
        LinearLayout ll_main = holder.getView(R.id.ll_main);
        // Three cells share the screen width less 48dp. For example, on a 1080px screen where
        // dip2px(48) returns 144, each cell is (1080-144)/3 = 312px wide.
        int width = (CommonMethod.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(), 48))/3;
        Context context = ll_main.getContext();
        // The cast throws ClassCastException unless ll_main's parent gives it
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams dynamicLp = (RecyclerView.LayoutParams) ll_main.getLayoutParams();
        dynamicLp.width = width;
        // Only the first cell gets a 12dp left margin. Every later cell starts at 0 and relies on
        // its neighbour's 12dp right margin. Both branches set all four margins, so a recycled
        // view that was once the first cell loses its extra left margin.
        if (position == 0) {
            dynamicLp.setMargins(DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12),
                    DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12));
        }else {
            dynamicLp.setMargins(0, DensityUtils.dip2px(context, 12),
                    DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12));
        }
        ll_main.setLayoutParams(dynamicLp);

        holder.setText(R.id.tv_money, Arith.subZeroAndDot(""+item.getMoney()));
        // A threshold equal to zero shows the no-threshold label. A null threshold skips this
        // check and takes the else branch.
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney().doubleValue(), 0.0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        }else {
            holder.setText(R.id.tv_msg, "满"+Arith.subZeroAndDot(""+item.getLimitMoney())+"元使用");
        }
        // State "0" is claimable, "1" is already claimed, and any other value, including null,
        // shows the sold-out label.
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
