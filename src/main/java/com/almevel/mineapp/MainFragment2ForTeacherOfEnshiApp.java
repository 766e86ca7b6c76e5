/*
 * Builds a teacher's home screen: a header with the teacher's name and school, a grid of the
 * user's apps, and a notice panel showing one message box. onCreateView binds the views, registers
 * for EventBus, and starts the subject and class requests, which publish their results through
 * GlobalVariable. When the fragment becomes visible or resumes with isLoad false, it fires three
 * requests: question basket, app list and message boxes. The basket is regrouped into
 * ExercisesGroupingUtils, the apps fill the adapter's list and LocalApp's shared list, and the
 * message boxes are sorted and passed to refrushMsg. Only the basket request's completion resets
 * isLoad, so that request alone decides when another round of loading may start.
 */
package com.almevel.mineapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.acfragment.BaseFragment;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MainActivity;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.mineapp.adapter.MyAppAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.EventBusMsg;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.NewAppBean;
import com.almevel.mumuclass.lib_common.entity.QuestionBasketBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;
import com.almevel.mumuclass.lib_common.event.AppItemClickEvent;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.template.R;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment2ForTeacherOfEnshiApp extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.tea_top_banner_img)
    ImageView tea_top_banner_img;
    @BindView(R.id.btn_qr_top)
    ImageButton btnQrTop;
    @BindView(R.id.text_view_name)
    TextView textViewName;
    @BindView(R.id.text_view_school_name)
    TextView textViewSchoolName;
    @BindView(R.id.textView_schoolName_title)
    TextView textView_schoolName_title;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    /**
     * The adapter is built on this same instance, so every refresh clears and refills it in place
     * and then calls notifyDataSetChanged; it is never reassigned.
     */
    private final List<NewAppBean> appBeanList = new ArrayList<>();
    private TextView app_all_tv;
    private EbagListView contentListView;
    private QuestionBasketBean basketBean;
    private MyAppAdapter appAdapter;
    /**
     * Guards the three-request load: it is set true before the requests start and set false again
     * only when the basket request finishes or is skipped.
     */
    private boolean isLoad;
    /**
     * Captured once in onCreateView; getSubjectData reads its uid, and cleanUnReadMsg returns
     * early when it is null.
     */
    private User user;
    List<GiveLessonsSubjectBean> mSubjectlist = new ArrayList<>();
    List<ClassesBean> mClasslist = new ArrayList<>();
    TextView noticeTitle;
    TextView noticeTime;
    TextView noticeMsg;
    View readStatus;
    RelativeLayout noticeLayout;
    /**
     * Message boxes from the latest getWebMsgData call; it is emptied at the start of each call
     * and then refilled from the response.
     */
    private final List<MsgBoxBean> mList = new ArrayList<>();
    /**
     * The box that refrushMsg chose to display, or null when none qualified; the notice tap
     * handler reads it at tap time.
     */
    private MsgBoxBean shownMsgBox=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        user = AppHelper.getUser2(getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout
                .fragment_main2_teacher_app_enshi, null);
        // Binding has to happen before initView, which writes to the bound header views;
        // onDestroyView releases this binder.
        unbinder = ButterKnife.bind(this, rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes both header layouts down by 25 scaled units; with a screen scale of 3.0 the
            // padding is 75 px.
            int padd = (int) (25 * (BaseViewActivity.getScreenScale(getActivity())));
            topLayout.setPadding(0, padd, 0, 0);
            titleLayout.setPadding(0, padd, 0, 0);
        }

        // Paired with the unregister in onDestroyView, so this fragment receives events only while
        // its view exists.
        EventBus.getDefault().register(this);
        initView();
        initAppView(rootView);
        // Until this runs, noticeLayout is null and refrushMsg returns without doing anything.
        initNoticeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Empties the shared app list that getMineApp fills, so it does not outlive this view.
        LocalApp.getInstance().getMineApps().clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppItemClickEvent event) {
        // Taps raised from any sender other than MainActivity are ignored here.
        if (!(event.getFrom() instanceof MainActivity)) {
            return;
        }
        LocalApp.startApp(event.getApplicationVO(), getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg.ChangeName event) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when no load is already in progress; onResume applies the same guard.
        if (isVisibleToUser && !isLoad) {
            isLoad = true;

            getBasketInfo();
            getMineApp();
            getWebMsgData();
        }
    }

    private void initView() {
        tea_top_banner_img.setImageResource(R.drawable.enshi_app_top);

        String username = AppHelper.getUser2(getActivity()).getRealName();
        if (!TextUtils.isEmpty(username)) {
            // Adds the "老师" suffix only when it is missing: "Wang" becomes "Wang老师", and a name
            // that already contains it is left unchanged. An empty or null name is shown as it is.
            if (!username.contains("老师")) {
                username = String.format("%s老师", username);
            }
        }
        // The same school name fills both the body text and the title text.
        textViewSchoolName.setText(AppHelper.getUser2(getActivity()).getTeacherInfo().getSchoolName());
        textView_schoolName_title.setText(AppHelper.getUser2(getActivity()).getTeacherInfo().getSchoolName());

        textViewName.setText(username);
        textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user's current access token is added to the page URL as a query parameter.
                String url = PropertiesUtil.SCHOOL_HOST + "h5/dzgzzhindex?accessToken=" + GlobalVariable.getInstance().getUser().getToken();
                WebActivity.start(getContext(),"电子工作证",url);
            }
        });

        initSubject();
        // Clears the upload flag so that the first getBasketInfo call is not skipped.
        ExercisesGroupingUtils.getInstence().setUploadingBasket(false);
    }
    private void initNoticeView(View rootView) {
        noticeTitle = (TextView)rootView.findViewById(R.id.notice_title);
        noticeTime = (TextView)rootView.findViewById(R.id.notice_time);
        noticeMsg = (TextView)rootView.findViewById(R.id.notice_msg);
        readStatus = rootView.findViewById(R.id.read_status);
        noticeLayout = (RelativeLayout)rootView.findViewById(R.id.notice_layout);
    }
    @Override
    public void refrushMsg(List<MsgBoxBean> list) {
        // Results that arrive before initNoticeView has run are dropped.
        if(noticeLayout==null) return;
        shownMsgBox = null;
        // mList has already been sorted by getSort in ascending order, so this picks the first box
        // in that order whose id is not "111".
        for (MsgBoxBean msg : list) {
            if (!"111".equals(msg.getBoxId())) {
                shownMsgBox = msg;
                break;
            }
        }
        if (!StringUtils.isEmpty(list) && shownMsgBox!=null) {
            noticeLayout.setVisibility(View.VISIBLE);
            // The unread marker is hidden only when the count is exactly "0"; any other value,
            // null included, shows it.
            if("0".equals(shownMsgBox.getUnReadMsgCount())){
                readStatus.setVisibility(View.GONE);
            }else {
                readStatus.setVisibility(View.VISIBLE);
            }
            // Parses the time string into a long and turns it back into a string, so the trailing
            // digits can be checked below.
            String createTime = "" +DateUtils.getLong(shownMsgBox.getLatestMsgCreateTime(),"yyyy-MM-dd HH:mm:ss");
            // Strip the millisecond part before formatting
            if(createTime.endsWith("000")){
                // For example, "1234567890000" becomes "1234567890". A value whose last three
                // digits are not zero is passed on unchanged.
                createTime = createTime.substring(0,createTime.length()-3);
            }
            noticeTime.setText(DateUtils.formatHHmm(Long.valueOf(createTime)));
            // This is the default text; boxes 4 and 5 replace the title below, and any other id
            // keeps whatever title the view already showed.
            noticeMsg.setText(shownMsgBox.getLatestMsgContent());
            if("4".equals(shownMsgBox.getBoxId())){
                noticeTitle.setText("集体备课");
                noticeMsg.setText("有最新的集体备课消息，请查收!");
            }else if("5".equals(shownMsgBox.getBoxId())){
                noticeTitle.setText("任务");
                noticeMsg.setText(shownMsgBox.getLatestMsgContent());
            }

            // A new listener replaces the old one on each refresh; it reads shownMsgBox when
            // tapped, not when it was set.
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only identity 1 reacts to taps. shownMsgBox is read at tap time, so it is the box
                    // from the latest refresh. The unread count is cleared for any box id after
                    // navigating.
                    if (1 == AppHelper.getUser2(getActivity()).getIdentity().getIdentity()) {

                        if("4".equals(shownMsgBox.getBoxId())){
                            MessageDetailActivity.start(getActivity(),shownMsgBox);
                        }else if("5".equals(shownMsgBox.getBoxId())){
                            ARouter.getInstance().build("/task/teacher/list").navigation();
                        }
                        cleanUnReadMsg(shownMsgBox.getBoxId());
                    }
                }
            });

        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.btn_qr_top, R.id.btn_qr})
    public void onClick(View v) {
        // Both QR buttons open the same scanner, with no extra argument.
        switch (v.getId()) {
            case R.id.btn_qr_top:
            case R.id.btn_qr:
                CaptureActivity.start(getActivity(), null);
                break;
        }
    }

    private void getWebMsgData() {
        // Starts from an empty list, so a failed or empty response ends up hiding the notice panel
        // in onFinish.
        mList.clear();

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("userId", GlobalVariable.getInstance().getUser().getUid());
        parameter.put("terminal", "app");

        PostJsonListenner listener = new PostJsonListenner(getActivity(), null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<MsgBoxBean> list = JsonUtils.listFromJson(result.getResult(), MsgBoxBean.class);
                if (!StringUtils.isEmpty(list)) {
                    // Sorts newest first by comparing the time strings as text, which matches time
                    // order only while every value has the same fixed-width "yyyy-MM-dd HH:mm:ss"
                    // layout.
                    Collections.sort(list, new Comparator<MsgBoxBean>() {
                        @Override
                        public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                            return o2.getLatestMsgCreateTime().compareTo(o1.getLatestMsgCreateTime());
                        }
                    });
                    // Because mList was emptied above, the first branch is the usual one; the
                    // contains check drops boxes equal to ones already present.
                    if (StringUtils.isEmpty(mList)) {
                        mList.addAll(list);
                    } else {
                        for (MsgBoxBean msgBoxBean : list) {
                            if (!mList.contains(msgBoxBean)) {
                                mList.add(msgBoxBean);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Collections.sort is stable, so boxes with the same sort value keep the
                // newest-first order from code2000.
                Collections.sort(mList, new Comparator<MsgBoxBean>() {
                    @Override
                    public int compare(MsgBoxBean o1, MsgBoxBean o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });
                // The panel is refreshed from onFinish with whatever mList holds at that point.
                refrushMsg(mList);
            }
        };
        HttpClient.getMsgBoxList(getActivity(), parameter, listener);
    }

    private void cleanUnReadMsg(String boxId) {
        if (user == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUid());
        params.put("boxId", boxId);


        // The response is ignored; the unread marker changes only on the next getWebMsgData
        // refresh.
        PostJsonListenner listener = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }
        };

        HttpClient.cleanUnReadMsg(getActivity(), params, listener);
    }

    private void getBasketInfo() {
        // While a basket upload is running, the fetch is skipped and isLoad is cleared, so the
        // next onResume tries again.
        if (ExercisesGroupingUtils.getInstence().isUploadingBasket()) {
            isLoad = false;
            return;
        }
        User user = GlobalVariable.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUid());
        PostJsonListenner listener = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                basketBean = JsonUtils.objectFromJson(result.getResult(), QuestionBasketBean.class);
                if (basketBean != null) {
                    setBasketData(basketBean);
                } else {
                    // An empty basket in the response wipes the locally grouped records.
                    ExercisesGroupingUtils.getInstence().clearRecords();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // This is the only place a finished request clears isLoad; the app and message
                // requests may still be running at this point.
                isLoad = false;
            }
        };
        // Failures of this background fetch are not shown to the user.
        listener.setShowErrorMsg(false);
        HttpClient.getBasketInfo(getActivity(), params, listener);
    }

    private void setBasketData(QuestionBasketBean basketBean) {
        // Turns each order group of the cart into one ResQuestionListBeans, in cart order, holding
        // that group's questions matched by id, and then replaces the grouped records in
        // ExercisesGroupingUtils.
        ExercisesGroupingUtils.getInstence().setCartid(basketBean.getCartInfo().getCartId());
        List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean> questionOrderInfos = basketBean
                .getCartInfo().getQuestionOrderInfos();
        List<ResQuestionListBean> questionList = basketBean.getQuestionList();
        int questionSize = StringUtils.getListSize(questionList);
        int questionOrderSize = StringUtils.getListSize(questionOrderInfos);
        List<ResQuestionListBeans> beansList = new ArrayList<>();
        int fiexdSort = 0;
        for (int i = 0; i < questionOrderSize; i++) {
            List<QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean> detailsBeanList = questionOrderInfos.get(i).getDetails();
            int detailsBeanListSize = StringUtils.getListSize(detailsBeanList);

            ResQuestionListBeans beans = new ResQuestionListBeans();
            beans.setTitle(questionOrderInfos.get(i).getOperTypeName());
            String type = questionOrderInfos.get(i).getOperTypes();
            beans.setType(type);
            int sort = ExercisesGroupingUtils.getInstence().getSort(type);
            // Types without a fixed sort are mixed groups numbered after the previous one
            if (sort == 0) {
                fiexdSort++;
                beans.setMix(true);
                sort = fiexdSort;
            } else {
                // fiexdSort tracks the last sort number assigned. For group types whose fixed
                // sorts are 3, 0, 0, 5, 0, the groups get 3, 4 (mixed), 5 (mixed), 5 and 6
                // (mixed).
                fiexdSort = sort;
            }
            beans.setSort(sort);

            List<ResQuestionListBean> questionListBeans = new ArrayList<>();
            for (int j = 0; j < detailsBeanListSize; j++) {
                QuestionBasketBean.CartInfoBean.QuestionOrderInfosBean.DetailsBean detailsBean = detailsBeanList.get(j);
                // Every question with a matching id is added, so the same question object can end
                // up in more than one group if several details refer to it.
                for (int k = 0; k < questionSize; k++) {
                    ResQuestionListBean bean = questionList.get(k);
                    if (bean.getQuestionId().equals(detailsBean.getQuestionId())) {
                        bean.setSubjectIds(detailsBean.getSubjectIds());
                        bean.setBookIds(detailsBean.getBookIds());
                        // Subject names from the detail are used only when the question has none
                        // of its own.
                        if (StringUtils.isEmpty(bean.getSubjectNames())) {
                            if (!StringUtils.isEmpty(detailsBean.getSubjectNames())) {
                                bean.setSubjectNames(detailsBean.getSubjectNames());
                            }
                        }
                        // For compound questions, sub-question l takes its score from sub-question
                        // detail l, so the detail list must be at least as long as the
                        // sub-question list.
                        if (ExercisesGroupingUtils.getInstence().isComplex(bean)) {
                            int subQuestionsSize = bean.getSubQuestions().size();
                            for (int l = 0; l < subQuestionsSize; l++) {
                                ResQuestionListBean subBean = bean.getSubQuestions().get(l);
                                subBean.setScoreTotal(detailsBean.getSubQuestionDetails().get(l).getScore());
                            }
                        }
                        // Only the first score in the detail becomes the question's total.
                        if (StringUtils.getListSize(detailsBean.getScore()) > 0) {
                            bean.setScoreTotal(detailsBean.getScore().get(0));
                        }
                        questionListBeans.add(bean);
                    }
                }
            }
            beans.setmDatas(questionListBeans);
            beansList.add(beans);
        }
        // Old records are cleared before the new groups are stored.
        ExercisesGroupingUtils.getInstence().clearRecords();
        ExercisesGroupingUtils.getInstence().setBeansList(beansList);
    }

    private void initSubject() {
        getSubjectData();
        getClassData();
    }

    private void getClassData() {
        // A TreeMap keeps the parameters in key order.
        Map<String, String> param = new TreeMap<>();
        param.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        param.put("token", GlobalVariable.getInstance().getUser().getToken());
        param.put("identity", "101");

        PostListenner listener = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                mClasslist.clear();
                // The classes are read from the "classes" key inside the result and are stored
                // both locally and in GlobalVariable.
                List<ClassesBean> classes = JsonUtils.listFromJsonWithSubKey(result.getResult(), ClassesBean.class, "classes");
                mClasslist.addAll(classes);
                GlobalVariable.getInstance().setClassesBeanList(classes);
            }
        };

        HttpClient.getTeacherSchool(getActivity(), param, listener);
    }

    private void getSubjectData() {

        Map<String, String> param = new HashMap<>();

        // Reads the user captured in onCreateView, not the one in GlobalVariable.
        param.put("teacherId", user.getUid());
        param.put("identity", "101");


        PostListenner subjectPostListener = new PostListenner(getContext(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                List<GiveLessonsSubjectBean> subjects = JsonUtils.listFromJson(result.getResult
                        (), GiveLessonsSubjectBean.class);
                MainFragment2ForTeacherOfEnshiApp.this.mSubjectlist.clear();
                MainFragment2ForTeacherOfEnshiApp.this.mSubjectlist.addAll(subjects);
                GlobalVariable.getInstance().setLessonsSubjectBeanList(MainFragment2ForTeacherOfEnshiApp
                        .this.mSubjectlist);

                // Must run after mSubjectlist has been refilled, because it builds its list from
                // mSubjectlist.
                setGlobalSubject();
            }
        };
        HttpClient.getTeachSubjectList(getContext(), param, subjectPostListener);

    }

    /**
     * Keeps the first entry for each subjectId. For example, (A, junior), (B, junior), (A, senior)
     * gives A junior and B junior; the study phase of a dropped duplicate is lost.
     */
    private void setGlobalSubject() {
        List<TeaGiveLessons> globalSubject = new ArrayList<>();
        for (GiveLessonsSubjectBean subjectBean : mSubjectlist) {
            TeaGiveLessons teaGiveLessons = new TeaGiveLessons();
            teaGiveLessons.setSubjectId(subjectBean.getSubjectId());
            teaGiveLessons.setSubjectName(subjectBean.getSubjectName());
            teaGiveLessons.setStudyPhase(subjectBean.getStudyPhase());
            teaGiveLessons.setStudyPhaseName(subjectBean.getStudyPhaseName());

            boolean isRepeat = false;
            if (!StringUtils.isEmpty(globalSubject)) {
                for (TeaGiveLessons item : globalSubject) {
                    if (item.getSubjectId().equals(subjectBean.getSubjectId())) {
                        isRepeat = true;
                        break;
                    }
                }
            }
            if (isRepeat) {
                continue;
            }
            globalSubject.add(teaGiveLessons);

        }
        GlobalVariable.getInstance().setTeaGiveLessonsList(globalSubject);
    }

    private void getMineApp() {
        Map<String, String> param = new TreeMap<>();
        param.put("userId", GlobalVariable.getInstance().getUser().getUid());
        // Asks for one page of up to 101 groups.
        param.put("pageNo", "1");
        param.put("pageSize", "101");
        PostListenner listener = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                appBeanList.clear();
                List<NewAppBean> list = JsonUtils.listFromJson(result.getResult(), NewAppBean.class);
                if (!StringUtils.isEmpty(list)) {
                    for (NewAppBean bean : list) {
                        if (StringUtils.getListSize(bean.getAppList()) > 0) {
                            // Numbers each group's apps 1..n in the order the server sent them,
                            // then sorts them with their natural ordering; three apps get "1", "2"
                            // and "3".
                            for (int i = 0; i < StringUtils.getListSize(bean.getAppList()); i++) {
                                UserMobileApplicationVO application = bean.getAppList().get(i);
                                application.setSort(i + 1 + "");
                            }
                            Collections.sort(bean.getAppList());
                        }
                    }

                    // The shared LocalApp list is replaced only when the response is not empty; an
                    // empty response clears appBeanList but leaves LocalApp as it was.
                    appBeanList.addAll(list);
                    LocalApp.getInstance().getMineApps().clear();
                    LocalApp.getInstance().getMineApps().addAll(appBeanList);
                }

                // Runs even when the list is empty, which lets the list view show its empty view.
                appAdapter.notifyDataSetChanged();
            }
        };
        HttpClient.getMineApp(getActivity(), param, listener);
    }

    private void initAppView(View rootView) {
        app_all_tv = (TextView) rootView.findViewById(R.id.app_all_tv);
        contentListView = (EbagListView) rootView.findViewById(R.id.content_lv);
        View emptyView = rootView.findViewById(R.id.empty);
        contentListView.setEmptyView(emptyView);
        // The adapter reads appBeanList directly, which is why getMineApp refills that list in
        // place.
        appAdapter = new MyAppAdapter(appBeanList);
        contentListView.setAdapter(appAdapter);
        app_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyAppActivity.class));
            }
        });

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Gives the "all apps" text focus when the view is built.
        app_all_tv.setFocusable(true);
        app_all_tv.setFocusableInTouchMode(true);
        app_all_tv.requestFocus();
    }

    private ScrollView scrollView;

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the three-request load when no load is in progress, then redraws the app list
        // whether or not a load started.
        if (!isLoad) {
            isLoad = true;

            getBasketInfo();
            getMineApp();
            getWebMsgData();
        }
        if (appAdapter != null)
            appAdapter.notifyDataSetChanged();
    }
}
