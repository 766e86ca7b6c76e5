/*
 * A plain mutable form holder with no checks; a new instance has null strings and pathId 0.
 */
package com.almevel.comment.model;

/**
 * 新建点评项: 名称、图标(本地图片路径或内置图标资源 id)、分值和帮助说明
 */
public class AddCommentModel {

    private String commentName;
    /**
     * commentIconPath and pathId are independent; nothing here ensures that only one is set, so
     * the reader decides which icon source wins.
     */
    private String commentIconPath;
    private int pathId;
    /**
     * The score stays text and is never parsed or range-checked in this class.
     */
    private String commentScore;
    private String commentHelp;
    /**
     * commentHelpId is kept apart from commentHelp and is not derived from it.
     */
    private String commentHelpId;

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCommentIconPath() {
        return commentIconPath;
    }

    public void setCommentIconPath(String commentIconPath) {
        this.commentIconPath = commentIconPath;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentHelp() {
        return commentHelp;
    }

    public void setCommentHelp(String commentHelp) {
        this.commentHelp = commentHelp;
    }

    public String getCommentHelpId() {
        return commentHelpId;
    }

    public void setCommentHelpId(String commentHelpId) {
        this.commentHelpId = commentHelpId;
    }
}
