/*
 * Glide target that shows a loaded bitmap and resizes the ImageView's height so the image fills
 * the view's width at its own aspect ratio.
 */
package com.valratia.user.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 以宽度填充的形式设置图片，其高度会随着宽度的变化而变化
 */
public  class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;
    public TransformationUtils(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) return;
        view.setImageBitmap(resource);
        int width = resource.getWidth();
        int height = resource.getHeight();
        int layoutWidth = view.getWidth();
        ViewGroup.LayoutParams para = view.getLayoutParams();
        // Before layout the view's width is 0, so the width set in its layout params is tried
        // next.
        if (layoutWidth <= 0){
            layoutWidth = para.width;
        }
        // MATCH_PARENT or WRAP_CONTENT has no pixel width yet, so the bitmap's own width is used.
        if (layoutWidth <= 0){
            layoutWidth = width;
        }
        // The 0.2 factors cancel, so scale is layoutWidth / width; for example, a 400x300 bitmap
        // in an 800-pixel-wide view gives scale 2 and height 600.
        Float scale = ((float) (layoutWidth*0.2) / (float) (width * 0.2));
        para.height = (int) (height * scale);
        // Setting the params again requests a new layout with the computed height.
        view.setLayoutParams(para);
    }

}
