/*
 * Exercises sign-in from the app's start against the local shop server in the inherited server
 * field: password and SMS-code sign-in, rejected input, password reset, WeChat sign-in with phone
 * binding, the agreement web pages, and sign-out on an expired session. AppTestSupport helpers
 * start the app, open pages by name, type, click and poll with waitFor, because server answers
 * arrive on other threads. A sign-in counts as successful when AppConstants.member has a session
 * id and the row MemberDao returns agrees with it.
 */
package com.valratia.login;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in, resetting the password and the agreement pages, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends ShopServerTest {

    /**
     * Opens the login page from the home tab, and withPassword switches from the SMS form to the
     * account-and-password form; the agreement box is ticked in both cases, as every sign-in test
     * needs.
     */
    private StubActivity openLogin(boolean withPassword) {
        StubActivity main = startApp(server);
        StubActivity login = open((BaseFragment) tab(main, "home_page"), "login", null);
        if (withPassword) {
            click(login, R.id.tv_login_change);
        }
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        return login;
    }

    @Test
    public void passwordSignInStoresTheMemberAndReturnsToTheMainScreen() {
        StubActivity main = startApp(server);

        // signIn does the password sign-in from the given home tab and returns the activity shown
        // afterwards.
        StubActivity again = signIn(tab(main, "home_page"));

        assertNotNull(AppConstants.member.getSessionId());
        assertEquals(PHONE, AppConstants.member.getMobile());
        // The stored member and the in-memory member must carry the same session.
        assertEquals(AppConstants.member.getSessionId(), new MemberDao().get().getSessionId());
        assertTrue(page(again) instanceof NavigationFragment);
    }

    @Test
    public void smsCodeSignIn() {
        StubActivity login = openLogin(false);
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_code);
        // The server records the last code it sent for each phone, so waiting for it shows the
        // send request arrived.
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null);
        // This second wait polls the send-code button's label until it contains an S, so the
        // client has handled the answer before the code is typed.
        waitFor("the token", () -> ((TextView) login.findViewById(R.id.tv_send_code)).getText().toString().contains("S"));
        type(login, R.id.et_captcha, server.lastSmsCode(PHONE));

        click(login, R.id.tv_login);
        waitFor("sign-in", () -> AppConstants.member.getSessionId() != null);

        assertEquals(PHONE, new MemberDao().get().getMobile());
    }

    @Test
    public void wrongInputShowsTheAppsMessagesAndSignsNobodyIn() {
        StubActivity login = openLogin(true);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        // The server's wrong-password message must surface as the latest toast.
        waitFor("wrong password", () -> "账号或密码错误".equals(lastToast()));

        click(login, R.id.tv_login_change);
        click(login, R.id.tv_send_code);
        // With the phone field empty, the send button is refused on the spot, so the toast is
        // checked without waitFor.
        assertEquals(login.getString(R.string.phone_not_null), lastToast());

        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_code);
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null);
        waitFor("the token", () -> ((TextView) login.findViewById(R.id.tv_send_code)).getText().toString().contains("S"));
        // The typed code is sure to differ from the one sent: 000000, or 111111 when the real code
        // is 000000.
        type(login, R.id.et_captcha, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitFor("wrong code", () -> "验证码错误".equals(lastToast()));

        // After both failures no session may be held, either in memory or in a stored row, and the
        // stored row may also be absent.
        assertNull(AppConstants.member.getSessionId());
        assertTrue(new MemberDao().get() == null || new MemberDao().get().getSessionId() == null);
    }

    @Test
    public void forgottenPasswordIsResetThenSignsIn() {
        StubActivity login = openLogin(true);
        click(login, R.id.tv_forget_password);
        // next takes the activity the login page started and builds it.
        StubActivity forget = next(login, StubActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_send_code);
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null);
        waitFor("the token", () -> ((TextView) forget.findViewById(R.id.tv_send_code)).getText().toString().contains("S"));
        type(forget, R.id.et_captcha, server.lastSmsCode(PHONE));
        type(forget, R.id.et_password, "newpass1");
        type(forget, R.id.et_confirm_password, "newpass1");

        click(forget, R.id.tv_confirm);
        // The reset page finishes once the new password is accepted, and the same login page then
        // signs in with it.
        waitFor("the reset", () -> forget.isFinishing());

        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_login);
        waitFor("sign-in", () -> AppConstants.member.getSessionId() != null);
    }

    @Test
    public void weChatSignInSaysThereIsNoWeChatApp() {
        StubActivity login = openLogin(false);

        click(login, R.id.tv_login_wx);

        // Robolectric's package manager has no WeChat installed, so the app's WeChat check shows
        // its not-installed toast.
        assertEquals("您的设备未安装微信客户端", lastToast());
    }

    /**
     * WeChat, which these machines lack, handing its answer to the activity of the app's wxapi package named
     * entry, in the intent its SDK sends and reads (handleIntent). Returns that activity.
     */
    public static Activity answerFromWeChat(String entry, Bundle answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These fields are what MMessageActV2.send packs into the intent, and the entry class name
        // is the app package plus wxapi plus the given entry.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The test fails here if the manifest declares no activity for that intent.
        assertNotNull("registered for WeChat", app.getPackageManager().resolveActivity(intent, 0));
        // The entry activity is loaded by its class name and set up with the intent, so it
        // processes the answer during creation.
        return Robolectric.buildActivity(Class.forName(args.targetClassName).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void weChatSignInBindsThePhoneThenSignsTheBoundAccountIn() throws Exception {
        StubActivity login = openLogin(false);
        SendAuth.Resp authorised = new SendAuth.Resp();
        authorised.code = "wx-code-1";
        authorised.state = "wechat_sdk_demo";
        Bundle answer = new Bundle();
        // toBundle writes the auth response into the bundle the SDK carries.
        authorised.toBundle(answer);

        answerFromWeChat("WXEntryActivity", answer);
        // For a WeChat account with no phone bound, a bind page opens; peek waits without taking
        // the intent, which next then consumes.
        waitFor("bind page", () -> shadowOf(login).peekNextStartedActivity() != null);
        StubActivity bind = next(login, StubActivity.class);
        assertTrue(page(bind) instanceof LoginWxBindFragment);
        type(bind, R.id.et_phone, PHONE);
        click(bind, R.id.tv_send_code);
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null);
        waitFor("the token", () -> ((TextView) bind.findViewById(R.id.tv_send_code)).getText().toString().contains("S"));
        type(bind, R.id.et_captcha, server.lastSmsCode(PHONE));
        ((CheckBox) bind.findViewById(R.id.cb_agreement)).setChecked(true);
        click(bind, R.id.tv_login);
        waitFor("sign-in", () -> AppConstants.member.getSessionId() != null);

        assertEquals(PHONE, new MemberDao().get().getMobile());
        // After binding, the next activity shows the main screen.
        assertTrue(page(next(bind, StubActivity.class)) instanceof NavigationFragment);

        // Signing in with WeChat again, the bound account is signed in at once.
        String first = AppConstants.member.getSessionId();
        StubActivity again = openLogin(false);
        // The same answer is sent again; the account is now bound, so the main screen opens with
        // no bind page.
        answerFromWeChat("WXEntryActivity", answer);
        waitFor("main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(page(next(again, StubActivity.class)) instanceof NavigationFragment);
        // A new sign-in gives a new session id.
        assertNotEquals(first, AppConstants.member.getSessionId());
        assertEquals(PHONE, new MemberDao().get().getMobile());
    }

    @Test
    public void agreementPagesLoadFromTheChosenWebAddress() {
        // The second address is the web base for the agreement pages, separate from the API
        // server.
        StubActivity main = startApp(server, "http://127.0.0.1:18081");

        StubActivity protocol = open((BaseFragment) tab(main, "home_page"), "seller_protocol", null);
        // These two activities are built directly rather than opened by page name.
        PrivacyStatementActivity privacy = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        ThirdInstructionsActivity third = Robolectric.buildActivity(ThirdInstructionsActivity.class).setup().get();

        assertEquals("http://127.0.0.1:18081/Land/registrationProtocol.html", loadedUrl(protocol.findViewById(R.id.wv_main)));
        assertEquals("http://127.0.0.1:18081/Land/newPrivacy_statement.html", loadedUrl(privacy.findViewById(R.id.wv_main)));
        assertEquals("http://127.0.0.1:18081/Land/accessInstructions.html", loadedUrl(third.findViewById(R.id.wv_main)));
    }

    /**
     * The layouts hold the SDK's WebView wrapper; its getView gives the platform WebView, whose
     * shadow records the last URL loaded.
     */
    private static String loadedUrl(android.view.View x5) {
        WebView system = (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        return shadowOf(system).getLastLoadedUrl();
    }

    @Test
    public void anAnswerOfAnExpiredSessionSignsOutAndGoesBackToTheMainScreen() throws Exception {
        StubActivity main = startApp(server);
        BaseFragment home = tab(main, "home_page");
        signIn(home);

        // An answer with code 1001 makes handleApiException sign out: it shows a toast, clears the
        // member and its stored row, and starts the navigation page.
        com.valratia.utils.CommonMethod.handleApiException(main, new org.json.JSONObject("{\"code\":1001}"));

        assertEquals("身份登录信息失效", lastToast());
        assertTrue(AppConstants.member == null || AppConstants.member.getSessionId() == null);
        assertNull(new MemberDao().get());
        Intent next = shadowOf(main).getNextStartedActivity();
        // PAGE_NAME in the started intent names the page the StubActivity will show.
        assertEquals("navigation", next.getStringExtra(StubActivity.PAGE_NAME));
    }
}
