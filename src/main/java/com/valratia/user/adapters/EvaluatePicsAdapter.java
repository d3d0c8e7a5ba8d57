/*
 * Binds goods picture records to the same review-picture cell layout. It loads each record's
 * miniature URL rather than a full-size one.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EvaluatePicsAdapter extends CommonAdapter<GoodsPicNewBean> {

    /**
     * The tag string is kept as written.
     */
    private static final String TAG = "SellerHomeBrandAdapter";

    public EvaluatePicsAdapter(Context context, List<GoodsPicNewBean> list) {
        super(context, R.layout.item_evaluate_pics, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, GoodsPicNewBean goodsPicNewBean, int position) {
        // Concatenating with an empty string turns the URL into text before it is passed on,
        // including when it is null.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,""+goodsPicNewBean.getMiniatureUrl());

    }

}
