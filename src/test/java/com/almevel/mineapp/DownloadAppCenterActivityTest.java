/*
 * Checks that the download centre lists only apps with an installable package, and that
 * downloading one writes the server's file under the app's display name. After signing in, the
 * test polls the adapter until it holds two rows. It then idles the main looper so the ListView
 * creates its row views. The second row's 下载 button must pass through a confirmation dialog, and
 * the test waits for the 下载完成 toast before comparing bytes.
 */
package com.almevel.mineapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import com.almevel.support.Taps;

/** The download centre (app tile 下载中心). */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppCenterActivityTest extends BackendTest {

    @Test
    public void theCentreListsInstallableAppsAndDownloadsOneUnderItsName() throws Exception {
        signIn("teacher1", "123456");
        DownloadAppCenterActivity activity = open(DownloadAppCenterActivity.class);
        ListView list = activity.findViewById(R.id.app_list_view);
        // 计算器 and 课程表; the web app and the built-in apps have nothing to install
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2));
        // Idling runs the pending layout; without it the ListView has no child views and
        // getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes count from the first visible row, so adapter position 1 is child 1 minus
        // getFirstVisiblePosition(); with nothing scrolled, 1 - 0 = child 1.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("课程表", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        TextView button = row.findViewById(R.id.open_btn);
        assertEquals("下载", button.getText().toString());

        assertTrue(Taps.tap(button));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The download only starts once the dialog's positive button is pressed.
        assertTrue(Taps.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // The file is named after the row's label plus ".apk" in FileUtil.getDownLoadPath(), and
        // its bytes must match the server's timetable.apk exactly.
        assertArrayEquals(server.store().file("timetable.apk"), Files.readAllBytes(new File(FileUtil.getDownLoadPath(), "课程表.apk").toPath()));
    }
}
