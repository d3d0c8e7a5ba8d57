package com.valratia.user.bean;

import java.util.List;

/**
 * The order, goods and refund type (1 refund, 2 return) chosen before applying for a refund.
 */
public class RefundApplyRequestBean {

    private Long orderId;
    private int returnType;
    private List<Long> shopSkuIds;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setShopSkuIds(List<Long> shopSkuIds) {
        this.shopSkuIds = shopSkuIds;
    }
}
