package com.valratia.view.banner.listener;

/**
 * Tap on a banner page; position is the page's index in the image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
