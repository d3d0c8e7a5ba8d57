/*
 * Carries an end time, a current time, an int status and a list of HomeSpikeGoodsBean items,
 * parsed by Gson and Serializable.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeSpikeBean implements Serializable {

    private static final long serialVersionUID = 2790540515866805465L;

    /**
     * endTime and currentTime are boxed Longs; a remaining span computed as endTime minus
     * currentTime must first check both for null, since unboxing null throws NullPointerException.
     */
    @SerializedName("endTime")
    private Long endTime;

    @SerializedName("currentTime")
    private Long currentTime;

    @SerializedName("items")
    private List<HomeSpikeGoodsBean> items;

    @SerializedName("checkStatus")
    private int checkStatus;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public List<HomeSpikeGoodsBean> getItems() {
        return items;
    }

    public void setItems(List<HomeSpikeGoodsBean> items) {
        this.items = items;
    }
}
