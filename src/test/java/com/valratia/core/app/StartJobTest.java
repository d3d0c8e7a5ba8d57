/*
 * Drives the app through Robolectric from the server-picker start screen to the main screen, then
 * checks what that path leaves behind: the chosen base URL, the navigation fragment, launch extras
 * sent on as a message broadcast, tab state after recreation, opening pages by name, results
 * handed back on pop, and the member table. Every test starts with a null AppConstants.member and
 * an empty AppContext.stubActivityList, so activities from an earlier test cannot leak state in.
 * startAndJoin chains activities by hand: it reads each activity's next started intent from its
 * shadow and builds the following activity from that intent.
 */
package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The start job: the start screen, the server choice, join, LaunchActivity and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void reset() {
        // Static state survives between tests in the same JVM, so the signed-in member and the
        // stub activity list are cleared before each test.
        AppConstants.member = null;
        AppContext.stubActivityList.clear();
    }

    /** Runs the start screen, chooses server, joins, and returns the main screen's activity. */
    static StubActivity startAndJoin(String server, Intent launch) {
        // A null launch intent lets Robolectric build a default one, while the broadcast test
        // passes its extras through this intent.
        TestActivity start = Robolectric.buildActivity(TestActivity.class, launch).setup().get();
        start.findViewById(R.id.activity_main_btn_select_server).performClick();
        // After the button click, the server dialog is the latest dialog the shadow has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.server_dialog_base_server_et);
        input.setText(server);
        // The server is confirmed before join, so the base URL that the tests check is set when
        // the app moves on.
        dialog.findViewById(R.id.server_dialog_base_server_btn).performClick();
        start.findViewById(R.id.activity_main_btn_join).performClick();
        // Robolectric records started activities but does not run them, so each hop (start screen
        // to LaunchActivity, then to the main StubActivity) is built from the queued intent.
        Intent toLaunch = shadowOf(start).getNextStartedActivity();
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        Intent toMain = shadowOf(launchActivity).getNextStartedActivity();
        return Robolectric.buildActivity(StubActivity.class, toMain).setup().get();
    }

    @Test
    public void chosenServerIsUsedAndJoinReachesTheMainScreen() {
        StubActivity main = startAndJoin("http://127.0.0.1:18080", null);

        // getBaseUrl reflects the address typed into the dialog.
        assertEquals("http://127.0.0.1:18080", AppConstants.getBaseUrl());
        // The main screen's first fragment is the NavigationFragment, which holds the tabs.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof NavigationFragment);
        assertNotNull(main.findViewById(R.id.navigation_tabs));
    }

    @Test
    public void launchExtrasReachTheMainScreenAsMessageBroadcast() {
        List<Intent> received = new ArrayList<>();
        Context app = AppContext.getAppContext();
        // The receiver is registered on the application context as not exported, so it hears only
        // the app's own broadcast.
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(AppConstants.INTENT_ACTION_MESSAGE), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent launch = new Intent(app, TestActivity.class).putExtra("turnType", "order").putExtra("articleId", "42");

        startAndJoin("http://127.0.0.1:18080", launch);
        // Broadcasts are delivered through the main looper, and idling it delivers them before the
        // count is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("order", received.get(0).getStringExtra("turnType"));
        assertEquals("42", received.get(0).getStringExtra("articleId"));
        // A null from takeLaunchExtras shows the extras were used once and cleared, which matches
        // exactly one broadcast.
        assertNull(AppContext.getInstance().takeLaunchExtras());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheTabThatWasOpen() {
        // Only the intent of the joined main screen is kept; a fresh controller is built from it
        // so that recreate can be called on it.
        Intent toMain = startAndJoin("http://127.0.0.1:18080", null).getIntent();
        org.robolectric.android.controller.ActivityController<StubActivity> main =
                Robolectric.buildActivity(StubActivity.class, toMain).setup();
        ((NavigationFragment) main.get().getSupportFragmentManager().getFragments().get(0)).setCurrentTab(1);

        // recreate rebuilds the activity from saved state, so the fragments must be read again
        // from the new activity.
        main.recreate();
        ShadowLooper.idleMainLooper();

        NavigationFragment nav = (NavigationFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        int shown = 0;
        // The navigation's child fragments are the tab pages, and counting the ones not hidden
        // catches restored pages that would all show at once.
        for (androidx.fragment.app.Fragment page : nav.getChildFragmentManager().getFragments()) {
            shown += page.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
        // Tab 1 is the tab selected before recreation.
        assertTrue(nav.getTabWidget().getChildAt(1).isSelected());
    }

    @Test
    public void unknownPageNameOpensNothing() {
        StubActivity main = startAndJoin("http://127.0.0.1:18080", null);
        BaseFragment page = (BaseFragment) main.getSupportFragmentManager().getFragments().get(0);

        // An unknown page name must start no activity.
        page.openPage("no_such_page", null, true);

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * OpenerPage records the bundle passed to onDataReset and counts each time it becomes visible
     * through onHiddenChanged(false).
     */
    public static class OpenerPage extends BaseFragment {
        Bundle reset;
        int shown;

        @Override
        protected void onDataReset(Bundle bundle) {
            reset = bundle;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            shown += hidden ? 0 : 1;
        }
    }

    @Test
    public void popBackHandsItsBundleToTheOpenerAndShowsItAgain() {
        // ctorJmpIntent builds the intent for a StubActivity showing the named page with a JSON
        // argument string.
        StubActivity first = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("navigation", "{}")).setup().get();
        OpenerPage opener = new OpenerPage();
        // commitNow attaches the opener at once, so openPage can use its activity on the next
        // line.
        first.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
        opener.openPage("navigation", null, true);
        StubActivity second = Robolectric.buildActivity(StubActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        BaseFragment page = (BaseFragment) second.getSupportFragmentManager().getFragments().get(0);
        Bundle result = new Bundle();
        result.putString("keyWord", "milk");

        // popBack hands the result bundle to the page that opened this one and finishes this
        // activity.
        page.popBack(result);

        assertEquals("milk", opener.reset.getString("keyWord"));
        assertEquals("shown when it started and again when the page it opened popped back", 2, opener.shown);
        assertTrue(second.isFinishing());
    }

    @Test
    public void memberDaoKeepsOnlyTheLastMember() {
        // An activity is built first so that the app has been set up before MemberDao is used.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        MemberDao dao = new MemberDao();
        Member a = new Member();
        a.setMemberId(1L);
        a.setSessionId("s1");
        Member b = new Member();
        b.setMemberId(2L);
        b.setSessionId("s2");

        // Adding a second member replaces the first instead of keeping both, so get returns b.
        dao.add(a);
        dao.add(b);

        assertEquals(Long.valueOf(2L), dao.get().getMemberId());
        assertEquals("s2", dao.get().getSessionId());
        // Once deleteAll has run, get returns null.
        dao.deleteAll();
        assertNull(dao.get());
    }
}
