/*
 * Loads the subject tree for the current user and lets them pick one phase-and-subject pair, which
 * goes back to the caller as four extras with RESULT_OK. names feeds the ArrayAdapter, and lessons
 * holds the matching entries at the same positions, so a tapped row index reads straight from
 * lessons. Backing out without a tap finishes without a result set here.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择学段学科(知识点选资源用): 列出老师任教的 学段+学科, 选中后返回
 * subjectId, subjectName, studyPhase, studyPhaseName
 */
public class ResChoiceSectionActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    private List<TeaGiveLessons> lessons = new ArrayList<>();
    /**
     * Display strings, kept index-aligned with lessons; the adapter reads this list.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_choice_section);
        setBack(true);
        setTitle("选择学段学科");
        listView = (ListView) findViewById(R.id.res_section_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadSections();
    }

    private void loadSections() {
        User user = AppHelper.getUser2(this);
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        // The request sends a fixed identity value, not one taken from the user.
        params.put("identity", "101");
        HttpClient.getTeachingSubjectTreeALL(this, params, new PostListenner(this, Loading.show(null, this, "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                List<TeaGiveLessons> list = JsonUtils.listFromJson(response.getResult(), TeaGiveLessons.class);
                lessons.clear();
                // Both lists are cleared together so the index pairing still holds after a reload.
                names.clear();
                if (list != null) {
                    for (TeaGiveLessons lesson : list) {
                        // The key is phase name plus subject name, e.g. 初中 and 数学 give 初中数学. A
                        // later entry with the same pair is skipped, so the first entry's ids are
                        // the ones returned.
                        String name = lesson.getStudyPhaseName() + lesson.getSubjectName();
                        // 同一学段学科只列一次
                        if (!names.contains(name)) {
                            names.add(name);
                            lessons.add(lesson);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty view is attached only after the first reply, so no empty text shows
                // while the request is in flight.
                listView.setEmptyView(findViewById(R.id.res_section_empty));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes lessons directly because lessons was filled in step with names.
        TeaGiveLessons lesson = lessons.get(position);
        Intent intent = new Intent();
        intent.putExtra("subjectId", lesson.getSubjectId());
        intent.putExtra("subjectName", lesson.getSubjectName());
        intent.putExtra("studyPhase", lesson.getStudyPhase());
        intent.putExtra("studyPhaseName", lesson.getStudyPhaseName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
