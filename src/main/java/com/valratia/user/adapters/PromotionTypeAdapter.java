/*
 * Shows a list of promotion-type strings, one line of text per entry, with no click handling.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The item type is a plain String, and the whole entry is shown in tv_info of item_promotion_type.
 */
public class PromotionTypeAdapter extends CommonAdapter<String> {
    private static final String TAG = "PromotionTypeAdapter";

    public PromotionTypeAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_promotion_type, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, String itemBean, final int position) {
        // Concatenation with an empty string hands setText a String built from the entry itself.
        holder.setText(R.id.tv_info, "" + itemBean);

    }

}
