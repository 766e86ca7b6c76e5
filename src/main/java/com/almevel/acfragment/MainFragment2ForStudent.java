/*
 * Builds the student home screen: it inflates the layout, shows the student's name and school, and
 * then fires separate requests for the subject list, comment score, task count, classroom history
 * count and banner ads. Each response updates only its own views. The three count requests share
 * one NewClassCountBean, and each one redraws all three counters from it, so they can arrive in
 * any order. Tapping a subject opens its detail page and stores its first textbook in
 * BaseApplication. The host pushes message boxes in through refrushMsg, which shows one box in a
 * notice strip; tapping the strip opens the message and marks it read on the server.
 */
package com.almevel.acfragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.adapter.SubjectGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ImageMainBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.NewClassCountBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.TagViewPager;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 学生版MainFragment
 */

public class MainFragment2ForStudent extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.top_banner_img)
    ImageView top_banner_img;
    @BindView(R.id.textViewSchoolName)
    TextView textViewSchoolName;
    @BindView(R.id.textView_schoolName_title)
    TextView textView_schoolName_title;
    @BindView(R.id.student_subject_null_tv)
    TextView student_subject_null_tv;

    @BindView(R.id.student_evaluate_layout)
    LinearLayout student_evaluate_layout;
    @BindView(R.id.student_evaluate_name_tv)
    TextView student_evaluate_name_tv;
    @BindView(R.id.student_evaluate_total_tv)
    TextView student_evaluate_total_tv;
    @BindView(R.id.student_evaluate_scorce_tv)
    TextView student_evaluate_scorce_tv;
    @BindView(R.id.student_evaluate_more_tv)
    TextView student_evaluate_more_tv;
    @BindView(R.id.student_evaluate_check_btn)
    Button student_evaluate_check_btn;

    //课堂
    @BindView(R.id.student_classroom_layout)
    RelativeLayout student_classroom_layout;
    @BindView(R.id.student_classroom_des_tv)
    TextView student_classroom_des_tv;
    @BindView(R.id.student_classroom_task_count_tv)
    TextView student_classroom_task_count_tv;
    @BindView(R.id.student_classroom_task_comment_count_tv)
    TextView student_classroom_task_comment_count_tv;
    @BindView(R.id.student_classroom_record_count_tv)
    TextView student_classroom_record_count_tv;
    @BindView(R.id.student_classroom_task_more_tv)
    TextView student_classroom_task_more_tv;
    @BindView(R.id.student_classroom_comment_more_tv)
    TextView student_classroom_comment_more_tv;
    @BindView(R.id.student_classroom_record_more_tv)
    TextView student_classroom_record_more_tv;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    //消息通知
    @BindView(R.id.noticeLayout)
    RelativeLayout noticeLayout;
    @BindView(R.id.noticeTitle)
    TextView noticeTitle;
    @BindView(R.id.noticeMsg)
    TextView noticeMsg;
    @BindView(R.id.noticeTime)
    TextView noticeTime;
    @BindView(R.id.read_status)
    View readStatus;

    /**
     * Taken from GlobalVariable in onCreateView. When it is null nothing is loaded, and every
     * loader below also returns early on null.
     */
    private User user;
    /**
     * Copy of the last non-empty banner response. The click listener maps the pager's current page
     * to an entry in this list.
     */
    private List<ImageMainBean> bannerList;
    /**
     * Created in initView, so it exists only when a user was present. loadSubjectList fills it and
     * grid item clicks read from it.
     */
    private SubjectGridAdapter subjectAdapter;
    /**
     * Box shown in the notice strip. refrushMsg sets it and the strip's click handler reads it
     * again at tap time, so a later refresh changes what a tap opens.
     */
    private MsgBoxBean latestMsgBox = null;
    @BindView(R.id.mScrollView)
    MyScrollView mScrollView;
    @BindView(R.id.student_subject_gridview)
    EbagGridView student_subject_gridview;
    @BindView(R.id.tagViewPager)
    TagViewPager tagViewPager;
    /**
     * Shared result of the three count requests. Each response sets only its own fields, so a
     * counter whose request has not answered yet shows whatever a fresh bean holds.
     */
    private NewClassCountBean classCount = new NewClassCountBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes are not resolved
        // against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main2, null);
        // Binding must happen before any bound field is touched. The returned unbinder is kept in
        // the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);

        // Adds a scaled top inset of 25 to both header layouts; with a screen scale of 2.0 that is
        // 50 pixels of top padding.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            topLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
            titleLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);

        }

        // Without a user the view is returned with its layout defaults and no requests are made,
        // but onStart still starts the pager.
        user = GlobalVariable.getInstance().getUser();
        if (user == null) {
            return view;
        }
        // initView must run before loadSubjectList, because the subject response writes into the
        // adapter that initView creates.
        initView();
        loadSubjectList();
        loadCommentScore();
        loadTaskCount();
        loadHistoryCount();
        //轮播图
        try {
            loadBanners();
        } catch (Exception e) {
            e.printStackTrace();
            tagViewPager.setVisibility(View.GONE);
        }
        afterLoad();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {

        top_banner_img.setImageResource(R.drawable.enshi_app_top);

        //学生名字
        String name = user.getRealName();
        textViewSchoolName.setText(user.getStudentInfo().getSchoolName());
        textView_schoolName_title.setText(user.getStudentInfo().getSchoolName());
        textViewName.setText(name);

        // The evaluation section is always hidden here; its buttons are wired in onClick but do
        // nothing.
        student_evaluate_layout.setVisibility(View.GONE);
        student_subject_gridview.setNumColumns(4);

        subjectAdapter = new SubjectGridAdapter(getActivity());
        student_subject_gridview.setAdapter(subjectAdapter);
        // A tap routes to the subject detail page with the lesson's name, id and study phase
        // (under the key pashCode), then makes that lesson's first textbook the current one.
        student_subject_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //学科点击
                TeaGiveLessons data = subjectAdapter.getLesson(position);
                ARouter.getInstance().build("/studentTask/subjectDetail").withString("subjectName", data.getSubjectName()).withString("subjectId", data.getSubjectId()).withString("pashCode", data.getStudyPhase())
                        .navigation();

                saveSubjectBook(data);
            }
        });
    }

    /**
     * Does nothing without a teaching material; otherwise only the first one is used. An already stored record
     * keeps its own book id, but the subject id always comes from the clicked lesson.
     */
    private void saveSubjectBook(TeaGiveLessons data) {
        if (StringUtils.isEmpty(data.getTeachingMaterial())) {
            return;
        }
        TeaGiveLessons.TeachingMaterialBean bookData = data.getTeachingMaterial().get(0);
        // The lookup uses only the book id, so the same book clicked under another subject reuses
        // the stored record but takes the new subject id.
        ResourceId storedId = ResourceId.findByBookId(bookData.getBookId());
        if (storedId == null) {
            ResourceId id = new ResourceId();
            id.setSubjectId(data.getSubjectId());
            id.setSubjectName(data.getSubjectName());
            id.setBookId(bookData.getBookId());
            id.setBookName(bookData.getBookName());
            id.setStudyPhase(data.getStudyPhase());
            id.setStudyPhaseName(data.getStudyPhaseName());
            // A first-time book is persisted and then its ids are published as the app-wide
            // current book and subject.
            ResourceId.saveResourceId(id);
            BaseApplication.bookId = id.getBookId();
            BaseApplication.subjectId = id.getSubjectId();
        } else {
            BaseApplication.bookId = storedId.getBookId();
            BaseApplication.subjectId = data.getSubjectId();
        }
    }

    @OnClick({R.id.btn_qr, R.id.btn_qr_top, R.id.student_evaluate_check_btn, R.id.student_evaluate_more_tv, R.id.student_classroom_task_more_tv, R.id.student_classroom_comment_more_tv, R.id.student_classroom_record_more_tv})
    @Override
    public void onClick(View v) {
        // Both QR buttons open the same scanner. The evaluation targets fall through with no
        // action, and the three classroom links route to the task list (with empty chapter and
        // subject filters), the comment centre, or the record list.
        int i = v.getId();
        // The record route passes the subject id from the history-count response, which stays at
        // the bean's default until that response arrives.
        if (i == R.id.btn_qr || i == R.id.btn_qr_top) {
            //二维码
            CaptureActivity.start(getActivity(), null);

        } else if (i == R.id.student_evaluate_check_btn || i == R.id.student_evaluate_more_tv) {
            //评语入口，不做处理

        } else if (i == R.id.student_classroom_task_more_tv) {
            //任务查收详情
            ARouter.getInstance().build("/studentTask/list").withString("chapterId", "").withString("subjectId", "").withInt("intent_type", 123).withBoolean("isClassRoom", true).navigation();

        } else if (i == R.id.student_classroom_comment_more_tv) {
            //评语查收中心
            ARouter.getInstance().build("/studentTask/comment").navigation();

        } else if (i == R.id.student_classroom_record_more_tv) {
            //课堂记录
            ARouter.getInstance().build("/studentTask/record").withString("subjectId", classCount.getSubjectId()).navigation();

        }
    }

    /**
     * 学生学科列表
     */
    private void loadSubjectList() {
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentId", user.getUid());
        // Unlike the count requests, this one shows a loading dialog while it runs.
        PostListenner mPostListenner = new PostListenner(getActivity(), Loading.show(null, getActivity(), "正在加载...")) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<TeaGiveLessons> teaGiveLessonses = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                // An empty list hides the grid and the classroom panel. A non-empty list shows
                // both and selects the first lesson's book as the default, so a current book
                // exists even before any tap.
                if (teaGiveLessonses.size() <= 0) {
                    student_subject_null_tv.setVisibility(View.VISIBLE);
                    student_subject_gridview.setVisibility(View.GONE);
                    student_classroom_layout.setVisibility(View.GONE);
                } else {
                    student_subject_null_tv.setVisibility(View.GONE);
                    student_subject_gridview.setVisibility(View.VISIBLE);
                    subjectAdapter.setLessons(teaGiveLessonses);
                    saveSubjectBook(teaGiveLessonses.get(0));
                    // The list is also published globally for other screens.
                    GlobalVariable.getInstance().setTeaGiveLessonsList(teaGiveLessonses);

                    student_classroom_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);

                // On a non-2000 code only the grid is swapped for the empty text; the classroom
                // panel keeps its current visibility.
                student_subject_null_tv.setVisibility(View.VISIBLE);
                student_subject_gridview.setVisibility(View.GONE);
            }
        };
        HttpClient.getStudentSubjectList(getActivity(), params, mPostListenner);
    }

    private void loadTaskCount() {
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentId", user.getUid());
        // A null loading view means no dialog is shown for this background count.
        PostListenner mPostListenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                // Only the task count is copied into the shared bean; its other fields are left as
                // set by the sibling requests.
                NewClassCountBean taskCount = JsonUtils.objectFromJson(result.getResult(), NewClassCountBean.class);
                classCount.setTaskCount(taskCount.getTaskCount());
                refreshCountViews();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

        };
        HttpClient.getSetTaskNum(getActivity(), params, mPostListenner);
    }

    private void loadCommentScore() {
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentId", user.getUid());
        PostListenner mPostListenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Only the comment score is copied; the other counters are redrawn unchanged.
                NewClassCountBean comment_score = JsonUtils.objectFromJson(result.getResult(), NewClassCountBean.class);
                classCount.setCommentScore(comment_score.getCommentScore());

                refreshCountViews();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

        };
        HttpClient.getStudentCommentScore(getActivity(), params, mPostListenner);
    }

    private void loadHistoryCount() {
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentId", user.getUid());
        PostListenner mPostListenner = new PostListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // The history response also supplies the class and subject ids; the record-list
                // button reads the subject id.
                NewClassCountBean historyCount = JsonUtils.objectFromJson(result.getResult(), NewClassCountBean.class);
                classCount.setHistoryCount(historyCount.getHistoryCount());
                classCount.setClassId(historyCount.getClassId());
                classCount.setSubjectId(historyCount.getSubjectId());

                refreshCountViews();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

        };
        HttpClient.getStudentHistoryCount(getActivity(), params, mPostListenner);
    }

    /**
     * Redraws all three counters from classCount, so it can be called after any single response.
     */
    private void refreshCountViews() {
        student_classroom_task_count_tv.setVisibility(View.VISIBLE);
        {
            // Any nonzero task count gets a leading plus, e.g. 3 becomes "+3"; zero shows as "0".
            if (Math.abs(classCount.getTaskCount()) > 0) {
                student_classroom_task_count_tv.setText(String.format(Locale.getDefault(), "+%d", classCount.getTaskCount()));
            } else {
                student_classroom_task_count_tv.setText(String.format(Locale.getDefault(), "%d", classCount.getTaskCount()));
            }
        }
        student_classroom_task_comment_count_tv.setVisibility(View.VISIBLE);
        {
            // The comment score gets a plus only when positive: 5 shows as "+5", while 0 and
            // negative values show plainly.
            if (classCount.getCommentScore() > 0) {
                student_classroom_task_comment_count_tv.setText(String.format(Locale.getDefault(), "+%d", classCount.getCommentScore()));
            } else {
                student_classroom_task_comment_count_tv.setText(String.format(Locale.getDefault(), "%d", classCount.getCommentScore()));
            }
        }
        // A nonzero history count marks today as having new classroom records, which picks the
        // description sentence below.
        boolean isNew = false;
        student_classroom_record_count_tv.setVisibility(View.VISIBLE);
        {
            if (Math.abs(classCount.getHistoryCount()) > 0) {
                isNew = true;
                student_classroom_record_count_tv.setText(String.format(Locale.getDefault(), "+%d", classCount.getHistoryCount()));
            } else {
                student_classroom_record_count_tv.setText(String.format(Locale.getDefault(), "%d", classCount.getHistoryCount()));
            }
        }
        student_classroom_des_tv.setText(isNew ? "今天有新的课堂记录产生，回顾一下吧～！" : "今天还没有上课记录～！");
    }

    private void markMsgRead(String boxId) {
        if (user == null) {
            return;
        }
        // Sent through the JSON listener; the server is told that this user's box is read, and the
        // response is not used beyond the base handling.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUid());
        params.put("boxId", boxId);

        PostJsonListenner postJsonListenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        HttpClient.cleanUnReadMsg(getActivity(), params, postJsonListenner);
    }

    /**
     * Shared by every banner page, so it works out which banner was tapped from the pager's
     * current item, not from the clicked view.
     */
    View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bannerList != null && bannerList.size() <= 0) {
                return;
            }
            int count = bannerList.size();
            // The current item is wrapped by the banner count; with 3 banners, item 7 maps to
            // index 1.
            int position = tagViewPager.getCurrentItem() % count;
            // Opens the banner's target URL in a web page with an empty title, and only when that
            // URL is non-empty.
            if (bannerList.size() > position && !TextUtils.isEmpty(bannerList.get(position).getActivityImgUrl())) {
                WebActivity.start(getContext(), "", bannerList.get(position).getActivityImgUrl());
            }
        }
    };

    private void initBanner(final List<ImageMainBean> banners) {
        // Sets the selected and normal indicator drawables, then turns on automatic paging with an
        // interval of 4000.
        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 16, 8, 2, 20);
        tagViewPager.setAutoNext(true, 4000);
        tagViewPager.setId(-1);
        // Each page gets a new ImageView loaded from that banner's image path. The callback adds
        // the view to the container itself before returning it.
        tagViewPager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup container, int curr) {
                ImageView iv = new ImageView(getActivity());
                ImageLoader.load(getContext(), iv, banners.get(curr).getActivityImgPath());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(bannerClickListener);
                container.addView(iv);
                return iv;
            }
        });
        // The page count equals the banner count, starting at page 0.
        tagViewPager.setAdapter(banners.size(), 0);
    }

    /**
     * 广告轮播图信息
     */
    private void loadBanners() {
        // A TreeMap keeps the request parameters in key order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Requests the tablet activity type "2" on a pad and "1" otherwise, together with the
        // user's identity string.
        params.put("activityType", StringUtils.isPad(getActivity()) ? "2" : "1");
        params.put("userIdentity", AppHelper.getUser2(getActivity()).getIdentity().getIdentityString());
        PostListenner mPostListenner = new PostListenner(getActivity()) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ImageMainBean> banners = JsonUtils.listFromJson(result.getResult(), ImageMainBean.class);

                // A null or empty banner list hides the pager. Otherwise the list is copied for
                // the click handler and the pager is built from it.
                if (banners != null && banners.size() > 0) {
                    bannerList = new ArrayList<>();
                    bannerList.addAll(banners);
                    initBanner(banners);
                } else {
                    tagViewPager.setVisibility(View.GONE);
                }
            }

            // A failed banner request only hides the pager.
            @Override
            protected void error() {
                tagViewPager.setVisibility(View.GONE);
            }
        };
        // The listener's own error display is turned off; the error override above handles
        // failures.
        mPostListenner.setShowError(false);

        HttpClient.getActivityList(getActivity(), params, mPostListenner);
    }

    private void afterLoad() {
    }

    /**
     * Automatic paging runs only while the fragment is started and is stopped again in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        tagViewPager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        tagViewPager.stop();
    }

    @Override
    public void refrushMsg(List<MsgBoxBean> list) {
        // Returns when the views are not bound, for example when the host calls in before
        // onCreateView has run.
        if (noticeLayout == null) {
            return;
        }
        // The first box whose id is not "111" becomes the latest message; if none qualifies,
        // latestMsgBox is null.
        latestMsgBox = null;
        for (MsgBoxBean bean : list) {
            if (!"111".equals(bean.getBoxId())) {
                latestMsgBox = bean;
                break;
            }
        }
        // An empty list, or a list whose boxes all have id "111", hides the notice strip.
        if (StringUtils.isEmpty(list) || latestMsgBox == null) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        noticeLayout.setVisibility(View.VISIBLE);
        // The unread dot is hidden only when the unread count is exactly the string "0".
        if ("0".equals(latestMsgBox.getUnReadMsgCount())) {
            readStatus.setVisibility(View.GONE);
        } else {
            readStatus.setVisibility(View.VISIBLE);
        }
        // The parsed creation time becomes a string. If it ends in three zeros they are dropped
        // (123000 becomes 123) before it is parsed back and formatted as hours and minutes.
        String createTime = "" + DateUtils.getLong(latestMsgBox.getLatestMsgCreateTime(), "yyyy-MM-dd HH:mm:ss");
        if (createTime.endsWith("000")) {
            createTime = createTime.substring(0, createTime.length() - 3);
        }
        long time = Long.parseLong(createTime);
        noticeTime.setText(DateUtils.formatHHmm(time));
        noticeMsg.setText(latestMsgBox.getLatestMsgContent());
        String boxId = latestMsgBox.getBoxId();
        // Box "4" gets a fixed title, and box "5" gets a task title with a generic message, or a
        // comment message when the content mentions a review. Other boxes keep whatever title the
        // strip already shows.
        if ("4".equals(boxId)) {
            noticeTitle.setText("集体备课");
        } else {
            if ("5".equals(boxId)) {
                noticeTitle.setText("任务");
                noticeMsg.setText("有最新的学习任务消息，请查收!");
                if (!TextUtils.isEmpty(latestMsgBox.getLatestMsgContent())) {
                    if (latestMsgBox.getLatestMsgContent().contains("点评")) {
                        noticeMsg.setText("老师已点评你的任务，请查收!");
                    }
                }
            }
        }

        // Identity 1 opens the teacher task list and any other identity opens the message detail.
        // The box is marked read on the server in both cases.
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AppHelper.getUser2(getActivity()).getIdentity().getIdentity()) {
                    ARouter.getInstance().build("/task/teacher/list").navigation();
                } else {
                    MessageDetailActivity.start(getActivity(), latestMsgBox);
                }
                markMsgRead(latestMsgBox.getBoxId());
            }
        });

    }

}
