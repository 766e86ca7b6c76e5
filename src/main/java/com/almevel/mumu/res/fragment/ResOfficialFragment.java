package com.almevel.mumu.res.fragment;

import android.widget.BaseAdapter;

import com.almevel.mumu.res.adapter.ResOfficialAdapter;

/**
 * 官网资源: 当前目录下的官网资源列表
 */
public class ResOfficialFragment extends BaseFragment {

    private ResOfficialAdapter adapter;

    public ResOfficialFragment() {
        queryType = "4";
    }

    public ResOfficialFragment(String dirId) {
        super(dirId);
        queryType = "4";
    }

    @Override
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResOfficialAdapter(getActivity(), dataList);
        }
        return adapter;
    }
}
