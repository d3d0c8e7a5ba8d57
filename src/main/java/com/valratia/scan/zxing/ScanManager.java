/*
 * Control runs in a loop across two threads. onResume starts a decode HandlerThread and opens the
 * camera on the main thread, either at once or from surfaceCreated. openCamera asks for one
 * preview frame, and previewCallback captures the preview size, rotation and crop rectangle and
 * posts decodeFrame to the decode thread. decodeFrame either posts requestFrame back to the main
 * thread for the next frame, or posts the result, which is dropped once scanning has been cleared.
 * The scanning flag gates every step, so onPause, a result or a picture scan stops the loop until
 * reScan or the next openCamera.
 */
package com.valratia.scan.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The barcode scanner of a scan page. It shows the back camera's preview on the SurfaceView,
 * takes one preview frame at a time, cuts out the part under the crop view and decodes it with
 * zxing on a worker thread, until a code is read. Results, camera errors and light changes go to
 * the {@link ScanListener} on the main thread.
 *
 * The page calls onResume/onPause from its own; onCreate is needed only to follow the light
 * sensor. The scan mode is a bit set: 0x100 for barcodes, 0x200 for QR codes, 0x300 (768) for
 * both.
 */
public class ScanManager implements SurfaceHolder.Callback, SensorEventListener {

    /**
     * Bit flags tested in buildHints; a scanMode with neither bit set scans for every format, the
     * same as 0x300.
     */
    private static final int BARCODE_MODE = 0x100;
    private static final int QRCODE_MODE = 0x200;
    /**
     * Key of the JPEG bytes in the bundle handed to scanResult, from both camera and picture
     * scans.
     */
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    /**
     * Message of camera errors; pages look for the leading "相机".
     */
    private static final String CAMERA_ERROR = "相机打开失败，请检查是否允许了相机权限";
    /**
     * Readings from 0 up to just below 45 lux count as dark; lastLux stays -1 until the first
     * reading, which is not dark.
     */
    private static final float DARK_LUX = 45f;
    /**
     * Preview sizes above 2,073,600 pixels are skipped by choosePreviewSize.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    /**
     * decodeImage halves a picture while the halved longer side would still be at least this; a
     * 4000 px side gives sample 2 (2000 px), since 4000/4 = 1000 falls below 1280.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Whether the torch is on.
     */
    public boolean isOpenLight;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View containerView;
    private final View cropView;
    private final View scanLine;
    private final ScanListener listener;
    /**
     * Built once; frameReader keeps them, and scanningImage copies them before adding TRY_HARDER.
     */
    private final Map<DecodeHintType, Object> hints;
    /**
     * Used only from decodeFrame on the decode thread, and reset after every frame.
     */
    private final MultiFormatReader frameReader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opened, configured and released on the main thread; null while closed.
     */
    private Camera camera;
    /**
     * The size read back from the camera after configure, in the camera's own orientation, not
     * turned like the screen.
     */
    private int previewWidth, previewHeight;
    /**
     * Clockwise degrees that turn a camera frame the way the screen shows it.
     */
    private int frameRotation;
    /**
     * Created in onResume and quit and cleared in onPause, so decodeHandler is null while paused.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * True from surfaceCreated until surfaceDestroyed, or as the page sets it.
     */
    private boolean hasSurface;
    /**
     * True while frames are requested and decoded; set by openCamera and reScan, cleared by
     * onPause, a result or scanningImage.
     */
    private volatile boolean scanning;

    /**
     * Stays null unless onCreate ran, which turns off all light-sensor work.
     */
    private SensorManager sensorManager;
    private float lastLux = -1;
    /**
     * Null until the first reading, so that reading is always reported.
     */
    private Boolean lastDark;

    public ScanManager(Activity activity, SurfaceView surfaceView, View containerView, View cropView,
                       View scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.containerView = containerView;
        this.cropView = cropView;
        this.scanLine = scanLine;
        this.listener = listener;
        this.hints = buildHints(scanMode);
        frameReader.setHints(hints);
    }

