/*
 * Holds one member's profile and session fields as nullable boxed numbers and strings, read and
 * written through getters and setters, and flattens them into a Parcel so a Member can pass
 * between components. A Parcel carries no field names, so the Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.valratia.core.db.orm;

import android.os.Parcel;
import android.os.Parcelable;

import com.valratia.core.db.dao.OrmObject;

/**
 * The signed-in member as MemberDao keeps it. An empty Member (no session id) stands for nobody
 * signed in.
 */
public class Member implements OrmObject {

    private Long memberId;
    private String mobile;
    private String sessionId;
    /** The avatar address; getHeaderProfile and getHeaderPicUrl read the same value. */
    private String headerPicUrl;
    private String nickName;
    private String gender;
    private String birthday;
    private String userRole;
    private Integer firstLogin;
    private String longitude;
    private String latitude;
    private Long shopId;
    private String shopName;
    private Integer score;

    /**
     * Every field starts null here; callers fill them in through the setters.
     */
    public Member() {
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public void setHeaderPicUrl(String headerPicUrl) {
        this.headerPicUrl = headerPicUrl;
    }

    public String getHeaderProfile() {
        return headerPicUrl;
    }

    public void setHeaderProfile(String headerProfile) {
        this.headerPicUrl = headerProfile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Integer getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * Rebuilds a Member from a Parcel written by writeToParcel. Reading one field out of order
     * shifts every later value into the wrong field; for example, swapping the two reads would put
     * the session id into mobile.
     */
    protected Member(Parcel in) {
        // readValue returns the boxed value, or null if null was written by writeValue; the class
        // loader argument lets it resolve the stored type.
        memberId = (Long) in.readValue(Long.class.getClassLoader());
        mobile = in.readString();
        sessionId = in.readString();
        headerPicUrl = in.readString();
        nickName = in.readString();
        gender = in.readString();
        birthday = in.readString();
        userRole = in.readString();
        firstLogin = (Integer) in.readValue(Integer.class.getClassLoader());
        longitude = in.readString();
        latitude = in.readString();
        shopId = (Long) in.readValue(Long.class.getClassLoader());
        shopName = in.readString();
        score = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers use writeValue so a null survives the trip; writeLong would unbox the
        // value and throw on null.
        dest.writeValue(memberId);
        dest.writeString(mobile);
        dest.writeString(sessionId);
        dest.writeString(headerPicUrl);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(userRole);
        // firstLogin sits between userRole and longitude in both the write order and the read
        // order. A new field must go in at the same position in both places.
        dest.writeValue(firstLogin);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeValue(shopId);
        dest.writeString(shopName);
        dest.writeValue(score);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable machinery uses this CREATOR to build Members and arrays of them when reading
     * a Parcel.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            // This only allocates the array; its slots start out null.
            return new Member[size];
        }
    };
}
