/*
 * Drives SendPicActivity, opened with an empty args extra, through choosing pictures and posting
 * them. Gallery picks are faked as ImageData entries that point at temp files. They are returned
 * through receiveResult on the intent the picker dialog started, while camera shots go through the
 * inherited photograph. The first test follows a post into the backend's albums table and its
 * stored file bytes. The second fills the grid to its limit of 50, and the third checks the column
 * chooser for a user with no columns.
 */
package com.almevel.mineapp.sendpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Posting photos to a space album (发照片), opened from the space tab with empty args. */
@RunWith(RobolectricTestRunner.class)
public class SendPicActivityTest extends BackendTest {

    /**
     * Set by openSendPic so closeMine can tear the screen down after each test.
     */
    private ActivityController<SendPicActivity> controller;

    private SendPicActivity openSendPic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPicActivity.class);
        // Opening with an empty args extra matches how the space tab starts this screen.
        intent.putExtra("args", "");
        controller = Robolectric.buildActivity(SendPicActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void closeMine() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A picture in the device's gallery, as the picker hands it back. */
    private static ImageData picked(byte[] bytes) throws Exception {
        // Each call writes a new temp file, and only its absolute path goes into the ImageData.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), bytes);
        ImageData picked = new ImageData();
        picked.setBigUri(photo.getAbsolutePath());
        return picked;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeacherPostsAPhotoTopicIntoTheirFirstColumn() throws Exception {
        signIn("teacher1", "123456");
        // Granted before the screen opens, so the storage permission checks made by the picker
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendPicActivity activity = openSendPic();
        // The first column's name fills the chooser once the server replies; a title without a
        // picture still leaves the send button disabled.
        assertTrue(waitUntil(() -> "班级活动".equals(text(activity, R.id.send_pic_tv))));
        ((EditText) activity.findViewById(R.id.send_pic_et)).setText("秋游");
        assertFalse(activity.findViewById(R.id.send_pic_btn).isEnabled());

        // the add tile → 相册 → the picker returns one picture
        GridView grid = activity.findViewById(R.id.send_pic_gridview);
        // While no picture is chosen, the add tile is the only item, at position 0.
        Taps.tapItem(grid, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(Taps.tap(picker.findViewById(R.id.select)));
        // The picker's start-for-result intent is reused so receiveResult delivers RESULT_OK with
        // the list to the request the screen made.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        byte[] bytes = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        List<ImageData> list = new ArrayList<>();
        list.add(picked(bytes));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", (Serializable) list));
        // One picture plus the add tile gives two items, and a picture enables sending.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.send_pic_btn).isEnabled());

        assertTrue(Taps.tap(activity.findViewById(R.id.send_pic_btn)));
        assertTrue(waitUntil(activity::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Row topic = server.store().find("albums", "topicName", "秋游");
        assertEquals("t1", topic.s("ownerId"));
        assertEquals("col1", topic.s("columnId"));
        assertEquals("0", topic.s("permType"));
        assertEquals(1, topic.list("photos").size());
        String saved = String.valueOf(topic.list("photos").get(0));
        // The stored photo URL holds the file key after "/files/", which is 7 characters long; for
        // example, ".../files/a.jpg" gives "a.jpg", whose bytes must equal the ones picked.
        assertArrayEquals(bytes, server.store().file(saved.substring(saved.lastIndexOf("/files/") + 7)));
    }

    @Test
    public void aPictureTakenAtTheLimitIsRefusedAndTheAddTileGoes() throws Exception {
        signIn("teacher1", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendPicActivity activity = openSendPic();
        GridView grid = activity.findViewById(R.id.send_pic_gridview);
        // 相册 gives 49 pictures and 拍照 the 50th; the add tile stays after each
        Taps.tapItem(grid, 0);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.select));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<ImageData> list = new ArrayList<>();
        // 49 gallery pictures plus the add tile make 50 items, with the add tile at position 49.
        for (int i = 0; i < 49; i++) {
            list.add(picked("jpeg bytes".getBytes(StandardCharsets.UTF_8)));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", (Serializable) list));
        Taps.tapItem(grid, 49);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.camare));
        photograph(activity, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The camera shot is the 50th picture, and the add tile still follows it, giving 51 items.
        assertEquals(51, grid.getCount());

        // one more from the add tile is refused, and the tile leaves the grid
        Taps.tapItem(grid, 50);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.camare));
        photograph(activity, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        assertEquals("最多只能上传50张图片", ShadowToast.getTextOfLatestToast());
        // The 51st picture is refused, and the add tile leaves, so the grid holds exactly the 50
        // pictures.
        assertEquals(50, grid.getCount());
    }

    @Test
    public void aUserWithoutColumnsIsToldThereIsNothingToChoose() throws Exception {
        signIn("student1", "123456");
        SendPicActivity activity = openSendPic();
        // Waits for a dialog to have appeared and closed while the screen stays open, before the
        // chooser is tapped.
        assertTrue(waitUntil(() -> !activity.isFinishing() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing()));
        // With no album columns, tapping the chooser gives this toast instead of a list.
        assertTrue(Taps.tap(activity.findViewById(R.id.send_pic_middle_layout)));
        assertEquals("没有可选择的相册栏目", ShadowToast.getTextOfLatestToast());
    }
}
