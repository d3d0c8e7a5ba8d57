/*
 * Pairs an UploadPicsBean with a photo-picker Image in one object; either field may be null, and
 * nothing links the two beyond being held side by side.
 */
package com.valratia.bean;

import com.valratia.view.photopickup.Image;

public class PicGalleryBean {

    private UploadPicsBean uploadPicsBean;

    private Image image;

    public UploadPicsBean getUploadPicsBean() {
        return uploadPicsBean;
    }

    public void setUploadPicsBean(UploadPicsBean uploadPicsBean) {
        this.uploadPicsBean = uploadPicsBean;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
