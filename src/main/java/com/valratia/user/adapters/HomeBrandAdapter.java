/*
 * Binds each brand entry to the item_home_brand layout by loading its brand picture into the
 * iv_content view through the shared ViewHolder helper.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.HomeBrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeBrandAdapter extends CommonAdapter<HomeBrandBean> {
    private static final String TAG = "HomeBrandAdapter";

    public HomeBrandAdapter(Context context, List<HomeBrandBean> mDatas) {
        super(context, R.layout.item_home_brand, mDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, HomeBrandBean bean, int position) {
        // Appending an empty string makes the value a String, so a null URL is passed on as the
        // text "null".
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,
                bean.getBrandPicUrl() + "");
    }

}
