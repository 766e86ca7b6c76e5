/*
 * A FrameLayout, not a Fragment, that inflates one list layout and shows the nodes of the current
 * tree level for its parent DirAndPointView. Its titles list is handed to the adapter by
 * reference, so setData replaces the list's contents in place and notifies the adapter instead of
 * building a new one. Item clicks are not handled here: each one is forwarded as a position to the
 * update listener, which decides whether to descend or to select.
 */
package com.almevel.mumuclass.lib_common.dirandpointview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;

import java.util.ArrayList;
import java.util.List;

public class DirAndPointFragment extends FrameLayout implements AdapterView.OnItemClickListener {

    private View view;
    private ListView listView;
    private DirAndPointViewAdapter mAdapter;
    private List<DirOrPointBean> titles;
    private boolean init = false;
    private updateListener listener;
    private DirAndPointView parentView;
    private Context context;

    public DirAndPointFragment(Context context, DirAndPointView view) {
        this(context, null, view);
        parentView = view;
    }

    public DirAndPointFragment(Context context, AttributeSet attrs, DirAndPointView view) {
        super(context, attrs);
        // parentView is assigned before onCreateView runs, because initView reads its dir to mark
        // the saved node.
        this.parentView = view;
        this.context = context;
        titles = new ArrayList<>();
        addView(onCreateView());
    }

    private void initView() {
        mAdapter = new DirAndPointViewAdapter(getContext(), titles);
        if (!TextUtils.isEmpty(parentView.dir)) {
            mAdapter.setDir(parentView.dir);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    public void initSelectPosition() {
        mAdapter.setSelectPosition(-1);
    }

    public View onCreateView() {
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_dir_and_point, null);
        }
        // The init flag makes repeated calls return the same view without building a second
        // adapter.
        if (!init) {
            listView = (ListView) view.findViewById(R.id.dir_and_point_listview);
            initView();
            init = true;
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is called without a null check, so setUpdateListener must run before the
        // first click; DirAndPointView does this right after constructing the fragment.
        listener.update(position);
    }

    public void setData(List<DirOrPointBean> data) {
        // data must be non-null. Clearing and then adding keeps the list instance that the adapter
        // holds.
        titles.clear();
        titles.addAll(data);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectPosition(int position) {
        mAdapter.setSelectPosition(position);
    }

    public void setUpdateListener(updateListener listener) {
        this.listener = listener;
    }

    interface updateListener {
        void update(int position);
    }
}
