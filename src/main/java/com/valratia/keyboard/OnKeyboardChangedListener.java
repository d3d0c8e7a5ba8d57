package com.valratia.keyboard;

/**
 * 键盘高度变化回调接口
 *
 */

public interface OnKeyboardChangedListener {
    /**
     * @param show 软键盘是否显示
     * @param x x 轴坐标
     * @param y y 轴坐标
     * @param height 软键盘高度
     */
    void onChange(boolean show,int x,int  y,int height);
}
