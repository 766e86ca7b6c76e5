package com.almevel.mumu.res.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源页的一个资源列表 (我的上传/收藏/分享, 官网, 共享, 校本, 区域): 当前目录下的资源, 分页加载 (滚到底加载下一页),
 * 可按资源类型 (filter 0) 和排序 (filter 1) 筛选; 点击打开资源预览.
 */
public abstract class BaseFragment extends Fragment {

    private static final int PAGE_SIZE = 15;

    protected String dirId;
    /** 资源位置: 1 我的上传/任务资源, 2 我的收藏, 3 我的分享, 4 官网, 5 共享, 6 校本, 7 区域 */
    protected String queryType = "1";
    /** 0 = 资源类型, 1 = 排序 (点赞最多/收藏最多/最新) */
    protected final String[] filters = {"", ""};
    protected final List<DataBean> dataList = new ArrayList<>();
    protected ListView listView;
    private TextView emptyView;
    private int page = 1;
    private boolean loading;
    private boolean noMore;
    private boolean loaded;
    private int generation;

    public BaseFragment() {
    }

    public BaseFragment(String dirId) {
        this.dirId = dirId;
    }

    protected abstract BaseAdapter getAdapter();

    /** UploadResManager 的本地广播 "change" (extra "info" 的状态 4 = 上传完成): 从第一页重新加载 */
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (((UploadResInfo) intent.getSerializableExtra("info")).getState() == 4) {
                refresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, new IntentFilter("change"));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    /**
     * 资源被删除、重命名、置顶、分享或上传后 (页面与弹窗发出 UploadResInfo): 从第一页重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResChanged(UploadResInfo info) {
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setText("暂无资源");
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPreview(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !noMore) {
                    page++;
                    load(false);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loaded) {
            refresh();
        }
    }

    /**
     * 切换到这个标签时: 第一次才加载
     */
    public void onTabSelected() {
        if (!loaded) {
            refresh();
        }
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        page = 1;
        noMore = false;
        generation++;
        load(true);
    }

    /**
     * 改变筛选条件并重新加载
     */
    public void changeFilter(int index, String value) {
        if (index >= 0 && index < filters.length) {
            filters[index] = value == null ? "" : value;
        }
        refresh();
    }

    protected void load(boolean showLoading) {
        if (getActivity() == null || listView == null) {
            return;
        }
        loaded = true;
        loading = true;
        final int requestPage = page;
        final int requestGeneration = generation;
        SortTreeMap<String, String> params = new SortTreeMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("dirId", dirId == null ? "" : dirId);
        params.put("category", filters[0]);
        params.put("sortType", filters[1]);
        params.put("queryType", queryType);
        params.put("page", requestPage + "");
        params.put("pageSize", PAGE_SIZE + "");
        HttpClient.findResourceFilePage(getActivity(), params,
                new PostListenner(getActivity(), showLoading ? Loading.show(null, getActivity(), "正在加载...") : null) {
                    private boolean failed;

                    @Override
                    protected void code2000(ResponseResult result) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        List<DataBean> list = JsonUtils.listFromJson(result.getResult(), DataBean.class);
                        if (requestPage == 1) {
                            dataList.clear();
                        }
                        if (list == null || list.isEmpty()) {
                            noMore = true;
                            if (requestPage > 1 && getActivity() != null) {
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dataList.addAll(list);
                            noMore = list.size() < PAGE_SIZE;
                        }
                        onDataChanged();
                        getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    protected void codeOther(ResponseResult result) {
                        failed = true;
                    }

                    @Override
                    protected void error() {
                        failed = true;
                    }

                    @Override
                    protected void onFinish() {
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        if (failed && requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 新数据到了 (子类可清选中状态等)
     */
    protected void onDataChanged() {
    }

    protected void openPreview(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        DataBean bean = dataList.get(position);
        // 官网/共享/校本/区域 (queryType 4..7) 的资源可收藏、点赞、评价: 预览页的 type 16 显示这些按钮, 且收藏点赞状态
        // 只按列表第一项读取, 所以只交这一项; 我的资源 (type 0) 交整个列表, 可上一个/下一个翻看.
        boolean shared = Integer.parseInt(TextUtils.isEmpty(queryType) ? "0" : queryType) > 3;
        List<DataBean> beans = shared ? new ArrayList<>(java.util.Collections.singletonList(bean)) : new ArrayList<>(dataList);
        ARouter.getInstance().build("/mumu/resPreview")
                .withInt("position", 0)
                .withInt("resPosition", shared ? 0 : position)
                .withInt("type", shared ? 16 : 0)
                .withString("name", bean.getName())
                .withString("shareType", queryType)
                .withSerializable("dataBeans", (Serializable) beans)
                .withSerializable("info", (Serializable) null)
                .navigation();
    }
}
