package com.valratia.callback;

/**
 * Reports which choice was made, as a code the caller defines.
 */
public interface CommonCallBack {

    void callBack(int result);
}
