package com.valratia.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the view of a banner page and loads one image (an entry of the banner's image list)
 * into it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
