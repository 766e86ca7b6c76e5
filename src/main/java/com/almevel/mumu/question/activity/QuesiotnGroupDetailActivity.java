package com.almevel.mumu.question.activity;

import android.os.Bundle;

import com.almevel.mumu.question.event.PackSearchEvent;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 从题组广场 (type 84) 打开的题组详情: 与 QuestionGroupDetailListActivity 相同 (extra "type", "package"),
 * 打开时通知题组列表该题组被查看了一次
 */
public class QuesiotnGroupDetailActivity extends QuestionGroupDetailListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuestionGroupBean.DataListBean pack = (QuestionGroupBean.DataListBean) getIntent().getSerializableExtra("package");
        if (pack != null) {
            EventBus.getDefault().post(new PackSearchEvent(pack.getPackId()));
        }
    }
}
