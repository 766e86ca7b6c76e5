package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.collect.CertificateActivity;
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
 * The [Me] tab entries whose outside service is a stand-in (face O1, OCR O2/O3) or local only
 * (certificates O4): what the app itself shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends BackendTest {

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
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void faceEnrolmentSaysItIsUnavailable() throws Exception {
        tap(meTab("teacher1").findViewById(R.id.face_layout));
        FaceDetectActivity face = show(FaceDetectActivity.class, started());
        assertTrue(text(face, R.id.unavailable_msg_tv).contains("不可用"));
        tap(face.findViewById(R.id.unavailable_back_bt));
        assertTrue(face.isFinishing());
    }

    @Test
    public void idCardRecognitionSaysTheServiceCannotBeReached() throws Exception {
        tap(meTab("student1").findViewById(R.id.info_layout));
        OrcMainActivity ocr = show(OrcMainActivity.class, started());
        assertTrue(text(ocr, R.id.unavailable_msg_tv).contains("无法连接"));
    }

    @Test
    public void photoQuestionsAreForTeachersAndSayTheServiceCannotBeReached() throws Exception {
        assertEquals(View.GONE, meTab("student1").findViewById(R.id.qustion_layout).getVisibility());
        closeScreens();
        View me = meTab("teacher1");
        assertEquals(View.VISIBLE, me.findViewById(R.id.qustion_layout).getVisibility());
        tap(me.findViewById(R.id.qustion_layout));
        SelectedAddQuestionActivity add = show(SelectedAddQuestionActivity.class, started());
        ListView types = (ListView) add.findViewById(R.id.add_question_type_lv);
        Taps.tapItem(types, 0);
        assertTrue(text(add, R.id.add_question_msg_tv).contains("无法连接"));
    }

    @Test
    public void certificatesStartEmptyAndOfferTheHonourCertificateForm() throws Exception {
        tap(meTab("teacher1").findViewById(R.id.certificate_layout));
        CertificateListActivity list = show(CertificateListActivity.class, started());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());
        tap(list.findViewById(R.id.btn1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Taps.tapItem(dialog.getListView(), 0);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(CertificateActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.hasExtra("cInfo"));
    }

    @Test
    public void teachingSettingsOpenFromTheTeacherMeTab() throws Exception {
        tap(meTab("teacher1").findViewById(R.id.teaching_setting));
        assertEquals(TeacherSetSubjectActivity.class.getName(), started().getComponent().getClassName());
    }
}
