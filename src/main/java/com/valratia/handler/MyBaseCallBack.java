/*
 * Single-method callback that receives a task's result as an untyped Object.
 */
package com.valratia.handler;

public interface MyBaseCallBack {
    void callBack(Object t);
}
