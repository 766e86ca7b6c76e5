/*
 * Common fragment base whose public methods are all empty hooks that subclasses override to react
 * to being shown, refreshed, receiving a message list, or login.
 */
package com.almevel.acfragment;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Assigned by subclasses from ButterKnife.bind.
     */
    public Unbinder unbinder;

    public void onShow(String value) {

    }
    public void onShow() {

    }
    public void refreshFragment() {

    }

    public void refreshFragment(ResourceId resourceId) {

    }

    public void refrushMsg(List<MsgBoxBean> msgBefore) {


    }

    public void LoginListener() {

    }
}
