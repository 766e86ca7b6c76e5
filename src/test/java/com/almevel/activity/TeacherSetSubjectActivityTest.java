/*
 * Tests teaching settings: a teacher with two subjects makes the second one his main subject,
 * deletes it, and then adds a subject through the add screen. Extra rows are put into the server's
 * store first, so the delete can be shown to remove the subject together with its class. The row
 * helper lays the list out so that its children exist, and pick drives the add screen's choice
 * dialogs one after another.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.view.ListTextDialog;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;
import com.almevel.support.Taps;

/** 教学设置: a teacher makes another subject his main one, then deletes it with its classes. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSetSubjectActivityTest extends BackendTest {

    /** The row of the subject as the list lays it out. */
    private static View row(ListView list, String subject) {
        // Measuring and laying out with a fixed 1000 by 2000 size makes the ListView create its
        // child rows; each call also picks up adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (subject.equals(((TextView) row.findViewById(R.id.subjectNameTv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + subject);
    }

    @Test
    public void teacherChangesHisMainSubjectAndDeletesOne() throws Exception {
        // A second, non-main subject (ts9, 英语) for teacher t1, plus a class tc9 in that subject,
        // which deleting the subject must also remove.
        server.store().insert("teachSubjects", new Row().with("teachSubjectId", "ts9").with("teacherId", "t1")
                .with("subjectId", "sub3").with("subjectName", "英语").with("bookName", "英语七年级上册")
                .with("phaseCode", "03").with("studyYear", "2026").with("studyPeriod", "001").with("isMajor", "0"));
        server.store().insert("teachClasses", new Row().with("teachClassId", "tc9").with("teacherId", "t1")
                .with("classId", "c1").with("subjectId", "sub3").with("subjectName", "英语")
                .with("studyYear", "2026").with("studyPeriod", "001"));
        signIn("teacher1", "123456");
        TeacherSetSubjectActivity activity = open(TeacherSetSubjectActivity.class);
        // The list is ready once its adapter holds two rows: 数学 and the added 英语.
        assertTrue(waitUntil(() -> {
            ListView list = (ListView) activity.findViewById(R.id.mListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        }));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertEquals("主授", ((TextView) row(list, "数学").findViewById(R.id.setSubjectTv)).getText().toString());

        // Tapping the 英语 row's set button makes it the main subject.
        Taps.tap(row(list, "英语").findViewById(R.id.setSubjectTv));
        assertTrue(waitUntil(() -> "设置主授科目成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only one subject stays main: ts9 becomes "1" and ts1 drops to "0".
        assertEquals("1", server.store().find("teachSubjects", "teachSubjectId", "ts9").s("isMajor"));
        assertEquals("0", server.store().find("teachSubjects", "teachSubjectId", "ts1").s("isMajor"));
        assertEquals("主授", ((TextView) row(list, "英语").findViewById(R.id.setSubjectTv)).getText().toString());

        // Delete asks for confirmation; the dialog's positive button confirms.
        Taps.tap(row(list, "英语").findViewById(R.id.deleteTv));
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitUntil(() -> "删除授课科目成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server.store().find("teachSubjects", "teachSubjectId", "ts9"));
        // The class taught in the deleted subject is removed with it.
        assertNull(server.store().find("teachClasses", "teachClassId", "tc9"));

        // 添加授课科目
        Taps.tap(activity.findViewById(R.id.add_subject_bt));
        assertEquals(TeacherAddSubjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The start is only recorded, so the test opens the add screen itself.
        TeacherAddSubjectActivity add = open(TeacherAddSubjectActivity.class);
        // A filled phase line shows that the add screen has loaded its data before any choice is
        // made.
        assertTrue(waitUntil(() -> ((TextView) add.findViewById(R.id.add_phase_tv)).getText().length() > 0));
        // Choices are made in order, subject, then version, then book, since each list depends on
        // the one before.
        pick(add, R.id.add_subject_ll, "语文");
        pick(add, R.id.add_book_version_ll, "人教版");
        pick(add, R.id.add_book_ll, "语文七年级上册");
        Taps.tap(add.findViewById(R.id.add_yes_bt));
        assertTrue(waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved subject is found by its book id, b3, and belongs to subject sub2.
        assertEquals("sub2", server.store().find("teachSubjects", "bookId", "b3").s("subjectId"));
    }

    /** Taps a row of the add screen and picks the item from the list it opens. */
    private static void pick(TeacherAddSubjectActivity add, int row, String item) throws Exception {
        // The dialog shown before the tap is remembered, so the wait needs a new ListTextDialog
        // and not the one from the last pick.
        Dialog before = ShadowDialog.getLatestDialog();
        Taps.tap(add.findViewById(row));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ListTextDialog && ShadowDialog.getLatestDialog() != before));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.view_list_text_dialog_list);
        // Taps every item whose text equals the wanted one; if none matches, nothing is picked and
        // no error is raised.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                Taps.tapItem(items, i);
            }
        }
    }
}
