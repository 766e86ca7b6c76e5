/*
 * Base fragment that reads its arguments in onCreate, inflates its layout once in onCreateView and
 * then calls initView, and fires onLazyLoad a single time. The load waits until three things all
 * hold: the view exists, the pager marks the page visible, and the fragment is resumed. Both
 * onResume and setUserVisibleHint re-check these, so whichever callback comes last triggers the
 * load.
 */
package com.almevel.mumuclass.lib_common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的 Fragment 基类: initData 读参数, initView 在布局创建后调用,
 * onLazyLoad 在页面第一次对用户可见时调用一次
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;
    private boolean isViewCreated;
    /**
     * isLoaded is never reset, so onLazyLoad runs at most once per fragment instance.
     */
    private boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so when a pager recreates the view the
        // same layout is returned and initView does not run again.
        if (mRootView == null) {
            mRootView = inflater.inflate(setLayoutResouceId(), container, false);
            initView();
        }
        isViewCreated = true;
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint() && isResumed()) {
            isLoaded = true;
            onLazyLoad();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * Subclasses must return their layout resource here, because onCreateView inflates whatever
     * this returns.
     */
    protected int setLayoutResouceId() {
        return 0;
    }

    protected void initData(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void onLazyLoad() {
    }

    public void onSelected(int position) {
    }

    /**
     * 内容的实际高度, 供外层 ViewPager 调整高度
     */
    public int getMaxHeight() {
        if (mRootView == null) {
            return 0;
        }
        // Measures with the current width fixed and the height unbounded, so the result is the
        // full content height rather than the clipped one; before layout, getWidth is 0.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(mRootView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mRootView.getMeasuredHeight();
    }
}
