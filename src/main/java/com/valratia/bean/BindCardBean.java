package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of /api/v4/pingan/bindCard. The verification page sends these values back together with
 * the code or amount the user enters.
 */
public class BindCardBean implements Serializable {

    private static final long serialVersionUID = -7063543553698025L;

    @SerializedName("memberId")
    private String memberId;
    /**
     * 1: the bank sent a verification code; 2: a small test amount must be confirmed.
     * Boxed, so it is null when the key is missing; compare with equals.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("tranNetMemberCode")
    private String tranNetMemberCode;
    @SerializedName("subAcctNo")
    private String subAcctNo;
    @SerializedName("cardCode")
    private String cardCode;

    public String getMemberId() {
        return memberId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTranNetMemberCode() {
        return tranNetMemberCode;
    }

    public String getSubAcctNo() {
        return subAcctNo;
    }

    public String getCardCode() {
        return cardCode;
    }
}
