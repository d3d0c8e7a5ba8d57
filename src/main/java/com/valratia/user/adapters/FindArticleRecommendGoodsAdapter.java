/*
 * Binds article-linked goods to cells showing a product image, name and price. The values are
 * placed straight into the views without reformatting.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class FindArticleRecommendGoodsAdapter extends CommonAdapter<ArticleGoodsBean> {
    /**
     * Uses the shared find-recommend-goods cell layout.
     */
    public FindArticleRecommendGoodsAdapter(Context context,List<ArticleGoodsBean> list) {
        super(context, R.layout.item_find_recommend_goods, list);
    }

    @Override
    public void convert(ViewHolder holder, ArticleGoodsBean bean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,bean.getGoodsPicUrl());
        // Both name and price go through string concatenation, so non-string values are shown in
        // their default text form. The price gets no currency sign or rounding here.
        holder.setText(R.id.tv_name,bean.getGoodsName()+"");
        holder.setText(R.id.tv_price,bean.getGoodsPrice()+"");
    }

    /**
     * Only delegates to CommonAdapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
