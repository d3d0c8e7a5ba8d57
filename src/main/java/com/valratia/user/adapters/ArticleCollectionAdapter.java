/*
 * Shows collected articles as rows of the item_find_child layout, with title, comment, like and
 * read counts, and a large image. The adapter keeps no state of its own and sets no click
 * handling.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.ArticleBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 文章收藏列表adapter
 */
public class ArticleCollectionAdapter extends CommonAdapter<ArticleBean> {

    private static final String TAG = "ArticleCollectionAdapter";

    public ArticleCollectionAdapter(Context context,
                                   List<ArticleBean> datas) {
        super(context, R.layout.item_find_child, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, ArticleBean articleBean, int position) {
        holder.setText(R.id.tv_item_findchild_title,articleBean.getArticle_name());
        // Each count is joined to its label by string concatenation, e.g. a comment count of 12
        // shows as 12评论.
        holder.setText(R.id.tv_item_findchild_comment,articleBean.getArticle_comment_cnt()+"评论");
        holder.setText(R.id.tv_item_findchild_like,articleBean.getArticle_collect_cnt()+"喜欢");
        holder.setText(R.id.tv_item_findchild_read,articleBean.getArticle_read_cnt()+"阅读");
        // The image comes from the article image's detail URL, so getArticle_img() must return a
        // non-null object for every row.
        holder.setBigImageByUrl(R.id.iv_item_findchild,articleBean.getArticle_img().getDetail_url());

    }

}
