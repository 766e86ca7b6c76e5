/*
 * Walks the two-step textbook picker. ResChoiceBookActivity lists books in an expandable list;
 * tapping one starts ResChoiceUnitActivity for a result, and the chosen unit travels back as a
 * ResourceId. The test replays each captured intent into a real activity. It then feeds the unit
 * screen's result intent back into the book screen by hand with receiveResult. bookPosition turns
 * a book name into the flat list position that tapItem needs.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Pick a textbook, then a unit of it, as the book line of the resource screens opens them. */
@RunWith(RobolectricTestRunner.class)
public class ResChoiceBookActivityTest extends BackendTest {

    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * setup() drives the activity to resumed; the controller is kept so closeMine can destroy it
     * after the test.
     */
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

    /** Flat position of the book named so in the expanded list, or -1. */
    private static int bookPosition(ExpandableListView list, String name) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Before an adapter is set there is nothing to search, so -1 keeps the wait condition
        // false.
        if (adapter == null) {
            return -1;
        }
        // Each group header takes one flat slot and each child one more, counting every child, so
        // the result matches the screen only while all groups are expanded. For example, if group
        // 0 holds two books, they sit at 1 and 2, and group 1's header sits at 3.
        int flat = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            flat++;
            for (int c = 0; c < adapter.getChildrenCount(g); c++, flat++) {
                // getChildView with a null convertView inflates a fresh row, from which the book
                // name is read.
                View row = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.child_book_name_tv)).getText().toString())) {
                    return flat;
                }
            }
        }
        return -1;
    }

    @Test
    public void theTeacherPicksHisBookAndAUnitAndGetsThemBack() throws Exception {
        signIn("teacher1", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResChoiceBookActivity.class)
                .putExtra("yearType", SemesterTypeView.TYPE_BEFORE).putExtra("startType", 2);
        ResChoiceBookActivity books = open(ResChoiceBookActivity.class, start);
        ExpandableListView list = books.findViewById(R.id.expandListView);
        // The test waits for a value above 0 because flat position 0 is always the first group
        // header and never a book.
        assertTrue(waitUntil(() -> bookPosition(list, "数学七年级上册") > 0));
        int at = bookPosition(list, "数学七年级上册");
        Taps.tapItem(list, at);

        ShadowActivity.IntentForResult unitStart = shadowOf(books).getNextStartedActivityForResult();
        assertEquals(ResChoiceUnitActivity.class.getName(), unitStart.intent.getComponent().getClassName());
        ResChoiceUnitActivity units = open(ResChoiceUnitActivity.class, unitStart.intent);
        ListView unitList = units.findViewById(R.id.res_unit_lv);
        // The unit count must equal the number of chapters rows stored for book b1.
        assertTrue(waitUntil(() -> unitList.getAdapter().getCount() == server.store().all("chapters", "bookId", "b1").size()));
        ListAdapter a = unitList.getAdapter();
        int pick = -1;
        for (int i = 0; i < a.getCount(); i++) {
            // There is no break, so if several rows read 1.2 有理数 the last one wins; if none does,
            // pick stays -1.
            if ("1.2 有理数".equals(((TextView) a.getView(i, null, unitList).findViewById(android.R.id.text1)).getText().toString())) {
                pick = i;
            }
        }
        Taps.tapItem(unitList, pick);
        // The unit screen finishes itself on the tap, which is why its result intent can be read
        // next.
        assertTrue(units.isFinishing());

        // Hands the unit screen's result to the book screen as if it came back from
        // startActivityForResult; the book screen then finishes with its own result.
        shadowOf(books).receiveResult(unitStart.intent, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        assertTrue(books.isFinishing());
        ResourceId chosen = (ResourceId) shadowOf(books).getResultIntent().getSerializableExtra("resourceId");
        assertEquals("b1", chosen.getBookId());
        assertEquals("ch12", chosen.getDirId());
        assertEquals("1.2 有理数", chosen.getContent());
        // findByBookId returning ch12 shows that the choice for b1 is also kept outside the result
        // intent.
        assertEquals("ch12", ResourceId.findByBookId("b1").getDirId());
    }
}
