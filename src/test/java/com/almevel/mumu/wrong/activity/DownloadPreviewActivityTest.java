/*
 * Opens DownloadPreviewActivity as student2 for one wrong question, q2, then checks the generated
 * paper text in its default form, after a round trip through StudentWrongDownloadSettingActivity,
 * and when sent without QQ installed. The settings visit is driven by hand: the preview is paused
 * before the settings screen is followed and stopped after, then restarted and resumed once the
 * settings screen finishes, as Android would. shows searches the tree for a shown TextView holding
 * the exact paper text.
 */
package com.almevel.mumu.wrong.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.almevel.support.StudentJobTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import com.almevel.support.Taps;

/**
 * The wrong questions are made into a paper by the server and previewed, with the parts chosen under 设置;
 * sending it asks for QQ, which is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPreviewActivityTest extends StudentJobTest {

    /**
     * Kept in a field so closeScreen can destroy the screen even when an assertion fails.
     */
    private ActivityController<DownloadPreviewActivity> screen;

    @Test
    public void theDownloadedPaperIsShownAsSetAndSendingNeedsQq() throws Exception {
        signIn("student2", "123456");
        screen = Robolectric.buildActivity(DownloadPreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadPreviewActivity.class)
                .putExtra("name", "数学错题").putExtra("subjectId", "sub1").putExtra("taskType", "1").putExtra("fromType", 0)
                .putStringArrayListExtra("questionIds", new ArrayList<>(Arrays.asList("q2")))).setup();
        DownloadPreviewActivity activity = screen.get();
        View send = activity.findViewById(R.id.download_send_pc_btn);
        // The send button becomes visible only once the paper has been built.
        assertTrue(waitUntil(() -> send.getVisibility() == View.VISIBLE));
        // by default: the title, the question with its options and analysis, and the student's last answer, but no key
        String question = "数学错题\n1. 0 既不是正数，也不是负数。\n   A. 正确\n   B. 错误\n";
        // The whole paper is one TextView, so the match is on its full text: title, question,
        // options, 解析 and 作答 lines, with no 答案 line.
        assertTrue(shows(root(activity), question + "   解析：0 是正数和负数的分界。\n   作答：错误\n"));
        // 设置: add 答案, drop 解析, 不含作答; back on the preview the paper is made again that way
        click(root(activity), "设置");
        screen.pause();
        StudentWrongDownloadSettingActivity settings = follow(activity, StudentWrongDownloadSettingActivity.class);
        screen.stop();
        for (String option : new String[] {"答案", "解析", "不含作答"}) {
            View item = findText(root(settings), option);
            View row = item;
            // Climbs from the label to the view that is a direct child of the AdapterView, since
            // getPositionForView needs that row to give its adapter position.
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> grid = (AdapterView<?>) row.getParent();
            // Each tap toggles one option: 答案 on, 解析 off, 不含作答 on.
            Taps.tapItem(grid, grid.getPositionForView(row));
        }
        click(root(settings), "确定");
        assertTrue(settings.isFinishing());
        // Bringing the preview back builds the paper again, so the new text is polled for rather
        // than read at once.
        screen.restart().resume();
        // With the new settings the paper keeps the question and options, gains 答案, and loses 解析
        // and 作答.
        assertTrue(waitUntil(() -> shows(root(activity), question + "   答案：正确\n")));
        Taps.tap(send);
        assertTrue("请安装手机QQ后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Depth-first over the tree; true on the first shown TextView whose text equals the given text
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
