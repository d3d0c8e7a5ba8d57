package com.valratia.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnails for WeChat messages.
 */
public class Util {

    /**
     * The bitmap as JPEG data of at most maxKb kilobytes (WeChat allows 32 KB for a web page
     * thumbnail and 128 KB for a mini program cover). The quality is lowered first, then the
     * picture is made smaller until it fits.
     *
     * @param needRecycle recycle the bitmap passed in once it has been compressed
     */
    public static byte[] bitmapBytes(Bitmap bitmap, int maxKb, boolean needRecycle) {
        int maxBytes = maxKb * 1024;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            for (int quality = 100; quality >= 10; quality -= 10) {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxBytes) {
                    break;
                }
            }
            if (out.size() <= maxBytes || current.getWidth() < 8 || current.getHeight() < 8) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() * 3 / 4, current.getHeight() * 3 / 4, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
