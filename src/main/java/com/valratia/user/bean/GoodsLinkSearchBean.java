/*
 * Holds a search-suggestion reply parsed by Gson: an Integer id and a list of suggestion strings.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsLinkSearchBean implements Serializable {

    private static final long serialVersionUID = 7245708682850484933L;

    @SerializedName("suggestId")
    private Integer suggestId;

    @SerializedName("suggests")
    private List<String> suggests;

    public Integer getSuggestId() {
        return suggestId;
    }

    public void setSuggestId(Integer suggestId) {
        this.suggestId = suggestId;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean; null if the key was
     * missing.
     */
    public List<String> getSuggests() {
        return suggests;
    }

    public void setSuggests(List<String> suggests) {
        this.suggests = suggests;
    }
}
