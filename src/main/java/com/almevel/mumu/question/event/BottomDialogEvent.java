/*
 * Carries a bottom-sheet action on a question group from the page that raised it to whoever
 * handles the event, in three plain fields set through setters. The group is written with setGroup
 * but read back through getBean.
 */
package com.almevel.mumu.question.event;

import android.app.Activity;

import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;

/**
 * 题组底部弹框的点击事件: type 为操作码 (1297 更多, 1298-1301 分享/删除/取消分享/取消收藏, 1302 收藏, 1303 编辑, 1304 选择),
 * activity 为发出事件的页面, group 为被操作的题组
 */
public class BottomDialogEvent {

    private int type;
    private Activity activity;
    private QuestionGroupBean.DataListBean group;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public QuestionGroupBean.DataListBean getBean() {
        return group;
    }

    public void setGroup(QuestionGroupBean.DataListBean group) {
        this.group = group;
    }
}
