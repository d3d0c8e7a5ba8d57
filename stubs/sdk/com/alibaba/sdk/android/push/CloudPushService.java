/*
 * Stand-in for the push SDK's cloud push service: a plain service with no server behind it that
 * keeps the bound account alias in memory and answers every call with success.
 */
package com.alibaba.sdk.android.push;

public class CloudPushService {

    private String account;

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        callback.onSuccess(old);
    }

    public String getDeviceId() {
        return "local-device";
    }
}
