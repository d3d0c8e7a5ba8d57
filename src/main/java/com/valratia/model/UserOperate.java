/*
 * String codes for user actions and page views reported by the client, such as adding to cart,
 * scanning a QR code, submitting or paying for an order, opening the app, and viewing home page
 * banners, dialogs or carousel slots.
 */
package com.valratia.model;

/**
 * Every value begins with the prefix C_. The four carousel constants differ only in a ONE to FOUR
 * word suffix, so the slot appears as a word rather than a number.
 */
public class UserOperate {
    /**
     * 加入购物车
     */
    public static final String  AddCart="C_ADD_CART";
    /**
     * 扫二维码
     */
    public static final String  ScanQr="C_SCAN_QR";
    /**
     * 提交订单
     */
    public static final String  SubmitOrder="C_SUBMIT_ORDER";
    /**
     * 提交订单并且付款
     */
    public static final String  SubmitPayMoney="C_SUBMIT_ORDER_AND_PAY_MONEY";
    /**
     *  再次购买
     */
    public static final String BuyAgain="C_AGAIN_BUY";
    /***
     *  打开App
     */
    public static final String OpenApp="C_OPEN_APP";
    /**
     * 客户端click打开页面
     */
    public static final String OpenHomePage="C_CLIENT_OPEN_PAGE";

    /**
     * 客户端启动 初始化页面 所有页面指标类型
     */
    public static final String OpenHomeBanner="C_CLIENT_BANNER";
    /**
     *  弹框广告
     */
    public static final String  OpenHomeDialog="C_ENTER_INDEX_DIALOG";
    /**
     * 常买清单
     */
    public static final String OpenPurchaseOrder="C_CLIENT_FREQUENT_INVENTORY";
    /**
     * 轮播图1
     */
    public static final String OpenHomeActOne="C_CLIENT_ACTIVITY_ONE";
    /**
     * 轮播图2
     */
    public static final String OpenHomeActTwo="C_CLIENT_ACTIVITY_TWO";
    /**
     *  轮播图3
     */
    public static final String OpenHomeActThree="C_CLIENT_ACTIVITY_THREE";
    /**
     * 轮播图4
     */
    public static final String OpenHomeActFour="C_CLIENT_ACTIVITY_FOUR";



}
