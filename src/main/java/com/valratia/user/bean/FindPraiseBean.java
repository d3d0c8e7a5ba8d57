/*
 * Holds a collection count and a collected flag as nullable Long and Boolean, read from JSON
 * through Gson.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindPraiseBean implements Serializable {

    /**
     * collectNum : 收藏数
     * collectState : 是否收藏
     */

    private static final long serialVersionUID = 7884964347797641325L;
    @SerializedName("collectNum")
    private Long collectNum;
    /**
     * Boolean wrapper, so an absent key leaves null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("collectState")
    private Boolean collectState;

    public Long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Long collectNum) {
        this.collectNum = collectNum;
    }

    public Boolean getCollectState() {
        return collectState;
    }

    public void setCollectState(Boolean collectState) {
        this.collectState = collectState;
    }
}
