/*
 * Robolectric tests of the resource preview screen, run against the test backend reached through
 * BackendTest's server. Each test signs in and walks from the resource list into the preview. It
 * then taps the favourite, like or comment views and checks both the texts on screen and the rows
 * in server.store(). Every activity is opened through open, which records its controller in mine
 * so that closeMine can end it after the test. waitUntil polls for work the screens finish in the
 * background.
 */
package com.almevel.mumu.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.acfragment.ResPreviewExercisesPageFragment;
import com.almevel.acfragment.ResPreviewVideoFragment;
import com.almevel.activity.ResPreviewActivity;
import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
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

import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Preview a shared resource, like and favourite it; comment on it. */
@RunWith(RobolectricTestRunner.class)
public class ResPreviewActivityTest extends BackendTest {

    /**
     * Controllers of the activities opened in the running test, in the order they were opened;
     * closeMine and the recreate step read them.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * setup() runs the activity through create, start and resume with the given intent. The
     * controller is kept so the activity is still torn down if an assertion fails later.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    /**
     * Pauses, stops and destroys each activity this test opened, so no screen of one test is still
     * running in the next.
     */
    @org.junit.After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off its queue, so a second call for
     * the same start returns null. The activity's own queue is checked first, then the
     * application's, because a start made through the application context is recorded only there;
     * the result is null if neither queue holds one.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** teacher2 opens 课程资源 › 共享资源 and taps the first resource, as the list opens the preview. */
    private ResPreviewActivity previewFirstShared() throws Exception {
        signIn("teacher2", "123456");
        NewResActivity res = open(NewResActivity.class);
        // The location bar's first child opens a dialog whose grid lists the locations.
        Taps.tap(((ViewGroup) res.findViewById(R.id.res_locaiton_tv)).getChildAt(0));
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.mGridLayout);
        // Index 4 is the fifth cell of that dialog's grid.
        Taps.tap(grid.getChildAt(4));
        // list(res) is read again on each poll, so the check still passes when the fragment's view
        // is created after this call.
        assertTrue(waitUntil(() -> list(res) != null && list(res).getAdapter().getCount() == 1));
        ListView list = list(res);
        Taps.tapItem(list, 0);
        Intent intent = nextStarted(res);
        // Checking the target here makes a wrong navigation fail with a clear message instead of
        // inside open.
        assertEquals(ResPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return open(ResPreviewActivity.class, intent);
    }

    /**
     * Returns the first child of the root view of the fragment in myFragmentLayout, or null while
     * that fragment has no view yet.
     */
    private static ListView list(NewResActivity res) {
        BaseFragment shown = (BaseFragment) res.getSupportFragmentManager().findFragmentById(R.id.myFragmentLayout);
        return shown.getView() == null ? null : (ListView) ((ViewGroup) shown.getView()).getChildAt(0);
    }

    @Test
    public void aSharedVideoPlaysAndCanBeLikedAndFavourited() throws Exception {
        ResPreviewActivity preview = previewFirstShared();
        // The first shared resource is shown by the video fragment in R.id.content.
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ResPreviewVideoFragment);
        TextView flow = preview.findViewById(R.id.flowTv);
        TextView zan = preview.findViewById(R.id.zanTv);
        // 收藏/点赞 are also the texts shown before teacher2's state has loaded; her earlier
        // comment (修改评价) shows that it has.
        TextView evaluation = preview.findViewById(R.id.evaluationTv);
        assertTrue(waitUntil(() -> "修改评价".equals(evaluation.getText().toString())));
        assertEquals("收藏", flow.getText().toString());
        assertEquals("点赞", zan.getText().toString());
        assertEquals(View.VISIBLE, zan.getVisibility());
        assertEquals(View.VISIBLE, flow.getVisibility());

        // Each tap on flow toggles the favourite; the test waits for the new text before it checks
        // the server's resFavorites row for t2 and r2.
        Taps.tap(flow);
        assertTrue(waitUntil(() -> "取消收藏".equals(flow.getText().toString())));
        assertNotNull(favourite("t2", "r2"));
        Taps.tap(zan);
        assertTrue(waitUntil(() -> "取消点赞".equals(zan.getText().toString())));
        // Exactly one resLikes row for r2 after a single tap on zan.
        assertEquals(1, server.store().all("resLikes", "resId", "r2").size());

