package com.valratia.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the count shown on the app's launcher icon, through the badge broadcast that launchers
 * supporting badges listen for. Launchers without such support ignore it.
 */
public class ShortcutBadger {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_BADGE_COUNT = "badge_count";
    private static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    private static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    /**
     * Shows badgeCount on the icon; 0 or less removes the badge.
     *
     * @return true when a launcher listens for the badge broadcast
     */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, Math.max(badgeCount, 0));
        intent.putExtra(EXTRA_PACKAGE_NAME, component.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME, component.getClassName());
        boolean handled = !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
        context.sendBroadcast(intent);
        return handled;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
