/*
 * Holds, in one shared instance, the filter state that the pages of the question-picking flow read
 * and write: current lesson and textbook, selected node, filter conditions, saved copies for
 * restoring, question ids to hide, and several flags. Most setters that change what the list
 * should show also raise filterChanged. refresh, setChapterChanged and setDataReady drive
 * needRefresh and dataReady, which shouldRefresh combines. Many methods are aliases of one
 * another. Pages register through addActivity or its aliases, and release drops finished pages
 * and, once none remain, calls reset(true).
 */
package com.almevel.mumu.question.logic;

import android.app.Activity;

import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 选题流程里各页面共用的筛选状态:
 * 授课学段学科 (按知识点), 教材 (按目录), 当前选中的目录/知识点节点, 筛选条件, 以及"需要刷新"等标记.
 * 选题页面在创建时登记自己 (init/attach/addListener/addActivity/setActivity 都是登记), 全部退出后 release 清空状态.
 */
public class QuestionFilterManager {

    private static final QuestionFilterManager instance = new QuestionFilterManager();

    /**
     * Registered pages; release uses this list to decide when the whole flow has ended.
     */
    private final List<Activity> activities = new ArrayList<>();

    /** 当前授课学段学科 (知识点选题, 我的题库, 题组) */
    private TeaGiveLessons lessons;
    /** 筛选页打开时保存的学段学科, 返回时恢复 */
    private TeaGiveLessons savedLessons;
    /** 当前教材 (目录选题) */
    private GiveLessonsSubjectBean subjectBean;
    /** 当前目录或知识点节点 */
    private DirOrPointBean currentNode;
    private QuestionFilterSelected filterSelected = new QuestionFilterSelected();
    private DirOrPointBean savedChapterBean;
    private DirOrPointBean savedPointBean;
    /** 纠错后从列表里排除的题目 */
    private final Set<String> filteredQuestions = new HashSet<>();

    /**
     * needRefresh asks the list to reload; shouldRefresh honours it only once dataReady is also
     * true.
     */
    private boolean needRefresh;
    /**
     * Raised by refresh(true), setDataReady(true), setChapterChanged(true), changed lessons or
     * textbook, any node and any conditions object; lowered only by setFilterChanged(false) or
     * reset.
     */
    private boolean filterChanged;
    private boolean dataReady;
    private boolean paging;
    private boolean editMode;
    private boolean chapterChanged;

    private QuestionFilterManager() {
    }

    public static QuestionFilterManager getInstance() {
        return instance;
    }

    // ---------------- 页面登记 ----------------

    public void init(Activity activity) {
        addActivity(activity);
    }

    public void attach(Activity activity) {
        addActivity(activity);
    }

    public void addListener(Activity activity) {
        addActivity(activity);
    }

    public void setActivity(Activity activity) {
        addActivity(activity);
    }