        // A second tap removes the favourite, and favourite() then finds no row.
        Taps.tap(flow);
        assertTrue(waitUntil(() -> "收藏".equals(flow.getText().toString())));
        assertNull(favourite("t2", "r2"));
    }

    @Test
    public void theEarlierCommentIsShownForEditingAndOnlyAChangedTextIsSaved() throws Exception {
        // teacher2 commented on r2 before (seed data).
        ResPreviewActivity preview = previewFirstShared();
        TextView evaluation = preview.findViewById(R.id.evaluationTv);
        assertTrue(waitUntil(() -> "修改评价".equals(evaluation.getText().toString())));
        Taps.tap(evaluation);
        // Tapping the evaluation view starts the comment screen; it is built from the intent the
        // preview recorded.
        ResCommentActivity comment = open(ResCommentActivity.class, nextStarted(preview));
        EditText content = comment.findViewById(R.id.res_comment_content);
        assertEquals("讲得很清楚", content.getText().toString());

        // Submitting the unchanged text only shows the toast and leaves the screen open.
        Taps.tap(comment.findViewById(R.id.res_comment_submit));
        assertEquals("评价内容不能与上次评价一样", ShadowToast.getTextOfLatestToast());
        assertTrue(!comment.isFinishing());

        content.setText("例题选得好");
        Taps.tap(comment.findViewById(R.id.res_comment_submit));
        assertTrue(waitUntil(comment::isFinishing));
        // Still one row for t2, now holding the new text, so the save replaced the seeded comment
        // instead of adding another one.
        List<Row> mine = server.store().all("resComments", "userId", "t2");
        assertEquals(1, mine.size());
        assertEquals("r2", mine.get(0).s("resId"));
        assertEquals("例题选得好", mine.get(0).s("content"));
    }

    @Test
    public void anExercisePackOfTheChapterIsListedUnderItsTypeAndPreviewedAsItsQuestions() throws Exception {
        signIn("teacher1", "123456");
        // Saving this chapter before the list opens makes the list load ch11, which has two
        // resources.
        ResourceId.saveResourceId(new ResourceId("数学", "sub1", "b1", "数学七年级上册", "ch11", "1.1 正数和负数"));
        NewResActivity res = open(NewResActivity.class);
        assertTrue(waitUntil(() -> list(res) != null && list(res).getAdapter().getCount() == 2));
        Taps.tap(((ViewGroup) res.findViewById(R.id.res_type_tv)).getChildAt(0));
        // Item 7 of the type filter dialog narrows the list to a single resource.
        Taps.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_list_text_dialog_list), 7);
        assertTrue(waitUntil(() -> list(res).getAdapter().getCount() == 1));
        Taps.tapItem(list(res), 0);
        ResPreviewActivity preview = open(ResPreviewActivity.class, nextStarted(res));
        // The preview picks its content fragment after loading, so the check polls.
        assertTrue(waitUntil(() -> preview.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof ResPreviewExercisesPageFragment));
        assertEquals("有理数课后练习(共4题,25分)", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        assertTrue(waitUntil(() -> shows(preview.getWindow().getDecorView(), "下列各数中，是负数的是（ ）")));

        // built again by the system (as after the app was in the background), the screen shows the questions
        ActivityController<?> rebuilt = mine.get(mine.size() - 1).recreate();
        assertTrue(waitUntil(() -> shows(((Activity) rebuilt.get()).getWindow().getDecorView(), "下列各数中，是负数的是（ ）")));
    }

    /** Whether a shown web view (where the question views put a stem) holds the text. */
    private static boolean shows(View root, String text) {
        // Only a shown WebView whose last loadDataWithBaseURL data holds the text counts; pages
        // loaded through loadUrl or loadData are not seen here.
        if (root instanceof WebView && root.isShown() && shadowOf((WebView) root).getLastLoadDataWithBaseURL() != null
                && shadowOf((WebView) root).getLastLoadDataWithBaseURL().data.contains(text)) {
            return true;
        }
        // The instanceof check in the loop condition ends the walk at leaf views. The search is
        // depth-first and stops at the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first of the user's resFavorites rows whose resId matches, or null if there is
     * none.
     */
    private static Row favourite(String uid, String resId) {
        for (Row f : server.store().all("resFavorites", "userId", uid)) {
            if (f.s("resId").equals(resId)) {
                return f;
            }
        }
        return null;
    }
}
