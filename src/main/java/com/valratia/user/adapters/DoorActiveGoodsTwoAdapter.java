/*
 * Binds goods for a two-per-row layout: the price text, a square image sized from the screen
 * width, and the picture from the detail URL or a placeholder with FIT_XY. The layout's scale type
 * is saved in a view tag only when a placeholder is first shown and put back whenever a URL image
 * loads.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.ShopGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorActiveGoodsTwoAdapter extends CommonAdapter<ShopGoodsBean> {
    private static final String TAG = "DoorActiveGoodsTwoAdapter";


    public DoorActiveGoodsTwoAdapter(Context context, List<ShopGoodsBean> datas) {
        super(context, R.layout.item_active_goods_two, datas);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopGoodsBean item, int position) {
        viewHolder.setText(R.id.item_active_goods_two_tv_now, "¥" + Arith.doubleToString(Double.valueOf(item.getGoodsPrice())));
        ImageView iv_content = viewHolder.getView(R.id.item_active_goods_two_iv_content);
        // Two columns after 45 dp of spacing: on a 1080 px screen where 45 dp converts to 135 px,
        // (1080 - 135) / 2 is 472, with integer division dropping the half pixel.
        int screenWidth = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 45)) / 2;
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        iv_content.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.getDetailUrl())) {
            // The tag is null until this view has shown a placeholder; in that case the view never
            // got FIT_XY, so the instanceof check just skips the restore.
            Object originalScaleType = iv_content.getTag(R.id.item_active_goods_two_iv_content);
            if (originalScaleType instanceof ImageView.ScaleType) {
                iv_content.setScaleType((ImageView.ScaleType) originalScaleType);
            }
            GlideUtils.displayNativeWithUrl(iv_content, item.getDetailUrl());
        } else {
            // FIT_XY is set only for the placeholder; the layout's scale type is kept on the view
            // and restored when a URL image loads into a recycled view.
            if (iv_content.getTag(R.id.item_active_goods_two_iv_content) == null) {
                iv_content.setTag(R.id.item_active_goods_two_iv_content, iv_content.getScaleType());
            }
            iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_content.setImageResource(R.drawable.default_list_fail);
        }

    }


}
