/*
 * Collects what is uploaded for a micro-lesson: title, description, cover, background music,
 * target directory and one Data entry per page. The public dataList starts empty rather than null,
 * so pages can be appended straight away and stay in list order.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课的上传信息: 标题、简介、封面、背景音乐、目录和每一页的文件.
 */
public class WK_RequestModel {

    private String backMusicUrl;
    private String backMusicName;
    private String dirId;
    private String memo;
    private String name;
    private String coverPath;
    /**
     * coverName has a setter but no getter, unlike coverPath, which has both.
     */
    private String coverName;
    /**
     * 每一页: 图片文件名和配音文件名.
     */
    public List<Data> dataList = new ArrayList<>();

    public String getBackMusicUrl() {
        return backMusicUrl;
    }

    public void setBackMusicUrl(String backMusicUrl) {
        this.backMusicUrl = backMusicUrl;
    }

    public String getBackMusicName() {
        return backMusicName;
    }

    public void setBackMusicName(String backMusicName) {
        this.backMusicName = backMusicName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    /**
     * One page, holding its image file name and voice file name; both are fixed by the constructor
     * and have neither setters nor getters here.
     */
    public static class Data {

        private String fileName;
        private String voiceName;

        public Data(String fileName, String voiceName) {
            this.fileName = fileName;
            this.voiceName = voiceName;
        }
    }

}
