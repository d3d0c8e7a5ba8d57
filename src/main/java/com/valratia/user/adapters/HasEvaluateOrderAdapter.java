/*
 * Lists reviews the user has already written for ordered goods. Each row shows a rating bar sized
 * to the star level, the review text, a nested five-column picture grid, the goods picture, name,
 * price, count and SKU, and a delete button. Tapping a picture opens a full-screen preview of all
 * the review's pictures, starting at the tapped one and launched from mContext. Delete reports the
 * row position to the EvaluateOrderCallback, so setCallback must be called before any delete tap.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.user.bean.HasEvaluateOrderBean;
import com.valratia.user.callback.EvaluateOrderCallback;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HasEvaluateOrderAdapter extends BaseQuickAdapter<HasEvaluateOrderBean, BaseViewHolder> {


    private BaseFragment fragment;
    /**
     * Null until setCallback is called, and it is used without a null check.
     */
    private EvaluateOrderCallback mEvaluateOrderCallback;
    private static final String TAG = "HasEvaluateOrderAdapter";
    /**
     * Used to build and start the picture preview.
     */
    private Context mContext;

    /**
     * 回调接口
     */
    public void setCallback(EvaluateOrderCallback mEvaluateOrderCallback) {

        this.mEvaluateOrderCallback = mEvaluateOrderCallback;
    }

    public HasEvaluateOrderAdapter(Context mContext, BaseFragment fragment, List<HasEvaluateOrderBean> datas) {
        super(R.layout.item_eval_order, datas);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, final HasEvaluateOrderBean itemBean) {
//        评价分数
        MaterialRatingBar mARBRatingBar = (MaterialRatingBar) holder.getView(R.id.arb_score);
        // The star count equals the level, so every shown star is filled: level 4 gives four full
        // stars. A null level gives one star with rating 0.
        mARBRatingBar.setNumStars(itemBean.getGoodsStarLevel() == null ? 1 : itemBean.getGoodsStarLevel().intValue());
        mARBRatingBar.setRating(itemBean.getGoodsStarLevel() == null ? 0 : itemBean.getGoodsStarLevel().intValue());
//        评价时间
        holder.setText(R.id.tv_time, itemBean.getContentTime());
//        评价内容
        AppCompatTextView mTvContent = (AppCompatTextView) holder.getView(R.id.tv_content);
        mTvContent.setText(TextUtils.isEmpty(itemBean.getContent()) ? "系统默认好评" : itemBean.getContent());
//        评价的图片
        RecyclerView mRVEvaluate = (RecyclerView) holder.getView(R.id.rv_pics);

        // The context is taken from the grid view for its layout manager, spacing and adapter.
        Context context = mRVEvaluate.getContext();

//        设置嵌套滚动
        mRVEvaluate.setNestedScrollingEnabled(false);
        mRVEvaluate.setLayoutManager(new GridLayoutManager(context, 5));
        //设置分割线
        if (mRVEvaluate.getItemDecorationCount() == 0) {
            // The recycled grid keeps its decorations, so the 9dp spacing is added only on the
            // first bind.
            mRVEvaluate.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(context, 9), true));
        }
//评价图片适配器
        final EvaluatePicsAdapter mOrderCenterGoodsAdapter = new EvaluatePicsAdapter(context, itemBean.getPicUrlList());
        // The adapter is final so the click handler below can read its data.
        mRVEvaluate.setAdapter(mOrderCenterGoodsAdapter);

        mOrderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
//                图片预览
                ArrayList<SelectImageBean> mImages = new ArrayList<SelectImageBean>();
                // The preview list is built from the grid adapter's own data, so preview order
                // matches grid order.
                List<GoodsPicNewBean> mPics = mOrderCenterGoodsAdapter.getData();
                // A null or empty picture list makes the tap do nothing.
                if (mPics != null && mPics.size() > 0) {
                    for (int index = 0; index < mPics.size(); index++) {
                        SelectImageBean mBean = new SelectImageBean();
                        // Names use a 1-based index: the third picture gets the goods name, 图片 and
                        // 3.
                        mBean.setName(itemBean.getGoodsName() + "图片" + (index + 1));
                        // The preview uses the miniature URL of each picture.
                        mBean.setUrl(mPics.get(index).getMiniatureUrl());
                        mImages.add(mBean);
                    }

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    // The preview opens at the tapped grid position, which lines up with the built
                    // list.
                    intent.setCurrentItemSave(position);
                    // The limit is size minus one so every page stays loaded: four pictures give a
                    // limit of 3.
                    intent.setOffscreenPageLimit(mImages.size() - 1);
                    intent.setPhotoImagesSave(mImages);
                    mContext.startActivity(intent);

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
//商品的处理

        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName());
        // The price is formatted by Arith.doubleToString behind a ¥ sign.
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getGoodsPrice()));
        // A count of 2 shows as x2.
        holder.setText(R.id.tv_goods_num, "x" + itemBean.getGoodsCnt());
        holder.setText(R.id.tv_specs, TextUtils.isEmpty(itemBean.getSkuName()) ? "" : itemBean.getSkuName());

        myViewClick(holder, itemBean);
    }


    public void myViewClick(BaseViewHolder holder, final HasEvaluateOrderBean item) {


        // Delete only reports the row to the callback; removing the row is left to the callback.
        holder.setOnClickListener(R.id.tv_del_evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number and review id are only logged here and not sent to the
                // callback.
                LoggerUtil.d(TAG, "所属订单编号=" + item.getOrderNo());
                LoggerUtil.d(TAG, "所属评价ID=" + item.getEvaluationGoodsId());
                // The position is read at click time, so earlier insertions or removals since
                // binding are taken into account.
                mEvaluateOrderCallback.delOrder(holder.getAdapterPosition());
            }
        });

    }


}
