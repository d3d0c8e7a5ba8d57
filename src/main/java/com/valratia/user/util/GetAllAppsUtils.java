/*
 * Collects the installed packages that lack the system flag and joins their display labels into
 * one comma-terminated string. getAppNames builds on getAllApps and returns a fixed failure
 * message if anything throws, dropping any labels already gathered.
 */
package com.valratia.user.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class GetAllAppsUtils {

    //获取非系统预装的已安装应用
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        // Flags 0 asks for no extra package detail; packages keep the order the package manager
        // gives, and those with FLAG_SYSTEM set are skipped.
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            //判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications
                apps.add(pak);
            }
        }
        return apps;
    }

    public static String getAppNames(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> packs = getAllApps(context);
            // Every label gets a trailing comma: apps A and B give "A,B," and no apps give an
            // empty string.
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo pak = packs.get(i);
                //得到应用程序的名称
                sb.append(pManager.getApplicationLabel(pak.applicationInfo).toString() + ",");
            }
        } catch (Exception e) {
            return "获取应用列表失败";
        }
        return sb.toString();
    }
}
