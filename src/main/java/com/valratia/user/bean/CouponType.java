/*
 * Five constants whose ordinals follow this declaration order, with ALL last.
 */
package com.valratia.user.bean;

public enum CouponType {
    REDPACKET,
    COUPON,
    PLATFORM,
    GOODSCOUPON,
    ALL
}
