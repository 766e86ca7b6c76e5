/*
 * Shows the signed-in teacher's subjects in a vertical list fetched from the server, with an
 * empty-state panel whose button opens the add-subject screen. onCreate looks up the views, builds
 * the adapter over mSubjectList and then requests data. The request callback refills that same
 * list in place and passes it, plus a per-subject summary, to GlobalVariable. It then refreshes
 * the adapter and switches between the list and the empty panel. Tapping a row sends the whole
 * list and the tapped index to the subject home screen.
 */
package com.almevel.mineapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.MySubjectHomeActivity;
import com.almevel.activity.TeacherAddSubjectActivity;
import com.almevel.adapter.MainHomeSubjectAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSubjectActivity extends BaseViewActivity {


    private RecyclerView main_home_subject_recylerview;

    private LinearLayout main_home_subject_empty_view;
    private TextView main_home_subject_empty_btn;

    private MainHomeSubjectAdapter adapter;

    /**
     * Shared by reference with the adapter and handed to GlobalVariable, so it is refilled in
     * place and never reassigned.
     */
    private List<GiveLessonsSubjectBean> mSubjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_subject);
        setTitle("我的课程");
        setBack(true);

        // This order is required: initRecyclerView uses the RecyclerView that initView looks up,
        // and the request callback needs the adapter that initRecyclerView builds.
        initView();

        initRecyclerView();

        getSubjectData();


    }

    // 获取任课科目数据
    private void getSubjectData() {

        Map<String, String> params = new HashMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("identity", "101");
        HttpClient.getTeachSubjectList(MineSubjectActivity.this, params, new PostListenner(this, null) {

            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);

                List<GiveLessonsSubjectBean> list = JsonUtils.listFromJson(result.getResult(), GiveLessonsSubjectBean.class);

                // Clearing and then refilling keeps the adapter's list reference valid, and a
                // reload replaces the old rows instead of appending to them.
                mSubjectList.clear();
                mSubjectList.addAll(list);

                GlobalVariable.getInstance().setLessonsSubjectBeanList(mSubjectList);

                // Must run after the refill, because it reads mSubjectList.
                setGlobalSubject();

                adapter.notifyDataSetChanged();

                // An empty response hides the list and shows the panel whose button leads to
                // adding a subject.
                if (mSubjectList.isEmpty()) {
                    main_home_subject_empty_view.setVisibility(View.VISIBLE);
                    main_home_subject_recylerview.setVisibility(View.GONE);
                } else {
                    main_home_subject_empty_view.setVisibility(View.GONE);
                    main_home_subject_recylerview.setVisibility(View.VISIBLE);
                }

            }

        });

    }


    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(MineSubjectActivity.this, LinearLayoutManager.VERTICAL, false);

        main_home_subject_recylerview.setLayoutManager(layoutManager);

        adapter = new MainHomeSubjectAdapter(MineSubjectActivity.this, mSubjectList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                Intent intent = new Intent(MineSubjectActivity.this, MySubjectHomeActivity.class);
                // The cast succeeds because mSubjectList is an ArrayList. The receiver gets the
                // full list and uses position to pick the tapped row.
                intent.putExtra("list", (Serializable) mSubjectList);
                intent.putExtra("position", position);

                startActivity(intent);

            }
        });

        main_home_subject_recylerview.setAdapter(adapter);


    }


    private void initView() {

        main_home_subject_recylerview = findView(R.id.main_home_subject_recylerview);
        main_home_subject_empty_view = findView(R.id.main_home_subject_empty_view);

        main_home_subject_empty_btn = findView(R.id.main_home_subject_empty_btn);

        main_home_subject_empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MineSubjectActivity.this, TeacherAddSubjectActivity.class);
                startActivity(intent);

            }
        });


    }

    // 处理全局的课程
    private void setGlobalSubject() {

        List<TeaGiveLessons> list = new ArrayList<>();

        for (GiveLessonsSubjectBean bean : mSubjectList) {

            TeaGiveLessons lessons = new TeaGiveLessons();

            lessons.setSubjectId(bean.getSubjectId());
            lessons.setSubjectName(bean.getSubjectName());
            lessons.setStudyPhase(bean.getStudyPhase());
            lessons.setStudyPhaseName(bean.getStudyPhaseName());

            // Keeps only the first bean for each subjectId. For beans with ids A, B, A the result
            // holds entries A and B, and the second A's study phase is dropped. Each check is a
            // linear scan of the entries kept so far.
            boolean isAdd = true;
            if (!StringUtils.isEmpty(list)) {
                for (TeaGiveLessons existing : list) {

                    if (existing.getSubjectId().equals(bean.getSubjectId())) {
                        isAdd = false;
                        break;
                    }

                }
            }
            if (isAdd) {
                list.add(lessons);
            }
        }

        // Rebuilt from scratch on every successful load before being handed to GlobalVariable.
        GlobalVariable.getInstance().setTeaGiveLessonsList(list);

    }


}
