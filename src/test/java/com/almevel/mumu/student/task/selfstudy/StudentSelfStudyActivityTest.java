package com.almevel.mumu.student.task.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.almevel.activity.ResPreviewActivity;
import com.almevel.mumu.student.task.StudentTaskSubjectDetailActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import com.almevel.support.Taps;

/** D7: self-study, opened from the subject page: the progress it passes on and the resources teachers pushed. */
@RunWith(RobolectricTestRunner.class)
public class StudentSelfStudyActivityTest extends StudentJobTest {

    @Test
    public void studentSeesProgressAndOpensAPushedResource() throws Exception {
        signIn("student2", "123456");
        StudentTaskSubjectDetailActivity subject = open(StudentTaskSubjectDetailActivity.class, new Intent()
                .putExtra("subjectName", "数学").putExtra("subjectId", "sub1").putExtra("pashCode", "03"));
        assertTrue(waitUntil(() -> findText(root(subject), "1/1") != null));
        Taps.tap(subject.findViewById(R.id.student_task_subject_detail_top_zzxx_layout));

        StudentSelfStudyActivity activity = follow(subject, StudentSelfStudyActivity.class);
        assertTrue(findText(root(activity), "任务完成 1/1    错题 1 道") != null);
        assertTrue(waitUntil(() -> findText(root(activity), "正数和负数.mp4") != null));
        ListView list = findList(root(activity));
        Taps.tapItem(list, 0);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResPreviewActivity.class.getName(), preview.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<DataBean> shown = (List<DataBean>) preview.getSerializableExtra("dataBeans");
        assertEquals("r2", shown.get(preview.getIntExtra("resPosition", -1)).getId());
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
