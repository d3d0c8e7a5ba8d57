/*
 * Groups five string values and one Integer status. Gson maps each to the JSON key of the same
 * name, and plain accessors read and write them without checks. The class is Serializable with a
 * fixed version id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindCardCheckParam implements Serializable {

    @SerializedName("memberId")
    private String memberId;
    /**
     * The status is a boxed Integer, so it can be null; unboxing it into an int without a check
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("tranNetMemberCode")
    private String tranNetMemberCode;
    @SerializedName("subAcctNo")
    private String subAcctNo;
    @SerializedName("cardCode")
    private String cardCode;
    @SerializedName("checkCode")
    private String checkCode;

    /**
     * Keep this id unchanged so older serialized copies still deserialize.
     */
    private static final long serialVersionUID = -2291606766618236780L;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTranNetMemberCode() {
        return tranNetMemberCode;
    }

    public void setTranNetMemberCode(String tranNetMemberCode) {
        this.tranNetMemberCode = tranNetMemberCode;
    }

    public String getSubAcctNo() {
        return subAcctNo;
    }

    public void setSubAcctNo(String subAcctNo) {
        this.subAcctNo = subAcctNo;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
