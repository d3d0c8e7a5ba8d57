package com.valratia.user.bean;

/**
 * A chat with another member in the message centre: who, the last message and the unread count.
 */
public class MessageChatBean {

    private Long memberId;
    private String headerPicUrl;
    private String nickname;
    private String msg;
    private String msgTime;
    private Integer unReadNum;

    public Long getMemberId() {
        return memberId;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public Integer getUnReadNum() {
        return unReadNum;
    }
}
