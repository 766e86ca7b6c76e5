/*
 * Keeps one shared editing state for a question card: a list of question groups, the screens to
 * close together, and the questions added during the session. setGroups gives each group an rId
 * and appends an entry with an empty id to any group that has none. That placeholder is kept last
 * when addQuestions inserts questions. The counting methods depend on it: getQuestionCount
 * subtracts one per group, and hasEmptyGroup treats fewer than two entries as empty.
 * removePlaceholders strips placeholders and sets a flag so that the next getGroups restores them.
 * reset drops everything, and setGroups must run again before any method that iterates groups.
 */
package com.almevel.mumu.question.card;

import android.app.Activity;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the question groups of the card being edited; each group ends with an empty placeholder question.
 */

public class QuestionCardManager {

    /**
     * The same list object is handed out by getGroups, so edits made by callers, such as
     * reordering or removal in the structure adapter, change this state directly.
     */
    private List<ResQuestionListBeans> groups;

    /**
     * Screens registered so that finishActivities can close them together; reset sets this to null
     * and addActivity recreates it.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Collects every question passed to addQuestions, in insertion order; reset clears it and sets
     * it to null.
     */
    private List<ResQuestionListBean> addedQuestions = new ArrayList<>();

    /**
     * Set by removePlaceholders and cleared by addPlaceholders and reset; getGroups only re-adds
     * placeholders while this is true, so it never adds a second set.
     */
    private boolean placeholdersRemoved;//占位符是否已被移除

    private QuestionCardManager() {

    }

    /**
     * Initialization-on-demand holder: the instance is created when getInstance first touches this
     * class, and JVM class initialization makes that creation happen once.
     */
    private static class Holder {

        static QuestionCardManager instance = new QuestionCardManager();

    }

    public static QuestionCardManager getInstance() {

        return Holder.instance;

    }

    /**
     * Numbers questions by position across all groups, counting only entries with a non-empty id
     * so that placeholders are skipped. Example: groups A[q1, q2, placeholder] and B[q3,
     * placeholder] with item q3 give counts 1, 2, 3, so "3" is stored on the item and 3 is
     * returned. When no id matches, the item is left unchanged and the total count of real
     * questions is returned.
     */
    public int assignQuestionNum(ResQuestionListBean item) {

        int questionNum = 0;

        if (!StringUtils.isEmpty(groups)) {

            for (ResQuestionListBeans group : groups) {

                List<ResQuestionListBean> questionBeans = group.getmDatas();

                for (int i = 0; i < StringUtils.getListSize(questionBeans); i++) {

                    if (!TextUtils.isEmpty(questionBeans.get(i).getId())) {

                        questionNum++;

                        if (questionBeans.get(i).getId().equals(item.getId())) {

                            item.setQuestionNum("" + questionNum);

                            return questionNum;

                        }

                    }

                }

            }

        }

        return questionNum;

    }

    public void addActivity(Activity activity) {

        if (activities == null)
            activities = new ArrayList<>();

        activities.add(activity);

    }

    /**
     * Needs setGroups to have been called. Finds the first group whose rId equals the given
     * group's rId and inserts the selected questions before that group's last entry, the
     * placeholder. If no group matches, nothing changes and nothing is recorded.
     */
    public void addQuestions(ResQuestionListBeans resQuestionListBeans, List<ResQuestionListBean> selectedQuestions) {

        if (addedQuestions == null) {

            addedQuestions = new ArrayList<>();

        }

        for (ResQuestionListBeans beans : groups) {

            if (beans.getrId().equals(resQuestionListBeans.getrId())) {

                for (int i = 0; i < selectedQuestions.size(); i++) {

                    ResQuestionListBean bean = selectedQuestions.get(i);

                    if (TextUtils.isEmpty(bean.getId())) {

                        // Builds the id by string concatenation, not addition. Example: type
                        // "QT001" with 3 groups, index 0 and 4 entries gives "QT001" + 3 + 0 + 4 =
                        // "QT001304".
                        bean.setId(bean.getFilterType() + groups.size() + i + beans.getmDatas().size());

                    }

                }

                // Assumes the last entry is the placeholder and that the list is non-empty, as
                // setGroups ensures. Taking it off and re-adding it after the new questions keeps
                // it at the end.
                ResQuestionListBean lastQuestion = beans.getmDatas().remove(beans.getmDatas().size() - 1);

                beans.getmDatas().addAll(selectedQuestions);

                addedQuestions.addAll(selectedQuestions);

                beans.getmDatas().add(lastQuestion);

                break;

            }

        }

    }

    /**
     * Each rId is the title followed by the group count. Example: title "Reading" among 3 groups
     * gives "Reading3". Groups with the same title therefore share an rId, and lookups by rId hit
     * the first one. A placeholder is appended only when no entry anywhere in the group already
     * has an empty id.
     */
    public void setGroups(List<ResQuestionListBeans> groups) {

        this.groups = groups;

        for (ResQuestionListBeans beans : this.groups) {

            beans.setrId(beans.getTitle() + groups.size());

            boolean placeholderAdded = false;

            for (ResQuestionListBean item : beans.getmDatas()) {

                if (TextUtils.isEmpty(item.getId())) {

                    placeholderAdded = true;

                    break;

                }

            }

            if (!placeholderAdded) {

                beans.getmDatas().add(new ResQuestionListBean());

            }

        }

    }

