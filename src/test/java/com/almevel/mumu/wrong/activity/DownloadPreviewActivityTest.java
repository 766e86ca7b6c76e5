package com.almevel.mumu.wrong.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import com.almevel.support.Taps;

/** H4: the wrong questions are made into a paper by the server and previewed; sending it asks for QQ, which is not installed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPreviewActivityTest extends StudentJobTest {

    @Test
    public void theDownloadedPaperIsShownAndSendingNeedsQq() throws Exception {
        signIn("student2", "123456");
        DownloadPreviewActivity activity = open(DownloadPreviewActivity.class, new Intent()
                .putExtra("name", "数学错题").putExtra("subjectId", "sub1").putExtra("taskType", "1").putExtra("fromType", 0)
                .putStringArrayListExtra("questionIds", new ArrayList<>(Arrays.asList("q2"))));
        View send = activity.findViewById(R.id.download_send_pc_btn);
        assertTrue(waitUntil(() -> send.getVisibility() == View.VISIBLE));
        // the paper the server made: its title, then the question and its options, readable
        assertTrue(shows(root(activity), "数学错题\n1. 0 既不是正数，也不是负数。\n   A. 正确\n   B. 错误"));
        Taps.tap(send);
        assertTrue("请安装手机QQ后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(View view, String start) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), start)) {
                return true;
            }
        }
        return false;
    }
}
