package com.almevel.mumu.wrong.event;

/**
 * 错题筛选里章节/知识点的选中改变
 */
public class ChapterChangedEvent {
}
