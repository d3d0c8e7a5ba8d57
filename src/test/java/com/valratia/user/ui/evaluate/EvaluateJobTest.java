/*
 * Drives the evaluation centre for a signed-in member. Its host fragment has two child tabs:
 * EvaluateUnFragment for pending goods and EvaluateHasFragment for evaluated ones. One test leaves
 * the centre at once. The other opens the publish page from the pending row, sets three shop
 * ratings, the goods rating and text, and adds one photo through PhotoPickerActivity. It then
 * publishes and expects the tabs to reload to 0 pending and 2 done rows. child, laidOut, list and
 * rows are static and are also called from EvaluateTest. picker puts one PNG into the media store
 * before building the picker from the intent the publish page started.
 */
package com.valratia.user.ui.evaluate;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.grantStorageAndCamera;
import static com.valratia.MineSupport.reply;
import static com.valratia.MineSupport.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.photopickup.PhotoPickerActivity;
import com.valratia.view.photopickup.widget.EvaluatePhotoLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;

/** The evaluation centre and publishing an order's evaluation, signed in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobTest extends ShopServerTest {

    /**
     * Returns the first child fragment of the given class, or null while no such fragment has been
     * added yet.
     */
    static <T extends Fragment> T child(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * A fixed 480 by 2000 pixel layout, so getChildAt returns bound rows.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /**
     * Lays the inner RecyclerView out again on every call, so rows added since the last call get
     * views.
     */
    static RecyclerView list(Fragment tab) {
        return laidOut(((WRecyclerView) tab.getView().findViewById(R.id.rv_main)).mRecyclerView);
    }

    /**
     * Gives -1 while the tab or its view does not exist yet, so waitFor conditions such as >= 1 or
     * == 0 stay false instead of throwing.
     */
    static int rows(Fragment tab) {
        return tab == null || tab.getView() == null ? -1
                : ((BaseQuickAdapter<?, ?>) list(tab).getAdapter()).getData().size();
    }

    /** The picker screen opened by pick, on a device where a photo was taken (into its media store). */
    static PhotoPickerActivity picker(Intent pick) {
        // Inserts one image row into the app's media store and writes real PNG bytes to it, so the
        // picker built afterwards has one photo to list.
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "egg.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 40 by 30 ARGB bitmap compressed at quality 100; the size only has to give a non-empty
        // file.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = media.openOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the test as an AssertionError rather than a checked
            // IOException.
            throw new AssertionError(e);
        }
        // Builds the picker with the intent the publish page sent; setup drives it through create,
        // start and resume so its views exist.
        return Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
    }

    @Test
    public void leavingTheCentreBeforeItsCountsArriveKeepsTheAppRunning() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        // Leaves the centre before its requests return; the test passes if nothing throws.
        openAndLeaveAtOnce((BaseFragment) tab(main, "home_page"), "evaluate_center_fragment", null);
    }

    @Test
    public void pendingAndDoneTabsThenPublishingTextPhotoAndStarsMovesTheGoodsToDone() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity centre = open((BaseFragment) tab(main, "home_page"), "evaluate_center_fragment", null);
        Fragment host = page(centre);
        // Both tabs must report at least one row, with -1 from rows while either tab or its view
        // is missing.
        waitFor("both tabs", () -> rows(child(host, EvaluateUnFragment.class)) >= 1
                && rows(child(host, EvaluateHasFragment.class)) >= 1);
        EvaluateUnFragment pending = child(host, EvaluateUnFragment.class);
        assertEquals(1, rows(pending));

        // The go-evaluate button on the only pending row opens the publish page.
        list(pending).getChildAt(0).findViewById(R.id.tv_go_evaluate).performClick();
        StubActivity publish = next(centre, StubActivity.class);
        RecyclerView goods = publish.findViewById(R.id.rv_main);
        waitFor("goods to evaluate", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        // All three shop ratings are set; publishing asks for these before the goods rating, as
        // EvaluateTest shows.
        for (int id : new int[] {R.id.arb_service_score, R.id.arb_deliver_score, R.id.arb_repair_score}) {
            ((MaterialRatingBar) publish.findViewById(id)).setRating(4);
        }
        // The only goods row gets 5 stars and the review text that is checked after publishing.
        View row = laidOut(goods).getChildAt(0);
        ((MaterialRatingBar) row.findViewById(R.id.arb_score)).setRating(5);
        ((EditText) row.findViewById(R.id.et_content)).setText("新鲜，个头大");

        // Storage and camera permissions are granted before the add-photo tap.
        grantStorageAndCamera();
        EvaluatePhotoLayout photos = row.findViewById(R.id.rv_add_photos);
        // Child 0 of the photo layout is the one tapped to add a photo.
        laidOut(photos).getChildAt(0).performClick();
        // The intent the publish page started for a result is kept, because reply needs it to
        // deliver the picker's result.
        Intent pick = startedForResult(publish);
        PhotoPickerActivity picker = picker(pick);
        // Child 1 of rv_photos is the inserted photo; the done label then counts 1 chosen out of a
        // maximum of 5.
        laidOut(picker.findViewById(R.id.rv_photos)).getChildAt(1).performClick();
        assertEquals("完成(1/5)", ((TextView) picker.findViewById(R.id.tv_done)).getText().toString());
        click(picker, R.id.tv_done);
        // Delivers the picker's own result code and intent back to the publish page, as if the
        // picker had returned.
        reply(publish, pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo counts as uploaded only once its entry has a non-null id.
        waitFor("photo uploaded", () -> photos.getData().size() == 1 && photos.getData().get(0).getId() != null);
        click(publish, R.id.tv_confirm);

        waitFor("published", () -> publish.isFinishing());
        EvaluateHasFragment done = child(host, EvaluateHasFragment.class);
        // Pending drops from 1 to 0 and done grows from 1 to 2, with the new evaluation at row
        // index 1.
        waitFor("tabs reloaded", () -> rows(pending) == 0 && rows(done) == 2);
        View evaluated = list(done).getChildAt(1);
        assertEquals("新鲜，个头大", ((TextView) evaluated.findViewById(R.id.tv_content)).getText().toString());
        // The published evaluation lists exactly one picture, the one chosen in the picker.
        assertEquals(1, ((RecyclerView) evaluated.findViewById(R.id.rv_pics)).getAdapter().getItemCount());
    }
}
