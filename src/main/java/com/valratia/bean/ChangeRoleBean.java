package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The member's roles, shown on the change-role page.
 */
public class ChangeRoleBean {

    /**
     * 1 when the member has only the personal role. Null when missing.
     */
    @SerializedName("roleNumber")
    private Integer roleNumber;
    /**
     * "audit" while a role application is being reviewed.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("nickName")
    private String nickName;
    /**
     * Avatar URL.
     */
    @SerializedName("header")
    private String header;
    @SerializedName("shopName")
    private String shopName;

    public Integer getRoleNumber() {
        return roleNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeader() {
        return header;
    }

    public String getShopName() {
        return shopName;
    }
}
