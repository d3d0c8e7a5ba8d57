/*
 * Builds a share thumbnail from one bitmap with BitmapUtils.createBitmapThumbnail on a background
 * thread. It gives the thumbnail to a MyBaseCallBack on the UI thread unless the activity has been
 * collected, is finishing or is destroyed. If the thumbnail call throws, the callback receives
 * null. setCallBack must be called before the task finishes, because getResult invokes the
 * callback directly.
 */
package com.valratia.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valratia.utils.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 用于分享生成缩略图
 */
public class WxBitmapShareAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private MyBaseCallBack mBaseCallBack;
    private WeakReference<Activity> activityWeakReference;
    //本地原始图片
    private Bitmap mBitmapOriginal;
    // 返回的缩略图
    private Bitmap mBitmapShare;

    public WxBitmapShareAsyncTask(Activity activity, Bitmap bitmapOriginal) {
        // 使用弱引用持有Activity实例
        activityWeakReference = new WeakReference<Activity>(activity);
        mBaseCallBack = null;
        mBitmapOriginal = bitmapOriginal;
    }

    public void setCallBack(MyBaseCallBack myBaseCallBack) {
        mBaseCallBack = myBaseCallBack;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // Runs off the UI thread, and the result is read in onPostExecute after this
            // completes.
            mBitmapShare = BitmapUtils.createBitmapThumbnail(mBitmapOriginal, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 弱引用是否已经被回收，或者activity是否已经被回收，是否finish，如果手动关闭了页面就不走结果了，否则可能导致内存泄露
        } else {
            getResult(mBitmapShare);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Reached only from onPostExecute, after the activity check has passed.
     */
    protected void getResult(Bitmap obj) {
        mBaseCallBack.callBack(obj);
    }
}
