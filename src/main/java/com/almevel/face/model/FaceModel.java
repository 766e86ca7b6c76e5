/*
 * Carries one match record, made up of group and user identifiers, a user-info string, a score and
 * a liveness value, behind plain accessors.
 */
package com.almevel.face.model;

public class FaceModel {

    private String groupID;
    private String uid;
    private String userInfo;
    private double score;
    private double faceliveness;

    public double getFaceliveness() {
        return faceliveness;
    }

    public String getGroupID() {
        return groupID;
    }

    public double getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setFaceliveness(double faceliveness) {
        this.faceliveness = faceliveness;
    }

    /**
     * Parses text with Double.parseDouble, so "0.95" becomes 0.95; null or non-numeric text throws
     * and leaves the old value in place.
     */
    public void setFaceliveness(String faceliveness) {
        this.faceliveness = Double.parseDouble(faceliveness);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
