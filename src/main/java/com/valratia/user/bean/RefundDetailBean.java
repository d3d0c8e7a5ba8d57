/*
 * Describes one refund as Gson parses it from JSON, matching each field to the key in its
 * @SerializedName; the getters and setters only read and write those fields and hold no other
 * logic. The top level carries the refund's status, reason, times, money, shop and a single goods
 * line. goodsInfo holds a list of nested GoodsInfoDTO entries and giftMessage a list of
 * OrderShopPromotionGiftBean. Because the JSON keys come from the annotations, renaming a Java
 * field leaves parsing unchanged, while editing an annotation string changes which key is read.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RefundDetailBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape; if
     * it changes, previously serialized RefundDetailBean data no longer deserializes and throws
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4111343109412361643L;

    @SerializedName("goodsStatus")
    private String goodsStatus;
    @SerializedName("returnReason")
    private String returnReason;
    @SerializedName("applyTime")
    private String applyTime;
    @SerializedName("returnPath")
    private Integer returnPath;
    @SerializedName("returnTime")
    private String returnTime;
    /**
     * returnMoney and goodsPrice are primitive double, so a missing key leaves 0.0, and a response
     * with no amount cannot be told apart from a zero amount.
     */
    @SerializedName("returnMoney")
    private double returnMoney;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * goodsCnt is a primitive int and likewise reads 0 when the key is absent.
     */
    @SerializedName("goodsCnt")
    private int goodsCnt;
    @SerializedName("goodsPrice")
    private double goodsPrice;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("specId")
    private Integer specId;
    @SerializedName("shopSkuId")
    private Long shopSkuId;
    @SerializedName("shopSkuValue")
    private String shopSkuValue;
    @SerializedName("returnInstruction")
    private String returnInstruction;
    @SerializedName("returnStatus")
    private Integer returnStatus;
    @SerializedName("returnType")
    private Integer returnType;
    /**
     * revocable is a boxed Boolean with three states: true, false, and null when the key is
     * absent; a plain if (getRevocable()) throws NullPointerException in the null case.
     */
    @SerializedName("revocable")
    private Boolean revocable;
    @SerializedName("refundsId")
    private Long refundsId;
    /**
     * Both lists stay null, not empty, when their keys are absent. getGoodsInfo and getGiftMessage
     * return the stored list itself, so changes a caller makes to it show up in this bean.
     */
    @SerializedName("goodsInfo")
    private List<GoodsInfoDTO> goodsInfo;
    @SerializedName("giftMessage")
    private List<OrderShopPromotionGiftBean> giftMessage;

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public Integer getReturnPath() {
        return returnPath;
    }

    public void setReturnPath(Integer returnPath) {
        this.returnPath = returnPath;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public double getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(double returnMoney) {
        this.returnMoney = returnMoney;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(int goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getSpecId() {
        return specId;
    }

    public void setSpecId(Integer specId) {
        this.specId = specId;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }

    public void setShopSkuValue(String shopSkuValue) {
        this.shopSkuValue = shopSkuValue;
    }

    public String getReturnInstruction() {
        return returnInstruction;
    }

    public void setReturnInstruction(String returnInstruction) {
        this.returnInstruction = returnInstruction;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public Integer getReturnType() {
        return returnType;
    }

    public void setReturnType(Integer returnType) {
        this.returnType = returnType;
    }

    public Boolean getRevocable() {
        return revocable;
    }

    public void setRevocable(Boolean revocable) {
        this.revocable = revocable;
    }

    public Long getRefundsId() {
        return refundsId;
    }

    public void setRefundsId(Long refundsId) {
        this.refundsId = refundsId;
    }

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<OrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public List<GoodsInfoDTO> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoDTO> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * GoodsInfoDTO reads the same JSON keys as the outer class (goodsId, goodsName, goodsCnt,
     * goodsPrice, shopSkuId, shopSkuValue, picUrl), but from each entry of the goodsInfo array;
     * only the Java names carry the X suffix. Its types differ from the outer fields: goodsIdX and
     * shopSkuIdX are Integer where the outer ones are Long, and goodsCntX and goodsPriceX are
     * boxed where the outer ones are primitive. Values from the two levels therefore need
     * conversion before they are compared or copied.
     */
    public static class GoodsInfoDTO implements Serializable {
        @SerializedName("goodsId")
        private Integer goodsIdX;
        @SerializedName("goodsName")
        private String goodsNameX;
        @SerializedName("goodsCnt")
        private Integer goodsCntX;
        /**
         * goodsPriceX is a boxed Double, so unlike the outer goodsPrice it is null rather than 0.0
         * when an entry has no price.
         */
        @SerializedName("goodsPrice")
        private Double goodsPriceX;
        @SerializedName("shopSkuId")
        private Integer shopSkuIdX;
        @SerializedName("shopSkuValue")
        private String shopSkuValueX;
        @SerializedName("picUrl")
        private String picUrlX;
        @SerializedName("brandName")
        private String brandName;
        @SerializedName("unitHistoryId")
        private Integer unitHistoryId;
        @SerializedName("unitName")
        private String unitName;

        /**
         * singleSkuSingleUnit is primitive, so an entry without the key reads false; Gson binds it
         * through the field, so the is-prefixed getter name does not affect parsing.
         */
        @SerializedName("singleSkuSingleUnit")
        private boolean singleSkuSingleUnit;

        public boolean isSingleSkuSingleUnit() {
            return singleSkuSingleUnit;
        }

        public void setSingleSkuSingleUnit(boolean singleSkuSingleUnit) {
            this.singleSkuSingleUnit = singleSkuSingleUnit;
        }

        public Integer getGoodsIdX() {
            return goodsIdX;
        }

        public void setGoodsIdX(Integer goodsIdX) {
            this.goodsIdX = goodsIdX;
        }

        public String getGoodsNameX() {
            return goodsNameX;
        }

        public void setGoodsNameX(String goodsNameX) {
            this.goodsNameX = goodsNameX;
        }

        public Integer getGoodsCntX() {
            return goodsCntX;
        }

        public void setGoodsCntX(Integer goodsCntX) {
            this.goodsCntX = goodsCntX;
        }

        public Double getGoodsPriceX() {
            return goodsPriceX;
        }

        public void setGoodsPriceX(Double goodsPriceX) {
            this.goodsPriceX = goodsPriceX;
        }

        public Integer getShopSkuIdX() {
            return shopSkuIdX;
        }

        public void setShopSkuIdX(Integer shopSkuIdX) {
            this.shopSkuIdX = shopSkuIdX;
        }

        public String getShopSkuValueX() {
            return shopSkuValueX;
        }

        public void setShopSkuValueX(String shopSkuValueX) {
            this.shopSkuValueX = shopSkuValueX;
        }

        public String getPicUrlX() {
            return picUrlX;
        }

        public void setPicUrlX(String picUrlX) {
            this.picUrlX = picUrlX;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public Integer getUnitHistoryId() {
            return unitHistoryId;
        }

        public void setUnitHistoryId(Integer unitHistoryId) {
            this.unitHistoryId = unitHistoryId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
