/*
 * One supplier's entry in a coupon request's supDatas list: the supplier id and that supplier's
 * goods entries, written by Gson under the keys supId and goodsDatas.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsCouponSupRequestBean implements Serializable {


    private static final long serialVersionUID = -644189403844273630L;
    @SerializedName("supId")
    private Long supId;//供货商ID
    @SerializedName("goodsDatas")
    private List<SellerGoodsCouponGoodsRequestBean> goodsDatas;//单个供货商商品id参数


    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerGoodsCouponGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    /**
     * Stores the given list reference as is; no copy is made.
     */
    public void setGoodsDatas(List<SellerGoodsCouponGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }
}
