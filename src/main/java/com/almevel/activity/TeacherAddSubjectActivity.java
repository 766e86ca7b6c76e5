/*
 * Lets a teacher choose a phase, subject, textbook edition and book through a chain of list
 * dialogs, then saves that choice to the server. onCreate requests the phases, and the first phase
 * returned is preselected, which sets phaseCode. Each later pick sends the current phaseCode and
 * the earlier picks to HttpClient, then shows the returned names in a ListTextDialog. One shared
 * item listener stores the chosen entry in a selected* field and clears the labels of the levels
 * below it. updateSubmitButton enables saving once the subject, edition and book labels are all
 * filled; a successful save returns RESULT_OK, finishes the screen and posts a
 * SubjectOrClassChangeMsg on EventBus.
 */
package com.almevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.BradeBookEdition;
import com.almevel.mumuclass.lib_common.entity.GradeBook;
import com.almevel.mumuclass.lib_common.entity.PhaseBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SubjectByGrade;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.SubjectOrClassChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ListTextDialog;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TeacherAddSubjectActivity extends BaseViewActivity {

    @BindView(R.id.add_phase_tv)
    TextView addPhaseTv;
    @BindView(R.id.add_subject_tv)
    TextView addSubjectTv;
    @BindView(R.id.add_book_version_tv)
    TextView addBookVersionTv;
    @BindView(R.id.add_book_tv)
    TextView addBookTv;
    @BindView(R.id.add_yes_bt)
    Button addYesBt;
    @BindView(R.id.current_year_tv)
    TextView current_year_tv;

    private User currentUser;
    private Context context;

    /**
     * Holds the last subject response; its order matches the dialog rows, so a tapped position
     * indexes straight into it.
     */
    private List<SubjectByGrade> subjectList;
    private SubjectByGrade selectedSubject;

    private List<BradeBookEdition> editionList;
    private BradeBookEdition selectedEdition;

    private List<GradeBook> bookList;
    private GradeBook selectedBook;

    private List<PhaseBean> phaseList;

    /**
     * The pick codes are passed to showListDialog so the shared listener knows which list a tapped
     * position belongs to.
     */
    private final int SUBJECT_PICK = 1;
    private final int EDITION_PICK = 2;
    private final int BOOK_PICK = 3;
    private final int PHASE_PICK = 4;

    /**
     * Stays empty until the phase response supplies a code; onClick ignores every tap while it is
     * empty.
     */
    private String phaseCode = "";

    // 初始化学段列表
    private void initPhaseList() {
        // onCreate calls this after loadPhases has started its request, so phaseList holds this
        // empty list until the phase handler assigns the parsed list.
        phaseList = new ArrayList<>();
    }

    @OnClick({R.id.add_phase_ll, R.id.add_subject_ll, R.id.add_book_version_ll, R.id.add_book_ll, R.id.add_yes_bt})
    public void onClick(View view) {
        // With no phase code yet, every tap is dropped, including the phase picker and the save
        // button.
        if (TextUtils.isEmpty(phaseCode)) {
            return;
        }
        switch (view.getId()) {
            case R.id.add_phase_ll: // 学段
                showPhaseDialog();
                break;
            case R.id.add_subject_ll: // 科目
                loadSubjects();
                break;
            case R.id.add_book_version_ll: // 教材版本
                // The label text is checked rather than selectedSubject, because a phase change
                // clears the labels but leaves the selected objects in place.
                if (showToastIfEmpty(addSubjectTv.getText().toString(), "请先选择科目")) {
                    return;
                }
                loadEditions();
                break;
            case R.id.add_book_ll: // 教材
                if (showToastIfEmpty(addSubjectTv.getText().toString(), "请先选择科目")) {
                    return;
                }
                // The book list needs both a subject and an edition, so both labels are checked in
                // order and the first empty one produces its toast.
                if (showToastIfEmpty(addBookVersionTv.getText().toString(), "请先选择教材版本")) {
                    return;
                }
                loadBooks();
                break;
            case R.id.add_yes_bt:
                saveSubject();
                break;
        }
    }

    /**
     * Returns true when it has shown the toast, so callers can return straight away.
     */
    private boolean showToastIfEmpty(String string, String text) {
        if (TextUtils.isEmpty(string)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    private void loadPhases() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("identity", "101");
        HttpClient.teachingGetPhase(this, map, new PostListenner(this, Loading.show(null, this, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                // The first phase in the response becomes the default, which sets phaseCode and
                // unblocks onClick; an empty or unparsable result leaves phaseCode empty.
                phaseList = JsonUtils.listFromJson(result.getResult(), PhaseBean.class);
                if (phaseList != null && phaseList.size() > 0) {
                    phaseCode = phaseList.get(0).getPhaseCode();
                    addPhaseTv.setText(phaseList.get(0).getPhaseName());
                }
            }
        });
    }

    private void showPhaseDialog() {
        // Names are copied in list order so that dialog position i maps back to phaseList.get(i).
        String[] gradeArray = new String[phaseList.size()];
        for (int i = 0; i < phaseList.size(); i++) {
            gradeArray[i] = phaseList.get(i).getPhaseName();
        }
        showListDialog(gradeArray, PHASE_PICK);
    }

    /**
     * Reads selectedSubject, selectedEdition and selectedBook directly; updateSubmitButton enables
     * the button only when all three labels are filled.
     */
    private void saveSubject() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("userNo", currentUser.getUserNo());
        map.put("identity", "101");
        map.put("subjectId", selectedSubject.getSubjectId());
        map.put("subjectName", selectedSubject.getSubjectName());
        map.put("editionId", selectedEdition.getEditionId());
        map.put("editionName", selectedEdition.getEditionName());
        map.put("bookId", selectedBook.getBookId());
        map.put("bookName", selectedBook.getBookName());
        // Uses the same stored study year and period as the hint text built in onCreate.
        map.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        map.put("phaseCode", phaseCode);

        HttpClient.teachingAddTeachSubject(this, map, new PostListenner(this, Loading.show(null, this, "保存中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(TeacherAddSubjectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                // The result is set before finish so the calling screen receives RESULT_OK, and
                // the event then tells subscribers that the teacher's subjects changed.
                TeacherAddSubjectActivity.this.setResult(RESULT_OK);
                TeacherAddSubjectActivity.this.finish();
                EventBus.getDefault().post(new SubjectOrClassChangeMsg());
            }
        });
    }

    /**
     * 加载科目
     */
    private void loadSubjects() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("identity", "101");
        map.put("uid", currentUser.getUid());
        // The phase code limits the returned subjects to the selected phase.
        map.put("phaseCode", phaseCode);
        HttpClient.teachingGetTeachSubject(this, map, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                subjectList = JsonUtils.listFromJson(result.getResult(), SubjectByGrade.class);
                // An empty subject list shows nothing at all, while an empty edition list shows a
                // toast.
                if (subjectList != null && subjectList.size() != 0) {
                    String[] subjectArray = new String[subjectList.size()];
                    for (int i = 0; i < subjectList.size(); i++) {
                        subjectArray[i] = subjectList.get(i).getSubjectName();
                    }
                    showListDialog(subjectArray, SUBJECT_PICK);
                }
            }
        });
    }

    /**
     * 加载教材版本
     */
    private void loadEditions() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("subjectId", selectedSubject.getSubjectId());
        map.put("identity", "101");
        map.put("phaseCode", phaseCode);
        HttpClient.teachingGetTeachEdition(this, map, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                editionList = JsonUtils.listFromJson(result.getResult(), BradeBookEdition.class);
                if (editionList != null && editionList.size() != 0) {
                    String[] editionArray = new String[editionList.size()];
                    for (int i = 0; i < editionList.size(); i++) {
                        editionArray[i] = editionList.get(i).getEditionName();
                    }
                    showListDialog(editionArray, EDITION_PICK);
                } else {
                    Toast.makeText(context, "该科目暂无教材版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载教材
     */
    private void loadBooks() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("subjectId", selectedSubject.getSubjectId());
        // Books depend on subject, edition and phase together, so all three go in the request.
        map.put("editionId", selectedEdition.getEditionId());
        map.put("identity", "101");
        map.put("phaseCode", phaseCode);
        HttpClient.teachingGetTeachBook(this, map, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                LogUtil.e(result.getResult());
                bookList = JsonUtils.listFromJson(result.getResult(), GradeBook.class);
                if (bookList != null && bookList.size() != 0) {
                    String[] bookArray = new String[bookList.size()];
                    for (int i = 0; i < bookList.size(); i++) {
                        bookArray[i] = bookList.get(i).getBookName();
                    }
                    showListDialog(bookArray, BOOK_PICK);
                }
            }
        });
    }

    /**
     * dialog显示
     */
    private void showListDialog(String[] subjectArray, final int type) {
        // All four pick types share this dialog; type decides which list and which label the
        // tapped position updates.
        final ListTextDialog dialog = new ListTextDialog(this, R.style.MyDialogStyleTop, subjectArray);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (type) {
                    case SUBJECT_PICK: // 科目
                        // Picking the name already shown changes nothing; a different subject
                        // clears the edition and book labels, which depend on it, and this
                        // disables the save button.
                        if (!subjectList.get(i).getSubjectName().equals(addSubjectTv.getText().toString())) {
                            selectedSubject = subjectList.get(i);
                            addSubjectTv.setText(selectedSubject.getSubjectName());
                            addBookVersionTv.setText("");
                            addBookTv.setText("");
                            updateSubmitButton();
                        }
                        break;
                    case EDITION_PICK: // 教材版本
                        // A new edition clears only the book label, so the chosen subject is kept.
                        if (!editionList.get(i).getEditionName().equals(addBookVersionTv.getText().toString())) {
                            selectedEdition = editionList.get(i);
                            addBookVersionTv.setText(selectedEdition.getEditionName());
                            addBookTv.setText("");
                            updateSubmitButton();
                        }
                        break;
                    case BOOK_PICK: // 教材
                        // The book is the last level, so there is no same-name check and nothing
                        // below it to clear.
                        selectedBook = bookList.get(i);
                        addBookTv.setText(selectedBook.getBookName());
                        updateSubmitButton();
                        break;
                    case PHASE_PICK: // 学段
                        PhaseBean phaseBean = phaseList.get(i);
                        // A new phase changes phaseCode and clears all three labels below it,
                        // because subjects are fetched per phase.
                        if (!phaseBean.getPhaseName().equals(addPhaseTv.getText().toString())) {
                            phaseCode = phaseBean.getPhaseCode();
                            addPhaseTv.setText(phaseBean.getPhaseName());
                            addSubjectTv.setText("");
                            addBookVersionTv.setText("");
                            addBookTv.setText("");
                            updateSubmitButton();
                        }
                        break;
                }
                // The dialog is dismissed after every tap, whether or not the selection changed.
                dialog.dismiss();
            }
        });
    }

    /**
     * The phase label is not checked here; subject, edition and book must all be non-empty before
     * saving is enabled.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(addSubjectTv.getText().toString())
                && !TextUtils.isEmpty(addBookVersionTv.getText().toString())
                && !TextUtils.isEmpty(addBookTv.getText().toString())) {
            addYesBt.setEnabled(true);
            addYesBt.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
        } else {
            addYesBt.setBackground(getResources().getDrawable(R.drawable.un_click_bt));
            addYesBt.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_add_subject);
        ButterKnife.bind(this);
        setTitle("添加任教科目");
        setBack(true);
        context = this;
        // The user is read before loadPhases, because the request reads the uid and school id from
        // it.
        currentUser = AppHelper.getUser2(this);
        loadPhases();
        initPhaseList();

        // A stored study period equal to "001" is shown as the first term; any other value is
        // shown as the second term.
        current_year_tv.setText(String.format("提示:当前为%s学年%s", SaveDate.getInstence(context).getStudyYear(), SaveDate.getInstence(context).getStudyPeriod().equals("001") ? "上学期" : "下学期"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
