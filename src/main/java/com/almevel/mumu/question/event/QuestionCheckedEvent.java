package com.almevel.mumu.question.event;

/**
 * 巩固练习列表里题目勾选改变
 */
public class QuestionCheckedEvent {
}
