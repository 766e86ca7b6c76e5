package com.almevel.mumu.task.prepare_lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** G1: prepare a lesson — the teaching book's chapters, then a chapter's prepared courseware. */
@RunWith(RobolectricTestRunner.class)
public class PrepareLessonsListActivityTest extends BackendTest {

    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    private static int row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_point_tv);
            if (name != null && text.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChapterOpensItsPreparedCoursewareAndANewChapterStartsEmpty() throws Exception {
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getLessonsSubjectBeanList() != null
                && !GlobalVariable.getInstance().getLessonsSubjectBeanList().isEmpty()));
        PrepareLessonsListActivity chapters = open(PrepareLessonsListActivity.class, new Intent());
        ListView list = listIn(chapters.getWindow().getDecorView());
        assertTrue(waitUntil(() -> row(list, "1.1 正数和负数") >= 0));

        int position = row(list, "1.1 正数和负数");
        Taps.tapItem(list, position);
        assertTrue(waitUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null));
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals("pr1", next.getStringExtra("pId"));
        PrepareLessonsDetailsNewActivity lesson = open(PrepareLessonsDetailsNewActivity.class, next);
        TextView count = lesson.findViewById(R.id.courseware_num);
        assertTrue(waitUntil(() -> "课件内容    2".equals(count.getText().toString())));

        position = row(list, "2.1 整式");
        Taps.tapItem(list, position);
        assertTrue(waitUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null));
        String pId = shadowOf(chapters).getNextStartedActivity().getStringExtra("pId");
        assertEquals("ch21", server.store().find("prepares", "pId", pId).s("dirId"));
        assertEquals(0, server.store().find("prepares", "pId", pId).list("resIds").size());
    }
}
