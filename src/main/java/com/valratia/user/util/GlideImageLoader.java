/*
 * Plugs Glide into the banner's ImageLoader: createImageView returns a plain ImageView and
 * displayImage casts the path to String and loads it through GlideUtils.displayNative.
 */
package com.valratia.user.util;

import android.content.Context;
import android.widget.ImageView;

import com.valratia.view.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    /**
     * A non-String path throws ClassCastException; a null one passes the cast and nothing is
     * loaded.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        GlideUtils.displayNative(imageView, (String) path);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }
}
