/*
 * Holds one question's data (content, choices, answers, scores, student grading state and timing)
 * as a serializable, cloneable bean, and derives display values from it. Type codes are read from
 * filterType, which falls back to questionType when null, and map to an int, a collapsed code or a
 * label; ids resolve from questionId, then id, then uid. Several getters write their fallback back
 * into a field, among them getChoiceList, getKnowledgeNames, getUseTime and getUsedTime. Methods
 * that read the raw fields, such as getSelectAnswer, getPointString, getClassifitionColumnName and
 * getMatchingNum, therefore give results that depend on whether those getters ran first.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Cloneable so that clone at the end can call Object.clone without an exception. Java
 * serialization of this bean needs the objects held in its fields, including the nested beans
 * below, to be serializable too.
 */
public class SubResQuestionListBean implements Serializable, Cloneable {

    /**
     * 试题Id
     */
    private String questionId;
    /**
     * 试题类型
     */
    private String questionType = "QT001";
    /**
     * filterType drives getTypeInt, getType, getTypeString, isSubjective and the default label. It
     * and questionType both start as QT001, so the questionType fallback in those methods only
     * takes effect once filterType has been set to null.
     */
    private String filterType = "QT001";
    private String filterTypeName;


    /**
     * 试题难度
     */
    private int difficulty;

    private String difficultyName;

    private String questionTypeName;

    /**
     * 题目分数
     */
    private float score;
    /**
     * 题目满分分数
     */
    private float scoreTotal;
    /**
     * Compared against the raw scoreTotal in getBgResouseId to choose the colour of the result
     * circle.
     */
    private float studentScore;
    /**
     * 试题选项
     */
    private List<ChoiceListBean> questionChoices;

    /**
     * 填空题答案
     */
    private List<ResQuestionListBean.BlankAnswer> blankAnswers;

    /**
     * 填空错题人员及答案
     */
    private List<ResQuestionListBean.Student> wrongStudents;

    /**
     * 解析
     */
    private String analysis;

    /**
     * 知识点
     */
    private List<String> pointIds;
    private List<String> pointNames;

    private List<String> knowledgeIds;
    private List<String> knowledgeNames;


    /**
     * 学生答案
     */
    private String studentAnswer;

    private String studentScoreName;

    /**
     * 教师批注
     */
    private String comments;

    private String objective;
    // 知识点ID
    private String pointId;
    private String url;

    // 作答时长
    private String useTime;
    private String useTimes;

    //选择题选项
    private String optionSize;

    private String questionRateName;

    private String taskType;

    private String deleted;
    private String creator;

    private String typeFlag;

    private String uid;
    private String id;

    /**
     * Fallback for studentBlankAnswerVOs: getStudentBlankAnswerVOs returns this list whenever that
     * one is empty.
     */
    private List<ResQuestionListBean.BlankAnswer> studentBlankAnswers;

    private List<ResQuestionListBean.BlankAnswer> studentBlankAnswerVOs;

    /**
     * 主观题得分率
     */
    private String questionRate;

    /**
     * 客观题得分率
     */
    private String correctRate;

    //选择题答案
    private List<String> answer;

    private String singleStatus;

    /**
     * Public, yet also read and written through isChecked and setChecked, so both routes change
     * the same flag.
     */
    public boolean isChecked;
    private boolean isCard;
    /**
     * -1 means no choice is selected; any other value is used by getSelectAnswer as an index into
     * choiceList.
     */
    private int position = -1;
    private String select_answer;
    private String newQuestionNum;

    /**
     * Starts at 1 and is only ever raised by getMatchingNum, so it keeps the largest number seen
     * across calls.
     */
    private int matchingNum = 1;

    private String phaseCode;

    private String phaseCodeName;

    private List<String> bookIds;
    private List<String> bookNames;

    private FillAttributeBean fillAttribute;

    private SubjectiveAttributeBean subjectiveAttribute;

    /**
     * Read by getDaipigaiCount and toString to count graded and ungraded students.
     */
    private List<ResQuestionListBean.Student> students;

    private List<Attach> attachments;

    public FillAttributeBean getFillAttribute() {
        return fillAttribute;
    }

    public void setFillAttribute(FillAttributeBean fillAttribute) {
        this.fillAttribute = fillAttribute;
    }

    public SubjectiveAttributeBean getSubjectiveAttribute() {
        return subjectiveAttribute;
    }

