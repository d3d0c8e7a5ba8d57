package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A province of the bank's region list (/api/v4/pingan/getBankRegion).
 * BankAddressSelector reads the public fields directly; the getters return the same values.
 */
public class BankProvinceBean {

    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
