/*
 * Changes the avatar by camera on the personal-info page and then cancels the crop. It opens the
 * page from the mine tab and waits for its data. It picks the camera in the head dialog, gives the
 * camera a picture and a success result, then answers with a cancel. It expects the app's folder
 * to end up empty and no success toast to appear.
 */
package com.valratia.user.ui.person;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The avatar's camera path when the crop is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MemberPersonalInfoTest extends ShopServerTest {

    @Test
    public void cancelledCropOfAPhotoTakenUploadsNothingAndDropsItsFiles() {
        StubActivity info = tapTo(mine(server).getActivity(), R.id.tv_name);
        waitFor("the personal info", () -> "未设置".equals(text(info, R.id.tv_sex)));
        grantStorageAndCamera();
        click(info, R.id.ll_head);
        clickInDialog(R.id.dialog_choose_head_tv_camera);
        Intent camera = startedForResult(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File dir = new File(Environment.getExternalStorageDirectory(), "Examplemart");
        // The camera step must already have made an IMG_ file in this folder. listFiles gives null
        // when the folder is missing and an empty array when no name matches, and in either case
        // this line throws.
        picture(dir.listFiles((d, name) -> name.startsWith("IMG_"))[0], Color.YELLOW);
        reply(info, camera, Activity.RESULT_OK, new Intent());

        answer(info, Activity.RESULT_CANCELED, null);
        settle();

        assertEquals(0, dir.listFiles().length);
        assertNotEquals("头像修改成功", lastToast());
    }
}
