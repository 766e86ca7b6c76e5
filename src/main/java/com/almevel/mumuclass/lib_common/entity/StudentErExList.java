package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生错题列表中的一项.
 */
public class StudentErExList {

}
