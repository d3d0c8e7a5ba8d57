/*
 * Holds one live or recorded broadcast entry as a serializable value object, with a getter and
 * setter for each field and no logic of its own. Counters and times are primitive long, so an
 * unset value reads as 0. memberId, allowJoin, subscribeNum, isExpire and the two countdown fields
 * are boxed and stay null until set, so callers must check them before unboxing, since unboxing
 * null throws NullPointerException.
 */
package com.valratia.bean;

import java.io.Serializable;

/*
 直播列表
 */
public class LiveAndVodListBean implements Serializable{
    /**
     * Primitive, so it defaults to 0, and 0 cannot be told apart from an id that was never set.
     */
    private long id;
    /**
     * Boxed, unlike id, so null means no host is set; == on two Long values compares references,
     * so use equals to compare ids.
     */
    private Long memberId;  //主持人ID
    private String liveRoomNo;  //房间号
    private String title;   //直播标题
    private String coverUrl;    //直播封面图
    /**
     * The four counters viewNum, likeNum, shareCount and commentNum start at 0; nothing here keeps
     * them non-negative or in step with each other.
     */
    private long viewNum;   //查看直播人数
    private long likeNum;   //直播点赞人数
    private long shareCount;    //分享数
    private long commentNum;    //评论数量
    /**
     * Push and play domains are stored as given; this class builds no URL from them.
     */
    private String livePushDomain;
    private String livePlayDomain;
    private String videoId; //视频Id
    private String videoUrl;    //视频url
    /**
     * Start and end times are raw long values with no unit checked here, and the class sets no
     * order between liveStartTime and liveEndTime.
     */
    private long liveStartTime; //直播开始时间
    /**
     * A free-form String; no set of allowed status values is enforced in this class.
     */
    private String status;
    private long liveEndTime;   //直播结束时间
    private long createTime;    //创建时间
    private long updateTime;    //更新时间
    /**
     * Stored as an int, so any value other than 0 and 1 is kept as given.
     */
    private int deleted;    //删除状态 0:未删  1：已删
    private int likeStatus; //是否点赞：0否 1是
    private String userSig; //	Session			签名用户到IM即时通讯
    /**
     * Primitive long, so an unset app id reads as 0 rather than null.
     */
    private long imsdkappID; //	Session			签名用户到IM即时通讯
    private String liveName;
    private String headImage;
    //分享链接
    private String sharePlayUrl;

    /**
     * Boxed Boolean, so null, true and false are three distinct states, and if (getAllowJoin())
     * throws NullPointerException when it is null.
     */
    private Boolean allowJoin;

    /**
     * An Integer, so a missing count stays null rather than becoming 0.
     */
    private Integer subscribeNum; // 订阅数

    private String forecastCoverUrl; //预告图
    private String forecastVideoUrl; //预告视频URL

    private String locationCode;

    /**
     * The field is named isExpire but its accessors are getExpire and setExpire, so bean-property
     * tools see a property called expire, while field-based tools see isExpire.
     */
    private Boolean isExpire; //直播是否过期

    /**
     * Both countdown bounds are nullable Long values; to get the remaining span, for example 5000
     * minus 2000 giving 3000 in the same unit, check both for null first.
     */
    private Long countDownStart; // 倒计时开始时间(主要是服务端返回的时间)
    private Long countDownEnd; // 倒计时结束时间(主要是服务端返回的时间)

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getLiveRoomNo() {
        return liveRoomNo;
    }

    public void setLiveRoomNo(String liveRoomNo) {
        this.liveRoomNo = liveRoomNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public String getLivePushDomain() {
        return livePushDomain;
    }

    public void setLivePushDomain(String livePushDomain) {
        this.livePushDomain = livePushDomain;
    }

    public String getLivePlayDomain() {
        return livePlayDomain;
    }

    public void setLivePlayDomain(String livePlayDomain) {
        this.livePlayDomain = livePlayDomain;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public long getImsdkappID() {
        return imsdkappID;
    }

    public void setImsdkappID(long imsdkappID) {
        this.imsdkappID = imsdkappID;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getSharePlayUrl() {
        return sharePlayUrl;
    }

    public void setSharePlayUrl(String sharePlayUrl) {
        this.sharePlayUrl = sharePlayUrl;
    }

    public Boolean getAllowJoin() {
        return allowJoin;
    }

    public void setAllowJoin(Boolean allowJoin) {
        this.allowJoin = allowJoin;
    }

    public Integer getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(Integer subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getForecastCoverUrl() {
        return forecastCoverUrl;
    }

    public void setForecastCoverUrl(String forecastCoverUrl) {
        this.forecastCoverUrl = forecastCoverUrl;
    }

    public String getForecastVideoUrl() {
        return forecastVideoUrl;
    }

    public void setForecastVideoUrl(String forecastVideoUrl) {
        this.forecastVideoUrl = forecastVideoUrl;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public Long getCountDownEnd() {
        return countDownEnd;
    }

    public void setCountDownEnd(Long countDownEnd) {
        this.countDownEnd = countDownEnd;
    }

    public Long getCountDownStart() {
        return countDownStart;
    }

    public void setCountDownStart(Long countDownStart) {
        this.countDownStart = countDownStart;
    }

    /**
     * Returns the boxed isExpire unchanged, so callers get null when expiry was never set.
     */
    public Boolean getExpire() {
        return isExpire;
    }

    public void setExpire(Boolean expire) {
        isExpire = expire;
    }
}
