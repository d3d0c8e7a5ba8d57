/*
 * Shows recommended goods after payment as square pictures, two per row, each with a name and a
 * price. Tapping an item opens the goods_detail page through the fragment given to the
 * constructor. The page's bundle carries only the values present among goodsId, shopId and
 * goodsNo.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 支付推荐
 */

public class PayRecommendAdapter extends CommonAdapter<HomeCartRecommendBean> {
    private BaseFragment fragment;
    private static final String TAG ="PayRecommendAdapter";
    public PayRecommendAdapter(Context context, BaseFragment fragment,List<HomeCartRecommendBean> datas) {
        super(context, R.layout.item_home_cart_recommend, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final HomeCartRecommendBean itemBean, final int position) {
        holder.setText(R.id.tv_des, "" + itemBean.getGoodsName());
        // Price is formatted by Arith.doubleToString and prefixed with the yuan sign.
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getPrice()));
        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // Side = (screen width − 31dp in pixels) / 2; e.g. if 31dp is 93px on a 1080px screen,
        // each side is (1080 − 93) / 2 = 493px, with the half pixel dropped by integer division.
        int width0 = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 31))/2;
        ViewGroup.LayoutParams params0 = sdv.getLayoutParams();
        params0.width = width0;
        params0.height = width0;
        sdv.setLayoutParams(params0);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getGoodsPic());

        myViewClick(holder,itemBean);
    }

    public void myViewClick(com.valratia.view.recyclerview.base.ViewHolder holder,final HomeCartRecommendBean itemBean) {
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // putLong takes a primitive long, so unboxing a null id would throw; each id is
                // added only when present.
                if (itemBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                }
                if (itemBean.getShopId() != null) {
                    bundle.putLong("shopId", itemBean.getShopId());
                }
                // goodsNo is added only when it is neither null nor empty.
                if (!TextUtils.isEmpty(itemBean.getGoodsNo())){
                    bundle.putString("goodsNo",itemBean.getGoodsNo());
                }
                // Uses the fragment from the constructor, which has no null check here, so this
                // adapter needs a fragment.
                fragment.openPage("goods_detail", bundle,true);
            }
        });
    }
}
