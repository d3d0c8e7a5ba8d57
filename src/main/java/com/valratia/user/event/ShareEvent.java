/*
 * Event holding one final int position, fixed at construction.
 */
package com.valratia.user.event;

public class ShareEvent {
    public final int position;

    public ShareEvent(int position) {
        this.position = position;
    }

}
