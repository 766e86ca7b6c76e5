package com.almevel.mumuclass.lib_common.event;

/**
 * 任教学科或班级已改变, 首页与设置页重新加载.
 */
public class SubjectOrClassChangeMsg {
}
