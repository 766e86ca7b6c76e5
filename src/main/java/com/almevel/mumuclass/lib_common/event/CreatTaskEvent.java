package com.almevel.mumuclass.lib_common.event;

/**
 * 任务已发布; screens opened on the way to creating a task close on it.
 */
public class CreatTaskEvent {
}
