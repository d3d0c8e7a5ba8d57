/*
 * Describes one goods line as read from JSON through Gson: shop, SKU, barcode and goods ids, names
 * and picture fields, counts, a double price, status and activity strings, labels, and a nested
 * specialInfo with purchase limits. Besides the annotated JSON fields it carries plain fields
 * (shopId, shopName, isChoose, isEditing, saleOut, buyActType, buyPrice) with no @SerializedName,
 * which Gson maps by field name under its default naming. Each outer accessor reads or writes one
 * field directly; only the nested count getters turn null into 0. The class and its nested type
 * both implement Serializable, so an instance can travel as one object graph.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CartGoodsBean implements Serializable {
    /**
     * Java serialization compares this value when reading, so changing it makes copies serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 8124499682862911450L;

    private Long shopId;
    private String shopName;
    @SerializedName("barcodeId")
    private Long barcodeId;
    @SerializedName("cartDetailId")
    private Integer cartDetailId;
    @SerializedName("shopSkuId")
    private Long shopSkuId;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("skuPicIds")
    private String skuPicIds;
    @SerializedName("skuPicUrl")
    private String skuPicUrl;
    @SerializedName("skuName")
    private String skuName;
    @SerializedName("unitName")
    private String unitName;
    @SerializedName("skuStatus")
    private String skuStatus;
    /**
     * Boxed, so it is null when the key is absent, unlike cnt below, which defaults to 0.
     */
    @SerializedName("skuCnt")
    private Integer skuCnt;
    @SerializedName("cnt")
    private int cnt;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * Stored as double, while buyPrice uses BigDecimal; code that combines the two has to convert
     * one of them.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;
    @SerializedName("goodsType")//商品类型
    private String goodsType;
    /**
     * Primitive boolean, so it defaults to false when the key is missing.
     */
    @SerializedName("singleSkuSingleUnit")
    private boolean singleSkuSingleUnit;
    @SerializedName("activityType")//是否参加活动
    private String activityType;
    /**
     * Boxed Boolean with three states: true, false, or null when the key is absent. Unboxing it
     * straight into a boolean throws on null.
     */
    @SerializedName("useCoupon")//是否使用优惠券
    private Boolean useCoupon;
    /**
     * May be null if the JSON omits it; nothing here substitutes an empty list.
     */
    @SerializedName("labelList")
    private List<String> labelList;//商品标签
    /**
     * The field has the same name as its nested type; in type positions Java reads specialInfo as
     * the class, so both uses coexist.
     */
    @SerializedName("specialInfo")
    private specialInfo specialInfo;

    /**
     * The field is named isChoose while its accessors are isChoose and setChoose. Gson therefore
     * uses the key "isChoose", whereas bean-property tools would see "choose".
     */
    private boolean isChoose;

    /**
     * Same pattern as isChoose: the Gson key is "isEditing" and the bean property is "editing".
     */
    private boolean isEditing;

    private int saleOut;
    private String buyActType;
    /**
     * BigDecimal, null until set; unlike goodsPrice it keeps decimal amounts exact.
     */
    private BigDecimal buyPrice;

    public String getBuyActType() {
        return buyActType;
    }

    public void setBuyActType(String buyActType) {
        this.buyActType = buyActType;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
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

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public Integer getCartDetailId() {
        return cartDetailId;
    }

    public void setCartDetailId(Integer cartDetailId) {
        this.cartDetailId = cartDetailId;
    }

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuPicIds() {
        return skuPicIds;
    }

    public void setSkuPicIds(String skuPicIds) {
        this.skuPicIds = skuPicIds;
    }

    public String getSkuPicUrl() {
        return skuPicUrl;
    }

    public void setSkuPicUrl(String skuPicUrl) {
        this.skuPicUrl = skuPicUrl;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getSkuCnt() {
        return skuCnt;
    }

    public void setSkuCnt(Integer skuCnt) {
        this.skuCnt = skuCnt;
    }

    public String getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(String skuStatus) {
        this.skuStatus = skuStatus;
    }

    public boolean isSingleSkuSingleUnit() {
        return singleSkuSingleUnit;
    }

    public void setSingleSkuSingleUnit(boolean singleSkuSingleUnit) {
        this.singleSkuSingleUnit = singleSkuSingleUnit;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Boolean getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(Boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public CartGoodsBean.specialInfo getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(CartGoodsBean.specialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public int getSaleOut() {
        return saleOut;
    }

    public void setSaleOut(int saleOut) {
        this.saleOut = saleOut;
    }

    /**
     * Static accessor returning the fixed serialVersionUID above; it is not an instance property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Nested static class, so it needs no CartGoodsBean instance. It declares no serialVersionUID,
     * so Java derives one from the class shape.
     */
    public static class specialInfo implements Serializable {
        /**
         * Boxed Double, returned as is, so callers see null when no special price came back.
         */
        private Double specialPrice;
        /**
         * 限购数量
         */
        private Integer limitNum;
        /**
         * 限购条件
         */
        private String buyLimit;
        /**
         * 购买量
         */
        private Integer buyNum;
        /**
         * 剩余数量
         */
        private Integer surplusNum;
        /**
         * 是否内购分享
         */
        private boolean innerOtherDis;

        public Double getSpecialPrice() {
            return specialPrice;
        }

        public void setSpecialPrice(Double specialPrice) {
            this.specialPrice = specialPrice;
        }

        public Integer getLimitNum() {
            // A missing limit reads as 0, so callers can compare it without a null check, while
            // the setter still stores null. For example, setLimitNum(null) followed by
            // getLimitNum() gives 0, and setLimitNum(5) gives 5.
            if(limitNum == null){
                return 0;
            }
            return limitNum;
        }

        public void setLimitNum(Integer limitNum) {
            this.limitNum = limitNum;
        }

        public String getBuyLimit() {
            return buyLimit;
        }

        public void setBuyLimit(String buyLimit) {
            this.buyLimit = buyLimit;
        }

        public Integer getBuyNum() {
            // Same null-to-0 rule as getLimitNum: with buyNum unset, the result is 0.
            if(buyNum == null){
                return 0;
            }
            return buyNum;
        }

        public void setBuyNum(Integer buyNum) {
            this.buyNum = buyNum;
        }

        public Integer getSurplusNum() {
            // Null becomes 0 here as well, so an unset remaining count cannot be told apart from a
            // real 0.
            if(surplusNum == null){
                return 0;
            }
            return surplusNum;
        }

        public void setSurplusNum(Integer surplusNum) {
            this.surplusNum = surplusNum;
        }

        public Integer getNum() {
            // Unlike the three count getters above, this one passes null through unchanged.
            return num;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        private Integer num;

        public boolean isInnerOtherDis() {
            return innerOtherDis;
        }

        public void setInnerOtherDis(boolean innerOtherDis) {
            this.innerOtherDis = innerOtherDis;
        }
    }
}
