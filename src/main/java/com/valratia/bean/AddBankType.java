/*
 * Holds three constants; adding or reordering them changes their ordinal values.
 */
package com.valratia.bean;

/**
 * 入口不同标志
 */

public enum AddBankType {
    ADDBANK, IDENTIFY, DRAWCASH
}
