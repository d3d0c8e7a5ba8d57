/*
 * Listener for actions on goods rows, each identified by an item index.
 */
package com.valratia.user.callback;

public interface CutAreaGoodsCallback {
    void goToDetail(int idx);//跳转到商品详情
    void refreshAndJump(int idx);//刷新商品或者跳转到商品详情

}
