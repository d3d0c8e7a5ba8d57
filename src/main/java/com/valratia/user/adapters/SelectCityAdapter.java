/*
 * Binds a list of cities into rows for the index-list common adapter, each row showing only the
 * city name taken from its bean.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.SelectCityListBean;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.ViewHolder;

import java.util.List;

public class SelectCityAdapter extends CommonAdapter<SelectCityListBean> {


    public SelectCityAdapter(Context mContext, List<SelectCityListBean> mDatas) {
        super(mContext, R.layout.item_select_city, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, SelectCityListBean myClassifyBean, int position) {
        holder.setText(R.id.tv_city, myClassifyBean.getName());
    }


}
