/*
 * Tests the points detail screen and the leaderboard reached from it, against BackendTest's
 * server. A scoreLog entry for t1, stamped now, is inserted before the screen opens; the total
 * comes in through the "score" extra and is shown as given, while the list and the board totals
 * are awaited because they arrive later. Screens opened through open are kept in mine and
 * destroyed after each test.
 */
package com.almevel.activity.score;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.Store.Row;

/** 积分中心 and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDetailActivityTest extends BackendTest {

    private final List<ActivityController<?>> mine = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Reads the current text of a TextView on the given screen; it fails with a cast error if the
     * id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherSeesHisPointsAndTheLeaderboardOfThisTermAndOfSevenDays() throws Exception {
        signIn("teacher1", "123456");
        // Stamped with the current time, this entry falls inside the seven-day window; the
        // seven-day total asserted below equals its 3 points.
        server.store().insert("scoreLog", new Row().with("userId", "t1").with("point", 3L).with("desc", "上传微课")
                .with("time", Store.now()));
        ScoreDetailActivity detail = open(ScoreDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailActivity.class).putExtra("score", "18"));
        assertEquals("18", text(detail, R.id.current_score_sum_tv));
        // The pull-to-refresh widget wraps a plain ListView; the rows are counted on that inner
        // list.
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.score_detail_listview)).getRefreshableView();
        assertTrue(waitUntil(() -> list.getAdapter() != null && rows(list) == 3));

        tap(detail.findViewById(R.id.user_score_board_tv));
        Intent next = shadowOf(detail).getNextStartedActivity();
        ScoreBoardActivity board = open(ScoreBoardActivity.class, next);
        // The board opens on the term total, which matches the 18 the detail screen was given;
        // tapping the seven-day tab switches the figure.
        assertTrue(waitUntil(() -> text(board, R.id.score_board_my_score_tv).equals("我的积分：18")));
        tap(board.findViewById(R.id.score_board_seven_day_layout));
        assertTrue(waitUntil(() -> text(board, R.id.score_board_my_score_tv).equals("我的积分：3")));
    }

    /**
     * The adapter counts header and footer views along with the data, so they are subtracted: for
     * example 1 header, 3 rows and 1 footer give 5 - 1 - 1 = 3.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
