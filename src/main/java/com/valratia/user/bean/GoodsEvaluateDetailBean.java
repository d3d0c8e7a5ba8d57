/*
 * Carries one review as read-only values: each getter hands back its field as stored, and there
 * are no setters. Its pictures arrive as PicUrlList entries, each wrapping one URL.
 */
package com.valratia.user.bean;

import java.util.List;

/**
 * A review of a goods item.
 */
public class GoodsEvaluateDetailBean {

    private Long shopId;
    private Long goodsId;
    private String goodsName;
    private String skuName;
    private String nickName;
    /**
     * Boxed Integer, so a review with no star level gives null, not 0; unboxing it would throw.
     */
    private Integer goodsStarLevel;
    private String content;
    private String contentTime;
    private List<PicUrlList> picUrlList;

    public Long getShopId() {
        return shopId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public String getContent() {
        return content;
    }

    public String getContentTime() {
        return contentTime;
    }

    /**
     * Returns the list itself, not a copy, so every caller shares the same list.
     */
    public List<PicUrlList> getPicUrlList() {
        return picUrlList;
    }
}
