/*
 * Lists the user's saved exercise packs page by page in a pull-to-refresh list, filtered by the
 * subjectId given to start. Pulling down resets to page 1 and replaces the rows, while pulling up
 * requests the next page and appends it, rolling pageNum back if nothing arrives. Tapping a row
 * opens PreviewExercisesActivity with the pack's uid. A long press offers deletion through
 * delPack, which removes the row on success.
 */
package com.almevel.mumu.question.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.mumu.question.adapter.ExercisePackAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.DataListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.PublicMenuDialog;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import com.almevel.template.R;

public class TeaCreateExercisesListActivity extends BaseViewActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    PullToRefreshListView listView;
    View emptyView;
    private List<DataBean> dataList;
    private ExercisePackAdapter adapter;
    private String subjectId;
    /**
     * This is a 1-based page index. Pull-up increments it before the request, and onFinish undoes
     * that when the page added nothing.
     */
    private int pageNum = 1;

    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.tea_create_ex_listview);
        emptyView = findView(R.id.empty);

        subjectId = getIntent().getStringExtra("subjectId");
        dataList = new ArrayList<>();
        // BOTH enables both pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getRefreshableView().setDivider(new ColorDrawable());
        listView.getRefreshableView().setDividerHeight(8);
        listView.setEmptyView(emptyView);
        // A transparent selector removes the row press highlight.
        Drawable selector = getResources().getDrawable(R.color.transparent);
        listView.getRefreshableView().setSelector(selector);

        adapter = new ExercisePackAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageNum = 1;
                loadPackList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNum++;
                loadPackList(false);
            }
        });
    }

    public static void start(Context context, String subjectId) {
        Intent intent = new Intent(context, TeaCreateExercisesListActivity.class);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    /**
     * On success, drops the bean from the adapter without reloading the list, so paging state is
     * kept.
     */
    private void deletePack(final DataBean bean) {
        TreeMap params = new SortTreeMap();
        params.put("packId", bean.getPackId());

        HttpClient.delPack(this, params, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {

            @Override
            protected void code2000(ResponseResult result) {
                Toast.makeText(TeaCreateExercisesListActivity.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                adapter.removeItem(bean);
            }
        });
    }

    /**
     * The loading dialog is shown only for the first load from onCreate, because pull gestures
     * already show the list's own indicator.
     */
    private void loadPackList(boolean showDialog) {
        TreeMap params = new SortTreeMap();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("chapterId", "");
        params.put("subjectId", TextUtils.isEmpty(subjectId) ? "" : subjectId);
        params.put("beginDate", "");
        params.put("endDate", "");
        params.put("chapterMatchType", "");
        params.put("pageNum", "" + pageNum);

        HttpClient.queryPack(this, params,
                new PostJsonListenner(this, showDialog ? Loading.show(null, this, "正在加载") : null) {
            // Belongs to one listener instance, so it is per request. It stays false when the page
            // is empty or the request fails.
            private boolean loaded;

            @Override
            protected void code2000(ResponseResult result) {

                DataListBeans dataListBeans = JsonUtils.objectFromJson(result.getResult(), DataListBeans.class);

                List<DataBean> list = dataListBeans.getDataList();

                // The toast also appears when page 1 is empty, in which case the empty view is
                // shown as well.
                if (StringUtils.isEmpty(list)) {
                    Toast.makeText(TeaCreateExercisesListActivity.this, "没有更多数据了",
                            Toast.LENGTH_SHORT).show();
                }

                // Only page 1 clears the rows, so a refresh replaces them while later pages
                // append. The clear happens even when page 1 returns nothing.
                if (pageNum == 1) {
                    dataList.clear();
                }

                if (list != null && list.size() > 0) {
                    loaded = true;
                    dataList.addAll(list);
                }
                adapter.refresh();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                listView.onRefreshComplete();
                // For example, if a pull-up asks for page 3 and gets nothing, pageNum returns to
                // 2, so the next pull-up asks for page 3 again. A failed page-1 request leaves
                // pageNum at 1.
                if (!loaded && pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_create_exercises_list);
        setTitle("组题记录");
        setBack(true);

        initViews();

        loadPackList(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PreviewExercisesActivity.class);
        // Subtracts one from the position because the pull-to-refresh list places its header row
        // at position 0.
        intent.putExtra("packageId", dataList.get(position - 1).getUid());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // The menu's textClick ignores num and always deletes the pressed pack, after the same
        // minus-one header offset.
        new PublicMenuDialog(this, "删除该习题包") {
            @Override
            public void textClick(int num) {
                deletePack(dataList.get(position - 1));
            }
        }.show();
        // Returning true consumes the long press, so no item click fires after it.
        return true;
    }
}
