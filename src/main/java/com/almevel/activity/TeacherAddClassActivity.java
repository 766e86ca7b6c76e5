/*
 * Lets a teacher pick a grade, one or more classes in that grade, a subject and a textbook, then
 * posts them to the server as a new teaching class. Each row click fetches a list from the server
 * and opens a picker. The choice is kept in selectedGrade, selectedSubject, selectedBook and in
 * the class text view's tag, while the four row texts double as the record of what is filled in.
 * Grade must come before classes and subject before book. Changing the grade clears the classes,
 * and changing the subject clears the book. refreshSubmitButton runs after each change and enables
 * the confirm button only when all four texts are non-empty.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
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
import com.almevel.mumuclass.lib_common.entity.ClassByGrade;
import com.almevel.mumuclass.lib_common.entity.GradeBook;
import com.almevel.mumuclass.lib_common.entity.GradeBySchool;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SubjectByGrade;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.SubjectOrClassChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ListTextDialog;
import com.almevel.template.R;
import com.almevel.views.ListTextWithCheckBoxDialog;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加教学班级
 */

public class TeacherAddClassActivity extends BaseViewActivity {
    /**
     * Assigned by the generated binder during ButterKnife.bind; onClick and refreshSubmitButton
     * test the four row texts for emptiness instead of the selection fields.
     */
    @BindView(R.id.add_grade_tv)
    TextView addGradeTv;
    @BindView(R.id.add_class_tv)
    TextView addClassTv;
    @BindView(R.id.add_subject_tv)
    TextView addSubjectTv;
    @BindView(R.id.add_book_tv)
    TextView addBookTv;
    @BindView(R.id.add_yes_bt)
    Button addYesBt;
    @BindView(R.id.current_year_tv)
    TextView current_year_tv;


    /**
     * Logged-in user; its uid, school id, user number and token go into every request, so it must
     * be set before any click is handled.
     */
    private User user;
    /**
     * The activity itself, kept so the anonymous network and dialog callbacks can show toasts.
     */
    private Context context;
    /**
     * Last grade list received; a picker click index is used directly as a position in this list.
     */
    private List<GradeBySchool> gradeList;
    private GradeBySchool selectedGrade;
    /**
     * Classes cached for the selected grade; loadClasses reuses them until a new grade sets this
     * back to null.
     */
    private List<ClassByGrade> classList;
    private List<SubjectByGrade> subjectList;
    private SubjectByGrade selectedSubject;
    private List<GradeBook> bookList;
    private GradeBook selectedBook;

