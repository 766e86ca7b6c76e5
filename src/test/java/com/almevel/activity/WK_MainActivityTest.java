package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.support.BackendTest;
import com.almevel.support.Taps;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The micro-lecture editor. The picker leaves the chosen image as the first page; the user writes a text on it, closes
 * the text panel with a touch beside the text, and taps 预览: each page is drawn to a slide with its text, and the preview page opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WK_MainActivityTest extends BackendTest {

    private final ArrayList<ActivityController<?>> mine = new ArrayList<>();

    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
        WK_MainActivity.models = null;
    }

    private WK_MainModel page;

    /** The editor on the picked image (page), with the text panel open and a text written. */
    private ActivityController<WK_MainActivity> writeOnAPickedImage() throws Exception {
        signIn("teacher1", "123456");
        File picked = File.createTempFile("picked", ".png");
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(136, 204, 255));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page = new WK_MainModel();
        page.setFilePath(picked.getAbsolutePath());
        WK_MainActivity.models = new ArrayList<>();
        WK_MainActivity.models.add(page);

        ActivityController<WK_MainActivity> editor = Robolectric.buildActivity(WK_MainActivity.class).setup();
        mine.add(editor);
        WK_MainActivity main = editor.get();
        assertTrue(waitUntil(() -> main.viewPager.getPrimaryItem() != null
                && main.viewPager.getPrimaryItem().findViewById(R.id.imageView).getWidth() > 0));
        Taps.tap(main.findViewById(R.id.text));
        ((EditText) main.findViewById(R.id.editText)).setText("正数和负数");
        return editor;
    }

    @Test
    public void aPageWithATextSurvivesTheScreenTurning() throws Exception {
        ActivityController<WK_MainActivity> editor = writeOnAPickedImage();
        tapSizeBar(editor.get(), 0.3f);
        editor.recreate();
        assertTrue(editor.get().findViewById(R.id.text).isShown());
    }

    @Test
    public void previewDrawsEachPageWithItsTextAndOpensThePreviewPage() throws Exception {
        WK_MainActivity main = writeOnAPickedImage().get();
        // The box fits its text, with its zoom handle at its bottom-right corner; a touch on the page beside it closes the text panel.
        View shown = main.viewPager.getPrimaryItem();
        ViewGroup texts = shown.findViewById(R.id.viewpager_rel);
        View box = texts.getChildAt(texts.getChildCount() - 1);
        View zoom = box.findViewById(R.id.zoom_iv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(box.getWidth(), zoom.getRight());
        assertEquals(box.getHeight(), zoom.getBottom());
        // a larger text size, tapped on the size bar, grows the box so the whole text shows
        tapSizeBar(main, 0.3f);
        TextView words = (TextView) ((ViewGroup) box).getChildAt(0);
        assertTrue(words.getLayout().getHeight() + words.getTotalPaddingTop() + words.getTotalPaddingBottom() <= words.getHeight());
        // the box enlarged by hand with its zoom handle keeps that size when a colour is tapped, and a short text keeps it through a size change
        ((EditText) main.findViewById(R.id.editText)).setText("数轴");
        shadowOf(Looper.getMainLooper()).idle();
        int[] handle = new int[2];
        zoom.getLocationInWindow(handle);
        float hx = handle[0] + zoom.getWidth() / 2f, hy = handle[1] + zoom.getHeight() / 2f;
        int wide = box.getWidth() + 60;
        long drag = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(drag, drag, MotionEvent.ACTION_DOWN, hx, hy, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(drag, drag + 50, MotionEvent.ACTION_MOVE, hx + 60, hy + 40, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(drag, drag + 100, MotionEvent.ACTION_UP, hx + 60, hy + 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(((ViewGroup) main.findViewById(R.id.recyclerView)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wide, box.getWidth());
        tapSizeBar(main, 0.4f);
        assertEquals(wide, box.getWidth());
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float besideX = at[0] + shown.getWidth() - 20, besideY = at[1] + shown.getHeight() - 20;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, besideX, besideY, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, besideX, besideY, 0));
        assertEquals(View.GONE, main.findViewById(R.id.frame_control).getVisibility());
        Taps.tap(main.findViewById(R.id.textbtn));
        assertTrue(waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));

        Bitmap slide = BitmapFactory.decodeFile(page.getSavaFilePath());
        assertEquals(720, slide.getWidth());
        assertEquals(360, slide.getHeight());
        boolean text = false;
        for (int x = 0; x < 360 && !text; x++) {
            for (int y = 0; y < 120 && !text; y++) {
                text = slide.getPixel(x, y) != slide.getPixel(700, 340);
            }
        }
        assertTrue("the text box is drawn on the slide", text);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WK_PreviewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WK_PreviewActivity> preview = Robolectric.buildActivity(WK_PreviewActivity.class, next).setup();
        mine.add(preview);
        WebView web = preview.get().findViewById(R.id.webView1);
        assertEquals("file:///android_asset/demo/demo.html", shadowOf(web).getLastLoadedUrl());
        RuntimeEnvironment.getApplication().getAssets().open("demo/demo.html").close();
    }

    /** Taps the text size bar at a fraction of its track, as a finger does. */
    private static void tapSizeBar(WK_MainActivity main, float fraction) {
        View sizes = main.findViewById(R.id.seekBar);
        int[] bar = new int[2];
        sizes.getLocationInWindow(bar);
        float x = bar[0] + sizes.getPaddingLeft() + fraction * (sizes.getWidth() - sizes.getPaddingLeft() - sizes.getPaddingRight());
        float y = bar[1] + sizes.getHeight() / 2f;
        long set = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(set, set, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(set, set + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
