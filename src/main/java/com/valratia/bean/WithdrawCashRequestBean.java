/*
 * Builds the body of a cash-withdrawal request, which Gson writes out using the SerializedName
 * keys. Callers set the amount, member code, passwords, bank card id, flags, a BindCardCheckParam,
 * platform and role before serializing. With Gson's default settings, boxed or object fields left
 * null are skipped, while the two boolean flags are always written, as false when not set.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawCashRequestBean implements Serializable {
    /**
     * txMoney : 20.0
     * savePwd : true
     * bindStatus : false
     */

    private static final long serialVersionUID = 774929308379795337L;
    /**
     * A Double, so amounts carry binary rounding; for example, summing 0.1 and 0.2 before setting
     * gives 0.30000000000000004.
     */
    @SerializedName("txMoney")
    private Double txMoney;
    @SerializedName("memberCode")
    private String memberCode;
    /**
     * The three password fields are independent Strings; nothing here checks that newPassword
     * equals confirmPassword.
     */
    @SerializedName("payPassword")
    private String payPassword;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("confirmPassword")
    private String confirmPassword;
    @SerializedName("bankCardId")
    private String bankCardId;
    /**
     * Primitive booleans cannot be null, so the request cannot leave these flags unstated.
     */
    @SerializedName("savePwd")
    private boolean savePwd;
    @SerializedName("bindStatus")
    private boolean bindStatus;
    @SerializedName("bindCardCheckParam")
    private BindCardCheckParam bindCardCheckParam;
    @SerializedName("platform")
    private String platform;

    @SerializedName("role")
    private String role;

    /**
     * role and platform are free-form Strings; no set of allowed values is enforced here.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Double getTxMoney() {
        return txMoney;
    }

    public void setTxMoney(Double txMoney) {
        this.txMoney = txMoney;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public boolean isSavePwd() {
        return savePwd;
    }

    public void setSavePwd(boolean savePwd) {
        this.savePwd = savePwd;
    }

    public boolean isBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public BindCardCheckParam getBindCardCheckParam() {
        return bindCardCheckParam;
    }

    public void setBindCardCheckParam(BindCardCheckParam bindCardCheckParam) {
        this.bindCardCheckParam = bindCardCheckParam;
    }
}
