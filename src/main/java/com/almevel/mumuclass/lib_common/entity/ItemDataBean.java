/*
 * Read-only id and name pair; the class never assigns either field, so both start as null.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 可选项: id 和名称.
 */
public class ItemDataBean {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

}
