/*
 * Walks through invoice titles and order invoices against the test base's server. Titles are
 * listed, added, edited and deleted; a refused invoice is applied for again; an issued one is
 * previewed and its picture saved; and a recreated apply page is checked for a leftover title
 * dialog. Lists are laid out by hand before rows are read, because a RecyclerView that has never
 * been laid out has no row views. Each step waits for the server's answer before it asserts.
 */
package com.valratia.user.ui.invoice;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.InvoiceTitleDialog;
import com.valratia.user.ui.home.HomeMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Invoice titles and invoices of orders, from the "Mine" tab, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobTest extends ShopServerTest {

    /** The list laid out, so that its rows exist as views. */
    static RecyclerView laidOut(RecyclerView list) {
        // The list is measured and laid out at exactly 720 by 2000 pixels, so it binds as many
        // rows as fit. Rows below that height get no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for a row beyond what fits fails here with a NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private StubActivity invoiceDetail(String orderNo) {
        HomeMineFragment mine = mine(server);
        Bundle b = new Bundle();
        b.putString("orderNo", orderNo);
        // Opens the invoice detail page from the Mine fragment, with the order number as its only
        // argument.
        return open(mine, "invoice_detail", b);
    }

    @Test
    public void invoiceTitlesAreListedAddedEditedAndDeleted() {
        StubActivity list = tapTo(mine(server).getActivity(), R.id.ll_invoice_title);
        RecyclerView rows = list.findViewById(R.id.rv_invoice_title);
        waitFor("the titles", () -> rows.getAdapter().getItemCount() == 2);
        // Row 1 of the two starting titles is the company kind, the same row the refused-invoice
        // test picks in its dialog.
        assertEquals("企业抬头", text(row(rows, 1), R.id.tv_invoice_type));

        StubActivity add = tapTo(list, R.id.tv_add_invoice_title);
        click(add, R.id.rb_company);
        type(add, R.id.et_invoice_title, "示例超市有限公司");
        // An 18-character code, inside the length range the form takes, so the save succeeds.
        type(add, R.id.et_invoice_code, "91330106MA27Y0001X");
        click(add, R.id.tv_complete);
        waitFor("the new title", () -> rows.getAdapter().getItemCount() == 3);
        closed(add);
        assertEquals("示例超市有限公司", text(row(rows, 2), R.id.tv_invoice_title));

        // The first row's edit link opens that title's form filled in from the server, so the wait
        // below is on the loaded name rather than an empty field.
        row(rows, 0).findViewById(R.id.tv_invoice_title_edit).performClick();
        StubActivity edit = next(list, StubActivity.class);
        waitFor("the title's detail", () -> "小明".equals(text(edit, R.id.et_invoice_title)));
        type(edit, R.id.et_invoice_title, "王小明");
        click(edit, R.id.tv_complete);
        waitFor("the edited title", () -> "王小明".equals(text(row(rows, 0), R.id.tv_invoice_title)));
        closed(edit);

        // Row 2 is the title added above; its form is reopened only to delete it, which brings the
        // count back to 2.
        row(rows, 2).findViewById(R.id.tv_invoice_title_edit).performClick();
        StubActivity delete = next(list, StubActivity.class);
        click(delete, R.id.tv_delete);
        waitFor("the deletion", () -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void refusedInvoiceIsAppliedForAgainWithATitleAndTheDefaultAddress() {
        StubActivity detail = invoiceDetail("DD2026120500002");
        // This order's invoice is in the refused state, with its reason shown, and the apply-again
        // link is tapped from there.
        waitFor("the detail", () -> "拒绝开票".equals(text(detail, R.id.tv_invoice_state)));
        assertEquals("拒绝理由:抬头与订单不符", text(detail, R.id.tv_refund_reason));

        StubActivity apply = tapTo(detail, R.id.tv_apply_again);
        // The amount is read without a wait, so it must be on screen as soon as the page opens,
        // while the address needs the wait below.
        assertEquals("¥46.00", text(apply, R.id.tv_order_money));
        waitFor("the default address", () -> "小明".equals(text(apply, R.id.tv_receiver_name)));
        click(apply, R.id.tv_invoice_type);
        clickInDialog(R.id.tv_normal_invoice);
        click(apply, R.id.tv_invoice_title);
        RecyclerView titles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_invoice_title);
        // The dialog's list may have no adapter yet, so the null check keeps the wait from
        // throwing before the titles arrive.
        waitFor("the titles", () -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 2);
        row(titles, 1).performClick();
        // Idling lets the dialog's pick reach the apply page before its title type label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("企业", text(apply, R.id.tv_invoice_title_type));

        click(apply, R.id.tv_commit_apply);
        // The apply page finishes once the server accepts. The detail page then shows the new
        // state and the chosen title's name.
        waitFor("the application", apply::isFinishing);
        waitFor("the new state", () -> "开票中".equals(text(detail, R.id.tv_invoice_state)));
        assertEquals("杭州示例贸易有限公司", text(detail, R.id.tv_invoice_title));
    }

    @Test
    public void issuedInvoiceShowsItsPictureInThePreview() {
        StubActivity detail = invoiceDetail("DD2026120100001");
        waitFor("the detail", () -> "已开票".equals(text(detail, R.id.tv_invoice_state)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_invoice_preview).getVisibility());
        assertEquals("1/1", text(detail, R.id.tv_indicator_num));

        ViewGroup banner = detail.findViewById(R.id.banner_invoice);
        // The banner is laid out by hand at 720 by 400 so that its pages exist. The click goes to
        // the first view inside its first child, which opens the preview.
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 400);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        StubActivity preview = next(detail, StubActivity.class);

        assertTrue(page(preview) instanceof InvoicePicPreviewFragment);
        // The save writes to shared storage, so the permissions are granted before the save button
        // and its confirmation dialog.
        grantStorageAndCamera();
        click(preview, R.id.iv_save);
        clickInDialog(R.id.tv_confirm);
        waitFor("the saved picture", () -> lastToast() != null && lastToast().startsWith("图片保存在"));
        // Exactly one non-empty file must be in the app's folder under the public Pictures
        // directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Valratia").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void aTurnedScreenClosesTheTitleListInsteadOfKeepingOneThatCannotAnswer() {
        StubActivity detail = invoiceDetail("DD2026120500002");
        waitFor("the detail", () -> "拒绝开票".equals(text(detail, R.id.tv_invoice_state)));
        click(detail, R.id.tv_apply_again);
        // The apply page is built through an ActivityController from the intent the detail page
        // started, because recreate is called on the controller.
        ActivityController<StubActivity> apply = Robolectric.buildActivity(StubActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        click(apply.get(), R.id.tv_invoice_title);

        // recreate rebuilds the activity as a screen rotation would. After the looper idles, no
        // InvoiceTitleDialog may remain among the page fragment's child fragments.
        apply.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(((Fragment) page(apply.get())).getChildFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof InvoiceTitleDialog));
    }
}
