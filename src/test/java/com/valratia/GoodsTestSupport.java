package com.valratia;

import static com.valratia.AppTestSupport.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.utils.CommonMethod;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ShopServer;

/** Steps shared by the goods, search and scan tests. */
public final class GoodsTestSupport {

    private GoodsTestSupport() {
    }

    /** Signed in, in shop 1 (the store the home page would have chosen): the main screen. */
    public static StubActivity signedInHome(ShopServer server) {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        AppConstants.member.setShopId(1L);
        return main;
    }

    /** The shop's goods search, opened from the home page's search box. */
    public static StubActivity openSearch(StubActivity main) {
        click(main, R.id.ll_search);
        return next(main, StubActivity.class);
    }

    /** Searches the shop from the home page's search box and opens the first result. */
    public static StubActivity searchAndOpen(StubActivity main, String keyword) {
        StubActivity search = openSearch(main);
        type(search, R.id.et_search_name, keyword);
        click(search, R.id.tv_seatch);
        RecyclerView list = search.findViewById(R.id.rv_goods_list);
        waitFor("results", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.rl_main).performClick();
        return next(search, StubActivity.class);
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static int count(StubActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static String text(StubActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the spec dialog and taps one of its buttons, as a tap well after the last one. */
    public static void inSpecDialog(int id) {
        waitFor("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof NewSelectSpecDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        slowTap(dialog.findViewById(id));
    }

    /** A tap that CommonMethod.isClickable's guard against double taps lets through. */
    public static void slowTap(View view) {
        ReflectionHelpers.setStaticField(CommonMethod.class, "time", 0L);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
