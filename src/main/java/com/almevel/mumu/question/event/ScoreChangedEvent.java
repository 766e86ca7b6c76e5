package com.almevel.mumu.question.event;

/**
 * 题篮里某题的分数被修改
 */
public class ScoreChangedEvent {
}
