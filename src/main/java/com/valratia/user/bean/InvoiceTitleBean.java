package com.valratia.user.bean;

/**
 * An invoice title of the member. type 1 is a person, 2 a company; the tax and bank fields are
 * used for a company only.
 */
public class InvoiceTitleBean {

    private long id;
    private int type;
    private String name;
    private String identificationCode;
    /** Name of the bank of the account. */
    private String accountType;
    private String bankAccount;
    private String registerAddress;
    private String registerMobile;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public String getRegisterMobile() {
        return registerMobile;
    }
}
