/*
 * Shows recommended goods as a two-column grid of square images with name and price. When an item
 * has no image URL, convert shows a stretched placeholder. It stores the view's earlier scale type
 * in a view tag so that a later bind with a real URL can put it back.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.ShopRecommendGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorRecommendGoodsAdapter extends CommonAdapter<ShopRecommendGoodsBean> {

    private static final String TAG = "DoorRecommendGoodsAdapter";

    public DoorRecommendGoodsAdapter(Context context, List<ShopRecommendGoodsBean> list) {
        super(context, R.layout.item_recommend_goods, list);
    }

    @Override
    public void convert(ViewHolder holder, ShopRecommendGoodsBean shopRecommendGoodsBean, int position) {
        holder.setText(R.id.item_recommend_goods_tv_name, shopRecommendGoodsBean.getGoodsName());
        // The price is converted with Double.valueOf and then formatted by Arith.doubleToString,
        // with a yuan sign in front.
        holder.setText(R.id.item_recommend_goods_tv_price, "¥" + Arith.doubleToString(Double.valueOf(shopRecommendGoodsBean.getGoodsPrice())));
        ImageView iv_content = holder.getView(R.id.item_recommend_goods_iv_content);
        // The image is square with a side of (screen width - 31dp)/2. For example, on a 1080px
        // screen where dip2px(31) returns 93, the side is 493px.
        int width = (CommonMethod.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(), 31)) / 2;
        ViewGroup.LayoutParams lp = iv_content.getLayoutParams();
        lp.width = width;
        lp.height = width;
        iv_content.setLayoutParams(lp);
        // Before loading a real image, the scale type saved by the placeholder branch is restored
        // if one exists. Without this, a recycled view that once showed the placeholder would keep
        // FIT_XY and stretch the photo.
        if (!TextUtils.isEmpty(shopRecommendGoodsBean.getDetailUrl())) {
            Object scaleType = iv_content.getTag(R.id.item_recommend_goods_iv_content);
            if (scaleType != null) {
                iv_content.setScaleType((ImageView.ScaleType) scaleType);
            }
            GlideUtils.displayNativeWithUrl(iv_content, shopRecommendGoodsBean.getDetailUrl());
        } else {
            // The scale type is saved only once, so a second placeholder bind does not overwrite
            // the saved value with FIT_XY.
            if (iv_content.getTag(R.id.item_recommend_goods_iv_content) == null) {
                iv_content.setTag(R.id.item_recommend_goods_iv_content, iv_content.getScaleType());
            }
            iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_content.setImageResource(R.drawable.default_list_fail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
