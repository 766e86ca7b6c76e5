/*
 * Lets the user pick a textbook from an expandable list grouped by subject, then hands the pick
 * back to the calling screen. onCreate reads yearType and startType from the launch intent and
 * sets up the semester selector. It loads a tree right away for the TYPE_GONE, TYPE_DIR and
 * TYPE_POINT values. The selector's change and success callbacks also start a load. Each loader
 * clears the shared lessons list, refills it from the response minus subjects without books, and
 * rebuilds the adapter. A child click either returns the book's fields directly (startType 1) or
 * opens ResChoiceUnitActivity and relays its ResourceId result (startType 2).
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.BookChooserAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lib/ChoiceBook")
public class ResChoiceBookActivity extends BaseViewActivity implements ExpandableListView.OnChildClickListener {


    /**
     * ButterKnife.bind in onCreate fills these views; mListView shows subjects as groups and their
     * books as children.
     */
    @BindView(R.id.expandListView)
    ExpandableListView mListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.res_choose_semester_type_view)
    SemesterTypeView semesterTypeView;
    /**
     * Shown from the start, and again whenever a load yields nothing or no semester type is
     * chosen; setupAdapter also registers it as the list's empty view.
     */
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.year_layout)
    RelativeLayout yearLayout;

    private BookChooserAdapter adapter;
    /**
     * The one backing list for the adapter. Every loader clears and refills it, and onChildClick
     * indexes into it, so it must stay the same list the adapter was built from.
     */
    private List<TeaGiveLessons> lessons = new ArrayList<>();
    /**
     * Taken from the logged-in user; 1 selects teacher data in the selector and the teacher
     * loaders, and any other value selects the student loader.
     */
    private int identity = 0;

    /**
     * Looked up once in onCreate; when non-null, setupAdapter passes its book id so that book
     * shows as selected.
     */
    private ResourceId resourceId = null;

    private User user;
    /**
     * From the "yearType" extra, default TYPE_BEFORE. It decides the selector setup, whether the
     * year row is hidden, and which loader runs.
     */
    private int yearType = SemesterTypeView.TYPE_BEFORE;

    /**
     * From the "startType" extra, default 2. With 1 a child click returns the book at once, with 2
     * it opens the unit chooser first, and with any other value it does nothing.
     */
    private int startType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_res_choice_book);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("选择教材");
        // Both extras are read before initSemesterView, which branches on yearType.
        yearType = getIntent().getIntExtra("yearType", SemesterTypeView.TYPE_BEFORE);
        startType = getIntent().getIntExtra("startType", 2);
        // identity must be set before initSemesterView, because both the selector setup and its
        // callbacks branch on it.
        user = AppHelper.getUser2(this);
        identity = user.getIdentity().getIdentity();
        resourceId = ResourceId.findByBookId("");

        // Empty state stays visible until a load returns subjects.
        empty.setVisibility(View.VISIBLE);
        initSemesterView();

        // TYPE_GONE hides the year row and loads the full teaching tree, which sends no studyYear.
        if (yearType == SemesterTypeView.TYPE_GONE) {
            yearLayout.setVisibility(View.GONE);
            loadAllTeachingTree();
        }

        // TYPE_DIR and TYPE_POINT also hide the year row, but they load from the subject history
        // keyed by "userId".
        if (yearType == SemesterTypeView.TYPE_DIR || yearType == SemesterTypeView.TYPE_POINT) {
            yearLayout.setVisibility(View.GONE);
            loadSubjectHistory();
        }

    }

    /**
     * Teachers (identity 1) get list data built from yearType and other users get student data.
     * The margin is 84 scaled by getScreenScale, so a scale of 1.5 gives (int) 126.0 = 126.
     */
    private void initSemesterView() {
        if (identity == 1) {
            semesterTypeView.initListData(yearType);
        } else {
            semesterTypeView.initStuData();
        }
        int dimension = (int) (84 * getScreenScale(this));
        semesterTypeView.setMagin(dimension);
        semesterTypeView.setOnChangeListener(new SemesterTypeView.OnChangeListener() {
            @Override
            public void onChange(String tag, String text) {
                // The empty view tracks whether a semester type is chosen, but the load below runs
                // either way.
                setEmptyVisible(TextUtils.isEmpty(semesterTypeView.getChooseType()));
                if (identity == 1) {
                    // TYPE_CREATE_TASK and TYPE_ERROR_ANALY use the class-filtered tree, which
                    // sends only uid; other teacher types filter by the chosen studyYear.
                    if (yearType == SemesterTypeView.TYPE_CREATE_TASK || yearType == SemesterTypeView.TYPE_ERROR_ANALY) {
                        loadTeachingTreeHasClass();
                    } else {
                        loadTeachingTree();
                    }
                } else {
                    loadStudentTree();
                }
            }

            @Override
            public void onSuccess() {
                // Same dispatch as onChange, so a load also runs when the selector reports
                // success, not only on a user change.
                setEmptyVisible(TextUtils.isEmpty(semesterTypeView.getChooseType()));
                if (identity == 1) {
                    if (yearType == SemesterTypeView.TYPE_CREATE_TASK || yearType == SemesterTypeView.TYPE_ERROR_ANALY) {
                        loadTeachingTreeHasClass();
                    } else {
                        loadTeachingTree();
                    }
                } else {
                    loadStudentTree();
                }
            }
        });
    }

    /**
     * Copies subject and phase from the group and book id and name from the child.
     * ResourceId.saveResourceId is called before the chooser starts, so that call happens however
     * the unit chooser ends.
     */
    private ResourceId buildResourceId(TeaGiveLessons lesson, TeaGiveLessons.TeachingMaterialBean teachingMaterialBean) {
        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectId(lesson.getSubjectId());
        resourceId.setSubjectName(lesson.getSubjectName());
        resourceId.setBookId(teachingMaterialBean.getBookId());
        resourceId.setBookName(teachingMaterialBean.getBookName());
        resourceId.setStudyPhase(lesson.getStudyPhase());
        resourceId.setStudyPhaseName(lesson.getStudyPhaseName());
        ResourceId.saveResourceId(resourceId);
        return resourceId;
    }

    /**
     * Kept as a named step for startType 1; it only delegates to finishWithBook.
     */
    private void selectBook(int index, int childIndex) {
        finishWithBook(index, childIndex);
    }


    /**
     * 移除没有数据的教材
     */
    private void removeEmptyBooks(List<TeaGiveLessons> lessons) {
        // The i-- after a removal rechecks slot i, which now holds the next element. Book counts
        // [0, 0, 3]: i=0 removes, back to 0, removes again, then [3] stays.
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getTeachingMaterial().size() <= 0) {
                lessons.remove(i);
                i--;
            }
        }
    }

    /**
     * Shared by the selector callbacks and every loader's response.
     */
    private void setEmptyVisible(boolean visible) {
        empty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载老师动态树
     */
    private void loadTeachingTree() {
        // Teacher tree for one semester: uid, identity "101" and the selector's current studyYear.
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("identity", "101");
        params.put("studyYear", semesterTypeView.getChooseType());
        // Only a 2000 response is handled here; other outcomes and the loading dialog are left to
        // PostListenner.
        HttpClient.getTeachingSubjectTree(this, params, new PostListenner(this, Loading.show(null, context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                // Cleared before parsing, so an empty or unparseable result leaves no stale
                // subjects in lessons.
                lessons.clear();
                // This local list shadows the field; the field is reached through
                // ResChoiceBookActivity.this.
                List<TeaGiveLessons> lessons = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                if (lessons != null && lessons.size() > 0) {
                    // Empty subjects are dropped before adding, so group and child positions from
                    // the list map straight to lessons.
                    removeEmptyBooks(lessons);
                    ResChoiceBookActivity.this.lessons.addAll(lessons);
                    setupAdapter();
                    setEmptyVisible(false);
                } else {
                    // A null or empty result shows the empty view and skips the adapter rebuild.
                    setEmptyVisible(true);
                }
            }
        });
    }


    /**
     * 加载老师动态树
     */
    private void loadTeachingTreeHasClass() {
        // Sends only uid, with no identity or studyYear. The response handling matches
        // loadTeachingTree.
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        HttpClient.getTeachingSubjectTreeHasClass(this, params, new PostListenner(this, Loading.show(null, context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                lessons.clear();
                List<TeaGiveLessons> lessons = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                if (lessons != null && lessons.size() > 0) {
                    removeEmptyBooks(lessons);
                    ResChoiceBookActivity.this.lessons.addAll(lessons);
                    setupAdapter();
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
            }
        });
    }

    /**
     * 加载老师动态树
     */
    private void loadAllTeachingTree() {
        // Teacher tree across all semesters: uid and identity "101", but no studyYear.
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("identity", "101");
        HttpClient.getTeachingSubjectTreeALL(this, params, new PostListenner(this, Loading.show(null, context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                lessons.clear();
                List<TeaGiveLessons> lessons = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                if (lessons != null && lessons.size() > 0) {
                    removeEmptyBooks(lessons);
                    ResChoiceBookActivity.this.lessons.addAll(lessons);
                    setupAdapter();
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
            }
        });
    }

    /**
     * 加载学生动态树
     */
    private void loadStudentTree() {
        // Student tree: identity "102" plus the selector's studyYear, then the same response
        // handling as the teacher loaders.
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("identity", "102");
        params.put("studyYear", semesterTypeView.getChooseType());
        HttpClient.getStudentStudySubjectTree(this, params, new PostListenner(this, Loading.show(null, context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                lessons.clear();
                List<TeaGiveLessons> lessons = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                if (lessons != null && lessons.size() > 0) {
                    removeEmptyBooks(lessons);
                    ResChoiceBookActivity.this.lessons.addAll(lessons);
                    setupAdapter();
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
            }
        });
    }

    /**
     * History lookup uses the key "userId" rather than "uid" and ignores the semester selector.
     */
    private void loadSubjectHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getUid());
        HttpClient.teachSubjectDetailHistory(this, params, new PostListenner(this, Loading.show(null, context, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                lessons.clear();
                List<TeaGiveLessons> lessons = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                if (lessons != null && lessons.size() > 0) {
                    removeEmptyBooks(lessons);
                    ResChoiceBookActivity.this.lessons.addAll(lessons);
                    setupAdapter();
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
            }
        });
    }


    /**
     * Builds a new adapter over the shared lessons list after each load and marks the preselected
     * book using the stored study year. It also blocks group collapsing and expands every group.
     */
    private void setupAdapter() {
        adapter = new BookChooserAdapter(this, lessons, mListView, identity);
        if (resourceId != null) {
            String studyYear = SaveDate.getInstence(context).getStudyYear();
            adapter.setSelectedBook(resourceId.getBookId(), studyYear);
        }
        mListView.setAdapter(adapter);
        mListView.setOnChildClickListener(this);
        //消除分组点击
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups can never be collapsed.
                return true;
            }
        });
        // Groups can only be expanded after setAdapter, because the group count comes from the
        // adapter.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mListView.setEmptyView(empty);
    }

    /**
     * The built ResourceId travels as an extra. Request code 273 is what onActivityResult checks
     * before relaying the unit chooser's answer.
     */
    private void openUnitActivity(int index, int childIndex) {
        TeaGiveLessons lesson = lessons.get(index);
        TeaGiveLessons.TeachingMaterialBean teachingMaterialBean = lesson.getTeachingMaterial().get(childIndex);
        Intent intent = new Intent(ResChoiceBookActivity.this, ResChoiceUnitActivity.class);
        intent.putExtra("yearType", yearType);
        intent.putExtra("resourceId", buildResourceId(lesson, teachingMaterialBean));
        startActivityForResult(intent, 273);
    }

    /**
     * Returns the subject, book, period and phase fields as separate extras with RESULT_OK and
     * closes, without saving a ResourceId.
     */
    private void finishWithBook(int index, int childIndex) {
        TeaGiveLessons lesson = lessons.get(index);
        TeaGiveLessons.TeachingMaterialBean teachingMaterialBean = lesson.getTeachingMaterial().get(childIndex);
        Intent intent = new Intent();
        intent.putExtra("subjectId", lesson.getSubjectId());
        intent.putExtra("bookId", teachingMaterialBean.getBookId());
        intent.putExtra("bookName", teachingMaterialBean.getBookName());
        intent.putExtra("subjectName", lesson.getSubjectName());
        intent.putExtra("studyYear", teachingMaterialBean.getStudyYear());
        intent.putExtra("studyPeriod", teachingMaterialBean.getStudyPeriod());
        intent.putExtra("isWholeBook", teachingMaterialBean.getIsWholeBook());
        intent.putExtra("studyPhase", lesson.getStudyPhase());
        intent.putExtra("studyPhaseName", lesson.getStudyPhaseName());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the unit chooser is relayed; on cancel this screen stays open.
        // The "type" extra from this screen's own launch intent (default 0) is passed through
        // unchanged.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            ResourceId resourceId = (ResourceId) data.getSerializableExtra("resourceId");
            Intent intent = new Intent();
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("type", getIntent().getIntExtra("type", 0));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // groupPosition is the subject index and childPosition the book index. Both index into
        // lessons after removeEmptyBooks, the same list the adapter shows.
        switch (startType) {
            case 1:
                selectBook(groupPosition, childPosition);
                break;
            case 2:
                openUnitActivity(groupPosition, childPosition);
                break;
        }
        return false;
    }

}
