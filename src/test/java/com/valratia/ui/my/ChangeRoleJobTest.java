/*
 * Drives the role page against the test server and checks both ways off it: switching to the
 * personal role, and applying for a shop role. roles() opens the page from the Mine tab with the
 * role to treat as the member's, then waits for the member's name to load. Each test therefore
 * starts from a filled page. The application test opens the page twice on the same server, so its
 * final check depends on the application the first visit sent.
 */
package com.valratia.ui.my;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.BaseDialog;
import com.valratia.login.LoginNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switching roles and applying for a shop role. No screen opens the role page, so the tests open
 * it by its page name from the "Mine" tab, as the settings would with the member's role.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeRoleJobTest extends ShopServerTest {

    /**
     * The role travels in the page bundle under "userRole", the way the settings would pass the
     * member's role.
     */
    private StubActivity roles(String userRole) {
        Bundle b = new Bundle();
        b.putString("userRole", userRole);
        StubActivity roles = open(mine(server), "change_role_fragment", b);
        // Waiting on the name text lets the page's asynchronous load finish before any tap, so
        // clicks never land on an empty page.
        waitFor("the roles", () -> "小明".equals(text(roles, R.id.tv_name_person)));
        return roles;
    }

    @Test
    public void personalRowSwitchesFromTheShopRoleToThePersonalMainScreen() {
        StubActivity roles = roles("shop");
        assertEquals(View.VISIBLE, roles.findViewById(R.id.ll_apply_new_role).getVisibility());

        // Tapping the personal row changes the shared member's role in AppConstants and starts the
        // main navigation screen, which the next two assertions check.
        click(roles, R.id.ll_person);

        assertEquals("personal", AppConstants.member.getUserRole());
        assertEquals(NavigationFragment.class, page(next(roles, StubActivity.class)).getClass());
    }

    @Test
    public void shopRoleApplicationIsSentThenAwaitsReview() {
        StubActivity roles = roles("personal");
        StubActivity form = tapTo(roles, R.id.ll_apply_new_role);
        // The form arrives with the member's phone already filled in, so only the shop details
        // need entering.
        assertEquals(PHONE, text(form, R.id.tv_phone));
        fillShopForm(server, form);

        click(form, R.id.tv_submit);
        // The answer comes as a BaseDialog; confirming it sends the member to sign in again and
        // closes the form.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        clickInDialog(R.id.tv_confirm);
        assertEquals(LoginNewFragment.class, page(next(form, StubActivity.class)).getClass());
        closed(form);

        // Opening the page again on the same server meets the application just sent, so tapping
        // apply only shows the pending-review toast and opens no form.
        StubActivity again = roles("personal");
        click(again, R.id.ll_apply_new_role);
        assertEquals("您已申请新角色，系统还在审核中，请耐心等待", lastToast());
    }
}
