package com.valratia.callback;

/**
 * A result with a type and an optional value (for a share dialog: the action and the poster bitmap).
 */
public interface BaseCallBack {

    void callBack(int type, Object result);
}
