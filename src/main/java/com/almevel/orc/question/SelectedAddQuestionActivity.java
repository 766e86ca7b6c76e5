package com.almevel.orc.question;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.orc.question.bean.OrcQuestionBean;
import com.almevel.orc.question.bean.OrcQuestionType;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照录题: 先选题型, 再拍照识别题目. 文字识别依赖的云服务在这里连不上, 选了题型后如实说明
 */
public class SelectedAddQuestionActivity extends BaseViewActivity {

    private List<OrcQuestionBean> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_add_question);
        setBack(true);
        setTitle("拍照录题");

        types.add(new OrcQuestionBean(OrcQuestionType.SINGLE_CHOICE_NAME, OrcQuestionType.SINGLE_CHOICE_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.MULTI_CHOICE_NAME, OrcQuestionType.MULTI_CHOICE_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.BLANK_NAME, OrcQuestionType.BLANK_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.TRUE_OR_FALSE_NAME, OrcQuestionType.TRUE_OR_FALSE_TYPE));
        List<String> names = new ArrayList<>();
        for (OrcQuestionBean bean : types) {
            names.add(bean.getQuestionName());
        }

        final TextView msgTv = (TextView) findViewById(R.id.add_question_msg_tv);
        ListView listView = (ListView) findViewById(R.id.add_question_type_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                msgTv.setText(String.format("%s: 文字识别服务无法连接，暂不能拍照录题。", types.get(position).getQuestionName()));
                msgTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
