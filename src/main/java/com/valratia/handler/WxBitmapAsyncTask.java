/*
 * Makes two bitmaps from one original on a background thread and passes both to a
 * MyWxBitmapCallBack on the UI thread if the activity is still alive. The first is a share
 * thumbnail from BitmapUtils.createBitmapThumbnail, and the second is a mini-program image from
 * drawWXMiniBitmap. If the first call throws, neither bitmap is set and the callback gets two
 * nulls. If only the second throws, the callback gets the thumbnail and null.
 */
package com.valratia.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valratia.callback.MyWxBitmapCallBack;
import com.valratia.utils.BitmapUtils;

import java.lang.ref.WeakReference;

public class WxBitmapAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private MyWxBitmapCallBack mBaseCallBack;
    private WeakReference<Activity> activityWeakReference;
    //本地原始图片
    private Bitmap mBitmapOriginal;
    // 分享用的缩略图
    private Bitmap mBitmapShare;
    // 小程序缩略图
    private Bitmap mBitmapMiNi;

    public WxBitmapAsyncTask(Activity activity, Bitmap bitmapOriginal) {
        // 使用弱引用持有Activity实例
        activityWeakReference = new WeakReference<Activity>(activity);
        mBaseCallBack = null;
        mBitmapOriginal = bitmapOriginal;
    }

    public void setCallBack(MyWxBitmapCallBack myBaseCallBack) {
        mBaseCallBack = myBaseCallBack;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            mBitmapShare = BitmapUtils.createBitmapThumbnail(mBitmapOriginal,false);
            // Width is height * 5/4 in integer arithmetic, with the multiplication done first. A
            // 400-pixel-high original gives a width of 500, and a height of 3 gives 15/4 = 3.
            mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(mBitmapOriginal, mBitmapOriginal.getHeight()* 5/4 ,mBitmapOriginal.getHeight());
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
            getResult(mBitmapShare,mBitmapMiNi);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void getResult(Bitmap mBitmapShare,Bitmap mBitmapMiNi) {
        mBaseCallBack.callBack(mBitmapShare,mBitmapMiNi);
    }
}
