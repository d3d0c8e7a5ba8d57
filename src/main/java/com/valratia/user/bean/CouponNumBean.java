/*
 * Three String fields named like the PLATFORM, REDPACKET and COUPON constants of CouponType.
 * Without @SerializedName, Gson matches keys to these upper-case field names.
 */
package com.valratia.user.bean;

public class CouponNumBean {

    private String PLATFORM;
    private String REDPACKET;
    private String COUPON;

    public String getPLATFORM() {
        return PLATFORM;
    }

    public void setPLATFORM(String PLATFORM) {
        this.PLATFORM = PLATFORM;
    }

    public String getREDPACKET() {
        return REDPACKET;
    }

    public void setREDPACKET(String REDPACKET) {
        this.REDPACKET = REDPACKET;
    }

    public String getCOUPON() {
        return COUPON;
    }

    public void setCOUPON(String COUPON) {
        this.COUPON = COUPON;
    }
}
