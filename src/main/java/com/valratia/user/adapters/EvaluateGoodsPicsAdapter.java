/*
 * Binds review-picture records to image cells by loading each record's picture URL into
 * iv_content. EvaluateGoodsAdapter uses it as the nested grid of a review, and its click handler
 * reads this adapter's data to build the preview list.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.PicUrlList;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EvaluateGoodsPicsAdapter extends CommonAdapter<PicUrlList> {

    private static final String TAG = "EvaluateGoodsPicsAdapter";

    public EvaluateGoodsPicsAdapter(Context context, List<PicUrlList> list) {
        super(context, R.layout.item_evaluate_pics, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, PicUrlList goodsPicNewBean, int position) {
        // The URL is passed as is, with no empty-string substitution.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,goodsPicNewBean.getPicUrl());

    }

}
