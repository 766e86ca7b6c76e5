/*
 * Builds a teacher's home screen: a header with name and school, a rotating banner, an app grid,
 * horizontal subject and class lists, a question-basket count and a single message-box notice.
 * onCreateView binds the views, registers with EventBus and starts the network loads. Each load
 * sends its request through HttpClient with a PostListenner or PostJsonListenner callback. The
 * code2000 callbacks refill the shared lists (mSubjectlist, mClasslist, imgList, basketBean),
 * refresh adapters, and copy results into GlobalVariable and ExercisesGroupingUtils for other
 * screens. EventBus messages and visibility changes trigger reloads, and the isload flag keeps
 * basket requests from overlapping. onDestroyView undoes the binding and the EventBus
 * registration.
 */
package com.almevel.mineapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.acfragment.BaseFragment;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MainActivity;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.activity.MyClassActivity;
import com.almevel.activity.MySubjectHomeActivity;
import com.almevel.activity.TeacherAddClassActivity;
import com.almevel.activity.TeacherAddSubjectActivity;
import com.almevel.activity.WK_ImageSelectActivity1;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.adapter.MainHomeClassAdapter;
import com.almevel.adapter.MainHomeSubjectAdapter;
import com.almevel.mineapp.adapter.MainHomeAppGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.EventBusMsg;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ImageMainBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.QuestionBasketBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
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
import com.almevel.mumuclass.lib_common.utils.SaveDate;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainFragment2ForTeacherOfApp extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_qr_top)
    ImageButton btnQrTop;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.textView_schoolName)
    TextView textViewSchoolName;
    @BindView(R.id.textView_schoolName_title)
    TextView textView_schoolName_title;
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.main_home_subject_recylerview)
    RecyclerView mainHomeSubjectRecylerview;
    @BindView(R.id.main_home_subject_empty_view)
    LinearLayout mainHomeSubjectEmptyView;
    @BindView(R.id.main_home_class_empty_btn)
    TextView mainHomeClassEmptyBtn;
    @BindView(R.id.main_home_class_more)
    TextView mainHomeClassMore;
    @BindView(R.id.main_home_class_recylerview)
    ListView mainHomeClassRecylerview;
    @BindView(R.id.main_home_class_empty_view)
    LinearLayout mainHomeClassEmptyView;
    @BindView(R.id.main_home_subject_empty_btn)
    TextView mainHomeSubjectEmptyBtn;
    @BindView(R.id.task_list_tv)
    TextView taskListTv;
    @BindView(R.id.main_home_task_gridview)
    GridView mainHomeTaskGridview;
    @BindView(R.id.tea_top_banner_img)
    ImageView tea_top_banner_img;

    @BindView(R.id.teacher_classroom_task_layout)
    RelativeLayout teacherClassTaskLayout;
    @BindView(R.id.teacher_classroom_task_count_tv)
    TextView teacherClassTaskCountTv;
    @BindView(R.id.teacher_classroom_record_layout)
    RelativeLayout teacherClassRecordLayout;
    @BindView(R.id.teacher_classroom_record_count_tv)
    TextView teacherClassRecordCountTv;
    @BindView(R.id.teacher_classroom_comment_layout)
    RelativeLayout teacherClassCommentLayout;
    @BindView(R.id.teacher_classroom_comment_count_tv)
    TextView teacherClassCommentCountTv;
    @BindView(R.id.teacher_classroom_des_tv)
    TextView teacher_class_des_tv;
    @BindView(R.id.teacher_classroom_task_more_tv)
    TextView teacher_classroom_task_more_tv;
    @BindView(R.id.main_home_class_roomlayout)
    RelativeLayout mainHomeClassroomLayout;

    @BindView(R.id.main_home_test_basket)
    TextView main_home_test_basket;
    @BindView(R.id.main_home_test_basket_gridview)
    EbagGridView main_home_test_basket_gridview;
    @BindView(R.id.main_home_test_basket_mine_tv)
    TextView main_home_test_basket_mine_tv;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    /**
     * "All apps" link found by findViewById in initAppView rather than bound by ButterKnife; it
     * opens AllAppActivity.
     */
    private TextView app_all_tv;


    /**
     * Backs the app grid: an item click at position n launches appBeans.get(n), so this list must
     * stay index-aligned with what appGridAdapter shows.
     */
    private List<ApplicationsBean> appBeans;



    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.mScrollView)
    MyScrollView mScrollView;
    @BindView(R.id.tagViewPager)
    TagViewPager tagViewPager;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.noticeTitle)
    TextView noticeTitle;
    @BindView(R.id.noticeMsg)
    TextView noticeMsg;
    @BindView(R.id.noticeTime)
    TextView noticeTime;
    @BindView(R.id.noticeLayout)
    RelativeLayout noticeLayout;
    @BindView(R.id.readStatus)
    View readStatus;

    /**
     * The message box currently shown in the notice bar; refrushMsg sets it, and the notice click
     * listener reads it later, so it must outlive that call.
     */
    private MsgBoxBean shownMsgBox;
    /**
     * Banner entries from the last successful getImgData; banner clicks index into this list
     * rather than the list captured by initImg.
     */
    private List<ImageMainBean> imgList;

    /**
     * Last basket fetched by getBasketInfo; its pack name is passed when opening the basket
     * screen, or null if no basket has loaded yet.
     */
    private QuestionBasketBean basketBean;
    private MainHomeSubjectAdapter adapter;
    private MainHomeClassAdapter classAdapter;
    private MainHomeAppGridAdapter appGridAdapter;
    private EbagGridView main_home_app_gridview;// 顶部应用九宫格

    /**
     * Shared between the subject adapter, the subject click intent and GlobalVariable; it is
     * cleared and refilled in place so the adapter keeps the same list reference.
     */
    List<GiveLessonsSubjectBean> mSubjectlist = new ArrayList<>();
    /**
     * Cleared and refilled in place by getClassData for the same reason: classAdapter holds this
     * exact list.
     */
    List<ClassesBean> mClasslist = new ArrayList<>();
    private User user;
    int statusHeight;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Cached here for getSubjectData, which reads the uid from this field rather than fetching
        // the user again.
        user = AppHelper.getUser2(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main2_teacher_app, null);
        unbinder = ButterKnife.bind(this, view);
        // From KITKAT on, both the header and the fading title bar get a top gap of 25 units
        // multiplied by the screen scale; with a scale of 2 that is 50 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
            titleLayout.setPadding(0, (int) (25 * BaseViewActivity.getScreenScale(getActivity())), 0, 0);
        }
        // Must run before any subscribed event can arrive; onDestroyView unregisters, so every
        // created view has exactly one matching registration.
        EventBus.getDefault().register(this);

        // initView starts the subject and class requests, and initAppView sets up the grid, so
        // both lists have adapters before their responses come back.
        initView(view);
        initAppView(view);
        // If building or sending the banner request throws, the banner is hidden instead of being
        // left empty.
        try {
            getImgData();
        } catch (Exception e) {
            e.printStackTrace();
            initTagPage();
        }

        initScrollListener();

        return view;
    }

    private void initAppView(View view) {

        // The grid and the all-apps link are looked up by id here rather than through ButterKnife,
        // so they are resolved only after bind has run on the same view.
        main_home_app_gridview = (EbagGridView) view.findViewById(R.id.main_home_app_gridview);
        app_all_tv = (TextView) view.findViewById(R.id.app_all_tv);
        getMineApp();
        main_home_app_gridview.setAdapter(appGridAdapter);
        app_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllAppActivity.class));
            }
        });

        main_home_app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates launching to LocalApp using the tapped position, so appBeans must hold
                // the entry drawn at that position.
                LocalApp.startApp(appBeans.get(position), getActivity());
            }
        });

    }

    /**
     * Adds three fixed entries and tells the grid adapter to redraw; both appBeans and
     * appGridAdapter must already be set.
     */
    private void initAppDatas() {
        appBeans.add(new ApplicationsBean("出题记录"));
        appBeans.add(new ApplicationsBean("我的班级"));
        appBeans.add(new ApplicationsBean("我的课程"));
        appGridAdapter.notifyDataSetChanged();
    }

    /**
     * Configures the pager and supplies a page factory that creates one ImageView per banner entry
     * and adds it to the pager's container.
     */
    private void initImg(final List<ImageMainBean> datas) {

        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 16, 8, 2, 20);
        // Pages advance on their own every 4000 ms; onStart and onStop start and stop that timer
        // with the fragment's visibility.
        tagViewPager.setAutoNext(true, 4000);
        tagViewPager.setId(-1);

        tagViewPager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(final ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getActivity());
                // Each page's image is loaded from the entry at that page's position in the list
                // passed to initImg.
                ImageLoader.load(getContext(), imageView, datas.get(position).getActivityImgPath());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty list returns early; this also keeps the modulo below from
                        // dividing by zero.
                        if (imgList != null && imgList.size() <= 0) {
                            return;
                        }
                        // The pager's current item can run past the list size, so the modulo wraps
                        // it back into range; with 3 images, item 7 maps to 7 % 3 = 1.
                        int position = tagViewPager.getCurrentItem() % imgList.size();
                        if (imgList.size() > position) {
                            // Only entries with a non-empty link URL open a web page; tapping an
                            // image without one does nothing.
                            if (!TextUtils.isEmpty(imgList.get(position).getActivityImgUrl())) {
                                WebActivity.start(getContext(), "", imgList.get(position).getActivityImgUrl());
                            }
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }
        });
        // Tells the pager how many pages there are, starting at index 0; the page views themselves
        // come from the factory set above.
        tagViewPager.setAdapter(datas.size(), 0);
    }

    private void initTagPage() {
        tagViewPager.setVisibility(View.GONE);
    }

    /**
     * Fades the title bar in as the content scrolls past 100 pixels.
     */
    private void initScrollListener() {
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Alpha is (scrollY - 100) / 100, so 150 gives 0.5 and 200 gives 1.0; at 100 or
                // less the bar is fully transparent.
                if (scrollY > 100) {
                    titleLayout.setAlpha((scrollY - 100) / 100f);
                } else {
                    titleLayout.setAlpha(0);
                }
            }
        });
    }


    /**
     * Fills the header, then starts the subject and class loads; the class adapter is attached
     * before getClassData so its response has something to notify.
     */
    private void initView(View view) {

        tea_top_banner_img.setImageResource(R.drawable.enshi_fragment_mine_bg);

        String realName = AppHelper.getUser2(getActivity()).getRealName();
        if (!TextUtils.isEmpty(realName)) {
            // The teacher suffix "老师" is appended only when the name does not already contain it,
            // so "张老师" stays unchanged while "张" becomes "张老师"; an empty name is shown as is.
            if (!realName.contains("老师")) {
                realName = String.format("%s老师", realName);
            }
        }
        // The school name goes to both the header and the fading title bar so the same text shows
        // once the bar covers the header.
        textViewSchoolName.setText(AppHelper.getUser2(getActivity()).getTeacherInfo().getSchoolName());
        textView_schoolName_title.setText(AppHelper.getUser2(getActivity()).getTeacherInfo().getSchoolName());
        textViewName.setText(realName);

        initSubject();
        classAdapter = new MainHomeClassAdapter(getActivity(), mClasslist);
        mainHomeClassRecylerview.setAdapter(classAdapter);
        getClassData();
        /**
         * 试题篮是否正在上传中,如果正在上传,不继续获取最新试题篮
         */
        ExercisesGroupingUtils.getInstence().setUploadingBasket(false);
    }

    /**
     * Reduces the loaded subjects to one TeaGiveLessons per subjectId and publishes that list
     * globally; the first entry for an id wins, so [math phase A, math phase B, English] becomes
     * [math phase A, English].
     */
    private void setGlobalSubject() {
        List<TeaGiveLessons> subjects = new ArrayList();
        for (GiveLessonsSubjectBean subjectBean : mSubjectlist) {
            TeaGiveLessons subject = new TeaGiveLessons();
            subject.setSubjectId(subjectBean.getSubjectId());
            subject.setSubjectName(subjectBean.getSubjectName());
            subject.setStudyPhase(subjectBean.getStudyPhase());
            subject.setStudyPhaseName(subjectBean.getStudyPhaseName());
            // The first subject is added without a check; every later one is compared by subjectId
            // against those already kept.
            if (StringUtils.isEmpty(subjects)) {
                subjects.add(subject);
            } else {
                boolean isSame = false;
                for (TeaGiveLessons existing : subjects) {
                    // Only subjectId is compared, so entries that share an id but differ in study
                    // phase collapse into one.
                    if (existing.getSubjectId().equals(subjectBean.getSubjectId())) {
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    subjects.add(subject);
                }
            }
        }
        GlobalVariable.getInstance().setTeaGiveLessonsList(subjects);
    }

    /**
     * Sets up the horizontal subject strip; its adapter shares mSubjectlist, and getSubjectData
     * fills that list later.
     */
    private void initSubject() {
        // 科目
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mainHomeSubjectRecylerview.setLayoutManager(layoutManager);
        adapter = new MainHomeSubjectAdapter(getActivity(), mSubjectlist);
        // The whole subject list plus the tapped index is passed to MySubjectHomeActivity, so the
        // receiving screen can tell which subject was chosen from the same ordering.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int posotion, View view) {
                    Intent intent = new Intent(getActivity(), MySubjectHomeActivity.class);
                    intent.putExtra("list", ((Serializable) mSubjectlist));
                    intent.putExtra("position", posotion);
                    startActivity(intent);
            }
        });
        mainHomeSubjectRecylerview.setAdapter(adapter);
        getSubjectData();

    }

    @OnClick({R.id.task_list_tv, R.id.btn_qr_top, R.id.btn_qr, R.id.main_home_subject_empty_btn, R.id.main_home_class_empty_btn, R.id.main_home_class_more, R.id.main_home_help, R.id.teacher_classroom_task_layout, R.id.teacher_classroom_comment_layout, R.id.teacher_classroom_record_layout, R.id.main_home_test_basket_mine_tv, R.id.main_home_test_basket})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_qr_top:
            case R.id.btn_qr:
                // Both the top and the inline scan buttons open the same capture screen.
                CaptureActivity.start(getActivity(), null);
                break;
            case R.id.main_home_subject_empty_btn:
                intent = new Intent(getActivity(), TeacherAddSubjectActivity.class);
                startActivity(intent);
                break;
            case R.id.main_home_class_empty_btn:
                intent = new Intent(getActivity(), TeacherAddClassActivity.class);
                startActivity(intent);
                break;
            case R.id.main_home_class_more:
                intent = new Intent(getActivity(), MyClassActivity.class);
                startActivity(intent);
                break;
            case R.id.task_list_tv:
                // ARouter paths are resolved by string at runtime, so each path here must match a
                // route registered elsewhere in the app.
                ARouter.getInstance().build("/task/teacher/list").navigation();
                break;
            // These cases compare the view id against drawable resource ids, so they act only when
            // a view's id equals one of those values.
            case R.drawable.icon_start_tea_wkj:
                checkBook();
                break;
            case R.drawable.icon_start_tbjx:

                break;
            case R.drawable.icon_start_tf:

                break;
            case R.drawable.icon_start_tea_ctzj:
                break;
            case R.drawable.icon_start_tea_xqfx:
                break;
            case R.drawable.icon_start_zy:
                ARouter.getInstance().build("/res/reslist").navigation();
                break;
            case R.drawable.icon_start_yc:
                StringBuffer sb = new StringBuffer();
                // Builds an open-auth URL on the portal host carrying the user number, a pay flag
                // of 1, and a PaySign computed as an MD5 of a fixed prefix, the user number and
                // "1".
                sb.append(PropertiesUtil.PORTAL_HOST + "zypt/User/OpenAuth").append("?Flag=EBag")
                        .append("&userCode=")
                        .append(AppHelper.getUser2(getActivity()).getUserNo()).append("&&").append("IsPay=1&&")
                        .append("PaySign=").append(MD5Util.getMD5("PAY_SIGN_SALT" + AppHelper.getUser2(getActivity()).getUserNo() + "1"));
                WebActivity.start(getActivity(), "易查", sb.toString());
                break;

            case R.drawable.icon_start_bk:

                break;
            case R.id.teacher_classroom_task_layout:

                break;
            case R.id.teacher_classroom_comment_layout:
                break;
            case R.id.teacher_classroom_record_layout:
                break;
            case R.id.main_home_help:
                // The help page URL is the task host followed by a fixed template path; it opens
                // in the in-app web view.
                String hepplUrl = HttpClient.task + "/templates/task/specification/specification.html\n";
                WebActivity.start(getActivity(), "使用帮助", hepplUrl);
                break;
            case R.id.main_home_test_basket_mine_tv:
                ARouter.getInstance().build("/question/record").navigation();
                break;
            case R.id.main_home_test_basket:
                // The basket screen opens only when the shared basket holds at least one question;
                // otherwise the tap is ignored.
                if (ExercisesGroupingUtils.getInstence().getBasketCount() <= 0) {
                    return;
                }
                // Passes the loaded basket's pack name, or null before any basket has loaded, and
                // marks the screen as uploading a basket.
                ARouter.getInstance().build("/question/basket")
                        .withString("packName", basketBean == null ? null : basketBean.getPackName())
                        .withBoolean("isUploadBasket", true).navigation();

                break;

        }
    }

    /**
     * Releases the ButterKnife bindings, empties LocalApp's shared mine-app list and unregisters
     * from EventBus, undoing what onCreateView set up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        LocalApp.getInstance().getMineApps().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads the user's name after a name change and applies the same suffix rule as initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg.ChangeName changeName) {
        String realName = AppHelper.getUser2(getActivity()).getRealName();
        if (!TextUtils.isEmpty(realName)) {
            if (!realName.contains("老师")) {
                realName = String.format("%s老师", realName);
            }
        }
        textViewName.setText(realName);
    }

    /**
     * 科目班级发生改变
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectOrClassChangeMsg msg) {
        // Either kind of change reloads both lists, since each request refreshes its own adapter
        // and global copy.
        getSubjectData();
        getClassData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // isload stays true while a basket request is in flight, so resuming during a load does
        // not start a second one.
        if (!isload) {
            isload = true;
            getBasketInfo();
        }
        // Redraws the app grid on every resume so changes made on other screens show up.
        if (appGridAdapter != null) {
            appGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Banner auto-advance runs only between onStart and onStop.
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

    /**
     * 获取班级信息
     */
    private void getClassData() {

        // Request parameters carry the teacher id, the session token and a fixed identity code,
        // all sent to getTeacherSchool.
        Map<String, String> maps = new TreeMap<>();
        maps.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        maps.put("token", GlobalVariable.getInstance().getUser().getToken());
        maps.put("identity", "101");

        PostListenner stringPostListenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // The list is cleared only inside the success callback, so a failed request leaves
                // the previous classes on screen.
                mClasslist.clear();
                List<ClassesBean> mData = JsonUtils.listFromJsonWithSubKey(result.getResult(), ClassesBean.class, "classes");
                mClasslist.addAll(mData);
                // The same parsed list is also published globally for other screens.
                GlobalVariable.getInstance().setClassesBeanList(mData);
                if (classAdapter != null) {
                    classAdapter.notifyDataSetChanged();
                }
                // Exactly one of the list and its empty-state view is visible after each response.
                if (mClasslist.isEmpty()) {
                    mainHomeClassRecylerview.setVisibility(View.GONE);
                    mainHomeClassEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mainHomeClassRecylerview.setVisibility(View.VISIBLE);
                    mainHomeClassEmptyView.setVisibility(View.GONE);
                }
                // The classroom block is hidden after every successful class load.
                mainHomeClassroomLayout.setVisibility(View.GONE);

                // The "more" link appears only beyond four classes; with 4 it stays hidden, with 5
                // it shows.
                if (mClasslist.size() <= 4) {
                    mainHomeClassMore.setVisibility(View.GONE);
                } else {
                    mainHomeClassMore.setVisibility(View.VISIBLE);
                }
            }
        };
        HttpClient.getTeacherSchool(getActivity(), maps, stringPostListenner);
    }

    /**
     * 获取科目信息
     */
    private void getSubjectData() {

        // Uses the user cached in onCreateView, while getClassData reads GlobalVariable's user.
        Map<String, String> maps = new HashMap<>();
        maps.put("teacherId", user.getUid());
        maps.put("identity", "101");

        PostListenner baseListenner = new PostListenner(getContext(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Parsed subjects replace the list in place; then the global lists are updated
                // before the strip redraws.
                List<GiveLessonsSubjectBean> mData = JsonUtils.listFromJson(result.getResult(), GiveLessonsSubjectBean.class);
                mSubjectlist.clear();
                mSubjectlist.addAll(mData);
                GlobalVariable.getInstance().setLessonsSubjectBeanList(mSubjectlist);

                // Must run after mSubjectlist is refilled, because it builds the de-duplicated
                // global list from it.
                setGlobalSubject();

                adapter.notifyDataSetChanged();
            }
        };
        HttpClient.getTeachSubjectList(getContext(), maps, baseListenner);
    }

    /**
     * Guards basket loading: each caller checks it is false, sets it to true, then calls
     * getBasketInfo; it goes back to false in onFinish or on the uploading early return.
     */
    private boolean isload;

    /**
     * Fetches the user's question basket, loads it into ExercisesGroupingUtils and updates the
     * count label.
     */
    private void getBasketInfo() {
        // section 正在上传试题篮中，不获取试题篮
        if (ExercisesGroupingUtils.getInstence().isUploadingBasket()) {
            // Resetting here lets a later trigger, such as the save event that clears the
            // uploading flag, start the load again.
            isload = false;
            return;
        }
        User user = GlobalVariable.getInstance().getUser();

        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.getUid());
        PostJsonListenner stringPostListenner = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null parse result clears the shared records, so the count shown in onFinish
                // falls back to what ExercisesGroupingUtils then reports.
                basketBean = JsonUtils.objectFromJson(result.getResult(), QuestionBasketBean.class);
                if (basketBean != null) {
                    setBasketdata(basketBean);
                    if (main_home_test_basket != null) {
                        // The count from getCount is shown first, then onFinish overwrites it with
                        // ExercisesGroupingUtils' basket count.
                        main_home_test_basket.setText(String.format(Locale.getDefault(), "%d", getCount(basketBean.getQuestionList())));
                    }
                } else {
                    ExercisesGroupingUtils.getInstence().clearRecords();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // section 获取试题篮重置标志位
                isload = false;
                // The null check covers a response that arrives after onDestroyView has unbound
                // the views.
                if (main_home_test_basket != null) {
                    main_home_test_basket.setText(String.format(Locale.getDefault(), "%d", ExercisesGroupingUtils.getInstence()
                            .getBasketCount()));
                }
            }
        };
        // Basket load failures are not shown as error messages to the user.
        stringPostListenner.setShowErrorMsg(false);
        HttpClient.getBasketInfo(getActivity(), maps, stringPostListenner);
    }

    /**
     * Totals the basket's questions, where a complex question adds its sub-question count; one
     * plain question plus one complex question with 3 sub-questions gives 4.
     */
    private int getCount(List<ResQuestionListBean> data) {
        int count = 0;
        for (ResQuestionListBean bean : data) {
            // 复合题按小题数计数
            if (bean.isComlex()) {
                count += bean.getSubQuestions().size();
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * 初始化试题篮 重新排序
     *
     * @param items
     */
    private void setBasketdata(QuestionBasketBean items) {
        // The cart id is stored before the groups are built.
        ExercisesGroupingUtils.getInstence().setCartid(items.getCartInfo().getCartId());
        List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean> questionlist = items.getCartInfo().getQuestionOrderInfos();
        List<ResQuestionListBean> root = items.getQuestionList();
        int rootsize = StringUtils.getListSize(root);
        int questionlistSize = StringUtils.getListSize(questionlist);
        List<ResQuestionListBeans> datas = new ArrayList<>();
        // Running group number; a typed group takes its type's sort value, and a mixed group takes
        // one more than the previous group's number.
        int sort = 0;
        for (int i = 0; i < questionlistSize; i++) {
            List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean> detailslist = questionlist.get(i).getDetails();
            int questionSize = StringUtils.getListSize(detailslist);
            ResQuestionListBeans title = new ResQuestionListBeans();
            title.setTitle(questionlist.get(i).getOperTypeName());
            String operTypes = questionlist.get(i).getOperTypes();
            title.setType(operTypes);
            int typeSort = ExercisesGroupingUtils.getInstence().getSort(operTypes);
            // A sort value of 0 marks a mixed group; with types sorting [3, 0, 0] the groups are
            // numbered 3, 4, 5, and with [0, 0] they are numbered 1, 2.
            if (typeSort == 0) {// 混合组卷
                sort++;
                title.setMix(true);
            } else {
                sort = typeSort;
            }
            title.setSort(sort);
            List<ResQuestionListBean> groupQuestions = new ArrayList<>();
            for (int j = 0; j < questionSize; j++) {
                QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean details = detailslist.get(j);
                // Every question in the flat list whose id matches the detail entry is added, so a
                // duplicated id adds the question more than once, and an unmatched id adds
                // nothing.
                for (int k = 0; k < rootsize; k++) {
                    ResQuestionListBean question = root.get(k);
                    if (question.getQuestionId().equals(details.getQuestionId())) {
                        // Subject and book ids always come from the cart detail; subject names are
                        // filled from the detail only when the question has none and the detail
                        // has some.
                        question.setSubjectIds(details.getSubjectIds());
                        question.setBookIds(details.getBookIds());
                        if (StringUtils.isEmpty(question.getSubjectNames())){
                            if (!StringUtils.isEmpty(details.getSubjectNames())) {
                                question.setSubjectNames(details.getSubjectNames());
                            }
                        }
                        // Sub-question scores are copied by index, so the detail's sub-question
                        // list must have at least as many entries as the question's sub-questions.
                        if (ExercisesGroupingUtils.getInstence().isComplex(question)) {
                            List<ResQuestionListBean> subQuestions = question.getSubQuestions();
                            int size = subQuestions.size();
                            for (int m = 0; m < size; m++) {
                                ResQuestionListBean item = subQuestions.get(m);
                                item.setScoreTotal(details.getSubQuestionDetails().get(m).getScore());
                            }
                        }
                        // Only the first score in the detail's list becomes the question's total;
                        // an empty or missing list leaves the existing total unchanged.
                        if (StringUtils.getListSize(details.getScore()) > 0) {
                            question.setScoreTotal(details.getScore().get(0));
                        }
                        groupQuestions.add(question);
                    }
                }
            }

            title.setmDatas(groupQuestions);
            datas.add(title);
        }
        // Records are cleared just before the new groups are set, so the shared state is never a
        // mix of the old and new basket.
        ExercisesGroupingUtils.getInstence().clearRecords();
        ExercisesGroupingUtils.getInstence().setBeansList(datas);
    }



    /**
     * Tells the server that the given message box has been read; the result is not used.
     */
    private void cleanUnReadMsg(String boxId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("boxId", boxId);
        PostJsonListenner boxListNoticeListener = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        HttpClient.cleanUnReadMsg(getActivity(), map, boxListNoticeListener);
    }

    /**
     * Receives the message boxes and shows one of them in the notice bar, hiding the bar when
     * there is nothing to show.
     */
    @Override
    public void refrushMsg(List<MsgBoxBean> list) {

        // Returns early when the views are not bound.
        if (noticeLayout == null)
            return;

        // 取第一条不是 111 的消息盒子
        shownMsgBox = null;
        // The first box whose id is not "111" is shown; boxes with that id are skipped.
        for (MsgBoxBean msgBoxBean : list) {
            if (!"111".equals(msgBoxBean.getBoxId())) {
                shownMsgBox = msgBoxBean;
                break;
            }
        }
        // The bar is hidden when the list is empty or every box has id "111".
        if (StringUtils.isEmpty(list) || shownMsgBox == null) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // The unread dot is hidden only when the unread count is the string "0"; any other
            // value, including null, shows it.
            if ("0".equals(shownMsgBox.getUnReadMsgCount())) {
                readStatus.setVisibility(View.GONE);
            } else {
                readStatus.setVisibility(View.VISIBLE);
            }
            // The parsed time is turned into its decimal text; if that text ends in "000", those
            // three digits are dropped before formatting, so 12345000 becomes 12345 and 12345678
            // stays as is.
            String time = "" + DateUtils.getLong(shownMsgBox.getLatestMsgCreateTime(), "yyyy-MM-dd HH:mm:ss");
            if (time.endsWith("000")) {
                time = time.substring(0, time.length() - 3);
            }
            noticeTime.setText(DateUtils.formatHHmm(Long.parseLong(time)));
            noticeMsg.setText(shownMsgBox.getLatestMsgContent());
            // Box "4" gets a fixed title and message; box "5" gets a fixed title and keeps the
            // latest message content; other boxes keep the content set just above and the existing
            // title.
            if ("4".equals(shownMsgBox.getBoxId())) {
                noticeTitle.setText("集体备课");
                noticeMsg.setText("有最新的集体备课消息，请查收!");
            } else if ("5".equals(shownMsgBox.getBoxId())) {//任务
                noticeTitle.setText("任务");
                noticeMsg.setText(shownMsgBox.getLatestMsgContent());
            }
            // The click handler reads shownMsgBox when tapped, so it uses whatever box the latest
            // refrushMsg chose.
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do anything only when the user's identity value is 1; the box is then
                    // opened by id and marked read.
                    if (1 == AppHelper.getUser2(getActivity()).getIdentity().getIdentity()) {

                        if ("4".equals(shownMsgBox.getBoxId())) {
                            MessageDetailActivity.start(getActivity(), shownMsgBox);
                        } else if ("5".equals(shownMsgBox.getBoxId())) {//任务
                            ARouter.getInstance().build("/task/teacher/list").navigation();
                        }
                        cleanUnReadMsg(shownMsgBox.getBoxId());
                    }
                }
            });
        }

    }

    /**
     * A saved-basket event clears the uploading flag and reloads the basket unless a load is
     * already in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questionBasketSaveEvent(QuestionBasketSaveEvent event) {
        // Clearing the flag first is needed: otherwise getBasketInfo would return early on the
        // uploading check.
        ExercisesGroupingUtils.getInstence().setUploadingBasket(false);
        if (!isload) {
            isload = true;
            getBasketInfo();
        }
    }

    /**
     * Becoming visible starts a basket load under the same isload guard as onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isload) {
            isload = true;
            getBasketInfo();
        }
    }

    /**
     * Checks that the teacher has teaching subjects before opening the image-select screen.
     */
    private void checkBook() {
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", AppHelper.getUser2(getActivity()).getUid());
        maps.put("identity", "101");
        // A loading indicator is shown while the request runs.
        PostListenner listenner = new PostListenner(getActivity(), Loading.show(null, getActivity(), "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<TeaGiveLessons> datas = JsonUtils.listFromJson(result.getResult(), TeaGiveLessons.class);
                // A null or empty subject list shows a toast asking for teaching setup instead of
                // opening the screen.
                if (datas != null && datas.size() > 0) {
                    Intent intent = new Intent(getActivity(), WK_ImageSelectActivity1.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂无授课科目，请先进行授课设置", Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpClient.getTeachingSubjectTreeALL(getActivity(), maps, listenner);
    }

    /**
     * Requests the banner list, with activity type "2" on a pad and "1" otherwise, for the user's
     * identity.
     */
    private void getImgData() {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("activityType", StringUtils.isPad(getActivity()) ? "2" : "1");
        maps.put("userIdentity", AppHelper.getUser2(getActivity()).getIdentity().getIdentityString());
        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ImageMainBean> datas = JsonUtils.listFromJson(result.getResult(), ImageMainBean.class);
                // A non-empty result is copied into imgList before initImg so banner clicks can
                // index into it; an empty result or an error hides the banner.
                if (datas.size() > 0) {
                    imgList = new ArrayList<>();
                    imgList.addAll(datas);
                    initImg(datas);
                } else {
                    initTagPage();
                }
            }

            @Override
            protected void error() {
                initTagPage();
            }
        };
        // Banner load failures are not shown to the user; error() hides the banner instead.
        listenner.setShowError(false);
        HttpClient.getActivityList(getActivity(), maps, listenner);
    }

    // 未设置学年时显示授课设置引导
    private void showHelp() {
        // The guide appears only while no study year is saved.
        if (TextUtils.isEmpty(SaveDate.getInstence(getActivity()).getStudyYear())) {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setContentTextColor(getResources().getColor(R.color.white));
            config.setMaskColor(getResources().getColor(R.color.black_70));
            config.setDelay(200L);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "opentask");
            sequence.setConfig(config);
            // The guide targets helpTargetView on the host activity, so this requires the fragment
            // to be attached to MainActivity.
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).setTarget(((MainActivity) getActivity()).helpTargetView)
                    .setContentText("点击这里进行授课设置").setRectangleShape(false).setDismissOnTouch(true).setShapePadding(0)
                    .setMaskColor(getResources().getColor(R.color.black_70)).setTargetTouchable(true).setDismissButton(false).build());
            sequence.start();
        }
    }

    /**
     * Has an empty body, so calling it from initAppView changes no state.
     */
    private void getMineApp() {

    }
}
