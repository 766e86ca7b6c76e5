/*
 * Lets the user pick a study phase and subject, and then either a knowledge point or a chapter,
 * which is reached through a textbook edition and a grade book. The choice is written into
 * QuestionFilterManager before the page closes. onCreate reads the page type, binds the views and
 * calls setupViews, which fetches the subject list from QuestionMineActivity.periodPop; when a
 * subject is already chosen, it goes straight to that subject through selectLessons. From there
 * HttpClient fetches data, either through loadPoints or through loadEditions, then loadGradeBooks,
 * then loadChapters. Each success callback fills a shared list and picks which panel is visible:
 * the subject grid, the book picker, the tree list or the empty view.
 */
package com.almevel.mumu.question.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.adapter.DirOrPointAdapter;
import com.almevel.mumu.question.adapter.EditionAdapter;
import com.almevel.mumu.question.adapter.GradeBookAdapter;
import com.almevel.mumu.question.adapter.SubjectAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.BradeBookEdition;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GradeBook;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.almevel.template.R;

public class QuestionMineSelectedPointAndChapterActivity extends BaseViewActivity implements View.OnClickListener {

    private LinearLayout selectBookLayout;
    private LinearLayout emptyView;
    private ListView pointListView;
    private ListView gradeBookListView;
    private ListView editionListView;
    private GridView periodGridView;
    private TextView selectPointTv;
    private TextView selectSubjectTv;
    private TextView leftCancelTv;
    private RelativeLayout selectedSubjectLayout;
    private RelativeLayout selectedBookLayout;
    /**
     * Subjects shown in the grid. After loading, index 0 is a synthetic 全部 entry, so grid
     * positions map directly onto this list.
     */
    private List<TeaGiveLessons> lessonsList = new ArrayList<>();
    private SubjectAdapter subjectAdapter;
    /**
     * Root nodes of the current chapter or point tree. Every tree response clears this list first,
     * so it never mixes two books or subjects.
     */
    private List<DirOrPointBean> dirOrPointList = new ArrayList<>();
    private DirOrPointAdapter pointAdapter;
    /**
     * Editions for the current subject. When this list is empty, selectLessons and onClick fetch
     * editions again instead of just showing the book picker.
     */
    private List<BradeBookEdition> editionList = new ArrayList<>();
    private List<GradeBook> gradeBookList = new ArrayList<>();
    private GradeBookAdapter gradeBookAdapter;
    private EditionAdapter editionAdapter;
    /**
     * Book whose chapters are shown. On chapter pages it starts from the filter's saved book, so
     * reopening the page can skip the edition step.
     */
    private GradeBook selectedGradeBook;
    private BradeBookEdition selectedEdition;
    /**
     * Logged-in user whose uid and school id go into the edition and book requests; loadGradeBooks
     * reads this field without refreshing it.
     */
    private User currentUser;
    /**
     * Subject and phase currently chosen. The edition and book requests take their subjectId and
     * phaseCode from it, so it must be updated before those requests are sent.
     */
    private TeaGiveLessons selectedLessons;
    // 548: chapter selection, 547: knowledge point selection
    private int pageType;

    private void initViews() {
        emptyView = (LinearLayout) findView(R.id.empty_view);
        findView(R.id.menu_back).setVisibility(View.GONE);
        leftCancelTv =  (TextView) findView(R.id.left_cancel_tv);
        leftCancelTv.setVisibility(View.VISIBLE);
        selectedSubjectLayout = (RelativeLayout) findView(R.id.selected_subject_layout);
        selectedBookLayout = (RelativeLayout) findView(R.id.selected_book_layout);
        selectSubjectTv = (TextView) findView(R.id.select_subject_tv);
        selectPointTv = (TextView) findView(R.id.select_point_tv);
        periodGridView = (GridView) findView(R.id.period_gv);
        editionListView = (ListView) findView(R.id.period_listview1);
        gradeBookListView = (ListView) findView(R.id.period_listview2);
        pointListView = (ListView) findView(R.id.point_listview);
        selectBookLayout = (LinearLayout) findView(R.id.select_book_layout);
        leftCancelTv.setOnClickListener(QuestionMineSelectedPointAndChapterActivity.this);
        selectedBookLayout.setOnClickListener(QuestionMineSelectedPointAndChapterActivity.this);
        selectPointTv.setOnClickListener(QuestionMineSelectedPointAndChapterActivity.this);
    }

