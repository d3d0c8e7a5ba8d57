/*
 * Rounds a picture's corners for Glide. It first crops the image to the target size the way
 * centerCrop does, then draws it through a BitmapShader as a rounded rectangle on a pooled
 * ARGB_8888 bitmap. Any corners flagged in setExceptCorner are then filled as squares by the same
 * shader. The radius and the corner flags together make the identity used by equals, hashCode and
 * updateDiskCacheKey, so each setting gets its own cache entries. The flags are read at transform
 * time and in those keys, so set them before Glide uses the transformation.
 */
package com.valratia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target like centerCrop and rounds its corners, except the corners
 * named in {@link #setExceptCorner}, which stay square.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.valratia.utils.CornerTransform";
    /**
     * These bytes start the disk cache key, keeping it apart from other transformations' keys.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    /**
     * @param radius corner radius in px
     */
    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * Corners given true are left square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 400x200 into 100x100 is scaled to 200x100 and the middle 100x100 is kept.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The area outside the rounded corners must stay transparent, so the bitmap has to carry
        // alpha.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square corners are drawn over the rounded ones.
        if (exceptLeftTop) {
            // With radius 20, this paints the 0..20 square on both axes over the quarter circle,
            // filling it with the picture's own pixels.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private int corners() {
        // Packs the flags into four bits; for example, leftTop plus rightBottom gives 1|8 = 9.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        return other.radius == radius && other.corners() == corners();
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + Float.floatToIntBits(radius)) * 31 + corners();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // 8 bytes are enough: 4 for the float radius and 4 for the int corner mask.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(corners()).array());
    }
}
