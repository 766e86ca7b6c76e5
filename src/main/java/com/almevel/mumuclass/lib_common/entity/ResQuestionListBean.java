/*
 * Holds one question for display and marking, with its type codes, options, scores, student
 * answers and sub questions, and works out display values from them on demand. Many getters fill
 * an empty field from another field and store the result: filterType from operType, questionType
 * from filterType, knowledgeIds from pointIds, and useTime and useTimes from each other. Reading
 * can therefore change state, and whatever the first call finds stays in place. The code in
 * filterType drives getTypeInt, getTypeString, getType, isSubjective, isNeedPictureAnswer and the
 * reordering of options in getChoiceList. getSubQuestions turns SubResQuestionListBean entries
 * into child beans, links each child back through pBean and caches the result in tempSubs.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serializable and Cloneable, and each nested class below is Serializable too. Student is a
 * non-static inner class, so a serialized Student also holds a reference to its enclosing
 * question.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ResQuestionListBean implements Serializable, Cloneable {
    /**
     * getId, getUid and getQuestionId all return the first non-empty value in the order
     * questionId, id, uid. Setting questionId therefore overrides the other two for every reader.
     */
    private String id;
    private String uid;
    private String questionId;
    private String phaseCode;
    private String phaseCodeName;
    private String objective;
    private String content;
    private String operType;
    private String operTypeName;
    /**
     * Defaults to QT001, so a bean built without a type goes through the type switches as QT001.
     * getFilterType replaces an empty value, or one without QT, by Q followed by operType.
     */
    private String filterType = "QT001";
    private String filterTypeName;
    /**
     * Also defaults to QT001. getTypeInt, getTypeString and getType copy it into filterType only
     * when filterType is null. getQuestionType copies filterType back into it when this value
     * lacks QT.
     */
    private String questionType = "QT001";
    private String questionTypeName;
    private String source;
    private String sourceName;
    private String analysis;
    private int difficulty;
    private String difficultyName;
    private String questionRate;
    private String questionRateName;
    private String creator;
    private String deleted;
    /**
     * Index of the selected option in choiceList. -1 means no selection, and getSelectAnswer then
     * returns an empty string.
     */
    private int position = -1;
    private String status;
    private String comments;
    private float studentScore;
    private String studentScoreName;
    private String studentAnswer;
    /**
     * getScoreTotal falls back to the first element when scoreTotal is zero or less.
     * getSubQuestions fills this list with at most one value for each child.
     */
    private List<Float> score;
    private String optionSize;
    private String singleStatus;

    private String typeFlag;
    private float scoreTotal;
    private float missSelectionScore;
    private String origin;
    private String taskType;
    private String correctRate;
    private String url;
    /**
     * useTime and useTimes mirror each other. Whichever getter runs on an empty value first copies
     * the other one, or "0" if both are empty, and stores it.
     */
    private String useTime;
    private String useTimes;
    private String questionNum;
    private String newQuestionNum;
    private String shareType;
    private SharedInfo sharedInfo;
    private String isCorrected;
    private String select_answer;
    private String favoriteFlag;
    /**
     * Epoch milliseconds. getUsedTime overwrites a zero value with the current time.
     */
    private long startTime;
    private long endTime;
    private List<Attach> attachments;
    private List<ChoiceListBean> choiceList;
    /**
     * Starts as an empty list rather than null, so getQuestionList returns a list until
     * setQuestionList replaces it.
     */
    private List<ResQuestionListBean> QuestionList = new ArrayList<>();
    private List<SubResQuestionListBean> subQuestions;
    private List<ChoiceListBean> questionChoices;
    private List<SubResQuestionListBean> taskSubQuestionTemplates;
    /**
     * Cache of converted sub questions. Once it is non-empty, getSubQuestions returns it whatever
     * source list is passed in.
     */
    private List<ResQuestionListBean> tempSubs;
    private SubjectiveAttributeBean subjectiveAttribute;
    private List<String> capacityIds;
    private List<String> capacityNames;
    private List<String> questionRateNames;
    private List<String> questionRates;

    private List<String> pointIds;
    private List<String> pointNames;
    private List<ResQuestionListBean> subQuestionDetails;
    private QustionsAnswers doingAnswers;
    private List<String> chapterIds;
    private List<String> chapterNames;
    private List<String> knowledgeIds;
    private List<String> knowledgeNames;
    private List<String> bookIds;
    private List<String> bookNames;
    private List<Student> students;
    private List<Student> wrongStudents;
    private List<BlankAnswer> blankAnswers;
    /**
     * getStudentBlankAnswerVOs returns this list, or studentBlankAnswers when this one is null or
     * empty.
     */
    private List<BlankAnswer> studentBlankAnswerVOs;
    private List<BlankAnswer> studentBlankAnswers;
    private List<String> subjectIds;
    private List<String> subjectNames;
    private Map<String, Float> percentMap;
    /**
     * Created lazily by getRemakr, so that getter never returns null.
     */
    private WrongRemark remakr;
    /**
     * Starts at 1 and is only ever raised by getMatchingNum, never lowered.
     */
    private int matchingNum = 1;
    /**
     * Cache for getClassifitionColumnName. A non-empty list is returned as it is, even if
     * choiceList changes later.
     */
    private List<String> names = new ArrayList<>();
    private List<String> answer;
    private String pointId;
    private String subjectId;
    private String chapterId;
    public boolean isChecked;
    private boolean isComplexGroup;
    private FillAttributeBean fillAttribute;
    /**
     * Parent question. getSubQuestions sets it on each child bean it builds.
     */
    private ResQuestionListBean pBean;

    private boolean isCard;
    /**
     * Built on the first getCardInfo call from the score and type at that moment. Later changes to
     * those fields do not reach it.
     */
    private ExerciseCardInfo cardInfo;
    private int oldQuestionIndex;
    /**
     * Copied from the source sub question when getSubQuestions builds a child.
     */
    public int getOldQuestionIndex() {
        return oldQuestionIndex;
    }

    public void setOldQuestionIndex(int oldQuestionIndex) {
        this.oldQuestionIndex = oldQuestionIndex;
    }

    /**
     * For subjective questions whose answers hold img tags, the answers are replaced by the image urls.
     */
    public List<String> getAnswerList() {
        // The conversion rewrites the stored list in place, so any other holder of the same list
        // object sees the image urls as well. Only the first element is checked for an img tag.
        if (isSubjective() && StringUtils.getListSize(answer) > 0) {
            if (!answer.get(0).contains("<img")) {
                return answer;
            }
            // A copy is taken because answer is cleared before it is refilled. Each entry can add
            // any number of urls, so the list length can change.
            List<String> answerTemp = new ArrayList<>(answer);
            answer.clear();
            for (String s : answerTemp) {
                answer.addAll(Utils.getImg(s));
            }
        }
        return answer;
    }

    /**
     * Joins the raw answer list with commas, for example [A, C] gives "A,C". It does not apply the
     * img conversion of getAnswerList. A null or empty list gives an empty string.
     */
    public String getAnswer() {
        if (answer == null || answer.size() <= 0) {
            return "";
        }
        String result = "";
        for (int i = 0; i < answer.size(); i++) {
            if (i == answer.size() - 1) {
                result = result + answer.get(i);
            } else {
                result = result + answer.get(i) + ",";
            }
        }
        return result;
    }

    /**
     * super.clone copies fields by reference, so lists and nested beans are shared with the copy;
     * only a non-empty answer list gets a new list. getAnswerList runs first, so a subjective img
     * answer is converted in the original too. CloneNotSupportedException cannot occur here
     * because the class implements Cloneable; if it did, null would be returned.
     */
    @Override
    public Object clone() {
        ResQuestionListBean o = null;
        try {
            o = (ResQuestionListBean) super.clone();
            if (!StringUtils.isEmpty(getAnswerList())) {
                o.setAnswer(new ArrayList<>(getAnswerList()));
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * True for any filterType outside the six listed codes, including null and QT005 to QT008. It
     * reads the field directly, so it skips the operType fallback in getFilterType.
     */
    public boolean isSubjective() {
        return !"QT001".equals(filterType) && !"QT003".equals(filterType) && !"QT002".equals(filterType)
                && !"QT004".equals(filterType) && !"QT009".equals(filterType)&& !"QT010".equals(filterType);
    }

    /**
     * Returns a fixed placeholder text when there is no analysis. getPointString uses the same
     * placeholder when there are no knowledge names.
     */
    public String getAnalysis() {
        return TextUtils.isEmpty(analysis) ? "无" : analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * The fallback is stored. For example, filterType null with operType "T005" gives "QT005", and
     * later calls return that value.
     */
    public String getFilterType() {
        if (TextUtils.isEmpty(filterType) || !filterType.contains("QT")) {
            filterType = "Q" + operType;
        }
        return filterType;
    }

    /**
     * Delegates to getTypeString, which may copy questionType into filterType.
     */
    private String getDeafultFilterName() {
        return getTypeString();
    }

    /**
     * The raw stored name, possibly null, with none of the fallback that getFilterTypeName
     * applies.
     */
    public String getQuestionFilterTypeName() {
        return filterTypeName;
    }

    /**
     * Prefers the stored name and otherwise uses the label computed from the type code.
     */
    public String getFilterTypeName() {
        if (!TextUtils.isEmpty(filterTypeName)) {
            return filterTypeName;
        }
        return getDeafultFilterName();
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterTypeName = filterTypeName;
    }

    /**
     * When questionId and id are both empty, this returns uid as it is, which may be null.
     */
    public String getId() {
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        return !TextUtils.isEmpty(id) ? id : uid;
    }

    public String getUid() {
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        return !TextUtils.isEmpty(id) ? id : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Never returns null; an empty string stands in for missing content.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * position must be below the size of choiceList. It reads the raw choiceList, so neither the
     * questionChoices fallback nor the QT009 reordering of getChoiceList applies.
     */
    public String getSelectAnswer() {
        if (position == -1 || StringUtils.isEmpty(choiceList)) {
            return "";
        } else {
            return choiceList.get(position).getOption();
        }
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Status 002 takes priority over any score. Otherwise, with scoreTotal 5: a score of 5 gives
     * green, 3 gives orange, and 0 or 6 gives red. A scoreTotal of 0 always gives red. This reads
     * the scoreTotal field, not getScoreTotal.
     */
    public int getBgResouseId() {
        int bgRes;
        if ("002".equals(getStatus())) {
            bgRes = R.drawable.shape_circle_ex_blue;
        } else {
            if (scoreTotal != 0 && scoreTotal == getStudentScore()) {
                bgRes = R.drawable.shape_circle_ex_green;
            } else if (getStudentScore() < scoreTotal && getStudentScore() > 0) {
                bgRes = R.drawable.shape_circle_ex_orange;
            } else {
                bgRes = R.drawable.shape_circle_ex_red;
            }
        }
        return bgRes;
    }

    /**
     * For example, scoreTotal 0 with score [2.5] returns 2.5. scoreTotal 0 with a null or empty
     * score list returns 0.
     */
    public float getScoreTotal() {
        if (scoreTotal <= 0 && StringUtils.getListSize(score) > 0) {
            return score.get(0);
        }
        return scoreTotal;
    }

    public String getScoreTotalStr() {
        return StringUtils.formatFloat(getScoreTotal());
    }

    public List<Float> getScore() {
        return score;
    }

    public void setScore(List<Float> score) {
        this.score = score;
    }

    /**
     * filterType and questionType must not both be null, because a switch on a null String throws
     * NullPointerException. The numbers do not follow the code order: QT004 maps to 3 and QT003 to
     * 4. Any code not listed maps to 10.
     */
    public int getTypeInt() {
        if (null == filterType) {
            filterType = questionType;
        }
        switch (filterType) {
            case "QT001":
                return 1;
            case "QT002":
                return 2;
            case "QT004":
                return 3;
            case "QT003":
                return 4;
            case "QT007":
                return 5;
            case "QT009":
                return 6;
            case "QT006":
                return 7;
            case "QT008":
                return 8;
            case "QT005":
                return 9;
            default:
                return 10;
        }
    }

    /**
     * QT003 and QT007 share one label, as do QT009 and QT010. Unknown codes fall back to
     * operTypeName, which may be null. The same null precondition as getTypeInt applies.
     */
    public String getTypeString() {
        if (null == filterType) {
            filterType = questionType;
        }
        switch (filterType) {
            case "QT001":
                return "单选题";
            case "QT002":
                return "多选题";
            case "QT004":
                return "判断题";
            case "QT003":
            case "QT007":
                return "填空题";
            case "QT009":
            case "QT010":
                return "匹配题";
            case "QT008":
                return "复合题";
            case "QT006":
                return "完形填空";
            case "QT005":
                return "解答题";
            default:
                return operTypeName;
        }
    }

    /**
     * Folds related codes into one: QT007 becomes QT003 and QT010 becomes QT009. Unknown codes
     * give an empty string. filterType and questionType must not both be null.
     */
    public String getType() {

        if (null == this.filterType) {
            this.filterType = questionType;
        }
        switch (this.filterType) {
            case "QT005":
                return "QT005";
            case "QT003":
            case "QT007":
                return "QT003";
            case "QT009":
            case "QT010":
                return "QT009";
            case "QT008":
                return "QT008";
            case "QT006":
                return "QT006";
            case "QT001":
            case "QT002":
            case "QT004":
                return this.filterType;
            default:
                return "";
        }
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * Non-empty comments take precedence over the stored answer. getOriginalStudentAnserImg
     * returns the stored answer without that substitution.
     */
    public String getStudentAnswer() {
        return TextUtils.isEmpty(comments) ? studentAnswer : comments;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getOriginalStudentAnserImg() {
        return studentAnswer;
    }

    @Override
    public String toString() {
        // The two numbers are the count of students whose status is 001, worked out as total minus
        // getDaipigaiCount, and the total. For example, 10 students with 3 not at 001 give 7 and
        // 10.
        return String.format(Locale.getDefault(), "第%s题 %d/%d"
                , questionNum, StringUtils.getListSize(students) - getDaipigaiCount(), StringUtils.getListSize(students));
    }

    public String getSelect_answer() {
        return select_answer;
    }

    public void setSelect_answer(String select_answer) {
        this.select_answer = select_answer;
    }

    /**
     * Goes through getFilterType, so it may store the fallback built from operType.
     */
    public boolean isChoose() {
        return "QT001".equals(getFilterType()) || "QT002".equals(getFilterType());
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setId(String id) {

        this.id = id;
    }

    /**
     * Forced to 002 whenever isNeedPictureAnswer holds; otherwise the stored value, possibly null,
     * is returned.
     */
    public String getObjective() {
        if (isNeedPictureAnswer()) {
            return "002";
        }

        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    /**
     * True when studentAnswer starts with http:, contains the attachment path and ends in .jpg, or
     * when filterType is QT005 or QT007. An https address does not match the first test.
     */
    public boolean isNeedPictureAnswer() {
        return (!TextUtils.isEmpty(studentAnswer) && studentAnswer.startsWith("http:") && studentAnswer.contains("original/attachment/question") && studentAnswer.endsWith(".jpg"))
                || "QT005".equals(filterType) || "QT007".equals(filterType);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Counts students whose status is not 001, and a null status counts. The result is zero when
     * the list is null or empty.
     */
    public int getDaipigaiCount() {
        int count = 0;
        for (int j = 0; j < StringUtils.getListSize(students); j++) {
            if (!"001".equals(students.get(j).getStatus())) {
                count++;
            }
        }
        return count;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getQuestionId() {
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        return !TextUtils.isEmpty(id) ? id : uid;
    }

    /**
     * Replaces each /$img$/ marker in order with an img tag for the next url; 7 is the marker
     * length. For example, "a/$img$/b/$img$/" with one url keeps the second marker. con is only
     * dereferenced when imgs is non-empty.
     */
    public String replaceImgUrl(String con, List<String> imgs) {
        if (imgs == null || imgs.size() == 0 || !con.contains("/$img$/")) {
            return con;
        }
        String result = con;
        for (int i = 0; i < imgs.size(); i++) {
            int markerIndex = result.indexOf("/$img$/");
            if (markerIndex < 0) {
                break;
            }
            result = result.substring(0, markerIndex) + "<img src=\"" + imgs.get(i) + "\">" + result.substring(markerIndex + 7, result.length());
        }
        return result;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOperTypeName() {
        return operTypeName;
    }

    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setChoiceList(List<ChoiceListBean> choiceList) {
        this.choiceList = choiceList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Seconds between start and end; a missing time is taken as now.
     */
    public int getUsedTime() {
        // A zero time is overwritten with the current time and kept, so later calls measure from
        // that moment. For example, start 1000 and end 61000 give 60. When the start is after the
        // end, the result is 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        if (startTime > endTime) {
            return 0;
        }
        return (int) ((endTime - startTime) / 1000);
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public List<BlankAnswer> getStudentBlankAnswerVOs() {
        return StringUtils.isEmpty(studentBlankAnswerVOs) ? studentBlankAnswers : studentBlankAnswerVOs;
    }

    public void setStudentBlankAnswerVOs(List<BlankAnswer> studentBlankAnswerVOs) {
        this.studentBlankAnswerVOs = studentBlankAnswerVOs;
    }

    public void setStudentBlankAnswers(List<BlankAnswer> studentBlankAnswers) {
        this.studentBlankAnswers = studentBlankAnswers;
    }

    public float getMissSelectionScore() {
        return missSelectionScore;
    }

    public void setMissSelectionScore(float missSelectionScore) {
        this.missSelectionScore = missSelectionScore;
    }

    public List<BlankAnswer> getStudentBlankAnswers() {
        return studentBlankAnswers;
    }

    public void setShareType(String shareType) {

        this.shareType = shareType;
    }

    public SharedInfo getSharedInfo() {
        return sharedInfo;
    }

    public void setSharedInfo(SharedInfo sharedInfo) {
        this.sharedInfo = sharedInfo;
    }

    public void setSubjectId(String subjectId) {

        this.subjectId = subjectId;
    }

    public String getSubjectId() {

        return subjectId;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectNames(List<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPointId() {

        return pointId;
    }

    public void setPointId(String pointId) {

        this.pointId = pointId;
    }

    /**
     * The fallback makes choiceList the same list object as questionChoices. For QT009 only, not
     * QT010, each call reorders the options into a new list through sortChoiceListBean.
     */
    public List<ChoiceListBean> getChoiceList() {
        if (StringUtils.isEmpty(choiceList) && !StringUtils.isEmpty(questionChoices)) {
            choiceList = questionChoices;
        }
        if ("QT009".equals(filterType)) {
            sortChoiceListBean();
        }
        return choiceList;
    }

    public List<ChoiceListBean> getQuestionChoices() {
        return questionChoices;
    }

    public void setQuestionChoices(List<ChoiceListBean> questionChoices) {
        this.questionChoices = questionChoices;
    }

    /**
     * Groups the options by the number after their first character, sorts each group
     * and interleaves the groups row by row.
     */
    private synchronized void sortChoiceListBean() {
        // The groups come from a HashMap key set, so the order of groups within a row follows that
        // set's iteration, not the numbers. Row count is the size of the shortest group (never
        // more than listSize / matchingNum), so that every row is full. For example, six options numbered 1 and 2 with matchingNum 2 give two
        // groups of three and three rows of two. Each option's number must be one of the keys
        // 1..matchingNum created below.
        if (StringUtils.isEmpty(choiceList)) {
            return;
        }
        // getMatchingNum scans the options first, so this is the highest number found after the
        // first character, and at least 1.
        final int matchingNum = getMatchingNum();
        Map<String, List<ChoiceListBean>> groups = new HashMap<>();
        for (int i = 1; i <= matchingNum; i++) {
            groups.put("" + i, new ArrayList<ChoiceListBean>());
        }
        int listSize = choiceList.size();
        int size = listSize;
        for (int i = 0; i < size; i++) {
            ChoiceListBean bean = choiceList.get(i);
            // substring(1) drops the leading character, so option "A2" joins group "2".
            groups.get(bean.getOption().substring(1)).add(bean);
        }
        final Set<String> groupKeys = groups.keySet();
        for (String key : groupKeys) {
            // Sorting uses the natural ordering of ChoiceListBean within each group.
            Collections.sort(groups.get(key));
        }

        List<ChoiceListBean> list = new ArrayList<>();
        // For example, 7 options with matchingNum 2 cap the row count at 3. Groups of 4 and 3 also
        // give 3 rows, and the fourth option of the larger group is left out of the new
        // choiceList.
        size = listSize / matchingNum;
        for (String key : groupKeys) {
            size = Math.min(size, groups.get(key).size());
        }
        for (int i = 0; i < size; i++) {
            for (String key : groupKeys) {
                list.add(groups.get(key).get(i));
            }
        }
        choiceList = list;
    }

    /**
     * Every option must be at least one character long, since substring(1) on an empty string
     * throws and that exception is not caught. Text after the first character that is not a number
     * counts as 0. For example, options A1, B1, A3 raise the field to 3.
     */
    public int getMatchingNum() {
        int num = StringUtils.getListSize(choiceList);
        for (int i = 0; i < num; i++) {
            int matchNum = 0;
            try {
                matchNum = Integer.parseInt(choiceList.get(i).getOption().substring(1));
            } catch (NumberFormatException ignored) {
            }
            if (matchNum > this.matchingNum) {
                this.matchingNum = matchNum;
            }
        }
        return matchingNum;
    }

    /**
     * Keeps the first option seen for each leading character, sorts those options by their full
     * option string and collects their sort names. For example, B1, A1, B2 keep B1 and A1 and then
     * order them A1, B1. An empty choiceList leaves the cache empty, so the work is redone on the
     * next call.
     */
    public List<String> getClassifitionColumnName() {
        if (!StringUtils.isEmpty(names)) {
            return names;
        }
        List<ChoiceListBean> list = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        ChoiceListBean bean;
        int num = StringUtils.getListSize(choiceList);
        for (int i = 0; i < num; i++) {
            bean = choiceList.get(i);
            String column = bean.getOption().substring(0, 1);
            if (!columns.contains(column)) {
                list.add(bean);
                columns.add(column);
            }
        }
        Collections.sort(list, new Comparator<ChoiceListBean>() {
            @Override
            public int compare(ChoiceListBean left, ChoiceListBean right) {
                return left.getOption().compareTo(right.getOption());
            }
        });
        for (ChoiceListBean bean1 : list) {
            names.add(bean1.getSortName());
        }
        return names;
    }

    /**
     * An explicit value wins. When it is empty and choiceList has entries, the count of entries is
     * returned as text without being stored.
     */
    public String getOptionSize() {
        if (TextUtils.isEmpty(optionSize) && StringUtils.getListSize(choiceList) > 0) {
            return "" + StringUtils.getListSize(choiceList);
        }
        return optionSize;
    }

    public void setOptionSize(String optionSize) {
        this.optionSize = optionSize;
    }

    public void setChapterId(String chapterId) {

        this.chapterId = chapterId;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public float getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(float studentScore) {
        this.studentScore = studentScore;
    }

    public String getChapterId() {

        return chapterId;
    }

    public List<String> getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(List<String> chapterIds) {
        this.chapterIds = chapterIds;
    }

    public List<String> getChapterNames() {
        return chapterNames;
    }

    public List<String> getPointIds() {
        return pointIds;
    }

    public SubjectiveAttributeBean getSubjectiveAttribute() {
        return subjectiveAttribute;
    }

    public void setSubjectiveAttribute(SubjectiveAttributeBean subjectiveAttribute) {
        this.subjectiveAttribute = subjectiveAttribute;
    }

    /**
     * Both checks upper-case the value first, so a lowercase qt also counts here, unlike the
     * case-sensitive check in getFilterType. The copied value is stored.
     */
    public String getQuestionType() {
        if ((TextUtils.isEmpty(questionType) || !questionType.toUpperCase().contains("QT"))
                && !TextUtils.isEmpty(filterType) && filterType.toUpperCase().contains("QT")) {
            questionType = filterType;
        }
        return questionType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setPointIds(List<String> pointIds) {
        this.pointIds = pointIds;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }

    public List<String> getPointNames() {
        return pointNames;
    }

    public void setPointNames(List<String> pointNames) {
        this.pointNames = pointNames;
    }

    /**
     * The fallback makes knowledgeNames the same list object as pointNames, and it is stored.
     */
    public List<String> getKnowledgeNames() {
        if (StringUtils.isEmpty(knowledgeNames) && !StringUtils.isEmpty(pointNames)) {
            knowledgeNames = pointNames;
        }
        return knowledgeNames;
    }

    public void setChapterNames(List<String> chapterNames) {
        this.chapterNames = chapterNames;
    }

    public List<String> getBookIds() {
        return bookIds;
    }

    public void setBookIds(List<String> bookIds) {
        this.bookIds = bookIds;
    }

    public List<String> getBookNames() {
        return bookNames;
    }

    public void setBookNames(List<String> bookNames) {
        this.bookNames = bookNames;
    }

    /**
     * Reads the field directly, so the pointNames fallback applies only if getKnowledgeNames has
     * already run. For example, [x, y] gives "x、y".
     */
    public String getPointString() {
        if (StringUtils.isEmpty(knowledgeNames)) {
            return "无";
        }
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < knowledgeNames.size(); j++) {
            builder.append(knowledgeNames.get(j));
            if (j != knowledgeNames.size() - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    public void setDoingAnswers(QustionsAnswers doingAnswers) {
        this.doingAnswers = doingAnswers;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public QustionsAnswers getDoingAnswers() {
        return doingAnswers;
    }

    /**
     * Delegates the check to the ExercisesGroupingUtils instance, passing this bean.
     */
    @SuppressWarnings("unused")
    public boolean isComlex() {
        return ExercisesGroupingUtils.getInstence().isComplex(this);
    }

    public boolean isComplexGroup() {
        return isComplexGroup;
    }

    public void setComplexGroup(boolean complexGroup) {
        isComplexGroup = complexGroup;
    }

    public String getCorrectRate() {

        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public void setBlankAnswers(List<BlankAnswer> blankAnswers) {
        this.blankAnswers = blankAnswers;
    }

    public List<BlankAnswer> getBlankAnswers() {
        return blankAnswers;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getStudentScoreName() {
        return studentScoreName;
    }

    public void setStudentScoreName(String studentScoreName) {
        this.studentScoreName = studentScoreName;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseCodeName() {
        return phaseCodeName;
    }

    public void setPhaseCodeName(String phaseCodeName) {
        this.phaseCodeName = phaseCodeName;
    }

    public void setAttachments(List<Attach> attachments) {
        this.attachments = attachments;
    }

    public List<Attach> getAttachments() {
        return attachments;
    }

    public List<String> getCapacityIds() {
        return capacityIds;
    }

    public void setCapacityIds(List<String> capacityIds) {
        this.capacityIds = capacityIds;
    }

    public List<String> getCapacityNames() {
        return capacityNames;
    }

    public void setCapacityNames(List<String> capacityNames) {
        this.capacityNames = capacityNames;
    }

    public String getQuestionRate() {
        return questionRate;
    }

    public void setQuestionRate(String questionRate) {
        this.questionRate = questionRate;
    }

    public String getQuestionRateName() {
        return questionRateName;
    }

    public void setQuestionRateName(String questionRateName) {
        this.questionRateName = questionRateName;
    }

    /**
     * Wraps the single questionRateName in a new one-element list and stores it, when no list was
     * set.
     */
    public List<String> getQuestionRateNames() {
        if(StringUtils.isEmpty(questionRateNames)&&!TextUtils.isEmpty(questionRateName)){
            questionRateNames=new ArrayList<>();
            questionRateNames.add(questionRateName);
        }
        return questionRateNames;
    }

    public void setQuestionRateNames(List<String> questionRateNames) {
        this.questionRateNames = questionRateNames;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getNewQuestionNum() {
        return newQuestionNum;
    }

    public void setNewQuestionNum(String newQuestionNum) {
        this.newQuestionNum = newQuestionNum;
    }

    /**
     * Same as getQuestionRateNames: the single questionRate is wrapped into a stored one-element
     * list.
     */
    public List<String> getQuestionRates() {
        if (StringUtils.isEmpty(questionRates) && !TextUtils.isEmpty(questionRate)) {
            questionRates = new ArrayList<>();
            questionRates.add(questionRate);
        }
        return questionRates;
    }

    public void setQuestionRates(List<String> questionRates) {
        this.questionRates = questionRates;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Falls back to the raw filterTypeName, not to getFilterTypeName, so the result can still be
     * null. The fallback is stored.
     */
    public String getQuestionTypeName() {
        if (TextUtils.isEmpty(questionTypeName)) {
            questionTypeName = filterTypeName;
        }
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    /**
     * The fallback makes knowledgeIds the same list object as pointIds, and it is stored.
     */
    public List<String> getKnowledgeIds() {
        if (StringUtils.isEmpty(knowledgeIds) && !StringUtils.isEmpty(pointIds)) {
            knowledgeIds = pointIds;
        }
        return knowledgeIds;
    }

    public void setKnowledgeIds(List<String> knowledgeIds) {
        this.knowledgeIds = knowledgeIds;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsCorrected() {
        return isCorrected;
    }

    public void setIsCorrected(String isCorrected) {
        this.isCorrected = isCorrected;
    }

    public List<Student> getWrongStudents() {
        return wrongStudents;
    }

    public void setWrongStudents(List<Student> wrongStudents) {
        this.wrongStudents = wrongStudents;
    }

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * Falls back to studentAnswer and stores it, so later changes to studentAnswer do not reach
     * url.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(studentAnswer)) {
            url = studentAnswer;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The "0" default is stored, so later calls return it rather than checking useTimes again.
     */
    public String getUseTime() {
        if (TextUtils.isEmpty(useTime)) {
            useTime = !TextUtils.isEmpty(useTimes) ? useTimes : "0";
        }
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * The counterpart of getUseTime, with the same stored fallback in the other direction.
     */
    public String getUseTimes() {
        if (TextUtils.isEmpty(useTimes)) {
            useTimes = !TextUtils.isEmpty(useTime) ? useTime : "0";
        }
        return useTimes;
    }

    public void setUseTimes(String useTimes) {
        this.useTimes = useTimes;
    }

    public void setKnowledgeNames(List<String> knowledgeNames) {
        this.knowledgeNames = knowledgeNames;
    }

    public String getSingleStatus() {
        return singleStatus;
    }

    public void setSingleStatus(String singleStatus) {
        this.singleStatus = singleStatus;
    }

    public Map<String, Float> getPercentMap() {
        return percentMap;
    }

    public void setPercentMap(Map<String, Float> percentMap) {
        this.percentMap = percentMap;
    }

    public WrongRemark getRemakr() {
        if (remakr == null) {
            remakr = new WrongRemark();
        }
        return remakr;
    }

    public void setRemakr(WrongRemark remakr) {
        this.remakr = remakr;
    }

    public List<ResQuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<ResQuestionListBean> list) {
        QuestionList = list;
    }

    public ResQuestionListBean getpBean() {
        return pBean;
    }

    public void setpBean(ResQuestionListBean pBean) {
        this.pBean = pBean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public FillAttributeBean getFillAttribute() {
        return fillAttribute;
    }

    public void setFillAttribute(FillAttributeBean fillAttribute) {
        this.fillAttribute = fillAttribute;
    }

    public List<ResQuestionListBean> getSubQuestionDetails() {
        return subQuestionDetails;
    }

    public void setSubQuestionDetails(List<ResQuestionListBean> subQuestionDetails) {
        this.subQuestionDetails = subQuestionDetails;
    }

    /**
     * Returns the raw sub question entries, before any conversion into child beans.
     */
    public List<SubResQuestionListBean> getSoureSubs() {
        return subQuestions;
    }

    public void setSubQuestions(List<SubResQuestionListBean> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public void setTaskSubQuestionTemplates(List<SubResQuestionListBean> taskSubQuestionTemplates) {
        this.taskSubQuestionTemplates = taskSubQuestionTemplates;
    }

    /**
     * Goes through the shared tempSubs cache. If subQuestions were converted first, those children
     * are returned, not the templates.
     */
    public List<ResQuestionListBean> getTaskSubQuestionTemplates() {
        return getSubQuestions(taskSubQuestionTemplates);
    }

    public void setTempSubs(List<ResQuestionListBean> tempSubs) {
        this.tempSubs = tempSubs;
    }

    /**
     * The templates are used only when subQuestions is null or empty.
     */
    public List<ResQuestionListBean> getSubQuestions() {
        return getSubQuestions(StringUtils.isEmpty(subQuestions) && !StringUtils.isEmpty(taskSubQuestionTemplates)
                ? taskSubQuestionTemplates : subQuestions);
    }

    /**
     * Converts the sub questions into question beans once and caches them.
     */
    public List<ResQuestionListBean> getSubQuestions(List<SubResQuestionListBean> list) {
        if (!StringUtils.isEmpty(tempSubs)) {
            return tempSubs;
        }
        // An empty source list leaves tempSubs empty, so the next call converts again.
        tempSubs = new ArrayList<>();
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            SubResQuestionListBean sub = list.get(i);
            ResQuestionListBean bean = new ResQuestionListBean();
            bean.setpBean(this);
            bean.setQuestionId(sub.getQuestionId());
            bean.setQuestionType(sub.getQuestionType());
            bean.setQuestionTypeName(sub.getQuestionTypeName());
            bean.setFilterType(sub.getFilterType());
            bean.setContent(sub.getContent());
            bean.setChoiceList(sub.getChoiceList());
            bean.setAnswer(sub.getAnswerList());
            bean.setCorrectRate(sub.getCorrectRate());
            // The child's score list holds at most one value, which its getScoreTotal uses when
            // its scoreTotal is zero or less.
            List<Float> scores = new ArrayList<>();
            if (sub.getScore() != null) {
                scores.add(sub.getScore());
            }
            bean.setScore(scores);
            bean.setCapacityIds(sub.getCapabityId());
            bean.setCapacityNames(sub.getCapabilityName());
            List<String> rates = new ArrayList<>();
            if (!TextUtils.isEmpty(sub.getQuestionRate())) {
                rates.add(sub.getQuestionRate());
            }
            // The child receives the single rate string, and its getQuestionRates wraps it into a
            // list on demand.
            bean.setQuestionRate(sub.getQuestionRate());
            List<String> rateNames = new ArrayList<>();
            if (!TextUtils.isEmpty(sub.getQuestionRateName())) {
                rateNames.add(sub.getQuestionRateName());
            }
            bean.setQuestionRateNames(rateNames);
            bean.setSourceName(sub.getSourceName());
            bean.setSource(sub.getSource());
            bean.setSharedInfo(sub.getSharedInfo());
            bean.setKnowledgeNames(sub.getKnowledgeNames());
            bean.setDifficulty(sub.getDifficulty());
            bean.setDifficultyName(sub.getDifficultyName());
            bean.setChapterIds(sub.getChapterIds());
            bean.setChapterNames(sub.getChapterNames());
            bean.setPointIds(sub.getPointIds());
            bean.setPointNames(sub.getPointNames());
            bean.setBookIds(sub.getBookIds());
            bean.setBookNames(sub.getBookNames());
            bean.setSubjectIds(sub.getSubjectIds());
            bean.setSubjectNames(sub.getSubjectNames());
            bean.setOperTypeName(sub.getOperTypeName());
            bean.setOperType(sub.getOperType());
            bean.setComments(sub.getComments());
            bean.setKnowledgeIds(sub.getKnowledgeIds());
            bean.setStudentAnswer(sub.getStudentAnswer());
            // The child's studentBlankAnswers comes from the source's getStudentBlankAnswerVOs,
            // not from a list of the same name.
            bean.setStudentBlankAnswers(sub.getStudentBlankAnswerVOs());
            bean.setBlankAnswers(sub.getBlankAnswers());
            bean.setAnalysis(sub.getAnalysis());
            bean.setObjective(sub.getObjective());
            bean.setKnowledgeNames(sub.getKnowledgeNames());
            bean.setStudentScoreName(sub.getStudentScoreName());
            bean.setStudentScore(sub.getStudentScore());
            bean.setScoreTotal(sub.getScoreTotal());
            bean.setQuestionNum(sub.getQuestionNum());
            bean.setStatus(sub.getStatus());
            bean.setStudents(sub.getStudents());
            bean.setWrongStudents(sub.getWrongStudents());
            bean.setOldQuestionIndex(sub.getOldQuestionIndex());
            tempSubs.add(bean);
        }
        return tempSubs;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setIsCard(boolean isCard) {
        this.isCard = isCard;
    }

    /**
     * Reads the raw filterType and filterTypeName, so no fallback values are applied. The score
     * goes through getScoreTotal.
     */
    public ExerciseCardInfo getCardInfo() {
        if (cardInfo == null) {
            cardInfo = new ExerciseCardInfo();
            cardInfo.setScore(getScoreTotal());
            cardInfo.setFilterType(filterType);
            cardInfo.setFilterTypeName(filterTypeName);
        }
        return cardInfo;
    }

    public void setCardInfo(ExerciseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public static class Attach implements Serializable {
        private String fileName;
        private String type;
        private String url;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Per-student result for this question. The outer getDaipigaiCount counts entries whose status
     * is not 001.
     */
    public class Student implements Serializable {
        private String studentId;
        private String studentName;
        private String comments;
        private float studentScore;
        private String status;
        private String studentAnswer;
        private List<BlankAnswer> studentBlankAnswers;
        private String score;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public List<BlankAnswer> getStudentBlankAnswers() {
            return studentBlankAnswers;
        }

        public void setStudentBlankAnswers(List<BlankAnswer> studentBlankAnswers) {
            this.studentBlankAnswers = studentBlankAnswers;
        }

        public String getComments() {
            return comments;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public float getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(float studentScore) {
            this.studentScore = studentScore;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * As in the outer class, non-empty comments take precedence over the stored answer.
         */
        public String getStudentAnswer() {
            return TextUtils.isEmpty(comments) ? studentAnswer : comments;
        }

        public void setStudentAnswer(String studentAnswer) {
            this.studentAnswer = studentAnswer;
        }

        public String getOriginalStudentAnserImg() {
            return studentAnswer;
        }

        @Override
        public String toString() {
            return studentName;
        }
    }

    /**
     * Two counts for a subjective question, set from outside and only stored here.
     */
    public static class SubjectiveAttributeBean implements Serializable {
        private int noMarkingCount;
        private int markingCount;

        public int getNoMarkingCount() {
            return noMarkingCount;
        }

        public void setNoMarkingCount(int noMarkingCount) {
            this.noMarkingCount = noMarkingCount;
        }

        public int getMarkingCount() {
            return markingCount;
        }

        public void setMarkingCount(int markingCount) {
            this.markingCount = markingCount;
        }
    }

    /**
     * Success and error counts, each with a student text, only stored here.
     */
    public static class FillAttributeBean implements Serializable {
        private int successCount;
        private String successStudent;
        private int errorCount;
        private String errorStudent;

        public int getSuccessCount() {
            return successCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }

        public String getSuccessStudent() {
            return successStudent;
        }

        public void setSuccessStudent(String successStudent) {
            this.successStudent = successStudent;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(int errorCount) {
            this.errorCount = errorCount;
        }

        public String getErrorStudent() {
            return errorStudent;
        }

        public void setErrorStudent(String errorStudent) {
            this.errorStudent = errorStudent;
        }
    }

    public static class BlankAnswer implements Serializable {
        private String singleStatus;
        private String singleAnswer;


        /**
         * Takes the answer first and the status second, the reverse of the order the fields are
         * declared in.
         */
        public BlankAnswer(String singleAnswer, String singleStatus) {
            this.singleAnswer = singleAnswer;
            this.singleStatus = singleStatus;
        }

        public BlankAnswer() {
        }


        public String getSingleStatus() {
            return singleStatus;
        }

        public void setSingleStatus(String singleStatus) {
            this.singleStatus = singleStatus;
        }

        public String getSingleAnswer() {
            return singleAnswer;
        }

        public void setSingleAnswer(String singleAnswer) {
            this.singleAnswer = singleAnswer;
        }
    }
}
