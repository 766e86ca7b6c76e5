/*
 * Loads the contacts of one class and shows them in three swipeable tabs with a colored indicator.
 * The class id and name come from the launching intent. The request runs once on creation and
 * again for every TableUserInfo event posted on EventBus. Each successful response clears and
 * refills the student, teacher and parent lists in place and then rebuilds the tabs. The middle
 * tab has a teacher or a student variant, chosen by the logged-in user's identity value.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.ClassContactsFragment1;
import com.almevel.acfragment.ClassContactsFragment2_stu;
import com.almevel.acfragment.ClassContactsFragment2_tea;
import com.almevel.acfragment.ClassContactsFragment3;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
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

public class ClassContactsActivity extends BaseViewActivity {

    @BindView(R.id.myFragmentLayouts)
    MyFragmentLayout_line myFragmentLayouts;
    @BindView(R.id.textbtn)
    TextView mTextbtn;

    /**
     * Rebuilt by setupTabs on every load; an index here is the tab position that the change
     * listener passes in.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public String classId;
    public String className;

    /**
     * The same list objects are kept for the whole life of the activity. showClassUsers clears and
     * refills them, so code holding these references sees the new contents.
     */
    public List<TableUserInfo> students = new ArrayList<>();
    public List<TableUserInfo> teachers = new ArrayList<>();
    public List<TableUserInfo> parents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_contacts);
        ButterKnife.bind(this);

        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");

        setTitle(className);
        setBack(true);

        // The request is asynchronous. The EventBus subscription starts right after the first
        // request is sent, and each later event triggers a full reload.
        loadClassUsers();
        EventBus.getDefault().register(this);
    }

    private void setupTabs() {
        // Cleared first so that a reload replaces the three fragments instead of appending a
        // second set.
        fragments.clear();

        int color2 = getResources().getColor(R.color.black_26);
        fragments.add(new ClassContactsFragment1());
        // An identity value of 1 selects the teacher variant of the second tab; any other value
        // selects the student variant.
        if (AppHelper.getUser2(ClassContactsActivity.this).getIdentity().getIdentity() == 1) {
            fragments.add(new ClassContactsFragment2_tea());
        } else {
            fragments.add(new ClassContactsFragment2_stu());
        }
        fragments.add(new ClassContactsFragment3());

        myFragmentLayouts.setScorllToNext(true);
        myFragmentLayouts.setScorll(true);
        myFragmentLayouts.setWhereTab(1);
        myFragmentLayouts.setTabHeight(4, getResources().getColor(R.color.maincolor), false);
        // On a tab switch, the old label goes gray and the new one takes the main color. The
        // listener assumes each tab view is a LinearLayout whose first child is a TextView. It
        // then calls onShow on the fragment at the new position.
        myFragmentLayouts.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            @Override
            public void change(int oldPosition, int position, View oldText, View currentText) {
                ((TextView) ((LinearLayout) oldText).getChildAt(0)).setTextColor(color2);
                ((TextView) ((LinearLayout) currentText).getChildAt(0)).setTextColor(getResources().getColor(R.color.maincolor));

                ((BaseFragment) fragments.get(position)).onShow();
            }
        });
        // The tab labels are looked up only after this call. The first tab is colored as selected
        // because it is the starting page, and each label shows a head count: 12 students gives
        // "学生(12人)".
        myFragmentLayouts.setAdapter(fragments, R.layout.tablayout_contacts, 372);

        ((TextView) myFragmentLayouts.findViewById(R.id.tab_text1)).setText(String.format("学生(%s人)", StringUtils.getListSize(students)));
        ((TextView) myFragmentLayouts.findViewById(R.id.tab_text1)).setTextColor(getResources().getColor(R.color.maincolor));
        ((TextView) myFragmentLayouts.findViewById(R.id.tab_text3)).setText(String.format("老师(%s人)", StringUtils.getListSize(teachers)));

        // With three pages, a limit of 2 keeps every page alive while swiping, so no fragment is
        // destroyed and recreated.
        myFragmentLayouts.viewPager.setOffscreenPageLimit(2);
    }

    private void showClassUsers(ResponseResult responseResult) {
        // The whole result string is parsed into one bean that holds the three user groups.
        ClassUserAndGroupBean groupBean = JsonUtils.objectFromJson(responseResult.getResult(), ClassUserAndGroupBean.class);
        students.clear();
        teachers.clear();
        parents.clear();
        students.addAll(groupBean.getStudents());
        teachers.addAll(groupBean.getTeachers());
        parents.addAll(groupBean.getParents());

        setupTabs();
    }

    /**
     * 获取班级通讯录用户列表
     */
    private void loadClassUsers() {
        User user = AppHelper.getUser2(this);
        Map<String, String> params = new SortTreeMap();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("identity", user.getIdentity().getIdentity() + "");
        params.put("classId", classId);

        HttpClient.getClassUserAndGroupList(ClassContactsActivity.this, params, new PostListenner(ClassContactsActivity.this, Loading.show(null, ClassContactsActivity.this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A null or empty result returns early, so the previous lists and tabs stay as
                // they were.
                if (result.getResult() == null || result.getResult().length() == 0) {
                    return;
                }
                showClassUsers(result);
            }
        });
    }

    /**
     * Any TableUserInfo posted on the default bus reloads the whole contact list on the main
     * thread; the event's own fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TableUserInfo userInfo) {
        loadClassUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
