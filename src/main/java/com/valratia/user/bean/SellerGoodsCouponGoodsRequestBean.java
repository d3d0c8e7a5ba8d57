package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A goods entry of a goods coupon request. Nothing sets its fields yet.
 */
public class SellerGoodsCouponGoodsRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
