/*
 * Tracks one local file chosen for upload or display, with its path, name, size, type, selection,
 * date, chapter, state and progress. Every field has both a getter and a setter and none is
 * derived from another, so callers must set each value they need. It is Serializable, so a whole
 * file entry can be passed along.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 本地待上传/已选的文件 (图片、音视频、文档) 及其上传状态.
 */
public class UploadResInfo implements Serializable {

    private String filePath;
    private String fileName;
    private String fileId;
    /**
     * fileSize and size are two separate strings; setting one leaves the other unchanged, so
     * reading size after setFileSize gives whatever size last held, null by default.
     */
    private String fileSize;
    /**
     * suffix is not derived from fileName; a file named "a.pdf" still has a null suffix until
     * setSuffix is called.
     */
    private String suffix;
    private boolean selected;
    private long id;
    private String date;
    /**
     * state and progress are plain ints starting at 0, and their values are not checked or limited
     * here.
     */
    private int state;
    private String chapterId;
    /**
     * fileCategory (an int) and fileType (a string) are independent ways of typing the file;
     * neither setter updates the other.
     */
    private int fileCategory;
    private String location;
    private String size;
    private int progress;
    private String thumbnails;
    private String fileType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public String getLocation() {
        return location;
    }

    public String getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getFileType() {
        return fileType;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }
}
