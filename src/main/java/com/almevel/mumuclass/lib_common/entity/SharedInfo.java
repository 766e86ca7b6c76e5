/*
 * Serializable holder for a shared resource's school, name, scope, grade, package, subject and
 * phase data. Most name getters turn null into "", so callers can show them directly. The id,
 * code, scope, packageName and appliedGrade getters return the raw value, which may be null.
 * getAppliedGradeName fills in a missing name from appliedGrade and stores it in the field on
 * first read.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class SharedInfo implements Serializable{
    private String schoolId;
    private String schoolName;
    private String sharedId;
    private String sharedName;
    private String scopeName;
    private String appliedGrade;
    private String appliedGradeName;
    private String packageName;
    private String subjectName;
    private String phaseCode;
    private String phaseName;
    private String scope;

    public String getAppliedGrade(){return appliedGrade;}
    public String getAppliedGradeName() {
        // matches() tests the whole string against one letter or digit. Example: appliedGrade "3"
        // with no name stays unset and yields "", while "12" or "Grade 3" is copied into
        // appliedGradeName.
        if(TextUtils.isEmpty(appliedGradeName)&&!TextUtils.isEmpty(appliedGrade)&&!appliedGrade.matches("[a-zA-Z0-9]")){
            appliedGradeName=appliedGrade;
        }
        // An empty name left by the check above is returned as is; only null becomes "".
        return appliedGradeName==null?"":appliedGradeName;
    }
    public String getPackageName(){return packageName;}
    public String getPhaseCode() {
        return phaseCode;
    }
    public String getPhaseName(){
        // Null becomes "" here, as in the school, scope, shared and subject name getters below.
        return phaseName == null ? "" : phaseName;
    }
    public String getSchoolId() {
        return schoolId;
    }
    public String getSchoolName() {
        return schoolName==null?"":schoolName;
    }
    public String getScope() {
        return scope;
    }
    public String getScopeName() {
        return scopeName==null?"":scopeName;
    }
    public String getSharedId() {
        return sharedId;
    }
    public String getSharedName() {
        return sharedName==null?"":sharedName;
    }
    public String getSubjectName(){
        return subjectName==null?"":subjectName;
    }
    public void setAppliedGrade(String appliedGrade) {
        this.appliedGrade=appliedGrade;
    }
    public void setAppliedGradeName(String appliedGradeName) {
        this.appliedGradeName=appliedGradeName;
    }
    public void setPackageName(String packageName) {
        this.packageName=packageName;
    }
    public void setPhaseCode(String phaseCode){this.phaseCode = phaseCode;}
    public void setPhaseName(String phaseName){this.phaseName=phaseName;}
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    public void setSchoolName(String schoolName) {
        this.schoolName=schoolName;
    }
    public void setScope(String scope) {
        this.scope = scope;
    }
    public void setScopeName(String scopeName) {
        this.scopeName=scopeName;
    }
    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }
    public void setSharedName(String sharedName) {
        this.sharedName=sharedName;
    }
    public void setSubjectName(String subjectName) {
        this.subjectName=subjectName;
    }
}
