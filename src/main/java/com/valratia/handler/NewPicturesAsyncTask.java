/*
 * Builds upload request beans from picked images on a background thread and delivers them to a
 * callback on the UI thread. doInBackground first removes every image whose path contains "000000"
 * from the list given to the constructor, so the caller's list shrinks too. It then converts each
 * remaining path through BitmapUtils.getNewPath and wraps the result as an "image" bean.
 * onPostExecute passes the collected list on only while the activity is alive and not finishing.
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
public class NewPicturesAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private MyBaseCallBack mBaseCallBack = null;
    private WeakReference<Activity> activityWeakReference;
    private ArrayList<Image> imagePaths;
    private List<UploadPicsRequestBean> fileList = new ArrayList<>();

    public NewPicturesAsyncTask(Activity activity, ArrayList<Image> imagePaths) {
        activityWeakReference = new WeakReference<>(activity);
        this.imagePaths = imagePaths;
    }

    public void setCallBack(MyBaseCallBack myBaseCallBack) {
        mBaseCallBack = myBaseCallBack;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // The iterator's own remove is used because removing through the list inside this loop
            // would throw ConcurrentModificationException.
            for (Iterator<Image> iterator = imagePaths.iterator(); iterator.hasNext(); ) {
                Image imgLocal = iterator.next();
                if (imgLocal.getPath().contains("000000")) {
                    iterator.remove();
                }
            }

            for (int i = 0; i < imagePaths.size(); i++) {
                String strPath = BitmapUtils.getNewPath(imagePaths.get(i).getPath());

                UploadPicsRequestBean mPicBean = new UploadPicsRequestBean();

                mPicBean.setBody(strPath);
                mPicBean.setType("image");
                // Concatenating an empty string turns a null name into the text "null".
                mPicBean.setOriginalName(imagePaths.get(i).getName() + "");

                fileList.add(mPicBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPostExecute reads fileList, not this value. If an exception stops the loop midway, the
        // beans built before it are still delivered.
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
