/*
 * Event carrying a list of MsgBoxBean items; the list is stored as passed, and it is null after
 * the no-argument constructor.
 */
package com.almevel.mumuclass.lib_common.event;

import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;

import java.util.List;

public class RefreshMsgEvent {

    private List<MsgBoxBean> list;

    public RefreshMsgEvent() {
    }

    public RefreshMsgEvent(List<MsgBoxBean> list) {
        this.list = list;
    }

    public List<MsgBoxBean> getList() {
        return list;
    }

    public void setList(List<MsgBoxBean> list) {
        this.list = list;
    }
}
