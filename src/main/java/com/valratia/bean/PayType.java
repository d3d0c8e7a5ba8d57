package com.valratia.bean;

/**
 * The order differs from SelectPayType, where BANKCARD comes before WHITEBAR. Convert between the
 * two by name(), never by ordinal().
 */
public enum PayType {
    BALANCE,    // 余额支付
    ALIPAY,     // 阿里支付
    WECHAT,     // 微信支付
    WHITEBAR,   // 白吧支付
    BANKCARD    // 银行卡支付
}
