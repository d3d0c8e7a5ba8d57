package com.valratia.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.valratia.bean.PushInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: one process-wide instance that keeps the open page hosts, the pending push
 * info, the last known location and the tab icons that the navigation shows.
 */
public class AppContext extends Application {

    private static AppContext sInstance;

    /** Every StubActivity that is alive, oldest first. */
    public static List<Activity> stubActivityList = new ArrayList<>();

    private PushInfoBean pushInfoBean;
    /** Launch extras (push or deep-link data) waiting for the main screen. */
    private Bundle launchExtras;
    private String longitude;
    private String latitude;
    private long locTime;
    private int widthPixels;
    /** Tab icons by drawable name, one per tab of the consumer navigation. */
    private String download_tab_normal = "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal";
    private String download_tab_focused = "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused";

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The Java-only image pipeline, which needs no native libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    public void setPushInfoBean(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }

    public void setLaunchExtras(Bundle launchExtras) {
        this.launchExtras = launchExtras;
    }

    /** Returns the waiting launch extras once, then forgets them. */
    public Bundle takeLaunchExtras() {
        Bundle extras = launchExtras;
        launchExtras = null;
        return extras;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public String getDownload_tab_normal() {
        return download_tab_normal;
    }

    public String getDownload_tab_focused() {
        return download_tab_focused;
    }
}
