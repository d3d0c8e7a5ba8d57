/*
 * Holds delivery fee settings for three member tiers, ordinary, senior and super, each as a flag
 * plus a money amount and a kilometre value. It also holds a per-kilometre fee and a separate
 * money and distance pair. Every member is a plain property with a getter and setter and no logic,
 * so callers do all parsing and any fee arithmetic.
 */
package com.valratia.user.bean;

public class DeliveryFeeBean {
    // 普通会员
    private boolean ordinaryMemberFlag;
    /**
     * Money and kilometre values are kept as String for every tier, so callers must parse them and
     * handle null, blank or non-numeric text before doing arithmetic.
     */
    private String ordinaryMemberMoney;
    private String ordinaryMemberKilometre;
    // 高级会员
    private boolean seniorMemberFlag;
    private String seniorMemberMoney;
    private String seniorMemberKilometre;
    // 超级会员
    private boolean superMemberFlag;
    private String superMemberMoney;
    private String superMemberKilometre;

    //公里费
    private String kilometreMoney;

    /**
     * Not tied to any tier, and nothing in this class computes it from the other fields, so it
     * holds whatever a caller last set.
     */
    private String money;
    private String distance;

    public String getOrdinaryMemberMoney() {
        return ordinaryMemberMoney;
    }

    public void setOrdinaryMemberMoney(String ordinaryMemberMoney) {
        this.ordinaryMemberMoney = ordinaryMemberMoney;
    }

    public String getOrdinaryMemberKilometre() {
        return ordinaryMemberKilometre;
    }

    public void setOrdinaryMemberKilometre(String ordinaryMemberKilometre) {
        this.ordinaryMemberKilometre = ordinaryMemberKilometre;
    }

    public String getSeniorMemberMoney() {
        return seniorMemberMoney;
    }

    public void setSeniorMemberMoney(String seniorMemberMoney) {
        this.seniorMemberMoney = seniorMemberMoney;
    }

    public String getSeniorMemberKilometre() {
        return seniorMemberKilometre;
    }

    public void setSeniorMemberKilometre(String seniorMemberKilometre) {
        this.seniorMemberKilometre = seniorMemberKilometre;
    }

    public String getSuperMemberMoney() {
        return superMemberMoney;
    }

    public void setSuperMemberMoney(String superMemberMoney) {
        this.superMemberMoney = superMemberMoney;
    }

    public String getSuperMemberKilometre() {
        return superMemberKilometre;
    }

    public void setSuperMemberKilometre(String superMemberKilometre) {
        this.superMemberKilometre = superMemberKilometre;
    }

    /**
     * Stored as text like the tier amounts; nothing here links it to the tier kilometre values.
     */
    public String getKilometreMoney() {
        return kilometreMoney;
    }

    public void setKilometreMoney(String kilometreMoney) {
        this.kilometreMoney = kilometreMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The three tier flags are primitive booleans, so a fresh instance starts with every flag
     * false until its setter runs.
     */
    public boolean isOrdinaryMemberFlag() {
        return ordinaryMemberFlag;
    }

    public void setOrdinaryMemberFlag(boolean ordinaryMemberFlag) {
        this.ordinaryMemberFlag = ordinaryMemberFlag;
    }

    public boolean isSeniorMemberFlag() {
        return seniorMemberFlag;
    }

    public void setSeniorMemberFlag(boolean seniorMemberFlag) {
        this.seniorMemberFlag = seniorMemberFlag;
    }

    public boolean isSuperMemberFlag() {
        return superMemberFlag;
    }

    public void setSuperMemberFlag(boolean superMemberFlag) {
        this.superMemberFlag = superMemberFlag;
    }
}
