/*
 * One Robolectric test downloads a video from its preview, starts the download service by hand
 * with the intent the preview issued, and waits for the button to turn to 查看. It then compares the
 * saved file's length with the backend's stored bytes and checks that 我的下载 lists the file.
 * Activities and the service are tracked so closeMine can tear them down.
 */
package com.almevel.mumu.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.activity.MyDownLoadingActivity;
import com.almevel.activity.ResPreviewActivity;
import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumuclass.lib_common.downfile.DownLoadService;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Download a resource from its preview, then find it under 我的下载. */
@RunWith(RobolectricTestRunner.class)
public class ResPreviewDownloadTest extends BackendTest {

    private final List<ActivityController<?>> mine = new ArrayList<>();
    /**
     * Set only once the test builds the service; a test that fails earlier leaves it null, hence
     * the check in closeMine.
     */
    private ServiceController<DownLoadService> service;

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private static ListView list(NewResActivity res) {
        BaseFragment shown = (BaseFragment) res.getSupportFragmentManager().findFragmentById(R.id.myFragmentLayout);
        return shown.getView() == null ? null : (ListView) ((ViewGroup) shown.getView()).getChildAt(0);
    }

    @Test
    public void aDownloadedVideoIsSavedAndListedUnderMyDownloads() throws Exception {
        signIn("teacher1", "123456");
        NewResActivity res = open(NewResActivity.class);
        assertTrue(waitUntil(() -> list(res) != null && list(res).getAdapter().getCount() > 0));
        ListView rows = list(res);
        // at stays -1 when no row has the title, and the last matching row wins when several do.
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so titles are
            // read even for rows that are not laid out.
            TextView title = rows.getAdapter().getView(i, null, rows).findViewById(R.id.title_text);
            if ("正数和负数.mp4".equals(title.getText().toString())) {
                at = i;
            }
        }
        Taps.tapItem(rows, at);
        ResPreviewActivity preview = open(ResPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView download = preview.findViewById(R.id.downloadTv);
        assertEquals("下载", download.getText().toString());

        Taps.tap(download);
        Dialog notOnWifi = ShadowDialog.getLatestDialog();
        // The confirmation dialog may not appear at all; its positive button is tapped only when
        // it is an AlertDialog that is showing.
        if (notOnWifi instanceof AlertDialog && notOnWifi.isShowing()) {
            Taps.tap(((AlertDialog) notOnWifi).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        List<Intent> started = new ArrayList<>();
        // Each poll takes the next started service intent off the queue and appends it. The poll
        // succeeds once a non-null intent arrives, so the list's last element is the start
        // request.
        assertTrue(waitUntil(() -> started.add(shadowOf(preview).getNextStartedService()) && started.get(started.size() - 1) != null));
        Intent start = started.get(started.size() - 1);
        // Robolectric does not run started services on its own, so the service is created here and
        // onStartCommand is called with flags 0 and start id 1.
        service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> "查看".equals(download.getText().toString())));
        // The saved file is compared by length with the bytes the backend stores for r2.mp4.
        assertEquals(server.store().file("r2.mp4").length, new File(DownLoadService.DOWNLOAD_URL + "正数和负数.mp4").length());

        MyDownLoadingActivity downloads = open(MyDownLoadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownLoadingActivity.class));
        ListView list = downloads.findViewById(R.id.my_down_load_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("正数和负数.mp4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name_tv))
                .getText().toString());


    }
}
