package com.almevel.mumuclass.lib_common.event;

/**
 * 令牌失效, 需重新登录 (posted when the server answers 1007/1008 or no user can be restored).
 */
public class ClassCancelLoginEvent {
}
