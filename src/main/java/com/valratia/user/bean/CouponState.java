/*
 * Three coupon states; Gson matches them by exact name, including mixed-case noUsed.
 */
package com.valratia.user.bean;

public enum CouponState {
    noUsed,
    USED,
    OVERDUE
}
