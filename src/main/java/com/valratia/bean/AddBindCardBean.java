package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Form values for the bank's card-binding page, from /api/v4/account/toGetBindUnionCardParam.
 * BankWebViewFragment fills them into the add_bank.html template; each may be null.
 */
public class AddBindCardBean implements Serializable {

    private static final long serialVersionUID = 3376919224308496218L;

    /**
     * Address the bank form is posted to.
     */
    @SerializedName("submitUrl")
    private String submitUrl;
    @SerializedName("sign")
    private String sign;
    @SerializedName("orig")
    private String orig;
    @SerializedName("returnurl")
    private String returnurl;
    @SerializedName("notifyurl")
    private String notifyurl;

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getOrig() {
        return orig;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public String getNotifyurl() {
        return notifyurl;
    }
}
