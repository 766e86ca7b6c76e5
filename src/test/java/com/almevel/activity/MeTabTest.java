/*
 * Drives the me tab's entries through their screens against the test server: face registration,
 * reading a household register, reading a photographed question, reading and listing a
 * certificate, and the teaching settings entry. Each test signs in, taps an entry, builds the
 * started screen with show and feeds it a drawn bitmap through takePicture or photograph. It then
 * waits for the result text or for the server store to hold the submitted record. The picture
 * tests first point the face, OCR and records hosts at the test server, and they run with native
 * graphics so the drawn text is rendered into real pixels.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.almevel.collect.CertificateActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.orc.ACResultActivity;
import backend.Store;
import org.robolectric.annotation.GraphicsMode;
import com.almevel.collect.CertificateListActivity;
import com.almevel.face.FaceDetectActivity;
import com.almevel.orc.OrcMainActivity;
import com.almevel.orc.question.SelectedAddQuestionActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.almevel.support.Taps;

/**
 * The [Me] tab entries whose outside service is a stand-in (face, OCR) or local only
 * (certificates): what the app itself shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends BackendTest {

    /**
     * Signs in, opens the main screen, taps the me tab and returns the root view of the me
     * fragment, tagged tab4.
     */
    private View meTab(String userKey) throws Exception {
        signIn(userKey, "123456");
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_me));
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // The intent must target the expected screen before the screen is built. setup then takes
        // it through creation to resumed, so its views exist.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The outside hosts (face, OCR, records) pointed at the test's server, as config.properties points them at 127.0.0.1. */
    private static void pointHostsAtServer() throws Exception {
        // All three hosts get the same base address, which ends in a slash.
        String base = "http://127.0.0.1:" + server.port() + "/";
        PropertiesUtil.FACE_HOST = base;
        PropertiesUtil.OCR_HOST = base;
        PropertiesUtil.RECORDS_HOST = base;
    }

    /** Printed lines, black on white, large enough to read. */
    private static Bitmap printed(String... lines) {
        // The height is a 120-pixel margin plus 90 pixels per line, with each baseline at 90 + i *
        // 90. For example, the nine register lines give a bitmap 930 pixels tall, and the last
        // baseline falls at 810.
        Bitmap bitmap = Bitmap.createBitmap(900, 120 + lines.length * 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The paint keeps its default color, so the text is drawn in black at 48 pixels from x 30.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 30, 90 + i * 90, paint);
        }
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceIsRegisteredForTheSignedInUser() throws Exception {
        pointHostsAtServer();
        tap(meTab("teacher1").findViewById(R.id.face_layout));
        final FaceDetectActivity face = show(FaceDetectActivity.class, started());
        // The face picture is a 480 by 640 bitmap of one flat color. The test checks the app's
        // success message and the stored record.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 190, 160));
        takePicture(face, picture);
        assertTrue(waitUntil(() -> text(face, R.id.face_msg_tv).contains("人脸录入成功")));
        String uid = GlobalVariable.getInstance().getUser().getUid();
        // The server must store the face under the user's uid, with the user's real name as its
        // userInfo.
        assertEquals(GlobalVariable.getInstance().getUser().getRealName(), server.store().find("faces", "uid", uid).s("userInfo"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void householdRegisterIsReadAndItsRecordSubmitted() throws Exception {
        pointHostsAtServer();
        View me = meTab("teacher1");
        assertEquals("户口本识别", ((TextView) me.findViewById(R.id.info_tv)).getText().toString());
        tap(me.findViewById(R.id.info_layout));
        OrcMainActivity info = show(OrcMainActivity.class, started());
        // The OCR main screen finishes itself and starts the result form. The test waits for it to
        // finish before it takes the next started intent.
        assertTrue(waitUntil(() -> info.isFinishing()));
        final ACResultActivity form = show(ACResultActivity.class, started());
        // a register prints some fields as "label：value", others as "label  value"
        photograph(form, printed("姓名  张伟", "性别  男", "民族：汉", "出生日期  19850305", "出生地：湖北恩施",
                "公民身份号码  422801198503051234", "婚姻状况  已婚", "籍贯：湖北恩施", "住址：湖北恩施舞阳坝"));
        // The id number field filling in shows that reading is done before the record is
        // submitted.
        assertTrue(waitUntil(() -> text(form, R.id.ic_num_tv).length() > 0));
        tap(form.findViewById(R.id.upload_result_btn));
        String uid = GlobalVariable.getInstance().getUser().getUid();
        // The submitted record is awaited in the store, and then each field is compared with the
        // printed value. The printed address is expected under the key nationlity and the
        // birthplace under birthaddr.
        assertTrue(waitUntil(() -> server.store().find("idRecords", "uid", uid) != null));
        Store.Row record = server.store().find("idRecords", "uid", uid);
        assertEquals("张伟", record.s("name"));
        assertEquals("422801198503051234", record.s("idCard"));
        assertEquals("19850305", record.s("birth"));
        assertEquals("已婚", record.s("marry"));
        assertEquals("湖北恩施", record.s("birthaddr"));
        assertEquals("湖北恩施舞阳坝", record.s("nationlity"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotographedQuestionIsShownForChecking() throws Exception {
        pointHostsAtServer();
        // A student's me tab must hide the question entry. The screens are then closed before the
        // teacher's me tab is opened.
        assertEquals(View.GONE, meTab("student1").findViewById(R.id.qustion_layout).getVisibility());
        closeScreens();
        tap(meTab("teacher1").findViewById(R.id.qustion_layout));
        final SelectedAddQuestionActivity add = show(SelectedAddQuestionActivity.class, started());
        // The first question type in the list is chosen before the photo is taken.
        Taps.tapItem((ListView) add.findViewById(R.id.add_question_type_lv), 0);
        takePicture(add, printed("中国的首都是哪座城市？", "A.北京", "B.上海", "C.广州", "D.深圳", "答案：A"));
        assertTrue(waitUntil(() -> add.findViewById(R.id.add_question_result_sv).isShown()));
        assertTrue(text(add, R.id.add_question_content_et).contains("中国的首都是哪座城市"));
        LinearLayout choices = (LinearLayout) add.findViewById(R.id.add_question_choice_layout);
        // The four printed options must become four choice rows. Row 1 holds option B's text
        // without its B. prefix, and the answer line gives A.
        assertEquals(4, choices.getChildCount());
        assertEquals("上海", ((TextView) choices.getChildAt(1).findViewById(R.id.name_right_tv)).getText().toString());
        assertEquals("A", text(add, R.id.add_question_answer_et));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuestionPhotographedAfterTheScreenTurnedIsStillRead() throws Exception {
        pointHostsAtServer();
        tap(meTab("teacher1").findViewById(R.id.qustion_layout));
        ActivityController<SelectedAddQuestionActivity> screen = Robolectric.buildActivity(SelectedAddQuestionActivity.class, started()).setup();
        Taps.tapItem((ListView) screen.get().findViewById(R.id.add_question_type_lv), 0);
        // recreate destroys the activity and builds it again, as a screen rotation would, after
        // the type has been chosen. The activity must be fetched from the controller again because
        // the old instance is gone.
        screen.recreate();
        final SelectedAddQuestionActivity add = screen.get();
        takePicture(add, printed("中国的首都是哪座城市？", "A.北京", "B.上海", "C.广州", "D.深圳", "答案：A"));
        assertTrue(waitUntil(() -> add.findViewById(R.id.add_question_result_sv).isShown()));
        assertTrue(text(add, R.id.add_question_content_et).contains("中国的首都是哪座城市"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCertificateIsReadSavedAndListed() throws Exception {
        pointHostsAtServer();
        tap(meTab("teacher1").findViewById(R.id.certificate_layout));
        ActivityController<CertificateListActivity> listScreen = Robolectric.buildActivity(CertificateListActivity.class, started()).setup();
        CertificateListActivity list = listScreen.get();
        // No certificate is saved yet, so the empty page is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());
        tap(list.findViewById(R.id.btn1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the chooser dialog picks the certificate kind. The list is paused so
        // that it is resumed later, as it would be when returning from the form.
        Taps.tapItem(dialog.getListView(), 0);
        listScreen.pause();
        // The form is started from the list activity, so its intent is taken from the list's
        // shadow rather than from the application's.
        final CertificateActivity form = show(CertificateActivity.class, shadowOf(list).getNextStartedActivity());
        photograph(form, printed("荣誉证书", "姓名：张伟", "获奖时间：2019年6月"));
        assertTrue(waitUntil(() -> form.findViewById(R.id.upload_btn).isShown()));
        tap(form.findViewById(R.id.upload_btn));
        // Uploading finishes the form at once. Resuming the list must then reload it and show
        // exactly one row.
        assertTrue(form.isFinishing());
        listScreen.resume();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rc_View);
        assertTrue(waitUntil(() -> rows.getChildCount() == 1));
        // The row's title is the kind picked in the dialog. The second text joins the read name
        // and the award date with whitespace, which the regex allows in any amount.
        assertEquals("征文征画荣誉证书", ((TextView) rows.getChildAt(0).findViewById(R.id.item_tv1)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.item_tv2)).getText().toString().matches("张伟\\s+2019年6月"));
    }

    @Test
    public void teachingSettingsOpenFromTheTeacherMeTab() throws Exception {
        tap(meTab("teacher1").findViewById(R.id.teaching_setting));
        // A teacher's me tab offers teaching settings, and tapping that entry starts the subject
        // settings screen.
        assertEquals(TeacherSetSubjectActivity.class.getName(), started().getComponent().getClassName());
    }
}
