package com.valratia.user.bean;

import java.util.List;

/**
 * A change of the member's points. status is "ADD" for points earned and "DECR" for points used.
 */
public class SellerScoreDetailBean {

    private String status;
    private int scoreNum;
    private Long completeTime;
    /** Goods of the order that earned or used the points. */
    private List<OrderCenterGoodsBean> orderGoodsInfo;

    public String getStatus() {
        return status;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public Long getCompleteTime() {
        return completeTime;
    }

    public List<OrderCenterGoodsBean> getOrderGoodsInfo() {
        return orderGoodsInfo;
    }
}
