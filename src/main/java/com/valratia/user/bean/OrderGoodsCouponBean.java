package com.valratia.user.bean;

import java.io.Serializable;

/**
 * The goods coupon of an order goods item (OrderGoodsBean): the money it takes off.
 */
public class OrderGoodsCouponBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private double couponMoney;

    public double getCouponMoney() {
        return couponMoney;
    }
}