    private void setupViews() {
        subjectAdapter = new SubjectAdapter(QuestionMineSelectedPointAndChapterActivity.this, lessonsList);
        subjectAdapter.setMode(-1);
        periodGridView.setAdapter(subjectAdapter);
        // This call sets selectedLessons synchronously from periodPop, so the checks below already
        // see the previous choice before the subject list arrives.
        loadLessons();
        selectedSubjectLayout.setOnClickListener(this);
        selectSubjectTv.setOnClickListener(this);
        pointAdapter = new DirOrPointAdapter(this);
        pointAdapter.setChapterMode(true);
        pointListView.setAdapter(pointAdapter);
        if (pageType == 548) {
            setTitle("章节选择");
            selectedGradeBook = QuestionFilterManager.getInstance().getFilter().getSelectedGradeBook();
            // The saved book name is shown only while the current subject is a real one; when the
            // 全部 entry is current, the label falls back to 请选择.
            if (selectedGradeBook != null && !TextUtils.isEmpty(selectedGradeBook.getBookName()) && !"全部".equals(selectedLessons.getSubjectName())) {
                selectPointTv.setText(selectedGradeBook.getBookName());
            } else {
                selectPointTv.setText("请选择");
            }
            pointAdapter.setChapterKind(1);
        } else {
            pointAdapter.setChapterKind(2);
            setTitle("知识点选择");
            // Point pages have no textbook step, so the book header is hidden.
            selectedBookLayout.setVisibility(View.GONE);
        }
        // When a subject is already chosen, the grid is skipped and that subject's data is loaded
        // at once, as if it had been tapped.
        if (selectedLessons != null && !TextUtils.isEmpty(selectedLessons.getStudyPhaseName())) {
            periodGridView.setVisibility(View.GONE);
            selectSubjectTv.setText(selectedLessons.getStudyPhaseName() + selectedLessons.getSubjectName() );
            selectLessons(selectedLessons);
        }

        periodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeaGiveLessons bean = lessonsList.get(position);
                selectLessons(bean);
                subjectAdapter.notifyDataSetChanged();
            }
        });
        pointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter's visible nodes rather than dirOrPointList, because
                // the list also shows expanded children, not only roots.
                DirOrPointBean dirOrPointBean = pointAdapter.getVisibleNodes().get(position);
                // A node counts as chosen only when it has no subtree and is not marked hideChild;
                // any other node is expanded or collapsed in place.
                if (StringUtils.isEmpty(dirOrPointBean.getSubTreeList()) && !dirOrPointBean.isHideChild()) {
                    if (pageType == 548) {
                        QuestionFilterManager.getInstance().getFilter().setChapterBean(dirOrPointBean);
                    } else {
                        QuestionFilterManager.getInstance().getFilter().setPointBean(dirOrPointBean);
                    }
                    // The subject is written both to the filter manager and to the pop-up on
                    // QuestionMineActivity, so the calling screen shows the same subject after
                    // finish.
                    QuestionFilterManager.getInstance().setSelectedLessons(selectedLessons);
                    QuestionMineActivity.periodPop.setSelectedBean(selectedLessons);
                    finish();
                } else {
                    pointAdapter.toggleNode(pointAdapter.getRootNodes(), dirOrPointBean);
                }
            }
        });


        editionAdapter = new EditionAdapter(this, editionList);
        editionListView.setAdapter(editionAdapter);
        gradeBookAdapter = new GradeBookAdapter(this, gradeBookList);
        gradeBookListView.setAdapter(gradeBookAdapter);
        editionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an edition replaces the book list with that edition's books; the
                // previously chosen book stays selected until a new one is tapped.
                selectedEdition = editionList.get(position);
                editionAdapter.setSelectedIndex(position);
                loadGradeBooks();
            }
        });
        gradeBookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGradeBook = gradeBookList.get(position);
                // The book is saved to the filter at once, before its chapters arrive, so a later
                // visit to this page can reopen it directly.
                QuestionFilterManager.getInstance().getFilter().setSelectedGradeBook(selectedGradeBook);
                loadChapters(selectedGradeBook.getBookId());
                selectPointTv.setText(selectedGradeBook.getBookName());
            }
        });

    }

    /**
     * Applies a subject choice. An entry without a study phase name closes the page and becomes
     * the filter's subject. Otherwise point pages load the point tree. Chapter pages reuse a saved
     * book, refetch editions, or just show the edition picker again. Every path ends by making
     * bean the selected subject and highlighting it.
     */
    private void selectLessons(TeaGiveLessons bean) {
        if (TextUtils.isEmpty(bean.getStudyPhaseName() )) {
            finish();
            QuestionFilterManager.getInstance().setSelectedLessons(bean);
        } else {
            selectSubjectTv.setText(bean.getStudyPhaseName() + bean.getSubjectName());
            if (pageType == 547) {
                loadPoints(bean.getStudyPhase(), bean.getSubjectId());
            } else if (pageType == 548) {
                selectPointTv.setText("请选择");
                // The subject has the same phase and subject id as before, so cached editions or
                // the saved book can be reused.
                if (bean.getStudyPhase().equals(selectedLessons.getStudyPhase()) && bean.getSubjectId().equals(selectedLessons.getSubjectId())) {
                    if (StringUtils.isEmpty(editionList)) {
                        // The saved book is reused only if it has a book id and this subject also
                        // matches the one stored in QuestionFilterManager; any mismatch refetches
                        // editions.
                        if (selectedGradeBook != null && !TextUtils.isEmpty(selectedGradeBook.getBookId()) && bean.getSubjectId().equals(QuestionFilterManager.getInstance().getSelectedLessons().getSubjectId()) && bean.getStudyPhase().equals(QuestionFilterManager.getInstance().getSelectedLessons().getStudyPhase())) {
                            loadChapters(selectedGradeBook.getBookId());
                            if (!TextUtils.isEmpty(selectedGradeBook.getBookName())) {
                                selectPointTv.setText(selectedGradeBook.getBookName());
                            }
                        } else {
                            loadEditions(true);
                        }
                        selectedLessons = bean;
                    } else {
                        // Editions are already loaded for this subject, so the book picker is
                        // shown again without a request.
                        editionGridHide();
                    }
                } else {
                    // Assigned before loadEditions because that request reads subjectId and
                    // phaseCode from selectedLessons.
                    selectedLessons = bean;
                    loadEditions(true);
                }
            }
        }

        // This runs on every path, including after finish, so the grid highlight matches the last
        // choice.
        selectedLessons = bean;
        subjectAdapter.setSelectedLesson(selectedLessons);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.selected_subject_layout || id == R.id.select_subject_tv) {
            periodGridView.setVisibility(View.VISIBLE);
            selectBookLayout.setVisibility(View.GONE);
            pointListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else if (id == R.id.selected_book_layout || id == R.id.select_point_tv) {
            if (StringUtils.isEmpty(editionList)) {
                loadEditions(true);
                return;
            } else {
                periodGridView.setVisibility(View.GONE);
                selectBookLayout.setVisibility(View.VISIBLE);
                pointListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }

        } else if (id == R.id.left_cancel_tv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_mine_selected_point_and_chapter);
        // A missing extra gives 0, which takes the point-page branch in setupViews but neither
        // branch inside selectLessons.
        pageType = getIntent().getIntExtra("type", 0);
        initViews();
        setupViews();
        // Assigned only after setupViews, which is why loadEditions reads the user itself instead
        // of relying on this field.
        currentUser = GlobalVariable.getInstance().getUser();
    }

    /**
     * Shows the book picker over the cached editions and leaves the empty view as it is.
     */
    private void editionGridHide() {
        periodGridView.setVisibility(View.GONE);
        selectBookLayout.setVisibility(View.VISIBLE);
        pointListView.setVisibility(View.GONE);
    }

    /**
     * Fetches the chapter tree for a book. On success the tree list replaces whatever panel was
     * showing. An empty result shows the empty view and hands the adapter the cleared list, so an
     * older tree is not left on screen.
     */
    private void loadChapters(String bookId) {
        TreeMap<String, String> map = new SortTreeMap<>();
        map.put("bookId", bookId);
        HttpClient.chapterTree(this, map, new PostJsonListenner(this, Loading.show(null, this, "获取章节中")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                dirOrPointList.clear();
                List<DirOrPointBean> list = JsonUtils.listFromJson(result.getResult(), DirOrPointBean.class);
                if (list != null && list.size() > 0) {
                    dirOrPointList.addAll(list);
                    pointAdapter.setRootNodes(dirOrPointList);
                    periodGridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    selectBookLayout.setVisibility(View.GONE);
                    pointListView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    periodGridView.setVisibility(View.GONE);
                    selectBookLayout.setVisibility(View.GONE);
                    pointListView.setVisibility(View.GONE);
                    pointAdapter.setRootNodes(dirOrPointList);
                }
            }
        });
    }


    /**
     * Fetches the knowledge point tree for a study phase and subject, switching panels the same
     * way loadChapters does.
     */
    private void loadPoints(String phaseCode, String subjectId) {
        TreeMap<String, String> map = new SortTreeMap<>();
        map.put("section", phaseCode);
        map.put("subjectId", subjectId);
        HttpClient.pointTree(this, map, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                dirOrPointList.clear();
                List<DirOrPointBean> list = JsonUtils.listFromJson(result.getResult(), DirOrPointBean.class);
                if (list != null && list.size() > 0) {
                    // Prepends a synthetic node named 全部 at level 2 with sort 1 and empty node and
                    // parent ids, so the first row is a 全部 choice.
                    DirOrPointBean bean = new DirOrPointBean();
                    bean.setLevel(2);
                    bean.setSort(1);
                    bean.setNodeName("全部");
                    bean.setNodeId("");
                    bean.setPid("");
                    list.add(0, bean);

                    dirOrPointList.addAll(list);
                    // Here list and dirOrPointList hold the same nodes, including the synthetic
                    // one.
                    pointAdapter.setRootNodes(list);
                    emptyView.setVisibility(View.GONE);
                    periodGridView.setVisibility(View.GONE);
                    selectBookLayout.setVisibility(View.GONE);
                    pointListView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    periodGridView.setVisibility(View.GONE);
                    selectBookLayout.setVisibility(View.GONE);
                    pointListView.setVisibility(View.GONE);
                    pointAdapter.setRootNodes(dirOrPointList);
                }
            }
        });
    }

    /**
     * Fetches textbook editions for selectedLessons. On success it selects the first edition and
     * shows the book picker; when loadGrades is true, it then chains loadGradeBooks for that
     * edition.
     */
    private void loadEditions(final boolean loadGrades) {
        // Read again on every call because setupViews can reach this method through selectLessons
        // before onCreate assigns currentUser, and loadGradeBooks later depends on this
        // assignment.
        currentUser = GlobalVariable.getInstance().getUser();
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUser.getUid());
        map.put("teacherId", currentUser.getUid());
        map.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        map.put("subjectId", selectedLessons.getSubjectId());
        // The uid is sent as both uid and teacherId, with identity fixed at 101; loadGradeBooks
        // sends the same set plus editionId.
        map.put("identity", "101");
        map.put("phaseCode", selectedLessons.getStudyPhase());//学段
        HttpClient.teachingGetTeachEdition(this, map, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<BradeBookEdition> list = JsonUtils.listFromJson(result.getResult(), BradeBookEdition.class);
                // An empty result clears the previous editions and books and shows a toast.
                if (list != null && list.size()!=0) {
                    editionList.clear();
                    editionList.addAll(list);
                    // The first edition becomes current and index 0 is highlighted, so the
                    // loadGradeBooks call below has an edition to send.
                    selectedEdition = editionList.get(0);
                    //默认显示在书本列表
                    periodGridView.setVisibility(View.GONE);
                    selectBookLayout.setVisibility(View.VISIBLE);
                    pointListView.setVisibility(View.GONE);
                        editionAdapter.setSelectedIndex(0);
                        editionAdapter.notifyDataSetChanged();
                        if (loadGrades) {
                            loadGradeBooks();
                        }
                } else {
                    editionList.clear();
                    gradeBookList.clear();
                    editionAdapter.notifyDataSetChanged();
                    gradeBookAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "该科目暂无教材版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches grade books for selectedEdition. Only a non-empty success response replaces the
     * list, so an empty result leaves the previous books on screen.
     */
    private void loadGradeBooks() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", currentUser.getUid());
        params.put("teacherId", currentUser.getUid());
        params.put("schoolId", currentUser.getTeacherInfo().getSchoolId());
        params.put("subjectId", selectedLessons.getSubjectId());
        params.put("editionId", selectedEdition.getEditionId());
        params.put("identity", "101");
        params.put("phaseCode", selectedLessons.getStudyPhase());
        HttpClient.teachingGetTeachBook(this, params, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<GradeBook> list = JsonUtils.listFromJson(result.getResult(), GradeBook.class);
                if (list != null && list.size()!=0) {
                    gradeBookList.clear();
                    gradeBookList.addAll(list);
                    gradeBookAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does nothing when QuestionMineActivity.periodPop is null, which leaves the grid empty and
     * selectedLessons unset.
     */
    private void loadLessons() {
        if (QuestionMineActivity.periodPop != null) {
            // Taken before the request so that setupViews can act on the previous choice
            // immediately, without waiting for the list.
            selectedLessons = QuestionMineActivity.periodPop.getSelectedBean();
            QuestionMineActivity.periodPop.requestLessons(new QuestionFilterRepository.ResultCallback() {
                @Override
                public void onLoaded(List list) {
                    if (list != null && list.size() > 0) {
                        lessonsList.clear();
                        lessonsList.addAll(list);
                        // Index 0 becomes a 全部 entry with subjectId 全部 and an empty study phase;
                        // setupViews checks for the subject name 全部 when it chooses the book
                        // label.
                        TeaGiveLessons quanbu = new TeaGiveLessons();
                        quanbu.setSubjectName("全部");
                        quanbu.setSubjectId("全部");
                        quanbu.setStudyPhase("");
                        quanbu.setPhaseCodeName("");
                        lessonsList.add(0, quanbu);
                        subjectAdapter.setSelectedLesson(selectedLessons);
                    }
                }
            });
        }
    }


}
