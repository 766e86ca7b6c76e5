/*
 * Lets the user pick a chapter of the textbook carried in the "resourceId" intent extra. onCreate
 * wires the list and, when that extra is present, loadChapters requests the chapter tree for its
 * book id. flatten turns the response depth-first into the parallel lists nodes and levels, which
 * UnitAdapter reads to draw indented rows. onItemClick writes the chosen node's id and name into
 * the same ResourceId, saves it and returns it as the RESULT_OK extra under the same key.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 选择章节: 列出所选教材的章节树(按层级缩进), 选中后把章节写入 resourceId 并返回
 */
@Route(path = "/lib/ChoiceUnit")
public class ResChoiceUnitActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {

    private ResourceId resourceId;
    /**
     * 展开后的章节(深度优先), 与 levels 一一对应
     */
    private List<DirOrPointBean> nodes = new ArrayList<>();
    /**
     * Nesting depth of the node at the same index in nodes, 0 for top-level chapters; both lists
     * are cleared and refilled together so their sizes stay equal.
     */
    private List<Integer> levels = new ArrayList<>();
    private UnitAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_choice_unit);
        setBack(true);
        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");
        // Falls back to a generic title when there is no extra or the extra has no book name.
        setTitle(resourceId == null || resourceId.getBookName() == null ? "选择章节" : resourceId.getBookName());
        listView = (ListView) findViewById(R.id.res_unit_lv);
        adapter = new UnitAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Without the extra no request is made and the list stays empty.
        if (resourceId != null) {
            loadChapters(resourceId.getBookId());
        }
    }

    private void loadChapters(String bookId) {
        Map<String, String> params = new SortTreeMap();
        params.put("bookId", bookId);
        HttpClient.chapterTree(this, params, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                List<DirOrPointBean> list = JsonUtils.listFromJson(responseResult.getResult(), DirOrPointBean.class);
                // Both lists are cleared before refilling, so a repeated load replaces the rows
                // instead of appending to them.
                nodes.clear();
                levels.clear();
                flatten(list, 0);
                adapter.notifyDataSetChanged();
                // The empty view is attached only after a successful response, so it appears once
                // the server has answered with an empty tree, not while the request is still
                // running.
                listView.setEmptyView(findViewById(R.id.res_unit_empty));
            }
        });
    }

    /**
     * Pre-order walk: each node is added before its children, so a chapter with sections A and B
     * yields the rows chapter(0), A(1), B(1) in display order. A null child list ends the
     * recursion for that branch.
     */
    private void flatten(List<DirOrPointBean> list, int level) {
        if (list == null) {
            return;
        }
        for (DirOrPointBean bean : list) {
            nodes.add(bean);
            levels.add(level);
            flatten(bean.getSubTreeList(), level + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes nodes directly because the adapter's getCount and getItem read the same
        // list.
        DirOrPointBean node = nodes.get(position);
        resourceId.setDirId(node.getNodeId());
        resourceId.setContent(node.getNodeName());
        ResourceId.saveResourceId(resourceId);
        Intent intent = new Intent();
        intent.putExtra("resourceId", resourceId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ResChoiceUnitActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            // The indent is 16dp plus 20dp per level, converted to pixels by screen density: a
            // level-2 node on a density-2.0 screen gets (16 + 40) × 2 = 112 px.
            int pad = (int) (getResources().getDisplayMetrics().density * (16 + 20 * levels.get(position)));
            // Only the left padding changes, and it is set on every bind, so a recycled row never
            // keeps the indent of its previous position.
            tv.setPadding(pad, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
            tv.setText(nodes.get(position).getNodeName());
            return convertView;
        }
    }
}
