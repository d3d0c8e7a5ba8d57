/*
 * Holds three long counts that Gson maps from upper-case JSON keys. As primitives they read 0 when
 * a key is absent. The class does not implement Serializable, unlike its neighbours that do.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

public class CardUserCensusBean {

    @SerializedName("PLATFORM")
    private long PLATFORM;
    @SerializedName("COUPON")
    private long COUPON;
    @SerializedName("REDPACKET")
    private long REDPACKET;

    public long getPLATFORM() {
        return PLATFORM;
    }

    public void setPLATFORM(long PLATFORM) {
        this.PLATFORM = PLATFORM;
    }

    public long getCOUPON() {
        return COUPON;
    }

    public void setCOUPON(long COUPON) {
        this.COUPON = COUPON;
    }

    public long getREDPACKET() {
        return REDPACKET;
    }

    public void setREDPACKET(long REDPACKET) {
        this.REDPACKET = REDPACKET;
    }
}
