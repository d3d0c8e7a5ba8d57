/*
 * Checks the server for a newer app version and offers it. requestData stores the activity weakly
 * and whether tips are wanted, then sends the request. The shared callback passes the response to
 * parse, which shows the update dialog only for a higher versionCode with a download URL.
 * Confirming the dialog calls openDownload. Each requestData call overwrites the activity and the
 * tip flag, so a response is handled with whatever values the latest call set.
 */
package com.valratia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.db.orm.AppUpdateData;
import com.valratia.user.dialog.UpdateSoftwareDialog;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Asks the server for the newest Android version. When its "versionCode" is above the installed
 * one, the update dialog is shown, and confirming it opens the "downloadUrl" of the package.
 */
public class UpdateAppUtil {

    private static final String TAG = "UpdateAppUtil";

    /**
     * Weak, so a pending request does not keep a closed activity alive; parse and openDownload
     * both handle a cleared reference.
     */
    private WeakReference<Activity> mActivity;
    /**
     * When the user asked for the check: "no update" and errors are shown too.
     */
    private boolean mShowTip;

    /**
     * Each requestData call replaces this reference.
     */
    public UpdateAppUtil(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void requestData(Activity activity, boolean showTip) {
        mActivity = new WeakReference<>(activity);
        mShowTip = showTip;
        // The platform and the installed version go with every request.
        HgdApi.getRequestInstance().requestDataNew(mCallback, new HashMap<>(), AppConstants.newset_app, "false");
    }

    /**
     * One callback serves every request and reads mShowTip when the response arrives, not when it
     * was sent.
     */
    private final StringCallback mCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mShowTip) {
                UIUtil.showToast("检查更新失败，请稍后重试");
            }
        }

        @Override
        public void onResponse(String response, int id) {
            parse(response);
        }
    };

    private void parse(String response) {
        Activity activity = mActivity.get();
        // A gone or finishing activity gets neither dialog nor toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // An unsuccessful response or one without "data" counts as no update; the server's
            // message is preferred for the tip.
            JSONObject data = object.optBoolean("success") ? object.optJSONObject("data") : null;
            if (data == null) {
                if (mShowTip) {
                    String message = object.optString("message");
                    UIUtil.showToast(TextUtils.isEmpty(message) ? "已是最新版本" : message);
                }
                return;
            }
            final String downloadUrl = data.optString("downloadUrl");
            // optInt gives 0 for a missing versionCode, so it never offers an update; e.g. server
            // 13 over installed 12 with a URL shows the dialog, 12 over 12 does not.
            if (data.optInt("versionCode") <= CommonMethod.getVersionCode(activity) || TextUtils.isEmpty(downloadUrl)) {
                if (mShowTip) {
                    UIUtil.showToast("已是最新版本");
                }
                return;
            }
            AppUpdateData updateData = new Gson().fromJson(data.toString(), AppUpdateData.class);
            UpdateSoftwareDialog dialog = new UpdateSoftwareDialog(activity, updateData);
            // A forced update cannot be put aside.
            dialog.setCancelable(updateData.getIsForce() != 1);
            dialog.setCallBack(result -> openDownload(downloadUrl));
            dialog.show();
        } catch (Exception e) {
            // Any failure in JSON, Gson or the dialog ends here and is reported only for a
            // requested check.
            LoggerUtil.e(TAG, "update check: " + e);
            if (mShowTip) {
                UIUtil.showToast("检查更新失败，请稍后重试");
            }
        }
    }

    private void openDownload(String url) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        try {
            // Without an app for the URL the exception is caught and a toast is shown instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            UIUtil.showToast("无法打开下载地址");
        }
    }
}
