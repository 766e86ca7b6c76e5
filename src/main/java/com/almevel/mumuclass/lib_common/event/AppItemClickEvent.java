/*
 * Event object carrying a clicked UserMobileApplicationVO together with, optionally, the Context
 * it was raised from.
 */
package com.almevel.mumuclass.lib_common.event;

import android.content.Context;

import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;

public class AppItemClickEvent {

    /**
     * Null unless the two-argument constructor or setFrom supplies it.
     */
    private Context from;

    /**
     * Null after the no-argument constructor until setApplicationVO is called.
     */
    private UserMobileApplicationVO applicationVO;


    public AppItemClickEvent() {
    }

    public AppItemClickEvent(UserMobileApplicationVO applicationVO) {
        this.applicationVO = applicationVO;
    }
    public AppItemClickEvent(UserMobileApplicationVO applicationVO ,Context from) {
        this.applicationVO = applicationVO;
        this.from = from;

    }

    public UserMobileApplicationVO getApplicationVO() {
        return applicationVO;
    }

    public Context getFrom() {
        return from;
    }

    public void setApplicationVO(UserMobileApplicationVO applicationVO) {
        this.applicationVO = applicationVO;
    }

    public void setFrom(Context from) {
        this.from = from;
    }
}
