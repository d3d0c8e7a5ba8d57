/*
 * Holds eight string fields, each filled by Gson from the JSON key of the same name and exposed
 * through plain getters and setters. No field is validated or derived from another, so each value
 * is exactly what was last received or set. The class is Serializable and keeps a fixed version
 * id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindBankBean implements Serializable {

    @SerializedName("openId")
    private String openId;
    /**
     * Every field is a String, so numeric-looking values arrive as text, and a key absent from the
     * JSON leaves its field null.
     */
    @SerializedName("customerId")
    private String customerId;
    @SerializedName("accNo")
    private String accNo;
    @SerializedName("bankType")
    private String bankType;
    @SerializedName("plantBankName")
    private String plantBankName;
    @SerializedName("issInsCode")
    private String issInsCode;
    @SerializedName("icon")
    private String icon;
    @SerializedName("picUrl")
    private String picUrl;

    /**
     * This id must stay fixed, or previously serialized copies of the class fail to load.
     */
    private static final long serialVersionUID = -1708310568150388715L;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getPlantBankName() {
        return plantBankName;
    }

    public void setPlantBankName(String plantBankName) {
        this.plantBankName = plantBankName;
    }

    public String getIssInsCode() {
        return issInsCode;
    }

    public void setIssInsCode(String issInsCode) {
        this.issInsCode = issInsCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
