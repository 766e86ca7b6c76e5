/*
 * Holds the current user's favorite, like and comment state for a previewed resource. myComment
 * reuses ResCommentContentBean and has only a getter.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 资源预览时我的收藏、点赞和评价 (myComment: 我上次的评价, 没有评价过为 null).
 */
public class ResPreviewBean {

    private String favorites;
    /**
     * Boxed Integer, so it can be null; a caller that unboxes it must check first.
     */
    private Integer likeTime;
    private ResCommentContentBean myComment;
    private String faId;

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public Integer getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(Integer likeTime) {
        this.likeTime = likeTime;
    }

    public ResCommentContentBean getMyComment() {
        return myComment;
    }

    public String getFaId() {
        return faId;
    }

    public void setFaId(String faId) {
        this.faId = faId;
    }

}
