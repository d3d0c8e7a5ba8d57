/*
 * Holds the app id and app secret as shared static strings.
 */
package com.valratia.user.pay.weixin;

public class WxConstants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

}