    public void addActivity(Activity activity) {
        // Null and already registered pages are ignored, so a page that calls several of the
        // aliases is added once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers that modify it change the registration.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * 选题页面退出时调用: 去掉已结束的页面; clear 为 true 且再没有选题页面时清空全部筛选状态
     */
    public void release(boolean clear) {
        // An explicit iterator lets finished pages be removed while looping; a page that is
        // finishing but not yet destroyed is already dropped.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
        // With clear false, finished pages are still pruned but the state is kept even when no
        // page remains.
        if (clear && activities.isEmpty()) {
            reset(true);
        }
    }

    /**
     * 清空筛选状态; all 为 true 时连授课学段学科和教材也清掉
     */
    public void reset(boolean all) {
        // A new conditions object replaces the old one, so a page that still holds the previous
        // QuestionFilterSelected keeps its old values.
        filterSelected = new QuestionFilterSelected();
        currentNode = null;
        savedChapterBean = null;
        savedPointBean = null;
        filterChanged = false;
        needRefresh = false;
        dataReady = false;
        paging = false;
        editMode = false;
        chapterChanged = false;
        // Without all, the lesson, saved lesson, textbook and excluded question ids survive, so a
        // partial reset keeps the teacher's subject.
        if (all) {
            lessons = null;
            savedLessons = null;
            subjectBean = null;
            filteredQuestions.clear();
        }
    }

    // ---------------- 刷新标记 ----------------

    public void refresh() {
        refresh(true);
    }

    /**
     * 通知选题列表按新条件重新加载
     */
    public void refresh(boolean refresh) {
        // refresh(false) clears needRefresh but leaves filterChanged as it was.
        needRefresh = refresh;
        if (refresh) {
            filterChanged = true;
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setShouldRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * 列表要不要重新加载: 要刷新, 且教材/节点已准备好 (选题页在章节树加载完之前不加载列表)
     */
    public boolean shouldRefresh() {
        // After refresh() but before setDataReady(true) this is false, so the list waits until the
        // tree has loaded.
        return needRefresh && dataReady;
    }

    public boolean isFilterChanged() {
        return filterChanged;
    }

    public void setFilterChanged(boolean filterChanged) {
        this.filterChanged = filterChanged;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * 数据 (教材/节点) 准备好了, 列表要按它重新加载
     */
    public void setDataReady(boolean dataReady) {
        // setDataReady(false) only clears readiness; it does not lower filterChanged.
        this.dataReady = dataReady;
        if (dataReady) {
            filterChanged = true;
        }
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isChapterChanged() {
        return chapterChanged;
    }

    public void setChapterChanged(boolean chapterChanged) {
        this.chapterChanged = chapterChanged;
        // Passing false clears only chapterChanged; refresh flags raised earlier stay set.
        if (chapterChanged) {
            // 换了章节: 选题列表要按新章节重新加载
            filterChanged = true;
            needRefresh = true;
        }
    }

    // ---------------- 纠错排除的题目 ----------------

    public void addFilteredQuestion(String questionId) {
        // Null ids are skipped; ids build up until reset(true) clears them.
        if (questionId != null) {
            filteredQuestions.add(questionId);
        }
    }

    public boolean isFilteredQuestion(String questionId) {
        return filteredQuestions.contains(questionId);
    }

    // ---------------- 授课学段学科 ----------------

    public void setLessons(TeaGiveLessons lessons) {
        // Compares references, so an equal but different object counts as a change, while setting
        // the same object again does not.
        if (this.lessons != lessons) {
            filterChanged = true;
        }
        this.lessons = lessons;
    }

    public void setGiveLessons(TeaGiveLessons lessons) {
        setLessons(lessons);
    }

    public void setCurrentLessons(TeaGiveLessons lessons) {
        setLessons(lessons);
    }

    public void setSelectedLessons(TeaGiveLessons lessons) {
        setLessons(lessons);
    }

    public boolean hasLessons() {
        return lessons != null;
    }

    public TeaGiveLessons getLessons() {
        return lessons;
    }

    public TeaGiveLessons getGiveLessons() {
        return lessons;
    }

    public TeaGiveLessons getCurrentLessons() {
        return lessons;
    }

    public TeaGiveLessons getCurrentLesson() {
        return lessons;
    }

    public TeaGiveLessons getTeaGiveLessons() {
        return lessons;
    }

    public TeaGiveLessons getTeaLessons() {
        return lessons;
    }

    public TeaGiveLessons getSelectedLessons() {
        return lessons;
    }

    /**
     * 按知识点选题时的学段学科; 没有设置时为空的学段学科
     */
    public TeaGiveLessons getPointSubject() {
        // When no lesson is set, a new empty one is returned on each call and never stored, so
        // callers get a non-null value but changes to it are not kept.
        return lessons == null ? new TeaGiveLessons() : lessons;
    }

    public void saveLessons(TeaGiveLessons lessons) {
        // Saving touches neither lessons nor filterChanged; restoring is left to the caller
        // through setLessons.
        this.savedLessons = lessons;
    }

    public TeaGiveLessons getSavedLessons() {
        return savedLessons;
    }

    // ---------------- 教材 ----------------

    public void setSubjectBean(GiveLessonsSubjectBean subjectBean) {
        // Reference comparison, as in setLessons.
        if (this.subjectBean != subjectBean) {
            filterChanged = true;
        }
        this.subjectBean = subjectBean;
    }

    public void setLessonsSubjectBean(GiveLessonsSubjectBean subjectBean) {
        setSubjectBean(subjectBean);
    }

    public void setSelectedBook(GiveLessonsSubjectBean subjectBean) {
        setSubjectBean(subjectBean);
    }

    public GiveLessonsSubjectBean getSubjectBean() {
        return subjectBean;
    }

    public GiveLessonsSubjectBean getLessonsSubject() {
        return subjectBean;
    }

    public GiveLessonsSubjectBean getSelectedBook() {
        return subjectBean;
    }

    // ---------------- 目录/知识点节点 ----------------

    public void setCurrentNode(DirOrPointBean node) {
        // Unlike setLessons, this raises filterChanged even when the same node is set again.
        this.currentNode = node;
        filterChanged = true;
    }

    public void setSelectedDirOrPoint(DirOrPointBean node) {
        setCurrentNode(node);
    }

    public void setSelectedPoint(DirOrPointBean node) {
        setCurrentNode(node);
    }

    public DirOrPointBean getCurrentNode() {
        return currentNode;
    }

    public DirOrPointBean getSelectedDir() {
        return currentNode;
    }

    // ---------------- 筛选条件 ----------------

    public QuestionFilterSelected getFilterSelected() {
        return filterSelected;
    }

    public QuestionFilterSelected getSelected() {
        return filterSelected;
    }

    public QuestionFilterSelected getFilter() {
        return filterSelected;
    }

    public void setFilterSelected(QuestionFilterSelected filterSelected) {
        // Null becomes a fresh all-conditions object; together with the initial value and reset,
        // this means getFilterSelected never returns null.
        this.filterSelected = filterSelected == null ? new QuestionFilterSelected() : filterSelected;
        filterChanged = true;
    }

    public void save(QuestionFilterSelected filterSelected) {
        setFilterSelected(filterSelected);
    }

    public void saveChapterBean(DirOrPointBean bean) {
        // The saved chapter and point nodes are plain slots that raise no flags; reset clears
        // both.
        this.savedChapterBean = bean;
    }

    public DirOrPointBean getSavedChapterBean() {
        return savedChapterBean;
    }

    public void savePointBean(DirOrPointBean bean) {
        this.savedPointBean = bean;
    }

    public DirOrPointBean getSavedPointBean() {
        return savedPointBean;
    }
}
