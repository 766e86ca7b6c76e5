/*
 * Tests the 课程资源 screen against the test backend, as a teacher and as a student. list() reaches
 * the ListView of whichever fragment sits in the screen's fragment container, names() reads the
 * titles from freshly built adapter rows, and tick() and pickLocation() act on the screen as a
 * finger would. Deleting and sharing are checked in the server store as well as on screen.
 */
package com.almevel.mumu.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.support.BackendTest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Browse course resources, manage own resources, share a resource: the 课程资源 screen. */
@RunWith(RobolectricTestRunner.class)
public class NewResActivityTest extends BackendTest {

    /**
     * Set by openAs and read by every helper, so each test opens the screen first.
     */
    private NewResActivity activity;

    private NewResActivity openAs(String user) throws Exception {
        signIn(user, "123456");
        activity = open(NewResActivity.class);
        return activity;
    }

    private ListView list() {
        // The list is the first child of the shown fragment's root view, so picking another
        // location swaps the fragment this returns.
        BaseFragment shown = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.myFragmentLayout);
        return (ListView) ((ViewGroup) shown.getView()).getChildAt(0);
    }

    /** The names of the rows the list now shows. */
    private List<String> names() {
        ListView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows scrolled off screen are read too;
            // a row adds one name for each of the three title ids it contains.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.title_text, R.id.res_official_resname_tv,
                    R.id.res_share_resname_tv}) {
                if (row.findViewById(id) != null) {
                    out.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        return out;
    }

    /** Ticks the row's check box as a finger does. */
    private void tick(String name) {
        ListView list = list();
        int i = names().indexOf(name);
        // Scrolls the row into view and idles so it is laid out; its child index is then the
        // adapter position minus the first visible position.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        View box = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox);
        // The box is set pressed before the tap, as during a real touch.
        box.setPressed(true);
        Taps.tap(box);
    }

    private void pickLocation(String label) {
        // The first child of the location bar opens the dialog, whose grid holds one TextView per
        // location.
        Taps.tap(((ViewGroup) activity.findViewById(R.id.res_locaiton_tv)).getChildAt(0));
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.mGridLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                Taps.tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void theTeacherSeesHisUploadsAndThenTheOfficialResources() throws Exception {
        openAs("teacher1");
        List<String> mine = new ArrayList<>();
        for (backend.Store.Row r : server.store().all("resources", "uid", "t1")) {
            mine.add(r.s("name"));
        }
        // Checks both the size and containsAll, so the list shows exactly the teacher's t1 rows,
        // in any order.
        assertTrue(waitUntil(() -> names().size() == mine.size() && names().containsAll(mine)));
        // The bottom bar shows for the teacher's own uploads and is gone for the official
        // resources.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.res_bottom_layout).getVisibility());

        pickLocation("官网资源");
        assertTrue(waitUntil(() -> names().equals(java.util.Collections.singletonList("有理数微课.mp4"))));
        assertEquals(View.GONE, activity.findViewById(R.id.res_bottom_layout).getVisibility());
    }

    @Test
    public void deletingTwoTickedResourcesRemovesBothFromTheServer() throws Exception {
        openAs("teacher1");
        assertTrue(waitUntil(() -> names().contains("数轴.png")));
        tick("数轴.png");
        tick("有理数课件.pptx");
        assertEquals("已选择2个文件", ((TextView) activity.findViewById(R.id.selectCountTv)).getText().toString());
        assertTrue(Taps.tap(activity.findViewById(R.id.deleteTv)));
        // Confirms the delete dialog with its positive button.
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Both ticked rows, r3 and r1, are gone from the store.
        assertNull(server.store().find("resources", "id", "r3"));
        assertNull(server.store().find("resources", "id", "r1"));
        assertTrue(waitUntil(() -> !names().contains("数轴.png") && !names().contains("有理数课件.pptx")));
    }

    @Test
    public void sharingATickedResourceToTwoScopesMarksItSharedOnTheServer() throws Exception {
        openAs("teacher1");
        assertTrue(waitUntil(() -> names().contains("有理数课件.pptx")));
        tick("有理数课件.pptx");
        assertTrue(Taps.tap(activity.findViewById(R.id.shareTv)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView scopes = dialog.findViewById(R.id.dialog_lv);
        // 校本资源 is unticked; 共享资源 and 区域资源 stay ticked.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps row 1 of the scope list; the idle above lays the rows out so getChildAt finds it.
        Taps.tap(scopes.getChildAt(1));
        Taps.tap(dialog.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        backend.Store.Row r1 = server.store().find("resources", "id", "r1");
        assertTrue(r1.b("shared"));
        // The two scopes left ticked are stored joined by a comma.
        assertEquals("COMMON,QUYU", r1.s("shareType"));
    }

    @Test
    public void aStudentHasNoUploadBarAndHisPickerStillReachesTheOfficialResources() throws Exception {
        openAs("student1");
        assertEquals(View.GONE, activity.findViewById(R.id.res_bottom_layout).getVisibility());
        // A student's location picker starts on 任务资源.
        assertEquals("任务资源", ((TextView) ((ViewGroup) activity.findViewById(R.id.res_locaiton_tv)).getChildAt(0))
                .getText().toString());
        pickLocation("官网资源");
        assertTrue(waitUntil(() -> names().equals(java.util.Collections.singletonList("有理数微课.mp4"))));
        assertEquals(View.GONE, activity.findViewById(R.id.res_bottom_layout).getVisibility());
    }
}
