package com.valratia.user.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

public class NinePatchTool {

    /**
     * Decodes an image from the assets folder into a drawable whose padding is padX on the left
     * and right and padY on the top and bottom. A compiled nine-patch keeps its stretch areas;
     * any other image is drawn as a plain bitmap. Returns null when the file cannot be read.
     */
    public static Drawable decodeDrawablePadFromAsset(Context context, String fileName, int padX, int padY) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Resources res = context.getResources();
        final Rect padding = new Rect(padX, padY, padX, padY);
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, padding, fileName);
        }
        return new BitmapDrawable(res, bitmap) {
            @Override
            public boolean getPadding(Rect outPadding) {
                outPadding.set(padding);
                return true;
            }
        };
    }
}
