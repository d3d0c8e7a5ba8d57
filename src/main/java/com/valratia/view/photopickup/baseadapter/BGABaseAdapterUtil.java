/*
 * Static helpers that convert dp and dimension resources to pixels through the app-wide context,
 * rotate a bitmap by 90 degrees into a drawable, and test lists for content.
 */
package com.valratia.view.photopickup.baseadapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.valratia.core.app.AppContext;

import java.util.List;

public class BGABaseAdapterUtil {

    private BGABaseAdapterUtil() {

    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dpVal) {
        // The float result is truncated: 1.5 dp at density 1.5 gives 2.25, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, AppContext.getAppContext().getResources().getDisplayMetrics());
    }

    public static int getDimensionPixelOffset(int resourceId) {
        return AppContext.getAppContext().getResources().getDimensionPixelOffset(resourceId);
    }

    public static Drawable rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // 以图片的中心为轴心，旋转90度,
        matrix.setRotate(90, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        float dx = bitmap.getHeight();
        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);
        // Here dx = 50 - 75 = -25; the post-translate by (-25, 25) yields total translation (50,
        // 0), sending (0, 0) to (50, 0) and (100, 50) to (0, 100).
        dx -= matrixValue[Matrix.MTRANS_X];
        // 下面的的操作是将图片平移一下，主要是为了处理旋转之后和原图位置发生了比较大的变化
        matrix.postTranslate(dx, -matrixValue[Matrix.MTRANS_Y]);
        // Width and height swap, so the 100x50 example fills a 50x100 bitmap exactly.
        Bitmap mapp = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(mapp);
        canvas.drawBitmap(bitmap, matrix, paint);
        Drawable drawable = new BitmapDrawable(null, mapp);
        return drawable;
    }

    public static boolean isListNotEmpty(List list) {
        // Null and empty lists both count as empty.
        return list != null && !list.isEmpty();
    }

}
