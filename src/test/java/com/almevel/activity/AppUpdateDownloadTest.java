/*
 * End-to-end Robolectric test of the splash-screen update. The test backend advertises a newer
 * version, and the test taps 立即更新 in the offer dialog. It then waits for the APK download and
 * checks both the saved file and the install intent the app starts.
 */
package com.almevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.view.DialogDownloadApp;
import com.almevel.mumuclass.lib_common.view.DownLoadVersionDialog;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import com.almevel.support.Taps;

/** 立即更新: the forced update on the splash screen downloads the server's APK and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDownloadTest extends BackendTest {

    @Test
    public void updateNowDownloadsTheApkAndAsksToInstallIt() throws Exception {
        // Granted up front so that no permission request stands between opening the splash screen
        // and the update dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Sets the version record the test server returns; with this value the splash screen shows
        // the update offer, which the next wait checks.
        server.store().version().put("versionMixno", 999);
        StartActivity activity = open(StartActivity.class);
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownLoadVersionDialog));
        DownLoadVersionDialog offer = (DownLoadVersionDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", offer.right_btn.getText().toString());
        assertTrue(Taps.tap(offer.right_btn));
        // Tapping the button replaces the offer with the download dialog straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogDownloadApp);

        // The install intent is started only after the download completes, so waiting for it also
        // waits for the file.
        assertTrue(waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        String apkUrl = server.store().version().s("apkUrl");
        // The saved file is named after the URL's last path segment, e.g. ".../files/app.apk"
        // gives "app.apk".
        String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
        File apk = new File(FileUtil.getDownLoadPath(), name);
        byte[] served = server.store().file(name);
        assertNotNull(served);
        // Byte-for-byte equality shows that the whole file was written, not merely created.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry the FileProvider URI for the APK under the authority made
        // of the package name plus ".fileprovider".
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                install.getData());
    }
}
