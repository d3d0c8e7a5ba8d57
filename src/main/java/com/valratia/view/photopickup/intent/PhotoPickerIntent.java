package com.valratia.view.photopickup.intent;

import android.content.Context;
import android.content.Intent;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.PhotoPickerActivity;
import com.valratia.view.photopickup.SelectModel;

import java.util.ArrayList;

/**
 * Opens the photo picker screen, {@link PhotoPickerActivity}. The picker hands the chosen photos
 * back as "select_result", an ArrayList of {@link Image}.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.ordinal());
    }

    /** Whether the first grid cell takes a new photo with the camera. */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /** The most photos that may be chosen in MULTI mode. */
    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    /** Photos shown as already chosen when the picker opens. */
    public void setSelectedImages(ArrayList<Image> images) {
        putExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, images);
    }
}
