package com.valratia.user.bean;

/**
 * The personal information of the member shown on the personal info page.
 */
public class PersonInfoBean {

    /** Avatar picture URL. */
    private String header;
    private String nickName;
    private String gender;
    private String birthDate;

    public String getHeader() {
        return header;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
