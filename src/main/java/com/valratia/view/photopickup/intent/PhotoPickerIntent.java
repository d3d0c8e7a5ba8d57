package com.valratia.view.photopickup.intent;

import android.content.Context;
import android.content.Intent;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;

import java.util.ArrayList;

/**
 * Opens the photo picker screen, com.valratia.view.photopickup.PhotoPickerActivity. The picker
 * hands the chosen photos back as "select_result", an ArrayList of {@link Image}.
 */
public class PhotoPickerIntent extends Intent {

    private static final String PICKER_ACTIVITY = "com.valratia.view.photopickup.PhotoPickerActivity";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    public PhotoPickerIntent(Context packageContext) {
        setClassName(packageContext, PICKER_ACTIVITY);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(EXTRA_SELECT_MODE, model.ordinal());
    }

    /** Whether the first grid cell takes a new photo with the camera. */
    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    /** The most photos that may be chosen in MULTI mode. */
    public void setMaxTotal(int total) {
        putExtra(EXTRA_SELECT_COUNT, total);
    }

    /** Photos shown as already chosen when the picker opens. */
    public void setSelectedImages(ArrayList<Image> images) {
        putExtra(EXTRA_DEFAULT_SELECTED_LIST, images);
    }
}
