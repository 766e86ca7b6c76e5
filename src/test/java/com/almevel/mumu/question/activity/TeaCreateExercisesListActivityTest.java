/*
 * Drives the pack history screen in Robolectric against the test backend: a teacher signs in, the
 * screen opens for subject sub1, and a long press on a pack row followed by the dialog's delete
 * entry must remove the pack from both the server store and the list. The two static helpers, a
 * depth-first text finder and a main-looper idle, are also used by the card save flow test.
 */
package com.almevel.mumu.question.activity;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.almevel.support.Taps;

/** The pack history (组题记录) opened from the chapter picker; a long press deletes a pack. */
@RunWith(RobolectricTestRunner.class)
public class TeaCreateExercisesListActivityTest extends BackendTest {

    /**
     * Controller of the screen open() built; close() tears this controller down after each test.
     */
    private ActivityController<?> opened;

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        return controller.get();
    }

    @After
    public void close() {
        opened.pause().stop().destroy();
    }

    /**
     * Searches depth first from root and returns the first TextView, in child order, whose whole
     * text equals text, or null when none does.
     */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list as the screen has laid it out: the rows it shows. */
    public static ListView laidOut(ListView list) {
        // Runs the tasks posted to the main looper, so pending adapter updates become child views
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aLongPressDeletesThePackOnTheServer() throws Exception {
        signIn("teacher1", "123456");
        TeaCreateExercisesListActivity activity = open(TeaCreateExercisesListActivity.class,
                new Intent().putExtra("subjectId", "sub1"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.tea_create_ex_listview)).getRefreshableView();
        assertTrue(waitUntil(() -> withText(laidOut(list), "有理数课后练习") != null));

        // Used as both the child index and the adapter position, which agree only while the list's
        // first visible position is 0.
        int position = 1;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        assertTrue(Taps.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该习题包")));
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The store row for pack p1 is gone, so the delete reached the server and not only the
        // list.
        assertNull(server.store().find("packs", "packId", "p1"));
        assertNull(withText(laidOut(list), "有理数课后练习"));
    }
}
