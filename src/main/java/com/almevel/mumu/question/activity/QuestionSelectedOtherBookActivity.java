/*
 * Lets a teacher pick a study phase, subject, textbook edition and book, then hands the chosen
 * book on to chapter selection. On start a chain of network calls fills the screen: loadPhases
 * picks the first phase and calls loadSubjects(false), which picks the first subject and calls
 * loadEditions(false), which picks the first edition and calls loadBooks. The selected* fields,
 * phaseCode and the lists are shared between these callbacks, the label click handler and the list
 * dialog. A dialog choice resets everything below it, and later taps reload whatever was cleared.
 * Tapping a book stores a GiveLessonsSubjectBean in QuestionFilterManager and opens
 * QuestionSelectedChapterActivity.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.adapter.GradeBookAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.BradeBookEdition;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.GradeBook;
import com.almevel.mumuclass.lib_common.entity.PhaseBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SubjectByGrade;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ListTextDialog;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionSelectedOtherBookActivity extends BaseViewActivity implements View.OnClickListener
{
    private User user;


    private TextView periodTextView;        //学段
    private TextView subjectTextView;     //科目
    private TextView editionTextView;        //版本

    /**
     * These are constant ints, so showListDialog can use them as switch case labels to tell which
     * list a dialog row came from.
     */
    private final int subjectDialogType = 1;    //科目
    private final int editionDialogType = 2;    //版本
    private final int bookDialogType = 3;       //教材
    private final int phaseDialogType = 4;      //学段



    private List<SubjectByGrade> subjects = new ArrayList<>();                  //科目数据
    private SubjectByGrade selectedSubject;                                 //当前选择的科目
    private List<BradeBookEdition> editions = new ArrayList<>();         //当前选中科目的版本
    private BradeBookEdition selectedEdition;                                  //选中的版本

    /**
     * This is the same list instance the adapter displays, so it is only changed in place with
     * clear and addAll, never reassigned.
     */
    private List<GradeBook> books = new ArrayList<>();
    private GradeBook selectedBook;

    /**
     * Stays null until loadPhases gets a non-empty result.
     */
    private List<PhaseBean> phases;                   //当前学段 初高中等
    private PhaseBean selectedPhase;


    private ListView bookListView;
    private GradeBookAdapter adapter;                //课本数据
    private TextView emptyTextView;
    private RelativeLayout emptyLayout;

    /**
     * Sent as "phaseCode" with every subject, edition and book request. It stays empty until a
     * phase is loaded, and onClick uses that to decide between reloading phases and showing the
     * phase dialog.
     */
    private String phaseCode;                      //当前学段code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_selected_other_book);
        setTitle("选择其他教材");
        user = GlobalVariable.getInstance().getUser();

        loadPhases();       //加载学段     学段加载成功后加载科目  科目加载成功后加载版本  版本加载成功后加载课本
        initViews();
    }

    private void initViews() {
        ImageButton back = (ImageButton) findViewById(R.id.menu_back);

        periodTextView = (TextView) findView(R.id.select_other_book_period_tv);
        subjectTextView = (TextView) findView(R.id.select_other_book_subject_tv);
        editionTextView = (TextView) findView(R.id.select_other_book_material_tv);
        bookListView = (ListView) findView(R.id.select_other_book_lv);
        emptyTextView = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);

        emptyTextView.setText("暂无数据");
        // The empty layout shows whenever books has no items, for example right after a selection
        // above it has changed.
        bookListView.setEmptyView(emptyLayout);
        adapter = new GradeBookAdapter(this, books);
        bookListView.setAdapter(adapter);

        periodTextView.setOnClickListener(this);
        subjectTextView.setOnClickListener(this);
        editionTextView.setOnClickListener(this);

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match books directly because the adapter was built over this same
                // list.
                GradeBook book = books.get(position);
                GiveLessonsSubjectBean lessonsSubjectBean = new GiveLessonsSubjectBean();
                lessonsSubjectBean.setBookId(book.getBookId());
                lessonsSubjectBean.setBookName(book.getBookName());
                // selectedPhase and selectedSubject are set here, because books only gets items
                // through loadBooks, which needs a subject and edition chosen first.
                lessonsSubjectBean.setStudyPhase(selectedPhase.getPhaseCode());
                lessonsSubjectBean.setStudyPhaseName(selectedPhase.getPhaseName());

                lessonsSubjectBean.setSubjectId(selectedSubject.getSubjectId());
                lessonsSubjectBean.setSubjectName(selectedSubject.getSubjectName());

                // The bean is both stored in the shared filter manager and passed as the "lessons"
                // extra.
                QuestionFilterManager.getInstance().setLessonsSubjectBean(lessonsSubjectBean);        //设置教材数据

                Intent intent = new Intent(QuestionSelectedOtherBookActivity.this, QuestionSelectedChapterActivity.class);
                intent.putExtra("lessons",lessonsSubjectBean);
                startActivity(intent);
                // Finishing means going back from the chapter screen does not return here.
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToBookList();
            }
        });
    }

    /**
     * 加载科目列表
     * @param needShowDialog  是否加载完成后显示dialog
     */
    private void loadSubjects(final boolean needShowDialog){
        Map<String,String> params = new HashMap<>();
        params.put("uid",user.getUid());
        params.put("teacherId", user.getUid());
        params.put("schoolId", user.getTeacherInfo().getSchoolId());
        params.put("identity", "101");
        params.put("phaseCode", phaseCode);
        // PostListenner gets the loading indicator, and code2000 runs for a successful response.
        HttpClient.teachingGetTeachSubject(this, params, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Replaces the list rather than filling it. On an empty or null result the chain
                // stops here and the subject label keeps its text.
                subjects = JsonUtils.listFromJson(result.getResult(), SubjectByGrade.class);
                if (subjects == null || subjects.size() == 0) {
                    return;
                }
                // The first subject is the default. During the start-up chain needShowDialog is
                // false, so editions for it load next. After a tap it is true, so the user gets
                // the freshly loaded list instead.
                selectedSubject = subjects.get(0);
                subjectTextView.setText(selectedSubject.getSubjectName());
                if (needShowDialog){
                    showSubjectDialog();
                }else {
                    loadEditions(false);
                }
            }
        });

    }

    /**
     * 显示通用列表dialog
     * @param stringList 列表显示的文字
     * @param dialogType 列表类型
     */
    private void showListDialog(String[] stringList, final int dialogType){
        final ListTextDialog dialog = new ListTextDialog(this, R.style.MyDialogStyleTop, stringList);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(dialogType){
                    case subjectDialogType:
                        // A change is detected by comparing names with the label. Only a real
                        // change resets the edition label and clears books and editions, so the
                        // next edition tap reloads editions for the new subject.
                        if (!subjects.get(position).getSubjectName().equals(subjectTextView.getText().toString())){
                            selectedSubject = subjects.get(position);
                            subjectTextView.setText(selectedSubject.getSubjectName());
                            editionTextView.setText("版本");

                            books.clear();
                            editions.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case editionDialogType:
                        // books is cleared only when the edition actually changed. loadBooks runs
                        // either way, so picking the same edition again refreshes the list.
                        if (!editions.get(position).getEditionName().equals(editionTextView.getText().toString())){
                            selectedEdition = editions.get(position);
                            editionTextView.setText(selectedEdition.getEditionName());
                            books.clear();
                            adapter.notifyDataSetChanged();
                        }
                        loadBooks();
                        break;
                    case bookDialogType:
                        selectedBook = books.get(position);
                        break;


                    // selectedPhase is assigned before the name check, so picking the current
                    // phase again still sets it.
                    case phaseDialogType:
                        selectedPhase = phases.get(position);
                        if (!selectedPhase.getPhaseName().equals(periodTextView.getText().toString())){
                            phaseCode = selectedPhase.getPhaseCode();
                            periodTextView.setText(selectedPhase.getPhaseName());

                            // Putting the labels back to "科目" and "版本" makes onClick block the
                            // edition dialog until a subject is chosen again. The cleared subjects
                            // list makes the next subject tap call loadSubjects(true) with the new
                            // phaseCode.
                            subjectTextView.setText("科目");
                            editionTextView.setText("版本");
                            books.clear();
                            subjects.clear();
                            editions.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                // Runs for every dialog type, after that type's state has been updated.
                dialog.dismiss();
            }
        });
    }

    /**
     * The book list screen is started explicitly and this one is finished, for both the toolbar
     * back button and the system back key.
     */
    private void goBackToBookList(){
        startActivity(new Intent(QuestionSelectedOtherBookActivity.this, QuestionSelectedBookActivity.class));
        finish();
    }


    /**
     * Needs selectedSubject and phaseCode already set, which loadSubjects or a subject choice
     * guarantees.
     */
    private void loadEditions(final boolean needShowEditionDialog){
        Map<String,String> params = new HashMap<>();
        params.put("uid",user.getUid());
        params.put("teacherId",user.getUid());
        params.put("schoolId",user.getTeacherInfo().getSchoolId());
        params.put("subjectId", selectedSubject.getSubjectId());
        params.put("identity", "101");
        params.put("phaseCode", phaseCode);
        HttpClient.teachingGetTeachEdition(this, params, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // The first edition becomes the default. After a tap the dialog opens; in the
                // start-up chain books load straight away.
                editions = JsonUtils.listFromJson(result.getResult(), BradeBookEdition.class);
                if (editions != null && editions.size() != 0) {
                    selectedEdition = editions.get(0);
                    editionTextView.setText(selectedEdition.getEditionName());
                    if (needShowEditionDialog){
                        showEditionDialog();
                    }else {
                        loadBooks();
                    }
                }else {
                    // With no editions, the toast is the only feedback and no books are requested.
                    Toast.makeText(context, "该科目暂无教材版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 弹出科目列表
     */
    private void showSubjectDialog(){
        // Labels are built in list order, so a dialog position indexes subjects directly in
        // showListDialog.
        String[] stringList = new String[subjects.size()];
        for (int i = 0;i < subjects.size();i++){
            stringList[i] = subjects.get(i).getSubjectName();
        }
        showListDialog(stringList,subjectDialogType);
    }

    /**
     * 显示版本列表
     */

    private void showEditionDialog(){
        // Same index-matching rule as the subject labels, but for editions.
        String[] stringList = new String[editions.size()];
        for (int i = 0;i < editions.size();i++){
            stringList[i] = editions.get(i).getEditionName();
        }
        showListDialog(stringList,editionDialogType);
    }

    /**
     * 初高中的dialog
     */
    private void showPhaseDialog(){
        // Same index-matching rule, for phases; phases must already be loaded, which onClick
        // checks through phaseCode.
        String[] stringList = new String[phases.size()];
        for (int i = 0;i < phases.size();i++){
            stringList[i] = phases.get(i).getPhaseName();
        }
        showListDialog(stringList, phaseDialogType);
    }

    /**
     * 加载学段
     */
    private void loadPhases(){
        Map<String, String> params = new HashMap<>();
        params.put("uid",user.getUid());
        params.put("teacherId",user.getUid());
        params.put("schoolId",user.getTeacherInfo().getSchoolId());
        params.put("identity", "101");
        // Unlike the other loaders, this one shows a "正在加载中..." message with its loading
        // indicator.
        HttpClient.phaseList(this, params, new PostListenner(this, Loading.show(null, this, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                phases = JsonUtils.listFromJson(result.getResult(), PhaseBean.class);
                // On an empty or null result phaseCode stays empty, so tapping the phase label
                // calls loadPhases again instead of opening the dialog.
                if (phases != null && phases.size() > 0) {
                    selectedPhase = phases.get(0);
                    phaseCode = selectedPhase.getPhaseCode();
                    periodTextView.setText(phases.get(0).getPhaseName());
                    // Passing false keeps the start-up chain going without opening any dialog.
                    loadSubjects(false);
                }
            }
        });
    }

    //获取教材
    private void loadBooks(){
        // Sends subjectId, editionId and phaseCode, so selectedSubject and selectedEdition must
        // both be set before this runs.
        Map<String,String> params = new HashMap<>();
        params.put("uid",user.getUid());
        params.put("teacherId",user.getUid());
        params.put("schoolId",user.getTeacherInfo().getSchoolId());
        params.put("subjectId", selectedSubject.getSubjectId());
        params.put("editionId", selectedEdition.getEditionId());
        params.put("identity", "101");
        params.put("phaseCode", phaseCode);

        HttpClient.teachingGetTeachBook(this, params, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<GradeBook> newBooks = JsonUtils.listFromJson(result.getResult(), GradeBook.class);
                // An empty or null result leaves books as it is. When the edition has just
                // changed, the caller already cleared it, so the empty view shows.
                if (newBooks == null || newBooks.size() == 0) {
                    return;
                }
                // Filling the list in place keeps the adapter pointed at the same list instance.
                books.clear();
                books.addAll(newBooks);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * System back goes to the book list screen rather than just closing this one.
     */
    @Override
    public void onBackPressed() {
        goBackToBookList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // If phaseCode is empty, phases were never loaded successfully, so the tap retries
        // loadPhases instead of showing the dialog.
        if (viewId == R.id.select_other_book_period_tv) {      //学段
            if (TextUtils.isEmpty(phaseCode)){
                loadPhases();
            }else{
                showPhaseDialog();
            }
        } else if (viewId == R.id.select_other_book_subject_tv) {     //选择科目
            // The phase label is checked by its text: while it still reads "学段", subjects cannot
            // be chosen.
            if ("学段".equals(periodTextView.getText().toString())){
                Toast.makeText(QuestionSelectedOtherBookActivity.this, "请先选择学段", Toast.LENGTH_SHORT).show();
            }else {
                // Subjects are only fetched when the list is empty, as after a phase change.
                // Otherwise the cached list is shown.
                if (StringUtils.isEmpty(subjects)){
                    loadSubjects(true);
                }else {
                    showSubjectDialog();
                }
            }
        } else if (viewId == R.id.select_other_book_material_tv) {     //选择版本
            // The subject label reads "科目" until a subject is chosen, including after a phase
            // change resets it, so editions cannot be chosen before a subject.
            if ("科目".equals(subjectTextView.getText().toString())){
                Toast.makeText(QuestionSelectedOtherBookActivity.this, "请先选择科目", Toast.LENGTH_SHORT).show();
            }else {
                if (StringUtils.isEmpty(editions)){
                    loadEditions(true);
                }else {
                    showEditionDialog();
                }
            }
        }
    }
}
