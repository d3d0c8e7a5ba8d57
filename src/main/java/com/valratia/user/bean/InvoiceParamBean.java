/*
 * Gets its values through its four setters and has no getters; because it is Serializable, it can
 * be written out as one object.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * The invoice asked for with a new order.
 */
public class InvoiceParamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String invoiceType;
    private String invoiceContent;
    /**
     * Primitive long, so an id that was never set reads as 0, not null.
     */
    private long invoiceTitleId;
    private long addressId;

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceTitleId(long invoiceTitleId) {
        this.invoiceTitleId = invoiceTitleId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }
}
