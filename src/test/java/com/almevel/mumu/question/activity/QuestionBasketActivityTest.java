/*
 * Seeds a server-side cart for t1 holding two question groups, signs in, and waits for the home
 * screen to load that cart into the ExercisesGroupingUtils basket. It then routes to
 * /question/basket through ARouter, takes the started intent from the application shadow and
 * builds it as a real activity. The test removes one question, raises a score on the score-setting
 * screen, saves the basket as a pack, and leaves the screen. The backend store is checked after
 * each step. The open helper keeps only the latest controller, which the @After hook tears down.
 */
package com.almevel.mumu.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** The question basket the server keeps for the teacher, opened from home (/question/basket); a removal is synced back. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBasketActivityTest extends BackendTest {

    /**
     * Holds the controller from the last open call; screens built with Robolectric directly are
     * destroyed inline instead.
     */
    private ActivityController<?> opened;

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        return controller.get();
    }

    @After
    public void close() {
        opened.pause().stop().destroy();
    }

    private static Store.Row group(String type, String name, String questionId) {
        List<Object> details = new ArrayList<>();
        details.add(new Store.Row().with("questionId", questionId));
        return new Store.Row().with("operTypes", type).with("operTypeName", name).with("details", details);
    }

    /**
     * Depth-first search for the first view of the given type whose text starts with the prefix; a
     * null text matches any view of that type. A non-null text casts to TextView, so it suits only
     * TextView types. Returns null when nothing matches. For example, "已选 2 题" matches a label
     * that starts with those characters and has more text after them.
     */
    private static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Flattens the question ids of each group in t1's cart row, in group order; with the seed
     * below this starts as [q1, q3].
     */
    private static List<String> cartQuestions() {
        List<String> ids = new ArrayList<>();
        for (Object g : server.store().find("carts", "creator", "t1").list("questionOrderInfos")) {
            for (Object d : ((Store.Row) g).list("details")) {
                ids.add(((Store.Row) d).s("questionId"));
            }
        }
        return ids;
    }

    @Test
    public void theServersBasketIsShownAndARemovalIsSyncedBack() throws Exception {
        // Two groups with one question each give a basket count of 2; removing one row should
        // leave only q3 on the server.
        List<Object> groups = new ArrayList<>();
        groups.add(group("QT001", "单选题", "q1"));
        groups.add(group("QT003", "填空题", "q3"));
        server.store().insert("carts", new Store.Row().with("cartId", "cart9").with("creator", "t1")
                .with("packName", "试题篮").with("questionOrderInfos", groups));
        // The basket is held by a singleton, so it is emptied before sign-in and the count of 2
        // can only come from this cart.
        ExercisesGroupingUtils.getInstence().clearRecords();
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> ExercisesGroupingUtils.getInstence().getBasketCount() == 2));

        // Robolectric records the start but does not launch it; the next started intent is read
        // from the application shadow and built, so the route's extras reach the screen.
        ARouter.getInstance().build("/question/basket").withString("packName", "试题篮")
                .withBoolean("isUploadBasket", true).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuestionBasketActivity basket = open(QuestionBasketActivity.class, next);
        View root = basket.getWindow().getDecorView();
        assertEquals("试题篮", ((TextView) basket.findViewById(R.id.title)).getText().toString());
        assertNotNull(find(root, TextView.class, "已选 2 题"));

        ExpandableListView list = find(root, ExpandableListView.class, null);
        // The first 移除 button in the expandable list is tapped; the label dropping to one question
        // confirms it took effect.
        assertTrue(Taps.tap(find(list, Button.class, "移除")));
        assertTrue(waitUntil(() -> find(root, TextView.class, "已选 1 题") != null));

        // 分数设置: the teacher raises the blank's mark from 5 to 6; the pack saved from the basket keeps it
        assertTrue(Taps.tap(find(root, TextView.class, "分数设置")));
        // The score screen is started from the basket, so its intent is read from the basket's
        // shadow, not the application's.
        Intent setting = shadowOf(basket).getNextStartedActivity();
        ActivityController<QuestionBasketScoreSettingActivity> scores =
                Robolectric.buildActivity(QuestionBasketScoreSettingActivity.class, setting).setup();
        // The row's parent gives access to that question's plus button and score label.
        View question = (View) find(scores.get().getWindow().getDecorView(), TextView.class, "1、").getParent();
        assertTrue(Taps.tap(question.findViewById(R.id.score_set_smaller_jia_btn)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row is looked up again after idling, because the list may have rebound its views
        // when the score changed.
        question = (View) find(scores.get().getWindow().getDecorView(), TextView.class, "1、").getParent();
        assertEquals("6.0", ((TextView) question.findViewById(R.id.score_set_smaller_score_tv)).getText().toString());
        assertTrue(Taps.tap(find(scores.get().getWindow().getDecorView(), TextView.class, "完成")));
        // Separately built activities do not exchange results, so RESULT_OK is delivered to the
        // basket by hand, as if the score screen had returned.
        shadowOf(basket).receiveResult(setting, Activity.RESULT_OK, null);
        scores.pause().stop().destroy();
        assertTrue(Taps.tap(find(root, TextView.class, "保存题组")));
        // Saving asks for confirmation in an AlertDialog, and its positive button confirms it.
        assertTrue(Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(waitUntil(() -> server.store().find("packs", "packName", "试题篮") != null));
        // A delta of 0 means the stored score for q3 must be exactly 6.0.
        assertEquals(6.0, ((Store.Row) server.store().find("packs", "packName", "试题篮").get("scores")).d("q3"), 0);

        assertTrue(Taps.tap(basket.findViewById(R.id.menu_back)));    // the title bar's back control
        assertTrue(basket.isFinishing());
        // The cart is checked only after leaving the basket; it is polled until it holds one
        // question, which must be q3.
        assertTrue(waitUntil(() -> cartQuestions().size() == 1));
        assertEquals(Arrays.asList("q3"), cartQuestions());
    }
}
