package com.valratia.view.photopickup.intent;

import android.content.Context;
import android.content.Intent;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.PhotoPreviewSaveActivity;
import com.valratia.view.photopickup.SelectImageBean;

import java.util.ArrayList;

/**
 * Opens {@link PhotoPreviewSaveActivity} on a list of photos. The screen hands the list back as
 * "preview_result" when it closes. The boolean constructor arguments only tell which kind of
 * list the caller passes (Images, or SelectImageBeans with urls); every form shows the same
 * screen.
 */
public class PhotoPreviewIntent extends Intent {

    /** Path of the "add photo" tile in the callers' photo grids; it is not a photo. */
    private static final String ADD_TILE_PATH = "000000";

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewSaveActivity.class);
    }

    public PhotoPreviewIntent(Context packageContext, boolean isNew) {
        this(packageContext);
    }

    public PhotoPreviewIntent(Context packageContext, boolean isNew, boolean isSave) {
        this(packageContext);
    }

    /**
     * Local photos to show. The add tile is left out, so the returned list holds only photos.
     */
    public void setPhotoImages(ArrayList<Image> images) {
        ArrayList<SelectImageBean> beans = new ArrayList<>();
        if (images != null) {
            for (Image image : images) {
                if (image == null || ADD_TILE_PATH.equals(image.getPath())) {
                    continue;
                }
                SelectImageBean bean = new SelectImageBean();
                bean.setPath(image.getPath());
                bean.setName(image.getName());
                bean.setUrl(image.getUrl());
                bean.setId(image.getId());
                beans.add(bean);
            }
        }
        putExtra(PhotoPreviewSaveActivity.EXTRA_PHOTOS, beans);
    }

    public void setPhotoImagesNew(ArrayList<SelectImageBean> images) {
        putExtra(PhotoPreviewSaveActivity.EXTRA_PHOTOS, images);
    }

    public void setPhotoImagesSave(ArrayList<SelectImageBean> images) {
        putExtra(PhotoPreviewSaveActivity.EXTRA_PHOTOS, images);
    }

    /** The page shown first, from 0. */
    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewSaveActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setCurrentItemSave(int currentItem) {
        putExtra(PhotoPreviewSaveActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    /** How many pages on each side of the shown one are kept loaded. */
    public void setOffscreenPageLimit(int limit) {
        putExtra(PhotoPreviewSaveActivity.EXTRA_PAGE_LIMIT, limit);
    }
}
