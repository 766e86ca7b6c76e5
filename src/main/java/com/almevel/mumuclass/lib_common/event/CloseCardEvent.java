package com.almevel.mumuclass.lib_common.event;

/**
 * 关闭答题卡.
 */
public class CloseCardEvent {
}
