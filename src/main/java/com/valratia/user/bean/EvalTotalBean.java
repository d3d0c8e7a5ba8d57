/*
 * Holds two counts, one for items not yet evaluated and one for items already evaluated, read from
 * JSON through Gson key names; it is Serializable with a fixed version id.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvalTotalBean implements Serializable {

    /**
     * totalUnevaluate : integer
     * totalEvaluated : integer
     * serialVersionUID : -4663533439274429019
     */

    private static final long serialVersionUID = -4663533439274429019L;
    /**
     * Integer rather than int, so an absent count is null and must be handled before it is
     * displayed or added.
     */
    @SerializedName("totalUnevaluate")
    private Integer totalUnevaluate;
    @SerializedName("totalEvaluated")
    private Integer totalEvaluated;

    public Integer getTotalUnevaluate() {
        return totalUnevaluate;
    }

    public void setTotalUnevaluate(Integer totalUnevaluate) {
        this.totalUnevaluate = totalUnevaluate;
    }

    public Integer getTotalEvaluated() {
        return totalEvaluated;
    }

    public void setTotalEvaluated(Integer totalEvaluated) {
        this.totalEvaluated = totalEvaluated;
    }
}
