package com.almevel.mumu.task.fragment;

/**
 * 巩固练习 (教师) - 按章节: 班级在各章节上的错题情况, 勾选章节后生成练习
 */
public class AnalysisForDirFragment extends AnalysisForPointFragment {

    @Override
    protected String statType() {
        return "dir";
    }

    @Override
    protected String emptyText() {
        return "暂无薄弱章节";
    }
}
