/*
 * Holds one record with an id, a bargainCustomerId, a memberId, a bargainPrice as Double, a
 * picture URL and a member mobile string. Each field is mapped by @SerializedName and accessed
 * through plain getters and setters.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutPersonRecordBean implements Serializable {

    /**
     * Pinned serialVersionUID for Java serialization.
     */
    private static final long serialVersionUID = 4881572435420210202L;
    @SerializedName("bargainCustomerId")//砍价主键id
    private Long bargainCustomerId;
    /**
     * Separate from bargainCustomerId above; each is read from its own JSON key, and nothing here
     * links them.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("memberId")
    private Long memberId;
    /**
     * Boxed Double, so it is null when the key is absent.
     */
    @SerializedName("bargainPrice")
    private Double bargainPrice;
    @SerializedName("picUrl")
    private String picUrl;
    /**
     * Kept as a String, so formatting such as leading zeros or a plus sign is preserved.
     */
    @SerializedName("memberMobile")
    private String memberMobile;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBargainCustomerId() {
        return bargainCustomerId;
    }

    public void setBargainCustomerId(Long bargainCustomerId) {
        this.bargainCustomerId = bargainCustomerId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Double getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(Double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }
}
