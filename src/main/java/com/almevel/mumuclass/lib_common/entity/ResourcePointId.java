/*
 * Holds a knowledge point chosen for a resource, with its subject and study phase, each as an id
 * and a name. The subject and phase fields have getters and setters.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 资源所选的知识点及其学科、学段.
 */
public class ResourcePointId implements Serializable {

    private String pointSubjectId;
    private String pointSubjectName;
    private String pointStudyPhaseName;
    private String pointStudyPhase;
    private String pointId;
    private String pointName;

    public String getPointSubjectId() {
        return pointSubjectId;
    }

    public void setPointSubjectId(String pointSubjectId) {
        this.pointSubjectId = pointSubjectId;
    }

    public String getPointSubjectName() {
        return pointSubjectName;
    }

    public void setPointSubjectName(String pointSubjectName) {
        this.pointSubjectName = pointSubjectName;
    }

    public String getPointStudyPhaseName() {
        return pointStudyPhaseName;
    }

    public void setPointStudyPhaseName(String pointStudyPhaseName) {
        this.pointStudyPhaseName = pointStudyPhaseName;
    }

    public String getPointStudyPhase() {
        return pointStudyPhase;
    }

    public void setPointStudyPhase(String pointStudyPhase) {
        this.pointStudyPhase = pointStudyPhase;
    }

    /**
     * pointId and pointName have setters only, so nothing in this class reads them back.
     */
    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

}
