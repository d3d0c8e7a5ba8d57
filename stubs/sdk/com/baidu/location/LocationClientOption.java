/*
 * Stand-in for the Baidu location SDK's client options. Only the address and nearby-place flags
 * change what the stand-in reports; the other settings concern the real positioning hardware.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;
    boolean needPoiList;

    public void setLocationMode(LocationMode mode) {
        // one mode: the position comes from the settings
    }

    /** Positions are reported as given in the settings, which the app reads as bd09ll. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
