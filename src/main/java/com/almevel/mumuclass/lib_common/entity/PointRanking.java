/*
 * Read-only ranking row with an int row number, int points, and String area, school and person
 * names. Unset ints read as 0, not null.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 积分排行中的一行.
 */
public class PointRanking {

    private int rowNum;
    private int currPoint;
    private String areaName;
    private String personName;
    private String schoolName;

    public int getRowNum() {
        return rowNum;
    }

    public int getCurrPoint() {
        return currPoint;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getSchoolName() {
        return schoolName;
    }

}
