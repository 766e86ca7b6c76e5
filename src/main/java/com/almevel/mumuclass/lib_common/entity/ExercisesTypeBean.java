/*
 * Holds one question type as a typeId and typeName pair, both read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 题型.
 */
public class ExercisesTypeBean {

    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

}
