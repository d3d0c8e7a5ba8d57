package com.valratia.login;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

/** Signing in, from the program's start, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordSignInStoresTheMemberAndReturnsToTheMainScreen() {
        StubActivity main = startApp(server);
        BaseFragment home = tab(main, "home_page");

        StubActivity again = signIn(home);

        assertNotNull(AppConstants.member.getSessionId());
        assertEquals(PHONE, AppConstants.member.getMobile());
        assertEquals(AppConstants.member.getSessionId(), new MemberDao().get().getSessionId());
        assertTrue(page(again) instanceof NavigationFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSignsNobodyIn() {
        StubActivity main = startApp(server);
        StubActivity login = open((BaseFragment) tab(main, "home_page"), "login", null);
        click(login, R.id.tv_login_change);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "wrong1");

        click(login, R.id.tv_login);
        waitFor("answer", () -> "账号或密码错误".equals(lastToast()));

        assertNull(AppConstants.member.getSessionId());
        assertNull(new MemberDao().get());
    }
}
