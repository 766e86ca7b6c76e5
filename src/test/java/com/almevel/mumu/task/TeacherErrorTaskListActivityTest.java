package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.almevel.activity.MainActivity;
import com.almevel.mumu.wrong.activity.ClassWrongRedoActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** From the home page's 错题重做 a teacher picks a wrong question of the classes and publishes a redo task for them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherErrorTaskListActivityTest extends StudentJobTest {

    @Test
    public void teacherPublishesARedoOfAClassWrongQuestion() throws Exception {
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getClassesBeanList() != null));
        // the home page opens /wrong/teacher/listError without a class
        TeacherErrorTaskListActivity activity = open(TeacherErrorTaskListActivity.class, new Intent());
        // student2 of class c1 got q2 wrong (seed data)
        assertTrue(waitUntil(() -> findText(root(activity), "选中") != null));
        click(root(activity), "选中");
        assertTrue(findText(root(activity), "已选1题") != null);
        click(root(activity), "错题重做");

        ClassWrongRedoActivity redo = follow(activity, ClassWrongRedoActivity.class);
        int before = server.store().table("tasks").size();
        Taps.tap(redo.findViewById(R.id.submit));
        assertTrue(waitUntil(() -> server.store().table("tasks").size() == before + 1));
        List<Store.Row> tasks = server.store().table("tasks");
        Store.Row task = tasks.get(tasks.size() - 1);
        assertEquals("3", task.s("taskType"));
        assertTrue(task.list("classIds").contains("c1"));
        assertEquals("[q2]", task.list("questionIds").toString());
    }
}
