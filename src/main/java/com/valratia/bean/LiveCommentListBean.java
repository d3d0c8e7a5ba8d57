package com.valratia.bean;

/**
 * Data of the live-room like-status request (HgdApi.liveHeartStatus). No page reads a field of
 * it yet.
 */
public class LiveCommentListBean {
}
