/*
 * Lists the resources of a teacher's task together with the class's total student count; each
 * resource entry pairs the resource's info with a list of students. Both classes are read-only
 * from outside.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 教师任务中的资源及学习情况.
 */
public class TeacherTaskResInfo {

    private List<ResourcesBean> resources;
    private int studentTotalCount;

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public int getStudentTotalCount() {
        return studentTotalCount;
    }

    /**
     * 任务中的一个资源, students lists those who have not studied it yet.
     */
    public static class ResourcesBean {

        private DataBean resourceInfo;
        private List<ResQuestionListBean.Student> students;

        public DataBean getResourceInfo() {
            return resourceInfo;
        }

        public List<ResQuestionListBean.Student> getStudents() {
            return students;
        }
    }
}
