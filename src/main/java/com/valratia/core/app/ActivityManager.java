package com.valratia.core.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's own activities that are alive, so the launcher screen can tell whether the app
 * is already running.
 */
public class ActivityManager {

    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public int getActivityCnt() {
        return mActivities.size();
    }
}
