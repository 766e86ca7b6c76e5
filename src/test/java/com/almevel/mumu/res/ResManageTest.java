/*
 * Renames, pins and moves a ticked resource on the 课程资源 screen, and checks each change in the
 * server store and in the list. list(), names() and tick() read and act on the list the way
 * NewResActivityTest does, but names() here reads only the title_text of each row. The move test
 * seeds the chosen book and chapter before opening the screen, follows the intent the move button
 * starts into ResMoveLocationActivity, and picks a chapter and then a section by row text.
 */
package com.almevel.mumu.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.support.BackendTest;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Manage own resources: rename, pin to top and move a ticked resource on the 课程资源 screen. */
@RunWith(RobolectricTestRunner.class)
public class ResManageTest extends BackendTest {

    /**
     * Set in each test after sign-in; every helper reads it.
     */
    private NewResActivity activity;

    private ListView list() {
        BaseFragment shown = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.myFragmentLayout);
        return (ListView) ((ViewGroup) shown.getView()).getChildAt(0);
    }

    private List<String> names() {
        ListView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, one per item, so each index matches its
            // adapter position.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title_text))
                    .getText().toString());
        }
        return out;
    }

    private void tick(String name) {
        ListView list = list();
        int i = names().indexOf(name);
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position after the
        // scroll and idle above.
        View box = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox);
        box.setPressed(true);
        Taps.tap(box);
    }

    /**
     * Searches depth first and returns the first view whose text matches exactly, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void renamingAndPinningATickedResourceChangeItOnTheServer() throws Exception {
        signIn("teacher1", "123456");
        activity = open(NewResActivity.class);
        assertTrue(waitUntil(() -> names().contains("数轴.png")));
        tick("数轴.png");
        assertTrue(Taps.tap(activity.findViewById(R.id.renameTv)));
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        // The rename dialog opens holding the current name.
        assertEquals("数轴.png", dialog.editText.getText().toString());
        dialog.editText.setText("数轴练习.png");
        Taps.tap(dialog.findViewById(com.almevel.mumuclass.lib_common.R.id.view_edit_text_dialog_confirm));
        // Waits both for the new name in the list and for the dialog to close.
        assertTrue(waitUntil(() -> names().contains("数轴练习.png") && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("数轴练习.png", server.store().find("resources", "id", "r3").s("name"));

        // Ticked again under its new name before pinning.
        tick("数轴练习.png");
        TextView top = activity.findViewById(R.id.topTv);
        // An unpinned resource offers 置顶.
        assertEquals("置顶", top.getText().toString());
        Taps.tap(top);
        // The store marks the pin with top "1", and then the list puts the row first.
        assertTrue(waitUntil(() -> "1".equals(server.store().find("resources", "id", "r3").s("top"))));
        assertTrue(waitUntil(() -> names().indexOf("数轴练习.png") == 0));
    }

    @Test
    public void movingATickedResourceToAnotherChapterSavesItsNewPlace() throws Exception {
        signIn("teacher1", "123456");
        // The book and chapter the teacher chose earlier in the book picker, which keeps them as a ResourceId row.
        ResourceId.saveResourceId(new ResourceId("数学", "sub1", "b1", "数学七年级上册", "ch11", "1.1 正数和负数"));
        activity = open(NewResActivity.class);
        assertTrue(waitUntil(() -> names().contains("有理数课件.pptx")));
        tick("有理数课件.pptx");
        assertTrue(Taps.tap(activity.findViewById(R.id.moveTv)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built from the intent the move button started, as the system would build it.
        ResMoveLocationActivity move = Robolectric.buildActivity(ResMoveLocationActivity.class, intent).setup().get();
        View submit = move.findViewById(R.id.res_move_submit);
        assertTrue(waitUntil(() -> withText(move.getWindow().getDecorView(), "第二章 整式的加减") != null));
        // Submit stays disabled until a chapter row is chosen.
        assertFalse(submit.isEnabled());
        ListView chapters = move.findViewById(com.almevel.mumuclass.lib_common.R.id.dir_and_point_listview);
        // Taps the chapter row first; the section row is looked up only after that tap.
        clickRow(chapters, "第二章 整式的加减");
        clickRow(chapters, "2.1 整式");
        assertTrue(Taps.tap(submit));
        assertTrue(waitUntil(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast())));
        // The resource's dirId becomes the section's id, ch21.
        assertEquals("ch21", server.store().find("resources", "id", "r1").s("dirId"));
        assertTrue(move.isFinishing());
        // Back on the list of 1.1, the moved resource has left it.
        assertTrue(waitUntil(() -> names().equals(java.util.Collections.singletonList("正数和负数.mp4"))));
    }

    /**
     * Builds the row for every adapter item, on or off screen, and taps the first whose view tree
     * shows the text; throws if none does.
     */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                Taps.tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
