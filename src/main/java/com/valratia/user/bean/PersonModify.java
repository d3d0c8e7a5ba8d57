/*
 * Lists the four kinds of personal-detail change that can be reported.
 */
package com.valratia.user.bean;

public enum PersonModify {//"改变的类型"
    HEADER,
    GENDER,
    BIRTHDATE,
    NICKNAME
}
