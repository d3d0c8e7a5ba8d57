/*
 * Holds a registration type number and a list of RoleBean entries, which Gson builds from the
 * roleList JSON array using the field's generic type.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopIsRegisterBean implements Serializable {

    private static final long serialVersionUID = 6439654267206642145L;
    /**
     * registerType : 2
     * roleList : [{"role":"shop","flag":1},{"role":"seller","flag":2},{"role":"livePerson","flag":2}]
     */

    @SerializedName("registerType")
    private Integer registerType;
    @SerializedName("roleList")
    private List<RoleBean> roleList;

    public Integer getRegisterType() {
        return registerType;
    }

    public void setRegisterType(Integer registerType) {
        this.registerType = registerType;
    }

    /**
     * Returns the stored list itself, which is null when the key was absent, so check it before
     * iterating.
     */
    public List<RoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleBean> roleList) {
        this.roleList = roleList;
    }
}
