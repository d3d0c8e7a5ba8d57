/*
 * Carries one member's profile strings and a group of Integer and Boolean values, read from JSON
 * by Gson, and can be passed between components through Java serialization. Every field is read
 * and written only through its plain getter and setter pair. No method derives or checks a value,
 * so callers get back whatever the JSON held, or null when a key was absent.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberPersonInfoBean implements Serializable {

    /**
     * 描述：个人信息
     */

    private static final long serialVersionUID = -4804176995067870185L;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("birthDate")
    private String birthDate;

    @SerializedName("gender")
    private String gender;

    @SerializedName("headerProfile")
    private String headerProfile;

    /**
     * The Integer fields from here to collectCnt are boxed, so a missing key leaves null rather
     * than zero. Unboxing one directly, for example in arithmetic or an int assignment, throws
     * NullPointerException.
     */
    @SerializedName("shipping")
    private Integer shipping;

    @SerializedName("receipting")
    private Integer receipting;

    @SerializedName("evaluating")
    private Integer evaluating;

    @SerializedName("paying")
    private Integer paying;

    @SerializedName("saleReturn")
    private Integer saleReturn;

    @SerializedName("score")
    private Integer score;

    @SerializedName("couponCnt")
    private Integer couponCnt;

    @SerializedName("collectCnt")
    private Integer collectCnt;

    /**
     * Boxed Boolean with three states: true, false, or null when the key was absent, so test it
     * with Boolean.TRUE.equals rather than unboxing it.
     */
    @SerializedName("onShare")
    private Boolean onShare;

    @SerializedName("barcodeUrl")
    private String barcodeUrl;

    @SerializedName("memberNo")
    private String memberNo;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeaderProfile() {
        return headerProfile;
    }

    public void setHeaderProfile(String headerProfile) {
        this.headerProfile = headerProfile;
    }

    public Integer getShipping() {
        return shipping;
    }

    public void setShipping(Integer shipping) {
        this.shipping = shipping;
    }

    public Integer getReceipting() {
        return receipting;
    }

    public void setReceipting(Integer receipting) {
        this.receipting = receipting;
    }

    public Integer getEvaluating() {
        return evaluating;
    }

    public void setEvaluating(Integer evaluating) {
        this.evaluating = evaluating;
    }

    public Integer getPaying() {
        return paying;
    }

    public void setPaying(Integer paying) {
        this.paying = paying;
    }

    public Integer getSaleReturn() {
        return saleReturn;
    }

    public void setSaleReturn(Integer saleReturn) {
        this.saleReturn = saleReturn;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getCouponCnt() {
        return couponCnt;
    }

    public void setCouponCnt(Integer couponCnt) {
        this.couponCnt = couponCnt;
    }

    public Integer getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(Integer collectCnt) {
        this.collectCnt = collectCnt;
    }

    public Boolean getOnShare() {
        return onShare;
    }

    public void setOnShare(Boolean onShare) {
        this.onShare = onShare;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    public void setBarcodeUrl(String barcodeUrl) {
        this.barcodeUrl = barcodeUrl;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
