/*
 * Exercises the delivery address pages from a signed-in home tab: the select_address list, the add
 * and edit page, and a map page for picking a place. setUp signs in before each test, and openList
 * opens the list and waits until every saved address is shown as a laid-out row. saved reads the
 * server's address records for member 10001 through MemberRoutes, so tests can check what the
 * pages sent. Most steps open a page with a click and pick it up with next, then wait on toasts,
 * finishing state or row counts, because saving and loading are asynchronous.
 */
package com.valratia.user.ui.address;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.EmptyLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import com.google.gson.JsonObject;

import stubserver.MemberRoutes;

/** Delivery addresses: list, add with a place picked by search, choose, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest extends ShopServerTest {

    /**
     * The signed-in main activity; every test opens its pages from main's home tab.
     */
    private StubActivity main;

    @Before
    public void setUp() {
        main = signIn((BaseFragment) tab(startApp(server), "home_page"));
    }

    private List<JsonObject> saved() {
        // Reads the server's records on each call, so a call made after a save or delete sees the
        // changed count.
        return MemberRoutes.addresses(server, 10001);
    }

    static RecyclerView shownList(StubActivity page, int id, int rows) {
        RecyclerView rv = page.findViewById(id);
        // Layout is redone on every poll, so rows appear as soon as data binds. The wait ends only
        // when both the adapter count and the child count equal rows, for example 2 after a second
        // address is saved, and it keeps polling while there is no adapter.
        waitFor(rows + " rows", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
        });
        return rv;
    }

    private StubActivity openList(Bundle bundle) {
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "select_address", bundle);
        // Waits for as many rows as the server holds, so a test starts only once the list has
        // loaded; bundle may be null.
        shownList(list, R.id.rv_address, saved().size());
        return list;
    }

    @Test
    public void anAddressAddedWithAPlaceFoundBySearchShowsInTheListAndCanBeChosen() {
        StubActivity list = openList(null);
        assertEquals("小明", ((TextView) shownList(list, R.id.rv_address, 1).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        click(list, R.id.rl_add_address);
        StubActivity edit = next(list, StubActivity.class);
        type(edit, R.id.et_receive_name, "小红");
        type(edit, R.id.et_receive_mobile, "13900139000");
        click(edit, R.id.tv_location);
        StubActivity map = next(edit, StubActivity.class);
        type(map, R.id.et_name, "黄龙");
        RecyclerView found = shownList(map, R.id.rv_search_addr, 2); // the notice header and one place
        // Row 1 is the place itself, because row 0 is the notice header. Clicking it goes back to
        // the edit page and fills that page's area text.
        found.getChildAt(1).findViewById(R.id.ll_main).performClick();
        waitFor("the area", () -> ((TextView) edit.findViewById(R.id.tv_area)).getText().toString().equals("浙江省杭州市黄龙体育中心"));
        type(edit, R.id.et_address_detail, "2号楼");
        click(edit, R.id.tv_confirm);
        waitFor("saved", () -> "操作成功".equals(lastToast()));

        // The new record is the second one stored; it carries the picked place's latitude and
        // defaultFlag 0, because the default box was left unchecked.
        assertEquals(2, saved().size());
        JsonObject added = saved().get(1);
        assertEquals("30.2723", added.get("latitude").getAsString());
        assertEquals(0, added.get("defaultFlag").getAsInt());
        // The refreshed list shows two rows, and the second row's address text is the area
        // followed by the typed detail.
        RecyclerView rv = shownList(list, R.id.rv_address, 2);
        assertEquals("浙江省杭州市黄龙体育中心2号楼",
                ((TextView) rv.getChildAt(1).findViewById(R.id.tv_address_name)).getText().toString());

        // In a list opened with a null bundle, clicking a row's content finishes the list page.
        rv.getChildAt(1).findViewById(R.id.ll_content).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void editingMakesTheDefaultAndDeletingRemovesTheAddress() {
        StubActivity list = openList(null);
        click(list, R.id.rl_add_address);
        StubActivity add = next(list, StubActivity.class);
        // With one address already saved, the new form starts with its default box unchecked and
        // its delete button hidden.
        assertFalse("a second address is not the default at first", ((CheckBox) add.findViewById(R.id.ck_default_address)).isChecked());
        assertEquals(View.GONE, add.findViewById(R.id.tv_delete).getVisibility());
        type(add, R.id.et_receive_name, "小红");
        type(add, R.id.et_receive_mobile, "0571888");
        // The area is typed in directly here instead of being picked on the map.
        type(add, R.id.tv_area, "上海市人民广场");
        ((CheckBox) add.findViewById(R.id.ck_default_address)).setChecked(true);
        click(add, R.id.tv_confirm);
        waitFor("saved", add::isFinishing);
        AppContext.stubActivityList.remove(add); // closed, as its onDestroy would do
        RecyclerView rv = shownList(list, R.id.rv_address, 2);
        // Saving the new address as default moves the default tag from the first row to the
        // second.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tv_default).getVisibility());

        rv.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        // The looper is idled so that the edit page started by the click exists before next looks
        // for it.
        ShadowLooper.idleMainLooper();
        StubActivity edit = next(list, StubActivity.class);
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // The edit page opens with the first address's area loaded into the form.
        assertEquals("浙江省杭州市武林广场", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
        click(edit, R.id.tv_delete);
        waitFor("deleted", () -> "删除成功".equals(lastToast()));
        // Deleting leaves one stored record, and the list shows only the remaining address.
        assertEquals(1, saved().size());
        assertEquals("小红", ((TextView) shownList(list, R.id.rv_address, 1).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFormWithoutNameOrAValidPhoneOrAreaIsNotSent() {
        StubActivity list = openList(null);
        click(list, R.id.rl_add_address);
        StubActivity add = next(list, StubActivity.class);
        // Each confirm stops at the first failing check, in the order name, phone, phone validity
        // and area, and shows that check's toast. The 12-digit number fails the validity check and
        // the 11-digit one passes. Because nothing is sent, the store still holds its single
        // address at the end.
        click(add, R.id.tv_confirm);
        assertEquals("请设置收货人", lastToast());
        type(add, R.id.et_receive_name, "小红");
        click(add, R.id.tv_confirm);
        assertEquals("请设置联系电话", lastToast());
        type(add, R.id.et_receive_mobile, "139001390001");
        click(add, R.id.tv_confirm);
        assertEquals("请输入正确的联系电话", lastToast());
        type(add, R.id.et_receive_mobile, "13900139000");
        click(add, R.id.tv_confirm);
        assertEquals("请选择地区", lastToast());
        assertEquals(1, saved().size());
    }

    @Test
    public void theFirstAddressStartsAsTheDefault() {
        // Moving every stored address to member 1 leaves member 10001 with none, so the list shows
        // its empty state.
        saved().forEach(a -> a.addProperty("memberId", 1)); // the member has none
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "select_address", null);
        waitFor("the empty list", () -> ((EmptyLayout) list.findViewById(R.id.view_empty_layout)).getErrorState() == 4);
        click(list, R.id.rl_add_address);
        StubActivity add = next(list, StubActivity.class);
        // When the member has no address yet, the new form starts as the default.
        assertTrue(((CheckBox) add.findViewById(R.id.ck_default_address)).isChecked());
    }

    @Test
    public void aPlaceNearTheDeviceOnTheMapFillsTheArea() {
        // Both location permissions are granted so the map page can ask for a location; the
        // coordinates it receives come from the location.lat and location.lng system properties.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("location.lat", "39.9100");
        System.setProperty("location.lng", "116.4050");
        StubActivity list = openList(null);
        click(list, R.id.rl_add_address);
        StubActivity add = next(list, StubActivity.class);
        click(add, R.id.tv_location);
        StubActivity map = next(add, StubActivity.class);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // location starts after 200 ms
        waitFor("the city of the fix", () -> ((TextView) map.findViewById(R.id.tv_loc)).getText().toString().equals("北京"));
        RecyclerView near = map.findViewById(R.id.rv_loc_addr);
        // The places near the map centre load after the city, so their count is read from the
        // adapter and shownList then waits until that many rows are laid out.
        waitFor("places near the map centre", () -> near.getAdapter().getItemCount() > 0);
        shownList(map, R.id.rv_loc_addr, near.getAdapter().getItemCount()).getChildAt(0).findViewById(R.id.ll_main).performClick();
        // Picking the first nearby place fills the add page's area and finishes the map page.
        waitFor("the area", () -> ((TextView) add.findViewById(R.id.tv_area)).getText().toString().equals("北京市天安门广场"));
        assertTrue(map.isFinishing());
        // The location properties are cleared so that later tests do not receive these
        // coordinates.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }
}
