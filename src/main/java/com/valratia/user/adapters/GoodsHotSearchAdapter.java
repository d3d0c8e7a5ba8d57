/*
 * Shows each hot-search keyword string in a search record row through setHtmlText, with no click
 * handling of its own.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsHotSearchAdapter extends CommonAdapter<String> {
    private static final String TAG = "GoodsHotSearchAdapter";

    public GoodsHotSearchAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_search_record_new, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, String itemBean, int position) {

        // Appending "" turns a null entry into the text "null" instead of passing null on.
        holder.setHtmlText(R.id.tv_name, itemBean + "");


    }

}
