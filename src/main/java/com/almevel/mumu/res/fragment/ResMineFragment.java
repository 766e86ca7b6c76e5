package com.almevel.mumu.res.fragment;

import android.widget.BaseAdapter;

import com.almevel.mumu.res.adapter.ResChooseAdapter;
import com.almevel.mumu.res.view.ResChooseResLocationView;

/**
 * 我的资源 (上传/收藏/分享共用一个实例, 由 refresh(boolean, index) 决定显示哪一类), 可多选操作
 */
public class ResMineFragment extends BaseFragment {

    /** 1 = 在课程资源页里 (选中项交给页面的底部操作栏) */
    public int mode;
    private ResChooseAdapter adapter;

    public ResMineFragment() {
    }

    public ResMineFragment(String dirId) {
        super(dirId);
    }

    @Override
    protected BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ResChooseAdapter(this, dataList);
        }
        return adapter;
    }

    /**
     * 切换到"我的"里的第 index 类 (对应位置选择的 typeCodes) 并重新加载
     */
    public void refresh(boolean showLoading, int index) {
        String[] codes = ResChooseResLocationView.typeCodes;
        queryType = index >= 0 && index < codes.length ? codes[index] : String.valueOf(index + 1);
        if (listView != null) {
            refresh();
        }
    }

    public void setAllSelected(boolean selected) {
        if (adapter != null && getActivity() != null) {
            adapter.setAllSelected(selected);
        }
    }

    @Override
    protected void onDataChanged() {
        if (adapter != null) {
            adapter.selectedBeans.clear();
        }
    }
}
