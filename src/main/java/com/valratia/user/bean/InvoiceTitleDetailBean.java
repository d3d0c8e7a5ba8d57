package com.valratia.user.bean;

/**
 * Detail of one invoice title, loaded to edit it. type 1 is a person, 2 a company.
 */
public class InvoiceTitleDetailBean {

    private Integer type;
    private String name;
    private String identificationCode;
    /** Name of the bank of the account. */
    private String accountType;
    private String bankAccount;
    private String registerAddress;
    private String registerMobile;

    public Integer getType() {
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
