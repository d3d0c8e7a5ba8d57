/*
 * Drives barcode scanning against the shop server with a faked camera: setUp registers one
 * back-facing camera and grants the camera permission, createSurface fires the preview surface's
 * callbacks so the scanner opens the camera, and showBarcode draws an EAN-13 code into a preview
 * frame and delivers it through the camera's preview callback. The tests cover the search page's
 * scanner adding to the cart and buying, the main screen's scan tab, codes the server doesn't know
 * or refuses, and the plain scanner activity returning its text. tearDown clears the camera info
 * so the next test again starts with exactly one camera.
 */
package com.valratia.scan;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.GoodsTestSupport;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.ShopServer;

/**
 * Scanning a goods barcode in the shop, against the shop API stand-in; codes the shop doesn't know or
 * doesn't sell, and the plain scanner's result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest extends ShopServerTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // ShadowCamera reports this as camera 0, the only camera the scanner can find.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /** The scanner page, opened from the scan icon of the shop's goods search. */
    static StubActivity openScanner(ShopServer server) {
        StubActivity search = GoodsTestSupport.openSearch(GoodsTestSupport.signedInHome(server));
        click(search, R.id.iv_scan);
        StubActivity scan = next(search, StubActivity.class);
        // The shadow surface holder does not call its callbacks on its own, so createSurface fires
        // them.
        createSurface(scan);
        return scan;
    }

    /** The preview surface comes up, and with it the camera. */
    static void createSurface(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.sv_capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that adds or removes callbacks
        // cannot disturb the loop.
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
        }
    }

    /** Shows the camera an EAN-13 barcode drawn by zxing's writer, as an NV21 preview frame. */
    static void showBarcode(StubActivity scan, String code) {
        // The page's private scanManager field is read by reflection.
        showBarcode((ScanManager) ReflectionHelpers.getField(page(scan), "scanManager"), code);
    }

    static void showBarcode(ScanManager manager, String code) {
        // The manager's private camera is set once the surface exists, and its preview size fixes
        // the frame size.
        Camera camera = ReflectionHelpers.getField(manager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The barcode is asked for at three quarters of the width and a third of the height; for
        // example, a 640x480 preview gives 480 by 160.
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, w * 3 / 4, h / 3);
        // An NV21 frame holds w*h luminance bytes followed by w*h/2 chroma bytes, so a 640x480
        // frame needs 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Filling with 255 makes the picture white, and only the luminance plane is drawn on
        // afterwards.
        Arrays.fill(frame, (byte) 255);
        // Centring: with w 640 and 480 barcode columns, left is (640-480)/2 = 80.
        int left = (w - bars.getWidth()) / 2;
        int top = (h - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // row*w+column indexes the luminance plane only, and a black bar pixel is 0.
                    frame[(top + y) * w + left + x] = 0;
                }
            }
        }
        // The shadow passes the frame to the registered preview callback, as a real camera would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanningAShopBarcodeAddsItsUnitToTheCartThenScansAgainToBuyIt() {
        StubActivity scan = openScanner(server);

        // A code the shop sells opens the spec dialog, where inSpecDialog taps the add-to-cart
        // button.
        showBarcode(scan, "6901234567908");
        GoodsTestSupport.inSpecDialog(R.id.tv_add_cart);

        waitFor("cart", () -> "加入购物车成功！".equals(lastToast()));

        // The main looper is run a second ahead before the second frame, so any delayed restart of
        // scanning has happened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        showBarcode(scan, "6901234567908");
        GoodsTestSupport.inSpecDialog(R.id.tv_buy_now);
        waitFor("order page", () -> shadowOf(scan).peekNextStartedActivity() != null);
        // Buy now starts the submit_order page.
        assertEquals("submit_order", shadowOf(scan).getNextStartedActivity().getStringExtra(StubActivity.PAGE_NAME));
    }

    /** Selects the main screen's scan tab (the third) and returns its page. */
    private static ScanAddCartFragment scanTab(StubActivity main) {
        ViewGroup tabs = ((NavigationFragment) page(main)).getTabWidget();
        // Index 2 is the third tab, and its surface can be created only after the tab is selected.
        tabs.getChildAt(2).performClick();
        createSurface(main);
        return tab(main, "scan_goods_code");
    }

    @Test
    public void theMainScreensScanTabScansTheGoodsOfTheHomePagesShop() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        // The scan tab scans for the home page's shop, so the test waits until the member's shop
        // id is 1.
        waitFor("the home page's shop", () -> Long.valueOf(1L).equals(AppConstants.member.getShopId()));
        ScanAddCartFragment scan = scanTab(main);

        showBarcode((ScanManager) ReflectionHelpers.getField(scan, "scanManager"), "6901234567908");
        GoodsTestSupport.inSpecDialog(R.id.tv_add_cart);

        waitFor("cart", () -> "加入购物车成功！".equals(lastToast()));
    }

    @Test
    public void theScanTabOpensSignedOutBeforeTheHomePageKnowsItsShop() {
        StubActivity main = startApp(server);
        // A member just signed out, the home page's shop not yet answered.
        AppConstants.member.setShopId(null);
        ScanAddCartFragment scan = scanTab(main);
        // The tab must still show while the shop id is null.
        assertTrue(scan.isVisible());
    }

    @Test
    public void aCodeTheShopDoesNotKnowShowsTheServersMessage() {
        StubActivity scan = openScanner(server);

        showBarcode(scan, "4006381333931");

        waitFor("message", () -> "未找到该条码对应的商品".equals(lastToast()));
        // An unknown code shows only the message, and no spec dialog opens.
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

        showBarcode((ScanManager) ReflectionHelpers.getField(scanner, "scanManager"), "6901234567892");

        // The plain scanner finishes itself and returns the text under FLAG_RESULT.
        waitFor("result", scanner::isFinishing);
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("6901234567892", result.getStringExtra(CommonScanActivity.FLAG_RESULT));
    }
}
