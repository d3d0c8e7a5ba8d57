/*
 * Listener for clicks on seller rows and item rows, each identified by index.
 */
package com.valratia.user.callback;

public interface SellerTradeBillCallback {
    void groupContentClick(int idx);//卖家点击回调
    void childContentClick(int idx);//商品点击回调
}
