package com.valratia.user.util;

import android.app.Activity;

import com.valratia.core.util.UIUtil;

/**
 * Member session helpers.
 */
public class MemberUtil {

    /**
     * The server said the session is no longer valid: tell the user, sign out and go to the
     * entry page.
     */
    public static void reLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        UIUtil.showToast(activity, "身份登录信息失效");
        LogoutUtils.logout(activity);
    }
}
