/*
 * Lists suggested search strings and hands the tapped string to a ChooseCallback. The callback is
 * stored by setCallBack and must be set before any row is tapped, because the click handler calls
 * it without a null check.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsLinkSearchAdapter extends CommonAdapter<String> {


    private static final String TAG = "GoodsLinkSearchAdapter";

    /**
     * Null until setCallBack is called.
     */
    private ChooseCallback mCallBack;

    public GoodsLinkSearchAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_link_goods_search, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    //set接口
    public void setCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void convert(ViewHolder holder, String itemBean, int i) {

        holder.setHtmlText(R.id.tv_name, itemBean);
        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is captured per bind, so a recycled row reports the string it shows
                // now.
                mCallBack.myXuanZeResult(itemBean);
            }
        });
    }

}
