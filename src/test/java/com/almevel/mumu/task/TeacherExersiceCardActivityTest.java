/*
 * Checks that questions added on a second screen reach the exercise card and show there. The card
 * starts the add screen for a result. The test opens that screen from the captured request and
 * submits two single-choice questions. It then passes the add screen's result back to the card
 * through the shadow, and checks the card's title and its expandable list.
 */
package com.almevel.mumu.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.almevel.support.Taps;

/** The teacher adds questions to an exercise card; the card counts and lists them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherExersiceCardActivityTest extends TaskTestSupport {

    @Test
    public void addedQuestionsAreCountedAndListedOnTheCard() throws Exception {
        signIn("teacher1", "123456");
        TeacherExersiceCardActivity card = openPlain(TeacherExersiceCardActivity.class);
        Taps.tap(card.findViewById(R.id.add_bt));
        // The request is kept so that its intent can both open the add screen and be matched when
        // the result is fed back.
        ShadowActivity.IntentForResult request = shadowOf(card).getNextStartedActivityForResult();

        TeacherExerciseCardAddActivity add = open(TeacherExerciseCardAddActivity.class, request.intent);
        // One tap on the plus button raises the question count to the 2 that the title check
        // expects.
        Taps.tap(add.findViewById(R.id.exercise_count_jia_btn));
        // a tap on the type already chosen (单选) keeps the count of 2
        Taps.tap(add.findViewById(R.id.exercise_type_singlechoose));
        Taps.tap(add.findViewById(R.id.submit_btn));
        assertTrue(add.isFinishing());
        // Passing the same request intent lets the card match this result to the request it made.
        shadowOf(card).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // two single-choice questions of 2 points each
        assertTrue(card.getTitle().toString().startsWith("共2题 总分4"));
        ExpandableListView tree = card.findViewById(R.id.preview_mListView);
        // Both questions are of one type, so the list shows one group holding two children.
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(0));
    }
}
