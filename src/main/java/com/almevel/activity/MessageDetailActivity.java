/*
 * Shows the paged messages of one message box in a pull-to-refresh list; the box arrives as a
 * MsgBoxBean extra. loadMessages asks for the page named by pageNo. Pulling down resets pageNo to
 * 1 and pulling up advances it. A successful page 1 replaces the shared messages list, and later
 * pages are appended to it. Each non-empty page also asks the server to clear the box's unread
 * count. A long press offers deletion, which removes the message locally and reloads from page 1.
 * Tapping a message of box "5" routes to a task screen through ARouter.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.adapter.MsgBoxAdapter;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxDetailBean;
import com.almevel.mumuclass.lib_common.entity.MsgBoxPDetailBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.MsgMenuDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseViewActivity {
    private PullToRefreshListView listView;
    private MsgBoxAdapter adapter;
    /**
     * 1-based page of the next request. loadMessages reads it when it builds the request and again
     * when the reply arrives. Its onFinish rolls it back after a failed later page.
     */
    private int pageNo = 1;
    /**
     * This is the backing list handed to MsgBoxAdapter in initViews, so it is changed in place and
     * each change is followed by notifyDataSetChanged rather than a new list.
     */
    private List<MsgBoxDetailBean> messages = new ArrayList<>();
    private MsgBoxBean msgBox;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The extra is required: msgBox is dereferenced straight away and again on every request.
        msgBox = (MsgBoxBean) getIntent().getSerializableExtra("bean");
        // Box "5" holds task messages and gets a fixed title; any other box shows its own name.
        setTitle("5".equals(msgBox.getBoxId())?"任务消息":msgBox.getBoxName());
        setBack(true);
        initViews();
        // Page 1 is loaded only after initViews has created the list and adapter, because the
        // reply callback uses both.
        loadMessages();
    }

    private void initViews() {
        listView = findView(R.id.msg_list_view);
        adapter = new MsgBoxAdapter(this, messages);
        // BOTH enables both the pull-down and the pull-up gestures, which map to the two callbacks
        // of the OnRefreshListener2 below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.gray_f5)));
        listView.getRefreshableView().setDividerHeight(5);
        listView.setAdapter(adapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so the reply clears messages before adding rows.
                pageNo = 1;
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and onFinish in loadMessages undoes this
                // increment if that request does not succeed. For example, from page 2 a failed
                // load of page 3 leaves pageNo at 2, so the next pull asks for page 3 again.
                pageNo++;
                loadMessages();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast and used as an index into messages, so it relies on the
                // adapter's ids matching positions in that list.
                MsgBoxDetailBean bean = messages.get((int) id);
                // Only box id "5" leads anywhere; a tap on any other message is ignored.
                switch (bean.getBoxId()) {
                    case "5":
                        //任务消息
                        //跳转到详情
                        jumpToDetail(bean);
                        break;
                    default:
                        //普通消息
                        break;
                }

            }
        });

        // This listener is set on the inner ListView. Returning true consumes the long press, so
        // the tap listener does not also fire.
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final MsgBoxDetailBean bean = messages.get((int) id);
                // onMenuItemClick is empty, so the dialog's delete action is the only one with an
                // effect; it deletes the message captured when the press happened.
                MsgMenuDialog Dialog = new MsgMenuDialog(MessageDetailActivity.this, true) {
                    @Override
                    public void onMenuItemClick(int index) {
                    }

                    @Override
                    public void onDelete() {
                        deleteMsg(bean.getId());
                    }
                };
                Dialog.showMenu();
                return true;
            }
        });
    }

    /**
     * Reads taskId, subjectId and taskType from the message's detailData JSON, and returns without
     * navigating if that JSON yields no entries.
     */
    private void jumpToDetail(MsgBoxDetailBean bean) {
        Map<String, String> map = JsonUtils.mapFromJson(bean.getDetailData());
        if (map == null || map.isEmpty()) {
            return;
        }
        String taskId = map.get("taskId");
        String subjectId = map.get("subjectId");
        String taskType=map.get("taskType");
        Postcard postcard;
        // Task type "12" opens the self-task screen with a null "data" extra; every other type
        // opens the task list.
        if ("12".equals(taskType)){
             postcard=ARouter.getInstance().build("/studentTask/self").withSerializable("data",(Serializable) null);
        }else {
            // task types 10 and 7 are classroom tasks
            boolean isClassRoom=false;
            if ("10".equals(taskType)||"7".equals(taskType)){
                isClassRoom=true;
            }else {
                isClassRoom=false;
            }
            // The list route also publishes the subject id through the static
            // BaseApplication.subjectId before navigating.
            BaseApplication.subjectId = subjectId;
             // intent_type 123 and an empty chapterId are passed as fixed values.
             postcard = ARouter.getInstance().build("/studentTask/list").withInt("intent_type", 123).
                    withString("chapterId", "").withBoolean("isClassRoom", isClassRoom);

        }
        // Both routes get subjectId as an extra before navigation starts.
        postcard.withString("subjectId", subjectId).navigation();
    }

    /**
     * Sends a delete request for one message on behalf of the current user. Nothing local changes
     * unless the server answers with the success code handled by code2000.
     */
    private void deleteMsg(final String msgId) {
        Map<String,Object>map=new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("msgId",msgId);
        HttpClient.deleteMsg(this, map, new PostJsonListenner(this, null) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                ToastUtils.makeText("成功删除消息", MessageDetailActivity.this);
                // Paging restarts, so the list is reloaded from page 1.
                pageNo = 1;
                // The loop stops after the first match, because going on iterating after remove
                // inside a for-each would throw ConcurrentModificationException.
                for (MsgBoxDetailBean temp : messages) {
                    if (msgId.equals(temp.getId())) {
                        messages.remove(temp);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Since pageNo was reset, this reload replaces the whole list with the server's
                // page 1.
                loadMessages();
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }
        });

    }

    /**
     * Asks for page pageNo of this box, 10 messages per page, for the "app" terminal. Each call
     * creates its own listener, so its loaded flag belongs to that request alone.
     */
    private void loadMessages() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("terminal", "app");
        map.put("boxId", msgBox.getBoxId());
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        HttpClient.getMsgBoxListById(this, map, new PostJsonListenner(this, null) {
            // Set only when the success callback runs, so onFinish can tell a failed reply from a
            // good one.
            private boolean loaded;

            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                loaded = true;
                MsgBoxPDetailBean bean = JsonUtils.objectFromJson(response.getResult(), MsgBoxPDetailBean.class);
                // pageNo is read when the reply arrives. On page 1 the old rows are dropped, so a
                // refresh or a reload after a delete does not duplicate them.
                if (pageNo == 1) {
                    messages.clear();
                }

                // An empty or unparsable page adds nothing and skips the read-marking request,
                // though on page 1 the old rows have already been cleared.
                if (bean != null && !StringUtils.isEmpty(bean.getContent())) {
                    messages.addAll(bean.getContent());
                    // The whole box is marked read after every non-empty page, not only the first.
                    markAllRead();
                }

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Page 1 is never decremented, so the counter stays at least 1.
                if (!loaded && pageNo > 1) {
                    pageNo--;
                }
                // The pull indicator is stopped and the list redrawn whether the request succeeded
                // or not.
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the server to clear the unread messages of this user and box; the reply is not acted on
     * here.
     */
    private void markAllRead() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("boxId", msgBox.getBoxId());
        HttpClient.cleanUnReadMsg(this, map, new PostJsonListenner(this, null) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);

            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Entry point for other screens: it packs the box under the "bean" key that onCreate reads.
     */
    public static void start(Activity activity, MsgBoxBean bean) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }
}