    /**
     * Restores placeholders before returning if removePlaceholders was the last to run.
     */
    public List<ResQuestionListBeans> getGroups() {

        if (placeholdersRemoved) {

            addPlaceholders();

        }

        return groups;

    }

    public void removeActivity(Activity activity) {

        if (activities != null && activities.contains(activity)) {

            activities.remove(activity);

        }

    }

    /**
     * Works on the list passed in, not necessarily the stored groups. It uses Iterator.remove so
     * that deleting while looping does not throw ConcurrentModificationException.
     */
    public void removeEmptyGroups(List<ResQuestionListBeans> groups) {

        Iterator<ResQuestionListBeans> iterator = groups.iterator();

        while (iterator.hasNext()) {

            ResQuestionListBeans grp = iterator.next();

            List<ResQuestionListBean> questions = grp.getmDatas();

            if (StringUtils.isEmpty(questions)) {

                iterator.remove();

            }

        }

    }

    public boolean hasQuestions() {

        return getQuestionCount() > 0;

    }

    /**
     * Fewer than two entries means the group holds at most its placeholder. Having no groups at
     * all also counts as true.
     */
    public boolean hasEmptyGroup() {

        if (!StringUtils.isEmpty(groups)) {

            for (ResQuestionListBeans group : groups) {

                if (StringUtils.getListSize(group.getmDatas()) < 2) {

                    return true;

                }

            }

            return false;

        } else {

            return true;

        }

    }

    /**
     * Joins the titles of groups that have fewer than two entries, using "、" as the separator.
     */
    public String getEmptyGroupTitles() {

        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmpty(groups)) {

            for (ResQuestionListBeans group : groups) {

                if (StringUtils.getListSize(group.getmDatas()) < 2) {

                    builder.append(group.getTitle());

                    builder.append("、");

                }

            }

        }

        String str = builder.toString();

        if (!TextUtils.isEmpty(str)) {

            // Drops the trailing separator. Example: "A、B、" becomes "A、B". An empty result is
            // returned unchanged.
            str = str.substring(0, str.length() - 1);

        }

        return str;

    }

    /**
     * Subtracts one per group for its placeholder. Example: groups with 3 entries and 1 entry give
     * 2 + 0 = 2. While placeholders are removed, the result is lower by one per group.
     */
    public int getQuestionCount() {

        int count = 0;

        if (!StringUtils.isEmpty(groups)) {

            for (ResQuestionListBeans group : groups) {

                count += group.getmDatas().size() - 1;

            }

        }

        return count;

    }

    /**
     * Adds getScoreTotal of every entry in every group, including any placeholder still in the
     * list.
     */
    public float getTotalScore() {

        float score = 0;

        if (!StringUtils.isEmpty(groups)) {

            for (ResQuestionListBeans resQuestionListBeans : groups) {

                for (int i = 0; i < StringUtils.getListSize(resQuestionListBeans.getmDatas()); i++) {

                    score += resQuestionListBeans.getmDatas().get(i).getScoreTotal();

                }

            }

        }

        return score;

    }

    public String getFormattedTotalScore() {

        return Utils.getFormatFloat(getTotalScore());

    }

    /**
     * Removes at most one entry per group, the first with an empty id. Breaking right
     * after the removal stops the for-each before it can throw ConcurrentModificationException.
     */
    public List<ResQuestionListBeans> removePlaceholders() {

        for (ResQuestionListBeans beans : groups) {

            for (ResQuestionListBean question : beans.getmDatas()) {

                if (TextUtils.isEmpty(question.getId())) {

                    beans.getmDatas().remove(question);

                    break;

                }

            }

        }

        placeholdersRemoved = true;

        return groups;

    }

    /**
     * Appends one entry per group without checking for an existing one. Calling it twice in a row
     * therefore adds two placeholders to each group.
     */
    public void addPlaceholders() {

        for (ResQuestionListBeans beans : groups) {

            beans.getmDatas().add(new ResQuestionListBean());

        }

        placeholdersRemoved = false;

    }

    public void pruneGroups() {

        removeEmptyGroups(groups);

    }

    /**
     * Afterwards getGroups returns null, and methods that iterate groups without a null check
     * would throw until setGroups is called again.
     */
    public void reset() {

        if (groups != null) {

            groups = null;

        }

        if (addedQuestions != null) {

            addedQuestions.clear();
            addedQuestions = null;

        }

        if (activities != null) {

            activities.clear();
            activities = null;

        }

        placeholdersRemoved = false;

    }

    /**
     * Only finishes the registered screens; the list is not cleared, so removeActivity or reset
     * handles that.
     */
    public void finishActivities() {

        for (int i = 0; i < StringUtils.getListSize(activities); i++) {

            activities.get(i).finish();

        }

    }

}
