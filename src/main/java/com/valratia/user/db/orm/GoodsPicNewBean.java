/*
 * Serializable holder for two image URLs, detailUrl and miniatureUrl. The SerializedName keys
 * equal the field names, so Gson maps these JSON keys directly onto the fields.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsPicNewBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 5039201849180817654L;
    @SerializedName("detailUrl")
    private String detailUrl;
    @SerializedName("miniatureUrl")
    private String miniatureUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getMiniatureUrl() {
        return miniatureUrl;
    }

    public void setMiniatureUrl(String miniatureUrl) {
        this.miniatureUrl = miniatureUrl;
    }
}
