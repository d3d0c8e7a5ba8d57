/*
 * Binds search result goods into list or grid rows, with the layout picked once from the style
 * string given to the constructor. convert fills the image, name, label tags and price for each
 * item, and also fills the SKU tags in the LISTDISPLAY style. Taps on the add-to-cart view and on
 * the rest of the row go to the one listener set through setOnAddCartClickListener, as onAdd and
 * onGoodsDetail.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.SearchResultBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class ActGoodsAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {

    private onAddCartListener mListener;

    private Context mContext;

    /**
     * Kept so convert can repeat the constructor's layout choice. It must be non-null, since both
     * places call equals on it.
     */
    private String mStyle;

    public ActGoodsAdapter(Context context, String style,
                           List<SearchResultBean> datas) {
        // Only the exact string LISTDISPLAY selects the linear layout; any other value, including
        // other letter case, gets the grid layout.
        super(style.equals("LISTDISPLAY") ? R.layout.item_activity_goods_linear_layout : R.layout.item_activity_goods_grid_layout, datas);
        mContext = context;
        mStyle = style;
    }

    @Override
    public void convert(BaseViewHolder holder, final SearchResultBean itemBean) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        // A null name shows as empty text rather than the word null.
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        TagContainerLayout tagLayout = (TagContainerLayout) holder.getView(R.id.tag_view);
        tagLayout.setTags(itemBean.getLabelList());
        tagLayout.setMaxLines(1);
        TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), "¥" + Arith.doubleToString(itemBean.getGoodsPrice().doubleValue()));
        holder.setText(R.id.tv_unit_name, "/" + itemBean.getUnitName());
        // The SKU block runs in the list style only; grid rows never touch tag_view_sku.
        if (mStyle.equals("LISTDISPLAY")) {
            TagContainerLayout tagSkuLayout = (TagContainerLayout) holder.getView(R.id.tag_view_sku);
            tagSkuLayout.setTags(itemBean.getSkuValues());
            tagSkuLayout.setMaxLines(1);
            // Only the first SKU tag gets the grey background and white text. This is skipped
            // when skuValues is empty, as there is no tag view 0.
            if (!itemBean.getSkuValues().isEmpty()) {
                tagSkuLayout.getTagView(0).setTagBackgroundColor(Color.parseColor("#b3b3b3"));
                tagSkuLayout.getTagView(0).setTagTextColor(Color.parseColor("#ffffff"));
            }
            // With 0, 1 or 2 SKU values the tag row is hidden, and it shows from 3 values up. For
            // example, 2 values give GONE and 3 give VISIBLE.
            tagSkuLayout.setVisibility(itemBean.getSkuValues().size() <= 2 ? View.GONE : View.VISIBLE);
        }

        // Two separate targets: a tap on iv_add_cart is consumed by that view and calls onAdd, and
        // a tap elsewhere on the row calls onGoodsDetail.
        holder.getView(R.id.iv_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdd(itemBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details are keyed by shop id and goods id, not by the bean.
                mListener.onGoodsDetail(itemBean.getShopId(), itemBean.getGoodsId());
            }
        });
    }

    /**
     * 加入购物车、商品详情点击事件
     */
    public interface onAddCartListener {
        void onAdd(final SearchResultBean itemBean);

        void onGoodsDetail(long shopId, long goodsId);
    }

    /**
     * Set this before rows can be tapped, since both handlers call the listener directly.
     */
    public void setOnAddCartClickListener(onAddCartListener listener) {
        this.mListener = listener;
    }
}
