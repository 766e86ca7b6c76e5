/*
 * Holds one shared selection state for the wrong-question screens. It keeps the picked questions,
 * a chapter list and a point list with their picked subsets, single filter values for study date,
 * question type, lost rate and source, and an edit-mode flag. Every caller reaches the same object
 * through getInstance, so a change made on one screen is seen by all the others until reset clears
 * it. The add methods keep chapters and points unique by id, while questions are appended as
 * given. The getters hand out the held lists themselves, not copies.
 */
package com.almevel.mumu_view.wrong;

import com.almevel.mumu_view.wrong.modle.WrongLostRate;
import com.almevel.mumu_view.wrong.modle.WrongQuestionChapter;
import com.almevel.mumu_view.wrong.modle.WrongQuestionPoint;
import com.almevel.mumu_view.wrong.modle.WrongQuestionType;
import com.almevel.mumu_view.wrong.modle.WrongSource;
import com.almevel.mumu_view.wrong.modle.WrongStudyDate;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionSelection {

    /**
     * Picked questions; containsQuestion matches them by getId, but removeQuestion matches them by
     * getQuestionId.
     */
    private List<ResQuestionListBean> selectedQuestions = new ArrayList<>();

    /**
     * Chapter list held next to the picked chapters; nothing in this class adds to it, getChapters
     * exposes it and reset empties it.
     */
    private List<WrongQuestionChapter.ChapterGroup.ChapterItem> chapters = new ArrayList<>();
    private List<WrongQuestionChapter.ChapterGroup.ChapterItem> selectedChapters = new ArrayList<>();

    /**
     * Point list held next to the picked points; like chapters, it is only exposed by its getter
     * and emptied by reset.
     */
    private List<WrongQuestionPoint> points = new ArrayList<>();
    private List<WrongQuestionPoint> selectedPoints = new ArrayList<>();

    private WrongStudyDate studyDate;
    private WrongQuestionType questionType;
    private WrongLostRate lostRate;
    private WrongSource source;

    /**
     * Only stored and read back here; reset leaves it unchanged.
     */
    private boolean editMode;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    static class InstanceHolder {
        private static final WrongQuestionSelection INSTANCE = new WrongQuestionSelection();
    }

    public static WrongQuestionSelection getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setLostRate(WrongLostRate lostRate) {
        this.lostRate = lostRate;
    }

    /**
     * Removes, by index, only the first picked chapter whose id equals item's, then stops; an
     * unknown id leaves the list as it was. item.getId() must not be null, since equals is called
     * on it.
     */
    public void removeSelectedChapter(WrongQuestionChapter.ChapterGroup.ChapterItem item) {
        for (int i = 0; i < StringUtils.getListSize(selectedChapters); i++) {
            if (item.getId().equals(selectedChapters.get(i).getId())) {
                selectedChapters.remove(i);
                break;
            }
        }
    }

    /**
     * Same as removeSelectedChapter, matched on getPointId; point.getPointId() must not be null.
     */
    public void removeSelectedPoint(WrongQuestionPoint point) {
        for (int i = 0; i < StringUtils.getListSize(selectedPoints); i++) {
            if (point.getPointId().equals(selectedPoints.get(i).getPointId())) {
                selectedPoints.remove(i);
                break;
            }
        }
    }

    public void setQuestionType(WrongQuestionType type) {
        questionType = type;
    }

    public void setSource(WrongSource source) {
        this.source = source;
    }

    public void setStudyDate(WrongStudyDate date) {
        studyDate = date;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    /**
     * Linear scan comparing each picked question's getId with the argument's; it returns false
     * when nothing is picked, and every picked question needs a non-null id.
     */
    public boolean containsQuestion(ResQuestionListBean question) {
        if (!StringUtils.isEmpty(selectedQuestions)) {
            for (ResQuestionListBean q : selectedQuestions) {
                if (q.getId().equals(question.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends chapter unless one with the same id is already picked, so adding a chapter twice
     * keeps one entry, the object added first.
     */
    public void addSelectedChapter(WrongQuestionChapter.ChapterGroup.ChapterItem chapter) {
        if (selectedChapters == null) {
            selectedChapters = new ArrayList<>();
        }
        boolean isExist = false;
        for (WrongQuestionChapter.ChapterGroup.ChapterItem item : selectedChapters) {
            if (item.getId().equals(chapter.getId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            selectedChapters.add(chapter);
        }
    }

    /**
     * Same id check as addSelectedChapter, on getPointId, so each point id appears at most once.
     */
    public void addSelectedPoint(WrongQuestionPoint point) {
        if (selectedPoints == null) {
            selectedPoints = new ArrayList<>();
        }
        boolean isExist = false;
        for (WrongQuestionPoint item : selectedPoints) {
            if (item.getPointId().equals(point.getPointId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            selectedPoints.add(point);
        }
    }

    /**
     * Appends without a duplicate check, so a question added twice counts twice in
     * getQuestionCount; containsQuestion can be called first to avoid that.
     */
    public void addQuestion(ResQuestionListBean question) {
        if (selectedQuestions == null) {
            selectedQuestions = new ArrayList<>();
        }
        selectedQuestions.add(question);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public WrongStudyDate getStudyDate() {
        return studyDate;
    }

    /**
     * Removes the first picked question with an equal getQuestionId and returns true. Returning
     * right after remove stops the for-each from stepping over the changed list. It returns false
     * if nothing matched or nothing is picked.
     */
    public boolean removeQuestion(ResQuestionListBean question) {
        if (!StringUtils.isEmpty(selectedQuestions)) {
            for (ResQuestionListBean q : selectedQuestions) {
                if (q.getQuestionId().equals(question.getQuestionId())) {
                    selectedQuestions.remove(q);
                    return true;
                }
            }
        }
        return false;
    }

    public WrongQuestionType getQuestionType() {
        return questionType;
    }

    public WrongLostRate getLostRate() {
        return lostRate;
    }

    public WrongSource getSource() {
        return source;
    }

    /**
     * Empties every list in place, so lists already handed out by the getters become empty too;
     * the four filters become null.
     */
    public void reset() {
        studyDate = null;
        questionType = null;
        lostRate = null;
        source = null;
        selectedQuestions.clear();
        chapters.clear();
        selectedChapters.clear();
        points.clear();
        selectedPoints.clear();
    }

    public int getQuestionCount() {
        return StringUtils.getListSize(selectedQuestions);
    }

    /**
     * The held list itself, so edits by the caller change the shared selection.
     */
    public List<ResQuestionListBean> getQuestions() {
        return selectedQuestions;
    }

    public List<WrongQuestionChapter.ChapterGroup.ChapterItem> getChapters() {
        return chapters;
    }

    public List<WrongQuestionChapter.ChapterGroup.ChapterItem> getSelectedChapters() {
        return selectedChapters;
    }

    public List<WrongQuestionPoint> getPoints() {
        return points;
    }

    public List<WrongQuestionPoint> getSelectedPoints() {
        return selectedPoints;
    }
}
