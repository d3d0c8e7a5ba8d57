/*
 * Fills the not-yet-evaluated tab of the shared list base class. It gives the list key, a Gson
 * type for UnEvaluateGoodsBean and an adapter that draws each goods line. Each row's "去评价" button
 * opens the publish page with that line's order and shop ids.
 */
package com.valratia.user.ui.evaluate;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.google.gson.reflect.TypeToken;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 待评价: the tab of EvaluateCenterFragment listing bought goods not yet evaluated. "去评价" opens
 * eval_publish for the goods' order. Reloads on "refreshChild" and posts "refreshMain" after each
 * first-page load so the host refetches the counts.
 */
public class EvaluateUnFragment extends EvaluateListFragment<EvaluateUnFragment.UnEvaluateGoodsBean> {

    @Override
    protected String action() {
        // Sent as the "action" parameter of the evaluation centre request.
        return "totalUnevaluate";
    }

    @Override
    protected Type itemsType() {
        // An anonymous TypeToken subclass keeps the element type at runtime so Gson builds
        // UnEvaluateGoodsBean objects.
        return new TypeToken<List<UnEvaluateGoodsBean>>() {
        }.getType();
    }

    @Override
    protected BaseQuickAdapter<UnEvaluateGoodsBean, ? extends BaseViewHolder> createAdapter() {
        // Starts empty; the base class fills it through setNewData after the first load.
        return new UnEvaluateAdapter(null);
    }

    private void goToEvaluate(UnEvaluateGoodsBean bean) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", bean.getOrderId());
        bundle.putLong("shopId", bean.getShopId());
        // The bundle carries the order and shop ids under "orderId" and "shopId".
        openPage("eval_publish", bundle, true);
    }

    /**
     * One bought goods line waiting for its evaluation, with the order it belongs to.
     */
    public static class UnEvaluateGoodsBean {
        /**
         * Filled by Gson from JSON keys with the same names; the primitive ids stay 0 when a key
         * is missing.
         */
        private long orderId;
        private long shopId;
        private String goodsName;
        private String skuName;
        private String picUrl;
        /**
         * Boxed so a missing price or count stays null, which the adapter shows as blank or as 0.
         */
        private Double goodsPrice;
        private Integer goodsCnt;

        public long getOrderId() {
            return orderId;
        }

        public long getShopId() {
            return shopId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public Double getGoodsPrice() {
            return goodsPrice;
        }

        public Integer getGoodsCnt() {
            return goodsCnt;
        }
    }

    private class UnEvaluateAdapter extends BaseQuickAdapter<UnEvaluateGoodsBean, BaseViewHolder> {

        UnEvaluateAdapter(List<UnEvaluateGoodsBean> data) {
            super(R.layout.item_eval_un, data);
        }

        @Override
        public void convert(BaseViewHolder holder, final UnEvaluateGoodsBean item) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
            holder.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
            holder.setText(R.id.tv_specs, item.getSkuName() == null ? "" : item.getSkuName());
            // A null price leaves the field blank; otherwise it is formatted by Arith with a "¥"
            // prefix.
            holder.setText(R.id.tv_price, item.getGoodsPrice() == null ? "" : "¥" + Arith.doubleToString(item.getGoodsPrice()));
            // A null count is shown as "x0".
            holder.setText(R.id.tv_goods_num, "x" + (item.getGoodsCnt() == null ? 0 : item.getGoodsCnt()));
            // The listener is set on each bind with that row's item, so a recycled view always
            // opens the goods it currently shows.
            holder.setOnClickListener(R.id.tv_go_evaluate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToEvaluate(item);
                }
            });
        }
    }
}
