/*
 * Lists store brands by name and shows a check mark on the row whose name matches the name passed
 * to setName, ignoring case.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class StoreBrandAdapter extends CommonAdapter<StoreBrandBean> {
    private static final String TAG = "StoreBrandAdapter";
    private String mStrName;
    /**
     * Only stores the name; rows change once the adapter is next rebound or refreshed.
     */
    public void setName(String strName){
        mStrName = strName;
    }
    public StoreBrandAdapter(Context context, List<StoreBrandBean> data) {
        super(context, R.layout.item_store_category,data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, StoreBrandBean bean, final int position) {
        // Concatenating with "" shows a null brand name as "null".
        holder.setText(R.id.tv_name,bean.getBrandName()+"");
        // The check is hidden when no name is set or the name is empty, and also on every
        // non-matching row. Each bind sets visibility both ways so recycled rows don't keep an old
        // check.
        if(!TextUtils.isEmpty(mStrName) && mStrName.equalsIgnoreCase(bean.getBrandName())){
            holder.setVisible(R.id.iv_select,true);
        }else{
            holder.setVisible(R.id.iv_select,false);
        }
    }

}
