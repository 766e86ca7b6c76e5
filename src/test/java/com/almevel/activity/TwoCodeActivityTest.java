/*
 * Opens the personal QR card from the Me tab and checks the shown name and the text encoded in the
 * drawn code. The card is built from the intent the Me tab started, and decode reads the image's
 * pixels back through ZXing. Since the code appears later, the test waits until decoding succeeds.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.almevel.support.Taps;

/** My QR card, opened from the [Me] tab. */
@RunWith(RobolectricTestRunner.class)
public class TwoCodeActivityTest extends BackendTest {

    private ActivityController<TwoCodeActivity> card;

    @After
    public void closeCard() {
        shadowOf(Looper.getMainLooper()).idle();
        if (card != null) {
            card.pause().stop().destroy();
        }
    }

    @Test
    public void theCardShowsTheNameAndACodeForThePersonalCard() throws Exception {
        signIn("teacher1", "123456");
        MainActivity main = open(MainActivity.class);
        assertTrue(Taps.tap(main.findViewById(R.id.main_tab_me)));
        // Idling attaches the Me tab's fragment, so it can be found by its tag "tab4".
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tab4");
        assertTrue(Taps.tap(me.getView().findViewById(R.id.fragment_qr_code_iv)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TwoCodeActivity.class.getName(), next.getComponent().getClassName());

        card = Robolectric.buildActivity(TwoCodeActivity.class, next).setup();
        TwoCodeActivity activity = card.get();
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        ImageView code = activity.findViewById(R.id.code_pic);
        // The code image is drawn later, so the test waits until its pixels decode.
        assertTrue(waitUntil(() -> decode(code) != null));
        // The code holds the personal-card URL for the user number T1001.
        assertEquals(HttpClient.interfase + "api/user/getPersonCard?userNo=T1001", decode(code));
    }

    /** The text of the QR code the view shows, or null while it shows none. */
    private static String decode(ImageView view) throws Exception {
        // Returns null until the view holds a bitmap, which keeps waitUntil polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds the pixels row by row, width times height; for example 300 by 300 gives 90000
        // ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The PURE_BARCODE hint tells ZXing the image contains only the code, with no need to
            // locate it in a wider picture.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            // A bitmap that does not yet read as a code gives null, so waitUntil tries again.
            return null;
        }
    }
}
