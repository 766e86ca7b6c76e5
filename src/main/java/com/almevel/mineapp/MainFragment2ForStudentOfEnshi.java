/*
 * Builds a region-specific student home screen with a name and school header, an auto-advancing
 * banner carousel, the user's app list and a single latest-notice row. onCreateView binds the
 * views, reads the global user, registers with EventBus and requests the banners. onResume or
 * becoming visible starts the app and message requests, guarded by isLoad. Server results arrive
 * in listener callbacks and fill appBeanList, imgList and mList, which back the adapter, the
 * carousel and refrushMsg. onDestroyView clears the shared LocalApp app list and unregisters from
 * EventBus, undoing the work of onCreateView.
 */
package com.almevel.mineapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.acfragment.BaseFragment;
import com.almevel.activity.AppHelper;
import com.almevel.activity.MainActivity;
import com.almevel.activity.MessageDetailActivity;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.mineapp.adapter.MyAppAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ImageMainBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.NewAppBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.AppItemClickEvent;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.TagViewPager;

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

/**
 * 学生端-恩施地区
 */

public class MainFragment2ForStudentOfEnshi extends BaseFragment{

    @BindView(R.id.tagViewPager)
    TagViewPager tagViewPager;
    @BindView(R.id.textView_schoolName)
    TextView textViewSchoolName;
    @BindView(R.id.textView_schoolName_title)
    TextView textView_schoolName_title;
    @BindView(R.id.mScrollView)
    MyScrollView mScrollView;
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.top_banner_img)
    ImageView top_banner_img;

    /**
     * appBeanList is final and is handed to the adapter once, so getMineApp must change it in
     * place with clear and addAll rather than replace it, or the list view would not see the new
     * data.
     */
    private MyAppAdapter appAdapter;
    private final List<NewAppBean> appBeanList = new ArrayList<>();
    /**
     * isLoad stops onResume and setUserVisibleHint from starting a second app and message load
     * while one is pending; getMineApp's onFinish sets it back to false, so the next resume loads
     * again.
     */
    private boolean isLoad = false;

    private EbagListView contentListView;
    private TextView app_all_tv;
    private User user;

    /**
     * Set only when the banner request returns a non-empty list; imgClick maps the pager position
     * into this list.
     */
    private List<ImageMainBean> imgList;
    private ScrollView scrollView;
    RelativeLayout noticeLayout;
    TextView noticeTitle;
    TextView noticeTime;
    TextView noticeMsg;
    View readStatus;

    /**
     * One click handler is shared by every banner page, so it works out which banner was tapped
     * from the pager's current item, not from the clicked view.
     */
    View.OnClickListener imgClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imgList != null && imgList.size() <= 0) {
                return;
            }

            // The pager position is wrapped to the list size, e.g. current item 7 with 3 images
            // gives index 2.
            int position = tagViewPager.getCurrentItem() % imgList.size();

            if (imgList.size() > position) {
                // Only banners with a non-empty activity URL open a web page; a tap on any other
                // banner does nothing.
                if (!TextUtils.isEmpty(imgList.get(position).getActivityImgUrl())) {
                    WebActivity.start(getContext(),"",imgList.get(position).getActivityImgUrl());
                }
            }
        }
    };

    private void getImgData() {

        TreeMap<String, String> param = new TreeMap<>();

        // activityType is "2" when StringUtils.isPad reports a tablet and "1" otherwise.
        param.put("activityType",StringUtils.isPad(getActivity())?"2":"1");
        param.put("userIdentity", AppHelper.getUser2(getActivity()).getIdentity().getIdentityString());

        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<ImageMainBean> datas = JsonUtils.listFromJson(result.getResult(), ImageMainBean.class);
                // An empty result hides the carousel instead of initialising it with zero pages;
                // error() hides it the same way on failure.
                if (datas.size() > 0) {
                    imgList = new ArrayList<>();
                    imgList.addAll(datas);
                    initImg(datas);
                } else {
                    tagViewPager.setVisibility(View.GONE);
                }
            }

            @Override
            protected void error() {
                tagViewPager.setVisibility(View.GONE);
            }
        };
        listenner.setShowError(false);
        HttpClient.getActivityList(getActivity(), param, listenner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main2_student_app_enshi, null);
        unbinder = ButterKnife.bind(this, v);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//状态栏根据系统设置
            // Both header layouts are padded by 25 times the screen scale, so their content sits
            // below the status bar; e.g. a scale of 3 gives 75 pixels.
            topLayout.setPadding(0, (int) (BaseViewActivity.getScreenScale(getActivity()) * 25f), 0, 0);
            titleLayout.setPadding(0, (int) (BaseViewActivity.getScreenScale(getActivity()) * 25f), 0, 0);
        }
        //获取当前用户
        user = GlobalVariable.getInstance().getUser();
        // This registration is undone in onDestroyView, so onMessageEvent receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        // user must be assigned before initView runs, because initView reads its name and student
        // info.
        initView();
        initAppView(v);
        initNoticeView(v);
        // Building the banner request walks the user's identity chain, and any exception there
        // only hides the carousel instead of failing view creation.
        try {
            getImgData();
        } catch (Exception e) {
            e.printStackTrace();
            tagViewPager.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared LocalApp list that getMineApp fills, so it does not outlive this
        // view.
        LocalApp.getInstance().getMineApps().clear();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        top_banner_img.setImageResource(R.drawable.enshi_app_top);
        // Requires user and its student info to be non-null; onCreateView assigns user just before
        // calling this method.
        String userName = user.getRealName();
        textViewSchoolName.setText(user.getStudentInfo().getSchoolName());
        textView_schoolName_title.setText(user.getStudentInfo().getSchoolName());
        textViewName.setText(userName);
    }

    private void initNoticeView(View v) {
        noticeTitle = (TextView) v.findViewById(R.id.notice_title);
        noticeTime = (TextView) v.findViewById(R.id.notice_time);
        noticeMsg = (TextView) v.findViewById(R.id.notice_msg);
        readStatus = v.findViewById(R.id.read_status);
        noticeLayout = (RelativeLayout) v.findViewById(R.id.notice_layout);
    }

    private void initAppView(View v) {
        app_all_tv = (TextView) v.findViewById(R.id.app_all_tv);
        contentListView = (EbagListView) v.findViewById(R.id.content_lv);
        contentListView.setEmptyView(v.findViewById(R.id.empty));
        appAdapter = new MyAppAdapter(appBeanList);
        contentListView.setAdapter(appAdapter);

        app_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyAppActivity.class);
                startActivity(intent);
            }
        });

        //让 app_all_tv 抢先获取焦点
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        app_all_tv.setFocusable(true);
        app_all_tv.setFocusableInTouchMode(true);
        app_all_tv.requestFocus();
    }

    private void initImg(final List<ImageMainBean> datas) {
        // The numeric arguments go to TagViewPager unchanged, and auto-advance is switched on with
        // 4000 as its interval.
        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 16, 8, 2, 20);
        tagViewPager.setAutoNext(true, 4000);
        tagViewPager.setId(-1);
        // Each page is a new ImageView loaded from that banner's image path and added to the
        // container; all of them share imgClick.
        tagViewPager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup group, int position) {
                ImageView imageView = new ImageView(getActivity());
                ImageLoader.load(getContext(),
                        imageView, datas.get(position).getActivityImgPath());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(imgClick);
                group.addView(imageView);
                return imageView;
            }
        });
        // The page count is set to the banner count, starting at page 0.
        tagViewPager.setAdapter(datas.size(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint runs the same guarded load, so whichever of the two runs first starts
        // the requests.
        if (!isLoad) {
            isLoad = true;
            getMineApp();
            getWebMsgData();
        }
        if (appAdapter != null) {
            // The adapter is redrawn on every resume, whether or not a reload started.
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isLoad) {
                isLoad = true;
                getMineApp();
                getWebMsgData();
            }
        }
    }

    private void getMineApp() {
        //获取当前用户
        User user = GlobalVariable.getInstance().getUser();
        // Returns before any request when there is no global user, and isLoad is not reset in this
        // case.
        if (user == null)
            return;
        Map<String, String> param = new TreeMap<>();
        param.put("userId", user.getUid());
        param.put("pageNo", "1");
        param.put("pageSize", "101");
        PostListenner listenner = new PostListenner(getActivity()) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // The previous list is dropped on every success, so an empty result leaves the
                // adapter showing the empty view.
                appBeanList.clear();
                List<NewAppBean> newAppBeans = JsonUtils.listFromJson(result.getResult(), NewAppBean.class);
                if (!StringUtils.isEmpty(newAppBeans)) {
                    for (NewAppBean app : newAppBeans) {
                        if (StringUtils.getListSize(app.getAppList()) > 0) {
                            //按sort排序 应用列表
                            for (int i = 0; i < StringUtils.getListSize(app.getAppList()); i++) {
                                app.getAppList().get(i).setSort(i + 1 + "");
                            }
                            Collections.sort(app.getAppList());
                        }
                    }
                    appBeanList.addAll(newAppBeans);
                    // Copies the final list into the shared LocalApp store, which onDestroyView
                    // clears.
                    LocalApp.getInstance().getMineApps().clear();
                    LocalApp.getInstance().getMineApps().addAll(appBeanList);
                }

                appAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Resetting the flag here lets the next onResume or visibility change load again.
                isLoad = false;
            }
        };
        HttpClient.getMineApp(getActivity(), param, listenner);
    }

    /**
     * mList collects the message boxes for the notice row; shownMsgBox is the box refrushMsg
     * chose, and the notice click acts on it.
     */
    private final List<MsgBoxBean> mList = new ArrayList<>();
    private MsgBoxBean shownMsgBox = null;

    private void getWebMsgData() {
        // The list is cleared before each request, so a response that adds nothing leaves
        // refrushMsg an empty list and the notice hidden.
        mList.clear();
        Map<String, Object> params = new HashMap<>();

        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("terminal", "app");
        PostJsonListenner listener = new PostJsonListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<MsgBoxBean> tempList = JsonUtils.listFromJson(result.getResult(), MsgBoxBean.class);
                if (!StringUtils.isEmpty(tempList)) {
                    Collections.sort(tempList, new Comparator<MsgBoxBean>() {
                        @Override
                        public int compare(MsgBoxBean lhs, MsgBoxBean rhs) {
                            // Sorts newest first by comparing the time strings; in the yyyy-MM-dd
                            // HH:mm:ss form that refrushMsg parses, string order matches time
                            // order.
                            return rhs.getLatestMsgCreateTime().compareTo(lhs.getLatestMsgCreateTime());
                        }
                    });

                    if (StringUtils.isEmpty(mList)) {
                        mList.addAll(tempList);
                    } else {
                        //如果集合有数据,那么判断重复数据, 以及新的数据
                        for (MsgBoxBean msgBox : tempList) {
                            // Skips boxes that mList already contains, as judged by
                            // MsgBoxBean.equals.
                            if (!mList.contains(msgBox)) {
                                mList.add(msgBox);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

                // Collections.sort is stable, so boxes with equal sort values keep the
                // newest-first order from code2000; e.g. sort values 1, 2, 1 put both sort-1 boxes
                // first, newer before older.
                Collections.sort(mList, new Comparator<MsgBoxBean>() {
                    @Override
                    public int compare(MsgBoxBean lhs, MsgBoxBean rhs) {
                        return lhs.getSort() - rhs.getSort();
                    }
                });
                refrushMsg(mList);
            }
        };
        HttpClient.getMsgBoxList(getContext(), params, listener);
    }

    /**
     * Asks the server to clear one box's unread count. The response is not used, so the unread dot
     * stays until the next message refresh.
     */
    private void cleanUnReadMsg(String boxId) {
        if (user == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUid());
        params.put("boxId", boxId);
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

    @Override
    public void refrushMsg(List<MsgBoxBean> list) {
        // Returns early if initNoticeView has not run yet.
        if (noticeLayout == null) {
            return;
        }

        shownMsgBox = null;
        // Picks the first box in list order whose id is not "111"; if there is no such box, the
        // notice row is hidden.
        for (MsgBoxBean msgBoxBean : list) {
            if (!"111".equals(msgBoxBean.getBoxId())) {
                shownMsgBox = msgBoxBean;
                break;
            }
        }

        if (!StringUtils.isEmpty(list) && shownMsgBox != null) {
            //这里只显示一条消息
            noticeLayout.setVisibility(View.VISIBLE);

            // The unread dot is hidden only when the count is exactly the string "0".
            if ("0".equals(shownMsgBox.getUnReadMsgCount())) {
                readStatus.setVisibility(View.GONE);
            } else {
                readStatus.setVisibility(View.VISIBLE);
            }
            // The parsed millisecond value loses its last three digits when they are zeros before
            // it goes to formatHHmm, e.g. 1234567000 becomes 1234567; any other value is passed
            // unchanged.
            long time = DateUtils.getLong(shownMsgBox.getLatestMsgCreateTime(), "yyyy-MM-dd HH:mm:ss");
            String timeStr = time + "";
            if (timeStr.endsWith("000")) {
                timeStr = timeStr.substring(0, timeStr.length() - 3);
            }
            noticeTime.setText(DateUtils.formatHHmm(Long.valueOf(timeStr)));
            noticeMsg.setText(shownMsgBox.getLatestMsgContent());
            // Box "4" only sets the title. Box "5" also replaces the message text, using a
            // review-specific text when the content contains 点评. Any other id keeps whatever title
            // the view already shows.
            if ("4".equals(shownMsgBox.getBoxId())) {
                noticeTitle.setText("集体备课");
            } else if ("5".equals(shownMsgBox.getBoxId())) {
                noticeTitle.setText("任务");
                noticeMsg.setText("有最新的学习任务消息，请查收!");
                if (!TextUtils.isEmpty(shownMsgBox.getLatestMsgContent()) && shownMsgBox.getLatestMsgContent().contains("点评")) {
                    noticeMsg.setText("老师已点评你的任务，请查收!");
                }
            }

            // shownMsgBox is read when the click happens, so a later refresh changes what the click
            // opens.
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Identity 1 goes to the teacher task list route, and any other identity opens
                    // the detail for the shown box; both paths then clear that box's unread count
                    // on the server.
                    int userIdentity = AppHelper.getUser2(getActivity()).getIdentity().getIdentity();
                    if(1 == userIdentity) {
                        ARouter.getInstance().build("/task/teacher/list").navigation();
                    } else {
                        MessageDetailActivity.start(getActivity(), shownMsgBox);
                    }

                    cleanUnReadMsg(shownMsgBox.getBoxId());
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starting the carousel in onStart and stopping it in onStop keeps it from auto-advancing
     * while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开启自动轮播图
        tagViewPager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭自动轮播图
        tagViewPager.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppItemClickEvent event) {
        // Events from any other sender are ignored, so only clicks raised from MainActivity launch
        // an app here.
        if (!(event.getFrom() instanceof MainActivity)) {
            return;
        }

        LocalApp.startApp(event.getApplicationVO(), getActivity());
    }
}
