/*
 * Holds a contact's member id, nick, an hxId string, a header picture string and a mobile number,
 * each mapped by Gson to the same-named JSON key. Plain accessors read and write them without
 * checks. The class is Serializable with a fixed version id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactMemberBean implements Serializable {

    /**
     * The member id is a boxed Long and is null when absent, so comparing it with == tests
     * identity rather than value.
     */
    @SerializedName("memberId")
    private Long memberId;
    @SerializedName("memberNick")
    private String memberNick;
    @SerializedName("hxId")
    private String hxId;
    @SerializedName("headerUrl")
    private String headerUrl;
    @SerializedName("mobile")
    private String mobile;

    /**
     * The id stays fixed so earlier serialized copies remain readable.
     */
    private static final long serialVersionUID = -4116478886937251583L;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
