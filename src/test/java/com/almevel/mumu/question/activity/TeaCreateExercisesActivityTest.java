/*
 * Tests the chapter question picker, TeaCreateExercisesActivity, with the ExercisesGroupingUtils
 * basket it fills. openChapterPicker signs in, waits for home to load the subjects, and opens the
 * picker. One test joins two questions and saves them as a pack through PreviewExercisesActivity.
 * Another follows a question to its detail screen, favourites it and reports an error. A third
 * fills the basket directly to hit its count and score limits. The basket is emptied before each
 * test, and each screen from open is destroyed after it.
 */
package com.almevel.mumu.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Pick questions of a chapter into the basket and save it as a pack; the basket's limits; a question's detail. */
@RunWith(RobolectricTestRunner.class)
public class TeaCreateExercisesActivityTest extends BackendTest {

    /**
     * Controllers from open, destroyed in order by closeMine; a new list per test under JUnit.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @Before
    public void emptyBasket() {
        // The basket is a singleton, so each test starts from zero; every basket count asserted
        // below depends on this.
        ExercisesGroupingUtils.getInstence().clearRecords();
    }

    @org.junit.After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /** The teacher's home loads the teaching books the picker starts from; then 章节选题 (type 259). */
    private RecyclerView openChapterPicker() throws Exception {
        // The picker needs the subject list home loads, so the wait comes before opening it.
        signIn("teacher1", "123456");
        open(MainActivity.class);
        assertTrue(waitUntil(() -> GlobalVariable.getInstance().getLessonsSubjectBeanList() != null
                && !GlobalVariable.getInstance().getLessonsSubjectBeanList().isEmpty()));
        TeaCreateExercisesActivity picker = open(TeaCreateExercisesActivity.class, new Intent().putExtra("type", 259));
        // The list's context is the picker activity itself, which is how the tests get the picker
        // back from the returned list.
        RecyclerView list = picker.findViewById(R.id.swipe_target);
        // At least two rows must be loaded because the tests join rows 0 and 1.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() >= 2));
        return list;
    }

    /**
     * Returns the join button of an adapter row, scrolling the row into view first.
     */
    private static View join(RecyclerView list, int row) {
        return row(list, row).findViewById(R.id.btn_consolidate_joined);
    }

