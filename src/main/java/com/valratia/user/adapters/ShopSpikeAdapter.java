/*
 * Binds HomeSpikeGoodsBean items into R.layout.item_shop_spike through CommonAdapter, which calls
 * convert for each bound item. Each picture is sized as a square at a third of the screen width
 * minus a margin. A mask is shown for status 2, and the spike price sits beside the struck-through
 * regular price.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.user.bean.HomeSpikeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopSpikeAdapter extends CommonAdapter<HomeSpikeGoodsBean> {

    private static final String TAG = "ShopSpikeAdapter";

    public ShopSpikeAdapter(Context context, List<HomeSpikeGoodsBean> datas) {
        super(context, R.layout.item_shop_spike, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, HomeSpikeGoodsBean item, int position) {
        SimpleDraweeView faceView = (SimpleDraweeView) holder.getView(R.id.iv_pic);
        int screenWidth = CommonMethod.getScreenWidth(faceView.getContext());
        int leftRightMargin = DensityUtils.dip2px(faceView.getContext(), 60);
        // For example, with a 1080 px screen and a 180 px margin, each picture is (1080 - 180) / 3
        // = 300 px wide and tall.
        int itemWidth = (screenWidth - leftRightMargin) / 3;
        ViewGroup.LayoutParams layoutParams = faceView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        faceView.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
        // Both branches set visibility because holders are reused, so a row that showed the mask
        // earlier is reset.
        if (item.getSpikeStatus() == 2) {
            holder.setVisible(R.id.ll_mask_rush_out, true);
        } else {
            holder.setVisible(R.id.ll_mask_rush_out, false);
        }
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getSpikePrice()));
        holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(item.getPrice()));
        TextView tvPriceOld = (TextView) holder.getView(R.id.tv_price_old);
        // setPaintFlags replaces the flags rather than adding to them, so only the strike-through
        // flag is left set.
        tvPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


}
