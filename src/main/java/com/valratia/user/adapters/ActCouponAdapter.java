/*
 * Binds activity coupon entries into list rows, sizing each row from the item count and labelling
 * it from the coupon's type value. onBindViewHolder first records whether the list holds at most
 * one entry, then lets the base class run convert, then sets the row width. convert reads that
 * shared isSingleItem flag to pick the background. A tap on a row's coupon area goes to the
 * listener given through setOnCouponClick, which has to be set before rows can be tapped, since
 * the handler calls it directly.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.ActPreviewBean;
import com.valratia.user.util.ScreenUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ActCouponAdapter extends CommonAdapter<ActPreviewBean.actCouponBean> {

    private onCouponClickListener mListener;

    private Context mContext;

    /**
     * Shared between onBindViewHolder and convert, and recomputed on every bind: true when the
     * adapter holds zero or one coupon.
     */
    private boolean isSingleItem = true;

    public ActCouponAdapter(Context context,
                            List<ActPreviewBean.actCouponBean> datas) {
        super(context, R.layout.item_activity_coupon_new_layout, datas);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before convert runs in super, which picks the row background by it.
        isSingleItem = getItemCount() <= 1;
        super.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With more than one coupon, two rows share the screen width.
        if (getItemCount() > 1) {
            // Integer pixel maths, e.g. on a 1080 px screen where 10 dp is 30 px: (1080 - 90) / 2
            // = 495 px. With one coupon the layout's own width is kept.
            params.width = (ScreenUtil.getScreenWidth(mContext) - DensityUtils.dip2px(10.0F) * 3) / 2;
        }
    }

    @Override
    protected void convert(ViewHolder holder, final ActPreviewBean.actCouponBean itemBean, int position) {
        TextViewUtils.ChangeSize((TextView) holder.getView(R.id.tv_coupon_price), "¥" + itemBean.getMoney().toString());
        // Type -1 disables the price and description views, while types 0 and 1 leave them
        // enabled.
        holder.setEnabled(R.id.tv_coupon_price, !(itemBean.getType() == -1));
        holder.setText(R.id.tv_coupon_desc, itemBean.getCouponDesc());
        holder.setEnabled(R.id.tv_coupon_desc, !(itemBean.getType() == -1));
        // iv_water shows for every type except 0, the only type labelled as claimable below.
        holder.setVisible(R.id.iv_water, !(itemBean.getType() == 0));
        holder.setBackgroundRes(R.id.ll_coupon_desc, isSingleItem ? R.mipmap.ic_act_coupon_above : R.mipmap.ic_act_coupon_above_short);
        // -1 reads as all claimed, 0 as claim now and 1 as claimed. Any other value leaves
        // tv_receive with whatever text the recycled view last held.
        switch (itemBean.getType()) {
            case -1:
                holder.setText(R.id.tv_receive, "已领完");
                break;
            case 0:
                holder.setText(R.id.tv_receive, "立即领取");
                break;
            case 1:
                holder.setText(R.id.tv_receive, "已领取");
                break;
            default:
                break;
        }

        // Bound to ll_coupon rather than the whole row, and fires for every type, including -1 and
        // 1, so any filtering is left to the listener.
        holder.getView(R.id.ll_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGetCoupon(itemBean);
            }
        });
    }

    /**
     * 立即领取点击事件
     */
    public interface onCouponClickListener {
        /**
         * Receives the same bean object the row was bound with, not its position.
         */
        void onGetCoupon(ActPreviewBean.actCouponBean bean);
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    public void setOnCouponClick(onCouponClickListener listener) {
        this.mListener = listener;
    }
}
