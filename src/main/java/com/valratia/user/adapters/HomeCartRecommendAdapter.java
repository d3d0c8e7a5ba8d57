/*
 * Shows recommended goods in a grid with one header row in front. Position 0 is always the header,
 * with an empty bind and a full-row span; every later position p shows list item p - 1. Tapping a
 * picture opens the goods detail page through the fragment, passing whichever ids are present, and
 * tapping the add area hands the bean to the ChooseCallback, which must be set before then. The
 * RecyclerView must use a GridLayoutManager before this adapter is attached.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCartRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeCartRecommendAdapter";
    /**
     * Replaced by reference in setData, which does not notify the RecyclerView.
     */
    private List<HomeGoodsNewBean> mDataArrayList = new ArrayList<>();
    private Context mContext;
    private ChooseCallback chooseCallback;
    private BaseFragment fragment;



    public HomeCartRecommendAdapter(Context context,BaseFragment fragment){
        mContext =context;
        this.fragment = fragment;
    }

    public void setChooseCallback(ChooseCallback chooseCallback){
        this.chooseCallback = chooseCallback;
    }

    public void setData(ArrayList<HomeGoodsNewBean> dataArrayList){
        mDataArrayList = dataArrayList;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header alone.
        return mDataArrayList.size() + 1;
    }

    /**
     * The only two view types, returned by getItemViewType.
     */
    public static final int VIEW_TYPE_TOP = 0xff01;
    public static final int VIEW_TYPE_BOTTOM = 0xff02;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TOP://0xff01
                return new ViewHolderTop(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_recommend_top,
                        parent, false));
            case VIEW_TYPE_BOTTOM://0xff02
                return new ViewHolderBottom(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_recommend_bottom,
                        parent, false));
            // Not reached for view types from getItemViewType, which yields only the two handled
            // above.
            default:
                Log.d("error", "viewholder is null");
                return null;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The cast throws if the layout manager is not a GridLayoutManager. With a span count of
        // 2, the header spans 2 and goods take 1 each, giving two goods per row.
        GridLayoutManager layoutManager= (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0){
                    //第0项是顶部的标题项，占满整行
                    return layoutManager.getSpanCount();
                } else {
                    //其余商品项占1格
                    return 1;
                }

            }
        });
    }


    /**
     * The header layout needs no view references because bindTypeTop sets nothing.
     */
    public class ViewHolderTop extends RecyclerView.ViewHolder{

        public ViewHolderTop(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolderBottom extends RecyclerView.ViewHolder{

        private SimpleDraweeView mSdvPic;
        private TextView mTvSellOut;
        private TextView mTvGoodsName;
        private TagContainerLayout mTagView;
        private TextView mTvGoodsPrice;
        private RelativeLayout mRlAdd;

        public ViewHolderBottom(View itemView) {
            super(itemView);
            mSdvPic = itemView.findViewById(R.id.iv_content);
            mTvSellOut = itemView.findViewById(R.id.tv_sell_out);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTagView = itemView.findViewById(R.id.tag_view);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_price);
            mRlAdd =itemView.findViewById(R.id.rl_add_cart);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same split as getItemViewType, so each cast matches the holder
        // onCreateViewHolder made.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TOP:
                bindTypeTop((ViewHolderTop) holder, position);
                break;
            case VIEW_TYPE_BOTTOM:
                bindTypeBottom((ViewHolderBottom) holder, position);
                break;
        }
    }

    private void bindTypeTop(ViewHolderTop holder, int position) {

    }

    private void bindTypeBottom(ViewHolderBottom holder, int position) {
        // Shifted by one for the header: position 1 shows item 0.
        final HomeGoodsNewBean itemBean = mDataArrayList.get(position - 1);
        holder.mSdvPic.setImageURI(itemBean.getPicUrl());
        holder.mTvGoodsName.setText(itemBean.getGoodsName()!=null? itemBean.getGoodsName():"");

        final TagContainerLayout mTagView = holder.mTagView;

        // At most one line of labels; with no labels the view is INVISIBLE rather than GONE, so
        // the row keeps its height.
        if(itemBean.getLabelList() != null && itemBean.getLabelList().size()>0){
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setMaxLines(1);
            mTagView.setTags(itemBean.getLabelList());
        }else{
            mTagView.setVisibility(View.INVISIBLE);
        }

        String beizhu = "";
        if (itemBean.getUnitName() != null){
            beizhu = "/" + itemBean.getUnitName();
        }
        // Price text is "¥", the formatted price, then "/unit" when a unit name exists;
        // getGoodsPrice must be non-null.
        String mPrice =  "¥" + Arith.doubleToString(itemBean.getGoodsPrice().doubleValue()) + beizhu;
        TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, mPrice);
        holder.mSdvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A null id leaves its key out of the bundle instead of unboxing null.
                if (itemBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                }
                if (itemBean.getShopId() != null) {
                    bundle.putLong("shopId", itemBean.getShopId());
                }
                fragment.openPage("goods_detail_new",bundle,true);
            }
        });

        holder.mRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallback.myXuanZeResult(itemBean);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else {
            return VIEW_TYPE_BOTTOM;
        }
    }

}
