/*
 * Holds an account's balance figures and its amount and count limits as strings. Gson fills each
 * field from the JSON key of the same name, and every accessor is a plain get or set with no
 * checks. The class is Serializable, so a whole instance can travel through Java serialization.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountBalanceBean implements Serializable {

    @SerializedName("memberCode")
    private String memberCode;
    /**
     * Amounts stay as the text received, so callers must parse them before doing arithmetic or
     * comparing them. A key missing from the JSON leaves its field null.
     */
    @SerializedName("balance")
    private String balance;
    @SerializedName("withdrawCashBal")
    private String withdrawCashBal;
    @SerializedName("unableBal")
    private String unableBal;
    @SerializedName("maxMoney")
    private String maxMoney;
    @SerializedName("minMoney")
    private String minMoney;
    @SerializedName("maxNum")
    private String maxNum;

    /**
     * The id is fixed so serialized copies still load after the class is edited; changing it makes
     * older copies fail to deserialize.
     */
    private static final long serialVersionUID = -4850061160714908775L;

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWithdrawCashBal() {
        return withdrawCashBal;
    }

    public void setWithdrawCashBal(String withdrawCashBal) {
        this.withdrawCashBal = withdrawCashBal;
    }

    public String getUnableBal() {
        return unableBal;
    }

    public void setUnableBal(String unableBal) {
        this.unableBal = unableBal;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }
}
