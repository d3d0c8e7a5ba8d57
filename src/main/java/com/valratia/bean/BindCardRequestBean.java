/*
 * Holds eight string fields that Gson maps to JSON keys named in the annotations. Plain accessors
 * set and read them with no validation or cross-field rules. The class is Serializable with a
 * fixed version id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindCardRequestBean implements Serializable {

    @SerializedName("cardCode")
    private String cardCode;
    /**
     * The annotation pins the JSON key to "IDCard", so renaming this Java field leaves the wire
     * name unchanged. The accessors getIDCard and setIDCard mirror the upper-case field name.
     */
    @SerializedName("IDCard")
    private String IDCard;
    @SerializedName("aprShowmsg")
    private String aprShowmsg;
    @SerializedName("bankDreccode")
    private String bankDreccode;
    @SerializedName("bankBnkcode")
    private String bankBnkcode;
    @SerializedName("cardName")
    private String cardName;

    /**
     * The mobile value is kept as free text, and nothing here checks its format or length.
     */
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("cardType")
    private String cardType;//银行卡类型

    /**
     * Changing this id stops older serialized copies from loading.
     */
    private static final long serialVersionUID = 2066505825993444072L;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getAprShowmsg() {
        return aprShowmsg;
    }

    public void setAprShowmsg(String aprShowmsg) {
        this.aprShowmsg = aprShowmsg;
    }

    public String getBankDreccode() {
        return bankDreccode;
    }

    public void setBankDreccode(String bankDreccode) {
        this.bankDreccode = bankDreccode;
    }

    public String getBankBnkcode() {
        return bankBnkcode;
    }

    public void setBankBnkcode(String bankBnkcode) {
        this.bankBnkcode = bankBnkcode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
