/*
 * Gson-mapped pair of a countdown value and a status code for a flash sale; both are primitive
 * ints, so missing keys read 0.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpikeTimeBean implements Serializable {


    private static final long serialVersionUID = 8798133385188360960L;
    @SerializedName("spikeTime")
    private int spikeTime;//秒杀倒计时
    @SerializedName("status")
    private int status;//秒杀状态


    public int getSpikeTime() {
        return spikeTime;
    }

    public void setSpikeTime(int spikeTime) {
        this.spikeTime = spikeTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
