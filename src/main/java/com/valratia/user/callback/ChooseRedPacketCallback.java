/*
 * Single-method listener that passes a selected RedPacketBean back to the caller.
 */
package com.valratia.user.callback;

import com.valratia.user.bean.RedPacketBean;

public interface ChooseRedPacketCallback {
    void myXuanZeResult(RedPacketBean redPacketBean);
}
