/*
 * Supplies the API and resource base addresses. It prefers the values saved under the "server" and
 * "net" keys of the public store, and falls back to the built-in SERVER and NET constants.
 */
package com.alverix.selectserver.utils;

import com.alverix.selectserver.store.SP;

public class MyURL {
    /**
     * 服务器地址
     */
    public static final String SERVER = "https://api.app.example";
    public static final String SERVER_BACKUP = "http://pmobile.app.example";
    public static final String SERVER_BACKUP2 = "http://tweixin.app.example";
    public static final String SERVER_BACKUP3 = "http://192.168.1.186:9090";



    /**
     * 图片等资源地址
     */
    public static final String NET = "https://m.app.example";
    public static final String NET_BACKUP = "http://pmobile.app.example";
    public static final String NET_BACKUP2 = "http://tweixin.app.example";


    public static final String http = "http";
    public static final String https = "https";

    public static String getSERVER() {
        // getString returns "" for a missing key, so this one check covers both an unset key and a
        // stored empty string.
        if (!SP.getPublic().getString("server").isEmpty()){
            return SP.getPublic().getString("server");
        }else{
            return SERVER;
        }
    }

    public static String getNET() {
        if (!SP.getPublic().getString("net").isEmpty()){
            return SP.getPublic().getString("net");
        }else{
            return NET;
        }
    }
}
