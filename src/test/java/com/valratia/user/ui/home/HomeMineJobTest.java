/*
 * Checks the signed-in "Mine" tab. MineSupport's mine(server) yields the tab's fragment, the tests
 * wait for figures loaded from the server, and then read them from the views. The second test
 * follows the QR code button to MemberQrCodeFragment and decodes the drawn bitmap with ZXing,
 * checking that it holds the same number as the label.
 */
package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.user.ui.person.MemberQrCodeFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Mine" tab of the main screen, signed in, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineJobTest extends ShopServerTest {

    @Test
    public void mineTabShowsTheMembersMoneyPointsCouponsOrdersAndMessages() {
        HomeMineFragment mine = mine(server);
        View v = mine.getView();
        // The plain asserts below assume the page's data has arrived, so this poll on four figures
        // gates them.
        waitFor("the member's figures", () -> "100.00".equals(text(v, R.id.tv_balance))
                && "3".equals(text(v, R.id.tv_card_num)) && "3".equals(text(v, R.id.tv_msg_count))
                && "2".equals(text(v, R.id.tv_wait_pay_count)));

        assertEquals("小明", text(v, R.id.tv_name));
        assertEquals("120", text(v, R.id.tv_score));
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_members).getVisibility());
        // The wait-deliver badge is hidden while the wait-receive badge below shows 1.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_wait_deliver_count).getVisibility());
        assertEquals("1", text(v, R.id.tv_wait_receive_count));

    }

    @Test
    public void qrCodeButtonShowsTheMembersNumberAndItsQrCode() throws Exception {
        HomeMineFragment mine = mine(server);
        // The wait-pay count is used only as a sign that the member data has loaded before the QR
        // button is tapped.
        waitFor("the member number", () -> "2".equals(text(mine.getView(), R.id.tv_wait_pay_count)));

        StubActivity qr = tapTo(mine.getActivity(), R.id.iv_qr_code);

        assertEquals(MemberQrCodeFragment.class, page(qr).getClass());
        assertEquals("会员ID:M0010001", text(qr, R.id.tv_qr_code));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals("M0010001", decode(code));
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with a stride equal to its width, turns them
     * into luminance, binarizes them and reads one QR code. QRCodeReader throws when it finds
     * none, which fails the test.
     */
    private static String decode(Bitmap b) throws Exception {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
