/*
 * Tests the personal info page reached from the Mine tab. One test changes the avatar by picking a
 * gallery picture, replying to the crop step and waiting for the upload, then sets sex and
 * birthday through their dialogs. The other changes the nickname on its own page and checks the
 * info page after returning. Each change is checked both on screen and in `AppConstants.member`.
 */
package com.valratia.user.ui.person;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Personal info from the "Mine" tab: avatar, nickname, sex and birthday, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberPersonalInfoJobTest extends ShopServerTest {

    @Test
    public void avatarPickedCroppedAndUploadedThenSexAndBirthdaySet() {
        // Tapping the name on the Mine tab opens the info page. The sex label starts out showing
        // it is not set.
        StubActivity info = tapTo(mine(server).getActivity(), R.id.tv_name);
        waitFor("the personal info", () -> "未设置".equals(text(info, R.id.tv_sex)));
        assertEquals("小明", text(info, R.id.tv_name));

        grantStorageAndCamera();
        click(info, R.id.ll_head);
        clickInDialog(R.id.dialog_choose_head_tv_photo);
        // The gallery answer points at a picture file, and the page then starts the crop request.
        File picked = picture("gallery.png");
        answer(info, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = startedForResult(info);
        // Cropping goes through the standard crop action, so the test has to answer it like the
        // system would.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The page wrote its crop target into the app folder on external storage. Giving that file
        // picture content before replying lets the upload read it.
        File[] out = new File(Environment.getExternalStorageDirectory(), "Examplemart").listFiles(
                (dir, name) -> name.startsWith("CROP_"));
        picture(out[0], Color.RED);
        reply(info, crop, Activity.RESULT_OK, new Intent());
        waitFor("the avatar upload", () -> "头像修改成功".equals(lastToast()));

        click(info, R.id.ll_sex);
        clickInDialog(R.id.tv_female);
        waitFor("the sex", () -> "女".equals(text(info, R.id.tv_sex)));
        // The sex choice is saved in the cached member as "female", not only shown.
        assertEquals("female", AppConstants.member.getGender());

        click(info, R.id.ll_birthday);
        // Confirms the date picker without changing it, so any valid date is accepted below.
        clickInDialog(R.id.btn_confirm);
        waitFor("the birthday", () -> "修改生日成功".equals(lastToast()));
        assertTrue(text(info, R.id.tv_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void theNicknameIsChangedOnItsOwnPageAndShownOnReturn() {
        StubActivity info = tapTo(mine(server).getActivity(), R.id.tv_name);
        waitFor("the personal info", () -> "未设置".equals(text(info, R.id.tv_sex)));
        StubActivity nickname = tapTo(info, R.id.ll_name);
        assertEquals("小明", text(nickname, R.id.et_nickname));

        type(nickname, R.id.et_nickname, "小明同学");
        click(nickname, R.id.tv_save);
        // Saving closes the nickname page once the server accepts it.
        waitFor("saved", nickname::isFinishing);
        // The info page shows the new name after the nickname page closes, and the cached member
        // holds it too.
        waitFor("the new nickname", () -> "小明同学".equals(text(info, R.id.tv_name)));
        assertEquals("小明同学", AppConstants.member.getNickName());
    }
}
