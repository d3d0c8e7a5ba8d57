/*
 * Runs a camera barcode scanning screen and hands the decoded text back to whoever started it.
 * onCreate reads the scan mode, binds the views and builds a ScanManager, which drives the preview
 * and reports back through scanResult and scanError. A decode puts the text under FLAG_RESULT with
 * RESULT_CODE and finishes the activity, while back, close and the system back key return an empty
 * string the same way. The gallery path goes from a storage permission check to a system image
 * picker, then to onActivityResult, which resolves a file path and gives it to the ScanManager.
 * The ScanManager has to exist before onResume runs, because onResume calls it directly.
 */
package com.valratia.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.zxing.Result;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.scan.zxing.decode.Utils;
import com.valratia.user.dialog.DialogHelp;

import java.util.List;

/**
 * 二维码扫描
 */
public final class CommonScanActivity extends Activity implements ScanListener, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Used as the log tag when a permission is denied.
     */
    static final String TAG = CommonScanActivity.class.getSimpleName();
    /**
     * Extra key for the scanned text; on the back and close paths the value is an empty string
     * rather than being absent.
     */
    public static String FLAG_RESULT = "result";
    /**
     * Every exit path passes this code to setResult, not RESULT_OK, so a caller must compare
     * against this value.
     */
    public static int RESULT_CODE = 10086;

    /**
     * The container and crop views are passed straight to ScanManager together with the preview
     * surface and the scan line.
     */
    View mRlScanContainer;
    View mIvScanCropView;
    private ScanManager scanManager;
    private TextView mIvLight;
    private SurfaceView SvScanPreview;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvSelectGallery;
    private TextView mTvCloseScan;
    private TextView mTvScanResult;
    private TextView mTvScanHint;
    private Button mBtnRescan;
    private ImageView mIvScanImage;


    private ImageView mIvScanLine;

    /**
     * 存储权限请求码
     */
    private final int REQUEST_PERMISSION_PICS = 120;
    /**
     * 选择相册
     */
    private final int REQUEST_GALLERY = 1111;


    /**
     * 扫描模型 默认扫所有码
     */
    private int scanMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are attached, and the ScanManager is built last,
        // because it needs both the preview view and scanMode.
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while the camera preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_code);
        initIntentData();
        initView();
        initListener();
        initData();
    }

    private void initIntentData() {
        // If the caller sends no "ScanMode" extra, 768 is used, and the value reaches the
        // ScanManager unchanged.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvScanImage = (ImageView) findViewById(R.id.iv_scan_image);
        mTvScanResult = (TextView) findViewById(R.id.tv_scan_result);
        mTvScanHint = (TextView) findViewById(R.id.tv_scan_hint);
        mBtnRescan = (Button) findViewById(R.id.btn_rescan);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        SvScanPreview = (SurfaceView) findViewById(R.id.sv_capture_preview);
        mRlScanContainer = findViewById(R.id.rl_main);
        mIvScanCropView = findViewById(R.id.rl_capture_crop_view);
        mIvScanLine = (ImageView) findViewById(R.id.iv_scan_line);
        mTvSelectGallery = (TextView) findViewById(R.id.tv_select_gallery);
        mTvSelectGallery.setOnClickListener(this);
        mTvCloseScan = (TextView) findViewById(R.id.tv_close_scan);
        mTvCloseScan.setOnClickListener(this);
        mIvLight = (TextView) findViewById(R.id.iv_light);
    }

    private void initListener() {
        mIvLight.setOnClickListener(this);
        mBtnRescan.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initData() {

        mTvTitle.setText(R.string.scan_allcode_title);
        mTvScanHint.setText(R.string.tv_scan_hint);

        // The activity is passed twice, once as the context and once as the ScanListener that gets
        // results and errors.
        scanManager = new ScanManager(this, SvScanPreview, mRlScanContainer,
                mIvScanCropView, mIvScanLine, scanMode, this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the rescan button and the thumbnail means each return to the screen starts on the
        // live preview with no earlier result visible.
        scanManager.onResume();
        mBtnRescan.setVisibility(View.INVISIBLE);
        mIvScanImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        // The thumbnail is filled only when the manager is not scanning; the "barcode_bitmap"
        // bytes are decoded and copied as a mutable ARGB_8888 bitmap, and if there are no bytes
        // the image view is given null.
        if (!scanManager.isScanning()) {
            mBtnRescan.setVisibility(View.VISIBLE);
            mIvScanImage.setVisibility(View.VISIBLE);
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            Bitmap mBCBitmap = null;
            if (compressedBitmap != null) {
                mBCBitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                mBCBitmap = mBCBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            mIvScanImage.setImageBitmap(mBCBitmap);
        }
        // These lines run whatever the scanning state, so the result text is shown just before the
        // activity returns the same text and finishes.
        mBtnRescan.setVisibility(View.VISIBLE);
        mIvScanImage.setVisibility(View.VISIBLE);
        mTvScanResult.setVisibility(View.VISIBLE);
        mTvScanResult.setText("结果：" + rawResult.getText());

        Intent intent = new Intent();
        intent.putExtra(FLAG_RESULT, rawResult.getText());
        setResult(RESULT_CODE, intent);
        finish();

    }

    /**
     * 开始扫描
     */
    void startScan() {
        // The rescan button being visible stands for "a result is on screen", so reScan only runs
        // after a result and not while scanning is already live.
        if (mBtnRescan.getVisibility() == View.VISIBLE) {
            mBtnRescan.setVisibility(View.INVISIBLE);
            mIvScanImage.setVisibility(View.GONE);
            scanManager.reScan();
        }
    }

    @Override
    public void scanError(Exception e) {
        UIUtil.showToastLong(e.getMessage());
        // Any error is shown as a long toast, and the preview surface is hidden only when the
        // message starts with "相机"; a null message skips the hiding.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            SvScanPreview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSensorChanged(boolean dark, float lightLux) {
    }

    /**
     * 调用相册选择照片
     */
    public void showPictures(int requestCode) {
        // The picker's answer comes back to onActivityResult with the request code passed in,
        // which here is REQUEST_GALLERY.
        Intent innerIntent = new Intent("android.intent.action.PICK"); // 调用android的图库
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any request code other than REQUEST_GALLERY, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // Asks for the picked image's DATA column, and if that column holds null,
                    // Utils.getPath resolves the path from the same Uri.
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                        String img_path = cursor.getString(columnIndex);
                        if (img_path == null) {
                            img_path = Utils.getPath(getApplicationContext(), data.getData());
                        }
                        // Only the path is passed on; the image is decoded inside ScanManager.
                        scanManager.scanningImage(img_path);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and close buttons do the same thing as onBackPressed: they return an empty
        // result and finish.
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra(FLAG_RESULT, "");
                setResult(RESULT_CODE, intent);
                finish();
                break;
            case R.id.iv_light:
                scanManager.switchLight();
                break;
            case R.id.btn_rescan:
                startScan();
                break;
            case R.id.tv_select_gallery:
                showPictureAlbum();
                break;
            case R.id.tv_close_scan:
                Intent intent1 = new Intent();
                intent1.putExtra(FLAG_RESULT, "");
                setResult(RESULT_CODE, intent1);
                finish();
                break;
        }

    }

    /**
     * The annotation carries REQUEST_PERMISSION_PICS, the same code used in the request below,
     * which links this method to that permission request.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PICS)
    private void showPictureAlbum() {
        //判断是否有权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPictures(REQUEST_GALLERY);
        } else {
            //请求权限
            EasyPermissions.requestPermissions(
                    this,
                    "请开起存储空间权限，以正常使用",
                    REQUEST_PERMISSION_PICS,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to EasyPermissions, which reports back through the
        // PermissionCallbacks this activity implements.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied");
        // The message depends only on the first denied permission: CAMERA gets the camera error
        // string, and anything else, READ_EXTERNAL_STORAGE included, gets the album error string.
        String message = getString(perms.get(0).equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) ? R.string.permissions_required_album_error : R.string.permissions_required_album_error);
        // When a permission is permanently denied, the dialog's confirm button opens this app's
        // details page in system settings; otherwise a short toast shows the message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            DialogHelp.getConfirmDialog(this, "权限申请", message, "去设置", "取消",
                    (dialogInterface, i) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }, null).show();
        } else {
            UIUtil.showToast(message);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(FLAG_RESULT, "");
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Each call resets the configuration to defaults, including font scale, so text sizes do
        // not follow the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
