package com.valratia.scan.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * What {@link ScanManager} reports, always on the main thread.
 */
public interface ScanListener {

    /**
     * A code was read. The bundle holds the picture it was read from as JPEG bytes under
     * "barcode_bitmap".
     */
    void scanResult(Result rawResult, Bundle bundle);

    /**
     * The camera could not be used (the message starts with "相机"), or a picture held no code.
     */
    void scanError(Exception e);

    /**
     * The light sensor changed, or the torch was switched.
     *
     * @param dark     the surroundings are dark enough to want the torch
     * @param lightLux the last light reading in lux
     */
    void onSensorChanged(boolean dark, float lightLux);
}