    /**
     * Example: 0x100 gives the nine one-dimensional formats, 0x200 only QR_CODE, 0x300 or 0 all
     * ten.
     */
    private static Map<DecodeHintType, Object> buildHints(int scanMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        boolean barcodes = (scanMode & BARCODE_MODE) != 0;
        boolean qrCodes = (scanMode & QRCODE_MODE) != 0;
        if (!barcodes && !qrCodes) {
            barcodes = qrCodes = true;
        }
        if (barcodes) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if (qrCodes) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Decoded text of a code is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /**
     * Follows the light sensor from the next onResume on, reporting to onSensorChanged.
     */
    public void onCreate() {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onResume() {
        // An existing thread is kept, so a second onResume does not start another.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("scan-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface already exists, so surfaceCreated will not come again to open the camera.
        if (hasSurface) {
            openCamera(holder);
        } else {
            // The camera opens in surfaceCreated.
            holder.addCallback(this);
        }
        if (sensorManager != null) {
            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (light != null) {
                sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void onPause() {
        // Cleared first, so a frame callback or decoded result arriving after this is dropped.
        scanning = false;
        stopLineAnimation();
        closeCamera();
        if (decodeThread != null) {
            // quit drops decode messages not yet run; a frame being decoded still finishes, and
            // its result is dropped by the scanning check.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * For a page that knows its surface already exists, e.g. after the camera permission was
     * granted while the page stayed on screen.
     */
    public void setHasSurface(boolean hasSurface) {
        this.hasSurface = hasSurface;
    }

    /**
     * Scans again after a result.
     */
    public void reScan() {
        // Without a camera only the flag is set; openCamera sets it again and starts the frames
        // itself.
        scanning = true;
        if (camera != null) {
            startLineAnimation();
            requestFrame();
        }
    }

    /**
     * Turns the torch on or off, and reports the new state through onSensorChanged.
     */
    public void switchLight() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // Asks for the opposite of the current state.
            String mode = isOpenLight ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            // A camera without that flash mode keeps the torch as it is and reports nothing.
            if (modes == null || !modes.contains(mode)) {
                return;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            isOpenLight = !isOpenLight;
        } catch (RuntimeException e) {
            return;
        }
        // lastLux is -1 here when the sensor has not reported yet.
        listener.onSensorChanged(isDark(), lastLux);
    }

    /**
     * Reads a code from a picture file, off the main thread. Camera scanning stops meanwhile.
     */
    public void scanningImage(final String path) {
        // The camera stays open with its preview running; reScan resumes frame decoding.
        scanning = false;
        stopLineAnimation();
        // An empty path is reported at once on the calling thread, not posted.
        if (TextUtils.isEmpty(path)) {
            listener.scanError(new Exception("未找到所选图片"));
            return;
        }
        // A fresh MultiFormatReader is used below rather than frameReader, which the decode thread
        // may be using at the same time.
        new Thread(() -> {
            Result result = null;
            Bundle bundle = new Bundle();
            // A file that cannot be decoded gives null and ends in scanError.
            Bitmap bitmap = decodeImage(path);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // A copy, so the shared hints used for camera frames stay without TRY_HARDER.
                Map<DecodeHintType, Object> imageHints = new EnumMap<>(hints);
                imageHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                try {
                    result = new MultiFormatReader().decode(
                            new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), imageHints);
                } catch (ReaderException e) {
                    // No code in the picture.
                }
                // The JPEG is made whenever the picture decodes, but the bundle reaches the
                // listener only with a result.
                bundle.putByteArray(BARCODE_BITMAP, jpeg(bitmap));
            }
            final Result found = result;
            mainHandler.post(() -> {
                if (found != null) {
                    listener.scanResult(found, bundle);
                } else {
                    listener.scanError(new Exception("未识别到二维码或条形码"));
                }
            });
        }).start();
    }

    /**
     * First pass reads only the bounds, second decodes with the sample size; an unreadable file
     * has outWidth and outHeight of -1, so sample stays 1 and the second decode returns null.
     */
    private static Bitmap decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Quality 50 of 100 keeps the bundle's byte array small.
     */
    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    /**
     * Guarded so a surface that onResume already used does not open the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only the flag changes; the camera is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Does nothing when a camera is already open; any failure releases what was opened and reports
     * the camera error with the cause attached.
     */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            int cameraId = backCameraId();
            // open can give null, which is turned into an exception so one catch handles both
            // cases.
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            configure(cameraId);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
            listener.scanError(new Exception(CAMERA_ERROR, e));
            return;
        }
        // A newly opened camera starts with the torch off.
        isOpenLight = false;
        scanning = true;
        startLineAnimation();
        requestFrame();
    }

    /**
     * The first back-facing camera's id, or 0 when there is none.
     */
    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    private void configure(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Adding 360 keeps the result non-negative: a sensor at 90 gives 90 with the display at
        // ROTATION_0, 0 at ROTATION_90 and (90 - 270 + 360) % 360 = 180 at ROTATION_270.
        frameRotation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(frameRotation);

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        // Continuous focus is preferred, then auto; otherwise the focus mode is left as it is.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Read back after setParameters, so the frame size is right even when choosePreviewSize
        // gave null.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        previewWidth = preview.width;
        previewHeight = preview.height;
    }

    /**
     * The largest preview size up to full HD whose shape is closest to the screen's.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return null;
        }
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Long side over short side, so portrait and landscape compare alike; max(1, ...) keeps a
        // zero side from dividing by zero.
        float screenRatio = (float) Math.max(w, h) / Math.max(1, Math.min(w, h));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                continue;
            }
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenRatio);
            // Sizes within 0.01 of the best shape count as equal and the larger area wins: on a
            // 2340x1080 screen (2.17), 1920x1080 and 1280x720 both differ by 0.39, so 1920x1080 is
            // kept.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // Null when no size fits under the pixel cap, leaving the camera's own preview size.
        return best;
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // Clears any pending frame request before the camera stops; a failure here still
                // lets release run.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // The camera may already be gone.
            }
            camera.release();
            camera = null;
        }
        // The torch goes off with the released camera.
        isOpenLight = false;
    }

    /**
     * A one-shot callback delivers one frame; the next is asked for only after that frame is
     * decoded, so at most one frame is in flight.
     */
    private void requestFrame() {
        if (camera != null && scanning) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Runs on the main thread, where the camera was opened.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera cam) {
            // Read once, since onPause may set the field to null.
            final Handler handler = decodeHandler;
            if (!scanning || handler == null || data == null) {
                return;
            }
            // Captured on the main thread, so the decode thread does not read fields that
            // configure can change.
            final int width = previewWidth;
            final int height = previewHeight;
            final int rotation = frameRotation;
            boolean turned = rotation == 90 || rotation == 270;
            // The crop is taken in the turned frame: a 1920x1080 preview at rotation 90 gives a
            // 1080x1920 frame.
            final Rect crop = cropRect(turned ? height : width, turned ? width : height);
            handler.post(() -> decodeFrame(data, width, height, rotation, crop));
        }
    };

    /**
     * The part of a frame (already turned like the screen) that lies under the crop view; the
     * whole frame when the crop view has no size.
     */
    private Rect cropRect(int frameWidth, int frameHeight) {
        // The container is used once laid out, else the surface view; either stands for the whole
        // frame on screen.
        View frameView = containerView != null && containerView.getWidth() > 0 ? containerView : surfaceView;
        Rect full = new Rect(0, 0, frameWidth, frameHeight);
        if (cropView == null || cropView.getWidth() == 0 || cropView.getHeight() == 0 || frameView.getWidth() == 0
                || frameView.getHeight() == 0) {
            return full;
        }
        int[] frameLoc = new int[2];
        int[] cropLoc = new int[2];
        frameView.getLocationInWindow(frameLoc);
        cropView.getLocationInWindow(cropLoc);
        // Crop position relative to the frame view, in window pixels, scaled below to frame
        // pixels.
        int left = cropLoc[0] - frameLoc[0];
        int top = cropLoc[1] - frameLoc[1];
        // Example: a 1080x2340 view over a 1080x1920 frame, with the crop view 800x800 at (140,
        // 600), gives (140, 492, 940, 1148).
        Rect rect = new Rect(
                left * frameWidth / frameView.getWidth(),
                top * frameHeight / frameView.getHeight(),
                (left + cropView.getWidth()) * frameWidth / frameView.getWidth(),
                (top + cropView.getHeight()) * frameHeight / frameView.getHeight());
        // intersect clips the rectangle to the frame; no overlap, or a side under 16 pixels, falls
        // back to the whole frame.
        if (!rect.intersect(full) || rect.width() < 16 || rect.height() < 16) {
            return full;
        }
        return rect;
    }

    /**
     * Runs on the decode thread.
     */
    private void decodeFrame(byte[] data, int width, int height, int rotation, Rect crop) {
        // At rotation 0 the whole NV21 array is passed on; the luminance source reads only its
        // first width*height bytes, the Y plane.
        byte[] luminance = rotate(data, width, height, rotation);
        boolean turned = rotation == 90 || rotation == 270;
        int frameWidth = turned ? height : width;
        int frameHeight = turned ? width : height;
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The final false means no horizontal mirror; a crop outside the data throws
            // IllegalArgumentException, caught below as an empty frame.
            source = new PlanarYUVLuminanceSource(luminance, frameWidth, frameHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = frameReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // Nothing readable in this frame.
        } finally {
            // decodeWithState keeps state between calls, so it is cleared after every frame.
            frameReader.reset();
        }
        if (result == null) {
            // The next frame is requested on the main thread, where requestFrame finds the camera
            // and checks scanning.
            mainHandler.post(this::requestFrame);
            return;
        }
        final Result found = result;
        final Bundle bundle = new Bundle();
        // source is set here, since a result can only come after it was built; the thumbnail shows
        // just the cropped part.
        bundle.putByteArray(BARCODE_BITMAP, jpeg(thumbnail(source)));
        mainHandler.post(() -> {
            // The page may have been paused while this frame was decoded.
            if (!scanning) {
                return;
            }
            // Stops the frame loop until reScan.
            scanning = false;
            stopLineAnimation();
            listener.scanResult(found, bundle);
        });
    }

    /**
     * A reduced grey picture of the cropped area, from the luminance source.
     */
    private static Bitmap thumbnail(PlanarYUVLuminanceSource yuv) {
        int[] pixels = yuv.renderThumbnail();
        return Bitmap.createBitmap(pixels, 0, yuv.getThumbnailWidth(), yuv.getThumbnailWidth(),
                yuv.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * The luminance (Y) plane of an NV21 frame turned clockwise by 0, 90, 180 or 270 degrees.
     */
    private static byte[] rotate(byte[] data, int width, int height, int rotation) {
        // No copy is made for rotation 0.
        if (rotation == 0) {
            return data;
        }
        // Only the Y plane is kept, so the output holds width*height bytes.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                byte value = data[row + x];
                if (rotation == 90) {
                    // Turning clockwise by 90 makes the output height rows of width... each source
                    // row y becomes output column height-1-y: with width 4 and height 2, pixel
                    // (0,0) lands at index 1, the top right of the 2-wide result.
                    out[x * height + (height - 1 - y)] = value;
                } else if (rotation == 180) {
                    out[(height - 1 - y) * width + (width - 1 - x)] = value;
                } else {
                    // The remaining case is 270: source row y becomes output column y, and column
                    // x becomes output row width-1-x.
                    out[(width - 1 - x) * height + y] = value;
                }
            }
        }
        return out;
    }

    private void startLineAnimation() {
        if (scanLine == null) {
            return;
        }
        // The line moves from the top of its parent down to 90% of the parent's height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        // One pass takes 3 s at constant speed and restarts from the top without end.
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }

    private void stopLineAnimation() {
        if (scanLine != null) {
            scanLine.clearAnimation();
        }
    }

    private boolean isDark() {
        // Example: 30 lux is dark, 45 is not, and -1 (no reading yet) is not.
        return lastLux >= 0 && lastLux < DARK_LUX;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a light sensor the first value is the light level in lux.
        lastLux = event.values[0];
        boolean dark = isDark();
        // Only a change between dark and bright is reported.
        if (lastDark == null || lastDark != dark) {
            // Kept so later readings are compared with the last reported state, not the last
            // reading.
            lastDark = dark;
            listener.onSensorChanged(dark, lastLux);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
