/*
 * Event carrying either a position or an event string. Each constructor sets one of them, leaving
 * position at 0 or orderEvent null.
 */
package com.valratia.user.event;

public class OrderEvent {
    public int position = 0;
    public String orderEvent;
    public OrderEvent(int position) {
        this.position = position;
    }

    public OrderEvent(String event) {
        this.orderEvent = event;
    }
}
