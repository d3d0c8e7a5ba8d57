/*
 * Turns text into a square QR code bitmap with ZXing. Four shorter overloads call the full method
 * with UTF-8, error correction level H and margin 4, and differ only in colours, a background
 * image or a centred logo. The full method encodes a bit matrix at the final pixel size and maps
 * each module to a colour, or to a pixel of the scaled background. It then builds an ARGB_8888
 * bitmap and, when a logo is given, overlays it through addLogo. Empty content, a size of zero or
 * less, or an encoding error gives null.
 */
package com.valratia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成
 */

public class QRCodeUtil {

    /**
     * 二维码生成
     * @param content 生成内容
     * @param QR_WIDTH 二维码宽高
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH) {
        // Null for bg and logo with a percent of 0 means no overlay is drawn.
        return createQRCodeBitmap(content, QR_WIDTH, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, null, 0F);
    }

    /**
     * 二维码生成
     * @param content 生成内容
     * @param QR_WIDTH 二维码宽高
     * @param onColor  二维码前景色
     * @param offColor 背景颜色
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH, int onColor, int offColor) {
        return createQRCodeBitmap(content, QR_WIDTH, "UTF-8", "H", "4", onColor, offColor, null, null, 0F);
    }

    /**
     * 二维码生成
     * @param content 生成内容
     * @param QR_WIDTH 二维码宽高
     * @param logoBitmap Logo
     * @param logoPercent Logo占二维码的比例
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH, Bitmap logoBitmap, float logoPercent) {
        // A logoPercent outside 0..1 is replaced by 0.2 inside addLogo.
        return createQRCodeBitmap(content, QR_WIDTH, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, logoBitmap, logoPercent);
    }

    /**
     * 二维码生成
     * @param content 生成内容
     * @param QR_WIDTH 二维码宽高
     * @param bg 背景图
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH, Bitmap bg) {
        return createQRCodeBitmap(content, QR_WIDTH, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, bg, null, 0F);
    }

    /**
     * 生成二维码Bitmap
     * @param content     内容
     * @param QR_WIDTH    二维码宽高(尽可能大吧)
     * @param characterSet   内容编码格式
     * @param errorCorrectionLevel    容错率等级 ZXing提供4个等级的容错，分别是：
     *                       L(7%)、
     *                       M(15%)、
     *                       Q(25%)、
     *                       H(30%)
     * @param margin    白边的宽度
     * @param onColor 二维码前景色
     * @param offColor  二维码背景色
     * @param bg        背景图，替换onColor
     * @param logoBitmap Logo
     * @param logoPercent Logo占二维码的比例
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH,
                                            String characterSet, String errorCorrectionLevel, String margin,
                                            int onColor, int offColor, Bitmap bg, Bitmap logoBitmap, float logoPercent) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (QR_WIDTH <= 0) {
            return null;
        }

        try {
            // 配置参数
            Map<EncodeHintType, Object> hst = new Hashtable<>();
            // Each hint is set only when non-empty, so null or "" for any of the three leaves
            // ZXing's own default for that hint.
            if(!TextUtils.isEmpty(characterSet)){
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if(!TextUtils.isEmpty(errorCorrectionLevel)){
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if(!TextUtils.isEmpty(margin)){
                hst.put(EncodeHintType.MARGIN, margin);
            }

            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH, hst);

            // Bitmap缩放
            if (bg != null) {
                // Scaling the background to the same size keeps getPixel(x, y) in bounds for every
                // x and y below QR_WIDTH.
                bg = Bitmap.createScaledBitmap(bg, QR_WIDTH, QR_WIDTH, false);
            }

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_WIDTH];
            for (int y = 0; y < QR_WIDTH; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {// 二维码的点
                        if (bg != null) {
                            // With a background, dark modules take the background's colour at that
                            // point, while light modules still use offColor.
                            pixels[y * QR_WIDTH + x] = bg.getPixel(x, y);
                        } else {
                            pixels[y * QR_WIDTH + x] = onColor;
                        }
                    } else {
                        pixels[y * QR_WIDTH + x] = offColor;
                    }
                }
            }

            // 生成二维码图片的格式,使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_WIDTH, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row length used to fill the array.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_WIDTH);

            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap, logoPercent);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    //    给二维码中添加logo
    private static Bitmap addLogo(Bitmap bmp1, Bitmap bmp2, float a) {
        if (bmp1 == null) {
            return null;
        }

        if (bmp2 == null) {
            return bmp1;
        }

        if (a < 0 || a > 1) {
            a = 0.2f;
        }

        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();

        int bmp2Width = bmp2.getWidth();
        int bmp2Height = bmp2.getHeight();

        Bitmap bmp = Bitmap.createBitmap(bmp1Width, bmp1Height, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(bmp1, 0, 0, null);
        // Scaling about the centre keeps the logo centred. Example: a 300 px code, a = 0.2 and a
        // 120 px logo give a factor of 60 / 120 = 0.5, so the logo is 60 px wide around (150,
        // 150).
        cv.scale((bmp1Width * a) / bmp2Width, (bmp1Height * a) / bmp2Height, bmp1Width / 2, bmp1Height / 2);
        // The offset centres the unscaled logo, and the pivoted scale then shrinks it about that
        // same centre.
        cv.drawBitmap(bmp2, bmp1Width / 2 - bmp2Width / 2, bmp1Height / 2 - bmp2Height / 2, null);
        return bmp;
    }
}
