/*
 * Lists the classes of the signed-in user. On creation it asks for the user's school data from a
 * teacher or student endpoint, chosen by identity. The success reply is parsed into a
 * UserInfoBean, stored on the user from AppHelper and persisted through SaveDate. refreshClasses
 * then rebuilds the classes list that ClassListAdapter draws. Tapping a row opens
 * TeacherClassContactsActivity for that class.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UserInfoBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyClassActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.my_class_listview)
    ListView mExpListview;
    @BindView(R.id.error_view)
    ErrorView errorView;
    /**
     * In the shown code this holds at most one UserInfoBean, replaced by refreshClasses; that
     * entry carries its own list of classes.
     */
    private List<UserInfoBean> classes = new ArrayList<UserInfoBean>();
    /**
     * Index of the entry whose classes the adapter shows; nothing here changes it from 0.
     */
    private int selectedIndex = 0;
    private ClassListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        setTitle("我的班级");
        setBack(true);
        // Binding must follow setContentView, because it looks up the two @BindView views in the
        // inflated layout.
        ButterKnife.bind(this);

        adapter = new ClassListAdapter();
        mExpListview.setAdapter(adapter);
        // errorView takes the list's place whenever the adapter reports no rows, including before
        // the first reply.
        mExpListview.setEmptyView(errorView);
        mExpListview.setOnItemClickListener(this);
        loadSchools();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openClass(position);
    }

    class ClassListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no entry yet the list is empty; otherwise the row count is the number of
            // classes in the selected entry.
            if (classes.size() > 0) {
                UserInfoBean thisInfo = classes.get(selectedIndex);
                return thisInfo.getClasses().size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main3_child, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_child);
            View line = view.findViewById(R.id.v_line);
            textView.setText(classes.get(selectedIndex).getClasses().get(position).getClassName());
            textView.setVisibility(View.VISIBLE);
            // The divider is hidden only under the last class of the last entry. For one entry
            // with three classes, rows 0 and 1 show it and row 2 does not.
            if (selectedIndex == classes.size() - 1 && position == classes.get(selectedIndex).getClasses().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    private void openClass(int position) {
        Intent intent = new Intent(context, TeacherClassContactsActivity.class);
        // The class is taken from the first entry by row position, which matches the rows shown
        // while selectedIndex is 0.
        ClassesBean classesBean = classes.get(0).getClasses().get(position);
        intent.putExtra("className", classesBean.getClassName());
        intent.putExtra("classId", classesBean.getClassId());
        startActivity(intent);
    }

    /**
     * Identity 2 stores the reply as student info and any other identity as teacher info. The
     * whole user object is then serialized to JSON and saved, so the update outlives this screen.
     */
    private void updateUserInfo(String resultStr) {
        UserInfoBean bean = JsonUtils.objectFromJson(resultStr, UserInfoBean.class);
        if (AppHelper.getUser2(context).getIdentity().getIdentity() == 2) {
            AppHelper.getUser2(context).setStudentInfo(bean);
        } else {
            AppHelper.getUser2(context).setTeacherInfo(bean);
        }
        SaveDate.getInstence(context).setUser(JsonUtils.jsonFromObject(AppHelper.getUser2(context)));
        refreshClasses();
    }

    private void loadSchools() {
        // Identity 1 uses the teacher endpoint with code "101" and teacherId, and identity 2 the
        // student endpoint with "102" and studentId. Any other identity sends no request, which
        // leaves the list empty.
        int identity = AppHelper.getUser2(context).getIdentity().getIdentity();
        Map<String, Object> dataMap = new SortTreeMap<>();
        dataMap.put("token", AppHelper.getUser2(context).getToken());
        PostListenner listener = createSchoolListener();
        if (identity == 1) {
            dataMap.put("identity", "101");
            dataMap.put("teacherId", AppHelper.getUser2(context).getUid());
            HttpClient.getTeacherSchool(context, dataMap, listener);
        } else if (identity == 2) {
            dataMap.put("identity", "102");
            dataMap.put("studentId", AppHelper.getUser2(context).getUid());
            HttpClient.getStudentSchool(context, dataMap, listener);
        }
    }

    @NonNull
    private PostListenner createSchoolListener() {
        return new PostListenner(context) {
            @Override
            protected void code2000(ResponseResult rst) {
                super.code2000(rst);
                LogUtil.e("从服务器获取数据成功", rst.getResult());
                updateUserInfo(rst.getResult());

            }
        };
    }

    /**
     * Rebuilds classes from the info stored on the user: identity 1 takes teacher info and
     * identity 2 student info. With no identity object it returns before touching the list.
     */
    public void refreshClasses() {
        UserInfoBean info = null;
        if (AppHelper.getUser2(context).getIdentity() == null) {
            return;
        }
        int identity = AppHelper.getUser2(context).getIdentity().getIdentity();
        if (identity == 1) {
            info = AppHelper.getUser2(context).getTeacherInfo();
        } else if (identity == 2) {
            info = AppHelper.getUser2(context).getStudentInfo();
        } else if (identity != 3) {
            info = new UserInfoBean();
        }
        // The list is cleared before adding, so it holds a single entry, which getCount reads at
        // selectedIndex 0.
        classes.clear();
        classes.add(info);
        adapter.notifyDataSetChanged();
    }
}
