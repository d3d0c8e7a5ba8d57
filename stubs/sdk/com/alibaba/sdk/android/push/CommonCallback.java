/*
 * Stand-in for the push SDK's callback (the SDK is served by no registry reached here).
 * Only the members the app calls.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
