package com.valratia.user.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Pictures for WeChat share messages.
 */
public class ImageUtils {

    /**
     * WeChat refuses a share whose thumbData is larger than this.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * The bitmap as thumbnail data of at most 32 KB: the quality is lowered first, and then the
     * picture is made smaller until it fits. The bitmap passed in is left as it is.
     */
    public static byte[] getCompressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            for (int quality = 100; quality >= 10; quality -= 10) {
                out.reset();
                current.compress(format, quality, out);
                if (out.size() <= MAX_THUMB_BYTES || format == Bitmap.CompressFormat.PNG) {
                    break;
                }
            }
            if (out.size() <= MAX_THUMB_BYTES || current.getWidth() < 8 || current.getHeight() < 8) {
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
        return out.toByteArray();
    }
}
