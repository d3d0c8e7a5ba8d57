/*
 * Describes freight for one shop: shop and supplier ids, the freight amount and a mail flag, all
 * nullable wrappers bound to JSON keys by Gson.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressBean implements Serializable {

    private static final long serialVersionUID = 8451088699526408510L;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("freight")
    private Double freight;
    @SerializedName("supId")
    private Long supId;
    @SerializedName("isMail")
    private Boolean isMail;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    /**
     * The accessor is named getMail while the field and JSON key are isMail; Gson reads the field
     * directly, so renaming these accessors does not change the JSON.
     */
    public Boolean getMail() {
        return isMail;
    }

    public void setMail(Boolean mail) {
        isMail = mail;
    }
}
