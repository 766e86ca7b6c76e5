/*
 * Runs the answer card from start to save against the test backend. answerScreen builds one block
 * of questions and opens the answer screen, tapOption and typeHalfScore fill in answers, and
 * saveNewCard goes through the save screen and its scope, grade and subject pickers until the pack
 * row appears in the server store. editCreated then reopens the saved pack through the pack list
 * and its detail screen for a second save. Each step opens the next screen from the intent the
 * previous one started, and close() destroys them all, newest first.
 */
package com.almevel.mumu.question.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.activity.QuestionSelectedPeriodActivity;
import com.almevel.mumu.question.activity.TeaCreateExercisesListActivityTest;
import com.almevel.support.BackendTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.template.R;

import org.junit.After;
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

/** The answer card end to end: a block, its questions, their answers, then 保存题卡 puts the pack on the server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCardSaveFlowTest extends BackendTest {

    /**
     * Holds every controller open() built, so close() can destroy them in reverse order.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller;
    }

    @After
    public void close() {
        for (int i = mine.size() - 1; i >= 0; i--) {
            mine.get(i).pause().stop().destroy();
        }
    }

    /** Lets the screen draw what it was told to show, as it does before a person looks. */
    private static void layOut(View view) {
        // Runs every task waiting on the main looper, so the rows the adapter was told to show
        // exist as child views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the option labelled {@code label} of the n-th question row on the answer screen. */
    private static void tapOption(ViewGroup list, int question, String label) {
        layOut(list);
        // Counts only children that hold an options layout: because of the && the counter moves
        // only on such rows. With children [row without options, q0, q1], question 1 is found at
        // child 2.
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup options = list.getChildAt(i).findViewById(R.id.card_question_option_item_layout);
            if (options != null && ++row == question) {
                for (int j = 0; j < options.getChildCount(); j++) {
                    TextView option = options.getChildAt(j).findViewById(R.id.choose_tv);
                    if (label.equals(option.getText().toString())) {
                        assertTrue(Taps.tap(option));
                        return;
                    }
                }
            }
        }
        // Reached when the row or label is missing, so a wrong label fails the test instead of
        // tapping nothing.
        throw new AssertionError("no option " + label + " on question " + question);
    }

    /** Picks the first entry of the bottom sheet the save screen just opened. */
    private static void pickFirst() throws Exception {
        // The sheet is the newest popup window the application has seen, which is the one the
        // scope or grade tap just opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> grid = sheet.getContentView().findViewById(R.id.selected_scope_gv);
        // The entries may arrive after the tap, so this waits until the grid has any before
        // tapping the first.
        assertTrue(waitUntil(() -> grid.getAdapter().getCount() > 0));
        Taps.tapItem(grid, 0);
    }

    /** Builds a card with one block of two single-choice questions and opens its answer screen. */
    private QuestionCardAddAnswerActivity answerScreenForTwoChoices() throws Exception {
        QuestionCardAddAnswerActivity answers = answerScreen(R.id.exercise_type_singlechoose, "2");
        // Two questions give a total of 4 points, so 2 points each, which the saved score of 2.0
        // confirms later.
        assertEquals("当前总分4分,共2题", ((TextView) answers.findViewById(R.id.left_cancel_tv)).getText().toString());
        return answers;
    }

    /** Builds a card with one block of questions of the type under that tab and opens its answer screen. */
    private QuestionCardAddAnswerActivity answerScreen(int typeTab, String count) throws Exception {
        signIn("teacher1", "123456");
        ActivityController<QuestionAddCardActivity> cardScreen = open(QuestionAddCardActivity.class, new Intent());
        QuestionAddCardActivity card = cardScreen.get();
        assertTrue(Taps.tap(card.findViewById(R.id.card_add_tv)));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_name_tv)).setText("一、选择题");
        assertTrue(Taps.tap(name.findViewById(R.id.dialog_edit_sure_btn)));

        ListView blocks = card.findViewById(R.id.card_add_lv);
        layOut(blocks);
        AdapterView<?> grid = blocks.getChildAt(0).findViewById(R.id.structure_set_eg);
        // The grid's last item is the one that opens the add-question screen; with three items its
        // index is 2.
        int plus = grid.getAdapter().getCount() - 1;
        Taps.tapItem(grid, plus);
        QuestionCardAddQuestionActivity add = open(QuestionCardAddQuestionActivity.class,
                shadowOf(card).getNextStartedActivity()).get();
        assertTrue(Taps.tap(add.findViewById(typeTab)));
        ((EditText) add.findViewById(R.id.exercise_count_tv)).setText(count);
        assertTrue(Taps.tap(add.findViewById(R.id.submit_btn)));
        // Pausing and resuming lets the card screen take up the new questions before its sure
        // button is tapped.
        cardScreen.pause().resume();
        assertTrue(Taps.tap(card.findViewById(R.id.card_add_sure_btn)));

        // The sure button started the answer screen; opening that intent gives the screen the card
        // built here.
        return open(QuestionCardAddAnswerActivity.class, shadowOf(card).getNextStartedActivity()).get();
    }

    /** 保存 on the answer screen, then the save screen's first scope and grade and its first 初中 subject, under this name. */
    private QuestionCardSaveActivity saveNewCard(QuestionCardAddAnswerActivity answers, String packName) throws Exception {
        // 保存 on the answer screen starts the save screen, whose intent is opened next.
        assertTrue(Taps.tap(answers.findViewById(R.id.add_submit_bt)));
        ActivityController<QuestionCardSaveActivity> saveScreen = open(QuestionCardSaveActivity.class,
                shadowOf(answers).getNextStartedActivity());
        QuestionCardSaveActivity save = saveScreen.get();
        ((EditText) save.findViewById(R.id.card_save_et)).setText(packName);
        assertTrue(Taps.tap(save.findViewById(R.id.card_save_scope_text)));
        // Scope and grade each open a bottom sheet, and the first entry is chosen in both.
        pickFirst();
        assertTrue(Taps.tap(save.findViewById(R.id.card_save_grade_text)));
        pickFirst();
        assertTrue(Taps.tap(save.findViewById(R.id.card_save_subject_text)));
        QuestionSelectedPeriodActivity period = open(QuestionSelectedPeriodActivity.class,
                shadowOf(save).getNextStartedActivity()).get();
        // Switches the picker to the 初中 phase before its subject list is read.
        assertTrue(Taps.tap(period.findViewById(R.id.selected_period_middle_tv)));
        ListView subjects = period.findViewById(R.id.selected_period_other_lv);
        assertTrue(waitUntil(() -> subjects.getAdapter().getCount() > 0));
        Taps.tapItem(subjects, 0);
        // Choosing a subject closes the picker; the resume that follows lets the save screen show
        // the subject and enable its save button.
        assertTrue(period.isFinishing());
        saveScreen.pause().resume();
        assertTrue(save.findViewById(R.id.card_save_btn).isEnabled());
        assertTrue(Taps.tap(save.findViewById(R.id.card_save_btn)));
        // The save finishes asynchronously: first the pack row with this name appears in the
        // store, then the save screen finishes.
        assertTrue(waitUntil(() -> server.store().find("packs", "packName", packName) != null));
        assertTrue(waitUntil(() -> save.isFinishing()));
        return save;
    }

    /** Opens the created card from the screen the save went on to, and its 编辑 answer screen. */
    private QuestionCardAddAnswerActivity editCreated(Activity saved, String packName) throws Exception {
        // After the save, the save screen started the pack list, which is checked here by class
        // name.
        Intent created = shadowOf(saved).getNextStartedActivity();
        assertEquals(QuestionGroupActivity.class.getName(), created.getComponent().getClassName());
        QuestionGroupActivity groups = open(QuestionGroupActivity.class, created).get();
        ListView packs = ((PullToRefreshListView) groups.findViewById(R.id.question_group_listview)).getRefreshableView();
        // The list loads from the server, so this waits for a row showing the name before tapping
        // it.
        assertTrue(waitUntil(() -> rowWith(packs, packName) >= 0));
        Taps.tapItem(packs, rowWith(packs, packName));
        QuestionCardDetailActivity detail = open(QuestionCardDetailActivity.class, shadowOf(groups).getNextStartedActivity()).get();
        assertTrue(Taps.tap(detail.findViewById(R.id.add)));
        // The detail screen's add button opens a bottom popup, and that popup's edit button starts
        // the answer screen again for this pack.
        assertTrue(Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.group_bottom_edit_btn)));
        return open(QuestionCardAddAnswerActivity.class, shadowOf(detail).getNextStartedActivity()).get();
    }

    @Test
    public void anUnansweredChoiceKeepsTheCardFromTheSaveScreen() throws Exception {
        QuestionCardAddAnswerActivity answers = answerScreenForTwoChoices();
        // Only the first of the two choice questions is answered.
        tapOption((ViewGroup) answers.findViewById(R.id.add_lv), 0, "B");
        assertTrue(Taps.tap(answers.findViewById(R.id.add_submit_bt)));
        assertEquals("请确认客观题答案录入完整", ShadowToast.getTextOfLatestToast());
        // No screen was started, because the unanswered question held the card on the answer
        // screen.
        assertNull(shadowOf(answers).getNextStartedActivity());
    }

    @Test
    public void savingACardPutsThePackWithItsAnswersOnTheServer() throws Exception {
        QuestionCardAddAnswerActivity answers = answerScreenForTwoChoices();
        ViewGroup rows = answers.findViewById(R.id.add_lv);
        tapOption(rows, 0, "B");
        tapOption(rows, 1, "D");
        String packName = "选择题卡";
        QuestionCardSaveActivity save = saveNewCard(answers, packName);

        Row pack = server.store().find("packs", "packName", packName);
        assertEquals("1", pack.s("packType"));
        assertEquals("sub1", pack.s("subjectId"));
        // questionIds keeps the question order, so index 0 holds the first question's answer B and
        // index 1 the second's answer D.
        List<Object> ids = pack.list("questionIds");
        assertEquals(2, ids.size());
        Row first = server.store().find("questions", "questionId", ids.get(0));
        Row second = server.store().find("questions", "questionId", ids.get(1));
        assertEquals("QT001", first.s("questionType"));
        assertEquals("B", first.s("answer"));
        assertEquals(2.0, first.d("score"), 0);
        assertEquals("D", second.s("answer"));

        // 编辑 from the created card, 科目 opened and left with back, 保存: the pack keeps its phase
        String phase = pack.s("phaseCode");
        QuestionCardAddAnswerActivity edit = editCreated(save, packName);
        assertTrue(Taps.tap(edit.findViewById(R.id.add_submit_bt)));
        ActivityController<QuestionCardSaveActivity> resave = open(QuestionCardSaveActivity.class, shadowOf(edit).getNextStartedActivity());
        assertTrue(Taps.tap(resave.get().findViewById(R.id.card_save_subject_text)));
        ActivityController<QuestionSelectedPeriodActivity> picker = open(QuestionSelectedPeriodActivity.class,
                shadowOf(resave.get()).getNextStartedActivity());
        ListView offered = picker.get().findViewById(R.id.selected_period_other_lv);
        assertTrue(waitUntil(() -> offered.getAdapter().getCount() > 0));
        // Leaving with back picks no subject, so the save screen keeps the one the pack already
        // has.
        picker.get().onBackPressed();
        resave.pause().resume();
        assertTrue(Taps.tap(resave.get().findViewById(R.id.card_save_btn)));
        assertTrue(waitUntil(() -> resave.get().isFinishing()));
        assertEquals(phase, server.store().find("packs", "packName", packName).s("phaseCode"));
    }

    @Test
    public void aHalfScoreChangedWhileEditingAMultipleChoiceCardIsSaved() throws Exception {
        // Builds one multiple-choice question.
        QuestionCardAddAnswerActivity answers = answerScreen(R.id.exercise_type_muchchoose, "1");
        ViewGroup rows = answers.findViewById(R.id.add_lv);
        tapOption(rows, 0, "A");
        // A second option on the same question, so the answer holds both A and C.
        tapOption(rows, 0, "C");
        // The 半对 score typed here is saved as missSelectionScore 1.0.
        typeHalfScore(rows, "1");
        String packName = "多选题卡";
        QuestionCardSaveActivity save = saveNewCard(answers, packName);
        Row question = server.store().find("questions", "questionId", server.store().find("packs", "packName", packName).list("questionIds").get(0));
        assertEquals(1.0, question.d("missSelectionScore"), 0);

        // 编辑: the half score typed stays through a later tap on an option, and is saved
        QuestionCardAddAnswerActivity edit = editCreated(save, packName);
        ViewGroup editRows = edit.findViewById(R.id.add_lv);
        // Order matters: the value is typed first and the option tap follows it; in the other
        // order the test would not show whether the redraw keeps the typed text.
        typeHalfScore(editRows, "0.5");
        tapOption(editRows, 0, "B");
        assertTrue(Taps.tap(edit.findViewById(R.id.add_submit_bt)));
        ActivityController<QuestionCardSaveActivity> resave = open(QuestionCardSaveActivity.class, shadowOf(edit).getNextStartedActivity());
        assertTrue(Taps.tap(resave.get().findViewById(R.id.card_save_btn)));
        assertTrue(waitUntil(() -> resave.get().isFinishing()));
        Row saved = server.store().find("questions", "questionId", server.store().find("packs", "packName", packName).list("questionIds").get(0));
        assertEquals(0.5, saved.d("missSelectionScore"), 0);
    }

    /** Puts the cursor in the first row's 半对 score field and types the value over what it shows. */
    private static void typeHalfScore(ViewGroup list, String value) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            EditText field = list.getChildAt(i).findViewById(R.id.card_child_et);
            // Uses the first field that is actually shown, so rows whose field is hidden are
            // skipped.
            if (field != null && field.isShown()) {
                // Focus goes to the field before its text is set, as when a person types into it.
                assertTrue(field.requestFocus());
                field.setText(value);
                return;
            }
        }
        throw new AssertionError("no half score field");
    }

    /** The row of the pack list that shows this name, or -1. */
    private static int rowWith(ListView list, String name) {
        View row = TeaCreateExercisesListActivityTest.withText(TeaCreateExercisesListActivityTest.laidOut(list), name);
        // Climbs from the matching TextView up to the list's direct child that holds it.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Adds the child index to the first visible position to get the adapter position: child 2
        // with first visible 3 is position 5.
        return row == null ? -1 : list.getFirstVisiblePosition() + list.indexOfChild(row);
    }
}
