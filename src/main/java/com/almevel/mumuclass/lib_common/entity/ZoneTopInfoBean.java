/*
 * Serializable holder for a zone's summary counters, read and written only through plain
 * accessors.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 *   articleCount 文章数量
 *   photoCount 图片数量
 *   todayVisitCount 今日访问量
 *   monthVisitCount 当月访问量
 *   totalVisitCount 累计访问量
 */

public class ZoneTopInfoBean implements Serializable {

    private int articleCount;
    /**
     * Visit counts are Strings while the article and photo counts are ints. The ints default to 0
     * and the Strings to null until set, and callers must parse the strings to do arithmetic.
     */
    private String monthVisitCount;
    private int photoCount;
    private String todayVisitCount;
    private String totalVisitCount;

    public int getArticleCount() {
        return articleCount;
    }

    public String getMonthVisitCount() {
        return monthVisitCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getTodayVisitCount() {
        return todayVisitCount;
    }

    public String getTotalVisitCount() {
        return totalVisitCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setMonthVisitCount(String monthVisitCount) {
        this.monthVisitCount = monthVisitCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setTodayVisitCount(String todayVisitCount) {
        this.todayVisitCount = todayVisitCount;
    }

    public void setTotalVisitCount(String totalVisitCount) {
        this.totalVisitCount = totalVisitCount;
    }
}
