package com.valratia.user.bean;

import java.util.List;

/**
 * An invoice application of an order. status -1 is refused (with result as the reason) and 1 is
 * issued; type 1 is a personal title and 2 a company title.
 */
public class InvoiceDetailBean extends InvoiceTitleDetailBean {

    private int status;
    private String result;
    private Double invoiceMoney;
    private Double payMoney;
    private String createTime;
    /** "ORDINARY" for a plain invoice, otherwise a VAT invoice. */
    private String invoiceType;
    private String content;
    /** Pictures of the issued invoice. */
    private List<String> picUrl;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public Double getInvoiceMoney() {
        return invoiceMoney;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }
}
