/*
 * Sorts exam question beans into titled section groups keyed by filter-type codes such as "QT001",
 * fills unscored questions with per-type default scores, and keeps the result as a question
 * basket. The shared instance from getInstence holds three views of the basket: the groups in
 * beansList, the top-level questions in questionListBeans, and the flattened totalBeasList, in
 * which cloze and composite questions are replaced by their sub-questions. The methods that change
 * the groups (getExercisesListByList, addToBasket, assemDatas, setBeansList, and removeFromBasket
 * on success) end by rebuilding totalBeasList. getQuestionNum then reads that list, and the
 * counting and totalling methods read the groups. Default scores are written onto a question when
 * it is grouped, so init and setTitleScore must run before grouping to have any effect, and
 * clearRecords empties all three lists.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.QuestionOptype;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No constructor is declared, so the implicit public one can build separate instances besides the
 * shared one; each instance has its own basket and its own default scores.
 */
public class ExercisesGroupingUtils {
    /**
     * Score keys that setTitleScore matches against a group's type string; the other keys there
     * are string literals.
     */
    public final static String BLANK_SCORE = "blankScore";
    public final static String ZHU_BLANK_SCORE = "zhublankScore";
    public static final int GROUP_TOTAL_COUNT = 100;
    public static final int GROUP_TOTAL_SCORE = 500;
    /**
     * Live list of section groups that make up the basket. getBasketList and
     * getExercisesListByList hand out this same object, and setBeansList replaces it with the
     * caller's list.
     */
    private List<ResQuestionListBeans> beansList = new ArrayList<>();
    /**
     * Per-type default scores, written onto any question whose scoreTotal is 0 when it is grouped.
     * init restores these values and setTitleScore overwrites one at a time; getClozeScoreTotal
     * and getComplexScoreTotal also overwrite clozeScore and complexScore.
     */
    private int choiceScore = 2;
    private int duoxuanScore = 2;
    private int blankScore = 2;
    private int zhublankScore = 2;
    private int panduanScore = 2;
    private int solutionScore = 5;
    private int matchingScore = 2;
    private int clozeScore = 1;
    private int complexScore = 1;
    /**
     * Flattened questions in display order, rebuilt from beansList by addBean2TotalBeanList after
     * each change; getQuestionNum(bean) numbers against it.
     */
    private List<ResQuestionListBean> totalBeasList = new ArrayList<>();
    /**
     * Top-level questions in the order they were added, created on first use. assemDatas numbers
     * each new question from this list's size, and setBeansList rebuilds it from the groups.
     */
    private List<ResQuestionListBean> questionListBeans;
    private String cartid;
    private boolean isUploadingBasket;
    private static ExercisesGroupingUtils utils;

    /**
     * Creates the instance on the first call and returns the same object after that, so all
     * callers share one basket and one set of default scores.
     */
    public static ExercisesGroupingUtils getInstence() {
        if (utils == null) {
            utils = new ExercisesGroupingUtils();
        }
        return utils;
    }

    /**
     * 拼接大题 并以逗点分隔
     */
    public static String getOperTypes(List<ResQuestionListBean> beans) {
        // Joins the distinct operation types of the beans with commas, in list order; a null or
        // empty list yields "". For types A, B, A the result is "A,B". The first bean is appended
        // without any check because lastOperType is still empty, and each later bean is skipped
        // when the text built so far already contains its type.
        int size = StringUtils.getListSize(beans);
        StringBuilder builder = new StringBuilder();
        String lastOperType = "";
        for (int i = 0; i < size; i++) {
            ResQuestionListBean item = beans.get(i);
            if (!TextUtils.isEmpty(lastOperType) && builder.toString().contains(item.getOperType())) {
                continue;
            }
            builder.append(item.getOperType());
            builder.append(",");
            lastOperType = item.getOperType();
        }
        // The substring drops the trailing comma. lastOperType is still empty when nothing was
        // appended, so that case returns "" instead of cutting an empty builder.
        return TextUtils.isEmpty(lastOperType) ? "" : builder.toString().substring(0, builder.length() - 1);
    }

