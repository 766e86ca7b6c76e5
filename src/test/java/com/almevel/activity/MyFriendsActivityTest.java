/*
 * Checks the friends list screen against the backend's friends table, once for a teacher who has
 * friends and once for a student who has none. The teacher test takes the expected row count from
 * the server store instead of a fixed number. It then checks the text of one row and that btn1
 * starts the barcode CaptureActivity. texts flattens a row's view tree into one string, so a name
 * can be found in any nested TextView.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store.Row;

/** 我的好友: the friends the server holds, and adding one by scanning. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsActivityTest extends BackendTest {

    @Test
    public void teacherSeesHisFriendsAndCanScanToAddOne() throws Exception {
        signIn("teacher1", "123456");
        MyFriendsActivity activity = open(MyFriendsActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.myFriends_listView);
        // Counts the friends rows whose userNo is T1001, so the expected size follows whatever the
        // store holds for teacher1.
        int expected = server.store().all("friends", "userNo", "T1001").size();
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == expected));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("赵老师"));

        tap(activity.findViewById(R.id.btn1));
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutFriendsSeesTheEmptyView() throws Exception {
        signIn("student3", "123456");
        MyFriendsActivity activity = open(MyFriendsActivity.class);
        // The test waits for the empty view instead of a zero count, because the count is also
        // zero before anything has loaded.
        assertTrue(waitUntil(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) activity.findViewById(R.id.myFriends_listView)).getAdapter().getCount());
    }

    /**
     * Depth-first walk: each TextView's text is appended with a trailing |, then each child of a
     * ViewGroup in order. For example, a row holding TextViews 赵老师 and 2 gives 赵老师|2|.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
