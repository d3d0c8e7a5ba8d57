/*
 * Centre-crops a bitmap to the requested size, then rounds its corners with a fixed pixel radius,
 * as a Glide transformation. Equality, hash code and disk cache key all depend only on the class
 * ID and the radius, so Glide can reuse cached results for any instance with the same radius and
 * keeps different radii apart.
 */
package com.valratia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target like centerCrop, then rounds all four corners.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.valratia.utils.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    /**
     * @param dp corner radius in dp
     */
    public GlideRoundTransform(int dp) {
        // The dp value is scaled by the system display density and rounded, e.g. 8 dp at density
        // 2.75 gives 22 px.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Rounding the cropped bitmap puts the curved corners at the final output edges.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID as four big-endian bytes, so each radius gets its own disk
        // cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
