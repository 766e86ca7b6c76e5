/*
 * Saves one recent-contact row straight into the local database, then opens the main screen on the
 * contacts tab. It checks that the row is listed, that tapping it starts the personal card screen
 * with that user's id, and that the friends button starts the friends list. The table is emptied
 * at the end so later tests start without the row.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.TableNickAndHead;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.almevel.support.Taps;

/** The contacts tab: recent contacts kept on the phone, and the way to the friends list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest extends BackendTest {

    @Test
    public void teacherOpensARecentContactAndHisFriends() throws Exception {
        signIn("teacher1", "123456");
        // A chat with 赵老师 left him among the recent contacts (type 2).
        TableNickAndHead recent = new TableNickAndHead();
        // The row's myUid is t1, the uid the other tests use for teacher1, and its update time is
        // now.
        recent.setUserId("T1002");
        recent.setNickName("赵老师");
        recent.setHeadUrl("");
        recent.setMyUid("t1");
        recent.setType(2);
        recent.setUpDateTime(System.currentTimeMillis());
        recent.save();

        MainActivity main = open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.main_tab_contacts));
        assertEquals(MainActivity.TAB_CONTACTS, main.getCurrentTab());
        // The contacts tab's fragment is found by its tag, tab2. A count of 1 means only the saved
        // row is listed.
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        ListView list = (ListView) tab.findViewById(R.id.latest_contact_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build the row on its own, without the list
        // having to be laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赵老师", ((TextView) row.findViewById(R.id.item_myfriends_name)).getText().toString());
        Taps.tapItem(list, 0);
        // The started intent must name the card screen and carry the tapped row's user id under
        // userId.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("T1002", card.getStringExtra("userId"));

        // Pending main-looper tasks are run before the next tap, so the friends tap is handled
        // after the work queued by the item tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Taps.tap(main.findViewById(R.id.rb_friends));
        Intent friends = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
        DataSupport.deleteAll(TableNickAndHead.class);
    }
}