    /** Scrolls the list to a row as a person does; the row is then on the screen. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // scroll and looper idle must come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView withText(View root, String text) {
        // The whole text must be equal, so a label with extra text after the wanted words does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first EditText in a depth-first walk; it reaches the name field in the save
     * dialog without knowing its id.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void questionsPickedFromAChapterAreSavedAsAPack() throws Exception {
        RecyclerView list = openChapterPicker();
        TeaCreateExercisesActivity picker = (TeaCreateExercisesActivity) list.getContext();
        assertTrue(Taps.tap(join(list, 0)));
        assertTrue(Taps.tap(join(list, 1)));
        // The label starts with the count and may carry more text after it, so only the prefix is
        // compared.
        assertTrue(picker.basketCountText.getText().toString().startsWith("已选 2 题"));

        assertTrue(Taps.tap(picker.findViewById(R.id.go_basket_btn)));
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The basket preview is built from the intent the picker started.
        PreviewExercisesActivity basket = open(PreviewExercisesActivity.class, next);
        assertTrue(Taps.tap(withText(basket.getWindow().getDecorView(), "保存题组")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The typed name is what the stored pack is later found by.
        editText(dialog.getWindow().getDecorView()).setText("1.1 课堂练习");
        Taps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button's return value is not asserted; success is judged by the screen
        // finishing and the stored pack.
        assertTrue(waitUntil(basket::isFinishing));

        Store.Row pack = server.store().find("packs", "packName", "1.1 课堂练习");
        assertEquals("t1", pack.s("creator"));
        // Ids are stored in join order: rows 0 and 1 are q1 and q2.
        assertEquals(Arrays.asList("q1", "q2"), pack.list("questionIds"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** A listed question's detail puts it into the basket and favourites it; reporting an error takes it out again. */
    @Test
    public void aQuestionsDetailFavouritesItAndAnErrorReportReachesTheServer() throws Exception {
        // q5 is teacher2's question from the shared bank: put it into the chapter the picker opens.
        server.store().find("questions", "questionId", "q5").put("chapterId", "ch11");
        RecyclerView list = openChapterPicker();
        TeaCreateExercisesActivity picker = (TeaCreateExercisesActivity) list.getContext();
        // With q5 moved into the chapter, the list grows to three rows, and q5 is the third, at
        // position 2.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(Taps.tap(row(list, 2)));
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The detail screen receives the question as a serializable ResQuestionListBean under
        // "bean".
        assertEquals("q5", ((ResQuestionListBean) next.getSerializableExtra("bean")).getQuestionId());
        ChoosingExercisesLookDetailsActivity detail = open(ChoosingExercisesLookDetailsActivity.class, next);
        assertTrue(Taps.tap(detail.findViewById(R.id.choosing_exercises_select)));
        // Selecting from the detail screen fills the same singleton basket, so its count goes from
        // 0 to 1.
        assertEquals(1, ExercisesGroupingUtils.getInstence().getBasketCount());
        assertTrue(Taps.tap(detail.findViewById(R.id.collect_Tv)));
        // The favourite goes through the server, so the toast is polled for before the store is
        // read.
        assertTrue(waitUntil(() -> "收藏题目成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("t1", server.store().find("questionFavorites", "questionId", "q5").s("userId"));

        // The error-report control must be visible for q5 before it is tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.start_error_tv).getVisibility());
        assertTrue(Taps.tap(detail.findViewById(R.id.start_error_tv)));
        TeaErrorCorrectionActivity report = open(TeaErrorCorrectionActivity.class, shadowOf(detail).getNextStartedActivity());
        // Choosing the answer-error option is what makes answerError read "1" below; stemError
        // stays "0" because that option is not chosen.
        Taps.tap(report.findViewById(R.id.error_daan));
        ((EditText) report.findViewById(R.id.error_correction_et)).setText("答案应为 C");
        assertTrue(Taps.tap(report.findViewById(R.id.error_correction_submit_bt)));
        assertTrue(waitUntil(report::isFinishing));

        Store.Row correction = server.store().find("corrections", "questionId", "q5");
        assertEquals("1", correction.s("answerError"));
        assertEquals("0", correction.s("stemError"));
        assertEquals("答案应为 C", correction.s("memo"));
        // The basket is back at 0 after the report, so submitting it took q5 out.
        assertEquals(0, ExercisesGroupingUtils.getInstence().getBasketCount());
    }

    /**
     * Builds a basket entry without the server: id and questionId share one value, filter type and
     * oper type share another, and the score becomes the total.
     */
    private static ResQuestionListBean held(String id, String type, float score) {
        ResQuestionListBean bean = new ResQuestionListBean();
        bean.setId(id);
        bean.setQuestionId(id);
        bean.setFilterType(type);
        bean.setOperType(type);
        bean.setScoreTotal(score);
        return bean;
    }

    @Test
    public void theBasketTakesNoMoreThan100QuestionsAndNoMoreThan500Points() throws Exception {
        RecyclerView list = openChapterPicker();
        // A hundred one-point questions reach the count limit while the total stays at 100 points,
        // far under the score limit.
        for (int i = 0; i < 100; i++) {
            ExercisesGroupingUtils.getInstence().addToBasket(held("x" + i, "QT005", 1));
        }
        assertTrue(Taps.tap(join(list, 0)));
        // Joining a 101st question is refused with this toast, and the basket keeps its 100
        // entries.
        assertEquals("题包数量不能超过100", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ExercisesGroupingUtils.getInstence().getBasketCount());

        ExercisesGroupingUtils.getInstence().clearRecords();
        // 250 + 249 = 499 points with only two questions, so the count limit is not near.
        ExercisesGroupingUtils.getInstence().addToBasket(held("y1", "QT005", 250));
        ExercisesGroupingUtils.getInstence().addToBasket(held("y2", "QT005", 249));
        assertTrue(Taps.tap(join(list, 0)));
        // Joining row 0 is refused with the score toast, so that row's score must take the 499
        // total past the limit.
        assertEquals("题包总分数不能超过500", ShadowToast.getTextOfLatestToast());
        // Both held entries remain and row 0 was not added.
        assertEquals(2, ExercisesGroupingUtils.getInstence().getBasketCount());
    }
}
