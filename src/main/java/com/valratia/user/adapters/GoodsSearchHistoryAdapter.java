/*
 * Shows saved search history by writing each stored bean's keyword into a record row. It adds no
 * clicks and no layout changes beyond the parent adapter.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
    private static final String TAG = "GoodsSearchHistoryAdapter";

    public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
        super(context, R.layout.item_search_record, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Creation is left to the parent.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, GoodsSearchHistoryBean itemBean, int position) {

//        历史记录
        holder.setText(R.id.tv_name, itemBean.getKeyword());

    }

}
