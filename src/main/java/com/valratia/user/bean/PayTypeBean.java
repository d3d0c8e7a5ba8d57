/*
 * Describes one payment option as a value code, display text, amounts, a flag and a countdown,
 * filled by Gson from same-named JSON keys. Every field is boxed, so a missing key leaves null,
 * and callers must check before unboxing the numbers or the flag.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayTypeBean implements Serializable {
    private static final long serialVersionUID = 5525765252610987116L;
    @SerializedName("value")
    private String value;

    @SerializedName("text")
    private String text;

    /**
     * Parsed as a Double like balance, so it carries binary floating-point rounding rather than
     * exact decimals.
     */
    @SerializedName("whiteMoney")
    private Double whiteMoney;

    @SerializedName("judgeFirst")
    private Boolean judgeFirst;

    @SerializedName("balance")
    private Double balance;

    /**
     * An Integer count stored as parsed; the bean neither decrements it nor states its unit.
     */
    @SerializedName("payCountdown")
    private Integer payCountdown;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getWhiteMoney() {
        return whiteMoney;
    }

    public void setWhiteMoney(Double whiteMoney) {
        this.whiteMoney = whiteMoney;
    }

    public Boolean getJudgeFirst() {
        return judgeFirst;
    }

    public void setJudgeFirst(Boolean judgeFirst) {
        this.judgeFirst = judgeFirst;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getPayCountdown() {
        return payCountdown;
    }

    public void setPayCountdown(Integer payCountdown) {
        this.payCountdown = payCountdown;
    }
}
