/*
 * Keeps, per logged-in user, a LitePal-persisted record of the last book and directory opened, and
 * looks it up again later. Every lookup and save reads the current user's uid from GlobalVariable,
 * so with no user the finders return null and saveResourceId does nothing. The finders match on
 * bookId or subjectId and sort by createTime descending, so the newest matching row wins. An empty
 * id falls back to the user's newest row of any book. saveResourceId upserts on bookId plus userId
 * and restamps createTime, which makes the saved row the newest one for the later finders.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;


public class ResourceId extends DataSupport implements Serializable{

    /**
     * Separate from userId; none of the static helpers read or set it.
     */
    private String uid;
    private String studyPhase;
    private String studyPhaseName;
    private String dirId;
    private String bookId;
    private String bookName;
    private String content;
    private String unit;
    private String subjectName;
    private String subjectId;
    /**
     * Epoch milliseconds set on each save; the finders sort on it, newest first.
     */
    private long createTime;
    /**
     * Owner's uid. The finders and saveResourceId filter on it so users sharing the database see
     * only their own rows.
     */
    private String userId;

    public ResourceId() {}

    public ResourceId(String subjectName, String subjectId, String bookId, String bookName, String dirId, String content) {
        this.subjectName = subjectName;
        this.subjectId = subjectId;
        this.bookId = bookId;
        this.content = content;
        this.bookName = bookName;
        this.dirId = dirId;
    }

    /**
     * Filters on bookId only, so matching rows of every user are deleted, not just the current
     * user's.
     */
    public static void deleteByBookId(String bookId){
        DataSupport.deleteAll(ResourceId.class, "bookId=?",bookId);
    }

    public static ResourceId findByBookId(String bookId) {
        // Each query below needs the user's uid, so a missing user returns null before any
        // database access.
        if (GlobalVariable.getInstance().getUser() == null)return null;
        List<ResourceId> list ;
        if (!TextUtils.isEmpty(bookId)) {
            // No limit here, so all matches load and get(0) is the newest after the descending
            // sort.
            list = DataSupport.where("bookId=? and userId=?",bookId,GlobalVariable.getInstance().getUser().getUid()).order("createTime desc").find(ResourceId.class);
            if (StringUtils.isEmpty(list)) {
                return null;
            }
            return list.get(0);
        }

        // Null or empty bookId falls back to the user's single newest row across all books.
        list = DataSupport.where("userId=?",GlobalVariable.getInstance().getUser().getUid()).limit(1).order("createTime desc").find(ResourceId.class);
        if (StringUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    public static ResourceId findBySubjectId(String subjectId){

        // Same pattern as findByBookId, keyed on subjectId.
        if (GlobalVariable.getInstance().getUser() == null)return null;
        List<ResourceId> list ;
        if (!TextUtils.isEmpty(subjectId)) {
            list = DataSupport.where("subjectId=? and userId=?",subjectId,GlobalVariable.getInstance().getUser().getUid()).order("createTime desc").find(ResourceId.class);
            if (StringUtils.isEmpty(list)) {
                return null;
            }
            return list.get(0);
        }

        // Null or empty subjectId also falls back to the user's newest row of any subject.
        list = DataSupport.where("userId=?",GlobalVariable.getInstance().getUser().getUid()).limit(1).order("createTime desc").find(ResourceId.class);
        if (StringUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    public static void saveResourceId(ResourceId resourceId) {
        if (GlobalVariable.getInstance().getUser() == null)return;
        // Only kept when no row exists yet; an existing row gets its own fresh timestamp below.
        resourceId.setCreateTime(System.currentTimeMillis());
        // Example: a row for book "b1" with dirId "d1" exists; saving "b1" with "d2" updates that
        // row's dirId, studyPhase, content and time. Its bookName, subjectId, subjectName and unit
        // stay unchanged.
        List<ResourceId> list = DataSupport.where("bookId=? and userId=?",resourceId.bookId,GlobalVariable.getInstance().getUser().getUid()).find(ResourceId.class);
        if (!StringUtils.isEmpty(list)) {
            list.get(0).setCreateTime(System.currentTimeMillis());

            list.get(0).setDirId(resourceId.getDirId());
            list.get(0).setStudyPhase(resourceId.getStudyPhase());
            list.get(0).setContent(resourceId.getContent());
            list.get(0).setUserId(GlobalVariable.getInstance().getUser().getUid());
            // Swapping to the loaded row makes save() update it instead of inserting a second row
            // for the same book.
            resourceId = list.get(0);
        } else {
            // New rows are stamped with the current user so the finders can match them.
            resourceId.setUserId(GlobalVariable.getInstance().getUser().getUid());
        }
        resourceId.save();
    }

    public String getBookId() {
        // Null and empty both come back as "", so callers can compare without a null check.
        return TextUtils.isEmpty(bookId) ? "" : bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDirId() {
        // Same null-to-empty rule as getBookId.
        return TextUtils.isEmpty(dirId) ? "" : dirId;
    }

    public String getStudyPhase() {
        return studyPhase;
    }

    public String getStudyPhaseName() {
        return studyPhaseName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUid() {
        return uid;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserId() {
        return userId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setStudyPhase(String studyPhase) {
        this.studyPhase = studyPhase;
    }

    public void setStudyPhaseName(String studyPhaseName) {
        this.studyPhaseName = studyPhaseName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
