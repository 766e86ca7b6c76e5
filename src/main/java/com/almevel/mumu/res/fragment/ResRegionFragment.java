package com.almevel.mumu.res.fragment;

import android.widget.BaseAdapter;

import com.almevel.mumu.res.adapter.ResShareAdapter;

/**
 * 区域资源: 当前目录下的区域资源列表
 */
public class ResRegionFragment extends BaseFragment {

    private ResShareAdapter adapter;

    public ResRegionFragment() {
        queryType = "7";
    }

    public ResRegionFragment(String dirId) {
        super(dirId);
        queryType = "7";
    }

    @Override
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResShareAdapter(getActivity(), dataList);
        }
        return adapter;
    }
}
