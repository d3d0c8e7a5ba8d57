/*
 * Describes a goods item, with ids, a name, a value string, a count and a list of PicsInfoBean.
 * Gson fills these from the same-named JSON keys. One extra flag, choose, carries no key
 * annotation and holds a selection state. Plain accessors read and write every field without
 * checks, and the class is Serializable with a fixed version id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsGiftInfoBean implements Serializable {

    /**
     * The ids are boxed Longs and are null when their keys are absent, so compare them with equals
     * rather than ==.
     */
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("shopOrSupId")
    private Long shopOrSupId;
    @SerializedName("shopSkuId")
    private Long shopSkuId;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("value")
    private String value;
    /**
     * The goods count is a boxed Integer; unboxing it while it is null throws
     * NullPointerException.
     */
    @SerializedName("goodsCnt")
    private Integer goodsCnt;
    /**
     * The getter returns the stored list itself, not a copy, and an absent key leaves it null.
     */
    @SerializedName("pics")
    private List<PicsInfoBean> pics;

    /**
     * The choose flag is a primitive that starts false and is changed only through setChoose.
     */
    private boolean choose;

    /**
     * Changing this id makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 4094518952860409286L;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopOrSupId() {
        return shopOrSupId;
    }

    public void setShopOrSupId(Long shopOrSupId) {
        this.shopOrSupId = shopOrSupId;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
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
