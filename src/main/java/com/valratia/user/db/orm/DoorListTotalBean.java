package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

/**
 * One shop in the nearby and history shop lists (StoreListResultBean).
 */
public class DoorListTotalBean {

    @SerializedName("shopId")
    private long shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopImage")
    private String shopImage;
    @SerializedName("shopAddress")
    private String shopAddress;
    /**
     * Distance text as the server formats it.
     */
    @SerializedName("shopDistance")
    private String shopDistance;
    /**
     * Member level of the shop, 1 to 4.
     */
    @SerializedName("rank")
    private int rank;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public int getRank() {
        return rank;
    }
}
