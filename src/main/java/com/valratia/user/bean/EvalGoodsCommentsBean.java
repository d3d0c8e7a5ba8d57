package com.valratia.user.bean;

/**
 * The rating and comment of one ordered goods item, sent when an evaluation is published.
 */
public class EvalGoodsCommentsBean {

    private Long orderId;
    private Long orderDetailId;
    private Long goodsId;
    private Integer goodsStarLevel;
    private String content;
    /** Ids of the comment pictures, joined by commas. */
    private String picIds;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderDetailId(Long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsStarLevel(Integer goodsStarLevel) {
        this.goodsStarLevel = goodsStarLevel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }
}
