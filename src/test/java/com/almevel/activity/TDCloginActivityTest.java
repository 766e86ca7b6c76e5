/*
 * Opens the scan-confirm screen with a QR id in its intent, taps the confirm button and checks
 * that the server stored which user confirmed that code. The controller is torn down after the
 * test.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Confirm a PC login from a scanned code (the scan itself is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TDCloginActivityTest extends BackendTest {

    private ActivityController<TDCloginActivity> controller;

    @After
    public void close() {
        // Runs pending main-looper work first, so posted callbacks do not run on a destroyed
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void confirmingTellsTheServerWhoLoggedIn() throws Exception {
        signIn("teacher1", "123456");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), TDCloginActivity.class).putExtra("code", "qr-77");
        controller = Robolectric.buildActivity(TDCloginActivity.class, scanned).setup();
        TDCloginActivity activity = controller.get();
        assertTrue(Taps.tap(activity.findViewById(R.id.login_yes)));
        // Waits until the confirm request has answered and the screen has closed; after that the
        // toast and the stored row are checked.
        assertTrue(waitUntil(activity::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        Row login = server.store().find("qrLogins", "qrcodeId", "qr-77");
        assertEquals("t1", login.s("uid"));
    }
}
