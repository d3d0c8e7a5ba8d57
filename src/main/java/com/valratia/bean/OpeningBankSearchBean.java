/*
 * Holds one opening-bank search result, mapping three JSON keys for bank codes and the bank name
 * onto String fields through Gson SerializedName.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeningBankSearchBean implements Serializable{

    private static final long serialVersionUID = -4828419961684662609L;
    /**
     * bankBnkcode : NE0001
     * bankDreccode : JS01
     */

    @SerializedName("bankBnkcode")
    private String bankBnkcode; //银行总号
    /**
     * The JSON key is bankLname, so while this annotation stays, renaming the Java field does not
     * change what it reads.
     */
    @SerializedName("bankLname")
    private String bankLname;   //开户行名字
    @SerializedName("bankDreccode")
    private String bankDreccode; //银行支行code

    public String getBankBnkcode() {
        return bankBnkcode;
    }

    public void setBankBnkcode(String bankBnkcode) {
        this.bankBnkcode = bankBnkcode;
    }

    public String getBankLname() {
        return bankLname;
    }

    public void setBankLname(String bankLname) {
        this.bankLname = bankLname;
    }

    public String getBankDreccode() {
        return bankDreccode;
    }

    public void setBankDreccode(String bankDreccode) {
        this.bankDreccode = bankDreccode;
    }
}
