/*
 * Event carrying one boolean flag, isShow, set by the constructor.
 */
package com.valratia.user.event;

public class HomeCartEvent {
    public boolean isShow = false;
    public HomeCartEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
