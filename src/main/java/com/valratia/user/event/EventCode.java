/*
 * Four public int constants used as distinct event-bus codes; nothing here gives them a meaning.
 */
package com.valratia.user.event;

/**
 * eventBus定义编码
 */
public class EventCode {
    public static final int CODE_A = 0x111111;
    public static final int CODE_B = 0x222222;
    public static final int CODE_C = 0x333333;
    public static final int CODE_D = 0x444444;
}
