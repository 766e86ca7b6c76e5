/*
 * Builds the teacher home screen: it binds the layout, shows the teacher's name and school, and
 * fires independent requests for the banner carousel, taught subjects, classes and three stat
 * counters. The callbacks of these requests fill shared lists and a TeacherStats holder, then
 * refresh the views. The question basket is fetched on resume, when the fragment becomes visible
 * and on a basket-save event. The basketLoading flag is set before each fetch and cleared when it
 * finishes. The fetched questions are grouped by question type into ExercisesGroupingUtils, where
 * other screens read them. Grid items, buttons and the notice bar route to other screens through
 * intents or ARouter paths, and the EventBus registration made in onCreateView is paired with the
 * unregistration in onDestroyView.
 */
package com.almevel.acfragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.activity.MyClassActivity;
import com.almevel.activity.MySubjectHomeActivity;
import com.almevel.activity.TeacherAddClassActivity;
import com.almevel.activity.TeacherAddSubjectActivity;
import com.almevel.activity.TeacherClassContactsActivity;
import com.almevel.activity.WK_ImageSelectActivity1;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.adapter.MainHomeClassAdapter;
import com.almevel.adapter.MainHomeSubjectAdapter;
import com.almevel.adapter.TaskGridAdapter;
import com.almevel.comment.TeacherClassCommentActivity;
import com.almevel.mumu_view.view.adapter.QuestionGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.EventBusMsg;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ImageMainBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.QuestionBasketBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SubjectsBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.QuestionBasketSaveEvent;
import com.almevel.mumuclass.lib_common.event.SubjectOrClassChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.TagViewPager;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment2ForTeacher extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tag_view_pager)
    TagViewPager tagViewPager;
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.textView_schoolName)
    TextView textViewSchoolName;
    @BindView(R.id.main_home_task_grid)
    GridView mainHomeTaskGridview;
    @BindView(R.id.teacher_class_des_tv)
    TextView teacher_class_des_tv;
    @BindView(R.id.teacher_class_comment_count_tv)
    TextView teacherClassCommentCountTv;
    @BindView(R.id.teacher_class_comment_layout)
    RelativeLayout teacherClassCommentLayout;
    @BindView(R.id.teacher_class_record_count_tv)
    TextView teacherClassRecordCountTv;
    @BindView(R.id.teacher_class_record_layout)
    RelativeLayout teacherClassRecordLayout;
    @BindView(R.id.teacher_class_task_count_tv)
    TextView teacherClassTaskCountTv;
    @BindView(R.id.teacher_class_task_layout)
    RelativeLayout teacherClassTaskLayout;
    @BindView(R.id.main_home_subject_empty_btn)
    TextView mainHomeSubjectEmptyBtn;
    @BindView(R.id.main_home_class_empty_btn)
    TextView mainHomeClassEmptyBtn;
    @BindView(R.id.notice_time)
    TextView noticeTime;
    @BindView(R.id.notice_title)
    TextView noticeTitle;
    @BindView(R.id.notice_msg)
    TextView noticeMsg;
    @BindView(R.id.read_status)
    View readStatus;
    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.task_list_tv)
    TextView taskListTv;
    /**
     * Shared with subjectAdapter and passed whole to MySubjectHomeActivity; loadSubjects refills
     * this same instance with clear and addAll, so the adapter keeps seeing the current items and
     * the field must not be reassigned.
     */
    List<GiveLessonsSubjectBean> subjectList = new ArrayList<>();
    /**
     * Shared with classAdapter and read by the class item click listener; loadClasses refills this
     * same instance in place so that position lookups match what the adapter shows.
     */
    List<ClassesBean> classList = new ArrayList<>();
    @BindView(R.id.main_home_subject_empty_view)
    LinearLayout mainHomeSubjectEmptyView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.btn_qr_top)
    ImageButton btnQrTop;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tea_top_banner_img)
    ImageView tea_top_banner_img;
    @BindView(R.id.textView_schoolName_title)
    TextView textView_schoolName_title;
    @BindView(R.id.main_home_class_layout)
    RelativeLayout mainHomeClassroomLayout;
    @BindView(R.id.main_home_class_recylerview)
    ListView mainHomeClassRecylerview;
    @BindView(R.id.main_home_class_empty_view)
    LinearLayout mainHomeClassEmptyView;
    @BindView(R.id.main_home_subject_recylerview)
    RecyclerView mainHomeSubjectRecylerview;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.main_home_class_more)
    TextView mainHomeClassMore;
    @BindView(R.id.main_home_test_basket)
    TextView main_home_test_basket;
    @BindView(R.id.main_home_test_basket_gridview)
    EbagGridView main_home_test_basket_gridview;
    @BindView(R.id.teacher_class_task_more_tv)
    TextView teacher_classroom_task_more_tv;
    @BindView(R.id.main_home_test_basket_mine_tv)
    TextView main_home_test_basket_mine_tv;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    private MainHomeSubjectAdapter subjectAdapter;
    private MainHomeClassAdapter classAdapter;
    /**
     * Copy of the last non-empty banner response, kept for onBannerClickListener to find the link
     * of the page being shown; it stays null until a non-empty response arrives.
     */
    private List<ImageMainBean> bannerList;
    /**
     * Last basket parsed by loadBasket, null until one arrives; its pack name is passed when the
     * basket screen is opened from onClick.
     */
    private QuestionBasketBean questionBasket;
    /**
     * One listener shared by every banner page view, so it works out which banner was tapped from
     * the pager's current item rather than from the view.
     */
    View.OnClickListener onBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (bannerList != null && bannerList.size() <= 0) {
                return;
            }

            // Reduces the pager item to a banner index; for example item 7 with 3 banners gives 7
            // % 3 = 1, the second banner.
            int position = tagViewPager.getCurrentItem() % bannerList.size();

            // Opens the page only when the index is in range and the banner has a non-empty link,
            // so banners without a link do nothing when tapped.
            if (bannerList.size() > position && !TextUtils.isEmpty(bannerList.get(position).getActivityImgUrl())) {
                WebActivity.start(getContext(), "", bannerList.get(position).getActivityImgUrl());
            }
        }
    };
    /**
     * Message box shown in the notice bar, chosen by refrushMsg; the notice click listener reads
     * this field when the tap happens, so it always acts on the latest box chosen.
     */
    private MsgBoxBean latestMsgBox;
    private User user;
    /**
     * Filled field by field by loadTaskCount, loadCommentScore and loadRecordCount, whose answers
     * can arrive in any order; refreshCounts reads whatever has arrived so far.
     */
    private final TeacherStats teacherStats = new TeacherStats();
    /**
     * True while a basket fetch is pending. Each caller sets it before calling loadBasket, and it
     * is cleared in onFinish or when loadBasket returns early, so a second trigger is ignored
     * while the first fetch runs.
     */
    private boolean basketLoading;

    /**
     * 收藏篮 转分组id需要的对象
     */
    private void groupBasketQuestions(QuestionBasketBean bean) {
        // 设置收藏篮id
        ExercisesGroupingUtils.getInstence().setCartid(bean.getCartInfo().getCartId());
        // 当前题型排序序号
        int type = 0;
        // 收藏篮 试题包
        List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean> questionOrderInfos = bean.getCartInfo()
                .getQuestionOrderInfos();
        // 所有的试题
        List<ResQuestionListBean> beans = bean.getQuestionList();
        // 所有试题的个数
        int size = StringUtils.getListSize(beans);
        // 收藏篮 试题包个数
        int orderInfoCount = StringUtils.getListSize(questionOrderInfos);
        // One group per entry in the basket's order info, in the server's order; the finished list
        // replaces the grouping held by ExercisesGroupingUtils.
        List<ResQuestionListBeans> mBeansList = new ArrayList<>();
        for (int m = 0; m < orderInfoCount; m++) {
            // 每一种试题 集合
            List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean> details =
                    questionOrderInfos.get(m)
                    .getDetails();
            // 每一种的个数
            int detailCount = StringUtils.getListSize(details);
            ResQuestionListBeans mBeans = new ResQuestionListBeans();
            // 题型的名称
            mBeans.setTitle(questionOrderInfos.get(m).getOperTypeName());
            // 题型的id
            String operTypes = questionOrderInfos.get(m).getOperTypes();
            mBeans.setType(operTypes);
            // A known question type gets its fixed sort from the utility. A type the utility
            // returns 0 for is marked mixed and numbered one past the previous group's sort.
            int sort = ExercisesGroupingUtils.getInstence().getSort(operTypes);
            // Example: types whose sorts are 3, 0, 0 end up with sorts 3, 4 and 5, and the last
            // two are marked mixed; if the first type is unknown it gets sort 1.
            if (sort == 0) {
                type++;
                // 另添加的 混合
                mBeans.setMix(true);
                sort = type;
            } else {
                type = sort;
            }
                mBeans.setSort(sort);

            List<ResQuestionListBean> mBeansArrayList = new ArrayList<>();
            for (int q = 0; q < detailCount; q++) {
                // 某一种的单个试题
                QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean detailsBean = details.get(q);
                // Scans every basket question for each detail entry and keeps every question whose
                // id matches, so the group follows the detail order; the cost is details times
                // questions.
                for (int w = 0; w < size; w++) {
                    // 试题包中的一种试题
                    ResQuestionListBean resQuestionListBean = beans.get(w);
                    if (resQuestionListBean.getQuestionId().equals(detailsBean.getQuestionId())) {
                        // 在这重新设置 试题的学科、教材等
                        resQuestionListBean.setSubjectIds(detailsBean.getSubjectIds());
                        resQuestionListBean.setBookIds(detailsBean.getBookIds());
                        // Subject names from the detail are copied only when the question has none
                        // of its own, while subject and book ids are always overwritten by the
                        // detail's values.
                        if (StringUtils.isEmpty(resQuestionListBean.getSubjectNames())&&!StringUtils.isEmpty(detailsBean.getSubjectNames())) {
                            resQuestionListBean.setSubjectNames(detailsBean.getSubjectNames());
                        }

                        // 如果是组合题
                        if (ExercisesGroupingUtils.getInstence().isComplex(resQuestionListBean)) {
                            // 用服务器储存的分数设置子试题的分数
                            int subQuestionCount = resQuestionListBean.getSubQuestions().size();
                            // Sub-question scores are paired by index with the detail's
                            // sub-question details, so the detail needs at least as many entries
                            // as the question has sub-questions.
                            for (int r = 0; r < subQuestionCount; r++) {
                                resQuestionListBean.getSubQuestions().get(r).setScoreTotal(detailsBean.getSubQuestionDetails().get(r).getScore());
                            }
                        }

                        // Only the first score in the detail's score list is used as the
                        // question's total, and a missing or empty list leaves the existing total
                        // unchanged.
                        if (StringUtils.getListSize(detailsBean.getScore()) > 0) {
                            resQuestionListBean.setScoreTotal(detailsBean.getScore().get(0));
                        }

                        mBeansArrayList.add(resQuestionListBean);
                    }
                }
            }
            mBeans.setmDatas(mBeansArrayList);
            mBeansList.add(mBeans);
        }

        // Clears the utility's records before storing the new groups, so no grouping from an
        // earlier basket remains.
        ExercisesGroupingUtils.getInstence().clearRecords();
        ExercisesGroupingUtils.getInstence().setBeansList(mBeansList);
    }

    /**
     * 取消未读消息数
     */
    private void clearUnreadMsg(String id) {
        // Sends the current user's id and the message box id to the server so that box's unread
        // count is reset; the listener adds no handling of its own.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", GlobalVariable.getInstance().getUser().getUid());
        paramsMap.put("boxId", id);
        PostJsonListenner listenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        HttpClient.cleanUnReadMsg(getActivity(), paramsMap, listenner);
    }

    /**
     * Holds the counter values returned by the three stat requests, along with the class and
     * subject ids that the counter tiles pass on when tapped.
     */
    class TeacherStats {
        private String taskCount;
        private String toCorrectCount;
        private String commentScore;
        private String subjectId;
        private String classId;
        private String historyCount;
        private String recordSubjectId;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getTaskCount() {
            // Answers "0" while the value is null or empty, so refreshCounts can format it before
            // its request has answered.
            return TextUtils.isEmpty(taskCount) ? "0" : taskCount;
        }

        public void setRecordSubjectId(String recordSubjectId) {
            this.recordSubjectId = recordSubjectId;
        }

        public void setTaskCount(String taskCount) {
            this.taskCount = taskCount;
        }

        public String getToCorrectCount() {
            return toCorrectCount;
        }

        public String getCommentScore() {
            // The "0" default matters because refreshCounts parses this value as a float, and an
            // empty string would fail to parse.
            return TextUtils.isEmpty(commentScore) ? "0" : commentScore;
        }

        public void setToCorrectCount(String toCorrectCount) {
            this.toCorrectCount = toCorrectCount;
        }

        public String getHistoryCount() {
            return TextUtils.isEmpty(historyCount) ? "0" : historyCount;
        }

        public void setCommentScore(String commentScore) {
            this.commentScore = commentScore;
        }

        public void setHistoryCount(String historyCount) {
            this.historyCount = historyCount;
        }

        /**
         * Prefixes "+" except to "0" and to negatives, so "5" becomes "+5", "-3" stays "-3" and
         * "0" stays "0"; value must not be null.
         */
        public String formatWithSign(String value) {
            return "0".equals(value) || value.startsWith("-") ? value : ("+" + value);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user is read once here; bindTeacherInfo and loadSubjects use this copy, while other
        // requests read the user again from AppHelper or GlobalVariable.
        user = GlobalVariable.getInstance().getUser();
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main2_teacher, null);
        unbinder = ButterKnife.bind(this, mView);

        // From KitKat on, both header bars get top padding of 25 times the screen scale, leaving
        // room for the status bar above them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
            titleLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
        }

        // 注册eventBus
        EventBus.getDefault().register(this);

        bindTeacherInfo();

        // The three counter requests run in parallel; each callback calls refreshCounts, so the
        // tiles fill in whichever answer arrives first.
        loadTaskCount();
        loadCommentScore();
        loadRecordCount();

        // 加载banner内容
        try {
            // Exceptions thrown while building or sending the banner request are caught, and the
            // carousel is hidden instead.
            loadBanners();
        } catch (Exception e) {
            e.printStackTrace();
            hideBanner();
        }

        setupEmptyState();

        return mView;
    }

    private void hideBanner() {

        tagViewPager.setVisibility(View.GONE);
    }

    /**
     * 绑定老师信息
     */
    private void bindTeacherInfo() {

        // Besides the header, this method sets up both grids and the subject and class lists;
        // those two lists start their own network requests.
        tea_top_banner_img.setImageResource(R.drawable.enshi_fragment_mine_bg);

        String realName = user.getRealName();
        // Appends "老师" unless the name already contains it, so "Li" is shown as "Li老师" and a name
        // that already carries the title is left as it is.
        if (!TextUtils.isEmpty(realName) && !realName.contains("老师")) {
            realName = String.format("%s老师", realName);
        }
        textViewSchoolName.setText(user.getTeacherInfo().getSchoolName());
        textView_schoolName_title.setText(user.getTeacherInfo().getSchoolName());
        textViewName.setText(realName);

        setupQuestionGrid();
        setupTaskGrid();
        initSubjectList();
        initClassList();
        // Clears the utility's uploading flag so the first loadBasket call is not skipped.
        ExercisesGroupingUtils.getInstence().setUploadingBasket(false);
    }

    private void initSubjectList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, false);
        mainHomeSubjectRecylerview.setLayoutManager(linearLayoutManager);
        subjectAdapter = new MainHomeSubjectAdapter(getActivity(), subjectList);
        subjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(getActivity(), MySubjectHomeActivity.class);
                // The whole subject list and the tapped position are passed, so the next screen
                // can page through every subject starting from the tapped one.
                intent.putExtra("list", (Serializable) subjectList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        mainHomeSubjectRecylerview.setAdapter(subjectAdapter);
        loadSubjects();
    }

    private void loadSubjects() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("teacherId", user.getUid());
        paramsMap.put("identity", "101");
        PostListenner listenner = new PostListenner(getContext(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // The new subjects are stored in GlobalVariable and condensed into per-subject
                // lesson entries before the adapter is notified of the change.
                List<GiveLessonsSubjectBean> list = JsonUtils.listFromJson(result.getResult(),
                        GiveLessonsSubjectBean.class);
                subjectList.clear();
                subjectList.addAll(list);
                // 授课科目保存到全局变量
                GlobalVariable.getInstance().setLessonsSubjectBeanList(subjectList);
                // 保存授课科目和阶段信息用于查询题库
                saveTeachingLessons();
                subjectAdapter.notifyDataSetChanged();
                // An empty result swaps the list for the empty view and its add-subject button.
                if (subjectList.isEmpty()) {
                    mainHomeSubjectEmptyView.setVisibility(View.VISIBLE);
                    mainHomeSubjectRecylerview.setVisibility(View.GONE);
                } else {
                    mainHomeSubjectEmptyView.setVisibility(View.GONE);
                    mainHomeSubjectRecylerview.setVisibility(View.VISIBLE);
                }
            }
        };
        HttpClient.getTeachSubjectList(getContext(), paramsMap, listenner);
    }

    /**
     * 保存授课科目和阶段信息用于查询题库
     */
    private void saveTeachingLessons() {
        List<TeaGiveLessons> lists = new ArrayList<>();
        // Keeps the first entry for each subject id. Two lessons with the same subject id but
        // different study phases give one entry, and that entry has the first lesson's phase.
        for (GiveLessonsSubjectBean lesson : this.subjectList) {
            TeaGiveLessons teaGiveLessons = new TeaGiveLessons();
            teaGiveLessons.setSubjectId(lesson.getSubjectId());
            teaGiveLessons.setSubjectName(lesson.getSubjectName());
            teaGiveLessons.setStudyPhase(lesson.getStudyPhase());
            teaGiveLessons.setStudyPhaseName(lesson.getStudyPhaseName());

            // On the first lesson the result list is still empty, so the duplicate scan is
            // skipped.
            if (!StringUtils.isEmpty(lists)) {
                boolean alreadyAdded = false;
                for (TeaGiveLessons subjectsBean : lists) {
                    if (subjectsBean.getSubjectId().equals(lesson.getSubjectId())) {
                        alreadyAdded = true;
                    }
                }
                if (alreadyAdded) {
                    continue;
                }
            }
            lists.add(teaGiveLessons);
        }
        GlobalVariable.getInstance().setTeaGiveLessonsList(lists);
    }

    private void initClassList() {
        classAdapter = new MainHomeClassAdapter(getActivity(), classList);
        mainHomeClassRecylerview.setAdapter(classAdapter);
        mainHomeClassRecylerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TeacherClassContactsActivity.class);
                // Passes the class name and id, plus the first subject's id only when the class
                // has at least one subject.
                ClassesBean item = classList.get(position);
                intent.putExtra("className", item.getClassName());
                intent.putExtra("classId", item.getClassId());
                List<SubjectsBean> subjects = item.getSubjects();
                int size = StringUtils.getListSize(subjects);
                if (size > 0) {
                    intent.putExtra("subjectId", subjects.get(0).getSubjectId());
                }
                startActivity(intent);
            }
        });
        loadClasses();
    }

    private void loadClasses() {
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        paramsMap.put("token", GlobalVariable.getInstance().getUser().getToken());
        paramsMap.put("identity", "101");
        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                classList.clear();
                // The classes are read from the "classes" key of the result rather than from the
                // result itself.
                List<ClassesBean> list = JsonUtils.listFromJsonWithSubKey(result.getResult(), ClassesBean.class,
                        "classes");
                classList.addAll(list);
                // GlobalVariable receives the parsed list itself, while the adapter works on
                // classList, a separate list holding the same items.
                GlobalVariable.getInstance().setClassesBeanList(list);
                classAdapter.notifyDataSetChanged();
                // With no classes, the list and the classroom section are hidden and the empty
                // view with its add-class button is shown.
                if (classList.isEmpty()) {
                    mainHomeClassRecylerview.setVisibility(View.GONE);
                    mainHomeClassEmptyView.setVisibility(View.VISIBLE);
                    mainHomeClassroomLayout.setVisibility(View.GONE);
                } else {
                    mainHomeClassRecylerview.setVisibility(View.VISIBLE);
                    mainHomeClassEmptyView.setVisibility(View.GONE);
                    mainHomeClassroomLayout.setVisibility(View.VISIBLE);
                }

                // The "more" link appears only above four classes; for example 5 classes show it
                // and 4 hide it.
                if(classList.size()<=4)
                    mainHomeClassMore.setVisibility(View.GONE);
                else
                    mainHomeClassMore.setVisibility(View.VISIBLE);
            }
        };
        HttpClient.getTeacherSchool(getActivity(), paramsMap, listenner);
    }

    private void loadBanners() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        // The activity type is "2" on a pad and "1" otherwise, and it is sent with the user's
        // identity string.
        map.put("activityType", StringUtils.isPad(getActivity()) ? "2" : "1");
        map.put("userIdentity", AppHelper.getUser2(getActivity()).getIdentity().getIdentityString());
        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                List<ImageMainBean> bannerList = JsonUtils.listFromJson(result.getResult(), ImageMainBean.class);
                // A non-empty result is copied into the field used by the click listener before
                // the pager is built; an empty result or a failed request hides the carousel.
                if (bannerList != null && bannerList.size() > 0) {
                    MainFragment2ForTeacher.this.bannerList = new ArrayList<>();
                    MainFragment2ForTeacher.this.bannerList.addAll(bannerList);
                    setupBanner(bannerList);
                } else {
                    hideBanner();
                }
            }

            @Override
            protected void error() {
                hideBanner();
            }
        };
        // banner数据请求错误时不需要提示
        listenner.setShowError(false);
        HttpClient.getActivityList(getActivity(), map, listenner);
    }

    private void setupBanner(final List<ImageMainBean> bannerList) {

        // The pager is configured with tag drawables and layout numbers and set to advance on its
        // own every 4000 units.
        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 16, 8, 2, 20);
        tagViewPager.setAutoNext(true, 4000);
        tagViewPager.setId(-1);
        // 关键：自定义 布局View
        tagViewPager.setOnGetView(new TagViewPager.OnGetView() {

            @Override
            public View getView(ViewGroup parent, int position) {
                ImageView iv = new ImageView(getActivity());
                ImageLoader.load(getContext(), iv, bannerList.get(position).getActivityImgPath());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(onBannerClickListener);
                parent.addView(iv);
                return iv;
            }
        });

        // The page count comes from the banner list, and the pager starts at page 0.
        tagViewPager.setAdapter(bannerList.size(), 0);
    }

    private void setupEmptyState() {

    }

    /*跳转到wk_imageselect界面查看授课试题*/
    private void openTeachingSubjects() {

        // The request is sent with the user's uid and identity "101", and a loading indicator is
        // shown while it runs.
        Map<String, String> paramsMap = new HashMap<>();
        User user = AppHelper.getUser2(getActivity());
        paramsMap.put("uid", user.getUid());
        paramsMap.put("identity", "101");
        PostListenner listenner = new PostListenner(getActivity(), Loading.show(null, getActivity(), "")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<TeaGiveLessons> list = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                // The image-select screen opens only when the teacher has at least one teaching
                // subject; otherwise a toast asks the teacher to set up teaching subjects first.
                if (null != list && list.size() > 0) {
                    Intent intent = new Intent(getActivity(), WK_ImageSelectActivity1.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂无授课科目，请先进行授课设置", Toast.LENGTH_LONG).show();
                }
            }
        };

        HttpClient.getTeachingSubjectTreeALL(getActivity(), paramsMap, listenner);

    }

    private void refreshCounts() {
        // When there is a non-zero count of items to correct, the task link shows it in grey
        // before "去看看"; otherwise the link shows "去看看" alone.
        CharSequence taskMoreText = "去看看";
        if (!TextUtils.isEmpty(teacherStats.getToCorrectCount()) && !"0".equals(teacherStats.getToCorrectCount())) {
            taskMoreText = Html.fromHtml(String.format("<font color='#999999'>待批阅%s</font>,去看看",
                    teacherStats.getToCorrectCount()));
        }
        teacher_classroom_task_more_tv.setText(taskMoreText);

        // The comment score is parsed as a float and truncated toward zero before the sign is
        // added, so "4.7" shows "+4" and "-2.5" shows "-2".
        teacherClassCommentCountTv.setText(teacherStats.formatWithSign(
                "" + (int) Float.parseFloat(teacherStats.getCommentScore())));
        teacherClassRecordCountTv.setText(teacherStats.formatWithSign(teacherStats.getHistoryCount()));
        teacherClassTaskCountTv.setText(teacherStats.formatWithSign(teacherStats.getTaskCount()));

        // The description line depends only on whether the record count is "0".
        if ("0".equals(teacherStats.getHistoryCount())) {
            teacher_class_des_tv.setText("今天还没有上课记录～！");
        } else {
            teacher_class_des_tv.setText("今天有新的课堂记录产生，回顾一下吧～！");
        }

    }

    private void loadTaskCount() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        User user = AppHelper.getUser2(getActivity());
        paramsMap.put("teacherId", user.getUid());

        PostListenner listenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // Each stats response is read as a flat string map, and missing keys become null
                // fields that the getters later show as "0".
                Map<String, String> statsMap = JsonUtils.mapFromJson(result.getResult());
                teacherStats.setTaskCount(statsMap.get("taskCount"));
                teacherStats.setToCorrectCount(statsMap.get("toCorrectCount"));
                refreshCounts();
            }
        };

        HttpClient.getTeacherSetTaskNum(getActivity(), paramsMap, listenner);
    }

    private void loadCommentScore() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        User user = AppHelper.getUser2(getActivity());
        paramsMap.put("teacherId", user.getUid());

        PostListenner listenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                Map<String, String> statsMap = JsonUtils.mapFromJson(result.getResult());
                // Besides the score, the class and subject ids are kept so that tapping the
                // comment tile opens that class and subject.
                teacherStats.setCommentScore(statsMap.get("commentScore"));
                teacherStats.setClassId(statsMap.get("classId"));
                teacherStats.setSubjectId(statsMap.get("subjectId"));
                refreshCounts();
            }
        };

        HttpClient.getTeacherCommentScore(getActivity(), paramsMap, listenner);
    }

    private void loadRecordCount() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        User user = AppHelper.getUser2(getActivity());
        paramsMap.put("teacherId", user.getUid());

        PostListenner listenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                Map<String, String> statsMap = JsonUtils.mapFromJson(result.getResult());
                teacherStats.setHistoryCount(statsMap.get("historyCount"));
                // The record request keeps its own subject id, separate from the comment one, for
                // use by the record tile.
                teacherStats.setRecordSubjectId(statsMap.get("subjectId"));
                refreshCounts();
            }
        };

        HttpClient.getTeacherRecordCount(getActivity(), paramsMap, listenner);
    }

    /**
     * 从服务器加载收藏篮
     */
    private void loadBasket() {

        // While a basket upload is in progress nothing is fetched, and the guard flag is cleared
        // at once so a later trigger can try again.
        if (ExercisesGroupingUtils.getInstence().isUploadingBasket()) {
            basketLoading = false;
            return;
        }
        User user = GlobalVariable.getInstance().getUser();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", user.getUid());
        PostJsonListenner listenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // A null result clears the utility's records, so an empty basket leaves no stale
                // groups behind.
                questionBasket = JsonUtils.objectFromJson(result.getResult(), QuestionBasketBean.class);

                // 分组的过程
                if (questionBasket != null) {
                    groupBasketQuestions(questionBasket);
                    if (main_home_test_basket != null) {
                        // The label shows countQuestions' total here, and onFinish sets it again
                        // from the utility's basket count.
                        main_home_test_basket.setText(
                                String.format(Locale.getDefault(), "%d", countQuestions(questionBasket.getQuestionList())));
                    }
                } else {
                    ExercisesGroupingUtils.getInstence().clearRecords();
                }

            }

            @Override
            protected void onFinish() {
                super.onFinish();

                // Clearing the flag in onFinish lets the next resume, visibility change or save
                // event fetch the basket again.
                basketLoading = false;
                if (main_home_test_basket != null) {
                    main_home_test_basket
                            .setText(String.format(Locale.getDefault(), "%d",
                                    ExercisesGroupingUtils.getInstence().getBasketCount()));
                }
            }

        };
        // Error messages from this request are switched off.
        listenner.setShowErrorMsg(false);
        HttpClient.getBasketInfo(getActivity(), paramsMap, listenner);
    }

    /**
     * 统计试题数，组合题按小题计数
     */
    private int countQuestions(List<ResQuestionListBean> questionList) {

        // Counts composite questions by their sub-questions, so two plain questions and one
        // composite with three parts give 2 + 3 = 5; the list must not be null.
        int total = 0;

        for (ResQuestionListBean bean : questionList) {
            if (bean.isComlex()) {
                total += bean.getSubQuestions().size();
            } else {
                total++;
            }
        }

        return total;
    }

    public void setupQuestionGrid() {
        QuestionGridAdapter questionGridAdapter = new QuestionGridAdapter(getActivity());
        main_home_test_basket_gridview.setAdapter(questionGridAdapter);
        main_home_test_basket_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each of the first four grid cells opens an ARouter path; the first three pass a
                // fixed type number, and any other position does nothing.
                switch (position) {
                    case 0:
                        ARouter.getInstance().build("/question/exr").withInt("type", 259).navigation();
                        break;
                    case 1:
                        ARouter.getInstance().build("/question/exr").withInt("type", 258).navigation();
                        break;
                    case 2:
                        ARouter.getInstance().build("/question/group").withInt("type", 84).navigation();
                        break;
                    case 3:
                        ARouter.getInstance().build("/question/add_card").navigation();
                        break;
                }

            }
        });

    }

    public void setupTaskGrid() {
        TaskGridAdapter taskGridAdapter = new TaskGridAdapter(getActivity());
        mainHomeTaskGridview.setAdapter(taskGridAdapter);
        mainHomeTaskGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 6 each pick one route, and any other position leaves the postcard
                // null so that nothing opens.
                Postcard postcard = null;

                if (position == 0) {
                    postcard = ARouter.getInstance().build("/task/creatTaskThrough");
                } else if (position == 1) {
                    postcard = ARouter.getInstance().build("/task/creatTask");
                } else if (position == 2) {
                    postcard = ARouter.getInstance().build("/task/creatTaskCard");
                } else if (position == 3) {
                    postcard = ARouter.getInstance().build("/task/creatTaskGame");
                } else if (position == 4) {
                    postcard = ARouter.getInstance().build("/wrong/teacher/listError");
                }  else if (position == 5) {
                    postcard = ARouter.getInstance().build("/task/teacher/analysis");
                }  else if (position == 6) {
                    postcard = ARouter.getInstance().build("/task/creatTaskOpen");
                }

                if (postcard != null) {
                    postcard.navigation();
                }
            }
        });
    }

    @OnClick({R.id.task_list_tv, R.id.btn_qr_top, R.id.btn_qr, R.id.main_home_subject_empty_btn, R.id
            .main_home_class_empty_btn, R.id.main_home_class_more, R.id.main_home_help, R.id
            .teacher_class_comment_layout, R.id.teacher_class_task_layout, R.id.teacher_class_record_layout, R.id
            .main_home_test_basket_mine_tv, R.id.main_home_test_basket})
    @Override
    public void onClick(View v) {

        // The clicked view id is first compared with drawable resource ids, and each matching
        // branch returns before the view id checks further down.
        if (v.getId() == R.drawable.icon_start_tbjx) {//tbjx
            return;

        } else if (v.getId() == R.drawable.icon_start_tf) {//tf
            return;

        } else if (v.getId() == R.drawable.icon_start_zy) {//zy
            ARouter.getInstance().build("/res/reslist").navigation();
            return;

        } else if (v.getId() == R.drawable.icon_start_tea_xqfx) {//analysis
            return;

        } else if (v.getId() == R.drawable.icon_start_yc) {//跳转到易查界面
            // The lookup page URL is built from the portal host and the user's number, with a sign
            // that is the MD5 of a fixed prefix, the user number and "1".
            StringBuffer url = new StringBuffer(PropertiesUtil.PORTAL_HOST + "zypt/User/OpenAuth?Flag=EBag&userCode=")
                    .append(AppHelper.getUser2(getActivity()).getUserNo()).append("&&IsPay=1&&PaySign=")
                    .append(MD5Util.getMD5("YOUR_PAY_SIGN_SALT" + AppHelper.getUser2(getActivity()).getUserNo() + "1"));
            WebActivity.start(getActivity(), "易查", url.toString());
            return ;

        } else if (v.getId() == R.drawable.icon_start_bk) {//bk

            return;

        } else if (v.getId() == R.drawable.icon_start_tea_wkj) {//wkj

            openTeachingSubjects();
            return;

        } else if (v.getId() == R.drawable.icon_start_tea_ctzj) {//错题
            return;
        }

        // Both QR buttons open the same scanner.
        if (v.getId() == R.id.btn_qr_top || v.getId() == R.id.btn_qr) {
            CaptureActivity.start(getActivity(), null);
        } else if (v.getId() == R.id.main_home_subject_empty_btn) {
            Intent intent1 = new Intent(getActivity(), TeacherAddSubjectActivity.class);
            startActivity(intent1);
        } else if (v.getId() == R.id.main_home_class_empty_btn) {
            Intent intent1 = new Intent(getActivity(), TeacherAddClassActivity.class);
            startActivity(intent1);
        }  else if (v.getId() == R.id.main_home_class_more) {
            Intent intent = new Intent(getActivity(), MyClassActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.task_list_tv) {
            ARouter.getInstance().build("/task/teacher/list").navigation();
        } else if (v.getId() == R.id.main_home_help) {
            WebActivity.start(getActivity(), "使用帮助", HttpClient.task + "/templates/task/specification/specification" +
                    ".html\n");
        } else if (v.getId() == R.id.teacher_class_comment_layout) {
            Intent intent = new Intent(getActivity(), TeacherClassCommentActivity.class);
            // The comment screen gets the class and subject ids from the comment score request,
            // which are null until that request has answered.
            intent.putExtra("classId", teacherStats.getClassId()).putExtra("subjectId", teacherStats.getSubjectId());
            startActivity(intent);
        } else if (v.getId() == R.id.teacher_class_task_layout) {
            ARouter.getInstance().build("/task/teacher/list").withBoolean("isClass", true).navigation();
        } else if (v.getId() == R.id.teacher_class_record_layout) {
            // The record screen gets the subject id from the record count request, not the one
            // from the comment request.
            ARouter.getInstance().build("/studentTask/record").withString("subjectId", teacherStats.recordSubjectId).navigation();
        } else if (v.getId() == R.id.main_home_test_basket_mine_tv) {
            ARouter.getInstance().build("/question/record").navigation();
        } else if (v.getId() == R.id.main_home_test_basket) {
            // The basket screen opens only when the grouping utility holds at least one question,
            // and it gets the pack name, or null when no basket has been loaded.
            if (ExercisesGroupingUtils.getInstence().getBasketCount() > 0) {
                ARouter.getInstance().build("/question/basket").withString("packName", questionBasket == null ? null : questionBasket.getPackName())
                        .withBoolean("isUploadBasket", true).navigation();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the task grid with a new adapter after a configuration change.
        setupTaskGrid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released, and the EventBus registration made in onCreateView is
        // undone here, so events stop arriving once the views are gone.
        unbinder.unbind();

        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    //=================================================================EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg.ChangeName name) {
        // Reads the current name again and applies the same "老师" suffix rule as bindTeacherInfo.
        String realName = AppHelper.getUser2(getActivity()).getRealName();
        if (!TextUtils.isEmpty(realName) && !realName.contains("老师")) {
            realName = String.format("%s老师", realName);
        }
        textViewName.setText(realName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectOrClassChangeMsg subjectOrClassChangeMsg) {
        // A change to subjects or classes reloads both lists, since either one may be affected.
        loadSubjects();
        loadClasses();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen reloads the basket unless a fetch is already pending.
        if (!basketLoading) {
            basketLoading = true;
            loadBasket();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The carousel moves only while the fragment is started, and onStop halts it.
        this.tagViewPager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.tagViewPager.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questionBasketSaveEvent(QuestionBasketSaveEvent event) {
        // A save event clears the uploading flag first, otherwise loadBasket would return without
        // fetching.
        ExercisesGroupingUtils.getInstence().setUploadingBasket(false);
        if (!basketLoading) {
            basketLoading = true;
            loadBasket();
        }
    }

    /**
     * 通知
     */
    @Override
    public void refrushMsg(List<MsgBoxBean> list) {

        // Messages can arrive before the views are bound or after they are released, and in that
        // case the notice bar is left alone.
        if (noticeLayout == null) {
            return;
        }

        latestMsgBox = null;
        // Picks the first box whose id is not "111"; if every box has that id, the bar is hidden.
        for (MsgBoxBean bean : list) {
            if (!"111".equals(bean.getBoxId())) {
                latestMsgBox = bean;
                break;
            }
        }

        if ((StringUtils.isEmpty(list) || latestMsgBox == null)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // The unread dot is hidden only when the unread count is exactly "0".
            if ("0".equals(latestMsgBox.getUnReadMsgCount())) {
                readStatus.setVisibility(View.GONE);
            } else {
                readStatus.setVisibility(View.VISIBLE);
            }
            // The creation time is parsed to a number, and three trailing zeros are cut from its
            // text before formatting; for example 12345000 becomes 12345.
            String time = "" + DateUtils.getLong(latestMsgBox.getLatestMsgCreateTime(), "yyyy-MM-dd HH:mm:ss");
            if (time.endsWith("000")) {
                time = time.substring(0, time.length() - 3);
            }
            noticeTime.setText(DateUtils.formatHHmm(Long.parseLong(time)));
            noticeMsg.setText(latestMsgBox.getLatestMsgContent());
            // Boxes "4" and "5" get fixed titles, and box "4" also gets a fixed message; other
            // boxes keep the title already shown and the latest message text.
            if ("4".equals(latestMsgBox.getBoxId())) {
                noticeTitle.setText("集体备课");
                noticeMsg.setText("有最新的集体备课消息，请查收!");
            } else if ("5".equals(latestMsgBox.getBoxId())) {
                noticeTitle.setText("任务");
                noticeMsg.setText(latestMsgBox.getLatestMsgContent());
            }
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps act only for identity 1: box "4" opens the message detail, box "5"
                    // opens the task list, and the box's unread count is then cleared on the
                    // server.
                    int identity = AppHelper.getUser2(getActivity()).getIdentity().getIdentity();
                    if (1 == identity) {
                        if ("4".equals(latestMsgBox.getBoxId())) {
                            MessageDetailActivity.start(getActivity(), latestMsgBox);
                        } else if ("5".equals(latestMsgBox.getBoxId())) {
                            ARouter.getInstance().build("/task/teacher/list").navigation();
                        }
                        clearUnreadMsg(latestMsgBox.getBoxId());
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can come before the views are bound, so the basket label must exist before a
        // fetch starts.
        if (isVisibleToUser && !basketLoading && main_home_test_basket != null) {
            basketLoading = true;
            loadBasket();
        }
    }
}
