/*
 * Carries the data part of a successful login response, which Gson fills through one
 * SerializedName key per field. Each key equals its field name, so a field can be renamed in Java
 * without changing the JSON key it reads. Every field is boxed or a String, so any key missing
 * from the response leaves that field null.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录成功返回data数据
 */

public class LoginDataBean implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving a new one when fields
     * change, so instances serialized earlier still match the class version.
     */
    private static final long serialVersionUID = 5957888851167249404L;
    @SerializedName("mobile")
    private String mobile;
    /**
     * The two documented values match the constant names of RoleTypeMode, so
     * RoleTypeMode.valueOf(getRoleloginSystem()) maps "shop" to shop; any other text throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    @SerializedName("roleloginSystem")
    private String roleloginSystem;       //  店家：shop   个人：personal
    @SerializedName("sessionId")  //请求到的sessionId
    private String sessionId;
    @SerializedName("nickName")
    private String nickName;              //  昵称
    /**
     * Boxed, so check for null before unboxing it into a long.
     */
    @SerializedName("memberId")
    private Long memberId;                //  会员主键
    @SerializedName("gender")
    private Integer gender;               //  性别：1 . 男    0 . 女
    @SerializedName("headerPicUrl")
    private String headerPicUrl;          //  头像图片路径
    @SerializedName("score")
    private Integer score;                //  积分
    @SerializedName("shopName")
    private String shopName;              //  店铺名字
    @SerializedName("shopAddress")
    private String shopAddress;           //  店铺地址(城市)
    /**
     * firstLogin and liveAuth are 0/1 flags kept as Integer; check for null before comparing with
     * 1, because unboxing a missing flag throws NullPointerException.
     */
    @SerializedName("firstLogin")
    private Integer firstLogin;             //  是否是第一次登陆0否 1是
    @SerializedName("liveAuth")
    private Integer liveAuth;             //  直播是否需要认证  0 . 不需要   1 . 需要
    @SerializedName("realName")
    private String realName;              //  真实姓名

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleloginSystem() {
        return roleloginSystem;
    }

    public void setRoleloginSystem(String roleloginSystem) {
        this.roleloginSystem = roleloginSystem;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public void setHeaderPicUrl(String headerPicUrl) {
        this.headerPicUrl = headerPicUrl;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public Integer getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }

    public Integer getLiveAuth() {
        return liveAuth;
    }

    public void setLiveAuth(Integer liveAuth) {
        this.liveAuth = liveAuth;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
