package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A city of the bank's region list, fetched with its province's code.
 * BankAddressSelector reads the public fields directly; the getters return the same values.
 */
public class BankCityBean {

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
