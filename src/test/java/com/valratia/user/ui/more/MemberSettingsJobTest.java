package com.valratia.user.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;
import com.valratia.user.dialog.UpdateSoftwareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** The app settings page, opened from the "Mine" tab, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingsJobTest {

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
    public void settingsShowTheVersionOfferTheUpdateClearTheCacheAndSignOut() {
        StubActivity settings = tapTo(mine(server).getActivity(), R.id.iv_set);
        assertEquals("Version：" + AppConstants.getVersionName(), text(settings, R.id.tv_version_name));

        click(settings, R.id.ll_check_update);
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateSoftwareDialog);
        assertEquals("修复已知问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.tv_update_software_content));
        clickInDialog(R.id.tv_update_software_confirm);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.invalid/consumer-1.1.apk", download.getDataString());

        click(settings, R.id.ll_clear_cache);
        confirmAlert();
        assertEquals("0KB", text(settings, R.id.tv_cache));

        click(settings, R.id.ll_privacy_statement);
        next(settings, PrivacyStatementActivity.class);
        click(settings, R.id.ll_third_instructions);
        next(settings, ThirdInstructionsActivity.class);

        click(settings, R.id.tv_logout);
        clickInDialog(R.id.tv_confirm);
        assertNull(new MemberDao().get());
        assertTrue(page(next(settings, StubActivity.class)) instanceof NavigationFragment);
    }
}
