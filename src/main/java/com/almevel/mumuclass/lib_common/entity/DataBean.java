/*
 * Serves as the shared list item for cloud resources, question packs and related entries, carrying
 * file data, pack data, creator details, and favorite, like and comment fields. uid and packId
 * fall back on each other in their getters, so an item set through either id can be read through
 * both. Lists and scores are stored as given, without copying.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资源/题组等列表项的通用数据: a cloud resource (uid, name, fileType, locationUrl...), or a
 * question pack when used for tasks (packId, questions, resumes).
 */
public class DataBean implements Serializable {

    private String creator;
    private String fileType;
    private String uid;
    private String sharedId;
    private String name;
    /**
     * An item can hold several URLs; the list is stored and returned by reference.
     */
    private List<String> locationUrl;
    private String category;
    private String fileName;
    private int questionCount;
    private String fileLocation;
    private boolean downed;
    private String status;
    /**
     * totalScore is a float, so fractional scores such as 2.5 are kept.
     */
    private float totalScore;
    private String categoryName;
    /**
     * checked and showTitle are settable flags kept next to the loaded data, not derived from it.
     */
    private boolean checked;
    private List<ResumesBean> resumes;
    private List<ResQuestionListBean> questions;
    private String uploadTime;
    private String packId;
    private String itemTime;
    private boolean showTitle;
    private String packName;
    /**
     * isFavorite is a String, not a boolean, so checks on it must compare its text.
     */
    private String isFavorite;
    private String createTime;
    private String creatorName;
    private String creatorHead;
    private String favoriteTime;
    /**
     * likeTime is an int and qualityLevel a float, unlike the other time fields, which are
     * Strings.
     */
    private int likeTime;
    private float qualityLevel;
    private String commentTime;
    private String top;
    private String faId;
    private String id;
    private String subId;
    private String fileSize;

    public String getCreator() {
        return creator;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /** A question pack's uid is its packId (the pack pickers set only packId). */
    public String getUid() {
        // Returns uid when it is set and packId otherwise, or null when both are null. With uid
        // "u1" and packId "p1" this returns "u1", while getPackId returns "p1", so the two getters
        // differ when both are set.
        return uid != null ? uid : packId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSharedId() {
        return sharedId;
    }

    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(List<String> locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public boolean isDowned() {
        return downed;
    }

    public String getStatus() {
        return status;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ResumesBean> getResumes() {
        return resumes;
    }

    public void setResumes(List<ResumesBean> resumes) {
        this.resumes = resumes;
    }

    public List<ResQuestionListBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ResQuestionListBean> questions) {
        this.questions = questions;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getPackId() {
        // Mirrors getUid with the order reversed, packId first and uid as the fallback; with uid
        // "u1" and packId null it returns "u1", so code that reads a resource item as a pack still
        // gets an id.
        return packId != null ? packId : uid;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getItemTime() {
        return itemTime;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getPackName() {
        return packName;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorHead() {
        return creatorHead;
    }

    public String getFavoriteTime() {
        return favoriteTime;
    }

    public int getLikeTime() {
        return likeTime;
    }

    public float getQualityLevel() {
        return qualityLevel;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getFaId() {
        return faId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubId() {
        return subId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Document-like resources (T001, T002, T007, T008, T009) are opened in the file viewer.
     */
    public boolean isFile() {
        // Each check calls equals on a constant, so a null fileType gives false; any code outside
        // the five listed, or written in another case such as "t001", also gives false.
        return "T001".equals(fileType) || "T002".equals(fileType) || "T007".equals(fileType)
                || "T008".equals(fileType) || "T009".equals(fileType);
    }
}
