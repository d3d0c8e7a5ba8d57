package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

/**
 * One search keyword, from the search-history and hot-search lists.
 */
public class GoodsSearchHistoryBean {

    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
