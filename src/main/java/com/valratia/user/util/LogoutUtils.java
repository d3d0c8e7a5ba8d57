/*
 * Logs the user out by clearing the in-memory member and the stored member rows, setting the
 * logout flag, unbinding the account and reopening the entry screen.
 */
package com.valratia.user.util;

import android.app.Activity;

import com.valratia.AppConstants;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.utils.CommonMethod;

/**
 * 退出登录工具类
 */

public class LogoutUtils {

    public static void logout(Activity activity) {
        // Cleared first, so code that checks AppConstants.member afterwards, such as jumpToPage's
        // WITHDRAW case, sees no logged-in user.
        AppConstants.member = null;

        MemberDao memberDao = new MemberDao();
        memberDao.deleteAll();

        SpUtils.putLogoutFlag(activity, true);

        // 解绑账号
        CommonMethod.unBindAccount();

        // 跳转页面
        CommonMethod.doIntentToEntryFragment(activity);
    }
}
