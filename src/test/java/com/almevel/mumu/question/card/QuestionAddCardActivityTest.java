/*
 * Builds an answer card in Robolectric: it names a block in a dialog, opens the add-question
 * screen from the block's grid, and asks for 120 subjective questions, which the count field caps
 * at 100. The count lives in the QuestionCardManager singleton that both screens share, so a
 * second add-question screen opened for the same card sees 0 left and refuses to submit.
 */
package com.almevel.mumu.question.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Building an answer card — a block, then questions for it, at most 100 in the whole card. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAddCardActivityTest extends BackendTest {

    /**
     * Holds every controller start() built, in order, so close() can tear them all down.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller;
    }

    @After
    public void close() {
        // Runs newest first, so a screen started from another is destroyed before the one beneath
        // it.
        for (int i = mine.size() - 1; i >= 0; i--) {
            mine.get(i).pause().stop().destroy();
        }
    }

    /**
     * Idles the looper so the first block row exists, taps the last item of its grid, and returns
     * the intent that tap started, which the caller hands to start().
     */
    private static Intent addQuestionScreen(QuestionAddCardActivity card) {
        ListView list = card.findViewById(R.id.card_add_lv);
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = list.getChildAt(0).findViewById(R.id.structure_set_eg);
        int last = grid.getAdapter().getCount() - 1;
        Taps.tapItem(grid, last);
        return shadowOf(card).getNextStartedActivity();
    }

    @Test
    public void aBlockTakesQuestionsUpToTheCardsCapOf100() throws Exception {
        signIn("teacher1", "123456");
        ActivityController<QuestionAddCardActivity> cardScreen = start(QuestionAddCardActivity.class, new Intent());
        QuestionAddCardActivity card = cardScreen.get();
        assertTrue(Taps.tap(card.findViewById(R.id.card_add_tv)));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_name_tv)).setText("一、解答题");
        assertTrue(Taps.tap(name.findViewById(R.id.dialog_edit_sure_btn)));

        QuestionCardAddQuestionActivity add = start(QuestionCardAddQuestionActivity.class, addQuestionScreen(card)).get();
        assertTrue(Taps.tap(add.findViewById(R.id.exercise_type_subjective)));
        EditText count = add.findViewById(R.id.exercise_count_tv);
        count.setText("120");
        // The field already holds 100 right after 120 is typed, before any submit.
        assertEquals("100", count.getText().toString());
        assertTrue(Taps.tap(add.findViewById(R.id.submit_btn)));
        assertTrue(add.isFinishing());
        assertEquals(100, QuestionCardManager.getInstance().getQuestionCount());

        // Pausing and resuming the card screen lets it redraw from the manager's new count, which
        // enables its sure button.
        cardScreen.pause().resume();
        assertTrue(card.findViewById(R.id.card_add_sure_btn).isEnabled());

        QuestionCardAddQuestionActivity more = start(QuestionCardAddQuestionActivity.class, addQuestionScreen(card)).get();
        assertTrue(((TextView) more.findViewById(R.id.rest_count_tv)).getText().toString().contains("剩余可设 0 题"));
        Taps.tap(more.findViewById(R.id.submit_btn));
        // With 0 left the submit is refused: the screen stays open and the count stays 100.
        assertFalse(more.isFinishing());
        assertEquals(100, QuestionCardManager.getInstance().getQuestionCount());
    }
}
