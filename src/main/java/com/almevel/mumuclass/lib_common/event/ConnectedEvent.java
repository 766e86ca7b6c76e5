package com.almevel.mumuclass.lib_common.event;

/**
 * 课堂连接状态: type is the message code sent by the classroom client (42 connected, 26 and 58
 * not connected), with the teacher's and subject's names when connected.
 */
public class ConnectedEvent {

    private int type;
    private String teacherName;
    private String subjectName;

    public ConnectedEvent(int type, String teacherName, String subjectName) {
        this.type = type;
        this.teacherName = teacherName;
        this.subjectName = subjectName;
    }

    public int getType() {
        return type;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
