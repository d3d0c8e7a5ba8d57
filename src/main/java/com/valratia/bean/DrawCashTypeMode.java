/*
 * Holds three constants compared by identity; reordering them changes their ordinal values.
 */
package com.valratia.bean;

/**
 * 提现方式
 */

public enum DrawCashTypeMode {
    ALIPAY, WECHAT, BANKCARD
}
