/*
 * Exercises the app grid on the home tab against the test server. Each test signs in, opens the
 * main screen and waits for the category list, then finds an app's tile by its label and taps it.
 * The result is checked for each kind of app: a native screen with a title, a web page whose
 * address carries the user's access token, a download dialog for an app that is not installed, the
 * notice banner, and the work-card page fetched from the server. The home field is shared by
 * openHome and tile, so openHome must run first.
 */
package com.almevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mineapp.MineTeachingActivity;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import com.almevel.support.Taps;

/** The app-grid home tab, starting an app from its tile, the page a web app opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsTest extends BackendTest {

    /**
     * Root view of the home tab fragment. openHome sets it, and tile and the tests read it; it is
     * null until openHome runs.
     */
    private View home;

    private MainActivity openHome(String userKey) throws Exception {
        signIn(userKey, "123456");
        MainActivity activity = open(MainActivity.class);
        // The home tab fragment is found by its tag, tab1.
        home = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ListView categories = home.findViewById(R.id.content_lv);
        // The categories arrive from the server, so the test waits until the list adapter has at
        // least one entry before it looks for tiles.
        assertTrue(waitUntil(() -> categories.getAdapter().getCount() > 0));
        return activity;
    }

    /** The tile of the named app, as the home list shows it on the screen. */
    private View tile(String name) {
        // Pending main-looper tasks are run first because the search walks the child views on
        // screen, not the adapters. A tile that is not yet laid out is not found.
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = home.findViewById(R.id.content_lv);
        for (int c = 0; c < categories.getChildCount(); c++) {
            // Each category row holds a grid of tiles. A tile matches only when its label text
            // equals the name exactly.
            GridView grid = categories.getChildAt(c).findViewById(R.id.app_teach_gv);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                if (name.equals(((TextView) tile.findViewById(R.id.itemText)).getText().toString())) {
                    // The item layout inside the matching tile is the view the tests tap.
                    return tile.findViewById(R.id.item_layout);
                }
            }
        }
        // Throwing with the missing name makes the test stop at the lookup rather than at a tap on
        // a null view.
        throw new AssertionError("no tile " + name);
    }

    private static Intent nextStarted() {
        // Each call removes and returns the oldest started intent that has not yet been read, or
        // null if there is none. Two calls therefore read two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTeacherOpensTeachingAndLearningFromItsTile() throws Exception {
        openHome("teacher1");
        ListView categories = home.findViewById(R.id.content_lv);
        // 用户选的三个应用分在两个分类下
        assertEquals(2, categories.getAdapter().getCount());
        assertTrue(Taps.tap(tile("教学与学习")));
        Intent next = nextStarted();
        assertEquals(MineTeachingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("教学与学习", next.getStringExtra("title"));
    }

    @Test
    public void aWebAppOpensItsPageWithTheUsersToken() throws Exception {
        openHome("student1");
        assertTrue(Taps.tap(tile("在线词典")));
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The address must point at the test server's app index. The token is cut out after
        // accessToken= and looked up in the server store, which must map it to uid u1.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/space/app/index?accessToken="));
        String token = url.substring(url.indexOf("accessToken=") + "accessToken=".length());
        assertEquals("u1", server.store().userByToken(token).s("uid"));
        assertEquals("在线词典", next.getStringExtra("title"));

        // The page screen shows the app's name and loads that address
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, next).setup();
        // The page screen is torn down in finally, so a failed assertion does not leave it
        // running.
        try {
            assertEquals("在线词典", ((TextView) page.get().findViewById(R.id.title)).getText().toString());
            WebView web = page.get().findViewById(R.id.view_web_activity_web);
            // The web view's shadow records the last URL it was asked to load, and this must be
            // exactly the intent's address.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void anAppThatIsNotInstalledOffersTheDownload() throws Exception {
        MainActivity activity = openHome("teacher1");
        assertTrue(Taps.tap(tile("计算器")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先下载安装此应用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The tile tap must show the dialog without starting any screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Tapping the positive button starts the download. The test waits for the completion
        // toast, then compares the file saved under the app's label with an .apk suffix byte for
        // byte against the server's calculator.apk.
        assertTrue(Taps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(server.store().file("calculator.apk"),
                Files.readAllBytes(new File(FileUtil.getDownLoadPath(), "计算器.apk").toPath()));
    }

    @Test
    public void aStudentsHomeNoticeAnnouncesTheNewTaskAndOpensItsMessages() throws Exception {
        openHome("student1");
        // The notice banner is filled from the server, so the test waits for it to become visible
        // before reading its texts.
        assertTrue(waitUntil(() -> home.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE));
        assertEquals("任务", ((TextView) home.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("有最新的学习任务消息，请查收!", ((TextView) home.findViewById(R.id.notice_msg)).getText().toString());
        assertTrue(Taps.tap(home.findViewById(R.id.notice_layout)));
        Intent next = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The message screen receives the box as a serializable bean, and box id 5 is the task box
        // the notice refers to.
        assertEquals("5", ((MsgBoxBean) next.getSerializableExtra("bean")).getBoxId());
    }

    @Test
    public void aTeacherTapsTheirNameAndSeesTheirWorkCard() throws Exception {
        // SCHOOL_HOST is a static field, so its old value is saved and put back in finally even
        // when the tap fails.
        String schoolHost = PropertiesUtil.SCHOOL_HOST;
        PropertiesUtil.SCHOOL_HOST = "http://127.0.0.1:" + server.port() + "/";
        openHome("teacher1");
        Intent next;
        try {
            assertTrue(Taps.tap(home.findViewById(R.id.textView_name)));
            next = nextStarted();
        } finally {
            PropertiesUtil.SCHOOL_HOST = schoolHost;
        }
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("电子工作证", next.getStringExtra("title"));
        // The page is fetched from the server. The delimiter \A marks the start of input, so
        // next() returns the whole body at once.
        Scanner page = new Scanner(new URL(next.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A");
        String html = page.next();
        // The body must contain the teacher's name, work number and school as the test server
        // holds them.
        assertTrue(html, html.contains("王老师") && html.contains("T1001") && html.contains("第一实验中学"));
    }
}
