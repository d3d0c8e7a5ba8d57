/*
 * Displays goods search results in a RecyclerView in two modes chosen by enterType. "searchGoods"
 * shows the goods price and the sku values. Any other mode shows the sku price, the buy count, an
 * overdue label and an add button that is enabled by state, and "purchase" also lists sku names.
 * setData only swaps the list reference, so the caller must trigger a notify itself. setCallback
 * must be called before the add button is tapped, and a row tap opens the goods detail page
 * through the fragment.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.SearchResultBean;
import com.valratia.utils.Arith;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<SearchResultBean> mDataArrayList = new ArrayList<>();

    private BaseFragment mFragment;

    private ChooseCallback mCallback;

    /**
     * Compared with equals on every bind, so it must be non-null; a mode other than "searchGoods"
     * or "purchase" uses the sku price but never fills the sku tags.
     */
    private String enterType;


    public SearchGoodsResultAdapter(Context context, BaseFragment fragment, String type) {
        mContext = context;
        enterType = type;
        mFragment = fragment;
    }


    /**
     * The list is kept by reference with no notify call, so changes appear only after the caller
     * notifies the adapter.
     */
    public void setData(List<SearchResultBean> data) {
        mDataArrayList = data;
    }


    public void setCallback(ChooseCallback callback) {
        mCallback = callback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_goods_result_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        bindViewHolder((SearchViewHolder) holder, position);
    }

    public void bindViewHolder(SearchViewHolder viewHolder, int position) {
        final SearchResultBean itemBean = mDataArrayList.get(position);

        viewHolder.mSdvGoods.setImageURI(itemBean.getPicUrl());
        viewHolder.mTvGoodsName.setText(itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        // 商品单价
        if (enterType.equals("searchGoods")) {
            // The unit goes after a slash only when present, e.g. "¥12.5/box" or just "¥12.5".
            if (!TextUtils.isEmpty(itemBean.getUnitName())) {
                viewHolder.mTvPrice.setText("¥" + Arith.doubleToString(itemBean.getGoodsPrice().doubleValue()) + "/" + itemBean.getUnitName());
            } else {
                viewHolder.mTvPrice.setText("¥" + Arith.doubleToString(itemBean.getGoodsPrice().doubleValue()));
            }
        } else {
            if (!TextUtils.isEmpty(itemBean.getUnitName())) {
                viewHolder.mTvPrice.setText("¥" + Arith.doubleToString(itemBean.getSkuPrice().doubleValue()) + "/" + itemBean.getUnitName());
            } else {
                viewHolder.mTvPrice.setText("¥" + Arith.doubleToString(itemBean.getSkuPrice().doubleValue()));
            }

            viewHolder.mTvBuyNum.setVisibility(View.VISIBLE);
            // The buy count is formatted into the first placeholder, so 3 purchases gives the
            // shown text with "3" in it.
            viewHolder.mTvBuyNum.setText(String.format("已购买%1$s次", itemBean.getBuyCount()));
            // When isState is true the overdue label shows and the add button is disabled, so
            // expired goods cannot be passed to the callback.
            viewHolder.mTvOverdue.setVisibility(itemBean.isState() ? View.VISIBLE : View.GONE);
            viewHolder.mTvAdd.setEnabled(itemBean.isState() ? false : true);
        }

        //标签
        if (itemBean.getLabelList() != null && itemBean.getLabelList().size() > 0) {
            viewHolder.mTagLabel.setVisibility(View.VISIBLE);
            viewHolder.mTagLabel.setMaxLines(1);
            viewHolder.mTagLabel.setTags(itemBean.getLabelList());
        } else {
            // INVISIBLE keeps the label row's space, so rows with and without labels keep the same
            // height.
            viewHolder.mTagLabel.setVisibility(View.INVISIBLE);
        }

        //商品规格 只显示前4个
        if (itemBean.getSkuValues() == null && itemBean.getSkuNameList() == null) {
            viewHolder.mLlSku.setVisibility(View.GONE);
        } else {
            viewHolder.mLlSku.setVisibility(View.VISIBLE);
            // Fresh list per bind; addAll copies the chosen elements, so later changes to skuList
            // never touch the bean's list.
            List<String> skuList = new ArrayList<>();
            if (enterType.equals("searchGoods") && itemBean.getSkuValues() != null) {
                // Example: 6 sku values show the first 4 with the omission mark visible; 3 values
                // show all 3 with the mark hidden.
                viewHolder.mTvOmit.setVisibility(itemBean.getSkuValues().size() > 4 ? View.VISIBLE : View.GONE);
                skuList.addAll(itemBean.getSkuValues().size() > 4 ? itemBean.getSkuValues().subList(0, 4) : itemBean.getSkuValues());
            } else if (enterType.equals("purchase") && itemBean.getSkuNameList() != null) {
                viewHolder.mTvOmit.setVisibility(itemBean.getSkuNameList().size() > 4 ? View.VISIBLE : View.GONE);
                skuList.addAll(itemBean.getSkuNameList().size() > 4 ? itemBean.getSkuNameList().subList(0, 4) : itemBean.getSkuNameList());
            }
            // If the mode does not match the list that is present, the container stays visible
            // with an empty tag list.
            viewHolder.mTagSku.setMaxLines(1);
            viewHolder.mTagSku.setTags(skuList);
            // Only the first tag gets its own background and text color; the guard is needed
            // because getTagView(0) requires at least one tag.
            if (!skuList.isEmpty()) {
                viewHolder.mTagSku.getTagView(0).setTagBackgroundColor(Color.parseColor("#b3b3b3"));
                viewHolder.mTagSku.getTagView(0).setTagTextColor(Color.parseColor("#ffffff"));
            }
        }

        viewHolder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the callback field directly, so setCallback must have been called before
                // this tap.
                mCallback.myXuanZeResult(itemBean);
            }
        });

        viewHolder.mLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // An id is added only when non-null, so the detail page may get a bundle without
                // that key.
                if (itemBean.getGoodsId() != null) {
                    extras.putLong("goodsId", itemBean.getGoodsId());
                }
                if (itemBean.getShopId() != null) {
                    extras.putLong("shopId", itemBean.getShopId());
                }
                mFragment.openPage("goods_detail_new", extras, true);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * Looks up its child views once at creation so binds reuse the same references instead of
     * searching the layout again.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mLlMain;
        private SimpleDraweeView mSdvGoods;
        private TextView mTvSellOut;
        private TextView mTvGoodsName;
        private TagContainerLayout mTagLabel; //商品标签
        private TextView mTvPrice;
        private TextView mTvBuyNum;
        private TextView mTvAdd;
        private TextView mTvOverdue;
        private TagContainerLayout mTagSku; //商品规格
        private LinearLayout mLlSku;
        private TextView mTvOmit;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mLlMain = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            mSdvGoods = (SimpleDraweeView) itemView.findViewById(R.id.sdv_goods);
            mTvSellOut = (TextView) itemView.findViewById(R.id.tv_sell_out);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTagLabel = (TagContainerLayout) itemView.findViewById(R.id.tag_view);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price_unit);
            mTvBuyNum = (TextView) itemView.findViewById(R.id.tv_buy_num);
            mTvAdd = (TextView) itemView.findViewById(R.id.tv_add_cart);
            mTvOverdue = (TextView) itemView.findViewById(R.id.tv_goods_overdue);
            mTagSku = (TagContainerLayout) itemView.findViewById(R.id.tag_view_sku);
            mLlSku = (LinearLayout) itemView.findViewById(R.id.ll_sku);
            mTvOmit = (TextView) itemView.findViewById(R.id.tv_omit);

        }
    }
}
