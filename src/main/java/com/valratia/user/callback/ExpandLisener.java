/*
 * Holder class that groups five single-method listener interfaces, one per cart event, so a view
 * can take each callback separately. Each method here has the same name and parameter types as a
 * method of CartCallback. A CartCallback implementer still does not implement these interfaces
 * automatically.
 */
package com.valratia.user.callback;

public class ExpandLisener {
    public interface OnExpandAmountChangeListener {
        void expandChildParamsChangeListener(int bigIdx, int smallIdx);//数量变化的回调
    }

    public interface OnExpandChildCheckChangeListener {
        void expandChildCheckChangeListener(int bigIdx, boolean isCheck);//商品是否被选中
    }

    public interface OnExpandGroupContentListener {
        void groupContentClick(int idx);//商店的点击回调
    }

    public interface OnExpandChildContentListener {
        void childContentClick(int idx);//商品点击回调
    }

    public interface OnExpandGroupChangeListener {
        void expandGroupCheckChangeListener(int idx, boolean isAllSmallCheck);//商店是否被选中
    }
}
