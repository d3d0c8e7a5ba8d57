/*
 * Integer result codes 1 to 4 for success, failure, cancel and unknown, plus the key string for
 * passing one.
 */
package com.valratia.model;

public class HgdConstants {

    //成功
    public static final int RESULT_SUCESS = 1;
    //失败
    public static final int RESULT_FIAL = 2;
    //取消
    public static final int RESULT_CANCEL = 3;
    //未知
    public static final int RESULT_UNKNOWN = 4;
    public static final String RESULT_CODE = "RESULT_CODE";
}
