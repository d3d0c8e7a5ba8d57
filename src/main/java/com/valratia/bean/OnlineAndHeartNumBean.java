/*
 * Keeps two int counters, online and likes, with plain accessors; both start at 0, and the class
 * is neither Serializable nor Gson-annotated.
 */
package com.valratia.bean;

/**
 * 用于记录直播界面在线人数和点赞人数
 */

public class OnlineAndHeartNumBean {

    private int liveLikeCount;
    private int liveOnlineCount;

    public int getLiveLikeCount() {
        return liveLikeCount;
    }

    public void setLiveLikeCount(int liveLikeCount) {
        this.liveLikeCount = liveLikeCount;
    }

    public int getLiveOnlineCount() {
        return liveOnlineCount;
    }

    public void setLiveOnlineCount(int liveOnlineCount) {
        this.liveOnlineCount = liveOnlineCount;
    }
}
