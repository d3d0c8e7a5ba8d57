/*
 * Reads up to 20 running tasks from ActivityManager.getRunningTasks to classify an app as
 * foreground (1), background (2) or not running (3), or to test whether an Activity's class is on
 * top of any task. Each call fetches the task list anew, and task 0 is treated as the frontmost.
 */
package com.valratia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.valratia.core.util.LoggerUtil;

import java.util.List;

public class SystemUtils {

    //APP进程状态
    public static int getAppStatus(Context mContext, String packageName) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may limit this list to the caller's own tasks, which narrows what can be seen
        // of other packages.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);

        //若栈顶是你app的activity
        if (tasks.size() > 0 && tasks.get(0).topActivity.getPackageName().equals(packageName)) {
            LoggerUtil.d("list.get(0).topActivity.getPackageName()=" + tasks.get(0).topActivity.getPackageName());
            //应用运行在前台
            return 1;
        }

        // Task 0 has already failed the check, so any match found here means the app has a task
        // but not in front.
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {

            if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                //APP位于后台
                return 2;
            }
        }

        //APP被销毁
        return 3;
    }

    //微信APP进程状态(微信还有一层)
    public static int getWXAppStatus(Context mContext, String packageName) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);

        // Counts as foreground only when both of the two topmost tasks belong to the package. With
        // fewer than two tasks, it is not treated as foreground.
        if (tasks.size() > 1 && tasks.get(0).topActivity.getPackageName().equals(packageName) &&
                tasks.get(1).topActivity.getPackageName().equals(packageName)){
            LoggerUtil.d("list.get(0).topActivity.getPackageName()=" + tasks.get(0).topActivity.getPackageName());
            //应用运行在前台
            return 1;
        }

        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {

            if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                //APP位于后台
                return 2;
            }
        }

        //APP被销毁
        return 3;
    }

    //判断Activity的运行状态
    public static boolean isRunning(Context mContext, String packageName, Activity activity){
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {

            // Compares only the class name of each task's top activity; a null activity always
            // gives false.
            if (activity != null && taskInfo.topActivity.getClassName().equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }
}
