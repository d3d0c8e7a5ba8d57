/*
 * Stand-in for the uCrop library's entry point: builds the Intent that opens the crop screen
 * (UCropActivity) for a source picture and a destination Uri, with Options, and reads the
 * screen's result.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    /** The crop screen's result code when cropping failed; getError tells why. */
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class).putExtras(extras);
    }

    /** The newer pages' way in: the same crop screen. */
    public Intent getIntentNew(Context context) {
        return getIntent(context);
    }

    /** The cropped picture's Uri from a RESULT_OK result, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Why cropping failed, from a RESULT_ERROR result, or null. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** How the crop screen looks and writes its output (default: JPEG, quality 90). */
    public static class Options {

        static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
        static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String EXTRA_HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";

        private final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        /** 0 to 100. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /** Hides the bar of aspect ratios under the picture. */
        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        /** The crop frame here is always fixed: a frame the user resizes is not offered. */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }
    }
}
