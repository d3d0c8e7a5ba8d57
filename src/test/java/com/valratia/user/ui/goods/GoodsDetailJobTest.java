/*
 * Covers the goods detail page against the inherited server. One test opens the tabbed page and
 * leaves it at once. One goes from search to detail and checks the texts and WebView body. It then
 * saves a banner picture, buys now through to the payment page, and adds to the cart. A third
 * empties the goods' picture list in the server data before opening the page. Helpers such as
 * signedInHome, searchAndOpen and inSpecDialog come from GoodsTestSupport, and OrderRoutes reads
 * back the orders the server saved.
 */
package com.valratia.user.ui.goods;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.MineSupport;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.ui.pay.SelectPayTypeFragment;
import com.valratia.user.ui.order.PayOrderFragment;
import com.valratia.view.photopickup.PhotoPreviewSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.OrderRoutes;
import stubserver.ShopServer;

/** Goods detail, reached from the home page's search, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest extends ShopServerTest {

    @Test
    public void theTabbedGoodsPageShowsTheGoodsDetailOnItsFirstTabAndMayBeLeftAtOnce() {
        // Goods 101 of shop 1, both put as longs.
        Bundle b = new Bundle();
        b.putLong("goodsId", 101);
        b.putLong("shopId", 1);
        BaseFragment home = tab(signedInHome(server), "home_page");
        StubActivity tabbed = open(home, "home_goods_detail_fragment", b);
        // The goods name is read only after it has been filled, then compared.
        waitFor("goods name", () -> text(tabbed, R.id.tv_goods_name).length() > 0);
        assertEquals("东北大米 5kg", text(tabbed, R.id.tv_goods_name));

        // Opens the same page a second time and leaves it before it loads; the test passes if
        // nothing throws.
        openAndLeaveAtOnce(home, "home_goods_detail_fragment", b);
    }

    @Test
    public void detailShowsTheGoodsAndItsPicturesBuysItNowAndAddsItToTheCart() {
        StubActivity detail = searchAndOpen(signedInHome(server), "大米");
        waitFor("sku info", () -> text(detail, R.id.tv_sku_count).length() > 0);

        assertEquals("东北大米 5kg", text(detail, R.id.tv_goods_name));
        assertEquals("¥39.9", text(detail, R.id.tv_goods_price));
        assertEquals("5kg袋装", text(detail, R.id.tv_sku_name));
        assertEquals("共2种规格", text(detail, R.id.tv_sku_count));
        WebView page = detail.findViewById(R.id.wv_goods_detail);
        // The description HTML reaches the WebView through loadDataWithBaseURL, so the shadow's
        // last data holds the body.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><p>当季新米，真空包装。</p></body>"));
        // Runs half a second of scheduled main-looper work before the unread badge is waited on.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor("unread badge", () -> "3".equals(text(detail, R.id.tv_msg_count)));

        // The banner's first child is its pager; it is measured so that its first page view can be
        // clicked.
        ViewGroup pager = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.getChildAt(0).performClick();
        PhotoPreviewSaveActivity preview = next(detail, PhotoPreviewSaveActivity.class);
        // The preview title counts the pictures: the first of two.
        assertEquals("1/2", preview.getSupportActionBar().getTitle().toString());
        MineSupport.grantStorageAndCamera();
        shadowOf(preview).clickMenuItem(R.id.photopicker_action_picker_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved picture is expected in a Valratia folder under the public Pictures directory.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Valratia");
        waitFor("the saved picture", () -> lastToast() != null && lastToast().startsWith("图片保存在"));
        File[] saved = pictures.listFiles();
        // Exactly one non-empty file must have been written there.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);

        // Bought now while not in the cart: the order is saved and the payment page follows.
        click(detail, R.id.tv_buy_now);
        inSpecDialog(R.id.tv_confirm);
        // Waits until the confirm tap has started an activity before next takes it.
        waitFor("order page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        StubActivity confirm = next(detail, StubActivity.class);
        assertTrue(page(confirm) instanceof PayOrderFragment);
        click(confirm, R.id.tv_commit_order);
        waitFor("payment page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertTrue(page(next(confirm, StubActivity.class)) instanceof SelectPayTypeFragment);
        // The first order saved by the server has a goodsInfo array whose first line is the bought
        // goods.
        JsonObject line = OrderRoutes.orders(server).get(0).getAsJsonArray("goodsInfo").get(0).getAsJsonObject();
        assertEquals("东北大米 5kg", line.get("goodsName").getAsString());

        // The same goods then goes through the spec dialog into the cart.
        click(detail, R.id.tv_add_cart);
        inSpecDialog(R.id.tv_confirm);
        // The cart's lines: the sample cart's two and this one.
        waitFor("cart badge", () -> "3".equals(text(detail, R.id.tv_cart_count)));
        assertEquals("加入购物车成功！", lastToast());
    }

    @Test
    public void goodsWithoutPicturesStillShowsItsNameDetailAndSpecs() throws Exception {
        // Reads ShopServer's private data field through reflection and replaces picUrl of goods
        // 101 with an empty array, before the page requests it.
        java.lang.reflect.Field data = ShopServer.class.getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement g : ((JsonObject) data.get(server)).getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("goodsId").getAsLong() == 101) {
                g.getAsJsonObject().add("picUrl", new JsonArray());
            }
        }
        Bundle b = new Bundle();
        b.putLong("goodsId", 101);
        b.putLong("shopId", 1);
        // Opens goods_detail directly with the same ids rather than through search.
        StubActivity detail = open((BaseFragment) tab(signedInHome(server), "home_page"), "goods_detail", b);
        waitFor("sku info", () -> text(detail, R.id.tv_sku_count).length() > 0);

        assertEquals("东北大米 5kg", text(detail, R.id.tv_goods_name));
        assertEquals("共2种规格", text(detail, R.id.tv_sku_count));
        WebView page = detail.findViewById(R.id.wv_goods_detail);
        // With no pictures the description still reaches the WebView.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>当季新米，真空包装。</p>"));
    }
}
