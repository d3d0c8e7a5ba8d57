/*
 * Shows one picture per SKU entry in R.layout.item_spec_pic, with CommonAdapter's convert loading
 * each entry's picUrl into the R.id.iv_spec view and keeping no other per-item state.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SkuInfoPicAdapter extends CommonAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO> {
    private static final String TAG = "SpecPicAdapter";

    public SkuInfoPicAdapter(Context context, List<GoodsDetailSkuInfoBean.SkuInfoDTO> datas) {
        super(context, R.layout.item_spec_pic, datas);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, GoodsDetailSkuInfoBean.SkuInfoDTO item, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_spec, item.getPicUrl());
    }
}
