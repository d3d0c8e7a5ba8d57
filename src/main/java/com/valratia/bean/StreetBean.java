/*
 * Public fields map one street entry's name, code and id from JSON; code stays a String, so codes
 * longer than ten digits cannot overflow an int.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreetBean implements Serializable {

    private static final long serialVersionUID = 2703866730094026247L;

    /**
     * name : 唐家河村委会
     * code : 11011443300204004
     * id : 11
     */
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("id")
    public int id;
}
