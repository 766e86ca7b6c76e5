/*
 * Pairs a textbook edition's id with its display name; the class offers getters only and no
 * setters.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 教材版本.
 */
public class BradeBookEdition {

    private String editionId;
    private String editionName;

    public String getEditionId() {
        return editionId;
    }

    public String getEditionName() {
        return editionName;
    }

}
