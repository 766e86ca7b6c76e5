/*
 * Collects a comment on a resource: an id, two star ratings, the text and a like value, all as
 * strings. The class has only setters, so nothing in it reads the values back.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 提交的资源评价.
 */
public class ResCommentBean {

    private String commentId;
    private String starCX;
    private String starZL;
    private String content;
    private String like;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setStarCX(String starCX) {
        this.starCX = starCX;
    }

    public void setStarZL(String starZL) {
        this.starZL = starZL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLike(String like) {
        this.like = like;
    }

}
