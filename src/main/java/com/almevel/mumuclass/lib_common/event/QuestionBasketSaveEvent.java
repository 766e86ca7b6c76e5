package com.almevel.mumuclass.lib_common.event;

/**
 * 试题篮已保存, 首页重新加载试题篮.
 */
public class QuestionBasketSaveEvent {
}
