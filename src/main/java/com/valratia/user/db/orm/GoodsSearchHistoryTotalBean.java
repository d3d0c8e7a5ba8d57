package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the search-history and hot-search requests.
 */
public class GoodsSearchHistoryTotalBean {

    /**
     * Null when the key is missing.
     */
    @SerializedName("items")
    private List<GoodsSearchHistoryBean> items;

    public List<GoodsSearchHistoryBean> getItems() {
        return items;
    }
}
