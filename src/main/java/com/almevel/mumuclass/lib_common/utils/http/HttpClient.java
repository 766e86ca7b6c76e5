/*
 * Builds and queues the app's HTTP calls to the interfase server: each public method hands its
 * caller's parameter map and listener to one of four private helpers, or builds a request itself.
 * The listener type picks the request class: PostListenner methods use CustomPostRequest and
 * PostJsonListenner methods use CustomPostJsonRequest, with one multipart call and one byte call
 * as exceptions. Methods that take a Context get their queue from Queue.getQueue(context); the
 * others use Queue.getQueue() with no argument. Each method returns once its request is added to a
 * queue, and the reply reaches the caller only through the listener.
 */
package com.almevel.mumuclass.lib_common.utils.http;

import android.content.Context;

import com.android.volley.model.FormFile;
import com.almevel.mumuclass.lib_common.request.CustomPostByteRequest;
import com.almevel.mumuclass.lib_common.request.CustomPostJsonRequest;
import com.almevel.mumuclass.lib_common.request.CustomPostMultipartRequest;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostByteListenner;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;

import java.util.Map;

/**
 * 所有接口请求. 每个方法请求 interfase + "api/" + 方法名:
 * 表单参数用 CustomPostRequest (签名), JSON 参数用 CustomPostJsonRequest, 文件用 CustomPostMultipartRequest.
 * 服务器地址由 PropertiesUtil.readProperties 从 assets/config.properties 读取.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HttpClient {

    public static String interfase = "http://127.0.0.1:8080/interfase/";
    // Further base addresses of the same shape, also public and reassignable, each ending in a
    // slash like interfase.
    public static String task = "http://127.0.0.1:8080/task/";
    public static String question = "http://127.0.0.1:8080/question/";
    public static String evaluate = "http://127.0.0.1:8080/evaluate/";
    public static String space = "http://127.0.0.1:8080/space/";

    private static final String API = "api/";

    // Form request helper for callers holding a Context. The base and the endpoint path go to
    // CustomPostRequest as separate arguments, and the Context only selects the queue; neither the
    // URL nor the parameters depend on it.
    private static void post(Context context, String name, Map map, PostListenner l) {
        Queue.getQueue(context).add(new CustomPostRequest(interfase, API + name, map, l));
    }

    // Same form request for callers without a Context, queued through the no-argument
    // Queue.getQueue(). Ten public methods use it, so they depend on whatever queue that call
    // returns at the time.
    private static void post(String name, Map map, PostListenner l) {
        Queue.getQueue().add(new CustomPostRequest(interfase, API + name, map, l));
    }

    // JSON counterpart of post, with the same URL composition but CustomPostJsonRequest and a
    // PostJsonListenner. Moving an endpoint between form and JSON therefore changes the listener
    // type in its public signature and in every caller.
    private static void postJson(Context context, String name, Map map, PostJsonListenner l) {
        Queue.getQueue(context).add(new CustomPostJsonRequest(interfase, API + name, map, l));
    }

    // Context-free JSON helper; deleteBox is its only caller.
    private static void postJson(String name, Map map, PostJsonListenner l) {
        Queue.getQueue().add(new CustomPostJsonRequest(interfase, API + name, map, l));
    }

    /**
     * 版本检查, 返回 VersionBean
     */
    public static void getAppVersion(Context context, Map map, PostListenner l) {
        post(context, "getAppVersion", map, l);
    }

    // The endpoint string is sent verbatim as the last path segment, independent of the Java
    // method name. It must therefore match the server's name exactly, capitals and spelling
    // included, even if the method is renamed.
    public static void login(Context context, Map map, PostListenner l) {
        post(context, "login", map, l);
    }

    // None of these account calls adds, checks or removes parameters. The map must already hold
    // everything the server expects for each endpoint, and an empty map is sent as is.
    public static void wxLogin(Context context, Map map, PostListenner l) {
        post(context, "wxLogin", map, l);
    }

    public static void bindLogin(Context context, Map map, PostListenner l) {
        post(context, "bindLogin", map, l);
    }

    public static void checkBind(Context context, Map map, PostListenner l) {
        post(context, "checkBind", map, l);
    }

    public static void setPwd(Context context, Map map, PostListenner l) {
        post(context, "setPwd", map, l);
    }

    public static void getUserDetails(Context context, Map map, PostListenner l) {
        post(context, "getUserDetails", map, l);
    }

    public static void verifyPWD(Context context, Map map, PostListenner l) {
        post(context, "verifyPWD", map, l);
    }

    // This endpoint name begins with a capital letter and is sent that way; renaming the Java
    // method must leave the string untouched.
    public static void ChangePassword(Context context, Map map, PostListenner l) {
        post(context, "ChangePassword", map, l);
    }

    public static void getCode(Context context, Map map, PostListenner l) {
        post(context, "getCode", map, l);
    }

    public static void alterMobile(Context context, Map map, PostListenner l) {
        post(context, "alterMobile", map, l);
    }

    public static void setModifyUser(Context context, Map map, PostListenner l) {
        post(context, "setModifyUser", map, l);
    }

    public static void setModifyLoginName(Context context, Map map, PostListenner l) {
        post(context, "setModifyLoginName", map, l);
    }

    public static void getTeacherSchool(Context context, Map map, PostListenner l) {
        post(context, "getTeacherSchool", map, l);
    }

    public static void getStudentSchool(Context context, Map map, PostListenner l) {
        post(context, "getStudentSchool", map, l);
    }

    public static void getTeachSubjectList(Context context, Map map, PostListenner l) {
        post(context, "getTeachSubjectList", map, l);
    }

    public static void getStudentSubjectList(Context context, Map map, PostListenner l) {
        post(context, "getStudentSubjectList", map, l);
    }

    // The teaching calls that follow are independent requests, and this class enforces no order
    // among them. A caller that needs one reply before issuing the next must chain them through
    // the listeners.
    public static void teachingGetPhase(Context context, Map map, PostListenner l) {
        post(context, "teachingGetPhase", map, l);
    }

    public static void teachingGetTeachSubject(Context context, Map map, PostListenner l) {
        post(context, "teachingGetTeachSubject", map, l);
    }

    public static void teachingGetTeachEdition(Context context, Map map, PostListenner l) {
        post(context, "teachingGetTeachEdition", map, l);
    }

    public static void teachingGetTeachBook(Context context, Map map, PostListenner l) {
        post(context, "teachingGetTeachBook", map, l);
    }

    public static void teachingAddTeachSubject(Context context, Map map, PostListenner l) {
        post(context, "teachingAddTeachSubject", map, l);
    }

    public static void teachingGetGrades(Context context, Map map, PostListenner l) {
        post(context, "teachingGetGrades", map, l);
    }

    public static void teachingGetClasses(Context context, Map map, PostListenner l) {
        post(context, "teachingGetClasses", map, l);
    }

    public static void teachingGetTeaClsSubject(Context context, Map map, PostListenner l) {
        post(context, "teachingGetTeaClsSubject", map, l);
    }

    public static void teachingGetTeaClsBook(Context context, Map map, PostListenner l) {
        post(context, "teachingGetTeaClsBook", map, l);
    }

    public static void teachingAddEduTeachClass(Context context, Map map, PostListenner l) {
        post(context, "teachingAddEduTeachClass", map, l);
    }

    public static void teachingGetEduTeachClass(Context context, Map map, PostListenner l) {
        post(context, "teachingGetEduTeachClass", map, l);
    }

    public static void deleteNewEduTeachClass(Context context, Map map, PostListenner l) {
        post(context, "deleteNewEduTeachClass", map, l);
    }

    public static void deleteNewTeachSubject(Context context, Map map, PostListenner l) {
        post(context, "deleteNewTeachSubject", map, l);
    }

    public static void doNewSetMajorSubject(Context context, Map map, PostListenner l) {
        post(context, "doNewSetMajorSubject", map, l);
    }

    // The three subject-tree variants are separate endpoints. Which tree is fetched depends on the
    // method called, not on any flag added to the map.
    public static void getTeachingSubjectTree(Context context, Map map, PostListenner l) {
        post(context, "getTeachingSubjectTree", map, l);
    }

    public static void getTeachingSubjectTreeALL(Context context, Map map, PostListenner l) {
        post(context, "getTeachingSubjectTreeALL", map, l);
    }

    public static void getTeachingSubjectTreeHasClass(Context context, Map map, PostListenner l) {
        post(context, "getTeachingSubjectTreeHasClass", map, l);
    }

    public static void getStudentStudySubjectTree(Context context, Map map, PostListenner l) {
        post(context, "getStudentStudySubjectTree", map, l);
    }

    public static void teachSubjectDetailHistory(Context context, Map map, PostListenner l) {
        post(context, "teachSubjectDetailHistory", map, l);
    }

    public static void getTeachClassListByBookId(Context context, Map map, PostListenner l) {
        post(context, "getTeachClassListByBookId", map, l);
    }

    public static void getTeachClassListBySubjectId(Context context, Map map, PostListenner l) {
        post(context, "getTeachClassListBySubjectId", map, l);
    }

    // Study-year look-ups come as plain, by-class and by-subject endpoints. Each is a distinct
    // request, so the map must carry whatever key that particular endpoint reads.
    public static void getTeachStudyYear(Context context, Map map, PostListenner l) {
        post(context, "getTeachStudyYear", map, l);
    }

    public static void getTeachStudyYearByClass(Context context, Map map, PostListenner l) {
        post(context, "getTeachStudyYearByClass", map, l);
    }

    public static void getTeachStudyYearBySubject(Context context, Map map, PostListenner l) {
        post(context, "getTeachStudyYearBySubject", map, l);
    }

    public static void getStudentStudyYear(Context context, Map map, PostListenner l) {
        post(context, "getStudentStudyYear", map, l);
    }

    public static void phaseList(Context context, Map map, PostListenner l) {
        post(context, "phaseList", map, l);
    }

    // The first JSON endpoint: unlike its neighbours it takes a PostJsonListenner and goes through
    // postJson, so its reply is handled by the JSON request class.
    public static void chapterTree(Context context, Map map, PostJsonListenner l) {
        postJson(context, "chapterTree", map, l);
    }

    public static void pointTree(Context context, Map map, PostJsonListenner l) {
        postJson(context, "pointTree", map, l);
    }

    public static void getFriends(Context context, Map map, PostListenner l) {
        post(context, "getFriends", map, l);
    }

    public static void sendAddFriendReques(Context context, Map map, PostListenner l) {
        post(context, "sendAddFriendReques", map, l);
    }

    public static void AgreeAddFriendReques(Context context, Map map, PostListenner l) {
        post(context, "AgreeAddFriendReques", map, l);
    }

    public static void removeFriend(Context context, Map map, PostListenner l) {
        post(context, "removeFriend", map, l);
    }

    public static void getPersonCard(Context context, Map map, PostListenner l) {
        post(context, "getPersonCard", map, l);
    }

    public static void createImGroup(Context context, Map map, PostListenner l) {
        post(context, "createImGroup", map, l);
    }

    public static void addImGruoupMember(Context context, Map map, PostListenner l) {
        post(context, "addImGruoupMember", map, l);
    }

    // The only multipart call: the form fields from map and the files array travel together in one
    // CustomPostMultipartRequest. It is built inline because none of the helpers has a files
    // parameter, but the URL is composed exactly as in post.
    public static void changeGroupHead(Context context, Map map, FormFile[] files, PostListenner l) {
        Queue.getQueue(context).add(new CustomPostMultipartRequest(interfase, API + "changeGroupHead", map, files, l));
    }

    public static void changeGroupName(Context context, Map map, PostListenner l) {
        post(context, "changeGroupName", map, l);
    }

    public static void getGroupInfo(Context context, Map map, PostListenner l) {
        post(context, "getGroupInfo", map, l);
    }

    public static void quitFromGroup(Context context, Map map, PostListenner l) {
        post(context, "quitFromGroup", map, l);
    }

    public static void getSchoolUser(Context context, Map map, PostListenner l) {
        post(context, "getSchoolUser", map, l);
    }

    public static void getClassUserAndGroupList(Context context, Map map, PostListenner l) {
        post(context, "getClassUserAndGroupList", map, l);
    }

    public static void getClassGroupsContact(Context context, Map map, PostListenner l) {
        post(context, "getClassGroupsContact", map, l);
    }

    public static void getClassGroupsWithSubject(Context context, Map map, PostListenner l) {
        post(context, "getClassGroupsWithSubject", map, l);
    }

    public static void getStudentContactsGroup(Context context, Map map, PostListenner l) {
        post(context, "getStudentContactsGroup", map, l);
    }

    public static void isClassManager(Context context, Map map, PostListenner l) {
        post(context, "isClassManager", map, l);
    }

    // Lock and unlock are two separate endpoints. The favourite and share calls further down
    // instead reuse one endpoint and put a boolean into the map.
    public static void lockStudents(Context context, Map map, PostListenner l) {
        post(context, "lockStudents", map, l);
    }

    public static void unlockStudents(Context context, Map map, PostListenner l) {
        post(context, "unlockStudents", map, l);
    }

    public static void resetPWD(Context context, Map map, PostListenner l) {
        post(context, "resetPWD", map, l);
    }

    // The message-box calls use the JSON path. In this group only deleteBox takes no Context, so
    // it alone is queued through Queue.getQueue().
    public static void getMsgBoxList(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getMsgBoxList", map, l);
    }

    public static void getMsgBoxListById(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getMsgBoxListById", map, l);
    }

    public static void cleanUnReadMsg(Context context, Map map, PostJsonListenner l) {
        postJson(context, "cleanUnReadMsg", map, l);
    }

    public static void deleteMsg(Context context, Map map, PostJsonListenner l) {
        postJson(context, "deleteMsg", map, l);
    }

    public static void deleteBox(Map map, PostJsonListenner l) {
        postJson("deleteBox", map, l);
    }

    public static void getActivityList(Context context, Map map, PostListenner l) {
        post(context, "getActivityList", map, l);
    }

    public static void getApplications(Context context, Map map, PostListenner l) {
        post(context, "getApplications", map, l);
    }

    public static void getMineApp(Context context, Map map, PostListenner l) {
        post(context, "getMineApp", map, l);
    }

    public static void getUserMobileAppList(Context context, Map map, PostListenner l) {
        post(context, "getUserMobileAppList", map, l);
    }

    public static void saveMineApp(Context context, Map map, PostListenner l) {
        post(context, "saveMineApp", map, l);
    }

    public static void findResourceFilePage(Context context, Map map, PostListenner l) {
        post(context, "findResourceFilePage", map, l);
    }

    public static void findResourceImagePage(Context context, Map map, PostListenner l) {
        post(context, "findResourceImagePage", map, l);
    }

    public static void loadResourceFile(Context context, Map map, PostListenner l) {
        post(context, "loadResourceFile", map, l);
    }

    public static void deleteResource(Context context, Map map, PostListenner l) {
        post(context, "deleteResource", map, l);
    }

    public static void reName(Context context, Map map, PostListenner l) {
        post(context, "reName", map, l);
    }

    public static void toTop(Context context, Map map, PostListenner l) {
        post(context, "toTop", map, l);
    }

    public static void addFavorites(Context context, Map map, PostListenner l) {
        post(context, "addFavorites", map, l);
    }

    public static void deleteFaveriteResource(Context context, Map map, PostListenner l) {
        post(context, "deleteFaveriteResource", map, l);
    }

    public static void praiseSharedFile(Context context, Map map, PostListenner l) {
        post(context, "praiseSharedFile", map, l);
    }

    public static void sharedUserResource(Context context, Map map, PostListenner l) {
        post(context, "sharedUserResource", map, l);
    }

    public static void cancelUserSharedResource(Context context, Map map, PostListenner l) {
        post(context, "cancelUserSharedResource", map, l);
    }

    public static void getMyCommentMsg(Context context, Map map, PostListenner l) {
        post(context, "getMyCommentMsg", map, l);
    }

    public static void editComment(Context context, Map map, PostListenner l) {
        post(context, "editComment", map, l);
    }

    public static void addScroeAfterDown(Context context, Map map, PostListenner l) {
        post(context, "addScroeAfterDown", map, l);
    }

    public static void checkResourceType(Context context, Map map, PostListenner l) {
        post(context, "checkResourceType", map, l);
    }

    public static void getMusicList(Context context, Map map, PostListenner l) {
        post(context, "getMusicList", map, l);
    }

    public static void findLessonPics(Context context, Map map, PostListenner l) {
        post(context, "findLessonPics", map, l);
    }

    public static void delLessonPics(Context context, Map map, PostListenner l) {
        post(context, "delLessonPics", map, l);
    }

    public static void getResByPrepare(Context context, Map map, PostListenner l) {
        post(context, "getResByPrepare", map, l);
    }

    public static void savePrepare(Context context, Map map, PostListenner l) {
        post(context, "savePrepare", map, l);
    }

    /** 某章节下本人的备课 (没有时服务端新建): userId, dirId, name → {pId, name} */
    public static void getPrepareByDir(Context context, Map map, PostListenner l) {
        post(context, "getPrepareByDir", map, l);
    }

    // The task workflow calls start here. As with the teaching calls, any dependency between
    // creating, querying and marking a task is left to the callers' listeners.
    public static void taskCreate(Context context, Map map, PostListenner l) {
        post(context, "taskCreate", map, l);
    }

    public static void queueTeacherTask(Context context, Map map, PostListenner l) {
        post(context, "queueTeacherTask", map, l);
    }

    public static void getTeacherTaskDetailByTask(Context context, Map map, PostListenner l) {
        post(context, "getTeacherTaskDetailByTask", map, l);
    }

    public static void getEduClass(Context context, Map map, PostListenner l) {
        post(context, "getEduClass", map, l);
    }

    public static void deleteTask(Context context, Map map, PostListenner l) {
        post(context, "deleteTask", map, l);
    }

    public static void getTeaFinishTask(Context context, Map map, PostListenner l) {
        post(context, "getTeaFinishTask", map, l);
    }

    public static void getOpenTaskRemindStudent(Context context, Map map, PostListenner l) {
        post(context, "getOpenTaskRemindStudent", map, l);
    }

    public static void getCorrecteByStudent(Context context, Map map, PostListenner l) {
        post(context, "getCorrecteByStudent", map, l);
    }

    public static void getCorrecteByQuestion(Context context, Map map, PostListenner l) {
        post(context, "getCorrecteByQuestion", map, l);
    }

    public static void markingByQuestion(Context context, Map map, PostListenner l) {
        post(context, "markingByQuestion", map, l);
    }

    public static void markingByStudent(Context context, Map map, PostListenner l) {
        post(context, "markingByStudent", map, l);
    }

    public static void getClassRank(Context context, Map map, PostListenner l) {
        post(context, "getClassRank", map, l);
    }

    public static void getTeacherSetTaskNum(Context context, Map map, PostListenner l) {
        post(context, "getTeacherSetTaskNum", map, l);
    }

    public static void createOpenTaskEmptyFile(Context context, Map map, PostListenner l) {
        post(context, "createOpenTaskEmptyFile", map, l);
    }

    public static void getOpenTaskDetail(Context context, Map map, PostListenner l) {
        post(context, "getOpenTaskDetail", map, l);
    }

    public static void getOpenTaskStudentDetail(Context context, Map map, PostListenner l) {
        post(context, "getOpenTaskStudentDetail", map, l);
    }

    public static void getTeaAgainErEx(Context context, Map map, PostListenner l) {
        post(context, "getTeaAgainErEx", map, l);
    }

    public static void getExercisesNew(Context context, Map map, PostListenner l) {
        post(context, "getExercisesNew", map, l);
    }

    /**
     * 班级错题 (教师的错题本), 返回 [ResQuestionListBean]
     */
    public static void getClassWrongQuestions(Context context, Map map, PostListenner l) {
        post(context, "getClassWrongQuestions", map, l);
    }

    // Takes no Context and goes through the no-argument queue, so it can be called from code that
    // has none; the other Context-free methods below work the same way.
    public static void teacherPublishWrong(Map map, PostListenner l) {
        post("teacherPublishWrong", map, l);
    }

    public static void getStudentTaskList(Context context, Map map, PostListenner l) {
        post(context, "getStudentTaskList", map, l);
    }

    public static void getTaskDetail(Context context, Map map, PostListenner l) {
        post(context, "getTaskDetail", map, l);
    }

    public static void getWebServerTime(Context context, Map map, PostListenner l) {
        post(context, "getWebServerTime", map, l);
    }

    public static void changeResStatus(Context context, Map map, PostListenner l) {
        post(context, "changeResStatus", map, l);
    }

    public static void getTaskResources(Context context, Map map, PostListenner l) {
        post(context, "getTaskResources", map, l);
    }

    public static void getSubjectStudyInfo(Context context, Map map, PostListenner l) {
        post(context, "getSubjectStudyInfo", map, l);
    }

    public static void getStudentWrongNums(Map map, PostListenner l) {
        post("getStudentWrongNums", map, l);
    }

    public static void getSetTaskNum(Context context, Map map, PostListenner l) {
        post(context, "getSetTaskNum", map, l);
    }

    // Built inline rather than through post so a tag can be set before the request is queued.
    // Among the calls here only this request carries a tag, which lets code holding the same tag
    // address it on the queue later.
    public static void saveStudentAnswerOfEmptyFile(Context context, Map map, PostListenner l, String tag) {
        CustomPostRequest request = new CustomPostRequest(interfase, API + "saveStudentAnswerOfEmptyFile", map, l);
        request.setTag(tag);
        Queue.getQueue(context).add(request);
    }

    public static void getStudentOpenTaskDetail(Context context, Map map, PostListenner l) {
        post(context, "getStudentOpenTaskDetail", map, l);
    }

    public static void getStudentErrorExercises(Context context, Map map, PostListenner l) {
        post(context, "getStudentErrorExercises", map, l);
    }

    public static void getStudentErrorExercisesList(Context context, Map map, PostListenner l) {
        post(context, "getStudentErrorExercisesList", map, l);
    }

    public static void studentChangeWrongQuestionStatus(Map map, PostListenner l) {
        post("studentChangeWrongQuestionStatus", map, l);
    }

    public static void getWrongQuesitonDetail(Map map, PostListenner l) {
        post("getWrongQuesitonDetail", map, l);
    }

    public static void getChpaterStatistics(Context context, Map map, PostListenner l) {
        post(context, "getChpaterStatistics", map, l);
    }

    public static void getQuestionForExercises(Context context, Map map, PostListenner l) {
        post(context, "getQuestionForExercises", map, l);
    }

    public static void studentPublishExercises(Map map, PostListenner l) {
        post("studentPublishExercises", map, l);
    }

    public static void downloadfile(Map map, PostByteListenner l) {
        Queue.getQueue().add(new CustomPostByteRequest(interfase + API + "downloadfile", map, l));
    }

    // The question-bank and pack calls from here through getAppliedGrades all take the JSON path.
    public static void queryQuestion(Context context, Map map, PostJsonListenner l) {
        postJson(context, "queryQuestion", map, l);
    }

    public static void queryPack(Context context, Map map, PostJsonListenner l) {
        postJson(context, "queryPack", map, l);
    }

    public static void packDetail(Context context, Map map, PostJsonListenner l) {
        postJson(context, "packDetail", map, l);
    }

    public static void savePack(Context context, Map map, PostJsonListenner l) {
        postJson(context, "savePack", map, l);
    }

    public static void delPack(Context context, Map map, PostJsonListenner l) {
        postJson(context, "delPack", map, l);
    }

    public static void getBasketInfo(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getBasketInfo", map, l);
    }

    public static void saveOrUpdateQuestionCart(Context context, Map map, PostJsonListenner l) {
        postJson(context, "saveOrUpdateQuestionCart", map, l);
    }

    public static void delCart(Context context, Map map, PostJsonListenner l) {
        postJson(context, "delCart", map, l);
    }

    // Writes the flag into the caller's own map before sending, so the map still holds a favorite
    // entry after the call, and a map reused for another request carries it along. True and false
    // both go to the same endpoint, told apart only by this boolean.
    public static void addOrRemoveQuestionFavorite(Context context, Map map, PostJsonListenner l, boolean favorite) {
        map.put("favorite", favorite);
        postJson(context, "addOrRemoveQuestionFavorite", map, l);
    }

    // Batch removal is its own endpoint and, unlike addOrRemoveQuestionFavorite, puts nothing into
    // the map.
    public static void removeBatchQuestionFavorite(Context context, Map map, PostJsonListenner l) {
        postJson(context, "removeBatchQuestionFavorite", map, l);
    }

    // Same pattern under the key saved; any saved entry already in the map is replaced by the new
    // value.
    public static void addOrRemoveQuestionPackFavorite(Context context, Map map, PostJsonListenner l, boolean saved) {
        map.put("saved", saved);
        postJson(context, "addOrRemoveQuestionPackFavorite", map, l);
    }

    // Same pattern under the key shared, again leaving the entry in the caller's map.
    public static void addOrRemoveQuestionPackShared(Context context, Map map, PostJsonListenner l, boolean shared) {
        map.put("shared", shared);
        postJson(context, "addOrRemoveQuestionPackShared", map, l);
    }

    // Question sharing uses two endpoints, one to share and cancelShared to undo it, whereas pack
    // sharing above uses one endpoint with a shared flag.
    public static void questionShared(Context context, Map map, PostJsonListenner l) {
        postJson(context, "questionShared", map, l);
    }

    public static void cancelShared(Context context, Map map, PostJsonListenner l) {
        postJson(context, "cancelShared", map, l);
    }

    public static void removeQuestionById(Context context, Map map, PostJsonListenner l) {
        postJson(context, "removeQuestionById", map, l);
    }

    public static void questionMoveTo(Context context, Map map, PostJsonListenner l) {
        postJson(context, "questionMoveTo", map, l);
    }

    public static void addCorrect(Context context, Map map, PostJsonListenner l) {
        postJson(context, "addCorrect", map, l);
    }

    public static void getMyQustionPackNum(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getMyQustionPackNum", map, l);
    }

    public static void selectMyQuestionNum(Context context, Map map, PostJsonListenner l) {
        postJson(context, "selectMyQuestionNum", map, l);
    }

    // Same map-mutating pattern under isPack; both true and false are sent to
    // selectPackOrQuestionSubject.
    public static void selectPackOrQuestionSubject(Context context, Map map, PostJsonListenner l, boolean isPack) {
        map.put("isPack", isPack);
        postJson(context, "selectPackOrQuestionSubject", map, l);
    }

    public static void getQuestionRates(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getQuestionRates", map, l);
    }

    public static void getScope(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getScope", map, l);
    }

    public static void getExercisesType(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getExercisesType", map, l);
    }

    public static void getAppliedGrades(Context context, Map map, PostJsonListenner l) {
        postJson(context, "getAppliedGrades", map, l);
    }

    // Back to form posts: the comment and history calls from here through
    // getPcStudentHistoryEvaluateDetail use post with a Context.
    public static void getTeacherCommentScore(Context context, Map map, PostListenner l) {
        post(context, "getTeacherCommentScore", map, l);
    }

    public static void getTeacherRecordCount(Context context, Map map, PostListenner l) {
        post(context, "getTeacherRecordCount", map, l);
    }

    public static void getStudentCommentScore(Context context, Map map, PostListenner l) {
        post(context, "getStudentCommentScore", map, l);
    }

    public static void getStudentHistoryCount(Context context, Map map, PostListenner l) {
        post(context, "getStudentHistoryCount", map, l);
    }

    public static void getStudentComment(Context context, Map map, PostListenner l) {
        post(context, "getStudentComment", map, l);
    }

    public static void getStudentSubjectCommentScore(Context context, Map map, PostListenner l) {
        post(context, "getStudentSubjectCommentScore", map, l);
    }

    public static void getStudentCommentSBySubjectId(Context context, Map map, PostListenner l) {
        post(context, "getStudentCommentSBySubjectId", map, l);
    }

    public static void getTeacherCommentInfo(Context context, Map map, PostListenner l) {
        post(context, "getTeacherCommentInfo", map, l);
    }

    public static void getTeachercCommentList(Context context, Map map, PostListenner l) {
        post(context, "getTeachercCommentList", map, l);
    }

    public static void getCommentParents(Context context, Map map, PostListenner l) {
        post(context, "getCommentParents", map, l);
    }

    public static void deleteComment(Context context, Map map, PostListenner l) {
        post(context, "deleteComment", map, l);
    }

    public static void sortComment(Context context, Map map, PostListenner l) {
        post(context, "sortComment", map, l);
    }

    public static void syncComment(Context context, Map map, PostListenner l) {
        post(context, "syncComment", map, l);
    }

    public static void getStudentHistorys(Context context, Map map, PostListenner l) {
        post(context, "getStudentHistorys", map, l);
    }

    public static void getTeacherHistorys(Context context, Map map, PostListenner l) {
        post(context, "getTeacherHistorys", map, l);
    }

    public static void getHistoryDetail(Context context, Map map, PostListenner l) {
        post(context, "getHistoryDetail", map, l);
    }

    public static void getPcStudentHistoryEvaluateDetail(Context context, Map map, PostListenner l) {
        post(context, "getPcStudentHistoryEvaluateDetail", map, l);
    }

    // The album and score calls, the last five methods, all go through the Context-free post.
    public static void getAlbumName(Map map, PostListenner l) {
        post("getAlbumName", map, l);
    }

    public static void addAlbum(Map map, PostListenner l) {
        post("addAlbum", map, l);
    }

    public static void editAlbum(Map map, PostListenner l) {
        post("editAlbum", map, l);
    }

    public static void getScoreBoard(Map map, PostListenner l) {
        post("getScoreBoard", map, l);
    }

    public static void getScoreDetail(Map map, PostListenner l) {
        post("getScoreDetail", map, l);
    }
}