    public void setSubjectiveAttribute(SubjectiveAttributeBean subjectiveAttribute) {
        this.subjectiveAttribute = subjectiveAttribute;
    }

    /**
     * File attachment with a name, a type and a url; Serializable so the outer bean's attachments
     * list can be serialized.
     */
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
     * Holds two counts with a string each and is kept in fillAttribute; Serializable for the same
     * reason as Attach.
     */
    public static class FillAttributeBean implements Serializable {

        private int errorCount;
        private String errorStudent;
        private int successCount;
        private String successStudent;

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
    }

    /**
     * Pair of counts kept in subjectiveAttribute; Serializable so the outer bean can be
     * serialized.
     */
    public static class SubjectiveAttributeBean implements Serializable {

        private int markingCount;
        private int noMarkingCount;

        public int getMarkingCount() {
            return markingCount;
        }

        public void setMarkingCount(int markingCount) {
            this.markingCount = markingCount;
        }

        public int getNoMarkingCount() {
            return noMarkingCount;
        }

        public void setNoMarkingCount(int noMarkingCount) {
            this.noMarkingCount = noMarkingCount;
        }
    }

    public List<ResQuestionListBean.Student> getStudents() {
        return students;
    }

    public void setStudents(List<ResQuestionListBean.Student> students) {
        this.students = students;
    }

    public String getSingleStatus() {
        return singleStatus;
    }

