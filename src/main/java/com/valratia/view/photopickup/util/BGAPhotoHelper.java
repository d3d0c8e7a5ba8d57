package com.valratia.view.photopickup.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valratia.core.app.AppContext;
import com.valratia.utils.CommonMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the intents for taking a photo, choosing one from the system gallery and cropping it,
 * and keeps the paths of the camera and crop files those intents write.
 */
public class BGAPhotoHelper {

    private static final String STATE_KEY_CAMERA_FILE_PATH = "STATE_KEY_CAMERA_FILE_PATH";
    private static final String STATE_KEY_CROP_FILE_PATH = "STATE_KEY_CROP_FILE_PATH";

    private final File mCameraFileDir;
    private String mCameraFilePath;
    private String mCropFilePath;

    /**
     * @param cameraFileDir folder for camera and crop files; it is created when missing
     */
    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
        if (!mCameraFileDir.exists()) {
            mCameraFileDir.mkdirs();
        }
    }

    /**
     * Uri for a file that other apps may read or write: a FileProvider uri from Android 7 on.
     */
    public static Uri createFileUri(File file) {
        return CommonMethod.createFileUri(file);
    }

    /**
     * Local path of a photo the gallery returned. A content uri without a readable file path is
     * copied into the app's cache first.
     */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = AppContext.getAppContext();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        try {
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static void onSaveInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            savedInstanceState.putString(STATE_KEY_CAMERA_FILE_PATH, photoHelper.mCameraFilePath);
            savedInstanceState.putString(STATE_KEY_CROP_FILE_PATH, photoHelper.mCropFilePath);
        }
    }

    public static void onRestoreInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            photoHelper.mCameraFilePath = savedInstanceState.getString(STATE_KEY_CAMERA_FILE_PATH);
            photoHelper.mCropFilePath = savedInstanceState.getString(STATE_KEY_CROP_FILE_PATH);
        }
    }

    public Intent getChooseSystemGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Camera intent that writes the photo to a new file in the camera folder.
     */
    public Intent getTakePhotoIntent() throws IOException {
        File file = createFile("IMG_");
        mCameraFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createFileUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * System crop intent that cuts a square of the photo at inputFilePath and writes it, scaled
     * to width x height, to a new crop file.
     */
    public Intent getCropIntent(String inputFilePath, int width, int height) throws IOException {
        File cropFile = createFile("CROP_");
        mCropFilePath = cropFile.getAbsolutePath();
        Uri outputUri = createFileUri(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(createFileUri(new File(inputFilePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags cover the clip data too, so the crop app may write the output uri.
        intent.setClipData(ClipData.newRawUri(null, outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }

    public String getCropFileName() {
        return TextUtils.isEmpty(mCropFilePath) ? null : new File(mCropFilePath).getName();
    }

    public void deleteCameraFile() {
        deleteFile(mCameraFilePath);
        mCameraFilePath = null;
    }

    public void deleteCropFile() {
        deleteFile(mCropFilePath);
        mCropFilePath = null;
    }

    private File createFile(String prefix) throws IOException {
        if (!mCameraFileDir.exists() && !mCameraFileDir.mkdirs()) {
            throw new IOException("cannot create " + mCameraFileDir);
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(mCameraFileDir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
