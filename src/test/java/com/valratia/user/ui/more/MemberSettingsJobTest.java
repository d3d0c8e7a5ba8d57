/*
 * Opens the settings page from the Mine fragment and runs through it in order: the version label,
 * the update check, cache clearing, the two info pages, and then sign-out. Sign-out comes last
 * because it ends the session and moves on to the navigation page.
 */
package com.valratia.user.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app settings page, opened from the "Mine" tab, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingsJobTest extends ShopServerTest {

    @Test
    public void settingsShowTheVersionCheckForAnUpdateClearTheCacheAndSignOut() {
        StubActivity settings = tapTo(mine(server).getActivity(), R.id.iv_set);
        // The label is a fixed prefix plus the version name from AppConstants, so the check
        // follows whatever version the build carries.
        assertEquals("Version：" + AppConstants.getVersionName(), text(settings, R.id.tv_version_name));

        click(settings, R.id.ll_check_update);
        waitFor("the answer", () -> "已是最新版本".equals(lastToast()));

        click(settings, R.id.ll_clear_cache);
        confirmAlert();
        // The cache size is read right after confirming, with no wait, so the label must update at
        // once.
        assertEquals("0KB", text(settings, R.id.tv_cache));

        click(settings, R.id.ll_privacy_statement);
        // Each info link starts its own activity, whose class is checked before the next link is
        // tapped.
        next(settings, PrivacyStatementActivity.class);
        click(settings, R.id.ll_third_instructions);
        next(settings, ThirdInstructionsActivity.class);

        click(settings, R.id.tv_logout);
        clickInDialog(R.id.tv_confirm);
        // After sign-out no member is stored, and the next started activity hosts the
        // NavigationFragment.
        assertNull(new MemberDao().get());
        assertTrue(page(next(settings, StubActivity.class)) instanceof NavigationFragment);
    }
}
