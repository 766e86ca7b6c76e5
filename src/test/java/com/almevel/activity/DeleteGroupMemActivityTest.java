/*
 * Registers a contacts provider that returns four fixed phone contacts, opens the phone-contacts
 * screen and reads each list row's letter header and name. The expected result leaves out the
 * contact whose number is empty. The other three are ordered by initial, and the letter header
 * shows only on the first row of each letter.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The phone-contacts list: the phone's contacts with a number, grouped by the first letter. */
@RunWith(RobolectricTestRunner.class)
public class DeleteGroupMemActivityTest extends BackendTest {

    /** The phone's contacts as the contacts provider hands them out. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created, so the resolver can hand queries to
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection. Each row gives a name, a number
            // and two long values in that order, and addRow throws if the projection does not have
            // exactly four columns. The selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王芳", "13900000001", 0L, 1L});
            cursor.addRow(new Object[]{"李雷", "13900000002", 0L, 2L});
            // This contact's number is an empty string, which is the case the list has to drop.
            cursor.addRow(new Object[]{"张伟", "", 0L, 3L});
            cursor.addRow(new Object[]{"林涛", "13900000004", 0L, 4L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query supplies data. The remaining methods return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsWithANumberAreListedUnderTheirInitial() throws Exception {
        // The provider is registered before the screen is opened, so any contacts query the screen
        // makes goes to it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        signIn("teacher1", "123456");
        DeleteGroupMemActivity activity = open(DeleteGroupMemActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_contacts);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView alpha = (TextView) row.findViewById(R.id.alphas);
            // A row is recorded as letter, colon and name when its letter header is visible, and
            // as the bare name otherwise. One string therefore captures both the grouping and the
            // order.
            shown.add((alpha.getVisibility() == View.VISIBLE ? alpha.getText() + ":" : "")
                    + ((TextView) row.findViewById(R.id.item_name)).getText());
        }
        // 张伟 has no number; 李雷 and 林涛 share the letter L.
        assertEquals(3, shown.size());
        // Two contacts share the letter L, so only the first of them shows the L: header. The W
        // contact comes after them with its own header.
        assertEquals("L:李雷", shown.get(0));
        assertEquals("林涛", shown.get(1));
        assertEquals("W:王芳", shown.get(2));
    }
}
