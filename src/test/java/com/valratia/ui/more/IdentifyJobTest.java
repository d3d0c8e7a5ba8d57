/*
 * Drives real-name verification done by binding a bank card. identify_one collects card, bank,
 * region, branch, name, certificate and phone; identify_two checks either an SMS code or a paid
 * amount; IdentifyStateFragment shows the result. In the bank picker, row 0 hides the region row,
 * while row 1 shows it and makes region and branch required. Codes and amounts are read from
 * BankRoutes for MEMBER_ID, and each next page is awaited with peekNextStartedActivity before next
 * takes it.
 */
package com.valratia.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.BankSelectDialog;
import com.valratia.dialog.CommonDialog;
import com.valratia.view.area.BankSelectAddressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-name verification by binding a card, its check and its state. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyJobTest extends ShopServerTest {

    /**
     * This class's own text takes precedence over any statically imported method with the same
     * signature, reading a TextView's text by id.
     */
    private static String text(StubActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pickBank(StubActivity one, int position) {
        click(one, R.id.tv_select_bank);
        tapRow(dialog(BankSelectDialog.class).findViewById(R.id.rv_main), position, R.id.ll_main);
    }

    /**
     * The wait ensures the list holds more than position rows; performItemClick needs a row view,
     * so the adapter builds one with no view to reuse.
     */
    private static void pickPlace(ListView places, int position) {
        waitFor("places", () -> places.getAdapter() != null && places.getAdapter().getCount() > position);
        places.performItemClick(places.getAdapter().getView(position, null, places), position, position);
    }

    /**
     * The same lv_data list is refilled in place from provinces to cities, so waiting for
     * BankCityBean items separates the two clicks: province row 0, then city row 1.
     */
    private static void pickShenzhen(StubActivity one) {
        click(one, R.id.tv_area);
        BankSelectAddressDialog places = dialog(BankSelectAddressDialog.class);
        pickPlace(places.findViewById(R.id.lv_data), 0);
        waitFor("cities", () -> ((ListView) places.findViewById(R.id.lv_data)).getAdapter().getItem(0)
                instanceof com.valratia.bean.BankCityBean);
        pickPlace(places.findViewById(R.id.lv_data), 1);
    }

    @Test
    public void realNameFromAccountSecurityBindsACardAndThenShowsItsState() {
        StubActivity settings = tapOnMine(signedInOnMine(server), R.id.ll_set);
        StubActivity security = tapToPage(settings, R.id.ll_account_security);
        waitFor("the real-name state", () -> text(security, R.id.tv_real_state).equals("未认证"));
        click(security, R.id.ll_real_name_authentication);
        waitFor("identify_one", () -> shadowOf(security).peekNextStartedActivity() != null);

        StubActivity state = bindCard(server, next(security, StubActivity.class), "6222020200112233");
        waitFor("state", () -> text(state, R.id.tv_time).startsWith("提交时间："));
        // The state page shows the certificate number with only its first and last characters
        // visible.
        assertEquals("1***************4", text(state, R.id.tv_identify_no));
        // For a verified member, the same real-name entry now opens the state page instead of
        // identify_one.
        click(security, R.id.ll_real_name_authentication);
        waitFor("identify_state", () -> shadowOf(security).peekNextStartedActivity() != null);
        assertEquals(IdentifyStateFragment.class, page(next(security, StubActivity.class)).getClass());
    }

    @Test
    public void fieldsAreCheckedInScreenOrderAndOtherBanksNeedRegionAndBranch() {
        StubActivity one = signedInOpen(server, "identify_one");

        click(one, R.id.tv_next);
        assertEquals("请输入卡号", lastToast());
        // The card number is typed with spaces, yet the next check moves on to the bank, so the
        // spaces do not fail the card-number check.
        type(one, R.id.et_card_no, "6222 0202 0011 2233");
        click(one, R.id.tv_next);
        assertEquals("请选择银行", lastToast());
        // Bank row 1 makes ll_area visible, so region and then branch become required in that
        // order.
        pickBank(one, 1);
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_area).getVisibility());
        click(one, R.id.tv_next);
        assertEquals("请选择所在地区", lastToast());
        pickShenzhen(one);
        assertEquals("广东省深圳市", text(one, R.id.tv_area));
        click(one, R.id.tv_next);
        assertEquals("请选择开户行", lastToast());

        // Going back to bank row 0 hides the area row and clears the chosen region, so checking
        // skips straight to the name.
        pickBank(one, 0);
        assertEquals(View.GONE, one.findViewById(R.id.ll_area).getVisibility());
        assertEquals("", text(one, R.id.tv_area));
        click(one, R.id.tv_next);
        assertEquals("请输入真实姓名", lastToast());
    }

    @Test
    public void refusedCardShowsTheServersReasonAndAWrongCodeKeepsTheCheckPage() {
        StubActivity one = signedInOpen(server, "identify_one");
        pickBank(one, 0);
        type(one, R.id.et_card_no, "6222020200112233");
        type(one, R.id.et_name, "张三");
        click(one, R.id.tv_cert_type);
        tapRow(dialog(com.valratia.dialog.SelectCertDialog.class).findViewById(R.id.rv_main), 0, R.id.rl_main);
        // A four-character certificate number passes the page and ends in a CommonDialog with the
        // reason text, and no next page is started.
        type(one, R.id.et_cert_no, "1101");
        type(one, R.id.et_mobile, "13800138000");
        click(one, R.id.tv_next);
        assertTrue(shows(dialog(CommonDialog.class).getWindow().getDecorView(), "证件号码有误，请核对后重新输入"));
        assertNull(shadowOf(one).peekNextStartedActivity());

        type(one, R.id.et_cert_no, "110101199001011234");
        click(one, R.id.tv_next);
        waitFor("identify_two", () -> shadowOf(one).peekNextStartedActivity() != null);
        StubActivity two = next(one, StubActivity.class);
        // For this card, the check page asks for an SMS code, not an amount.
        assertEquals(View.VISIBLE, two.findViewById(R.id.ll_captcha).getVisibility());
        type(two, R.id.et_captcha, "abc");
        click(two, R.id.tv_verify);
        waitFor("refused", () -> "验证码错误".equals(lastToast()));
        assertNull(shadowOf(two).peekNextStartedActivity());
    }

    @Test
    public void aCardOfTheAmountCheckIsBoundWithTheAmountPaidToIt() {
        StubActivity one = signedInOpen(server, "identify_one");
        // This card number makes identify_two show the amount field instead of the code field, and
        // the value from lastCode is typed as that amount.
        fillCardForm(one, "6230580000112233");
        StubActivity two = next(one, StubActivity.class);
        assertEquals(View.VISIBLE, two.findViewById(R.id.ll_verify_money).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.ll_captcha).getVisibility());

        type(two, R.id.et_money, stubserver.BankRoutes.lastCode(server, MEMBER_ID));
        click(two, R.id.tv_verify);
        waitFor("identify_state", () -> shadowOf(two).peekNextStartedActivity() != null);
        assertEquals(IdentifyStateFragment.class, page(next(two, StubActivity.class)).getClass());
    }

    @Test
    public void anotherBanksCardIsBoundWithTheBranchPickedInItsCity() {
        StubActivity one = signedInOpen(server, "identify_one");
        pickBank(one, 1);
        pickShenzhen(one);
        StubActivity search = tapToPage(one, R.id.tv_opening_bank);
        RecyclerView branches = search.findViewById(R.id.rv_main);
        // The city has two branches before filtering; searching 福田 narrows it to one, and tapping
        // that row closes the search and fills tv_opening_bank.
        waitFor("the branches", () -> count(branches) == 2);
        type(search, R.id.et_search, "福田");
        click(search, R.id.tv_search);
        waitFor("the branch found", () -> count(branches) == 1);
        tapRow(branches, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals("工商银行深圳福田支行", text(one, R.id.tv_opening_bank));

        fillCardDetails(one, "6222020200112233");
        // fillCardDetails has already waited for the next activity, so next returns the
        // identify_two page directly.
        assertEquals(IdentifyTwoFragment.class, page(next(one, StubActivity.class)).getClass());
    }
}
