/*
 * Holds one resource comment as received: two ratings, the text, a like count, the author's name
 * and head image, the creator and the creation time. It has only getters and no constructor that
 * sets fields, so the values are filled from outside.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 一条资源评价.
 */
public class ResCommentContentBean implements Serializable {

    /**
     * The two ratings are floats here, while ResCommentBean sends its star values as strings.
     */
    private float qualityLevel;
    private float innovateLevel;
    private String content;
    private int likeTime;
    private String id;
    private String personName;
    private String userHead;
    private String creator;
    private String createTime;

    public float getQualityLevel() {
        return qualityLevel;
    }

    public float getInnovateLevel() {
        return innovateLevel;
    }

    public String getContent() {
        return content;
    }

    public int getLikeTime() {
        return likeTime;
    }

    public String getId() {
        return id;
    }

    public String getPersonName() {
        return personName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreateTime() {
        return createTime;
    }

}
