/*
 * Holds a pair of refund counts that Gson fills from the JSON keys refundsCount and successCount;
 * both are boxed Integer, so a missing key leaves null and unboxing it to int throws
 * NullPointerException.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundTotalBean implements Serializable {

    private static final long serialVersionUID = 4674345546118887442L;

    @SerializedName("refundsCount")
    private Integer refundsCount;
    @SerializedName("successCount")
    private Integer successCount;

    public Integer getRefundsCount() {
        return refundsCount;
    }

    public void setRefundsCount(Integer refundsCount) {
        this.refundsCount = refundsCount;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }
}
