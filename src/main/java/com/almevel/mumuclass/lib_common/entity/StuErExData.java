package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 学生错题的本地缓存表 (LitePal), 清除缓存时整表删除.
 */
public class StuErExData extends DataSupport {

}
