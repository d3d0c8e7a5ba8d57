/*
 * Public fields with no accessors map a province's id, name and code from JSON; a missing id reads
 * as 0.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProvinceBean implements Serializable{

    private static final long serialVersionUID = 7369341198613895194L;
    /**
     * id : 1
     * name : 天津市
     * code : 110000
     */

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
}
