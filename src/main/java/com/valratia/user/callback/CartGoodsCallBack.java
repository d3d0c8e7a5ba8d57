/*
 * Narrower cart listener that covers only three events on items: quantity changes, item clicks and
 * check-state changes.
 */
package com.valratia.user.callback;

public interface CartGoodsCallBack {

    void expandChildParamsChangeListener(int bigIdx, int smallIdx);//数量变化的回调

    void childContentClick(int idx);//商品点击回调

    void expandGoodsCheckChangeListener(int bigIdx, boolean isBigIdxAllCheck);//商品是否被选中
}
