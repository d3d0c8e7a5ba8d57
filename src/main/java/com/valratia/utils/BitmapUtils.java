package com.valratia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Decoding, watermarking and encoding of pictures for upload and for WeChat shares.
 */
public class BitmapUtils {

    /**
     * Longest side of a picture decoded for upload.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /**
     * Side of the square share thumbnail.
     */
    private static final int THUMBNAIL_SIDE = 150;

    /**
     * Decodes a picture file. Without options the picture is sampled down so that its longest
     * side is not far above {@value #UPLOAD_MAX_SIDE}. Returns null when the file is no picture.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, UPLOAD_MAX_SIDE);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * A copy of src with the watermark drawn over its middle, scaled to 80% of the picture's
     * width. Null when src is null; src itself when there is no watermark.
     */
    public static Bitmap WaterMask(Context context, Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        if (watermark == null) {
            return src;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int markWidth = result.getWidth() * 4 / 5;
        int markHeight = Math.max(1, watermark.getHeight() * markWidth / Math.max(1, watermark.getWidth()));
        if (markHeight > result.getHeight()) {
            markHeight = result.getHeight();
            markWidth = Math.max(1, watermark.getWidth() * markHeight / Math.max(1, watermark.getHeight()));
        }
        int left = (result.getWidth() - markWidth) / 2;
        int top = (result.getHeight() - markHeight) / 2;
        canvas.drawBitmap(watermark, null, new Rect(left, top, left + markWidth, top + markHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A square thumbnail of {@value #THUMBNAIL_SIDE} px cut from the middle of the bitmap.
     *
     * @param needRecycle recycle the bitmap passed in afterwards
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycle) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap thumbnail = Bitmap.createBitmap(THUMBNAIL_SIDE, THUMBNAIL_SIDE, Bitmap.Config.ARGB_8888);
        new Canvas(thumbnail).drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, THUMBNAIL_SIDE, THUMBNAIL_SIDE), new Paint(Paint.FILTER_BITMAP_FLAG));
        if (needRecycle) {
            bitmap.recycle();
        }
        return thumbnail;
    }

    /**
     * A width x height cover for a WeChat mini program message (5:4): the bitmap scaled to fit
     * and centred on white.
     */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The picture file as Base64 JPEG (quality 80) for the upload request, sampled down to about
     * {@value #UPLOAD_MAX_SIDE} px.
     */
    public static String getPath(String filePath) {
        return getPath(filePath, 0.8);
    }

    /**
     * Same as {@link #getPath(String)} with a JPEG quality from 0 to 1.
     */
    public static String getPath(String filePath, double quality) {
        return encode(decodeFile(filePath, null), (int) Math.round(quality * 100));
    }

    /**
     * The picture file as Base64 JPEG at quality 90 and at most twice
     * {@value #UPLOAD_MAX_SIDE} px, for uploads that want more detail.
     */
    public static String getNewPath(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, UPLOAD_MAX_SIDE * 2);
        options.inJustDecodeBounds = false;
        return encode(BitmapFactory.decodeFile(filePath, options), 90);
    }

    private static String encode(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(quality, 100)), out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
