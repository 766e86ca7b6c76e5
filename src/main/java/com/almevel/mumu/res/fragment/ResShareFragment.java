package com.almevel.mumu.res.fragment;

import android.widget.BaseAdapter;

import com.almevel.mumu.res.adapter.ResShareAdapter;

/**
 * 共享资源: 当前目录下的共享资源列表
 */
public class ResShareFragment extends BaseFragment {

    private ResShareAdapter adapter;

    public ResShareFragment() {
        queryType = "5";
    }

    public ResShareFragment(String dirId) {
        super(dirId);
        queryType = "5";
    }

    @Override
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResShareAdapter(getActivity(), dataList);
        }
        return adapter;
    }
}