    public void setSingleStatus(String singleStatus) {
        this.singleStatus = singleStatus;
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
     * Returns the option text of the choice at position, or an empty string when position is -1 or
     * choiceList is empty. It reads the choiceList field rather than calling getChoiceList, so a
     * list set only through setQuestionChoices is seen here only after getChoiceList has copied it
     * over.
     */
    public String getSelectAnswer() {
        String answer = "";
        if (position != -1 && !StringUtils.isEmpty(choiceList)) {
            answer = choiceList.get(position).getOption();
        }
        return answer;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    /**
     * Same chain as getId and getQuestionId: a non-empty questionId wins, then a non-empty id, and
     * only then the stored uid. While either of the other two is set, setUid has no visible
     * effect.
     */
    public String getUid() {

        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String favoriteFlag;

    public String getSelect_answer() {
        return select_answer;
    }

    public void setSelect_answer(String select_answer) {
        this.select_answer = select_answer;
    }

    public boolean isComplexGroup() {
        return isComplexGroup;
    }

    public void setComplexGroup(boolean complexGroup) {
        isComplexGroup = complexGroup;
    }

    private boolean isComplexGroup;

    /**
     * True for every code except the four objective ones QT001, QT002, QT003 and QT004, so QT005
     * and QT007 give true. No questionType fallback is applied here, which makes a null filterType
     * count as subjective as well.
     */
    public boolean isSubjective() {
        return !"QT001".equals(filterType) && !"QT003".equals(filterType) &&
                !"QT002".equals(filterType) && !"QT004".equals(filterType);

    }

    /**
     * Maps the code to a small int whose order differs from the code numbers: QT004 gives 3 and
     * QT003 gives 4. QT005 and QT006 share 6, and any unlisted code such as QT008 gives 1, the
     * same as QT001. A null filterType is first replaced in the field by questionType and stays
     * replaced.
     */
    public int getTypeInt() {

        if (filterType == null) {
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
            case "QT005":
            case "QT006":
                return 6;
            default:
                return 1;
        }

    }

    public String getNewQuestionNum() {
        return newQuestionNum;
    }

    public void setNewQuestionNum(String newQuestionNum) {
        this.newQuestionNum = newQuestionNum;
    }

    /**
     * Collapses the codes into four groups: QT007 is reported as QT003 and QT006 as QT005.
     * Unlisted codes such as QT008 give an empty string, not the QT001 fallback that getTypeInt
     * uses.
     */
    public String getType() {

        if (filterType == null) {
            filterType = questionType;
        }

        switch (filterType) {
            case "QT001":
                return "QT001";
            case "QT002":
                return "QT002";
            case "QT004":
                return "QT004";
            case "QT003":
            case "QT007":
                return "QT003";
            case "QT005":
            case "QT006":
                return "QT005";
            default:
                return "";
        }
    }

    /**
     * Returns exactly what getUid and getQuestionId return, so setId only shows through when
     * questionId is empty.
     */
    public String getId() {
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 试题内容
     */
    private String content;

    public String getContent() {
        // A null or empty content is returned as an empty string, so callers never receive null
        // here.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unlike getType, it has labels for QT008 and for QT009/QT010 and keeps QT005 and QT006 apart.
     * getDeafultFilterName, by contrast, labels QT006 like QT005 and has no labels for QT008 to
     * QT010.
     */
    public String getTypeString() {

        if (filterType == null) {
            filterType = questionType;
        }

        switch (filterType) {
            case "QT001":
                return "单选题";
            case "QT002":
                return "多选题";
            case "QT004":
                return "判断题";
            case "QT008":
                return "复合题";
            case "QT010":
            case "QT009":
                return "匹配题";
            case "QT003":
            case "QT007":
                return "填空题";
            case "QT005":
                return "解答题";
            case "QT006":
                return "完形填空";
            default:
                return "";
        }
    }


    /**
     * Replaces each /$img$/ marker in content, leftmost first, with an img tag whose src is the
     * next entry of imgIds. Example: a/$img$/b/$img$/c with [x, y] gives a<img src="x">b<img
     * src="y">c. Markers beyond the number of ids stay in the text, and ids left over once no
     * marker remains are ignored.
     */
    public String replaceImgUrl(String content,List<String> imgIds) {
        //截取/$img$/在content补全为标准图片格式

        String result;
        // A null or empty id list returns content untouched, without scanning it.
        if (imgIds == null || imgIds.size() == 0) {
            return content;
        }
        int imgCount = imgIds.size();
        String startString = "/$img$/";
        int imgLength = startString.length();
        int startIndex;
        result = content;
        // src starts as content so that content is returned unchanged when it holds no marker and
        // the loop never runs.
        String src=result;
        if(result.contains(startString)){
            for (int i = 0; i < imgCount; i++) {
                // Each search starts from the beginning of the text; this still advances, because
                // the marker found last time has just been replaced.
                startIndex=result.indexOf(startString);
                if (startIndex < 0) {
                    break;
                }
                String imgString = "<img src=\"" + imgIds.get(i) +"\">";
                src=result.substring(0, startIndex);
                src=src+imgString;
                // The text after the marker is re-attached, so only the seven marker characters
                // are removed at each step.
                src=src+result.substring(startIndex+imgLength,result.length());
                result=src;
            }

        }
        return src;
    }

    /**
     * 客观题答案列表
     */
    private List<ChoiceListBean> choiceList;



    /**
     * An explicitly set name wins; otherwise a label is derived from filterType, without the
     * questionType fallback that the switch-based methods apply.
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
     * QT007 is labelled the same as QT003 and QT006 the same as QT005; any other code gives an
     * empty string.
     */
    private String getDeafultFilterName() {
        if (filterType.equals("QT001")) {
            return "单选题";
        } else if (filterType.equals("QT002")) {
            return "多选题";
        } else if (filterType.equals("QT003")) {
            return "填空题";
        } else if (filterType.equals("QT004")) {
            return "判断题";
        } else if (filterType.equals("QT005") || filterType.equals("QT006")) {
            return "解答题";
        } else if (filterType.equals("QT007")) {
            return "填空题";
        }
        return "";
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

    /**
     * 操作类型
     */
    private String operType;
    private String operTypeName;

    /**
     * When empty, copies the raw filterTypeName into questionTypeName and keeps it, so the result
     * may still be null or empty; the derived label from getFilterTypeName is not used here.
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

    public List<ResQuestionListBean> getSubQuestionDetails() {
        return subQuestionDetails;
    }

    public void setSubQuestionDetails(List<ResQuestionListBean> subQuestionDetails) {
        this.subQuestionDetails = subQuestionDetails;
    }

    private List<ResQuestionListBean> subQuestionDetails;

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getQuestionRate() {
        return questionRate;
    }

    public void setQuestionRate(String questionRate) {
        this.questionRate = questionRate;
    }

    //段落ID
    private String chapterId;

    /**
     * 所属段落
     */
    private List<String> chapterIds;
    private List<String> chapterNames;

    private String subjectId;
    private List<String> subjectIds;

    /**
     * 资料来源
     */
    private String source;
    private String sourceName;



    private SharedInfo sharedInfo;

    private String shareType;

    private List<ResQuestionListBean> subQuestions;

    private List<String> capacityIds;
    private List<String> capacityNames;

    private String isCorrected;

    private String status;

    private long startTime;
    private long endTime;

    private String origin;
    private QustionsAnswers doingAnswers;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public QustionsAnswers getDoingAnswers() {
        return doingAnswers;
    }

    public void setDoingAnswers(QustionsAnswers doingAnswers) {
        this.doingAnswers = doingAnswers;
    }

    public SharedInfo getSharedInfo() {
        return sharedInfo;
    }

    public void setSharedInfo(SharedInfo sharedInfo) {
        this.sharedInfo = sharedInfo;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    private String questionNum;


    /**
     * Formats the raw scoreTotal, without the fallback to score that getScoreTotal applies, so an
     * unset total shows as zero here.
     */
    public String getScoreTotalStr() {

        return StringUtils.formatFloat(scoreTotal);
    }

    // 未设置满分时以题目分数代替
    public float getScoreTotal() {
        // Example: scoreTotal 0 with score 5 gives 5, while scoreTotal 8 gives 8 whatever score
        // is.
        return scoreTotal <= 0 ? score : scoreTotal;
    }

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }

    /**
     * Returns the float boxed as a Float.
     */
    public Float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public List<ChoiceListBean> getQuestionChoices() {
        return questionChoices;
    }

    public List<ResQuestionListBean.BlankAnswer> getBlankAnswers() {
        return blankAnswers;
    }

    public void setBlankAnswers(List<ResQuestionListBean.BlankAnswer> blankAnswers) {
        this.blankAnswers = blankAnswers;
    }

    public List<ResQuestionListBean.Student> getWrongStudents() {
        return wrongStudents;
    }

    public void setWrongStudents(List<ResQuestionListBean.Student> wrongStudents) {
        this.wrongStudents = wrongStudents;
    }

    public void setQuestionChoices(List<ChoiceListBean> questionChoices) {
        this.questionChoices = questionChoices;
    }

    public String getAnalysis() {
        // A null or empty analysis is shown as 无 rather than as a blank.
        if (TextUtils.isEmpty(analysis)) {
            return "无";
        }
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<String> getPointIds() {
        return pointIds;
    }

    public void setPointIds(List<String> pointIds) {
        this.pointIds = pointIds;
    }

    public List<String> getPointNames() {
        return pointNames;
    }

    public void setPointNames(List<String> pointNames) {
        this.pointNames = pointNames;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(List<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    private List<String> subjectNames;

    /**
     * 点号拼接知识点
     */
    public String getPointString() {
        // Reads the knowledgeNames field directly, so pointNames only appear here after
        // getKnowledgeNames has copied them in. Example: [A, B, C] gives A、B、C, with no separator
        // after the last name.
        if (StringUtils.isEmpty(knowledgeNames)) {
            return "无";
        }
        StringBuilder point = new StringBuilder();
        int size = knowledgeNames.size();
        for (int i = 0; i < size; i++) {
            point.append(knowledgeNames.get(i));
            if (i != size - 1) {
                point.append("、");
            }
        }
        return point.toString();
    }

    public String getStudentAnswer() {
        // A non-empty teacher comment is returned in place of the student's answer;
        // getOriginalStudentAnserImg returns the raw studentAnswer.
        if (!TextUtils.isEmpty(comments)) {
            return comments;
        }
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getOriginalStudentAnserImg() {
        return studentAnswer;
    }


    public String getQuestionId() {

        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return uid;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public List<ChoiceListBean> getChoiceList() {

        // When choiceList is empty and questionChoices is not, stores questionChoices into
        // choiceList. From then on both fields refer to the same list, so changes made through one
        // show in the other.
        if (StringUtils.isEmpty(choiceList) && !StringUtils.isEmpty(questionChoices)) {
            choiceList = questionChoices;
        }
        return choiceList;
    }

    /**
     * Groups choices by the first character of their option and keeps the sort name of the first
     * choice seen for each character, in order of first appearance. Example: options A1, A2, B1
     * give the sort names of A1 and B1. Reads choiceList directly, not through getChoiceList.
     */
    public List<String> getClassifitionColumnName() {
        List<String> classifitionColumnName = new ArrayList<>();
        List<String> oneLettorList = new ArrayList<>();
        int size = StringUtils.getListSize(choiceList);
        for (int i = 0; i < size; i++) {
            ChoiceListBean choiceListBean = choiceList.get(i);
            String option = choiceListBean.getOption();
            String letter = option.substring(0, 1);
            if (!oneLettorList.contains(letter)) {

                classifitionColumnName.add(choiceListBean.getSortName());
                oneLettorList.add(letter);
            }

        }
        return classifitionColumnName;
    }

    /**
     * Parses the part of each option after its first character as a number and keeps the largest
     * in matchingNum. Example: A1, B3, A2 give 3. Because the field persists, the result never
     * drops below an earlier one, even after choiceList changes.
     */
    public int getMatchingNum() {

        int size = StringUtils.getListSize(choiceList);
        for (int i = 0; i < size; i++) {
            ChoiceListBean listBean = choiceList.get(i);
            String option = listBean.getOption();
            int choiceIndex=0;
            String numString = option.substring(1);

            try{
                choiceIndex = Integer.parseInt(numString);
            }catch (NumberFormatException e ){
                choiceIndex = 0;
            }

            if (choiceIndex > matchingNum) {
                matchingNum = choiceIndex;
            }
        }
        return matchingNum;
    }

    public void setChoiceList(List<ChoiceListBean> choiceList) {
        this.choiceList = choiceList;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<Attach> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attach> attachments) {
        this.attachments = attachments;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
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

    public void setChapterNames(List<String> chapterNames) {
        this.chapterNames = chapterNames;
    }

    public List<String> getKnowledgeIds() {

        // Falls back to pointIds and stores them, so later reads of knowledgeIds give the same
        // list.
        if (StringUtils.isEmpty(knowledgeIds) && !StringUtils.isEmpty(pointIds)) {
            knowledgeIds = pointIds;
        }

        return knowledgeIds;
    }

    public void setKnowledgeIds(List<String> knowledgeIds) {
        this.knowledgeIds = knowledgeIds;
    }

    public List<String> getKnowledgeNames() {

        // Same fallback for names; getPointString depends on this copy having happened.
        if (StringUtils.isEmpty(knowledgeNames) && !StringUtils.isEmpty(pointNames)) {
            knowledgeNames = pointNames;
        }
        return knowledgeNames;
    }

    public void setKnowledgeNames(List<String> knowledgeNames) {
        this.knowledgeNames = knowledgeNames;
    }

    public List<String> getCapabityId() {
        return capacityIds;
    }

    public void setCapabityId(List<String> capacityIds) {
        this.capacityIds = capacityIds;
    }

    public List<String> getCapabilityName() {
        return capacityNames;
    }

    public void setCapabilityName(List<String> capacityNames) {
        this.capacityNames = capacityNames;
    }

    public String getIsCorrected() {
        return isCorrected;
    }

    public void setIsCorrected(String isCorrected) {
        this.isCorrected = isCorrected;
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

    public int getBgResouseId() {

        // Picks the circle drawable: status 002 gives blue. Otherwise a non-zero scoreTotal equal
        // to studentScore gives green, a studentScore above 0 and below scoreTotal gives orange,
        // and everything else gives red. It uses the raw scoreTotal, so with scoreTotal 0 the
        // circle is red even when score is set. Example with total 5: student 5 gives green, 3
        // gives orange and 0 gives red.
        if ("002".equals(getStatus())) {
            return R.drawable.shape_circle_ex_blue;
        } else if (scoreTotal != 0 && scoreTotal == getStudentScore()) {
            return R.drawable.shape_circle_ex_green;
        } else if (getStudentScore() < scoreTotal && getStudentScore() > 0) {
            return R.drawable.shape_circle_ex_orange;
        } else {

            return R.drawable.shape_circle_ex_red;
        }
    }

    public String getStudentScoreName() {
        return studentScoreName;
    }

    /**
     * Float overload: stores the score formatted by StringUtils.formatFloat instead of a given
     * string.
     */
    public void setStudentScoreName(float studentScore) {
        studentScoreName = StringUtils.formatFloat(studentScore);
    }

    public void setStudentScoreName(String studentScoreName) {
        this.studentScoreName = studentScoreName;
    }

    /**
     * Counts students whose status is anything other than 001, a null status included.
     */
    public int getDaipigaiCount() {

        int count = 0;
        int size = StringUtils.getListSize(students);
        for (int i = 0; i < size; i++) {
            String statusCode = students.get(i).getStatus();
            if (!"001".equals(statusCode)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String toString() {

        // Shows students with status 001 over all students. Example: questionNum 5 and 10
        // students, of whom 3 are not 001, gives 第5题 7/10.
        return String.format("第%s题 %d/%d", questionNum, StringUtils.getListSize(students) - getDaipigaiCount(), StringUtils.getListSize(students));
    }

    public void setIsCard(boolean card) {
        isCard = card;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCard() {
        return isCard;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getUseTime() {

        // Falls back to useTimes, then to 0, and stores the result in useTime. getUseTimes mirrors
        // this in the other direction, so when at most one of the two was set, both return the
        // same value after either call.
        if (TextUtils.isEmpty(useTime)) {
            if (!TextUtils.isEmpty(useTimes)) {
                useTime = useTimes;
            } else {
                useTime = "0";
            }
        }
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getOptionSize() {
        return optionSize;
    }

    public void setOptionSize(String optionSize) {
        this.optionSize = optionSize;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public int getOldQuestionIndex() {
        return oldQuestionIndex;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getPhaseCodeName() {
        return phaseCodeName;
    }

    public void setPhaseCodeName(String phaseCodeName) {
        this.phaseCodeName = phaseCodeName;
    }

    /**
     * 在原试题下标
     */
    private int oldQuestionIndex;

    public void setOldQuestionIndex(int oldQuestionIndex) {
        this.oldQuestionIndex = oldQuestionIndex;
    }

    /**
     * 记录答题时间
     */
    public void setStartTime(long start) {
        startTime = start;
    }

    public void setEndTime(long end) {
        endTime = end;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the whole seconds between startTime and endTime. A time that is still 0 is set to
     * the current time and kept, so calling this before setEndTime fixes endTime at that moment.
     * Example: start 1000 ms and end 4500 ms give 3; a start later than the end gives 0.
     */
    public int getUsedTime() {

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

    public String getQuestionFilterTypeName() {
        // Returns the raw filterTypeName, with no default label, unlike getFilterTypeName.
        return filterTypeName;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterType() {
        return filterType;
    }

    public List<ResQuestionListBean.BlankAnswer> getStudentBlankAnswerVOs() {

        // Prefers studentBlankAnswerVOs and returns studentBlankAnswers whenever that list is
        // empty.
        if (StringUtils.isEmpty(studentBlankAnswerVOs)) {
            return studentBlankAnswers;
        }

        return studentBlankAnswerVOs;
    }

    public List<ResQuestionListBean.BlankAnswer> getStudentBlankAnswers() {
        return studentBlankAnswers;
    }

    public void setStudentBlankAnswerVOs(List<ResQuestionListBean.BlankAnswer> studentBlankAnswerVOs) {
        this.studentBlankAnswerVOs = studentBlankAnswerVOs;
    }

    public void setStudentBlankAnswers(List<ResQuestionListBean.BlankAnswer> studentBlankAnswers) {
        this.studentBlankAnswers = studentBlankAnswers;
    }

    public List<String> getAnswerList() {
        return answer;
    }

    /**
     * Joins the answer list with commas: [A, C] gives A,C. A null or empty list gives an empty
     * string.
     */
    public String getAnswer() {

        if (answer != null && answer.size() > 0) {

            String answerResult = "";
            int answerListSize = answer.size();

            for (int i = 0; i < answerListSize; i++) {
                answerResult = i == answerListSize - 1 ? answerResult + answer.get(i) : answerResult + answer.get(i) + ",";
            }

            return answerResult;
        }

        return "";
    }

    public void setQuestionRateName(String questionRateName) {
        this.questionRateName = questionRateName;
    }

    public String getQuestionRateName() {
        return questionRateName;
    }

    public Map<String, Float> getPercentMap() {
        return percentMap;
    }

    public void setPercentMap(Map<String, Float> percentMap) {
        this.percentMap = percentMap;
    }

    private Map<String, Float> percentMap;

    public String getUseTimes() {

        if (TextUtils.isEmpty(useTimes)) {
            if (!TextUtils.isEmpty(useTime)) {
                useTimes = useTime;
            } else {
                useTimes = "0";
            }
        }

        return useTimes;
    }

    public void setUseTimes(String useTimes) {
        this.useTimes = useTimes;
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public List<ResQuestionListBean> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<ResQuestionListBean> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Starts as an empty list, so getQuestionList gives a non-null list until setQuestionList
     * passes null.
     */
    private List<ResQuestionListBean> QuestionList = new ArrayList<>();

    public List<ResQuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<ResQuestionListBean> questionList) {
        QuestionList = questionList;
    }
}
