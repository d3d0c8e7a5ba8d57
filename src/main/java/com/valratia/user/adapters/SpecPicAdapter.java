/*
 * Shows one image per SkuValueList entry in a recycler list, loading each entry's sku goods
 * picture URL into iv_spec.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.SkuValueList;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SpecPicAdapter extends CommonAdapter<SkuValueList> {
    private static final String TAG = "SpecPicAdapter";

    public SpecPicAdapter(Context context, List<SkuValueList> data) {
        super(context, R.layout.item_spec_pic,data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns the base adapter's holder unchanged.
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, SkuValueList bean, final int position) {
        // The view holder's helper loads the picture URL straight into the image view.
        holder.setSimpleDraweeViewByUrl(R.id.iv_spec,bean.getSkuGoodsPicUrl());
    }

}
