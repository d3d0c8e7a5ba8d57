package com.valratia.callback;

/**
 * Hands back what the user chose; the receiver casts the value.
 */
public interface ChooseCallback {

    void myXuanZeResult(Object result);
}
