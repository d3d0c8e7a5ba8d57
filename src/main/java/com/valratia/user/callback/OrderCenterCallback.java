/*
 * Listener for actions on an order-list row. Every method takes the row position, and goToDetail
 * also receives an int flag.
 */
package com.valratia.user.callback;

public interface OrderCenterCallback {
    void goToDetail(int position, int flag);

    void goToShop(int position);

    void cancelOrder(int position);

    void confirmReceipt(int position);

    void payInstant(int position);

    void viewLogistics(int position);

    void goToEvaluate(int position);

    void delOrder(int position);
}
