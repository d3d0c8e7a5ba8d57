package com.valratia.bean;

/**
 * ZEROPAY and PAYFORANOTHER have no PayType counterpart. The shared names are in a different
 * order, so ordinals do not line up.
 */
public enum SelectPayType {
    BALANCE,    // 余额支付
    ALIPAY,    // 阿里支付
    WECHAT,     // 微信支付
    BANKCARD,    // 银行卡支付
    WHITEBAR,   // 白吧支付
    ZEROPAY,   // 无需支付
    PAYFORANOTHER //为别的客官买单
}
