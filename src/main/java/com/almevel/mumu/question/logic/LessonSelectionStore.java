/*
 * Keeps a single shared instance that holds the last choices in memory: a textbook with its
 * chapter node for picking by directory, and a stage-and-subject lesson with its knowledge-point
 * node for picking by point. Callers reach it through getInstance and read or overwrite each field
 * on its own. Nothing here clears the fields, so values stay until they are replaced or the
 * process ends.
 */
package com.almevel.mumu.question.logic;

import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

/**
 * 记住老师上一次选题用的教材+章节 (按目录) 和学段学科+知识点 (按知识点), 下次进入选题时直接用
 */
public class LessonSelectionStore {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LessonSelectionStore instance = new LessonSelectionStore();

    private GiveLessonsSubjectBean subjectBean;
    private DirOrPointBean chapterNode;
    private TeaGiveLessons giveLessons;
    private DirOrPointBean pointNode;

    private LessonSelectionStore() {
    }

    public static LessonSelectionStore getInstance() {
        return instance;
    }

    public GiveLessonsSubjectBean getSubjectBean() {
        return subjectBean;
    }

    public void setSubjectBean(GiveLessonsSubjectBean subjectBean) {
        this.subjectBean = subjectBean;
    }

    public DirOrPointBean getChapterNode() {
        return chapterNode;
    }

    public void setChapterNode(DirOrPointBean chapterNode) {
        this.chapterNode = chapterNode;
    }

    public TeaGiveLessons getGiveLessons() {
        return giveLessons;
    }

    public void setGiveLessons(TeaGiveLessons giveLessons) {
        this.giveLessons = giveLessons;
    }

    public DirOrPointBean getPointNode() {
        return pointNode;
    }

    public void setPointNode(DirOrPointBean pointNode) {
        this.pointNode = pointNode;
    }
}
