package com.almevel.mumuclass.lib_common.event;

/**
 * 批改结果改变, 学生/题目详情页刷新.
 */
public class TaskCorrectChangeChildViewMsg {
}
