/*
 * Drives the invoice title form and the invoice apply page to check that incomplete input is
 * refused with a toast and the page stays open. Both tests reach their pages through the Mine
 * fragment built on the test base's server. The title test also watches the title list's adapter
 * to see whether a save reached it.
 */
package com.valratia.user.ui.invoice;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks of the invoice title form and the apply page before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class EditInvoiceTitleTest extends ShopServerTest {

    @Test
    public void companyTitleNeedsANameAndATaxpayerCodeOf15To20Characters() {
        // The title list is opened first so that its adapter can show whether the form saved: its
        // count goes from 2 to 3 only when a title is accepted.
        StubActivity list = tapTo(mine(server).getActivity(), R.id.ll_invoice_title);
        RecyclerView rows = list.findViewById(R.id.rv_invoice_title);
        waitFor("the titles", () -> rows.getAdapter().getItemCount() == 2);
        StubActivity add = tapTo(list, R.id.tv_add_invoice_title);
        click(add, R.id.rb_company);
        click(add, R.id.tv_complete);
        assertEquals("请输入发票抬头名称", lastToast());

        type(add, R.id.et_invoice_title, "示例超市有限公司");
        // This code is 14 characters long, one short of the lower bound.
        type(add, R.id.et_invoice_code, "91330106MA27Y0");
        click(add, R.id.tv_complete);
        assertEquals("请正确输入纳税人识别码", lastToast());
        // This code is 21 characters long, one over the upper bound, and it must fail with the
        // same toast as the short one.
        type(add, R.id.et_invoice_code, "91330106MA27Y0001X123");
        click(add, R.id.tv_complete);
        assertEquals("请正确输入纳税人识别码", lastToast());
        assertFalse(add.isFinishing());

        // Exactly 20 characters, the upper bound, so this save goes through and adds the third
        // row.
        type(add, R.id.et_invoice_code, "91330106MA27Y0001X12");
        click(add, R.id.tv_complete);
        waitFor("the new title", () -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void applyingNeedsATitleBeforeAnythingIsSent() {
        Bundle b = new Bundle();
        b.putString("orderNo", "DD2026121000009");
        b.putDouble("payMoney", 12.5);
        StubActivity apply = open(mine(server), "apply_invoice", b);
        // Waiting for the receiver name lets the page finish loading first, so the toast that
        // follows comes from the missing title.
        waitFor("the default address", () -> "小明".equals(text(apply, R.id.tv_receiver_name)));

        click(apply, R.id.tv_commit_apply);

        assertEquals("请选择发票抬头", lastToast());
        assertFalse(apply.isFinishing());
    }
}
