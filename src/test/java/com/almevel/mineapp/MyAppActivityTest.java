/*
 * Covers two screens. The first is MyAppActivity, reached from the home tab's 全部 link: the first
 * tap on 管理 enters edit mode (the label becomes 完成), and the second saves the chosen apps to the
 * user's userApps row and closes the screen. The second is AllAppActivity, where an app ticked in
 * the full grid joins the mine grid. openFromHome signs in, waits for the tab1 fragment's
 * categories, taps 全部 and replays the started intent into a controller that closeMine tears down.
 * tiles and tile read the tiles currently laid out in each category's grid, and savedIds reads a
 * user's stored app ids.
 */
package com.almevel.mineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Choosing the apps of the home tab (全部 → 管理 → 完成), and the apps variant's 应用管理. */
@RunWith(RobolectricTestRunner.class)
public class MyAppActivityTest extends BackendTest {

    /**
     * Set only by openFromHome; it stays null in the test that opens AllAppActivity, which is why
     * closeMine checks it.
     */
    private ActivityController<MyAppActivity> controller;

    /** Opens the home tab, waits for its apps, then taps 全部 as the user does. */
    private MyAppActivity openFromHome(String userKey) throws Exception {
        signIn(userKey, "123456");
        MainActivity main = open(MainActivity.class);
        // The home tab is the fragment tagged "tab1"; its view exists once MainActivity has been
        // set up.
        View home = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ListView categories = home.findViewById(R.id.content_lv);
        assertTrue(waitUntil(() -> categories.getAdapter().getCount() > 0));
        assertTrue(Taps.tap(home.findViewById(R.id.app_all_tv)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAppActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MyAppActivity.class, intent).setup();
        MyAppActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.app_content_lv);
        // Ready once the list shows one row for each appCategories row in the store.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == server.store().table("appCategories").size()));
        return activity;
    }

    @After
    public void closeMine() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Every tile of the screen, as the list shows them on the screen now. */
    private static List<View> tiles(MyAppActivity activity) {
        // Idling lays out pending rows; only laid-out children are collected, so any tile a
        // ListView or GridView has not created as a child is missed.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.app_content_lv);
        List<View> out = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            GridView grid = list.getChildAt(c).findViewById(R.id.app_teach_gv);
            for (int i = 0; i < grid.getChildCount(); i++) {
                out.add(grid.getChildAt(i));
            }
        }
        return out;
    }

    private static View tile(MyAppActivity activity, String name) {
        for (View tile : tiles(activity)) {
            if (name.equals(((TextView) tile.findViewById(R.id.itemText)).getText().toString())) {
                return tile;
            }
        }
        // An AssertionError naming the missing tile fails the test with a clear message instead of
        // a NullPointerException later.
        throw new AssertionError("no tile " + name);
    }

    private static List<Object> savedIds(String uid) {
        return server.store().find("userApps", "userId", uid).list("appIds");
    }

    @Test
    public void aTeacherAddsAnAppAndTheServerKeepsTheChoice() throws Exception {
        MyAppActivity activity = openFromHome("teacher1");
        // Every row of the apps table must appear as a tile.
        assertEquals(server.store().table("apps").size(), tiles(activity).size());
        TextView manage = activity.findViewById(R.id.textbtn);
        assertEquals("管理", manage.getText().toString());
        assertTrue(Taps.tap(manage));
        assertEquals("完成", manage.getText().toString());
        View timetable = tile(activity, "课程表").findViewById(R.id.operate_img);
        assertEquals(View.VISIBLE, timetable.getVisibility());
        assertTrue(Taps.tap(timetable));
        // The second tap on 完成 saves the choice and closes the screen.
        assertTrue(Taps.tap(manage));
        assertTrue(waitUntil(activity::isFinishing));
        List<String> names = new ArrayList<>();
        for (Object id : savedIds("t1")) {
            names.add(server.store().find("apps", "appId", id).s("appName"));
        }
        // The saved ids must resolve to exactly these four names, with 课程表 as the one ticked here.
        assertEquals(4, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("教学与学习", "计算器", "在线词典", "课程表")));
    }

    @Test
    public void removingEveryAppIsRefusedAndNothingIsSaved() throws Exception {
        MyAppActivity activity = openFromHome("student1");
        // Copied so the final comparison is against a snapshot, not the list the row holds later.
        List<Object> before = new ArrayList<>(savedIds("u1"));
        TextView manage = activity.findViewById(R.id.textbtn);
        assertTrue(Taps.tap(manage));
        // Tapping the tile of each saved app unticks it, leaving nothing chosen.
        for (Object id : before) {
            Taps.tap(tile(activity, server.store().find("apps", "appId", id).s("appName")).findViewById(R.id.operate_img));
        }
        assertTrue(Taps.tap(manage));
        // The refusal keeps edit mode on and the screen open, and the stored ids stay as they
        // were.
        assertEquals("至少添加一个应用", ShadowToast.getTextOfLatestToast());
        assertEquals("完成", manage.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(before, savedIds("u1"));
    }

    @Test
    public void appsTickedAndThenCancelledAreNotSaved() throws Exception {
        MyAppActivity activity = openFromHome("teacher1");
        List<Object> before = new ArrayList<>(savedIds("t1"));
        TextView manage = activity.findViewById(R.id.textbtn);
        assertTrue(Taps.tap(manage));
        assertTrue(Taps.tap(tile(activity, "课程表").findViewById(R.id.operate_img)));
        // Cancel drops the tick; 管理 is then tapped twice, entering edit mode and leaving it with
        // nothing changed.
        assertTrue(Taps.tap(activity.findViewById(R.id.left_cancel_tv)));
        assertTrue(Taps.tap(manage));
        assertTrue(Taps.tap(manage));
        assertTrue(waitUntil(activity::isFinishing));
        // Compared as sets so a different order of the same ids still passes.
        assertEquals(new java.util.HashSet<>(before), new java.util.HashSet<>(savedIds("t1")));
    }

    private static List<String> names(GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return out;
    }

    /** 应用管理 (AllAppActivity, opened by the apps variant's 全部应用): an app ticked in 全部应用 joins 我的应用. */
    @Test
    public void anAppTickedInAllAppsJoinsMyApps() throws Exception {
        signIn("teacher1", "123456");
        AllAppActivity activity = open(AllAppActivity.class);
        GridView all = activity.findViewById(R.id.all_app_gridview);
        GridView mine = activity.findViewById(R.id.mine_app_gridview);
        assertTrue(waitUntil(() -> names(all).contains("课程表")));
        assertTrue(Taps.tap(activity.findViewById(R.id.textbtn)));
        // names reads the grid's children in order, so its index is also the child index.
        View timetable = all.getChildAt(names(all).indexOf("课程表"));
        assertTrue(Taps.tap(timetable.findViewById(R.id.operate_img)));
        // Afterwards the mine grid must show exactly one tile, 课程表.
        assertEquals(java.util.Arrays.asList("课程表"), names(mine));
    }
}
