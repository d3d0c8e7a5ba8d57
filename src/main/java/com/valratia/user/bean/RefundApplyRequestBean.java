package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order, goods and refund type (1 refund, 2 return) chosen before applying for a refund; the
 * apply page adds the amount, reason and note, and sends it as the request body.
 */
public class RefundApplyRequestBean implements Serializable {

    private Long orderId;
    private int returnType;
    private List<Long> shopSkuIds;
    private Double refundMoney;
    private String returnReason;
    private String returnInstruction;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setShopSkuIds(List<Long> shopSkuIds) {
        this.shopSkuIds = shopSkuIds;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setReturnInstruction(String returnInstruction) {
        this.returnInstruction = returnInstruction;
    }
}
