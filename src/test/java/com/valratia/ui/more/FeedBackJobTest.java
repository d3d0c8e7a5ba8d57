/*
 * Opens feedback through "Mine" → contact us, types text, adds one photo through the
 * pick-then-crop chain, and submits, expecting the success toast and the page's finish. The photo
 * flow answers the picker with picture("shop.png"), writes a green image into the CROP_ file that
 * the app created in the Valratia folder of external storage, and then replies to the crop
 * request. A second test submits whitespace only.
 */
package com.valratia.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Feedback with a photo, from "Mine" → contact us, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackJobTest extends ShopServerTest {

    private StubActivity feedback() {
        return tapTo(tapTo(mine(server).getActivity(), R.id.ll_contact_us), R.id.ll_feedback);
    }

    @Test
    public void feedbackWithAPhotoIsSent() {
        StubActivity feedback = feedback();
        type(feedback, R.id.et_feedback_content, "配送很快，希望多些水果");
        // The text has 11 characters (4, a comma, then 6), so the counter reads 11 against the 200
        // limit.
        assertEquals("11/200", text(feedback, R.id.tv_feedback_number));

        grantStorageAndCamera();
        RecyclerView pics = feedback.findViewById(R.id.rv_feedback_pic);
        // The list has no size until it is measured and laid out, and without that the holder at
        // position 0 would be null.
        pics.measure(0, 0);
        pics.layout(0, 0, 1000, 400);
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        clickInDialog(R.id.dialog_choose_head_tv_photo);
        // The picked image comes back as a file Uri; the crop the app then starts is captured next
        // so the test can reply to it.
        answer(feedback, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("shop.png"))));
        Intent crop = startedForResult(feedback);
        File[] out = new File(Environment.getExternalStorageDirectory(), "Valratia").listFiles(
                (dir, name) -> name.startsWith("CROP_"));
        // No crop activity runs here, so the test writes the output itself; out[0] fails if the
        // app created no CROP_ file.
        picture(out[0], Color.GREEN);
        reply(feedback, crop, Activity.RESULT_OK, new Intent());
        // The adapter growing to two items is the signal that the upload finished.
        waitFor("the photo upload", () -> pics.getAdapter().getItemCount() == 2);

        click(feedback, R.id.tv_feedback_submit);
        waitFor("the feedback", () -> "反馈成功".equals(lastToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blankFeedbackIsRefusedWithTheAppsMessage() {
        StubActivity feedback = feedback();
        type(feedback, R.id.et_feedback_content, "   ");

        click(feedback, R.id.tv_feedback_submit);

        // Whitespace-only text counts as blank, and the toast is there without waiting, so the
        // check runs before any request.
        assertEquals("反馈内容不能为空", lastToast());
        assertFalse(feedback.isFinishing());
    }
}
