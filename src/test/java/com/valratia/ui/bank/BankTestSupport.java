package com.valratia.ui.bank;

import static com.valratia.AppTestSupport.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BankRoutes;
import stubserver.ShopServer;

/** Steps shared by the money pages' tests. */
public final class BankTestSupport {

    public static final long MEMBER_ID = 10001;

    private BankTestSupport() {
    }

    /** Starts the app, signs in and selects the last tab ("mine"); returns the main screen. */
    public static StubActivity signedInOnMine(ShopServer server) {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        ViewGroup tabs = ((NavigationFragment) page(main)).getTabWidget();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return main;
    }

    /** Starts the app, signs in and opens a page by name from the main screen. */
    public static StubActivity signedInOpen(ShopServer server, String pageName) {
        StubActivity main = signedInOnMine(server);
        return open((BaseFragment) tab(main, "home_page"), pageName, null);
    }

    /** Taps a view of the "mine" page and returns the page it opened. */
    public static StubActivity tapOnMine(StubActivity main, int id) {
        ((BaseFragment) tab(main, "member_center")).getView().findViewById(id).performClick();
        return next(main, StubActivity.class);
    }

    /** Taps a view and returns the page that it opened. */
    public static StubActivity tapToPage(StubActivity from, int id) {
        click(from, id);
        return next(from, StubActivity.class);
    }

    /** The row at position of a list, laid out first when it is not yet. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** Taps the view id (0: the whole row) of the row at position. */
    public static void tapRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits for a dialog of type to show and returns it. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for the keypad shown under tag, then types digits on its own number pad. */
    public static DialogFragment typeOnKeypad(StubActivity activity, String tag, String digits) {
        waitFor("keypad " + tag, () -> {
            DialogFragment k = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return k != null && k.getView() != null && k.getDialog() != null && k.getDialog().isShowing();
        });
        DialogFragment keypad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (char c : digits.toCharArray()) {
            key(keypad.getView(), String.valueOf(c)).performClick();
            ShadowLooper.idleMainLooper();
        }
        return keypad;
    }

    /** Whether the keypad under tag is showing. */
    public static boolean keypadShowing(StubActivity activity, String tag) {
        DialogFragment k = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return k != null && k.getDialog() != null && k.getDialog().isShowing();
    }

    /** Whether a TextView showing text is in the tree of root. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View key(View root, String text) {
        if (root instanceof TextView && root.hasOnClickListeners() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = key(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Fills the first page of the card binding (identify_one) for 平安银行 and 张三, then taps next. */
    public static void fillCardForm(StubActivity one, String cardNo) {
        click(one, R.id.tv_select_bank);
        tapRow(dialog(com.valratia.dialog.BankSelectDialog.class).findViewById(R.id.rv_main), 0, R.id.ll_main);
        fillCardDetails(one, cardNo);
    }

    /** Fills the card, name, certificate and phone of the first page of the card binding, its bank chosen, then taps next. */
    public static void fillCardDetails(StubActivity one, String cardNo) {
        type(one, R.id.et_card_no, cardNo);
        type(one, R.id.et_name, "张三");
        click(one, R.id.tv_cert_type);
        tapRow(dialog(com.valratia.dialog.SelectCertDialog.class).findViewById(R.id.rv_main), 0, R.id.rl_main);
        type(one, R.id.et_cert_no, "110101199001011234");
        type(one, R.id.et_mobile, "13800138000");
        click(one, R.id.tv_next);
        waitFor("step two", () -> org.robolectric.Shadows.shadowOf(one).peekNextStartedActivity() != null);
    }

    /**
     * Binds a card on the first page of the card binding, enters the code "sent" by SMS on the
     * next page and returns the real-name state page.
     */
    public static StubActivity bindCard(ShopServer server, StubActivity one, String cardNo) {
        fillCardForm(one, cardNo);
        StubActivity two = next(one, StubActivity.class);
        type(two, R.id.et_captcha, BankRoutes.lastCode(server, MEMBER_ID));
        click(two, R.id.tv_verify);
        waitFor("identify_state", () -> org.robolectric.Shadows.shadowOf(two).peekNextStartedActivity() != null);
        return next(two, StubActivity.class);
    }
}
