package com.valratia.user.bean;

import java.math.BigDecimal;

/**
 * A goods item in the refund lists. goodsStatus is "refunds", "success" or "normal".
 */
public class OrderRefundGoodsBean {

    private Long refundsId;
    private Long shopId;
    private String shopName;
    private String goodsName;
    private String goodsStatus;
    private String picUrl;
    private String shopSkuValue;
    private String unitName;
    /** True when the goods has one spec and one unit, so no spec is shown. */
    private boolean singleSkuSingleUnit;
    private double goodsPrice;
    private BigDecimal goodsCnt;

    public Long getRefundsId() {
        return refundsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSingleSkuSingleUnit() {
        return singleSkuSingleUnit;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public BigDecimal getGoodsCnt() {
        return goodsCnt;
    }
}
