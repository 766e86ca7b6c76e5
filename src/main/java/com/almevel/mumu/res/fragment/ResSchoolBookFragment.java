package com.almevel.mumu.res.fragment;

import android.widget.BaseAdapter;

import com.almevel.mumu.res.adapter.ResShareAdapter;

/**
 * 校本资源: 当前目录下的校本资源列表
 */
public class ResSchoolBookFragment extends BaseFragment {

    private ResShareAdapter adapter;

    public ResSchoolBookFragment() {
        queryType = "6";
    }

    public ResSchoolBookFragment(String dirId) {
        super(dirId);
        queryType = "6";
    }

    @Override
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResShareAdapter(getActivity(), dataList);
        }
        return adapter;
    }
}
