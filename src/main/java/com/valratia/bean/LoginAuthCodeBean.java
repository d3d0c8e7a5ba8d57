package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the WeChat login with an authorization code.
 */
public class LoginAuthCodeBean {

    /**
     * True when the WeChat account is already bound to a mobile number.
     */
    @SerializedName("binding")
    private boolean binding;
    @SerializedName("openId")
    private String openId;
    @SerializedName("unionId")
    private String unionId;
    @SerializedName("mobile")
    private String mobile;

    public boolean isBinding() {
        return binding;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getMobile() {
        return mobile;
    }
}
