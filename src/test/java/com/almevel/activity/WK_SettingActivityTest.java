/*
 * Tests the micro-lecture flow against the backend that BackendTest supplies through signIn and
 * server: the resource screen leads to the image picker, and the settings screen leads to the
 * music list and to saving. Tests that reach the settings screen first fill the static
 * WK_MainActivity.models and requestModel, and may set the global ResourceId, before opening the
 * screen with a slide as its "data" extra. Every screen opened through open is recorded, and
 * closeMine destroys them after each test and then clears those three statics, so no test starts
 * from another's slides, music or chapter.
 */
package com.almevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevel.mumu.res.NewResActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.mumuclass.lib_common.entity.WK_RequestModel;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store.Row;
import com.almevel.support.Taps;

/**
 * Make a micro-lecture. The course-resource screen opens the picker; the slides are recorded
 * with the microphone (a device this host lacks), so the saving step starts from the slides the
 * recording screen leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
public class WK_SettingActivityTest extends BackendTest {

    /**
     * Controllers of the screens opened through open, in opening order; closeMine walks this list
     * to take each one down.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    /**
     * Builds the screen from the given intent and runs setup (create, start, resume), so its views
     * are live when the activity is returned; keeping the controller is what lets closeMine pause,
     * stop and destroy it later.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mine.add(controller);
        return controller.get();
    }

    /**
     * Screens go down first, then the statics are reset to null; the models, request model and
     * global resource id outlive a test, so without this the next test would begin with this one's
     * data.
     */
    @After
    public void closeMine() {
        for (ActivityController<?> c : mine) {
            c.pause().stop().destroy();
        }
        WK_MainActivity.models = null;
        WK_MainActivity.requestModel = null;
        GlobalVariable.getInstance().setResourceId(null);
    }

    /**
     * The picker is built from the very intent the resource screen started, so it gets the same
     * extras; with nothing picked the submit button is disabled and a tap must only raise the
     * toast, leaving the picker open.
     */
    @Test
    public void theMicroLectureButtonOpensThePickerThatNeedsAtLeastOneImage() throws Exception {
        signIn("teacher1", "123456");
        NewResActivity res = open(NewResActivity.class);
        Taps.tap(res.findViewById(R.id.res_wkj_btn));
        // getNextStartedActivity returns the latest start recorded on the application, which here
        // is the one fired by the tap just above.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WK_ImageSelectActivity1.class.getName(), next.getComponent().getClassName());
        WK_ImageSelectActivity1 picker = open(WK_ImageSelectActivity1.class, next);
        // the album it shows first is the chosen tab
        assertTrue(((RadioButton) picker.findViewById(R.id.radio1)).isChecked());
        Button submit = picker.findViewById(R.id.submit_btn);
        assertEquals("开始创建", submit.getText().toString());
        assertFalse(submit.isEnabled());
        Taps.tap(submit);
        assertEquals("请至少选择一个素材", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /**
     * One slide and a request with no music URL stand as the recording screen's output; the chosen
     * music travels back from the list screen to the settings screen as an activity result.
     */
    @Test
    public void musicChosenFromTheListIsShownOnTheSettings() throws Exception {
        signIn("teacher1", "123456");
        WK_MainModel model = new WK_MainModel();
        // The temp file only has to exist; its contents are never read in this test.
        model.setFilePath(File.createTempFile("slide", ".png").getAbsolutePath());
        model.setSavaFilePath(model.getFilePath());
        WK_MainActivity.models = new ArrayList<>();
        WK_MainActivity.models.add(model);
        WK_MainActivity.requestModel = new WK_RequestModel();
        WK_MainActivity.requestModel.setBackMusicUrl("");
        WK_MainActivity.requestModel.setBackMusicName("无音乐");
        WK_SettingActivity setting = open(WK_SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WK_SettingActivity.class).putExtra("data", model));
        Taps.tap(setting.findViewById(R.id.music_text));
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        WK_MusicListActivity music = open(WK_MusicListActivity.class, pick);
        ListView list = music.findViewById(R.id.mListView);
        // The adapter may not be set yet when the screen opens, hence the null check; waitUntil
        // keeps checking until three entries are present or it gives up.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Position 1 is the second entry; its title is what the settings screen is expected to
        // show after the result comes back.
        Taps.tapItem(list, 1);
        Taps.tap(music.findViewById(R.id.textbtn));
        assertTrue(music.isFinishing());
        // The result code and intent the list screen set are handed to the settings screen with
        // receiveResult, which runs its onActivityResult; the two activities are built separately,
        // so this step is what passes the result across.
        shadowOf(setting).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals("轻音乐一", ((TextView) setting.findViewById(R.id.music_text)).getText().toString());
    }

    /**
     * The chapter is taken from the global ResourceId while the request's dirId is empty, and the
     * saved row must carry ch11, so the upload uses the global chapter.
     */
    @Test
    public void savingUploadsTheSlidesAsAMicroLectureInTheCurrentChapter() throws Exception {
        signIn("teacher1", "123456");
        ResourceId dir = new ResourceId();
        dir.setDirId("ch11");
        dir.setContent("1.1 正数和负数");
        GlobalVariable.getInstance().setResourceId(dir);
        File slide = File.createTempFile("slide", ".png");
        // Each file gets small, distinct contents so a stored copy can be matched byte for byte;
        // slide2 differs from slide by one extra byte, five bytes against four.
        Files.write(slide.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        File voice = File.createTempFile("voice", ".mp3");
        Files.write(voice.toPath(), new byte[]{'I', 'D', '3'});
        WK_MainModel model = new WK_MainModel();
        model.setFilePath(slide.getAbsolutePath());
        model.setSavaFilePath(slide.getAbsolutePath());
        // Only the first slide has a narration file; the second has none.
        model.setVoicePath(voice.getAbsolutePath());
        File slide2 = File.createTempFile("slide", ".png");
        Files.write(slide2.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 2});
        WK_MainModel model2 = new WK_MainModel();
        model2.setFilePath(slide2.getAbsolutePath());
        model2.setSavaFilePath(slide2.getAbsolutePath());
        WK_MainActivity.models = new ArrayList<>();
        WK_MainActivity.models.add(model);
        WK_MainActivity.models.add(model2);
        WK_RequestModel request = new WK_RequestModel();
        request.setBackMusicUrl("");
        request.setBackMusicName("无音乐");
        request.setDirId("");
        // This request name is not what is saved: the row is looked up below under the title typed
        // into the screen.
        request.setName("微课件2609011000");
        WK_MainActivity.requestModel = request;

        WK_SettingActivity setting = open(WK_SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WK_SettingActivity.class).putExtra("data", model));
        ((EditText) setting.findViewById(R.id.title)).setText("正数和负数微课");
        Taps.tap(setting.findViewById(R.id.textbtn));
        assertTrue(waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));

        // The row is found by the typed title; uid t1 belongs to the account signed in above.
        Row saved = server.store().find("resources", "name", "正数和负数微课");
        assertEquals("t1", saved.s("uid"));
        assertEquals("ch11", saved.s("dirId"));
        assertEquals("T010", saved.s("fileType"));
        assertEquals("C001", saved.s("category"));
        // both slides and the narration are kept
        assertEquals(3, saved.list("files").size());
        // The third stored entry must hold slide2's bytes.
        String last = String.valueOf(saved.list("files").get(2));
        // The store key is what follows "/files/" in the URL: indexOf gives the start of the match
        // and 7 skips its seven characters, so ".../files/abc" yields "abc".
        assertArrayEquals(Files.readAllBytes(slide2.toPath()), server.store().file(last.substring(last.indexOf("/files/") + 7)));

        // Once saving is done, going back finishes the settings screen and starts NewResActivity.
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewResActivity.class.getName(), next.getComponent().getClassName());
    }
}
