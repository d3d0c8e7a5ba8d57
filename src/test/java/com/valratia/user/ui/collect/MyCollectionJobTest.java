/*
 * Opens the app with startApp against the inherited server, signs in, and opens the
 * my_collection_fragment page, whose RecyclerView rv_main holds the collected articles. The first
 * test only waits for two articles to arrive. The second lays the list out, reads the first row's
 * title, read, comment and like texts, then changes the member's session id and reopens the page.
 * It expects that attempt to end in the server's toast and an EmptyLayout error state of 1.
 * laidOut and text are static helpers used only by the second test.
 */
package com.valratia.user.ui.collect;

import static com.valratia.AppTestSupport.*;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collected articles, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobTest extends ShopServerTest {

    @Test
    public void collectedArticlesOfTheMemberAreListed() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "my_collection_fragment", null);
        RecyclerView rv = list.findViewById(R.id.rv_main);
        waitFor("articles", () -> rv.getAdapter().getItemCount() == 2);
    }

    /**
     * Measures and lays out at a fixed 1000 by 2000 pixels because a RecyclerView that was never
     * laid out has no child views, so getChildAt would return null.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Throws ClassCastException if id is not a TextView in row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirOwnCountsAndAnExpiredSessionShowsTheServersMessage() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "my_collection_fragment", null);
        RecyclerView rv = list.findViewById(R.id.rv_main);
        waitFor("articles", () -> rv.getAdapter().getItemCount() == 2);
        // Child 0 is the first bound row, so the four texts checked below all come from the first
        // article.
        View row = laidOut(rv).getChildAt(0);
        assertEquals("夏季饮品怎么选", text(row, R.id.tv_item_findchild_title));
        assertEquals("120阅读", text(row, R.id.tv_item_findchild_read));
        assertEquals("3评论", text(row, R.id.tv_item_findchild_comment));
        assertEquals("8喜欢", text(row, R.id.tv_item_findchild_like));

        // AppConstants.member is static shared state, so the second open of the page is made with
        // the session id "expired", not the signed-in one.
        AppConstants.member.setSessionId("expired");
        StubActivity again = open((BaseFragment) tab(main, "home_page"), "my_collection_fragment", null);
        waitFor("answer", () -> "登录已失效，请重新登录".equals(lastToast()));
        // The check reads the reopened page again, not list, which had already loaded its two
        // articles.
        assertEquals(1, ((EmptyLayout) again.findViewById(R.id.view_empty_layout)).getErrorState());
    }
}
