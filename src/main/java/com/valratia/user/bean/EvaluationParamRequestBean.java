/*
 * Bundles one shop rating with a list of per-goods comments into a single request body, under the
 * Gson keys shopComment and goodsComments.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationParamRequestBean {


    /**
     * shopComment : {"orderId":"","shopId":"","integratedStar":"","deliverySpeedStar":"","aftersaleStar":""}
     * goodsComments : list of EvalGoodsCommentsBean
     */

    @SerializedName("shopComment")
    private EvalShopCommentsBean shopComment;
    /**
     * Left null until set; with Gson's default settings a null field is left out of the output
     * JSON rather than written as null.
     */
    @SerializedName("goodsComments")
    private List<EvalGoodsCommentsBean> goodsComments;

    public EvalShopCommentsBean getShopComment() {
        return shopComment;
    }

    public void setShopComment(EvalShopCommentsBean shopComment) {
        this.shopComment = shopComment;
    }

    public List<EvalGoodsCommentsBean> getGoodsComments() {
        return goodsComments;
    }

    public void setGoodsComments(List<EvalGoodsCommentsBean> goodsComments) {
        this.goodsComments = goodsComments;
    }
}
