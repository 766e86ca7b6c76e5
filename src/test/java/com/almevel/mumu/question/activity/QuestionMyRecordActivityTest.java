/*
 * Signs in, adds one favourite for t1, opens the record screen and compares its created-pack and
 * collected counts with the backend store. It then checks that the created-pack row starts
 * QuestionGroupActivity with type 81.
 */
package com.almevel.mumu.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

/** My question records — what I created, collected and shared, and the list behind each row. */
@RunWith(RobolectricTestRunner.class)
public class QuestionMyRecordActivityTest extends BackendTest {

    @Test
    public void theCountsAreTheServersAndARowOpensItsList() throws Exception {
        signIn("teacher1", "123456");
        // With this one favourite row, the collected count is expected to read 1.
        server.store().insert("questionFavorites", new backend.Store.Row().with("userId", "t1").with("questionId", "q5"));
        QuestionMyRecordActivity activity = open(QuestionMyRecordActivity.class);
        TextView packs = activity.findViewById(R.id.record_create_quetison_group_count_tv);
        TextView collected = activity.findViewById(R.id.collect_qustion_count_tv);
        // Both counts come from the server after the screen opens, so the test waits until neither
        // label is empty.
        assertTrue(waitUntil(() -> packs.getText().length() > 0 && collected.getText().length() > 0));
        // The expected pack count is read from the store, not fixed, so it follows whatever packs
        // the seed gives t1.
        assertEquals(String.valueOf(server.store().all("packs", "creator", "t1").size()), packs.getText().toString());
        assertEquals("1", collected.getText().toString());

        assertTrue(Taps.tap(activity.findViewById(R.id.create_qustion_group_layout)));
        // The tap only records the start; the target class and its type extra are all that is
        // checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81, next.getIntExtra("type", 0));
    }
}
