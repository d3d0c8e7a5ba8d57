/*
 * Checks the publish page's refusals and deleting an evaluation. The first test opens eval_publish
 * for order 9004 of shop 1. It confirms without shop stars, then with shop stars but a goods
 * rating of 0, and expects a different toast each time while the page stays open. The second test
 * deletes the one evaluation on the done tab through its confirm dialog, using EvaluateJobTest's
 * static helpers.
 */
package com.valratia.user.ui.evaluate;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What publishing refuses, and deleting an evaluation from the done tab. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends ShopServerTest {

    @Test
    public void publishingAsksForTheShopStarsThenForEveryGoodsStars() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        // Both ids are put as longs.
        bundle.putLong("orderId", 9004);
        bundle.putLong("shopId", 1);
        StubActivity publish = open((BaseFragment) tab(main, "home_page"), "eval_publish", bundle);
        RecyclerView goods = publish.findViewById(R.id.rv_main);
        waitFor("goods to evaluate", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);

        // The shop ratings are checked first, so this toast comes before any goods check.
        click(publish, R.id.tv_confirm);
        assertEquals("您还没有给门店打分", lastToast());
        for (int id : new int[] {R.id.arb_service_score, R.id.arb_deliver_score, R.id.arb_repair_score}) {
            ((MaterialRatingBar) publish.findViewById(id)).setRating(3);
        }
        // Laid out so that getChildAt(0) is the bound goods row whose rating is then set to 0.
        goods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 480, 2000);
        ((MaterialRatingBar) goods.getChildAt(0).findViewById(R.id.arb_score)).setRating(0);
        click(publish, R.id.tv_confirm);
        assertEquals("您还没有给商品打分", lastToast());
        // After both refusals the page is still open.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void deletingAnEvaluationEmptiesTheDoneTab() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity centre = open((BaseFragment) tab(main, "home_page"), "evaluate_center_fragment", null);
        Fragment host = page(centre);
        // Reuses EvaluateJobTest's rows and child, so the condition stays false while the done tab
        // or its view is missing.
        waitFor("done tab", () -> EvaluateJobTest.rows(EvaluateJobTest.child(host, EvaluateHasFragment.class)) == 1);
        EvaluateHasFragment done = EvaluateJobTest.child(host, EvaluateHasFragment.class);

        EvaluateJobTest.list(done).getChildAt(0).findViewById(R.id.tv_del_evaluate).performClick();
        // The delete asks for confirmation in a dialog; its tv_confirm performs the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        waitFor("deleted", () -> "删除成功".equals(lastToast()));
        // done is the same fragment instance read before the deletion, and its list reloads to 0
        // rows.
        waitFor("reloaded", () -> EvaluateJobTest.rows(done) == 0);
    }
}
