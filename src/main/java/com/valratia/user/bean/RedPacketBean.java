package com.valratia.user.bean;

/**
 * A red packet chosen through ChooseRedPacketCallback. Nothing reads its fields yet.
 */
public class RedPacketBean {
}
