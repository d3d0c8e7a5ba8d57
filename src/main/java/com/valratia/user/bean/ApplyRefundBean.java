package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Request body of a refund, return or exchange application (returnType 1, 2 or 3), also sent to
 * have the refund money calculated.
 */
public class ApplyRefundBean {

    private long orderId;
    private int returnType;
    private List<ApplyRefundSkusParam> skuInfos;
    /** Left null, so not sent, for an exchange. */
    private Double refundMoney;
    private String returnReason;
    private String returnInstruction;
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    /** Ids of the uploaded pictures, each followed by a comma. */
    private String imgIds;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setSkuInfos(List<ApplyRefundSkusParam> skuInfos) {
        this.skuInfos = skuInfos;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setReturnInstruction(String returnInstruction) {
        this.returnInstruction = returnInstruction;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    /**
     * One goods line of the application and the quantity asked back.
     */
    public static class ApplyRefundSkusParam {

        private Long shopSkuId;
        private Long barcodeId;
        private BigDecimal refundNum;

        public void setShopSkuId(Long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }

        public void setRefundNum(BigDecimal refundNum) {
            this.refundNum = refundNum;
        }
    }
}
