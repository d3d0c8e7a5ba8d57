/*
 * Shows a full-screen pager over images passed in the arguments (list, start index, offscreen
 * limit) and lets the user save the current image after confirming in a dialog, opened from the
 * save icon or a long press. On confirm, the dialog callback stores the page index and image, and
 * savePhoto checks the storage permissions. With the permissions granted, download fetches the
 * original-size image through Glide on a background thread, copies it into a subfolder of the
 * public Pictures directory and asks the media scanner to index it. savePhoto is tied to
 * REQUEST_SAVE_PHOTO so that it can run again after a grant, reusing the stored index and image.
 */
package com.valratia.user.ui.invoice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photo.utils.FileUtils;
import com.valratia.view.photopickup.PhotoPagerNewAdapter;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.widget.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

/**
 * 发票图片预览页面
 */
public class InvoicePicPreviewFragment extends BaseFragment implements View.OnClickListener,
        PhotoPagerNewAdapter.PhotoViewClickListener {

    private static final int REQUEST_SAVE_PHOTO = 101;
    /**
     * Used only in the text of the success toast.
     */
    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Valratia/";
    private ImageView mIvBack;
    private ViewPagerFixed mViewPager;
    private ImageView mIvSave;
    /**
     * Stays null when the fragment has no arguments.
     */
    private ArrayList<SelectImageBean> images;
    private int currentItem = 0;
    /**
     * Offscreen page limit from the arguments: 5 when the key is missing, and 0 when there are no
     * arguments.
     */
    private int mIntPageLimit = 0;
    /**
     * mIntSaveIndex and mSelectImageBeanSave are set in the dialog callback before savePhoto runs,
     * and they are read again when savePhoto reruns after a permission grant.
     */
    private int mIntSaveIndex;
    private SelectImageBean mSelectImageBeanSave;
    private PhotoPagerNewAdapter mPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_pic_preview_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initAdapter();
        initListener();
    }

    private void initBundleData() {
        Bundle args = getArguments();
        if (args != null) {
            // Copies the elements into a new list, so the adapter does not hold the list taken
            // from the bundle.
            images = new ArrayList<>();
            ArrayList<SelectImageBean> selectImg = (ArrayList<SelectImageBean>) args.getSerializable("select_image");
            if (selectImg != null){
                for (int i = 0; i < selectImg.size(); i++){
                    images.add(selectImg.get(i));
                }
            }
            currentItem = args.getInt("image_index", 0);
            mIntPageLimit = args.getInt("image_limit", 5);
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mIvSave = (ImageView) rootView.findViewById(R.id.iv_save);
        mViewPager = (ViewPagerFixed) rootView.findViewById(R.id.vp_photos);
    }

    private void initAdapter() {
        mPagerAdapter = new PhotoPagerNewAdapter(getMyActivity(), images);
        mPagerAdapter.setPhotoViewClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        // The start page is set after the adapter, so the index refers to the pages just supplied.
        mViewPager.setCurrentItem(currentItem);
        mViewPager.setOffscreenPageLimit(mIntPageLimit);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.popBack(null);
                break;

            case R.id.iv_save://下载保存图片
                showSavePicDialog();
                break;
        }
    }

    private void showSavePicDialog(){
        CommonRequiryDialog dialog = new CommonRequiryDialog(getMyActivity(), "保存图片？", "保存", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object value) {
                // Reads the page that is current when the user confirms, not the one shown when
                // the dialog opened.
                mIntSaveIndex = mViewPager.getCurrentItem();
                mSelectImageBeanSave = images.get(mIntSaveIndex);
                savePhoto();
            }
        });
        dialog.show();
    }

    @Override
    public void OnViewLongClickListener() {
        showSavePicDialog();
    }

    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {

    }

    /**
     * 保存图片
     * 权限申请
     */
    @AfterPermissionGranted(REQUEST_SAVE_PHOTO)
    public void savePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                download(mIntSaveIndex, mSelectImageBeanSave);
            } catch (Exception ex) {
                UIUtil.showToast("保存图片失败");
            }
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            //申请权限
            String rationale = getString(R.string.storage_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request uses REQUEST_SAVE_PHOTO, the same code as the annotation on
                    // savePhoto, so a grant leads back to this method.
                    EasyPermissions.requestPermissions(InvoicePicPreviewFragment.this, getResources().getString(R.string.share_storage_permission), REQUEST_SAVE_PHOTO, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
                }
            }).show();

        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    /**
     * 下载
     *
     * @param index            图片下标
     * @param mSelectImageBean 图片
     */
    public void download(final int index, final SelectImageBean mSelectImageBean) {
        // Glide's downloadOnly(...).get() blocks until the file is ready, so the download and copy
        // run in doInBackground and only the result toast runs on the main thread.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    file = Glide.with(getMyActivity())
                            .load(mSelectImageBean.getUrl())
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    File root = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile();
                    // Pictures are saved under the public Pictures/Valratia folder, which is
                    // created on first use.
                    File file1 = new File(root, "Valratia");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    // The name is the image name plus the 1-based page number; for an empty name
                    // and index 1 it becomes "第2张.jpg".
                    File file2 = new File(file1, mSelectImageBean.getName() + "第" + (index + 1) + "张"
                            + ".jpg");
                    FileUtils.copy(file, file2);
                    // The broadcast lets the gallery index the new file without waiting for a
                    // rescan.
                    getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(file2.getPath()))));
                } catch (Exception e) {
                    // Failures in the download, folder creation or copy are logged and reported.
                    Log.e("download", Log.getStackTraceString(e));
                    file = null;
                }

                // onPostExecute checks only whether this is null: on success it is Glide's
                // downloaded file, and it is null after any failure.
                return file;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // No progress is ever published, so this only calls the default.
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File result) {
                if (result == null) {
                    UIUtil.showToast("保存图片失败");
                    return;
                }
                UIUtil.showToastLong("图片保存在" + GOODS_POSTER_PATH);
            }
        }.execute();
    }

}
