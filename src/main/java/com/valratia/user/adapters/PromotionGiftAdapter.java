/*
 * Lists a promotion's gift goods with picture, name and spec text. Each row shows the gift's first
 * picture, or an empty URL when it has none. The spec line is empty when the value is null or
 * empty.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.GoodsGiftInfoBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 促销 -- 赠品
 */

public class PromotionGiftAdapter extends CommonAdapter<GoodsGiftInfoBean> {
    private static final String TAG = "PromotionGiftAdapter";
    /**
     * Set only by the three-argument constructor; nothing in this adapter reads it.
     */
    private BaseFragment fragment;

    public PromotionGiftAdapter(Context context, BaseFragment fragment, List<GoodsGiftInfoBean> datas) {
        super(context, R.layout.item_promotion_gift, datas);
        this.fragment = fragment;
    }
    public PromotionGiftAdapter(Context context,List<GoodsGiftInfoBean> datas) {
        super(context, R.layout.item_promotion_gift, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final GoodsGiftInfoBean itemBean, final int position) {
        // Starts empty so a gift with a null or empty picture list still passes a URL to the image
        // view.
        String picUrl = "";
        if (itemBean.getPics()!=null && itemBean.getPics().size()>0){
            picUrl = itemBean.getPics().get(0).getPicUrl();
        }
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, picUrl);
        holder.setText(R.id.tv_name, "" + itemBean.getGoodsName());
        // TextUtils.isEmpty treats null and "" alike, so both show as empty text.
        holder.setText(R.id.tv_spec_name, !TextUtils.isEmpty(itemBean.getValue()) ? itemBean.getValue() : "");

    }


}
