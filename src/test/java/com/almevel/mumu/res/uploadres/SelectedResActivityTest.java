/*
 * Tests uploading from the 上传资源 screen. MediaIndex answers the media queries from the real files
 * under external storage, so writing a document there makes it appear in the screen's document
 * tab. The test walks from the resource list through the type filter and the upload button, ticks
 * the document and checks the selection count. It then runs UploadResService by hand with a copy
 * of the ticked list and checks the stored resource and the refreshed list.
 */
package com.almevel.mumu.res.uploadres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.res.NewResActivity;
import com.almevel.mumu.res.R;
import com.almevel.mumu.res.fragment.BaseFragment;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;
import com.almevel.support.Taps;

/** Upload resources: the 上传资源 screen's tabs list the device's files, and the upload service sends the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class SelectedResActivityTest extends BackendTest {

    /** The device's media index: every file under external storage whose path ends as one of the LIKE patterns asks. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the selection args are used; projection, selection and sort order are ignored. Each
         * arg is a LIKE pattern whose first character is dropped and the rest matched as a name
         * suffix, so "%.docx" matches "期中复习.docx". With no args the pattern "%" leaves an empty
         * suffix, which every file matches.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            for (File f : files) {
                for (String like : args == null ? new String[]{"%"} : args) {
                    if (f.getName().endsWith(like.substring(1))) {
                        // _id is the file's 1-based position in walk order, and break keeps a file
                        // to one row even when several patterns match it.
                        cursor.addRow(new Object[]{(long) files.indexOf(f) + 1, f.getAbsolutePath()});
                        break;
                    }
                }
            }
            return cursor;
        }

        /**
         * Depth-first walk over every file under dir; a null from listFiles is treated as an empty
         * folder.
         */
        private static void collect(File dir, List<File> out) {
            File[] children = dir.listFiles();
            for (File f : children == null ? new File[0] : children) {
                if (f.isDirectory()) {
                    collect(f, out);
                } else {
                    out.add(f);
                }
            }
        }

        /**
         * Only query returns data; getType, insert, delete and update return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Unlike the other test classes, this open keeps no controller, so these activities are not
     * torn down after the test.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The flat position of group 0, child 0, minus the first visible position, gives the row's
     * index among the laid-out children. getChildAt returns null while that row is not laid out,
     * which is why callers poll.
     */
    private static View firstChildRow(ExpandableListView list) {
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
                - list.getFirstVisiblePosition());
    }

    @Test
    public void aTickedDocumentIsUploadedIntoTheChapterTheTeacherCameFrom() throws Exception {
        signIn("teacher1", "123456");
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        // A file under external storage is all MediaIndex needs to list it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "期中复习.docx"))) {
            out.write("期中复习提纲".getBytes("UTF-8"));
        }
        // "media" is the authority MediaStore content URIs use, so the screen's media queries
        // reach MediaIndex.
        Robolectric.buildContentProvider(MediaIndex.class).create("media");

        // 课程资源 on the chapter the teacher chose earlier, the type filter set to 课件, then 上传: it passes
        // the filter's category and the chapter.
        ResourceId.saveResourceId(new ResourceId("数学", "sub1", "b1", "数学七年级上册", "ch12", "1.2 有理数"));
        NewResActivity resources = open(NewResActivity.class);
        assertTrue(waitUntil(() -> names(resources).contains("数轴.png")));
        Taps.tap(((ViewGroup) resources.findViewById(R.id.res_type_tv)).getChildAt(0));
        // Item 3 of the type filter dialog; the chapter holds nothing of that type, so the list
        // empties.
        Taps.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_list_text_dialog_list), 3);
        assertTrue(waitUntil(() -> names(resources).isEmpty()));
        Taps.tap(resources.findViewById(R.id.res_upload_btn));
        SelectedResActivity activity = open(SelectedResActivity.class, shadowOf(resources).getNextStartedActivity());
        View root = activity.findViewById(android.R.id.content);
        // Switches to the tab labelled 文档.
        Taps.tap(withText(root, "文档"));
        assertTrue(waitUntil(() -> activity.getSupportFragmentManager().getFragments().get(0) instanceof DocumentFragment));
        DocumentFragment docs = (DocumentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The scan runs off the main thread; the page opens its one group when it has finished.
        ExpandableListView list = docs.expandList;
        assertTrue(waitUntil(() -> list.isGroupExpanded(0) && firstChildRow(list) != null
                && firstChildRow(list).findViewById(R.id.upload_res_doc_child_name_tv) != null));
        View row = firstChildRow(list);
        assertEquals("期中复习.docx", ((TextView) row.findViewById(R.id.upload_res_doc_child_name_tv)).getText().toString());
        Taps.tap(row.findViewById(R.id.upload_res_doc_child_selected_image));
        // The count shows the number of ticked files.
        assertEquals("1", docs.countText.getText().toString());

        // The system copies the extras when the service is started; Robolectric hands over the Intent
        // itself, whose list the screen clears right after, so the copy is taken here.
        ArrayList<UploadResInfo> ticked = new ArrayList<>(docs.selectedList);
        Taps.tap(docs.uploadLayout);
        // Tapping upload finishes the screen at once, before the upload runs.
        assertTrue(activity.isFinishing());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadResService.class.getName(), upload.getComponent().getClassName());
        // Overwrites the cleared list in the intent with the copy taken before the tap.
        upload.putExtra("datas", ticked);
        // handleIntent runs the service's work on the test thread, so the upload request is sent
        // before this returns.
        Robolectric.buildIntentService(UploadResService.class, upload).handleIntent();

        assertTrue(waitUntil(() -> server.store().find("resources", "name", "期中复习.docx") != null));
        Store.Row res = server.store().find("resources", "name", "期中复习.docx");
        // The stored row carries the signed-in teacher's id and the chapter saved before opening
        // the list.
        assertEquals("t1", res.s("uid"));
        assertEquals("ch12", res.s("dirId"));
        assertEquals("C003", res.s("category"));
        // The finished upload is listed on 课程资源.
        assertTrue(waitUntil(() -> names(resources).equals(Collections.singletonList("期中复习.docx"))));
    }

    /**
     * Reads each row's title through a freshly built row view. Unlike the list helpers in the
     * other tests, it does not allow for a fragment without a view.
     */
    private static List<String> names(NewResActivity screen) {
        BaseFragment shown = (BaseFragment) screen.getSupportFragmentManager().findFragmentById(R.id.myFragmentLayout);
        ListView list = (ListView) ((ViewGroup) shown.getView()).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title_text)).getText().toString());
        }
        return out;
    }
}
