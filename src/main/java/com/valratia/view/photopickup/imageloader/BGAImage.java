package com.valratia.view.photopickup.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads photos into ImageViews.
 */
public class BGAImage {

    private BGAImage() {
    }

    /**
     * Shows the photo at path (a local file, or an http(s) url) at size x size pixels. The
     * placeholder shows while loading and when the photo cannot be read.
     */
    public static void display(ImageView imageView, int placeholderResId, String path, int size) {
        Object source = null;
        if (!TextUtils.isEmpty(path)) {
            source = path.startsWith("http") ? path : new File(path);
        }
        Glide.with(imageView.getContext())
                .load(source)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(size, size)
                .into(imageView);
    }
}
