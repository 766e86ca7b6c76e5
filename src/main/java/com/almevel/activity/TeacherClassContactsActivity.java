/*
 * Shows a class's contact lists in tabbed pages and offers shortcuts to class analysis,
 * wrong-question statistics and evaluation screens. onCreate reads className, classId and
 * subjectId from the launching Intent, sets up the buttons, and then requests the class members. A
 * successful response fills the public students, teachers and parents lists, which the hosted
 * pages can read, and builds the tab pages the first time. The activity registers on EventBus so
 * that every delivered event re-requests the member list, and it unregisters in onDestroy.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.ClassContactsFragment1;
import com.almevel.acfragment.ClassContactsFragment2_stu;
import com.almevel.acfragment.ClassContactsFragment2_tea;
import com.almevel.acfragment.ClassContactsFragment3;
import com.almevel.comment.TeacherClassCommentActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassUserAndGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级通讯录
 */
public class TeacherClassContactsActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Copied once from Intent extras in onCreate; classId goes into every member request and is
     * passed on to each shortcut screen.
     */
    public String className;
    public String classId;
    public String subjectId;
    /**
     * Tab pages in order: the first contacts page, a student list chosen by identity, then the
     * third page. The list stays empty until the first successful load, and applyClassUsers uses
     * that to decide whether to build the pages.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Public so the hosted pages can read them; each load clears and refills the same list objects
     * instead of assigning new ones.
     */
    public List<TableUserInfo> students = new ArrayList<>();
    public List<TableUserInfo> teachers = new ArrayList<>();
    public List<TableUserInfo> parents = new ArrayList<>();
    @BindView(R.id.myFragmentLayout_contact)
    MyFragmentLayout_line myFragmentLayouts;
    @BindView(R.id.textbtn)
    TextView mTextbtn;
    @BindView(R.id.btn_layout)
    RelativeLayout btn_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_contacts);

        // Must follow setContentView so the @BindView fields resolve; setupViews and
        // setupFragments both use those fields.
        ButterKnife.bind(this);

        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");

        setTitle(className);
        setBack(true);

        // setupViews reads the bound btn_layout, so it has to run after ButterKnife.bind.
        setupViews();
        requestClassUsers();

        // Registered after the first request has been sent; from then on any event delivered to
        // onMessageEvent starts another load.
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the three shortcut views to onClick and shows the button row only for identity 1
     * (teacher, per the case label). Identity 2 hides it, and any other value leaves the
     * visibility the layout gives it.
     */
    private void setupViews() {
        findViewById(R.id.class_cuoti_tv).setOnClickListener(this);
        findViewById(R.id.class_xueqing_tv).setOnClickListener(this);
        findViewById(R.id.class_pingjia_tv).setOnClickListener(this);
        User user = GlobalVariable.getInstance().getUser();
        switch (user.getIdentity().getIdentity()) {
            case 1: //老师
                btn_layout.setVisibility(View.VISIBLE);
                break;
            case 2://学生
                btn_layout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Parses the result JSON and clears each member list before refilling it, so a reload does not
     * duplicate members. Pages are built only when none exist, so later reloads keep the existing
     * pages and their tab labels.
     */
    private void applyClassUsers(ResponseResult response) {
        ClassUserAndGroupBean classUserAndGroupBean = JsonUtils.objectFromJson(response.getResult(), ClassUserAndGroupBean.class);
        students.clear();
        teachers.clear();
        parents.clear();

        students.addAll(classUserAndGroupBean.getStudents());
        teachers.addAll(classUserAndGroupBean.getTeachers());
        parents.addAll(classUserAndGroupBean.getParents());

        if (fragments.isEmpty()) {
            setupFragments();
        }
    }

    /**
     * Builds the three pages and hands them to the tab layout. The tab counts are read from
     * students and teachers, so this must run after those lists are filled.
     */
    private void setupFragments() {
        fragments.clear();
        fragments.add(new ClassContactsFragment1());

        //添加学生列表fragment
        if (AppHelper.getUser2(this).getIdentity().getIdentity() == 1) { //老师
            // Identity 1 gets the teacher variant of the student list; every other identity gets
            // the student variant.
            fragments.add(new ClassContactsFragment2_tea());
        } else {
            fragments.add(new ClassContactsFragment2_stu());
        }
        fragments.add(new ClassContactsFragment3());
        myFragmentLayouts.setScorllToNext(true);
        myFragmentLayouts.setScorll(true);
        myFragmentLayouts.setWhereTab(1);
        myFragmentLayouts.setTabDrawble(R.drawable.icon_class_main_tab, 15, 0);
        // Each tab switch calls onShow on the newly shown page, so every entry in fragments must
        // be a BaseFragment or the cast throws.
        myFragmentLayouts.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            public void change(int old, int now, View oldV, View nowV) {
                ((BaseFragment) fragments.get(now)).onShow();
            }
        });
        // Tab texts are filled after setAdapter has been given the tab layout. tab_text1 receives
        // the student count and tab_text3 the teacher count, so 32 students yields 学生(32人).
        myFragmentLayouts.setAdapter(fragments, R.layout.tablayout_contacts, 376);
        ((TextView) myFragmentLayouts.findViewById(R.id.tab_text1)).setText(String.format("学生(%s人)", StringUtils.getListSize(students)));
        ((TextView) myFragmentLayouts.findViewById(R.id.tab_text3)).setText(String.format("老师(%s人)", StringUtils.getListSize(teachers)));
    }

    /**
     * Sends uid, token, identity and classId from the current user in a SortTreeMap while a
     * loading dialog shows. Only a code-2000 response with a non-null, non-empty result reaches
     * applyClassUsers, so an empty result leaves the lists and tabs as they were.
     */
    private void requestClassUsers() {
        User user = AppHelper.getUser2(this);
        Map<String, String> par = new SortTreeMap();
        par.put("uid", user.getUid());
        par.put("token", user.getToken());
        par.put("identity", user.getIdentity().getIdentity() + "");
        par.put("classId", classId);

        HttpClient.getClassUserAndGroupList(this, par, new PostListenner(this, Loading.show(null, this, "正在加载")) {
                    @Override
                    protected void code2000(ResponseResult response) {
                        super.code2000(response);
                        if (response.getResult() == null || response.getResult().length() == 0) {
                            return;
                        }
                        applyClassUsers(response);
                    }
                }
        );
    }

    /**
     * Each shortcut passes classId. Analysis and wrong-question screens open by ARouter path, and
     * the evaluation screen opens by an explicit Intent that also carries subjectId.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_xueqing_tv: //学情分析
                ARouter.getInstance().build("/task/teacher/analysis").withString("classId", classId).navigation();
                break;
            case R.id.class_cuoti_tv: //错题统计
                ARouter.getInstance().build("/wrong/teacher/listError").withString("classId", classId).navigation();
                break;
            case R.id.class_pingjia_tv: //评价
                Intent intent = new Intent(this, TeacherClassCommentActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Object parameter makes this receive every posted event type. It runs on the main thread,
     * and each delivery starts a fresh network request through requestClassUsers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        requestClassUsers();
    }
}
