/*
 * Supplies goods views to a scrolling marquee: getCount reports the list size and getView builds a
 * view for a position. Each getView call inflates a new view with no reuse and fills in picture,
 * name and price. The list is held by reference from the constructor, so changes the caller makes
 * are seen on later calls.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.marqueeview.BaseMarqueeAdapter;

import java.util.List;

public class FindScrollGoodsAdapter extends BaseMarqueeAdapter {

    private List<ArticleGoodsBean> mList;

    public FindScrollGoodsAdapter(List<ArticleGoodsBean> data) {
        mList = data;
    }

    @Override
    public View getView(final int position, Context context, ViewGroup parent) {
        // There is no convert view here, so every call inflates a new row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_find_scroll_goods, null);
        ViewHolder holder = new ViewHolder(view);
        // An empty picture URL falls back to a fixed drawable URI so the image is never left
        // unset.
        if (!MyTextUtils.isEmpty(mList.get(position).getGoodsPicUrl())) {
            holder.mIvGoods.setImageURI(mList.get(position).getGoodsPicUrl());
        } else {
            holder.mIvGoods.setImageURI("res://drawable/2131231108");
        }
        holder.mTvGoodsName.setText(""+mList.get(position).getGoodsName());
        holder.mTvPrice.setText(""+mList.get(position).getGoodsPrice());

        return view;
    }

    class ViewHolder {
        SimpleDraweeView mIvGoods;
        TextView mTvGoodsName;
        TextView mTvPrice;


        ViewHolder(View view) {
            mIvGoods = view.findViewById(R.id.iv_content);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvPrice = view.findViewById(R.id.tv_price);

        }
    }

    @Override
    public int getCount() {
        // The constructor list must be non-null, since size() is called on it directly.
        return mList.size();
    }
}
