package com.almevel.mumuclass.lib_common.event;

/**
 * 批改结果改变, 任务详情页刷新.
 */
public class TaskCorrectChangeParrentViewMsg {
}
