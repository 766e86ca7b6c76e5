package com.almevel.mumuclass.lib_common.event;

/**
 * 任务已改变 (删除/催交/批改), 任务列表重新加载.
 */
public class TaskListChangeMsg {
}
