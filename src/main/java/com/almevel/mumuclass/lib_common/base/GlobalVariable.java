/*
 * Process-wide singleton holding session state: the logged-in user, the current Context and
 * activities, class and connection flags, and lists of pending task data. getInstance hands out
 * one lazily created instance through the Inner holder class, so every caller reads and writes the
 * same fields. setContext should run first, because it initializes Utils and PropertiesUtil and
 * supplies the context that getUser uses to reload a saved user. Activities are tracked in two
 * places: an ordered list that clearActivities finishes, and an integer-keyed map for lookup.
 */
package com.almevel.mumuclass.lib_common.base;

import android.app.Activity;
import android.content.Context;

import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskStudentDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.entity.TaskDetailModel;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.ClassCancelLoginEvent;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class GlobalVariable {

    /**
     * Public and unsynchronized; pushActivity keeps it free of duplicates and clearActivities
     * empties it from the end.
     */
    public ArrayList<Activity> activitiyList = new ArrayList<>();

    public User user;
    private Activity activity;
    private Context context;
    private Activity baseViewActivity;
    private List<ClassesBean> classesBeanList;
    private String classNum;
    private boolean inClass;
    private boolean stopUdp;
    private String connectedIp;
    private boolean isClassRoom;
    private boolean isLockScreen;
    private ResourceId resourceId;
    private SchoolYearBean schoolYearBean;
    private String resIP;
    private String teacherName;
    private int lastCMD;
    private String subjectName;
    private String taskType;
    private String test;
    /**
     * Both task lists are wrapped with Collections.synchronizedList, so single add, remove and
     * clear calls lock the list; the Add methods below skip a bean whose task id is already
     * present.
     */
    private List<TaskDetailModel> taskDetailModelList = Collections.synchronizedList(new ArrayList<TaskDetailModel>());
    private List<OpenTaskStudentDetailsBean> openTaskStudentDetailsBeanList = Collections.synchronizedList(new ArrayList<OpenTaskStudentDetailsBean>());
    private boolean isAllowUserNull;
    private List<TeaGiveLessons> teaGiveLessonsList = new ArrayList<>();
    private List<GiveLessonsSubjectBean> lessonsSubjectBeanList = new ArrayList<>();

    private int anwserTypeByClass;

    public List<GiveLessonsSubjectBean> getLessonsSubjectBeanList() {
        return lessonsSubjectBeanList;
    }

    public void setLessonsSubjectBeanList(List<GiveLessonsSubjectBean> lessonsSubjectBeanList) {
        this.lessonsSubjectBeanList = lessonsSubjectBeanList;
    }

    public List<TeaGiveLessons> getTeaGiveLessonsList() {
        return teaGiveLessonsList;
    }

    public void setTeaGiveLessonsList(List<TeaGiveLessons> teaGiveLessonsList) {
        this.teaGiveLessonsList = teaGiveLessonsList;
    }

    public String getSubjectName() {
        // Never returns null: an unset subject name reads as an empty string.
        return subjectName == null ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so putActivity with a null activity throws
     * NullPointerException.
     */
    private Map<Integer, Activity> m_activitymap = new ConcurrentHashMap<Integer, Activity>();

    private GlobalVariable() {
    }

    public static GlobalVariable getInstance() {
        // Inner is loaded, and the instance is built, on the first call; JVM class initialization
        // makes that creation happen once even with concurrent callers.
        return Inner.instanse;
    }

    public Map<Integer, Activity> getAcivityMap() {
        return this.m_activitymap;
    }

    public void putActivity(int key, Activity act) {
        // Whatever activity was stored under key is replaced, so after both steps the key maps to
        // act.
        m_activitymap.remove(key);
        m_activitymap.put(key, act);
    }

    public Activity getActivity(int key) {
        return m_activitymap.get(key);
    }

    public void removeByKey(int key) {
        if (m_activitymap != null) {
            m_activitymap.remove(key);
        }
    }
    public void pushActivity(Activity act) {
        // contains compares with equals, so registering the same activity twice leaves one entry.
        if (!activitiyList.contains(act)) {
            activitiyList.add(act);
        }
    }

    public void popActivity(Activity act) {
        activitiyList.remove(act);
    }

    public void clearActivities() {
        try {
            // Walks backwards and removes by index so the remaining indices stay valid while the
            // list shrinks; each removed activity that is not already finishing is finished. An
            // exception stops the loop and is only printed, leaving any unvisited activities in
            // the list.
            for (int i = activitiyList.size() - 1; i >= 0; i--) {
                Activity a = activitiyList.remove(i);
                if (a == null) {
                    continue;
                }
                if (!a.isFinishing())
                    a.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<OpenTaskStudentDetailsBean> getOpenTaskStudentDetailsBeanList() {
        return openTaskStudentDetailsBeanList;
    }

    public void AddOpenTaskStudentDetailsBeanList(OpenTaskStudentDetailsBean bean) {
        if (openTaskStudentDetailsBeanList == null) {
            openTaskStudentDetailsBeanList = Collections.synchronizedList(new ArrayList<OpenTaskStudentDetailsBean>());
        }
        boolean ishave = false;
        // Scans the whole list by task id. For example, with an entry for task "A" already held,
        // adding another bean for "A" is ignored and the first one is kept. Each existing entry's
        // id has equals called on it, so stored entries need non-null task ids.
        for(OpenTaskStudentDetailsBean openTaskStudentDetailsBean : openTaskStudentDetailsBeanList) {
            if(openTaskStudentDetailsBean.getTaskId().equals(bean.getTaskId())) {
                ishave = true;
            }
        }
        if(!ishave) {
            openTaskStudentDetailsBeanList.add(bean);
        }
    }

    public void cleanOpenTaskStudentDetailsBeanList() {
        if (openTaskStudentDetailsBeanList != null) {
            openTaskStudentDetailsBeanList.clear();
        }
    }

    public void removeOpenTaskStudentDetailsBean(String taskId) {
        // Returns early when StringUtils.isEmpty reports the list empty; otherwise taskId must be
        // non-null, because equals is called on it.
        if (StringUtils.isEmpty(openTaskStudentDetailsBeanList)) {
            return;
        }
        for (OpenTaskStudentDetailsBean del : openTaskStudentDetailsBeanList) {
            if (taskId.equals(del.getTaskId())) {
                openTaskStudentDetailsBeanList.remove(del);
                // Stops after the first match, because resuming the for-each after removing from
                // the list would make the iterator throw ConcurrentModificationException; only one
                // entry per task id is removed.
                break;
            }
        }
    }
    public List<TaskDetailModel> getTaskDetailModelList() {
        return taskDetailModelList;
    }

    /**
     * Same duplicate check as AddOpenTaskStudentDetailsBeanList, keyed on TaskDetailModel task
     * ids.
     */
    public void AddTaskModelDetail(TaskDetailModel bean) {
        if (taskDetailModelList == null) {
            taskDetailModelList = Collections.synchronizedList(new ArrayList<TaskDetailModel>());
        }
        boolean ishave = false;
        for(TaskDetailModel taskDetailModel : taskDetailModelList) {
            if(taskDetailModel.getTaskId().equals(bean.getTaskId())) {
                ishave = true;
            }
        }
        if(!ishave) {
            taskDetailModelList.add(bean);
        }
    }

    public void cleanTaskDetailModelList() {
        if (taskDetailModelList != null) {
            taskDetailModelList.clear();
        }
    }

    public void removeTaskDetailModel(String taskId) {
        if (StringUtils.isEmpty(taskDetailModelList)) {
            return;
        }
        for (TaskDetailModel del : taskDetailModelList) {
            if (taskId.equals(del.getTaskId())) {
                taskDetailModelList.remove(del);
                // As above, the break keeps the for-each from resuming on a modified list.
                break;
            }
        }
    }

    public int getAnwserTypeByClass() {
        return anwserTypeByClass;
    }

    public void setAnwserTypeByClass(int anwserTypeByClass) {
        this.anwserTypeByClass = anwserTypeByClass;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getLastCMD() {
        return lastCMD;
    }

    public void setLastCMD(int lastCMD) {
        this.lastCMD = lastCMD;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getResIP() {
        return resIP;
    }

    public void setResIP(String resIP) {
        this.resIP = resIP;
    }

    /**
     * Also initializes Utils and reads properties with the given context. getUser's fallback
     * reload passes the stored context to SaveDate, and that context is null until this runs.
     */
    public void setContext(Context context) {
        this.context = context;
        Utils.init(context);
        PropertiesUtil.readProperties(context);
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        isLockScreen = lockScreen;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    public String getConnectedIp() {
        return connectedIp;
    }

    public void setConnectedIp(String connectedIp) {
        this.connectedIp = connectedIp;
    }

    public boolean isStopUdp() {
        return stopUdp;
    }

    public void setStopUdp(boolean stopUdp) {
        this.stopUdp = stopUdp;
    }

    public boolean isClassRoom() {
        return isClassRoom;
    }

    public void setClassRoom(boolean classRoom) {
        isClassRoom = classRoom;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<ClassesBean> getClassesBeanList() {
        return classesBeanList;
    }

    public void setClassesBeanList(List<ClassesBean> classesBeanList) {
        this.classesBeanList = classesBeanList;
    }

    public boolean isInClass() {
        return inClass;
    }

    public void setInClass(boolean inClass) {
        this.inClass = inClass;
    }

    public Activity getBaseActivity() {
        return baseViewActivity;
    }

    public void setBaseActivity(Activity activity) {
        this.baseViewActivity = activity;
    }

    public Context getContext() {
        return context;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public SchoolYearBean getSchoolYearBean() {
        return schoolYearBean;
    }

    public void setSchoolYearBean(SchoolYearBean schoolYearBean) {
        this.schoolYearBean = schoolYearBean;
    }

    /**
     * Same as getUser(false), so it can reload from storage and post the logout event.
     */
    public User getUser() {
        return getUser(false);
    }

    /**
     * Without the allow flag, a missing user is reloaded once from the JSON string that SaveDate
     * stores and is cached in the user field; if that still yields null, a ClassCancelLoginEvent
     * is posted on the default EventBus and null is returned. With the flag set, no reload or
     * event happens: the flag is recorded and the current user, possibly null, is returned.
     */
    public User getUser(boolean isAllowUserNull) {
        if (!isAllowUserNull) {
            if (user == null) {
                user = JsonUtils.objectFromJson(SaveDate.getInstence(context).getUser(), User.class);
            }
            if (user == null) {
                EventBus.getDefault().post(new ClassCancelLoginEvent());
            }
        } else {
            this.isAllowUserNull = true;
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // A null user marks null as allowed; any non-null user clears that mark.
        isAllowUserNull = user == null;
    }

    private static class Inner {
        private final static GlobalVariable instanse = new GlobalVariable();
    }
}
