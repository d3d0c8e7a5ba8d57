/*
 * Checks the goods detail page's rules with the inherited server. These cover a goods the shop no
 * longer has, a special price with its per-person limit, a sold-out spec and the stock ceiling, a
 * one-time coupon, WeChat sharing, and the poster share dialog. specDialog, shown, tap and tapTag
 * work on the NewSelectSpecDialog. tap and tapTag idle the main looper after each click, so the
 * dialog's updates are in place before the next assertion. The poster test builds a real PNG,
 * passes it to the dialog's hgd JavaScript interface, and reads toasts and the dialog state after
 * each call.
 */
package com.valratia.user.ui.goods;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.ShareShopPosterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The goods detail's rules: missing goods, special prices and their limit, sold-out specs and stock, coupons, sharing, poster. */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsDetailNewFragmentTest extends ShopServerTest {

    /** The spec dialog the detail page opened from one of its views. */
    private static Dialog specDialog(StubActivity detail, int openedBy) {
        // The sku count is filled before the dialog is opened; tapping a view earlier would open
        // it before the specs have loaded.
        waitFor("sku info", () -> text(detail, R.id.tv_sku_count).length() > 0);
        click(detail, openedBy);
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a NewSelectSpecDialog that is showing.
        assertTrue(d instanceof NewSelectSpecDialog && d.isShowing());
        return d;
    }

    private static String shown(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Runs the main looper's posted work, so the dialog's texts reflect the click.
        ShadowLooper.idleMainLooper();
    }

    private static void tapTag(Dialog d, int flowId, int position) {
        ((ViewGroup) d.findViewById(flowId)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goodsTheShopNoLongerHasShowsTheServersMessageAndClosesThePage() {
        StubActivity main = signedInHome(server);
        Bundle b = new Bundle();
        // Goods id 999, so the detail request comes back with the server's message.
        b.putLong("goodsId", 999);
        b.putLong("shopId", 1);
        StubActivity detail = open((BaseFragment) tab(main, "home_page"), "goods_detail", b);

        waitFor("message", () -> "商品已下架".equals(lastToast()));
        // After the message the page is finishing.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void specialPriceHoldsUpToTheLimitThenTheNormalPriceApplies() {
        StubActivity detail = searchAndOpen(signedInHome(server), "牛奶");
        waitFor("sku info", () -> text(detail, R.id.tv_sku_count).length() > 0);
        // tv_goods_price holds the special price and tv_special_price the normal one while the
        // special applies.
        assertEquals("¥29.9", text(detail, R.id.tv_goods_price));
        assertEquals("¥45.0", text(detail, R.id.tv_special_price));

        Dialog d = specDialog(detail, R.id.tv_add_cart);
        assertEquals("¥29.90", shown(d, R.id.tv_price));
        // The limit line shows 0 used of 2 before any tap.
        assertEquals("特价限购2件(0/2)", shown(d, R.id.tv_special_limit));
        tap(d, R.id.tv_add);
        assertEquals("¥29.90", shown(d, R.id.tv_price));
        tap(d, R.id.tv_add);
        // After the second tap the dialog shows the normal price of 45.00 and toasts the limit.
        assertEquals("¥45.00", shown(d, R.id.tv_price));
        assertEquals("特价商品每人限购2件", lastToast());

        // slowTap is used for the confirm button instead of performClick.
        slowTap(d.findViewById(R.id.tv_confirm));
        // The cart's lines: the sample cart's two and this one.
        waitFor("added", () -> "3".equals(text(detail, R.id.tv_cart_count)));
        // Once the goods is in the cart the page shows the normal price and hides the
        // special-price row.
        assertEquals("¥45.0", text(detail, R.id.tv_goods_price));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_special_price).getVisibility());
    }

    @Test
    public void soldOutSpecCannotBeBoughtAndTheCountStopsAtTheStock() {
        StubActivity detail = searchAndOpen(signedInHome(server), "大米");
        Dialog d = specDialog(detail, R.id.tv_sku_name);

        // Tag 1 of rv_main is the sold-out spec; both buy buttons are disabled for it.
        tapTag(d, R.id.rv_main, 1);
        assertFalse(d.findViewById(R.id.tv_add_cart).isEnabled());
        assertFalse(d.findViewById(R.id.tv_buy_now).isEnabled());

        tapTag(d, R.id.rv_main, 0);
        // Spec 0 with unit 1 has a stock of 8.
        tapTag(d, R.id.rv_unit, 1);
        assertEquals("库存: (8)", shown(d, R.id.tv_inventory));
        ((TextView) d.findViewById(R.id.et_num)).setText("8");
        // At 8 the add tap is refused with the stock toast and the count stays 8.
        tap(d, R.id.tv_add);
        assertEquals("商品库存不足", lastToast());
        assertEquals("8", shown(d, R.id.et_num));

        ((TextView) d.findViewById(R.id.et_num)).setText("9");
        // The toast is reset so that the stock toast checked next can only come from this buy-now
        // tap.
        ShadowToast.reset();
        slowTap(d.findViewById(R.id.tv_buy_now));
        assertEquals("商品库存不足", lastToast());
        // The refused buy keeps the dialog open.
        assertTrue(d.isShowing());
    }

    @Test
    public void aGoodsCouponIsReceivedOnceOnly() {
        StubActivity detail = searchAndOpen(signedInHome(server), "大米");
        // The coupon row is clicked only after it has been made visible.
        waitFor("coupon row", () -> detail.findViewById(R.id.ll_coupon).getVisibility() == View.VISIBLE);
        click(detail, R.id.ll_coupon);
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        waitFor("coupons", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        waitFor("received", () -> "领取成功".equals(lastToast()));
        // The same row then shows the received label.
        waitFor("marked", () -> "领取成功".equals(((TextView) row(list, 0).findViewById(R.id.tv_get_coupon)).getText().toString()));

        // A second tap on the same coupon is refused.
        row(list, 0).performClick();
        waitFor("refused", () -> "您已领取过该优惠券".equals(lastToast()));
    }

    @Test
    public void sharingToWeChatSaysWeChatIsMissing() {
        // Storage permissions are granted before the share dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StubActivity detail = searchAndOpen(signedInHome(server), "大米");
        waitFor("detail", () -> text(detail, R.id.tv_goods_name).length() > 0);

        click(detail, R.id.iv_share_goods);
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.rv_main);
        // Share option 0 reports that WeChat is not installed.
        row(ways, 0).findViewById(R.id.ll_share).performClick();

        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void theGoodsPosterThePageHandsBackIsSavedOrSharedToTheTimeline() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // startApp is given the server's base URL as well, and the member's shop id is set to 1,
        // which the poster URL checked below carries as shopId=1.
        StubActivity main = signIn((BaseFragment) tab(startApp(server, server.getBaseUrl()), "home_page"));
        AppConstants.member.setShopId(1L);
        StubActivity detail = searchAndOpen(main, "大米");
        waitFor("detail", () -> text(detail, R.id.tv_goods_name).length() > 0);

        click(detail, R.id.iv_share_goods);
        Dialog share = ShadowDialog.getLatestDialog();
        // The dialog's Tencent WebView wraps a platform WebView, which Robolectric shadows.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) share.findViewById(R.id.wv_webview)).getView();
        assertEquals(server.getBaseUrl() + "/h5-view/goodsPoster?shopId=1&goodsId=101", shadowOf(page).getLastLoadedUrl());
        // The hgd interface is the object the dialog registered on that WebView.
        ShareShopPosterDialog.JavaScriptInterface hgd =
                (ShareShopPosterDialog.JavaScriptInterface) shadowOf(page).getJavascriptInterface("hgd");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 by 8 RGB image written as PNG with ImageIO, then placed base64-encoded in the JSON
        // with flag true.
        ImageIO.write(new BufferedImage(6, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        String poster = "{\"flag\":true,\"imageBase64\":\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}";
        RecyclerView ways = share.findViewById(R.id.rv_main);

        // Scrolled to position 2 first so that its row has a view.
        ways.scrollToPosition(2);
        row(ways, 2).findViewById(R.id.ll_share).performClick();
        // The save option only asks the page for the poster by loading callbackSavePoster; the
        // reply arrives through savePoster.
        assertEquals("Javascript:callbackSavePoster()", shadowOf(page).getLastLoadedUrl());
        hgd.savePoster("{\"flag\":false}");
        // A reply with flag false gives the still-generating toast and saves nothing.
        assertEquals("图片正在生成中，请稍后...", lastToast());
        hgd.savePoster(poster);
        assertEquals("保存成功", lastToast());

        ways.scrollToPosition(1);
        // Share option 1 with the same poster reports that WeChat is not installed and closes the
        // dialog.
        row(ways, 1).findViewById(R.id.ll_share).performClick();
        hgd.savePoster(poster);
        assertEquals("未安装微信", lastToast());
        assertFalse(share.isShowing());
    }
}
