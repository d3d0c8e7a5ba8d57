/*
 * Network and version queries through the application context from AppContext.getInstance(). They
 * report whether any network is available, a coded network type, and the version name with a
 * fallback to AppConstants. The class also holds two 30-second timeout constants and the codes
 * that getNetworkType returns.
 */
package com.valratia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;

public class TDvice {
    private final static String TAG = "TDvice";
    // 网络连接超时时间
    public static final int SO_TIMEOUT = 30 * 1000;
    // 请求超时时间
    public static final int REQUEST_TIMEOUT = 30 * 1000;
    //*************************************    网络配置信息        **********************************//
    /**
     * 网络连接标志
     */
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * 判断是否有网络连接
     *
     * @return
     */
    public static boolean hasInternet() {
        // This stays false when there is no active network or the lookup throws.
        boolean flag = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                flag = info.isAvailable();    // 网络是否可用
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggerUtil.d(TAG, "网络状态：" + flag);
        return flag;
    }

    /**
     * 返回当前网络类型
     *
     * @return
     */
    public static int getNetworkType() {
        // A result of 0 means no active network, a type other than mobile or Wi-Fi, or a mobile
        // connection with empty extra info.
        int netType = 0;
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                // For mobile connections the extra info is the access point name; "cmnet" in any
                // letter case gives NETTYPE_CMNET, and any other non-empty value gives
                // NETTYPE_CMWAP.
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * @return 返回当前版本号名称。
     */
    public static String getVersionName() {
        String version;
        try {
            version = AppContext
                    .getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0).versionName;
            // A null or empty versionName and a failed lookup both fall back to
            // AppConstants.getVersionName().
            if (version == null || version.length() <= 0) {
                version = AppConstants.getVersionName();
            }
        } catch (Exception e) {
            version = AppConstants.getVersionName();
        }
        return version;
    }
}
