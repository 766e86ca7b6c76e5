package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 教师批改的本地缓存表 (LitePal), 清除缓存时整表删除.
 */
public class TeaCorrectedCache extends DataSupport {

}
