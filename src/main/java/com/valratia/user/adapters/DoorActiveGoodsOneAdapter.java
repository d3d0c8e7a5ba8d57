/*
 * Binds goods for a one-per-row layout: each image is made a square as wide as the screen, filled
 * from the goods' detail URL through GlideUtils or with the default placeholder when the URL is
 * empty, and the price is shown with a ¥ prefix.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.ShopGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/*
商品列表数据
 */
public class DoorActiveGoodsOneAdapter extends CommonAdapter<ShopGoodsBean> {
    private static final String TAG = "DoorActiveGoodsOneAdapter";


    public DoorActiveGoodsOneAdapter(Context context, List<ShopGoodsBean> datas) {
        super(context, R.layout.item_active_goods_one, datas);

    }

    /**
     * Only delegates to CommonAdapter; the layout comes from the constructor.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopGoodsBean item, int position) {
        int screenWidth = CommonMethod.getScreenWidth(getContext());
        ImageView iv_content = viewHolder.getView(R.id.item_active_goods_one_iv_content);
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        // Width and height both take the screen width, so the image is square and spans the full
        // screen.
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        iv_content.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.getDetailUrl())) {
            GlideUtils.displayNativeWithUrl(iv_content, item.getDetailUrl());
        } else {
            iv_content.setImageResource(R.drawable.default_list_fail);
        }

        viewHolder.setText(R.id.item_active_goods_one_tv_now, "¥" + Arith.doubleToString(Double.valueOf(item.getGoodsPrice())));


    }


}
