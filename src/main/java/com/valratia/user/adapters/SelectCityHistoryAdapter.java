/*
 * Shows recently chosen cities as rows with a name. The row at position 0 also shows a location
 * icon and every later row hides it.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.SelectCityHistoryBean;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.ViewHolder;

import java.util.List;

public class SelectCityHistoryAdapter extends CommonAdapter<SelectCityHistoryBean> {

    public SelectCityHistoryAdapter(Context mContext, List<SelectCityHistoryBean> mDatas) {
        super(mContext, R.layout.item_loc_city, mDatas);

    }

    @Override
    public void convert(ViewHolder holder, SelectCityHistoryBean itemBean, int position) {

        // A null or nameless entry clears the row and returns without binding.
        if (itemBean == null || TextUtils.isEmpty(itemBean.getName())) {
            holder.setText(R.id.tv_loc, "");
            holder.setVisible(R.id.iv_loc, false);
            return;
        }

        holder.setText(R.id.tv_loc,itemBean.getName());
        // Both branches set visibility because holders are reused: an icon turned on at position 0
        // would otherwise stay on when the holder later shows another position.
        if (position==0){
            holder.setVisible(R.id.iv_loc,true);
        }else {
            holder.setVisible(R.id.iv_loc,false);
        }
    }
}
