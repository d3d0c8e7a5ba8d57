/*
 * Checks the message centre and its lists after signing in on the home tab, reading the server's
 * own message and chat JSON to see what each tap changed there. Helpers lay lists out so their
 * rows exist, send a real touch where performClick is not used, pick entries from the operate
 * popup, and wait until the app has no request pending. The server's data is reached by reflection
 * and is live, so a test that edits it changes what the next request answers.
 */
package com.valratia.user.ui.mes;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.ShopServerTest;
import com.valratia.bean.MessageBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.http.OkHttpUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.ShopServer;

/** The message centre with its chats, the message lists with mark-all-read, clear and open, and one message. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest extends ShopServerTest {

    /**
     * The signed-in main activity, set before each test so that every test starts from the home
     * tab with a session.
     */
    private StubActivity main;

    @Before
    public void setUp() {
        main = signIn((BaseFragment) tab(startApp(server), "home_page"));
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measures and lays out at exactly 1080 by 1920, so the list creates rows as on a full
        // phone screen; getChildAt returns null before this.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static void tap(View v) {
        // A DOWN and an UP event, 50 ms apart at (5, 5), go through the view's touch handling,
        // which performClick bypasses. The sliding-menu row in the centre is opened this way.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<MessageBean> rows(StubActivity list, int n) {
        WRecyclerView rv = list.findViewById(R.id.rv_main);
        // WRecyclerView wraps a plain RecyclerView in its mRecyclerView field, and the adapter
        // found there is cast to the message row type without a check.
        BaseQuickAdapter<MessageBean, ?> a = (BaseQuickAdapter<MessageBean, ?>) rv.mRecyclerView.getAdapter();
        // Waits until the adapter holds exactly n messages, then lays the list out so rows can be
        // clicked, and returns the adapter's live data.
        waitFor(n + " messages", () -> a.getData().size() == n);
        laidOut(rv.mRecyclerView);
        return a.getData();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject message(long id) {
        // Searches the server's messages one by one for the id and returns null when none matches,
        // as for 804 after it is removed.
        for (JsonElement e : stubData("messages")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private com.google.gson.JsonArray stubData(String key) {
        try {
            // ShopServer keeps its JSON in a private field, read here by reflection. Gson returns
            // the server's own array, so edits through it change later answers. A reflection
            // failure becomes an AssertionError, so the test fails at once.
            java.lang.reflect.Field f = ShopServer.class.getDeclaredField("data");
            f.setAccessible(true);
            return ((JsonObject) f.get(server)).getAsJsonArray(key);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void operate(StubActivity list, int row) {
        click(list, R.id.iv_operate);
        // The operate button opens a PopupWindow. The entry with the given id is clicked inside
        // its content, and the looper is idled so that its action runs.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCentreOpensTheOrderListWhereAMessageIsReadAllMarkedAndCleared() {
        StubActivity centre = open((BaseFragment) tab(main, "home_page"), "message_center", null);
        RecyclerView types = centre.findViewById(R.id.rv_message);
        // Three message types are listed. The first type row shows its latest message and a count
        // text of 1.
        waitFor("types", () -> types.getAdapter().getItemCount() == 3);
        laidOut(types);
        View order = types.getChildAt(0);
        assertEquals("订单提醒", text(order, R.id.tv_title));
        assertEquals("订单已发货", text(order, R.id.tv_content));
        assertEquals("1", text(order, R.id.tv_count));

        tap(order.findViewById(R.id.msg_sliding_menu));
        StubActivity list = next(centre, StubActivity.class);
        // The opened list holds 2 messages, with 801 first.
        assertEquals(Long.valueOf(801), rows(list, 2).get(0).getId());
        RecyclerView rv = ((WRecyclerView) list.findViewById(R.id.rv_main)).mRecyclerView;
        rv.getChildAt(0).findViewById(R.id.ll_main).performClick();
        StubActivity detail = next(list, StubActivity.class);
        assertEquals("您的订单9001已发货", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // Opening a message marks it read on the server, seen here through the flag in the
        // server's data.
        waitFor("read", () -> message(801).get("read").getAsBoolean());

        // Message 802 is set unread directly in the server data, so that mark-all-read has
        // something to change.
        message(802).addProperty("read", false);
        operate(list, R.id.ll_msg_read);
        waitFor("all read", () -> message(802).get("read").getAsBoolean());
        operate(list, R.id.ll_msg_empty);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor("cleared", () -> ((EmptyLayout) list.findViewById(R.id.view_empty_layout)).getErrorState() == 3);
        // After clearing, two messages remain in the server's data.
        assertEquals(2, stubData("messages").size());
    }

    @Test
    public void aMessageWithAPageOpensItAndAPlainOneItsDetailAndAnEmptyListIsNotCleared() {
        StubActivity service = open((BaseFragment) tab(main, "home_page"), "service_message", null);
        rows(service, 1);
        ((WRecyclerView) service.findViewById(R.id.rv_main)).mRecyclerView.getChildAt(0).findViewById(R.id.ll_main).performClick();
        StubActivity bag = next(service, StubActivity.class);
        assertTrue(page(bag) instanceof com.valratia.user.ui.card.CardBagFragment);
        assertEquals(0, page(bag).getArguments().getInt("position"));

        StubActivity promotion = open((BaseFragment) tab(main, "home_page"), "promotion_message", null);
        rows(promotion, 1);
        ((WRecyclerView) promotion.findViewById(R.id.rv_main)).mRecyclerView.getChildAt(0).findViewById(R.id.ll_main).performClick();
        StubActivity detail = next(promotion, StubActivity.class);
        assertEquals("优惠活动详情", text(detail.getWindow().getDecorView(), R.id.tv_top_title));
        assertEquals("本周末全场满100减10", text(detail.getWindow().getDecorView(), R.id.tv_content));

        // Removing the only service message makes the reopened list empty. Clearing an empty list
        // then gives a toast.
        stubData("messages").remove(message(804));
        StubActivity empty = open((BaseFragment) tab(main, "home_page"), "service_message", null);
        waitFor("no messages", () -> ((EmptyLayout) empty.findViewById(R.id.view_empty_layout)).getErrorState() == 3);
        operate(empty, R.id.ll_msg_empty);
        assertEquals("暂无消息", lastToast());
    }

    /** No request of the app is under way and nothing waits on the main thread. */
    private static boolean quiet() {
        // Reads the dispatcher of the app's shared OkHttp client. No running and no queued calls,
        // together with an idle main looper, mean nothing more is pending.
        okhttp3.Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void theCentreListsTheChatsAndDeletesOne() {
        StubActivity centre = open((BaseFragment) tab(main, "home_page"), "message_center", null);
        RecyclerView chats = centre.findViewById(R.id.rv_chat);
        waitFor("chats", () -> chats.getAdapter().getItemCount() == 1);
        View chat = laidOut(chats).getChildAt(0);
        assertEquals("小红", text(chat, R.id.tv_title));
        assertEquals("面包还有货吗？", text(chat, R.id.tv_content));

        chat.findViewById(R.id.btn_delete).performClick();
        waitFor("deleted", () -> chats.getAdapter().getItemCount() == 0);
        assertEquals(0, stubData("chats").size());
    }

    @Test
    public void thePromotionListLoadsAndMarksItselfReadOnce() {
        StubActivity promotion = open((BaseFragment) tab(main, "home_page"), "promotion_message", null);
        rows(promotion, 1);
        waitFor("marked read", () -> message(803).get("read").getAsBoolean());
        // The answer to marking all read asks for nothing more.
        waitFor("no more requests", MessageJobTest::quiet);
        // After everything is idle, the list still holds exactly one row.
        assertEquals(1, rows(promotion, 1).size());
    }
}
