/*
 * Shows a plain list of school terms fetched from the server and returns the tapped one to the
 * caller. onCreate reads the currently chosen term and the fromType extra, builds an ArrayAdapter
 * backed directly by the years field, then starts loadYears. The success handler refills years and
 * notifies the adapter, so rows appear only after the request returns.
 */
package com.almevel.mumu_view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择学年学期: 列出老师 (fromType 565) 或学生 (fromType 564) 有数据的学年学期, 当前选中的 (extra "yearBean") 高亮,
 * 选中后以 "yearBean" 返回.
 */
public class SelectYearActivity extends BaseViewActivity {

    /**
     * The adapter keeps this same list, so clear and addAll followed by notifyDataSetChanged
     * refresh the rows.
     */
    private final List<SchoolYearBean> years = new ArrayList<>();
    /**
     * May be null when the caller passes no term, which changes how rows are highlighted.
     */
    private SchoolYearBean selected;
    private ArrayAdapter<SchoolYearBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择学期");
        selected = (SchoolYearBean) getIntent().getSerializableExtra("yearBean");
        // Any value other than 564, including a missing extra, loads the teacher's terms.
        int fromType = getIntent().getIntExtra("fromType", 565);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        adapter = new ArrayAdapter<SchoolYearBean>(this, android.R.layout.simple_list_item_1, years) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                SchoolYearBean bean = years.get(position);
                // The text is replaced with the year and period descriptions instead of the bean's
                // toString.
                view.setText(String.format("%s %s", bean.getStudyYearDesc(), bean.getStudyPeriodDesc()));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // When a term was passed in, a row matches only if both year and period are equal;
                // TextUtils.equals treats two nulls as equal. Without a passed term, rows whose
                // isCurrent is "1" are highlighted.
                boolean isSelected = selected != null ? TextUtils.equals(selected.getStudyYear(), bean.getStudyYear())
                        && TextUtils.equals(selected.getStudyPeriod(), bean.getStudyPeriod()) : "1".equals(bean.getIsCurrent());
                view.setTextColor(isSelected ? Color.parseColor("#02C7AF") : Color.parseColor("#333333"));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result carries the bean itself, the same Serializable type that was read
                // from the incoming extra.
                intent.putExtra("yearBean", years.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadYears(fromType == 564);
    }

    private void loadYears(boolean student) {
        String uid = GlobalVariable.getInstance().getUser().getUid();
        PostListenner listener = new PostListenner(this, Loading.show(null, this, "加载中")) {
            @Override
            protected void code2000(ResponseResult result) {
                List<SchoolYearBean> list = JsonUtils.listFromJson(result.getResult(), SchoolYearBean.class);
                // The list is cleared even when parsing yields null, which leaves no rows.
                years.clear();
                if (list != null) {
                    years.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> map = new HashMap<>();
        // The student request sends the user id as both uid and studentId; the teacher request
        // sends it only as teacherId.
        if (student) {
            map.put("uid", uid);
            map.put("studentId", uid);
            map.put("identity", "102");
            HttpClient.getStudentStudyYear(this, map, listener);
        } else {
            map.put("teacherId", uid);
            HttpClient.getTeachStudyYear(this, map, listener);
        }
    }
}
