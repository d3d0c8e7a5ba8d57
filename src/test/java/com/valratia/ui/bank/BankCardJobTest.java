/*
 * Walks the withdrawal bank-card screens against the shop server, signed in from the Mine tab: a
 * card list that holds just the add row when there are no cards, adding a card after confirming
 * real-name identification, setting and entering the six-digit trade password on the keypad
 * dialog, unbinding, the lock after wrong tries, and the cash card list's two-step add. Each tap
 * that reaches the server is followed by waitFor on a toast, a row count, a started activity or
 * text in the keypad view.
 */
package com.valratia.ui.bank;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.ConfirmRightDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.ui.more.IdentifyOneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankRoutes;

/** Withdrawal bank cards: list, add after the real-name and trade-password checks, unbind. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest extends ShopServerTest {

    /** The card list from the settings page, loaded with size rows (cards and the add row). */
    private static StubActivity cardList(StubActivity settings, int size) {
        // tapToPage opens the page the settings row leads to, and the rows come from the server,
        // hence the wait for size rows.
        StubActivity bank = tapToPage(settings, R.id.ll_bank_manage);
        RecyclerView cards = bank.findViewById(R.id.rv_main);
        waitFor(size + " rows", () -> count(cards) == size);
        return bank;
    }

    @Test
    public void addingNeedsRealNameFirstThenTheTradePasswordAndACardUnbindsWithIt() {
        StubActivity settings = tapOnMine(signedInOnMine(server), R.id.ll_set);
        StubActivity bank = cardList(settings, 1);
        // With no card, row 0 is the add row: a confirm dialog comes first, then the
        // identification page, where bindCard binds the card.
        tapRow(bank.findViewById(R.id.rv_main), 0, 0);
        dialog(ConfirmRightDialog.class).findViewById(R.id.tv_confirm).performClick();
        bindCard(server, next(bank, StubActivity.class), "6222020200112233");

        StubActivity list = cardList(settings, 2);
        RecyclerView cards = list.findViewById(R.id.rv_main);
        // The list shows only the last four digits, 2233 of 6222020200112233.
        assertTrue(shows(row(cards, 0), "**** **** **** 2233"));
        tapRow(cards, 0, 0);
        StubActivity detail = next(list, StubActivity.class);
        click(detail, R.id.tv_unbind_bank);
        // setPayPassword takes the password and its repeat in one twelve-digit string: 123456,
        // then 123456.
        typeOnKeypad(detail, "setPayPassword", "123456123456");
        waitFor("unbound", () -> "解绑成功".equals(lastToast()));
        assertTrue(detail.isFinishing());
        // Unbinding finishes the detail page, and the list reloads down to the add row.
        waitFor("list again", () -> count(cards) == 1);

        tapRow(cards, 0, 0);
        // Once a trade password is set, the add row asks for it first.
        typeOnKeypad(list, "inputPayPassword", "123456");
        // The password is checked by the server before the card binding opens.
        waitFor("card binding", () -> shadowOf(list).peekNextStartedActivity() != null);
        StubActivity add = next(list, StubActivity.class);
        assertEquals(IdentifyOneFragment.class, page(add).getClass());
    }

    @Test
    public void tradePasswordMustMatchWhenSetAndFreezesAfterThreeWrongTries() {
        StubActivity settings = tapOnMine(signedInOnMine(server), R.id.ll_set);
        bindCard(server, open((BaseFragment) page(settings), "identify_one", null), "6222020200112233");
        StubActivity list = cardList(settings, 2);
        RecyclerView cards = list.findViewById(R.id.rv_main);

        // Row 1 is the add row below the first card, and with no trade password set it opens the
        // setting keypad.
        tapRow(cards, 1, 0);
        // Two different six-digit entries keep the dialog open with its mismatch text.
        DialogFragment setting = typeOnKeypad(list, "setPayPassword", "123456654321");
        assertTrue(shows(setting.getView(), "两次输入的密码不一致，请重新设置"));
        typeOnKeypad(list, "setPayPassword", "123456123456");
        waitFor("password set", () -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        next(list, StubActivity.class);

        tapRow(cards, 0, 0);
        StubActivity detail = next(list, StubActivity.class);
        click(detail, R.id.tv_unbind_bank);
        // Each wrong entry goes to the server: the first shows the error text, the second clears
        // the dots, and the third opens a NewCommonDialog and closes the keypad while the detail
        // page stays open.
        DialogFragment keypad = typeOnKeypad(detail, "inputPayPassword", "000000");
        waitFor("wrong", () -> shows(keypad.getView(), "密码输入错误"));
        typeOnKeypad(detail, "inputPayPassword", "000000");
        waitFor("cleared", () -> !shows(keypad.getView(), "●"));
        typeOnKeypad(detail, "inputPayPassword", "000000");
        dialog(NewCommonDialog.class);
        assertFalse(keypadShowing(detail, "inputPayPassword"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cashCardListAddsACardThroughTheStepTwoPageAndRefreshes() {
        StubActivity cash = signedInOpen(server, "cash_bank_manage_fragment");
        RecyclerView cards = cash.findViewById(R.id.rv_main);
        waitFor("add row", () -> count(cards) == 1);
        tapRow(cards, 0, 0);
        dialog(ConfirmRightDialog.class).findViewById(R.id.tv_confirm).performClick();
        StubActivity one = next(cash, StubActivity.class);
        fillCardForm(one, "6222020200112233");

        // Step one starts step two with a PAGE_BUNDLE, and that bundle is used to open step two
        // from step one's page.
        Bundle stepTwo = shadowOf(one).getNextStartedActivity().getBundleExtra(StubActivity.PAGE_BUNDLE);
        StubActivity two = open((BaseFragment) page(one), "add_bank_two_fragment", stepTwo);
        // An empty code is refused locally with a toast.
        click(two, R.id.tv_verify);
        assertEquals("验证码不能为空", lastToast());
        // BankRoutes keeps the last code sent for each member.
        type(two, R.id.et_captcha, BankRoutes.lastCode(server, MEMBER_ID));
        click(two, R.id.tv_verify);
        waitFor("added", () -> "添加银行卡成功".equals(lastToast()));
        assertTrue(two.isFinishing());
        waitFor("refreshed", () -> count(cards) == 2);
        // The new card is listed first, above the add row.
        assertTrue(shows(row(cards, 0), "平安银行"));
    }
}
