/*
 * Listener contract for a cart whose items are grouped by shop. It reports quantity changes,
 * clicks, check-state changes, settle requests and coupon requests to the implementer as indices
 * and flags.
 */
package com.valratia.user.callback;

public interface CartCallback {

    void childMixParamsChangeListener(int bigIdx, int smallIdx);//数量变化的回调
    void expandChildParamsChangeListener(int bigIdx, int smallIdx);//数量变化的回调

    void groupContentClick(int idx);//商店点击回调
    void childContentClick(int idx);//商品点击回调
    void expandGroupCheckChangeListener(int bigIdx, boolean isSmallIdxAllCheck);//商店是否被选中
    void expandChildCheckChangeListener(int bigIdx, boolean isCheck);//商品是否被选中
    void groupSettleClick(int idx);//商店结算
    void groupCouponClick();//获取优惠券

}
