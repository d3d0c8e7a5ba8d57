/*
 * Groups a list of OrderCouponBean entries under one supId, read by Gson from the JSON keys supId
 * and list. getList returns the stored list itself, so changes made through it show up in this
 * bean, and it is null when the key is missing.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderCouponTotalBean  implements Serializable{
    /**
     * 描述：店铺优惠券List
     */
    private static final long serialVersionUID = -8952459002298782844L;

    @SerializedName(value = "supId")
    private Long supId;

    @SerializedName(value = "list")
    private List<OrderCouponBean> list;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<OrderCouponBean> getList() {
        return list;
    }

    public void setList(List<OrderCouponBean> list) {
        this.list = list;
    }
}
