/*
 * Tests the personal details screen for teacher1 and student1. The values shown must come from the
 * backend's user row, and edits made through the screen's dialogs must reach that row. openDetails
 * signs in and waits until the birthday has text, which marks the details as loaded; typeInto
 * opens a row's EditTextDialog, types a value and confirms it. Each test that edits the teacher's
 * row restores the old value in finally, so the shared store holds what the next test expects.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.Store.Row;
import com.almevel.support.Taps;

/** View and edit the personal information. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest extends BackendTest {

    /** ButterKnife lets one click through until the main looper runs again; let it run before the next test. */
    @After
    public void letDebouncedClicksThrough() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PersonalDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PersonalDetailsActivity openDetails(String userKey) throws Exception {
        signIn(userKey, "123456");
        PersonalDetailsActivity activity = open(PersonalDetailsActivity.class);
        // The birthday text stays empty until the details are shown, so a non-empty value is used
        // as the signal that loading is done.
        assertTrue(waitUntil(() -> !"".equals(text(activity, R.id.person_birthday_tv))));
        return activity;
    }

    private static EditTextDialog typeInto(PersonalDetailsActivity activity, int row, String value) {
        // Idling first clears the debounce left by an earlier click, so the row tap is not
        // swallowed when typeInto runs twice in a row.
        shadowOf(Looper.getMainLooper()).idle();
        // The result of tap is asserted, so a click that is not taken fails here rather than later
        // at the dialog cast.
        assertTrue(Taps.tap(activity.findViewById(row)));
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(value);
        assertTrue(Taps.tap(dialog.findViewById(R.id.view_edit_text_dialog_confirm)));
        // The dialog is returned so a caller can check that it stayed open after a rejected value,
        // as the login-name test does.
        return dialog;
    }

    @Test
    public void showsTheServersDetailsAndRenames() throws Exception {
        // The user row for key t1 is fetched before anything else, so finally can restore
        // personName whatever happens in the try block.
        Row teacher = server.store().user("t1");
        try {
            PersonalDetailsActivity activity = openDetails("teacher1");
            assertEquals("1985-03-02", text(activity, R.id.person_birthday_tv));
            assertEquals("女", text(activity, R.id.person_sex_tv));
            assertEquals("T1001", text(activity, R.id.person_account_tv));
            assertEquals("13800000001", text(activity, R.id.person_phone_tv));
            // the teacher's schools and classes are listed under the details
            assertTrue(activity.findViewById(R.id.exp_listview).isShown());

            typeInto(activity, R.id.person_user_name_ll, "王明");
            assertTrue(waitUntil(() -> "王明".equals(text(activity, R.id.person_user_name_tv))));
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The Row fetched before the edit is expected to show the saved name, so no new lookup
            // is needed.
            assertEquals("王明", teacher.s("personName"));
        } finally {
            teacher.put("personName", "王老师");
        }
    }

    @Test
    public void aLoginNameMustHaveALetterAndBeFree() throws Exception {
        Row teacher = server.store().user("t1");
        try {
            PersonalDetailsActivity activity = openDetails("teacher1");
            // The toast is checked without waiting, so the all-digit rule is applied at once on
            // confirm; the dialog stays open and must be dismissed before the next typeInto.
            EditTextDialog digits = typeInto(activity, R.id.person_login_name_ll, "12345");
            assertEquals("登录名不能为纯数字", ShadowToast.getTextOfLatestToast());
            assertTrue(digits.isShowing());
            digits.dismiss();

            // student1 is another user's login name, so the change is refused and both the stored
            // userName and the label keep teacher1.
            typeInto(activity, R.id.person_login_name_ll, "student1");
            // String.valueOf turns a missing toast's null into the text "null", so the comparison
            // still works while no toast exists yet.
            assertTrue(waitUntil(() -> "该登录名已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            assertEquals("teacher1", teacher.s("userName"));
            assertEquals("teacher1", text(activity, R.id.person_login_name_tv));

            typeInto(activity, R.id.person_login_name_ll, "wanglaoshi");
            assertTrue(waitUntil(() -> "wanglaoshi".equals(text(activity, R.id.person_login_name_tv))));
            assertEquals("wanglaoshi", teacher.s("userName"));
        } finally {
            teacher.put("userName", "teacher1");
        }
    }

    @Test
    public void choosingTheOtherSexSavesIt() throws Exception {
        Row teacher = server.store().user("t1");
        try {
            PersonalDetailsActivity activity = openDetails("teacher1");
            // Checking item_sex_man and confirming must store gender 1 and show 男; finally puts
            // back 2, the starting value that the first test shows as 女.
            assertTrue(Taps.tap(activity.findViewById(R.id.person_sex_ll)));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.item_sex_man)).setChecked(true);
            assertTrue(Taps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
            assertTrue(waitUntil(() -> "男".equals(text(activity, R.id.person_sex_tv))));
            assertEquals("1", teacher.s("gender"));
        } finally {
            teacher.put("gender", "2");
        }
    }

    @Test
    public void aPickedPictureIsCroppedAndBecomesTheHead() throws Exception {
        // Both storage permissions are granted on the application, so any storage permission check
        // the screen makes succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Row teacher = server.store().user("t1");
        try {
            PersonalDetailsActivity activity = openDetails("teacher1");
            assertTrue(Taps.tap(activity.findViewById(R.id.head_layout)));
            Dialog choice = ShadowDialog.getLatestDialog();
            assertTrue(Taps.tap(choice.findViewById(R.id.select)));

            // the album returns one picture
            File picked = new File(activity.getCacheDir(), "picked.png");
            // A real 8x8 PNG is written so that the crop and upload steps have a readable file,
            // whose byte length is compared at the end.
            try (FileOutputStream out = new FileOutputStream(picked)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData image = new ImageData();
            image.setBigUri(picked.getAbsolutePath());
            ArrayList<ImageData> list = new ArrayList<>();
            list.add(image);
            // The album was started for a result; its captured intent is answered with RESULT_OK
            // and a list that holds the one ImageData.
            IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("list", list));

            // the crop screen writes the cropped picture where it was asked to
            IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
            Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // The crop screen is never run, so the test copies the picture to the requested output
            // URI itself before it reports RESULT_OK.
            Files.copy(picked.toPath(), new File(output.getPath()).toPath());
            shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

            assertTrue(waitUntil(() -> !teacher.s("userHead").isEmpty()));
            assertTrue(waitUntil(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            // Keeps what follows /files/ in the head URL, 7 being the length of that marker; for
            // example, a URL ending /files/abc.png gives abc.png, which is then looked up among
            // the store's files.
            String stored = teacher.s("userHead").substring(teacher.s("userHead").indexOf("/files/") + 7);
            // Equal lengths show that the stored upload is the uncropped file copied above.
            assertEquals(picked.length(), server.store().file(stored).length);
        } finally {
            teacher.put("userHead", "");
        }
    }

    @Test
    public void aStudentCannotRenameHimself() throws Exception {
        PersonalDetailsActivity activity = openDetails("student1");
        assertEquals("李小明", text(activity, R.id.person_user_name_tv));
        // For a student the name row is disabled while the sex row stays enabled.
        assertFalse(activity.findViewById(R.id.person_user_name_ll).isEnabled());
        assertTrue(activity.findViewById(R.id.person_sex_ll).isEnabled());
    }
}
