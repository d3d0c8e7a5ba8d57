/*
 * Serializable holder for two picture URLs, detailUrl and miniatureUrl. It uses the same Gson keys
 * and layout as GoodsPicNewBean but is a separate type.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopPicUrlBean implements Serializable {
    /**
     * Has its own fixed serialVersionUID, independent of the other picture bean.
     */
    private static final long serialVersionUID = 6374442245832840601L;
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
