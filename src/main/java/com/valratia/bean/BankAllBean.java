/*
 * Holds three strings that Gson maps to the JSON keys of the same names. The getters and setters
 * do nothing else, and the class can be passed whole through Java serialization.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankAllBean implements Serializable {

    @SerializedName("aprValue")
    private String aprValue;
    @SerializedName("aprShowmsg")
    private String aprShowmsg;
    @SerializedName("icon")
    private String icon;

    /**
     * Keep this id unchanged so older serialized copies still load.
     */
    private static final long serialVersionUID = -3815119171065221130L;

    public String getAprValue() {
        return aprValue;
    }

    public void setAprValue(String aprValue) {
        this.aprValue = aprValue;
    }

    public String getAprShowmsg() {
        return aprShowmsg;
    }

    public void setAprShowmsg(String aprShowmsg) {
        this.aprShowmsg = aprShowmsg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
