/*
 * Describes one gift item a promotion offers: goods identity, count, name, SKU, a value string and
 * pictures, filled by Gson from same-named JSON keys. The choose flag is kept beside these values
 * to hold selection state.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.PicsInfoBean;

import java.io.Serializable;
import java.util.List;

public class OrderShopPromotionGiftBean implements Serializable {
    private static final long serialVersionUID = 2981989922875427528L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("goodsCnt")
    private Integer goodsCnt;

    @SerializedName("goodsName")
    private String goodsName;

    /**
     * Typed Integer here, while OrderPayGoodsBean uses Long for shopSkuId, so a JSON value outside
     * the int range fails to parse into this field.
     */
    @SerializedName("shopSkuId")
    private Integer shopSkuId;

    @SerializedName("value")
    private String value;

    @SerializedName("pics")
    private List<PicsInfoBean> pics;

    /**
     * Unannotated, so under default naming Gson reads and writes it as choose; it starts false for
     * any gift not marked in the JSON.
     */
    private boolean choose;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<PicsInfoBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsInfoBean> pics) {
        this.pics = pics;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
