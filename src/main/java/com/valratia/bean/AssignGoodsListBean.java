package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One goods item assigned to a promotion, as listed by PromotionActiveAdapter.
 */
public class AssignGoodsListBean {

    /**
     * The ids are boxed and null when the key is missing.
     */
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("shopOrSupId")
    private Long shopOrSupId;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("price")
    private Double price;

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getShopOrSupId() {
        return shopOrSupId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getPrice() {
        return price;
    }
}
