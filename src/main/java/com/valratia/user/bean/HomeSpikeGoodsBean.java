package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A goods item of a spike (flash sale). spikeStatus 2 means sold out.
 */
public class HomeSpikeGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private int spikeStatus;
    private double spikePrice;
    private double price;

    public String getPicUrl() {
        return picUrl;
    }

    public int getSpikeStatus() {
        return spikeStatus;
    }

    public double getSpikePrice() {
        return spikePrice;
    }

    public double getPrice() {
        return price;
    }
}
