/*
 * Holds one class record, identified by hisoryId and exposed read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 一条课堂记录.
 */
public class ClassRecordBean {

    private String hisoryId;

    public String getHisoryId() {
        return hisoryId;
    }

}
