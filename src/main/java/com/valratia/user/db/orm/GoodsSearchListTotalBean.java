package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the goods search requests.
 */
public class GoodsSearchListTotalBean {

    /**
     * Null when the key is missing.
     */
    @SerializedName("items")
    private List<GoodsSearchNewBean> items;

    public List<GoodsSearchNewBean> getItems() {
        return items;
    }
}
