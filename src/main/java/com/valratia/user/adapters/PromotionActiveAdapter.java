/*
 * Binds activity-zone goods through a BaseQuickAdapter, showing each as a square picture, two per
 * row, with name and price. Tapping an item opens goods_detail with its goods and shop ids. Unlike
 * the CommonAdapter lists, convert receives no position. Navigation happens only when the
 * three-argument constructor supplied a fragment; rows built by the two-argument constructor
 * ignore taps.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.AssignGoodsListBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 活动专区
 */

public class PromotionActiveAdapter extends BaseQuickAdapter<AssignGoodsListBean, BaseViewHolder> {
    private static final String TAG = "PromotionActiveAdapter";
    /**
     * Kept only by the three-argument constructor; the other constructor leaves this and fragment
     * null.
     */
    private Context mContext;
    private BaseFragment fragment;

    public PromotionActiveAdapter(Context context, BaseFragment fragment, List<AssignGoodsListBean> datas) {
        super(R.layout.item_promotion_active, datas);
        this.mContext = context;
        this.fragment = fragment;
    }
    public PromotionActiveAdapter(Context context, List<AssignGoodsListBean> datas) {
        super(R.layout.item_promotion_active, datas);
    }


    @Override
    public void convert(BaseViewHolder holder, AssignGoodsListBean itemBean) {
        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // Side = (screen width − 27dp in pixels) / 2; e.g. if 27dp is 81px on a 1080px screen,
        // each side is (1080 − 81) / 2 = 499px.
        int width0 = (CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 27))/2;
        ViewGroup.LayoutParams params0 = sdv.getLayoutParams();
        params0.width = width0;
        params0.height = width0;
        sdv.setLayoutParams(params0);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
        holder.setText(R.id.tv_name, "" + itemBean.getGoodsName());
        // Price is shown as plain text, with no currency sign or formatting.
        holder.setText(R.id.tv_price, "" + itemBean.getPrice());

        myViewClick(holder, itemBean);

    }

    public void myViewClick(BaseViewHolder holder, final AssignGoodsListBean itemBean) {
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (itemBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                }
                // The shop-or-supplier id travels under the shopId key, the same key the other
                // goods lists use.
                if (itemBean.getShopOrSupId() != null) {
                    bundle.putLong("shopId", itemBean.getShopOrSupId());
                }
                // Needed because the two-argument constructor sets no fragment.
                if (fragment != null) {
                    fragment.openPage("goods_detail", bundle,true);
                }
            }
        });
    }
}
