/*
 * Binds flash-sale goods into CommonAdapter rows, showing each row's picture, sale price and
 * regular price, with the regular price struck through. The ll_mask_rush_out overlay is shown only
 * when the spike status is 2.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.HomeSpikeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeSpikeAdapter extends CommonAdapter<HomeSpikeGoodsBean> {
    private static final String TAG = "HomeSpikeAdapter";


    public HomeSpikeAdapter(Context context, List<HomeSpikeGoodsBean> datas) {
        super(context, R.layout.item_home_spike, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the superclass and returns its holder unchanged.
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, HomeSpikeGoodsBean bean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, bean.getPicUrl());
        // Every status other than 2 hides the overlay, which also clears it from a recycled holder
        // that showed it before.
        if (bean.getSpikeStatus() == 2) {
            holder.setVisible(R.id.ll_mask_rush_out, true);
        } else {
            holder.setVisible(R.id.ll_mask_rush_out, false);
        }
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(bean.getSpikePrice()));
        holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(bean.getPrice()));

        TextView tvOldPrice = holder.getView(R.id.tv_price_old);
        // setPaintFlags replaces all paint flags with strike-through only, and it runs on every
        // bind, so recycled views keep the line.
        tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
