package com.valratia.user.bean;

/**
 * An invoice title of the member. type 1 is a person, 2 a company; the tax and bank fields are
 * used for a company only.
 */
public class InvoiceTitleBean extends InvoiceTitleDetailBean {

    private long id;

    public long getId() {
        return id;
    }
}
