/*
 * Event object carrying either an ApplicationsBean, optionally with an int type, or a
 * UserMobileApplicationVO, depending on the constructor used. Whatever a constructor does not set
 * stays null, and type stays 0 unless set. Only bean and type can be changed after construction.
 */
package com.almevel.mineapp;

import com.almevel.mumuclass.lib_common.entity.ApplicationsBean;
import com.almevel.mumuclass.lib_common.entity.UserMobileApplicationVO;

import java.io.Serializable;

public class OperateEvent implements Serializable {
    private ApplicationsBean bean;
    private UserMobileApplicationVO applicationVO;

    private int type;

    public OperateEvent(int type, ApplicationsBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public OperateEvent(ApplicationsBean bean) {
        this.bean = bean;
    }
    public OperateEvent(UserMobileApplicationVO applicationVO) {
        this.applicationVO = applicationVO;
    }

    public ApplicationsBean getBean() {
        return bean;
    }

    public UserMobileApplicationVO getApplicationVO() {
        return applicationVO;
    }

    public void setBean(ApplicationsBean bean) {
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
