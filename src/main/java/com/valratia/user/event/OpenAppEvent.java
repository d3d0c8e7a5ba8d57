/*
 * Event wrapping one PushInfoBean. The public field, the getter and the setter all read or write
 * the same reference, with no null check.
 */
package com.valratia.user.event;

import com.valratia.bean.PushInfoBean;

public class OpenAppEvent {
    public PushInfoBean mPushInfoBean;
    public OpenAppEvent(PushInfoBean mPushInfoBean) {
        this.mPushInfoBean = mPushInfoBean;
    }

    public PushInfoBean getPushInfoBean() {
        return mPushInfoBean;
    }

    public void setPushInfoBean(PushInfoBean mPushInfoBean) {
        this.mPushInfoBean = mPushInfoBean;
    }
}
