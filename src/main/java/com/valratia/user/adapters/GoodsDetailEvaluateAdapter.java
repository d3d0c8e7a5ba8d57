/*
 * RecyclerView adapter for goods reviews. Each row shows nickname, star rating, time, review text
 * with default text when empty, SKU name, and a nested five-column picture grid. A tap on a
 * picture and a tap on the row open the same eval_goods page with shopId and goodsId. A touch
 * listener on the grid turns a lift over empty grid space into a row click, so the whole row area
 * stays tappable.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsDetailEvaluateAdapter extends CommonAdapter<GoodsEvaluateDetailBean> {

    private BaseFragment fragment;
    private static final String TAG = "GoodsDetailEvaluateAdapter";

    public GoodsDetailEvaluateAdapter(Context context, BaseFragment fragment, List<GoodsEvaluateDetailBean> datas) {
        super(context, R.layout.item_eval_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing to the parent's holder creation.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, GoodsEvaluateDetailBean itemBean, int position) {

//        设置昵称
        String nickName = itemBean.getNickName();
        holder.setText(R.id.tv_nick_name, "" + nickName);
//        评价分数
        MaterialRatingBar mARBRatingBar = (MaterialRatingBar) holder.getView(R.id.arb_score);
        // A null star level shows 0 stars; intValue() drops any fractional part.
        mARBRatingBar.setRating(itemBean.getGoodsStarLevel() == null ? 0 : itemBean.getGoodsStarLevel().intValue());
//        评价时间
        holder.setText(R.id.tv_time, itemBean.getContentTime());
//        评价内容
        holder.setText(R.id.tv_content, TextUtils.isEmpty(itemBean.getContent()) ? "系统默认好评" : itemBean.getContent());
//        评价的图片
        RecyclerView mRVEvaluate = (RecyclerView) holder.getView(R.id.rv_pics);

        // The context is taken from the grid view itself for the layout manager, spacing and
        // picture adapter.
        Context mContext = mRVEvaluate.getContext();
//        设置嵌套滚动
        mRVEvaluate.setNestedScrollingEnabled(false);
        // A new five-column layout manager is set on each bind.
        mRVEvaluate.setLayoutManager(new GridLayoutManager(mContext, 5));
        //设置分割线
        if (mRVEvaluate.getItemDecorationCount() == 0) {
            // The grid is recycled with its row and keeps earlier decorations, so spacing is added
            // only once; adding it on every bind would stack 9dp gaps.
            mRVEvaluate.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(mContext, 9), true));
        }
//评价图片适配器
        EvaluateGoodsPicsAdapter mEvaluatePicsAdapter = new EvaluateGoodsPicsAdapter(mContext, itemBean.getPicUrlList());
        // A fresh picture adapter per bind shows only this review's pictures.
        mRVEvaluate.setAdapter(mEvaluatePicsAdapter);
        // The tapped picture's position is ignored; the bundle matches the one myViewClick builds.
        mEvaluatePicsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putLong("shopId", itemBean.getShopId());
                mBundle.putLong("goodsId", itemBean.getGoodsId());
                fragment.openPage("eval_goods", mBundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        ConstraintLayout mConstraintLayout = (ConstraintLayout) holder.getView(R.id.cl_main);
        // A touch on the grid would not reach the row. On ACTION_UP outside a picture it is passed
        // on as a row click. Returning false still lets the grid handle picture taps.
        mRVEvaluate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && mRVEvaluate.findChildViewUnder(event.getX(), event.getY()) == null) {
                    mConstraintLayout.performClick();//这里掉用主布局的click。
                }
                return false;
            }
        });

        // The goods name view is always hidden in this list.
        holder.setVisible(R.id.tv_goods_name, false);
//        规格
        holder.setText(R.id.tv_spec_name, !TextUtils.isEmpty(itemBean.getSkuName()) ?
                itemBean.getSkuName() : "");

        // The row listener is set again on each bind so it captures the current item.
        myViewClick(holder, itemBean);
    }


    /**
     * Row click for cl_main, which the grid's touch listener also fires through performClick; its
     * keys and page name match the picture click.
     */
    public void myViewClick(ViewHolder holder, GoodsEvaluateDetailBean itemBean) {
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putLong("shopId", itemBean.getShopId());
                mBundle.putLong("goodsId", itemBean.getGoodsId());
                fragment.openPage("eval_goods", mBundle, true);
            }
        });
    }
}
