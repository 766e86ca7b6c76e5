/*
 * Stores one download record as a LitePal table row; extending DataSupport gives it save, update
 * and delete methods, and LitePal maps each field to a column. progress, speed, finishedCode and
 * finishedTime change as a download goes on, while resId, url, fileName and realName identify the
 * file.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 下载记录 (LitePal 表): finishedCode 标记下载完成, realName 是保存在下载目录中的文件名.
 */
public class FileInfo extends DataSupport implements Serializable {

    /**
     * finishedCode is an int, and a new object starts at 0 until setFinishedCode is called.
     */
    private int finishedCode;
    private String realName;
    private String resId;
    private String fileName;
    /**
     * length is an int, so it holds values up to Integer.MAX_VALUE (2147483647).
     */
    private int length;
    private int progress;
    private String subjectName;
    private String dirName;
    private int speed;
    private String fileType;
    private String finishedTime;
    /**
     * check is a selection flag, but LitePal still stores it as a column like any other field.
     */
    private boolean check;
    private String url;

    public int getFinishedCode() {
        return finishedCode;
    }

    public void setFinishedCode(int finishedCode) {
        this.finishedCode = finishedCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getResId() {
        return resId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLength() {
        return length;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDirName() {
        return dirName;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
}
