/*
 * Has the same public id, code and name fields as CityBean, set directly by Gson. The int id
 * defaults to 0 when absent.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryBean implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;


    private static final long serialVersionUID = -6935690064684554751L;
}
