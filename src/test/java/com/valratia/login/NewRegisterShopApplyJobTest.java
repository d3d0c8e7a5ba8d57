/*
 * Fills the older shop registration form, opened by page name from the home tab, submits it to the
 * shop server and follows the confirm dialog to the login page. MineSupport's fillShopForm
 * supplies the rest of the form, including the photos and the map location, and the test checks
 * the address note before submitting. This form hides the password field.
 */
package com.valratia.login;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registering a shop (the older form, opened by its page name), against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterShopApplyJobTest extends ShopServerTest {

    @Test
    public void shopIsRegisteredWithPhotosAndTheMapAddress() {
        BaseFragment home = tab(startApp(server), "home_page");
        StubActivity form = open(home, "new_register_shop_apply_fragment", null);
        type(form, R.id.et_phone, PHONE);
        fillShopForm(server, form);
        assertEquals(View.GONE, form.findViewById(R.id.et_password).getVisibility());
        assertEquals("文三路100号", text(form, R.id.tv_location_note));

        click(form, R.id.tv_submit);
        // The server's answer appears as a BaseDialog, and confirming it opens LoginNewFragment.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        clickInDialog(R.id.tv_confirm);

        assertEquals(LoginNewFragment.class, page(next(form, StubActivity.class)).getClass());
    }
}
