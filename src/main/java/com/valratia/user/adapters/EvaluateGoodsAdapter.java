/*
 * Lists product reviews, each with nickname, star rating, time, text, goods name, spec name and a
 * nested grid of review photos. Every bind gives the nested RecyclerView a new five-column layout
 * manager and a new pictures adapter. Tapping a photo builds a list from all of that review's
 * picture URLs and opens a full-screen preview at the tapped index.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.PicUrlList;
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

/**
 * Description：评论商品列表适配器
 */
public class EvaluateGoodsAdapter extends BaseQuickAdapter<GoodsEvaluateDetailBean, BaseViewHolder> {

    private static final String TAG = "EvaluateGoodsAdapter";

    private Context mContext;
    /**
     * Stored by the constructor; convert does not read it.
     */
    private BaseFragment fragment;

    public EvaluateGoodsAdapter(Context mContext, BaseFragment fragment, List<GoodsEvaluateDetailBean> mDatas) {
        super(R.layout.item_eval_goods, mDatas);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, final GoodsEvaluateDetailBean itemBean) {
        String nickName = itemBean.getNickName();
        helper.setText(R.id.tv_nick_name, ""+nickName);
        // 星级评分
        MaterialRatingBar mRatingBar = helper.getView(R.id.arb_score);
        // A null star level is shown as 0 stars.
        int star = 0;
        if (itemBean.getGoodsStarLevel() != null) {
            star = itemBean.getGoodsStarLevel();
        }
        mRatingBar.setRating(star);

        // 时间
        helper.setText(R.id.tv_time, itemBean.getContentTime());
        // 评论内容
        String content = "系统默认好评";
        if (!TextUtils.isEmpty(itemBean.getContent())) {
            content = itemBean.getContent();
        }
        helper.setText(R.id.tv_content, content);

        RecyclerView rv_head = helper.getView(R.id.rv_pics);
        Context context = rv_head.getContext();
        // Nested scrolling is turned off so the photo grid does not take scroll gestures from the
        // outer list.
        rv_head.setNestedScrollingEnabled(false);
        GridLayoutManager dynamicManager = new GridLayoutManager(context, 5); // 5列
        rv_head.setLayoutManager(dynamicManager);
        // Item decorations pile up on a recycled RecyclerView, so spacing is added only the first
        // time. A second one would double the 9dp gaps.
        if (rv_head.getItemDecorationCount()==0){
            rv_head.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(context, 9), true));
        }
        // A fresh adapter is made per bind, so the grid always shows the current review's
        // pictures.
        final EvaluateGoodsPicsAdapter mOrderCenterGoodsAdapter = new EvaluateGoodsPicsAdapter(context, itemBean.getPicUrlList());

        rv_head.setAdapter(mOrderCenterGoodsAdapter);
        mOrderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click handler reads the list from the adapter captured at bind time, not
                // from the clicked holder.
                ArrayList<SelectImageBean> photoImagesSave = new ArrayList<>();
                List<PicUrlList> picUrlLists = mOrderCenterGoodsAdapter.getData();
                // If the review has no pictures, nothing happens.
                if (picUrlLists != null && picUrlLists.size() > 0) {
                    for (int i = 0; i < picUrlLists.size(); i++) {
                        SelectImageBean bean = new SelectImageBean();
                        // Each picture is named with the goods name, the word for picture, and a
                        // 1-based index, such as name + 图片 + 1 for the first.
                        bean.setName(itemBean.getGoodsName()+"图片"+(i+1));
                        bean.setUrl(picUrlLists.get(i).getPicUrl());
                        photoImagesSave.add(bean);
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(position);
                    // Setting the limit to size - 1 keeps every page loaded. For example, with 4
                    // pictures the limit is 3.
                    intent.setOffscreenPageLimit(photoImagesSave.size() - 1);
                    intent.setPhotoImagesSave(photoImagesSave);
                    // The preview is started from the Context passed to the constructor.
                    mContext.startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // 添加商品信息
        helper.setText(R.id.tv_goods_name, itemBean.getGoodsName());
        // A null or empty SKU name is shown as empty text.
        String skuName = "";
        if (!TextUtils.isEmpty(itemBean.getSkuName())) {
            skuName = itemBean.getSkuName();
        }
        helper.setText(R.id.tv_spec_name, ""+skuName);

    }

}
