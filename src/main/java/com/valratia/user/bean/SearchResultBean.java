package com.valratia.user.bean;

import java.util.List;

/**
 * A goods item found by a search. skuValues are the spec values of a shop search, skuNameList
 * those of the purchase list; buyCount, skuPrice and state (true when no longer sold) are filled
 * for the purchase list.
 */
public class SearchResultBean {

    private Long goodsId;
    private Long shopId;
    private String goodsName;
    private String picUrl;
    private Double goodsPrice;
    private Double skuPrice;
    private String unitName;
    private List<String> labelList;
    private List<String> skuValues;
    private List<String> skuNameList;
    private int buyCount;
    private boolean state;

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public Double getSkuPrice() {
        return skuPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public List<String> getSkuValues() {
        return skuValues;
    }

    public List<String> getSkuNameList() {
        return skuNameList;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public boolean isState() {
        return state;
    }
}
