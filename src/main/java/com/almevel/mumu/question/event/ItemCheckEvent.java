package com.almevel.mumu.question.event;

/**
 * 我的试题列表里勾选状态改变
 */
public class ItemCheckEvent {
}