    /**
     * 根据题目的大分类 来判断其所属大题 初始化list的数据
     */
    private void initListDatas(List<ResQuestionListBean> beans) {
        // Starts a fresh group list, which drops the earlier groups but leaves questionListBeans
        // untouched. Eight empty groups are built, each with a title, the current default score, a
        // type string and a sort value from 1 to 8.
        beansList = new ArrayList<>();
        ResQuestionListBeans single = new ResQuestionListBeans("单选题");
        single.setScore(choiceScore);
        single.setType(QuestionOptype.SINGlE.getType());
        single.setSort(1);
        ResQuestionListBeans muiti = new ResQuestionListBeans("多选题");
        muiti.setScore(duoxuanScore);
        muiti.setType(QuestionOptype.MULTI.getType());
        muiti.setSort(2);
        ResQuestionListBeans judge = new ResQuestionListBeans("判断题");
        judge.setScore(panduanScore);
        judge.setType(QuestionOptype.JUDGB.getType());
        judge.setSort(3);
        ResQuestionListBeans blank = new ResQuestionListBeans("填空题");
        blank.setScore(blankScore);
        blank.setType(QuestionOptype.BLANK.getType());
        blank.setSort(4);
        ResQuestionListBeans matching = new ResQuestionListBeans("匹配题");
        matching.setScore(matchingScore);
        matching.setType(QuestionOptype.MATCHING.getType());
        matching.setSort(5);
        ResQuestionListBeans cloze = new ResQuestionListBeans("完形填空");
        // Group scores are read before the loop below runs. If getClozeScoreTotal or
        // getComplexScoreTotal recomputes clozeScore or complexScore during this call, the new
        // value does not reach the cloze or composite group's score.
        cloze.setScore(clozeScore);
        cloze.setType(QuestionOptype.CLOZEFILLING.getType());
        cloze.setSort(6);
        ResQuestionListBeans composite = new ResQuestionListBeans("复合题");
        composite.setScore(complexScore);
        composite.setType(QuestionOptype.COMPLEX.getType());
        composite.setSort(7);
        ResQuestionListBeans solution_dati = new ResQuestionListBeans("解答题");
        solution_dati.setScore(solutionScore);
        solution_dati.setType(QuestionOptype.SUBJECTIVE.getType());
        solution_dati.setSort(8);
        // Each item is added to exactly one group. beans must be non-null, and the items are the
        // caller's own objects, so the score defaults written here change the caller's beans.
        for (int i = 0; i < beans.size(); i++) {
            ResQuestionListBean item = beans.get(i);
            int groupIndex = -1;
            // Switching on a null filter type throws NullPointerException. Each case fills a zero
            // score with the type default, and groupIndex then picks the group. QT007 shares the blank
            // group with QT003, QT010 shares the matching group with QT009, and unknown types land
            // in the solution group.
            switch (item.getFilterType()) {
                case "QT001":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(choiceScore);
                    }
                    groupIndex = 0;
                    break;
                case "QT002":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(duoxuanScore);
                    }
                    groupIndex = 1;
                    break;
                case "QT003":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(blankScore);
                    }
                    groupIndex = 2;
                    break;
                case "QT004":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(panduanScore);
                    }
                    groupIndex = 3;
                    break;
                case "QT006":
                    // getClozeScoreTotal first sets clozeScore to the number of sub-questions, if
                    // there are any. An unscored cloze with 5 sub-questions therefore gets 5,
                    // while one without sub-questions gets whatever clozeScore held last.
                    getClozeScoreTotal(item);
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(clozeScore);
                    }
                    groupIndex = 7;
                    break;
                case "QT007":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(blankScore);
                    }
                    groupIndex = 4;
                    break;
                case "QT008":
                    // getComplexScoreTotal recomputes complexScore from the default scores of the
                    // sub-question types. At the defaults, an unscored composite with a
                    // single-choice and a solution sub-question gets 2 + 5 = 7, and one without
                    // sub-questions gets 0.
                    getComplexScoreTotal(item);
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(complexScore);
                    }
                    groupIndex = 8;
                    break;
                case "QT009":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(matchingScore);
                    }
                    groupIndex = 5;
                    break;

                case "QT005":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(solutionScore);
                    }
                    groupIndex = 6;
                    break;
                case "QT010":
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(matchingScore);
                    }
                    groupIndex = 5;
                    break;
                default:
                    if (item.getScoreTotal() == 0) {
                        item.setScoreTotal(solutionScore);
                    }
                    break;
            }
            List<ResQuestionListBean> datas;
            switch (groupIndex) {
                case 0:
                    datas = single.getmDatas();
                    break;
                case 1:
                    datas = muiti.getmDatas();
                    break;
                case 2:
                case 4:
                    datas = blank.getmDatas();
                    break;
                case 3:
                    datas = judge.getmDatas();
                    break;

                case 5:
                    datas = matching.getmDatas();
                    break;
                case 6:
                    datas = solution_dati.getmDatas();
                    break;
                case 7:
                    datas = cloze.getmDatas();
                    break;
                case 8:
                    datas = composite.getmDatas();
                    break;
                default:
                    datas = solution_dati.getmDatas();
            }
            datas.add(item);
        }
        // Only non-empty groups are kept, appended in this fixed order. The solution group comes
        // fifth here although its sort value is 8, and the list is not re-sorted in this method.
        if (!single.getmDatas().isEmpty()) {
            beansList.add(single);
        }
        if (!muiti.getmDatas().isEmpty()) {
            beansList.add(muiti);
        }
        if (!judge.getmDatas().isEmpty()) {
            beansList.add(judge);
        }
        if (!blank.getmDatas().isEmpty()) {
            beansList.add(blank);
        }
        if (!solution_dati.getmDatas().isEmpty()) {
            beansList.add(solution_dati);
        }
        if (!matching.getmDatas().isEmpty()) {
            beansList.add(matching);
        }
        if (!cloze.getmDatas().isEmpty()) {
            beansList.add(cloze);
        }
        if (!composite.getmDatas().isEmpty()) {
            beansList.add(composite);
        }
        // Rebuilds the flattened list so that question numbering follows the new groups.
        addBean2TotalBeanList();
    }


    /**
     * Adds one question to the shared groups through assemDatas, then rebuilds the flattened list.
     * assemDatas numbers the question, scores it if it is unscored and files it under its section.
     * questionListBeans is created first because assemDatas appends to it.
     */
    public void addToBasket(ResQuestionListBean bean) {
        if (questionListBeans == null) {
            questionListBeans = new ArrayList<>();
        }
        assemDatas(bean, beansList);
        addBean2TotalBeanList();
    }

    /**
     * Does the same as addToBasket for each bean in order, but rebuilds the flattened list once at
     * the end. A null or empty list only triggers the rebuild.
     */
    public void assemDatas(List<ResQuestionListBean> list) {
        if (questionListBeans == null) {
            questionListBeans = new ArrayList<>();
        }
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            ResQuestionListBean item = list.get(i);
            assemDatas(item, beansList);
        }
        addBean2TotalBeanList();
    }

    /**
     * 把题目放入所属的分组 defaultBeans是默认的 分组
     * questionListBeans存放所有问题列表
     */
    private void assemDatas(ResQuestionListBean bean, List<ResQuestionListBeans> beans) {
        // Requires questionListBeans to be non-null, which both public callers ensure.
        // getDefaultBeans writes default scores onto the bean and wraps it in a new one-item
        // group. That group is added to beans only when no group has the same type, or when the
        // matching group is mixed.
        boolean exist = false;
        ResQuestionListBeans defaultBeans = getDefaultBeans(bean);
        // The number is the 1-based count after adding, stored as a string and set before a group
        // is chosen: with three questions already listed, the new one gets "4".
        bean.setQuestionNum(StringUtils.getListSize(questionListBeans) + 1 + "");
        questionListBeans.add(bean);
        boolean isMix = false;
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                ResQuestionListBeans group = beans.get(i);
                // A group with no type string first gets one built by getOperTypes from its
                // questions' operation types, so that it can take part in the comparison below.
                if (TextUtils.isEmpty(group.getType())) {
                    group.setType(getOperTypes(group.getmDatas()));
                }
                if (group.getType().equals(defaultBeans.getType())) {
                    // A mixed group does not take the bean. Its type gets ",<operType>" appended,
                    // its sort moves past the end of the list, and the new one-item group is
                    // added. The final sort is then skipped, so these positions stay as set.
                    if (group.isMix()) {
                        group.setType(group.getType() + "," + bean.getOperType());
                        group.setSort(beans.size() + 1);
                        isMix = true;
                        beans.add(defaultBeans);
                    } else {
                        // Otherwise the bean joins the first group whose type matches exactly, and
                        // later groups are not checked.
                        group.getmDatas().add(bean);
                    }
                    exist = true;
                    break;
                }
            }
        } else {
            beans = new ArrayList<>();
            beans.add(defaultBeans);
            return;
        }
        // With no matching group, the one-item group is added. In this case, as after a plain
        // join, the list is then sorted by the groups' natural ordering.
        if (!exist) {
            beans.add(defaultBeans);
        }
        if (!isMix) {
            Collections.sort(beans);
        }
    }

    /**
     * Walks the cloze and composite groups and removes the first sub-question flagged
     * isComplexGroup, then returns at once, so one call removes at most one sub-question. The
     * flattened list is not rebuilt here.
     */
    public void clearComplexGroup() {
        for (int i = 0; i < StringUtils.getListSize(beansList); i++) {
            ResQuestionListBeans item = beansList.get(i);
            if (isComplex(item)) {
                for (int j = 0; j < StringUtils.getListSize(item.getmDatas()); j++) {
                    List<ResQuestionListBean> subQuestions = item.getmDatas().get(j).getSubQuestions();
                    for (int k = 0; k < StringUtils.getListSize(subQuestions); k++) {
                        if (subQuestions.get(k).isComplexGroup()) {
                            subQuestions.remove(k);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the three basket lists in place. getBasketList and getExercisesListByList return the
     * live beansList, so a list a caller got from them is emptied too. Default scores, cartid and
     * the uploading flag keep their values.
     */
    public void clearRecords() {
        if (beansList != null) {
            beansList.clear();
        }
        if (questionListBeans != null) {
            questionListBeans.clear();
        }
        totalBeasList.clear();
    }

    /**
     * Returns the group whose type equals that of defaultBeans. When beansList is empty or no
     * group matches, it returns a new empty group, never null.
     */
    private ResQuestionListBeans containsBeans(ResQuestionListBeans defaultBeans) {
        ResQuestionListBeans beans = new ResQuestionListBeans();
        if (!StringUtils.isEmpty(beansList)) {
            for (ResQuestionListBeans item : beansList) {
                if (item.getType().equals(defaultBeans.getType())) {
                    beans = item;
                    break;
                }
            }
        }
        return beans;
    }

    /**
     * Compares ids of top-level questions only. A question with an empty id never matches, and the
     * sub-questions of cloze or composite items are not searched.
     */
    public boolean containsKey(ResQuestionListBean resQuestionItemBean) {
        if (!StringUtils.isEmpty(beansList)) {
            for (ResQuestionListBeans item : beansList) {
                for (int i = 0; i < StringUtils.getListSize(item.getmDatas()); i++) {
                    ResQuestionListBean tempBean = item.getmDatas().get(i);
                    if (!TextUtils.isEmpty(tempBean.getId()) && tempBean.getId().equals(resQuestionItemBean.getId())) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Computes the same sum as getTotalScorce and formats it with Utils.getFormatFloat.
     * getTotleScore reads only its argument, so calling it through getInstence gives the same
     * result as calling it on this object.
     */
    public String countScorce() {
        float total = 0;
        if (beansList != null) {
            for (ResQuestionListBeans item : beansList) {
                total += getInstence().getTotleScore(item);
            }
        }
        return Utils.getFormatFloat(total);
    }

    public int getBasketCount() {
        return getBasketCount(beansList);
    }

    /**
     * 获取试题栏题目数量
     */
    public int getBasketCount(List<ResQuestionListBeans> beans) {
        // An item whose isComlex flag is set counts its sub-questions instead of itself. Two
        // single-choice items plus a composite with three sub-questions give 5. The flag is the
        // bean's own, whereas addBean2TotalBeanList decides by filter type.
        int count = 0;
        if (!StringUtils.isEmpty(beans)) {
            for (ResQuestionListBeans item : beans) {
                for (int i = 0; i < item.getmDatas().size(); i++) {
                    ResQuestionListBean item1 = item.getmDatas().get(i);
                    if (item1.isComlex()) {
                        count += item1.getSubQuestions().size();
                    } else {
                        count += 1;
                    }

                }

            }
        }
        return count;
    }
    /**
     * Counts top-level items in the shared groups without expanding sub-questions; the example
     * above gives 3.
     */
    public int getBasketGroupCount() {
        return getBasketGroupCount(beansList);
    }

    public int getBasketGroupCount(List<ResQuestionListBeans> beans) {
        int count = 0;
        for (ResQuestionListBeans item : beans) {
            count += item.getmDatas().size();
        }
        return count;
    }

    /**
     * Returns the live group list rather than a copy, so changes the caller makes alter the basket
     * directly.
     */
    public List<ResQuestionListBeans> getBasketList() {
        if (beansList == null) {
            new ArrayList<>();
        }
        return beansList;
    }

    /**
     * Searches top-level questions by id and returns the first match. On a miss it returns a new
     * empty bean rather than null, so a null check cannot detect the miss.
     */
    public ResQuestionListBean getBeanById(String questionId) {
        ResQuestionListBean resQuestionListBean = new ResQuestionListBean();
        for (ResQuestionListBeans data : beansList) {
            for (ResQuestionListBean item : data.getmDatas()) {
                if (!TextUtils.isEmpty(item.getId()) && item.getId().equals(questionId)) {
                    return item;
                }
            }
        }
        return resQuestionListBean;
    }

    /**
     * A non-zero stored score is returned unchanged. A score of 0 calls setItemScore, which also
     * writes the default onto the bean and, for cloze and composite items, onto their
     * sub-questions.
     */
    public float getBeanScore(ResQuestionListBean bean) {
        float score;
        if (bean.getScoreTotal() == 0) {
            score = setItemScore(bean);
        } else {
            score = bean.getScoreTotal();
        }
        return score;
    }

    /**
     * Maps a filter-type code to its QuestionOptype type string, grouping QT003 with QT007 and
     * QT009 with QT010; any other code returns "other". Each test asks whether the literal
     * contains the argument. An exact code therefore matches its own branch, while a shorter
     * argument such as "QT00" matches the first literal that contains it, here single choice.
     */
    public String getBeansType(String questionType) {
        QuestionOptype type;
        if ("QT001".contains(questionType)) {
            type = QuestionOptype.SINGlE;
        } else if ("QT002".contains(questionType)) {
            type = QuestionOptype.MULTI;
        } else if ("QT004".contains(questionType)) {
            type = QuestionOptype.JUDGB;
        } else if ("QT003".contains(questionType) || "QT007".contains(questionType)) {
            type = QuestionOptype.BLANK;
        } else if ("QT005".contains(questionType)) {
            type = QuestionOptype.SUBJECTIVE;
        } else if ("QT009".contains(questionType) || "QT010".contains(questionType)) {
            type = QuestionOptype.MATCHING;
        } else if ("QT006".contains(questionType)) {
            type = QuestionOptype.CLOZEFILLING;
        } else if ("QT008".contains(questionType)) {
            type = QuestionOptype.COMPLEX;
        } else {
            return "other";
        }
        return type.getType();
    }

    public String getCartid() {
        return cartid;
    }

    /**
     * Builds a one-item group for the bean, taking sort and title from QuestionOptype, and writes
     * scores onto the bean as a side effect. As in initListDatas, unscored QT009 and QT010 get
     * matchingScore. Unknown types get type "other", sort 9 and title "大题".
     */
    private ResQuestionListBeans getDefaultBeans(ResQuestionListBean bean) {
        ResQuestionListBeans result = new ResQuestionListBeans();
        int groupIndex = -1;
        // QT010 takes index 9 here rather than the 5 used in initListDatas, but both indexes
        // select the matching sort and title below.
        switch (bean.getFilterType()) {
            case "QT001":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(choiceScore);
                }
                groupIndex = 0;
                break;
            case "QT002":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(duoxuanScore);
                }
                groupIndex = 1;
                break;
            case "QT003":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(blankScore);
                }
                groupIndex = 2;
                break;
            case "QT007":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(blankScore);
                }
                groupIndex = 4;
                break;
            case "QT004":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(panduanScore);
                }
                groupIndex = 3;
                break;
            case "QT005":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(solutionScore);
                }
                groupIndex = 6;
                break;
            case "QT010":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(matchingScore);
                }
                groupIndex = 9;
                break;
            case "QT009":
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(matchingScore);
                }
                groupIndex = 5;
                break;
            case "QT006":
                getClozeScoreTotal(bean);
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(clozeScore);
                }
                // After the whole cloze has taken its sub-question count, each sub-question is set
                // to 1. An unscored cloze of 4 sub-questions thus gets 4, and each sub-question
                // gets 1.
                setClozeSubBeansScore(bean.getSubQuestions());
                groupIndex = 7;
                break;
            case "QT008":
                getComplexScoreTotal(bean);
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(complexScore);
                }
                // Each composite sub-question gets its type default through setItemScore, which
                // replaces any score it carried.
                setSubBeansScore(bean.getSubQuestions());
                groupIndex = 8;
                break;
            default:
                if (bean.getScoreTotal() == 0) {
                    bean.setScoreTotal(solutionScore);
                }
        }
        // This type string is what assemDatas compares with the types of existing groups.
        result.setType(getBeansType(bean.getFilterType()));
        switch (groupIndex) {
            case 0:
                result.setSort(QuestionOptype.SINGlE.getSort());
                result.setTitle(QuestionOptype.SINGlE.getTypeName());
                break;
            case 1:
                result.setSort(QuestionOptype.MULTI.getSort());
                result.setTitle(QuestionOptype.MULTI.getTypeName());
                break;
            case 2:
            case 4:
                result.setSort(QuestionOptype.BLANK.getSort());
                result.setTitle(QuestionOptype.BLANK.getTypeName());
                break;
            case 3:
                result.setSort(QuestionOptype.JUDGB.getSort());
                result.setTitle(QuestionOptype.JUDGB.getTypeName());
                break;

            case 6:
                result.setSort(QuestionOptype.SUBJECTIVE.getSort());
                result.setTitle(QuestionOptype.SUBJECTIVE.getTypeName());
                break;
            case 5:
            case 9:
                result.setSort(QuestionOptype.MATCHING.getSort());
                result.setTitle(QuestionOptype.MATCHING.getTypeName());
                break;
            case 7:
                result.setSort(QuestionOptype.CLOZEFILLING.getSort());
                result.setTitle(QuestionOptype.CLOZEFILLING.getTypeName());
                break;
            case 8:
                result.setSort(QuestionOptype.COMPLEX.getSort());
                result.setTitle(QuestionOptype.COMPLEX.getTypeName());
                break;
            default:
                result.setSort(9);
                result.setTitle("大题");
                break;

        }
        // The returned group already holds the bean, so adding the group to a list adds the
        // question.
        result.getmDatas().add(bean);
        return result;
    }

    /**
     * Stores the sub-question count in clozeScore when there is at least one sub-question;
     * otherwise clozeScore keeps its previous value. The field is shared, so after a cloze of 5
     * sub-questions, a later cloze without sub-questions also gets 5, until init or setTitleScore
     * resets it.
     */
    private int getClozeScoreTotal(ResQuestionListBean bean) {
        if (StringUtils.getListSize(bean.getSubQuestions()) > 0) {
            clozeScore = StringUtils.getListSize(bean.getSubQuestions());
        }
        return clozeScore;
    }

    /**
     * For a bean flagged isComlex, the result is the sum of its sub-questions' stored scores, or 0
     * when it has none. Any other bean returns its own scoreTotal.
     */
    public float getComplexScore(ResQuestionListBean bean) {
        float total = bean.getScoreTotal();
        if (bean.isComlex()) {
            total = 0;
            for (int i = 0; i < StringUtils.getListSize(bean.getSubQuestions()); i++) {
                total += bean.getSubQuestions().get(i).getScoreTotal();
            }
        }
        return total;
    }

    /**
     * Adds up the default score of each sub-question's type rather than the score the sub-question
     * carries. The exceptions are a cloze sub-question (QT006), which adds its stored score, and a
     * nested composite (QT008), which adds nothing. At the defaults, sub-questions of types QT001,
     * QT003 and QT005 give 2 + 2 + 5 = 9. The result also overwrites complexScore.
     */
    public int getComplexScoreTotal(ResQuestionListBean bean) {
        int totalScore = 0;
        for (int i = 0; i < StringUtils.getListSize(bean.getSubQuestions()); i++) {
            ResQuestionListBean resQuestionListBean = bean.getSubQuestions().get(i);
            int scoreKind = -1;
            // The scoreKind numbers differ from the group indexes used elsewhere: QT006 is 8 and
            // QT008 is 7 here. Unknown codes keep -1 and add nothing.
            switch (resQuestionListBean.getFilterType()) {
                case "QT001":
                    scoreKind = 0;
                    break;
                case "QT002":
                    scoreKind = 1;
                    break;
                case "QT003":
                    scoreKind = 2;
                    break;
                case "QT007":
                    scoreKind = 4;
                    break;
                case "QT004":
                    scoreKind = 3;
                    break;
                case "QT005":
                    scoreKind = 6;
                    break;
                case "QT010":
                    scoreKind = 9;
                    break;
                case "QT009":
                    scoreKind = 5;
                    break;
                case "QT006":
                    scoreKind = 8;
                    break;
                case "QT008":
                    scoreKind = 7;
                    break;
                default:
            }
            switch (scoreKind) {
                case 0:
                    totalScore += choiceScore;
                    break;
                case 1:
                    totalScore += duoxuanScore;
                    break;
                case 2:
                case 4:
                    totalScore += blankScore;
                    break;
                case 3:
                    totalScore += panduanScore;
                    break;
                case 6:
                    totalScore += solutionScore;
                    break;
                case 7:
                    break;
                case 8:
                    totalScore += resQuestionListBean.getScoreTotal();
                    break;
                case 5:
                case 9:
                    totalScore += matchingScore;
                    break;
                default:
            }
        }
        complexScore = totalScore;
        return totalScore;
    }

    //给过来的试题数据分组
    public List<ResQuestionListBeans> getExercisesListByList(List<ResQuestionListBean> resQuestionListBeans) {
        // A null or empty input returns a new empty list without touching the basket. Any other
        // input rebuilds the basket from it, and the live group list is returned.
        if (StringUtils.isEmpty(resQuestionListBeans)) {
            return new ArrayList<>();
        }
        initListDatas(resQuestionListBeans);
        return beansList;

    }

    /**
     * Returns the live list, or a new empty list when none has been created yet. That empty list
     * is not stored, so adding to it does not change the basket.
     */
    public List<ResQuestionListBean> getQuestionListBeans() {
        return questionListBeans == null ? new ArrayList<ResQuestionListBean>() : questionListBeans;
    }

    /**
     * Returns the 1-based position, in the flattened list, of the last entry whose questionId
     * equals the bean's, because the loop does not stop at a match. For entries a, b, c, a,
     * searching for a gives 4. An empty questionId or no match gives 0.
     */
    public int getQuestionNum(ResQuestionListBean bean) {
        int num = 0;
        for (int i = 0; i < totalBeasList.size(); i++) {
            if (!TextUtils.isEmpty(bean.getQuestionId())
                    && bean.getQuestionId().equals(totalBeasList.get(i).getQuestionId())) {
                num = i + 1;
            }
        }
        return num;
    }

    public int getQuestionNum(ResQuestionListBean bean, List<ResQuestionListBeans> beansList2show) {
        return getQuestionNum(bean, beansList2show, false);
    }

    /**
     * 获取练习中试题序号
     */
    public int getQuestionNum(ResQuestionListBean bean, List<ResQuestionListBeans> beansList2show, boolean analyzeCheckQuestion) {
        // The given groups are flattened the same way as the basket, but into a local list, so the
        // shared state is left unchanged.
        int num = 0;
        List<ResQuestionListBean> all2show = new ArrayList<>();
        addBean2TotalBeanList(all2show, beansList2show);
        for (int i = 0; i < all2show.size(); i++) {
            // In analyse mode, only entries with a non-empty questionId are counted, up to and
            // including the match. For entries a, (no id), b, searching for b gives 2 here and 3
            // in the other mode. When nothing matches, analyse mode returns the number of entries
            // that have an id.
            if (analyzeCheckQuestion) {
                if (!TextUtils.isEmpty(bean.getQuestionId())
                        && !TextUtils.isEmpty(all2show.get(i).getQuestionId())) {
                    num++;
                    if (bean.getQuestionId().equals(all2show.get(i).getQuestionId())) {
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(bean.getQuestionId())
                        && bean.getQuestionId().equals(all2show.get(i).getQuestionId())) {
                    num = i + 1;
                }
            }
        }
        return num;
    }

    /**
     * Uses only the first comma-separated part of the type, so a mixed type "a,b" sorts as "a". It
     * returns 0 for empty input, for a string that splits into nothing such as ",", and for a type
     * that QuestionOptype.fromType does not know.
     */
    public int getSort(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        String[] types = type.split(",");
        if (types.length < 1) {
            return 0;
        }
        QuestionOptype optype = QuestionOptype.fromType(types[0]);
        if (optype == null) {
            return 0;
        }
        return optype.getSort();
    }

    /**
     * Sums getTotleScore over the shared groups and returns the raw float; countScorce formats the
     * same sum as a string.
     */
    public float getTotalScorce() {
        float sum = 0;
        if (beansList != null) {
            for (ResQuestionListBeans item : beansList) {
                sum += getInstence().getTotleScore(item);
            }
        }
        return sum;
    }
    /**
     * Computes the same sum over the given groups; null gives 0.
     */
    public float getTotalScorce(List<ResQuestionListBeans> datas) {
        float sum = 0;
        if (datas != null) {
            for (ResQuestionListBeans item : datas) {
                sum += getInstence().getTotleScore(item);
            }
        }
        return sum;
    }
    /**
     * Items with an empty questionId add nothing. An item flagged isComlex adds the scores of its
     * sub-questions instead of its own scoreTotal, so a composite scored 10 whose sub-questions
     * carry 2 and 5 adds 7.
     */
    public float getTotleScore(ResQuestionListBeans beans) {
        int size = beans.getmDatas().size();
        float score = 0;
        for (int i = 0; i < size; i++) {
            ResQuestionListBean item = beans.getmDatas().get(i);
            if (TextUtils.isEmpty(item.getQuestionId())) {
                continue;
            }
            if (item.isComlex()) {
                int scoreSize = StringUtils.getListSize(item.getSubQuestions());
                for (int j = 0; j < scoreSize; j++) {
                    score += item.getSubQuestions().get(j).getScoreTotal();
                }
            } else {
                score += beans.getmDatas().get(i).getScoreTotal();
            }
        }
        return score;
    }

    /**
     * Restores all nine default scores after setTitleScore, getClozeScoreTotal or
     * getComplexScoreTotal has changed them. Questions already grouped keep the scores written
     * onto them.
     */
    public void init() {
        choiceScore = 2;
        blankScore = 2;
        zhublankScore = 2;
        solutionScore = 5;
        duoxuanScore = 2;
        panduanScore = 2;
        clozeScore = 1;
        complexScore = 1;
        matchingScore = 2;
    }

    /**
     * Matches by substring of the filter type, so any code containing QT006 or QT008 counts.
     * addBean2TotalBeanList uses this check to decide flattening.
     */
    public boolean isComplex(ResQuestionListBean bean) {
        String type = bean.getFilterType();
        return type.contains("QT006") || type.contains("QT008");
    }

    /**
     * Returns true when the group's type string contains the cloze or composite type. This also
     * holds for a mixed type to which assemDatas has appended other types.
     */
    public boolean isComplex(ResQuestionListBeans bean) {
        String type = bean.getType();
        return type.contains(QuestionOptype.CLOZEFILLING.getType()) || type.contains(QuestionOptype.COMPLEX.getType());
    }

    public boolean isUploadingBasket() {
        return isUploadingBasket;
    }

    /**
     * Removes every empty group. i is stepped back after each removal so that the group shifting
     * into slot i is also checked; groups [A, empty, empty, B] become [A, B].
     */
    public void refreshBasket() {
        for (int i = 0; i < beansList.size(); i++) {
            ResQuestionListBeans item = beansList.get(i);
            if (item.getmDatas().size() == 0) {
                beansList.remove(item);
                i--;
            }
        }
    }

    /**
     * Removes by the bean's id, so the removed question is the first basket question with that id,
     * not necessarily this object.
     */
    public boolean removeFromBasket(ResQuestionListBean bean) {
        return removeFromBasket(bean.getId());
    }

    /**
     * Removes the first top-level question whose id matches, both from its group and from
     * questionListBeans, and drops the group if it becomes empty. Empty groups met before the
     * match are dropped along the way. The search stops at the first match, so later empty groups
     * and duplicate ids remain. Returns true only when something was removed, and only then
     * rebuilds the flattened list.
     */
    public boolean removeFromBasket(String id) {
        boolean result = false;
        if (!StringUtils.isEmpty(beansList)) {
            for (int i = 0; i < beansList.size(); i++) {
                ResQuestionListBeans beans = beansList.get(i);
                int size = StringUtils.getListSize(beans.getmDatas());
                if (size == 0) {
                    beansList.remove(beans);
                    i--;
                    continue;
                }
                for (int j = 0; j < size; j++) {
                    ResQuestionListBean question = beans.getmDatas().get(j);
                    if (!TextUtils.isEmpty(question.getId()) && question.getId().equals(id)) {
                        beans.getmDatas().remove(question);

                        if (questionListBeans != null) {
                            questionListBeans.remove(question);
                        }
                        if (beans.getmDatas().size() == 0) {
                            beansList.remove(beans);
                        }
                        result = true;
                        break;
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        if (result) {
            addBean2TotalBeanList();
        }
        return result;
    }

    /**
     * Clears the shared flattened list and refills it from beansList, so getQuestionNum(bean)
     * follows the current groups.
     */
    private void addBean2TotalBeanList() {
        totalBeasList.clear();
        addBean2TotalBeanList(totalBeasList, beansList);
    }

    /**
     * 将source里面的所有题目放到addTo中，复合题和完形填空展开为小题
     */
    private void addBean2TotalBeanList(List<ResQuestionListBean> addTo, List<ResQuestionListBeans> source) {
        // Cloze and composite items, chosen by filter type, are replaced by their sub-questions in
        // order, so such an item without sub-questions contributes nothing. All other items are
        // added as they are.
        for (int i = 0, size = StringUtils.getListSize(source); i < size; i++) {
            List<ResQuestionListBean> mDatas = source.get(i).getmDatas();
            for (int j = 0, t_size = StringUtils.getListSize(mDatas); j < t_size; j++) {
                ResQuestionListBean item = mDatas.get(j);
                if (isComplex(item)) {
                    List<ResQuestionListBean> subQuestions = item.getSubQuestions();
                    for (int k = 0, sub_size = StringUtils.getListSize(subQuestions); k < sub_size; k++) {
                        addTo.add(subQuestions.get(k));
                    }
                } else {
                    addTo.add(item);
                }
            }
        }

    }

    /**
     * Sets each group's sort to its 1-based position, which makes the current list order the sort
     * order: three groups get 1, 2 and 3.
     */
    public void resetSort(List<ResQuestionListBeans> beansList) {
        for (int i = 0, size = StringUtils.getListSize(beansList); i < size; i++) {
            ResQuestionListBeans item = beansList.get(i);
            item.setSort(i + 1);
        }
    }

    /**
     * Renumbers the sorts of the given groups in place, then adopts the list itself as the basket
     * rather than a copy. questionListBeans is rebuilt from the top-level items, keeping cloze and
     * composite items whole. The flattened list is rebuilt last because it reads the new
     * beansList.
     */
    public void setBeansList(List<ResQuestionListBeans> beansList) {
        resetSort(beansList);
        this.beansList = beansList;
        if (questionListBeans == null) {
            questionListBeans = new ArrayList<>();
        } else {
            questionListBeans.clear();
        }
        for (ResQuestionListBeans item : beansList) {
            questionListBeans.addAll(item.getmDatas());
        }
        addBean2TotalBeanList();
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    /**
     * Sets every cloze sub-question to 1 point, whatever score it carried before.
     */
    public void setClozeSubBeansScore(List<ResQuestionListBean> subQuestions) {
        for (int i = 0; i < StringUtils.getListSize(subQuestions); i++) {
            subQuestions.get(i).setScoreTotal(1);
        }
    }

    /**
     * 设置题目分值
     */
    public int setItemScore(ResQuestionListBean bean) {
        // Writes 2 onto the bean first, then the chosen score at the end, so an unknown code ends
        // with 2. Here QT007 takes zhublankScore, whereas the grouping switches give it
        // blankScore.
        int score = 2;
        bean.setScoreTotal(score);
        switch (bean.getFilterType()) {
            case "QT001":
                score = choiceScore;
                break;
            case "QT002":
                score = duoxuanScore;
                break;
            case "QT003":
                score = blankScore;
                break;
            case "QT007":
                score = zhublankScore;
                break;
            case "QT004":
                score = panduanScore;
                break;
            case "QT005":
                score = solutionScore;
                break;
            case "QT010":
            case "QT009":
                score = matchingScore;
                break;
            // A cloze sets each sub-question to 1 and takes the sub-question count as its score,
            // or the last clozeScore when it has no sub-questions.
            case "QT006":
                setClozeSubBeansScore(bean.getSubQuestions());
                score = getClozeScoreTotal(bean);
                break;
            // A composite first scores each sub-question, recursing into nested ones, then takes
            // its total from getComplexScoreTotal. At the defaults, sub-questions QT001 and QT005
            // get 2 and 5, and the composite gets 7.
            case "QT008":
                setSubBeansScore(bean.getSubQuestions());
                score = getComplexScoreTotal(bean);
                break;
            default:
        }
        bean.setScoreTotal(score);
        return score;
    }

    /**
     * Applies setItemScore to each sub-question, which recurses into nested cloze and composite
     * items.
     */
    public void setSubBeansScore(List<ResQuestionListBean> subQuestions) {
        for (int i = 0; i < StringUtils.getListSize(subQuestions); i++) {
            setItemScore(subQuestions.get(i));
        }
    }

    /**
     * 设置显示大题分值
     */
    public void setTitleScore(ResQuestionListBeans item) {
        // The group's type string serves as a score key, and the group's score becomes the new
        // default for that kind of question. Any key not listed, including a question-type string,
        // sets solutionScore. Only questions grouped afterwards get the new value.
        switch (item.getType()) {
            case "choiceScore":
                choiceScore = item.getScore();
                break;
            case "duoxuanScore":
                duoxuanScore = item.getScore();
                break;
            case BLANK_SCORE:
                blankScore = item.getScore();
                break;
            case ZHU_BLANK_SCORE:
                zhublankScore = item.getScore();
                break;
            case "panduanScore":
                panduanScore = item.getScore();
                break;
            case "matchingScore":
                matchingScore = item.getScore();
                break;
            case "clozeScore":
                clozeScore = item.getScore();
                break;
            case "complexScore":
                complexScore = item.getScore();
                break;
            default:
                solutionScore = item.getScore();
        }
    }

    /**
     * The flag is only stored here and returned by isUploadingBasket; no other method of this
     * class reads it.
     */
    public void setUploadingBasket(boolean uploadingBasket) {
        isUploadingBasket = uploadingBasket;
    }

}
