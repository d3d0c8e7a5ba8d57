/*
 * Binds each ArticleListBean into one row layout that holds both an article block and a video
 * block, and shows only one of them: status 1 picks the article block and anything else picks the
 * video block. Both blocks are filled the same way, with picture, title, time, view count and a
 * like count shortened above 10000. A tap on the row opens a detail page through the host
 * fragment, and the page is chosen by the same status test that picked the block.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class FindCommonAdapter extends BaseQuickAdapter<ArticleListBean, BaseViewHolder> {
    private static final String TAG = "FindCommonAdapter";
    //上下文
    private Context mContext;
    //Fragment
    private BaseFragment fragment;

    public FindCommonAdapter(Context mContext, BaseFragment fragment,  List<ArticleListBean> datasList) {
        super(R.layout.item_find_common_new, datasList);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, ArticleListBean item) {
        // A null status, or any value other than 1, takes the video branch, and the click handler
        // repeats this exact test.
        if(item.getStatus() != null && item.getStatus().equals(1)){
            holder.setVisible(R.id.cl_article, true);
            holder.setVisible(R.id.cl_video, false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_content_article, item.getPicUrl());
            holder.setText(R.id.tv_name_article, "" + item.getTitle());
            holder.setText(R.id.tv_time_article, "" + item.getCreateTime());
            holder.setText(R.id.tv_view_amount_article, "" + item.getViewCount());
            // Counts above 10000 go through Arith.div(count, 10000, 1) and get the 万 suffix; 10000
            // itself is not above the limit and shows as the plain number 10000.
            holder.setText(R.id.tv_love_amount_article, item.getLikeNum() > 10000 ?
                    "" + Arith.div(item.getLikeNum(), 10000,1) + "万"  : "" + item.getLikeNum());
        }else{
            holder.setVisible(R.id.cl_article, false);
            holder.setVisible(R.id.cl_video, true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_content_video, item.getPicUrl());
            holder.setText(R.id.tv_name_video,""+item.getTitle());
            holder.setText(R.id.tv_time_video,""+item.getCreateTime());
            holder.setText(R.id.tv_view_amount_video,""+item.getViewCount());
            holder.setText(R.id.tv_love_amount_video, item.getLikeNum() > 10000 ?
                    "" + Arith.div(item.getLikeNum(), 10000,1) + "万"  : "" + item.getLikeNum());
        }
        // Rows are recycled, so the listener is set again on every bind and captures the item now
        // shown.
        myViewClick(holder, item);
    }

    public void myViewClick(BaseViewHolder holder, ArticleListBean item){
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // The same articleId key is used for both detail pages.
                mBundle.putLong("articleId", item.getArticleId());
                if(item.getStatus() != null && item.getStatus().equals(1)){
                    fragment.openPage("find_detail_article", mBundle, true);
                }else{
                    fragment.openPage("find_detail_video", mBundle, true);
                }
            }
        });

    }

}
