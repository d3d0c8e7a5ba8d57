package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bound bank card of BankManageBean.bindBankCardList. Pages pass it on in a Bundle.
 */
public class BankManageDetailBean implements Serializable {

    private static final long serialVersionUID = -2390272159950079278L;

    /**
     * Bound-card id sent back as "bankId" when unbinding. Boxed, so compare with equals.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("bankName")
    private String bankName;
    /**
     * Card number as the server shows it.
     */
    @SerializedName("bankCardCode")
    private String bankCardCode;
    /**
     * Bank logo URL.
     */
    @SerializedName("icon")
    private String icon;
    /**
     * Card background URL.
     */
    @SerializedName("picUrl")
    private String picUrl;

    public Long getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardCode() {
        return bankCardCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
