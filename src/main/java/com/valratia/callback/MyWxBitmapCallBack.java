package com.valratia.callback;

import android.graphics.Bitmap;

/**
 * The two WeChat share pictures made from one bitmap: the square thumbnail and the mini program
 * cover. Either may be null when it could not be made.
 */
public interface MyWxBitmapCallBack {

    void callBack(Bitmap shareBitmap, Bitmap miniBitmap);
}
