package com.valratia.scan;

import static com.valratia.AppTestSupport.*;
import static com.valratia.scan.ScanJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.NewSelectSpecDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Scanning: codes the shop doesn't know or doesn't sell, and the plain scanner's result. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddCartFragmentTest extends ShopServerTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void aCodeTheShopDoesNotKnowShowsTheServersMessage() {
        StubActivity scan = openScanner(server);

        showBarcode(scan, "4006381333931");

        waitFor("message", () -> "未找到该条码对应的商品".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewSelectSpecDialog);
    }

    @Test
    public void aCodeOfAnotherShopsGoodsIsRefused() {
        StubActivity scan = openScanner(server);

        showBarcode(scan, "6909999999996");

        waitFor("refusal", () -> "非本店商品".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewSelectSpecDialog);
    }

    @Test
    public void thePlainScannerReturnsTheScannedText() {
        ActivityController<CommonScanActivity> c = Robolectric.buildActivity(CommonScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class)).setup();
        CommonScanActivity scanner = c.get();
        createSurface(scanner);

        showBarcode((com.valratia.scan.zxing.ScanManager) ReflectionHelpers.getField(scanner, "scanManager"), "6901234567892");

        waitFor("result", scanner::isFinishing);
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("6901234567892", result.getStringExtra(CommonScanActivity.FLAG_RESULT));
    }
}
