/*
 * Turns picked images into upload request beans on a background thread and hands the list to a
 * callback on the UI thread. Entries whose path contains "000000" are removed from the caller's
 * own list first. Each remaining path is then processed by BitmapUtils.getPath, with the quality
 * passed only when one was supplied, and wrapped as an "image" bean named after the image. The
 * list reaches the callback only while the activity is alive and not finishing, and it may be
 * partial if an exception stopped the loop.
 */
package com.valratia.handler;

import android.app.Activity;
import android.os.AsyncTask;

import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.utils.BitmapUtils;
import com.valratia.view.photopickup.Image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pictures AsyncTask
 */
public class PicturesAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private MyBaseCallBack mBaseCallBack = null;
    private WeakReference<Activity> activityWeakReference;
    private ArrayList<Image> imagePaths;
    private List<UploadPicsRequestBean> fileList = new ArrayList<>();
    /**
     * Null when the two-argument constructor is used, which selects the getPath overload without a
     * quality.
     */
    private Double quality ;

    public PicturesAsyncTask(Activity activity, ArrayList<Image> imagePaths) {
        activityWeakReference = new WeakReference<Activity>(activity);
        this.imagePaths = imagePaths;
    }

    public PicturesAsyncTask(Activity activity, ArrayList<Image> imagePaths, Double quality) {
        activityWeakReference = new WeakReference<Activity>(activity);
        this.imagePaths = imagePaths;
        this.quality = quality;
    }

    public void setCallBack(MyBaseCallBack myBaseCallBack) {
        mBaseCallBack = myBaseCallBack;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // Removal goes through the iterator so the loop does not fail with
            // ConcurrentModificationException.
            for (Iterator<Image> iterator = imagePaths.iterator(); iterator.hasNext(); ) {
                Image imgLocal = iterator.next();
                if (imgLocal.getPath().contains("000000")) {
                    iterator.remove();
                }
            }

            for (int i = 0; i < imagePaths.size(); i++) {
                String strPath;
                if(quality != null){
                     strPath = BitmapUtils.getPath(imagePaths.get(i).getPath(),quality);
                }else{
                     strPath = BitmapUtils.getPath(imagePaths.get(i).getPath());
                }

                UploadPicsRequestBean mPicBean = new UploadPicsRequestBean();

                mPicBean.setBody(strPath);
                mPicBean.setType("image");
                // A null name becomes the text "null" through the string concatenation.
                mPicBean.setOriginalName(imagePaths.get(i).getName() + "");

                fileList.add(mPicBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null, because onPostExecute reads fileList instead.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 弱引用是否已经被回收，或者activity是否已经被回收，是否finish，如果手动关闭了页面就不走结果了，否则可能导致内存泄露
        } else {
            getResult(fileList);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void getResult(List<UploadPicsRequestBean> resultBeanList) {
        mBaseCallBack.callBack(resultBeanList);
    }
}
