/*
 * Downloads one picture through Glide on a background thread, copies the downloaded file into the
 * Downloads area, and reports the outcome on the UI thread. doInBackground returns 1 on success or
 * null after any exception, and onPostExecute turns that into a boolean for getResult, which shows
 * a toast on success and then calls the callback. setCallBack must run before the task finishes,
 * because getResult calls the callback directly.
 */
package com.valratia.handler;

import android.app.Activity;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadPicAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private MyBaseCallBack mBaseCallBack = null;
    private WeakReference<Activity> activityWeakReference;
    private String mStrPic ;

    public DownloadPicAsyncTask(Activity activity, String strPic) {
        // 使用弱引用持有Activity实例
        activityWeakReference = new WeakReference<Activity>(activity);
        mStrPic = strPic;
    }

    public void setCallBack(MyBaseCallBack myBaseCallBack) {
        mBaseCallBack = myBaseCallBack;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // submit().get() blocks this worker thread until Glide has the file on disk, and any
            // load failure arrives as an exception in the catch below.
            File file = Glide.with(AppContext.getAppContext()).downloadOnly().load(mStrPic).submit().get();
            //保存图片至下载目录
            ImageUtils.copyFileToDownloads(activityWeakReference.get(),file);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("保存图片异常");
        }
        // onPostExecute treats null as a failed save.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 弱引用是否已经被回收，或者activity是否已经被回收，是否finish，如果手动关闭了页面就不走结果了，否则可能导致内存泄露
        } else {
            getResult(integer != null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void getResult(boolean res) {
        if(res){
            UIUtil.showToast("保存图片成功");
        }
        mBaseCallBack.callBack(res);
    }
}
