/*
 * Holds real-name details from JSON as four String fields mapped by Gson SerializedName keys, with
 * accessors only.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealInfoBean implements Serializable {


    /**
     * realTime : 2018-05-12 10:11:56
     */

    private static final long serialVersionUID = -3281741977278963129L;
    /**
     * The code is kept as two separate Strings; the class never joins or checks them.
     */
    @SerializedName("realCodeFirst")
    private String realCodeFirst;
    @SerializedName("realCodeLast")
    private String realCodeLast;
    @SerializedName("realName")
    private String realName;
    /**
     * realTime stays a formatted String that nothing here parses, so any date arithmetic needs a
     * parser and must handle text that fails to parse.
     */
    @SerializedName("realTime")
    private String realTime;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealCodeFirst() {
        return realCodeFirst;
    }

    public void setRealCodeFirst(String realCodeFirst) {
        this.realCodeFirst = realCodeFirst;
    }

    public String getRealCodeLast() {
        return realCodeLast;
    }

    public void setRealCodeLast(String realCodeLast) {
        this.realCodeLast = realCodeLast;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }
}
