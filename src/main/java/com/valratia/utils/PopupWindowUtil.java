/*
 * Computes screen coordinates for showing a popup view next to an anchor view, returning an int
 * pair {x, y} that can be passed straight to showAtLocation. Both methods read the anchor's
 * on-screen position and size, measure the popup with no constraints, and place it above the
 * anchor when the space below it is smaller than the popup's height. The second method then
 * replaces the x value so the popup sits beside the anchor, on its right or its left. Neither
 * method keeps state, so they can be called in any order.
 */
package com.valratia.utils;

import android.view.View;

import com.valratia.core.util.UIUtil;

/**
 * 自定义PopupWindow显示工具类
 */

public class PopupWindowUtil {

    /**
     * 计算定位位置,自动上方或者下方显示，紧贴anchorView
     *
     * @param anchorView PopupWindow依赖的控件
     * @param mPopView   PopupWindow显示的View
     * @return 位置数组
     */
    public static int[] calculatePopWindowPos(View anchorView, View mPopView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorPadding = anchorView.getPaddingTop();
        // 获取屏幕的高宽
        final int screenHeight = UIUtil.getScreenHeight();
        final int screenWidth = UIUtil.getScreenWidth();

        // 测量contentView
        mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 获得测量宽高
        final int popViewHeight = mPopView.getMeasuredHeight();
        final int popViewWidth = mPopView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean needShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popViewHeight);
        if (needShowUp) {// 需要向上弹出
            // 基于屏幕左边的x轴偏移量
            windowPos[0] = screenWidth - popViewWidth;
            // 基于屏幕顶部的y轴偏移量
            windowPos[1] = anchorLoc[1] - popViewHeight + anchorHeight - anchorPadding;
        } else {
            // 基于屏幕左边的x轴偏移量
            windowPos[0] = screenWidth - popViewWidth;
            // 基于屏幕顶部的y轴偏移量
            windowPos[1] = anchorLoc[1] + anchorHeight - anchorHeight + anchorPadding;
        }
        return windowPos;
    }

    /**
     * 计算PopupWindow在anchorView的什么位置显示，右侧空间足够时向anchorView右方展开，否则向左方展开。
     * 此方法可计算出PopupWindow的x轴和y轴位置，在使用中可直接调用showAtLocation
     *
     * @param anchorView PopupWindow依赖的控件
     * @param mPopView   PopupWindow显示的View
     * @return 位置数组
     */
    public static int[] calculatePopWindow(View anchorView, View mPopView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        final int anchorPadding = anchorView.getPaddingTop();
        final int anchorPaddingLeft = anchorView.getPaddingLeft();
        // 获取屏幕的高宽
        final int screenHeight = UIUtil.getScreenHeight();
        final int screenWidth = UIUtil.getScreenWidth();

        // 测量contentView
        mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 获得测量宽高
        final int popViewHeight = mPopView.getMeasuredHeight();
        final int popViewWidth = mPopView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean needShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popViewHeight);
        if (needShowUp) {// 需要向上弹出
            // 基于屏幕左边的x轴偏移量
            windowPos[0] = screenWidth - popViewWidth;
            // 基于屏幕顶部的y轴偏移量
            windowPos[1] = anchorLoc[1] - popViewHeight + anchorHeight - anchorPadding;
        } else {
            // 基于屏幕左边的x轴偏移量
            windowPos[0] = screenWidth - popViewWidth;
            // 基于屏幕顶部的y轴偏移量
            windowPos[1] = anchorLoc[1] + anchorHeight - anchorHeight + anchorPadding;
        }

        //向右展开
        boolean toRight = screenWidth - anchorLoc[0] - anchorWidth > popViewWidth;
        if (toRight) {
            // This overwrites the x chosen above, and the anchor's left padding is added as a gap
            // on that side.
            windowPos[0] = anchorLoc[0] + anchorWidth + anchorPaddingLeft;
        } else {
            windowPos[0] = anchorLoc[0] - popViewWidth - anchorPaddingLeft;
        }
        return windowPos;
    }
}
