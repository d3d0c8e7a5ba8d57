/*
 * Checks the points page: after signing in it opens the score detail page and waits for the total
 * and the points-to-earn text. It then reads the first row of the all, income and expense tabs.
 * Last, it taps the store button and checks that the mall page loads the server's /duiba address.
 * firstRow finds a tab fragment inside the page's host fragment, waits for its list to fill, and
 * lays the list out so its first row has a view.
 */
package com.valratia.user.ui.score;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.wrecycleview.WRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Points: the totals and the all, income and expense records. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobTest extends ShopServerTest {

    /** The first row of the tab of type, once the tab holds n rows. */
    private static View firstRow(StubActivity scores, Class<? extends Fragment> type, int n) {
        Fragment host = page(scores);
        // The tab fragments show up only once main-looper work has run, so each poll idles the
        // looper before it looks.
        waitFor(type.getSimpleName(), () -> {
            ShadowLooper.idleMainLooper();
            return host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance);
        });
        Fragment tab = host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        RecyclerView rv = ((WRecyclerView) tab.getView().findViewById(R.id.rv_main)).mRecyclerView;
        // The check is for at least n rows, not exactly n, so a tab that holds more still passes.
        waitFor(n + " rows", () -> rv.getAdapter().getItemCount() >= n);
        // Without a measure and layout pass the list has made no row views, and getChildAt(0)
        // gives null; 1080 by 1920 pixels gives room for the first rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsShowTheTotalsAndTheRecordsOfEachTab() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        bundle.putString("userClient", "GOODS");
        StubActivity scores = open((BaseFragment) tab(main, "home_page"), "user_score_detail", bundle);

        waitFor("totals", () -> text(scores.getWindow().getDecorView(), R.id.tv_score).equals("120"));
        assertEquals("确认收货可得35积分", text(scores.getWindow().getDecorView(), R.id.tv_score_get));
        View latest = firstRow(scores, ScoreAllFragment.class, 2);
        assertEquals("积分扣除", text(latest, R.id.tv_title));
        assertEquals("-30", text(latest, R.id.tv_count));
        View income = firstRow(scores, ScoreIncomeFragment.class, 1);
        assertEquals("+150", text(income, R.id.tv_count));
        assertEquals("有机牛奶", text(income, R.id.tv_content));
        assertEquals("-30", text(firstRow(scores, ScoreExpendFragment.class, 1), R.id.tv_count));

        scores.findViewById(R.id.tv_score_store).performClick();
        // peekNextStartedActivity leaves the recorded intent in place, so next can still take it.
        waitFor("points mall", () -> shadowOf(scores).peekNextStartedActivity() != null);
        StubActivity mall = next(scores, StubActivity.class);
        assertEquals("积分商城", text(mall.getWindow().getDecorView(), R.id.tv_title));
        // The mall page's WebView comes from the smtt SDK; getView gives the platform WebView
        // inside it, whose shadow records the last URL loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) mall.findViewById(R.id.wv_webview)).getView();
        assertEquals(server.getBaseUrl() + "/duiba?type=0", shadowOf(web).getLastLoadedUrl());
    }
}