    /**
     * Tags telling showOptionDialog which list a click refers to; being final ints with constant
     * values lets them serve as switch case labels.
     */
    private final int gradeType = 1;
    private final int classType = 2;
    private final int subjectType = 3;
    private final int typeFour = 4;
    private final int bookType = 5;
    private final int typeSix = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_add_class);
        ButterKnife.bind(this);
        setTitle("添加授课班级");
        setBack(true);
        user = AppHelper.getUser2(this);
        context = this;
        // Period code "001" is shown as the first term and any other value as the second term,
        // next to the study year held by SaveDate.
        current_year_tv.setText(String.format("提示:当前为%s学年%s", SaveDate.getInstence(context).getStudyYear(), SaveDate.getInstence(context).getStudyPeriod().equals("001") ? "上学期" : "下学期"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.add_grade_ll, R.id.add_class_ll, R.id.add_subject_ll, R.id.add_book_ll, R.id.add_yes_bt})
    public void onClick(View view) {
        // Grade and subject rows always fetch, while the class and book rows first require a shown
        // grade or subject.
        int id = view.getId();
        if (id == R.id.add_grade_ll) {
            loadGrades();

        } else if (id == R.id.add_class_ll) {
            // The grade text is only set right after selectedGrade is assigned, so passing this
            // check means loadClasses can read selectedGrade.
            if (isEmptyWithToast(addGradeTv.getText().toString(), "请先选择年级")) {
                return;
            }
            loadClasses();

        } else if (id == R.id.add_subject_ll) {
            loadSubjects();

        } else if (id == R.id.add_book_ll) {
            // Same guard for books: a shown subject implies selectedSubject is set, which
            // loadBooks needs for subjectId.
            if (isEmptyWithToast(addSubjectTv.getText().toString(), "请先选择科目")) {
                return;
            }
            loadBooks();

        } else if (id == R.id.add_yes_bt) {
            // Relies on the button being enabled only when all four choices are shown, since
            // submitAddClass dereferences every selection field.
            submitAddClass();

        }
    }

    /**
     * 提交添加班级请求
     */
    private void submitAddClass() {
        // Builds the save request from the three selected entities, the user and the current study
        // year and period.
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("teacherId", user.getUid());
        param.put("schoolId", user.getTeacherInfo().getSchoolId());
        param.put("userNo", user.getUserNo());
        param.put("token", user.getToken());
        param.put("identity", "101");
        param.put("gradeId", selectedGrade.getGradeId());
        param.put("gradeName", selectedGrade.getGradeName());
        // classListStr is the JSON of the list of classId/className maps that showClassPicker
        // stored on the class text view's tag.
        param.put("classListStr", JsonUtils.jsonFromObject(addClassTv.getTag()));//数组串转换Json
        param.put("subjectId", selectedSubject.getSubjectId());
        param.put("subjectName", selectedSubject.getSubjectName());
        param.put("bookId", selectedBook.getBookId());
        param.put("bookName", selectedBook.getBookName());
        param.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        param.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        // The PostListenner receives the loading dialog; code2000 runs only for a response it
        // treats as success.
        HttpClient.teachingAddEduTeachClass(this, param, new PostListenner(this, Loading.show(null, this, "保存中")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Toast.makeText(context, "保存授课班级成功", Toast.LENGTH_SHORT).show();
                // The result is set before finish so the calling screen sees RESULT_OK, and the
                // broadcast plus the event tell other listeners to reload class and subject data.
                setResult(RESULT_OK);
                finish();
                sendBroadcast(new Intent("getSchoolInfo"));
                EventBus.getDefault().post(new SubjectOrClassChangeMsg());

            }
        });


    }

    /**
     * Multi-select class dialog; on confirm it reads isChecked from each ClassByGrade item, so the
     * ticks are carried on the list objects passed in.
     */
    private void showClassPicker(final List<ClassByGrade> classes) {
        final ListTextWithCheckBoxDialog dialog = new ListTextWithCheckBoxDialog(this, R.style.MyDialogStyleTop, classes, "选择班级");
        dialog.show();
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map<String, String>> param = new ArrayList<>();
                // Joins checked nick names for display, e.g. checked "1班" and "3班" give "1班,3班".
                // Each checked class also adds a map whose className is grade name plus nick name.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < classes.size(); i++) {

                    if (classes.get(i).isChecked()) {//添加已选择班级
                        if (stringBuilder.length() != 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(classes.get(i).getClassNickName());
                        Map<String, String> classMap = new HashMap<>();
                        classMap.put("classId", classes.get(i).getClassId());
                        classMap.put("className", classes.get(i).getGradeName() + classes.get(i).getClassNickName());
                        param.add(classMap);
                    }
                }

                // The tag is replaced on every confirm, even when the text is unchanged, so
                // submitAddClass always sends the latest checked set.
                addClassTv.setTag(param);//储存所需要授课班级信息

                // Only a changed selection refreshes the button; confirming with nothing checked
                // empties the text and disables submission.
                if (!stringBuilder.toString().equals(addClassTv.getText().toString())) {//数据改动
                    addClassTv.setText(stringBuilder.toString());
                    refreshSubmitButton();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 文本列表选择器
     *
     * @param list 显示的文本
     * @param type 根据类型区分选择的数据
     */
    private void showOptionDialog(String[] list, final int type) {
        final ListTextDialog dialog = new ListTextDialog(this, R.style.MyDialogStyleTop, list);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (type) {
                    case gradeType://年级

                        // Re-picking the shown grade does nothing. A new grade clears the class
                        // text and nulls classList so the next class click fetches classes for
                        // that grade.
                        if (!gradeList.get(i).getGradeName().equals(addGradeTv.getText().toString())) {
                            selectedGrade = gradeList.get(i);
                            addGradeTv.setText(selectedGrade.getGradeName());
                            addClassTv.setText("");
                            classList = null;
                            refreshSubmitButton();
                        }

                        break;
                    case subjectType://选择科目
                        // A new subject empties the book text, so the button stays disabled until
                        // a book is picked again.
                        if (!subjectList.get(i).getSubjectName().equals(addSubjectTv.getText().toString())) {
                            selectedSubject = subjectList.get(i);
                            addSubjectTv.setText(selectedSubject.getSubjectName());
                            addBookTv.setText("");
                            refreshSubmitButton();

                        }

                        break;
                    case bookType://选择课本
                        // Books are compared by name; picking the shown one leaves selectedBook
                        // untouched.
                        if (!bookList.get(i).getBookName().equals(addBookTv.getText().toString())) {
                            selectedBook = bookList.get(i);
                            addBookTv.setText(selectedBook.getBookName());
                            refreshSubmitButton();
                        }

                        break;
                }

                // The dialog closes on every click, whether or not the selection changed.
                dialog.dismiss();
            }
        });
    }


    /**
     * 空判断，为空时提示
     */
    private boolean isEmptyWithToast(String text, String msg) {
        // Returns true and shows msg when text is null or empty, letting the caller return early.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 年级请求
     */
    private void loadGrades() {

        Map<String, String> param = new SortTreeMap();
        param.put("uid", user.getUid());
        param.put("teacherId", user.getUid());
        param.put("schoolId", user.getTeacherInfo().getSchoolId());
        param.put("identity", "101");
        HttpClient.teachingGetGrades(this, param, new PostListenner(this, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A null or empty result only shows a toast; the previous grade selection and
                // texts stay as they were.
                gradeList = JsonUtils.listFromJson(responseResult.getResult(), GradeBySchool.class);
                if (gradeList == null || gradeList.size() == 0) {
                    Toast.makeText(context, "暂无授课年级", Toast.LENGTH_SHORT).show();
                } else {
                    String[] strings = new String[gradeList.size()];
                    for (int i = 0; i < gradeList.size(); i++) {
                        strings[i] = gradeList.get(i).getGradeName();
                    }
                    showOptionDialog(strings, gradeType);
                }
            }
        });
    }

    /**
     * 班级请求
     */
    private void loadClasses() {
        // With classes already cached for the current grade, the picker opens at once and keeps
        // the earlier ticks on those objects.
        if (!StringUtils.isEmpty(classList)) {//已加载过
            showClassPicker(classList);
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("teacherId", user.getUid());
        param.put("schoolId", user.getTeacherInfo().getSchoolId());
        param.put("identity", "101");
        param.put("gradeId", selectedGrade.getGradeId());
        // Classes are fetched for the same study period and year that submitAddClass sends later.
        param.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());//学期
        param.put("studyYear", SaveDate.getInstence(this).getStudyYear());//学年
        HttpClient.teachingGetClasses(this, param, new PostListenner(this, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                classList = JsonUtils.listFromJson(responseResult.getResult(), ClassByGrade.class);
                if (classList == null || classList.size() == 0) {
                    Toast.makeText(context, "暂无授课班级", Toast.LENGTH_SHORT).show();
                } else {
                    showClassPicker(classList);
                }

            }
        });
    }


    /**
     * 科目请求
     */
    private void loadSubjects() {
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("teacherId", user.getUid());
        param.put("identity", "101");
        HttpClient.teachingGetTeaClsSubject(this, param, new PostListenner(this, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // Subjects do not depend on the chosen grade and are fetched again on every click.
                subjectList = JsonUtils.listFromJson(responseResult.getResult(), SubjectByGrade.class);
                if (subjectList == null || subjectList.size() == 0) {
                    Toast.makeText(context, "暂无授课科目", Toast.LENGTH_SHORT).show();
                } else {
                    String[] strings = new String[subjectList.size()];
                    for (int i = 0; i < subjectList.size(); i++) {
                        strings[i] = subjectList.get(i).getSubjectName();
                    }
                    showOptionDialog(strings, subjectType);
                }
            }
        });
    }

    /**
     * 课本请求
     */
    private void loadBooks() {
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("teacherId", user.getUid());
        param.put("identity", "101");
        // Books are filtered by the chosen subject's id, which onClick guarantees is set.
        param.put("subjectId", selectedSubject.getSubjectId());
        HttpClient.teachingGetTeaClsBook(this, param, new PostListenner(this, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // An empty book list shows a toast and leaves the current book text unchanged.
                bookList = JsonUtils.listFromJson(responseResult.getResult(), GradeBook.class);
                if (bookList == null || bookList.size() == 0) {
                    Toast.makeText(context, "暂无授课课本", Toast.LENGTH_SHORT).show();
                } else {
                    String[] strings = new String[bookList.size()];
                    for (int i = 0; i < bookList.size(); i++) {
                        strings[i] = bookList.get(i).getBookName();
                    }
                    showOptionDialog(strings, bookType);
                }

            }
        });
    }

    /**
     * 数据变动时刷新提交按钮状态
     */
    private void refreshSubmitButton() {
        // All four row texts must be non-empty for the button to be enabled with the main-colour
        // background; any empty text disables it and gives the grey background.
        if (!TextUtils.isEmpty(addGradeTv.getText().toString()) && !TextUtils.isEmpty(addClassTv.getText().toString())
                && !TextUtils.isEmpty(addSubjectTv.getText().toString()) && !TextUtils.isEmpty(addBookTv.getText().toString())) {
            addYesBt.setEnabled(true);
            addYesBt.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
        } else {
            addYesBt.setBackground(getResources().getDrawable(R.drawable.un_click_bt));
            addYesBt.setEnabled(false);
        }
    }
}
