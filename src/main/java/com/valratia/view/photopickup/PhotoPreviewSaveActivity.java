/*
 * Shows a swipeable full-screen preview of images passed in by intent, and lets the user save the
 * current image to the shared Pictures storage. onCreate copies the intent's list into images,
 * binds it to the pager adapter and keeps the toolbar title showing position and total. The save
 * menu item stores the chosen page and bean in fields before asking for confirmation, and
 * savePhoto reads those fields either at once or when EasyPermissions calls it again after storage
 * permission is granted. download fetches the file through Glide on a background thread and
 * reports the outcome with a toast. Back, toolbar home and a single tap on a photo all return
 * images to the caller.
 */
package com.valratia.view.photopickup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.view.photo.utils.FileUtils;
import com.valratia.view.photopickup.widget.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  使用系统的方式保存
 */
public class PhotoPreviewSaveActivity extends AppCompatActivity implements PhotoPagerNewAdapter.PhotoViewClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * EXTRA_PHOTOS is read as a Serializable list of SelectImageBean, and EXTRA_RESULT carries
     * images back with RESULT_OK.
     */
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_PAGE_LIMIT = "page_limit";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";


    private ViewPagerFixed mViewPager;
    private PhotoPagerNewAdapter mPagerAdapter;
    private ArrayList<SelectImageBean> images;
    private int currentItem = 0;
    private int mIntPageLimit = 0;
    private final static String TAG = "PhotoPreviewSaveActivity";
    private static final int REQUEST_SAVE_PHOTO = 101;
    /**
     * Together with mSelectImageBeanSave, this is a snapshot taken when save is chosen, so the
     * save targets that page even if the user swipes during the dialog or the permission prompt.
     */
    private int mIntSaveIndex;
    private SelectImageBean mSelectImageBeanSave;
    /**
     * Built once when the class loads, from the external storage root; used only in the success
     * message.
     */
    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Valratia/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_image_preview);
        // Must run before the adapter is attached, because it assigns mViewPager.
        initViews();

        // The activity keeps its own list, and a missing extra leaves it empty rather than null,
        // so the adapter, title and result never see null.
        images = new ArrayList<>();
        List<SelectImageBean> photos = (List<SelectImageBean>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                images.add(photos.get(i));
            }
        }
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        // With no extra, five pages on each side of the current one stay loaded.
        mIntPageLimit = getIntent().getIntExtra(EXTRA_PAGE_LIMIT, 5);

        mPagerAdapter = new PhotoPagerNewAdapter(this, images);
        mPagerAdapter.setPhotoViewClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        // Set after setAdapter so the index refers to the bound items.
        mViewPager.setCurrentItem(currentItem);
        mViewPager.setOffscreenPageLimit(mIntPageLimit);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is refreshed on every scroll frame, so it follows getCurrentItem as
                // soon as the pager switches page during a swipe; onPageSelected therefore stays
                // empty.
                updateActionBarTitle();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // No scroll event fires for the starting page, so the first title is set here.
        updateActionBarTitle();
    }

    private void initViews() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        Toolbar toolbar = findViewById(R.id.pickerToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {
        // A single tap on the photo closes the preview the same way as back, still returning
        // images.
        onBackPressed();
    }

    @Override
    public void OnViewLongClickListener() {

    }

    public void updateActionBarTitle() {
        // The position shown is one-based: index 0 of 4 images passes 1 and 4 to the format
        // string.
        getSupportActionBar().setTitle(getString(R.string.photopicker_image_index,
                (mViewPager.getCurrentItem() + 1),
                images.size()));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, images);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photopicker_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.photopicker_action_picker_save) {
            // The page index and its bean are fixed here, before the dialog, for savePhoto to read
            // later.
            mIntSaveIndex = mViewPager.getCurrentItem();
            mSelectImageBeanSave = images.get(mIntSaveIndex);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.photopicker_confirm_to_save)
                    .setPositiveButton(R.string.photopicker_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            savePhoto();
                        }
                    }).setNegativeButton(R.string.photopicker_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        // Save and unknown items fall through to the superclass result; home returns true itself.
        return super.onOptionsItemSelected(item);
    }

    @AfterPermissionGranted(REQUEST_SAVE_PHOTO)
    public void savePhoto() {
        // Both storage permissions must be held together before the save starts.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Only errors raised while starting the task reach this catch; failures inside the
            // background work come back as a null result in onPostExecute.
            try {
                download(mIntSaveIndex, mSelectImageBeanSave);
            } catch (Exception e) {
                UIUtil.showToast("保存图片失败");
            }
        } else {
            // The user's answer arrives in onRequestPermissionsResult; on grant, the annotation
            // makes EasyPermissions call this method again with the stored index and bean.
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用", REQUEST_SAVE_PHOTO, perms);
        }
    }

    /**
     * This downloads the image off the main thread, copies it into Pictures/Valratia and asks the
     * media scanner to index the copy.
     */
    public void download(int intSaveIndex, SelectImageBean mSelectImageBean) {
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... voids) {
                File cacheFile = null;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the
                    // unresized source file is fetched; get() blocks, which is why this runs in
                    // doInBackground.
                    cacheFile = Glide.with(PhotoPreviewSaveActivity.this)
                            .load(mSelectImageBean.getUrl())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    //判断目录是否存在
                    File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File saveFileDir = new File(rootPath, "Valratia");
                    if (!saveFileDir.exists()) {
                        // If the directory cannot be made, the copy below throws and the catch
                        // turns that into a null result.
                        saveFileDir.mkdirs();
                    }
                    //文件名称
                    String fileName = mSelectImageBean.getName() + "第" + (intSaveIndex + 1) + "张.jpg";
                    File saveFile = new File(saveFileDir, fileName);
                    //保存文件
                    FileUtils.copy(cacheFile, saveFile);
                    //刷新媒体库
                    PhotoPreviewSaveActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile.getPath()))));
                } catch (Exception ex) {
                    // Failures are logged and null is returned, so the result reports them.
                    Log.e("download", Log.getStackTraceString(ex));
                    // Null signals failure to onPostExecute, which shows the failure toast.
                    cacheFile = null;
                }
                // The Glide cache file is returned, not the saved copy; onPostExecute only checks
                // it for null.
                return cacheFile;
            }

            @Override
            protected void onPostExecute(File file) {
                // Runs on the main thread, so showing a toast here is allowed.
                if (file == null) {
                    UIUtil.showToast("保存图片失败");
                    return;
                }
                UIUtil.showToastLong("图片保存在" + GOODS_POSTER_PATH);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied
        // and to the annotated savePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the save itself resumes through the annotation on savePhoto.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String permissionRemind = getString(R.string.permissions_required_write_storage);
        // When a permission is permanently denied the system no longer prompts, so a dialog offers
        // this app's settings page; otherwise a toast repeats the reason.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            DialogHelp.getConfirmDialog(this, "权限申请", permissionRemind, "去设置", "取消", (dialog, which) -> {
                Intent intent = new Intent();
                //下面这种方案是直接跳转到当前应用的设置界面。
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI with this app's package name opens its own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }, null).show();
        } else {
            UIUtil.showToast(permissionRemind);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returns false for every permission.
        return false;
    }

    // 禁止系统更改字体类型导致界面错乱
    @Override
    public Resources getResources() {
        // Each call applies a default Configuration, whose fontScale is 1, so text is laid out as
        // if the system font size were unchanged.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
