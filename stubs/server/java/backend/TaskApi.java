// Backend stand-in: task endpoints (teacher create/list/correct, student list/answer/score, open tasks, wrong-question book).
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务：教师布置、列表、批改；学生作答（按存的正确答案判分）、错题本、巩固练习、开放任务。
 * 任务的题目来自题包（packageId）或题目列表（questionIds）；作答记在 answers 表。
 */
class TaskApi {

    static void register(Map<String, Req.Api> t) {
        // 教师
        t.put("taskCreate", TaskApi::taskCreate);
        t.put("queueTeacherTask", TaskApi::queueTeacherTask);
        t.put("getTeacherTaskDetailByTask", TaskApi::getTeacherTaskDetailByTask);
        t.put("getEduClass", TaskApi::getEduClass);
        t.put("getTeacherTaskResInfo", TaskApi::getTeacherTaskResInfo);
        t.put("getTeacherTaskQuestionInfo", TaskApi::getTeacherTaskQuestionInfo);
        t.put("getTeacherTaskDetailByStudent", TaskApi::getTeacherTaskDetailByStudent);
        t.put("getClassWrongQuestions", TaskApi::getClassWrongQuestions);
        t.put("deleteTask", TaskApi::deleteTask);
        t.put("getTeaFinishTask", TaskApi::getTeaFinishTask);
        t.put("getOpenTaskRemindStudent", TaskApi::remind);
        t.put("getCorrecteByStudent", TaskApi::getCorrecteByStudent);
        t.put("getCorrecteByQuestion", TaskApi::getCorrecteByQuestion);
        t.put("markingByQuestion", TaskApi::marking);
        t.put("markingByStudent", TaskApi::marking);
        t.put("saveComments", TaskApi::saveComments);
        t.put("getClassRank", TaskApi::getClassRank);
        t.put("getTeacherSetTaskNum", TaskApi::getTeacherSetTaskNum);
        t.put("getTeaAgainErEx", TaskApi::errorRedo);
        t.put("getExercisesNew", TaskApi::consolidate);
        t.put("teacherPublishWrong", TaskApi::teacherPublishWrong);
        // 开放任务
        t.put("createOpenTaskEmptyFile", TaskApi::createOpenTask);
        t.put("publishedOpen", TaskApi::publishedOpen);
        t.put("open.saveAnswer", TaskApi::openAnswer);
        t.put("saveStudentAnswerOfEmptyFile", TaskApi::openAnswer);
        t.put("getOpenTaskDetail", TaskApi::getOpenTaskDetail);
        t.put("getOpenTaskStudentDetail", TaskApi::getOpenTaskStudentDetail);
        t.put("getStudentOpenTaskDetail", TaskApi::getStudentOpenTaskDetail);
        t.put("markByStudent", TaskApi::markByStudent);
        // 学生
        t.put("getStudentTaskList", TaskApi::getStudentTaskList);
        t.put("getTaskDetail", TaskApi::getTaskDetail);
        t.put("getWebServerTime", r -> Store.now());
        t.put("saveAnswer", TaskApi::saveAnswer);
        t.put("changeResStatus", TaskApi::changeResStatus);
        t.put("getTaskResources", TaskApi::getTaskResources);
        t.put("getSubjectStudyInfo", TaskApi::getSubjectStudyInfo);
        t.put("getStudentWrongNums", r -> wrongs(r.st, r.me("studentId"), r.s("subjectId"), false).size());
        t.put("getSetTaskNum", TaskApi::getSetTaskNum);
        // 错题本与巩固
        t.put("getStudentErrorExercises", TaskApi::getStudentErrorExercises);
        t.put("getStudentErrorExercisesList", TaskApi::getStudentErrorExercisesList);
        t.put("studentChangeWrongQuestionStatus", TaskApi::studentChangeWrongQuestionStatus);
        t.put("getWrongQuesitonDetail", TaskApi::getWrongQuesitonDetail);
        t.put("getChpaterStatistics", TaskApi::getChpaterStatistics);
        t.put("getQuestionForExercises", TaskApi::getQuestionForExercises);
        t.put("studentPublishExercises", TaskApi::studentPublishExercises);
        t.put("downloadfile", TaskApi::downloadfile);
        t.put("toGameTask", TaskApi::toGameTask);
    }

    static final String[][] TYPE_NAMES = {{"1", "同步任务"}, {"3", "错题重做"}, {"4", "巩固练习"}, {"6", "巩固练习"},
            {"7", "课堂练习"}, {"8", "趣味答题"}, {"9", "开放任务"}, {"10", "截屏答题"}, {"11", "题卡测验"},
            {"12", "自主学习"}, {"13", "题卡测验"}};

    /** 作答方式的代码与名字：开放任务 A001-A004，习题 B001-B003（如发布任务的界面所列）。 */
    static final String[][] ANSWER_NAMES = {{"A001", "文字"}, {"A002", "图片"}, {"A003", "语音"}, {"A004", "视频"},
            {"B001", "录音"}, {"B002", "拍照"}, {"B003", "手写"}};

    /** 选中的作答方式名用 、 连起，如 "文字、图片"；没选（开放任务无需作答）时为空。 */
    static String answerTypeName(String codes) {
        List<String> names = new ArrayList<>();
        for (String code : codes.split(",")) {
            for (String[] a : ANSWER_NAMES) {
                if (a[0].equals(code.trim())) {
                    names.add(a[1]);
                }
            }
        }
        return String.join("、", names);
    }

    static String typeName(String type) {
        for (String[] t : TYPE_NAMES) {
            if (t[0].equals(type)) {
                return t[1];
            }
        }
        return "任务";
    }

    /** "yyyy-MM-dd HH:mm" 等补成 "yyyy-MM-dd HH:mm:ss"。 */
    static String time(String s, String def) {
        s = s == null ? "" : s.trim();
        if (s.isEmpty()) {
            return def;
        }
        if (s.length() == 10) {
            return s + " 00:00:00";
        }
        return s.length() == 16 ? s + ":00" : s;
    }

    /** 截止时间类型：1D/2D/3D 为发布后几天，1W 为一周后；其他（不限）为空。 */
    static String endAfter(String publishTime, String type) {
        int days = type.matches("[1-9]D") ? type.charAt(0) - '0' : "1W".equals(type) ? 7 : 0;
        if (days == 0) {
            return "";
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(new java.util.Date(f.parse(publishTime).getTime() + days * 24L * 3600 * 1000));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    // ---------- 共用 ----------

    static Row task(Req r) {
        Row t = r.st.find("tasks", "taskId", r.need("taskId"));
        if (t == null) {
            throw new Fail(3030, "任务不存在");
        }
        return t;
    }

    static List<Row> taskQuestions(Store st, Row task) {
        List<Object> ids = new ArrayList<>(task.list("questionIds"));
        Row pack = st.find("packs", "packId", task.s("packageId"));
        if (ids.isEmpty() && pack != null) {
            ids = pack.list("questionIds");
        }
        List<Row> out = new ArrayList<>();
        for (Object id : ids) {
            Row q = st.find("questions", "questionId", id);
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    static List<Row> taskResources(Store st, Row task) {
        List<Row> out = new ArrayList<>();
        for (Object id : task.list("resourceIds")) {
            Row res = st.find("resources", "id", id);
            if (res != null) {
                out.add(res);
            }
        }
        return out;
    }

    /** 任务的接收学生：指定学生（分组发送或学生自建）或所发班级的全部学生。 */
    static List<Row> taskStudents(Store st, Row task, String classId) {
        List<Row> out = new ArrayList<>();
        List<Object> only = task.list("studentIds");
        for (Object c : task.list("classIds")) {
            if (!classId.isEmpty() && !classId.equals(String.valueOf(c))) {
                continue;
            }
            for (Row s : AccountApi.studentsOf(st, String.valueOf(c))) {
                if ((only.isEmpty() || only.contains(s.s("uid"))) && !out.contains(s)) {
                    out.add(s);
                }
            }
        }
        if (task.list("classIds").isEmpty()) {
            for (Object id : only) {
                Row s = st.user(String.valueOf(id));
                if (s != null) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    static List<Row> answersOf(Store st, String taskId, String studentId) {
        List<Row> out = new ArrayList<>();
        for (Row a : st.all("answers", "taskId", taskId)) {
            if (a.s("studentId").equals(studentId)) {
                out.add(a);
            }
        }
        return out;
    }

    static Row answerOf(Store st, String taskId, String studentId, String questionId) {
        for (Row a : answersOf(st, taskId, studentId)) {
            if (a.s("questionId").equals(questionId)) {
                return a;
            }
        }
        return null;
    }

    static boolean ended(Row task) {
        return task.b("finished") || !task.s("endTime").isEmpty() && task.s("endTime").compareTo(Store.now()) < 0;
    }

    static boolean started(Row task) {
        return task.s("publishTime").isEmpty() || task.s("publishTime").compareTo(Store.now()) <= 0;
    }

    static double totalScore(List<Row> qs) {
        double s = 0;
        for (Row q : qs) {
            s += q.d("score");
        }
        return s;
    }

    /** 学生在一个任务上的状态：status、得分、是否提交、待批数、已学资源数。 */
    static Row state(Store st, Row task, Row student) {
        String sid = student.s("uid");
        List<Row> qs = taskQuestions(st, task);
        List<Row> ans = answersOf(st, task.s("taskId"), sid);
        int pending = 0;
        double score = 0;
        for (Row a : ans) {
            if (!a.b("corrected")) {
                pending++;
            }
            score += a.d("score");
        }
        int studied = 0;
        for (Row rs : st.all("resourceStatus", "taskId", task.s("taskId"))) {
            if (rs.s("studentId").equals(sid)) {
                studied++;
            }
        }
        Row open = openAnswer(st, task.s("taskId"), sid);
        int resCount = taskResources(st, task).size();
        boolean submitted = !ans.isEmpty() || open != null || qs.isEmpty() && resCount > 0 && studied >= resCount;
        String status;
        if (submitted) {
            status = pending > 0 || open != null && !open.containsKey("teacherComment") ? "009" : "005";
        } else if (ended(task)) {
            status = "007";
        } else {
            status = started(task) ? "003" : "001";
        }
        double total = totalScore(qs);
        String rate = !submitted || qs.isEmpty() ? "" : pending > 0 ? "--"
                : String.valueOf(total == 0 ? 0 : Math.round(score / total * 100) / 100.0);
        String submitTime = "";
        for (Row a : ans) {
            submitTime = a.s("submitTime");
        }
        if (open != null) {
            submitTime = open.s("submitTime");
        }
        return Req.row("status", status, "submitted", submitted, "pending", pending, "score", score, "total", total,
                "rate", rate, "studied", studied, "submitTime", submitTime);
    }

    static String teacherName(Store st, Row task) {
        Row t = st.user(task.s("publisher"));
        return t == null ? "" : t.s("personName");
    }

    /** 题目 → ResQuestionListBean；给了学生作答时带上作答与得分。 */
    static Row questionJson(Store st, Row q, Row answer, boolean withAnswer) {
        List<Row> choices = new ArrayList<>();
        for (Object c : q.list("choiceList")) {
            String text = String.valueOf(c);
            String option = text.length() > 0 ? text.substring(0, 1) : "";
            String value = text.replaceFirst("^[A-Z][.．、]\\s*", "");
            choices.add(Req.row("option", option, "sortName", option, "value", value, "text", value, "content", value));
        }
        List<Object> scores = new ArrayList<>();
        scores.add(q.d("score"));
        List<String> answers = new ArrayList<>();
        // 填空题的空数由答案条数定 (BlankExerciseView)，作答时也要带上；是否显示答案由客户端按 showResultType 决定
        if (withAnswer || "QT003".equals(q.s("questionType")) || "QT007".equals(q.s("questionType"))) {
            for (String a : q.s("answer").split("/separator")) {
                answers.add(judgeCode(q, a.trim()));
            }
        }
        String subjectName = EvaluateApi.subjectName(st, q.s("subjectId"));
        Row chapter = st.find("chapters", "nodeId", q.s("chapterId"));
        Row j = Req.row("id", q.s("questionId"), "uid", q.s("questionId"), "questionId", q.s("questionId"),
                "content", q.s("content"), "filterType", q.s("questionType"), "questionType", q.s("questionType"),
                "operType", q.s("questionType").replace("Q", ""), "operTypeName", q.s("typeString"),
                "questionTypeName", q.s("typeString"), "filterTypeName", q.s("typeString"),
                "objective", q.s("objective"), "choiceList", choices, "optionSize", q.s("optionSize"),
                "score", scores, "scoreTotal", q.d("score"), "missSelectionScore", q.d("missSelectionScore"), "answer", answers,
                "analysis", withAnswer ? q.s("analysis") : "", "difficultyName", q.s("difficultyName"),
                "questionRate", q.s("questionRate"), "phaseCode", q.s("phaseCode"), "source", q.s("source"),
                "creator", q.s("creator"), "subjectId", q.s("subjectId"), "subjectIds", list(q.s("subjectId")),
                "subjectNames", list(subjectName), "chapterId", q.s("chapterId"), "chapterIds", list(q.s("chapterId")),
                "chapterNames", list(chapter == null ? "" : chapter.s("nodeName")), "bookIds", list(q.s("bookId")),
                "knowledgeIds", list(q.s("knowledgeIds")), "pointNames", list(q.s("pointNames")),
                "favoriteFlag", "0", "useTime", q.s("useTime"));
        if (answer != null) {
            j.put("studentAnswer", judgeCode(q, answer.s("answer")));
            j.put("studentScore", answer.d("score"));
            j.put("studentScoreName", answer.b("corrected") ? String.valueOf(answer.d("score")) : "待批阅");
            j.put("isCorrected", answer.b("corrected") ? "1" : "0");
            j.put("status", answer.b("corrected") ? "001" : "002");
            j.put("singleStatus", answer.b("right") ? "0" : "1");
            j.put("comments", answer.s("comment"));
            j.put("useTime", answer.s("usedTime"));
            if ("QT003".equals(q.s("questionType"))) {
                j.put("studentBlankAnswers", blankAnswers(q, answer.s("answer")));
            }
        }
        return j;
    }

    /** 各空的作答与对错，用客户端的码：singleStatus "0" 对、"1" 错，逐空对照答案；空着的空按客户端读作"未作答"，算错。 */
    static List<Row> blankAnswers(Row q, String answer) {
        String[] keys = q.s("answer").trim().split("/separator");
        List<Row> blanks = new ArrayList<>();
        String[] given = answer.split("/separator", -1);
        for (int i = 0; i < given.length; i++) {
            boolean right = i < keys.length && norm(given[i]).equals(norm(keys[i]));
            blanks.add(Req.row("singleAnswer", given[i].trim().isEmpty() ? "未作答" : given[i].trim(), "singleStatus", right ? "0" : "1"));
        }
        return blanks;
    }

    /** 判断题的答案在客户端 (ExerciseJudgeView) 是 "1" 正确 / "0" 错误；题库里也可写作 A/B、对/错。 */
    static String judgeCode(Row q, String answer) {
        if (!"QT004".equals(q.s("questionType")) || answer.isEmpty()) {
            return answer;
        }
        return "T".equals(judge(answer)) ? "1" : "0";
    }

    static List<String> list(String... v) {
        List<String> out = new ArrayList<>();
        for (String s : v) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    /** 解析 "uid-category@@..." 形式的资源串：题包进 packageId，其余是资源。 */
    static void applyResourceMap(Store st, Row task, String map) {
        for (String item : map.split("@@")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            int dash = item.lastIndexOf('-');
            String id = dash > 0 ? item.substring(0, dash) : item;
            if (st.find("packs", "packId", id) != null) {
                task.put("packageId", id);
            } else if (st.find("resources", "id", id) != null) {
                task.list("resourceIds").add(id);
            }
        }
    }

    /** classIds 参数：[{classId, groupInfo:[{members:[{studentId}]}]}] 或 id 列表。 */
    static void applyClasses(Req r, Row task, String key) {
        Object j = r.json(key);
        List<Object> classIds = task.list("classIds");
        List<Object> students = task.list("studentIds");
        if (j instanceof List) {
            for (Object o : (List<?>) j) {
                if (o instanceof Row) {
                    Row c = (Row) o;
                    classIds.add(Req.idText(c.get("classId")));
                    for (Object g : c.list("groupInfo")) {
                        for (Object m : ((Row) g).list("members")) {
                            students.add(((Row) m).s("studentId"));
                        }
                    }
                } else {
                    classIds.add(Req.idText(o));
                }
            }
        } else {
            classIds.addAll(r.ids(key));
        }
    }

    static Row newTask(Req r, Row teacher, String type) {
        Row t = Req.row("taskId", r.st.newId("task"), "title", r.s("title"), "describe", r.s("description"),
                "taskType", type, "taskTypeName", typeName(type), "subjectId", r.s("subjectId"),
                "subjectName", EvaluateApi.subjectName(r.st, r.s("subjectId")), "bookId", r.s("bookId"),
                "chapterId", r.s("chapterId"), "studyYear", r.s("studyYear").isEmpty() ? SchoolApi.curYear(r.st) : r.s("studyYear"),
                "studyPeriod", r.s("studyPeriod").isEmpty() ? SchoolApi.CUR_PERIOD : r.s("studyPeriod"),
                "classIds", new ArrayList<>(), "studentIds", new ArrayList<>(), "resourceIds", new ArrayList<>(),
                "questionIds", new ArrayList<>(), "packageId", "", "publisher", teacher.s("uid"),
                "answerType", r.s("answerType"), "showResultType", r.s("showResultType").isEmpty() ? "001" : r.s("showResultType"),
                "sortType", r.s("sortType"), "publishTime", time(r.s("publishTime"), Store.now()),
                "endTime", time(r.s("endTime"), ""), "gameTheme", r.s("gameTheme"), "finished", false,
                "createTime", Store.now());
        if (t.s("endTime").isEmpty() && !r.s("endTimeType").isEmpty()) {
            t.put("endTime", endAfter(t.s("publishTime"), r.s("endTimeType")));
        }
        Row book = r.st.find("books", "bookId", r.s("bookId"));
        t.put("bookName", book == null ? "" : book.s("bookName"));
        Row ch = r.st.find("chapters", "nodeId", r.s("chapterId"));
        t.put("chapterName", ch == null ? "" : ch.s("nodeName"));
        return t;
    }

    /** 新任务入库并给学生发消息。 */
    static void publish(Store st, Row task) {
        st.insert("tasks", task);
        for (Row s : taskStudents(st, task, "")) {
            HomeApi.notify(st, s.s("uid"), HomeApi.TASK_BOX, "任务消息", teacherNameOr(st, task) + "布置了任务：" + task.s("title"),
                    HomeApi.taskDetail(task, "1001", teacherNameOr(st, task)));
        }
    }

    static String teacherNameOr(Store st, Row task) {
        String n = teacherName(st, task);
        return n.isEmpty() ? "老师" : n;
    }

    // ---------- 教师：布置与列表 ----------

    static Object taskCreate(Req r) {
        Row teacher = r.me("publisher", "uid");
        Row task = newTask(r, teacher, r.s("taskType").isEmpty() ? "1" : r.s("taskType"));
        applyClasses(r, task, "classIds");
        applyResourceMap(r.st, task, r.s("resourceMap"));
        if (task.list("classIds").isEmpty()) {
            throw new Fail(3000, "请选择发送对象");
        }
        if (task.s("packageId").isEmpty() && task.list("resourceIds").isEmpty()) {
            throw new Fail(3000, "请先选择资源");
        }
        if (task.s("title").isEmpty()) {
            Row pack = r.st.find("packs", "packId", task.s("packageId"));
            task.put("title", pack != null ? pack.s("packName") : typeName(task.s("taskType")));
        }
        publish(r.st, task);
        return Req.row("taskId", task.s("taskId"), "packageId", task.s("packageId"));
    }

    /** 教师视角的任务状态。 */
    static String teacherStatus(Store st, Row task) {
        if (!started(task)) {
            return "001";
        }
        for (Row a : st.all("answers", "taskId", task.s("taskId"))) {
            if (!a.b("corrected")) {
                return "009";
            }
        }
        return ended(task) ? "005" : "003";
    }

    static String statusName(String s) {
        switch (s) {
            case "001":
                return "未开始";
            case "009":
                return "待批阅";
            case "005":
                return "已结束";
            default:
                return "进行中";
        }
    }

    static Row teacherTaskJson(Store st, Row task, String classId) {
        int submit = 0;
        int total = 0;
        for (Row s : taskStudents(st, task, classId)) {
            total++;
            if (state(st, task, s).b("submitted")) {
                submit++;
            }
        }
        List<String> classInfo = new ArrayList<>();
        for (Object c : task.list("classIds")) {
            Row cl = st.find("classes", "classId", c);
            if (cl != null) {
                classInfo.add(cl.s("className"));
            }
        }
        String status = teacherStatus(st, task);
        return Req.row("taskId", task.s("taskId"), "title", task.s("title"), "describe", task.s("describe"),
                "taskType", task.s("taskType"), "taskTypeName", typeName(task.s("taskType")),
                "subjectId", task.s("subjectId"), "subjectName", task.s("subjectName"), "chapterName", task.s("chapterName"),
                "classInfo", String.join(",", classInfo), "publishTime", task.s("publishTime"), "endTime", task.s("endTime"),
                "questionSize", taskQuestions(st, task).size(), "resourceSize", taskResources(st, task).size(),
                "status", status, "statusName", statusName(status), "finishStatus", ended(task) ? "001" : "002",
                "submit", submit, "noSubmit", total - submit, "packageId", task.s("packageId"));
    }

    static Object queueTeacherTask(Req r) {
        Row teacher = r.me("teacherId");
        List<Row> out = new ArrayList<>();
        List<Row> tasks = new ArrayList<>(r.st.all("tasks", "publisher", teacher.s("uid")));
        tasks.sort((a, b) -> b.s("publishTime").compareTo(a.s("publishTime")));
        for (Row t : tasks) {
            if (!match(r, t, "chapterId") || !match(r, t, "subjectId") || !match(r, t, "studyYear")
                    || !match(r, t, "studyPeriod") || !r.s("taskType").isEmpty() && !r.ids("taskType").contains(t.s("taskType"))
                    || !r.s("classId").isEmpty() && !t.list("classIds").contains(r.s("classId"))) {
                continue;
            }
            Row j = teacherTaskJson(r.st, t, r.s("classId"));
            if (r.s("status").isEmpty() || r.ids("status").contains(j.s("status"))) {
                out.add(j);
            }
        }
        return Req.page(out, r.i("page", 1), r.i("rows", 10));
    }

    static boolean match(Req r, Row row, String key) {
        return r.s(key).isEmpty() || r.s(key).equals(row.s(key));
    }

    static Object getTeacherTaskDetailByTask(Req r) {
        Row task = task(r);
        Row j = teacherTaskJson(r.st, task, r.s("classId"));
        return j.with("answerTime", "").with("answerType", task.s("answerType"))
                .with("answerTypeName", answerTypeName(task.s("answerType")))
                .with("bookId", task.s("bookId")).with("bookName", task.s("bookName")).with("chapterId", task.s("chapterId"))
                .with("gameTheme", task.s("gameTheme")).with("packageId", task.s("packageId"))
                .with("showResultType", task.s("showResultType")).with("sortType", task.s("sortType"))
                .with("sortTypeName", "2".equals(task.s("sortType")) ? "乱序" : "顺序")
                .with("studentFinishCount", j.l("submit")).with("studentTotalCount", j.l("submit") + j.l("noSubmit"));
    }

    // ---------- 教师看任务完成情况 ----------

    static boolean studied(Store st, Row task, Row s, String resId) {
        for (Row rs : st.all("resourceStatus", "taskId", task.s("taskId"))) {
            if (rs.s("studentId").equals(s.s("uid")) && rs.s("resourceId").equals(resId)) {
                return true;
            }
        }
        return false;
    }

    /** TeacherTaskResInfo：每个资源 + 还没学习它的学生。 */
    static Object getTeacherTaskResInfo(Req r) {
        Row task = task(r);
        List<Row> students = taskStudents(r.st, task, r.s("classId"));
        List<Row> resources = new ArrayList<>();
        for (Row res : taskResources(r.st, task)) {
            List<Row> notStudied = new ArrayList<>();
            for (Row s : students) {
                if (!studied(r.st, task, s, res.s("id"))) {
                    notStudied.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName")));
                }
            }
            resources.add(Req.row("resourceInfo", ResourceApi.dataBean(r.st, res), "students", notStudied));
        }
        return Req.row("resources", resources, "studentTotalCount", students.size());
    }

    /** 一道题的作答统计（ResQuestionListBean）：作答学生、答错学生、正确率、失分率与各选项的选择比例。answered 为 {学生, 作答}。 */
    static Row questionStats(Store st, Row q, List<Row[]> answered) {
        Row j = questionJson(st, q, null, true);
        List<Row> students = new ArrayList<>();
        List<Row> wrong = new ArrayList<>();
        List<String> rightNames = new ArrayList<>();
        List<String> wrongNames = new ArrayList<>();
        Map<String, Integer> picks = new LinkedHashMap<>();
        for (Object c : j.list("choiceList")) {
            picks.put(((Row) c).s("option"), 0);
        }
        int pending = 0;
        int corrected = 0;
        double lost = 0;
        for (Row[] sa : answered) {
            Row s = sa[0];
            Row a = sa[1];
            Row one = Req.row("studentId", s.s("uid"), "studentName", s.s("personName"), "studentAnswer", judgeCode(q, a.s("answer")),
                    "studentScore", a.d("score"), "comments", a.s("comment"), "status", a.b("corrected") ? "001" : "002",
                    "score", a.d("score"));
            if ("QT003".equals(q.s("questionType"))) {
                one.put("studentBlankAnswers", blankAnswers(q, a.s("answer")));
            }
            students.add(one);
            for (String option : picks.keySet()) {
                if (a.s("answer").toUpperCase().contains(option)) {
                    picks.put(option, picks.get(option) + 1);
                }
            }
            if (!a.b("corrected")) {
                pending++;
                continue;
            }
            corrected++;
            lost += Math.max(0, q.d("score") - a.d("score"));
            if (a.b("right")) {
                rightNames.add(s.s("personName"));
            } else {
                wrong.add(one);
                wrongNames.add(s.s("personName"));
            }
        }
        Map<String, Float> percent = new LinkedHashMap<>();
        if (corrected > 0) {
            percent.put("percentError", q.d("score") == 0 ? (float) wrong.size() / corrected : (float) (lost / (q.d("score") * corrected)));
        }
        for (Map.Entry<String, Integer> e : picks.entrySet()) {
            percent.put(e.getKey(), answered.isEmpty() ? 0f : (float) e.getValue() / answered.size());
        }
        return j.with("students", students).with("wrongStudents", wrong)
                .with("correctRate", corrected == 0 ? (pending > 0 ? "待批阅" : "--") : Math.round(rightNames.size() * 100.0 / corrected) + "%")
                .with("percentMap", percent)
                .with("subjectiveAttribute", Req.row("noMarkingCount", pending, "markingCount", corrected))
                .with("fillAttribute", Req.row("successCount", rightNames.size(), "successStudent", String.join(",", rightNames),
                        "errorCount", wrongNames.size(), "errorStudent", String.join(",", wrongNames)));
    }

    /** {resQuestionListBeans:[题目 + 本班作答统计]}。 */
    static Object getTeacherTaskQuestionInfo(Req r) {
        Row task = task(r);
        List<Row> students = taskStudents(r.st, task, r.s("classId"));
        List<Row> beans = new ArrayList<>();
        for (Row q : taskQuestions(r.st, task)) {
            beans.add(questionStats(r.st, q, answered(r.st, task, students, q)).with("questionNum", String.valueOf(beans.size() + 1)));
        }
        return Req.row("resQuestionListBeans", beans);
    }

    /** 这些学生里作答了该题的 {学生, 作答}。 */
    static List<Row[]> answered(Store st, Row task, List<Row> students, Row q) {
        List<Row[]> answered = new ArrayList<>();
        for (Row s : students) {
            Row a = answerOf(st, task.s("taskId"), s.s("uid"), q.s("questionId"));
            if (a != null) {
                answered.add(new Row[]{s, a});
            }
        }
        return answered;
    }

    static String duration(long seconds) {
        return seconds >= 60 ? seconds / 60 + "分" + seconds % 60 + "秒" : seconds + "秒";
    }

    /** [TeacherTaskDetailByStudent]：每个学生的状态、用时、资源学习数、正确率、得分、待批数与各题作答。 */
    static Object getTeacherTaskDetailByStudent(Req r) {
        Row task = task(r);
        List<Row> qs = taskQuestions(r.st, task);
        int resCount = taskResources(r.st, task).size();
        List<Row> out = new ArrayList<>();
        List<Row> students = taskStudents(r.st, task, r.s("classId"));
        // 各题的答错学生（错误人数），全班同一份
        Map<String, Object> wrong = new LinkedHashMap<>();
        for (Row q : qs) {
            wrong.put(q.s("questionId"), questionStats(r.st, q, answered(r.st, task, students, q)).get("wrongStudents"));
        }
        for (Row s : students) {
            Row state = state(r.st, task, s);
            List<Row> beans = new ArrayList<>();
            boolean marked = false;
            for (Row q : qs) {
                Row a = answerOf(r.st, task.s("taskId"), s.s("uid"), q.s("questionId"));
                beans.add(questionJson(r.st, q, a, true).with("questionNum", String.valueOf(beans.size() + 1))
                        .with("wrongStudents", wrong.get(q.s("questionId"))));
                marked |= a != null && a.b("corrected") && "0".equals(q.s("objective"));
            }
            boolean reminded = false;
            for (Row rm : r.st.all("taskReminds", "taskId", task.s("taskId"))) {
                reminded |= rm.s("studentId").equals(s.s("uid"));
            }
            boolean answered = state.b("submitted") && !qs.isEmpty();
            out.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName"), "status", state.s("status"),
                    "usedTime", answered ? duration(usedTime(r.st, task, s)) : "--",
                    "sourceCount", resCount == 0 ? "--" : String.valueOf(resCount), "studyCount", String.valueOf(state.l("studied")),
                    "correctRate", !answered ? "--" : (state.d("total") == 0 ? 0 : Math.round(state.d("score") * 100 / state.d("total"))) + "%",
                    "studentScore", String.valueOf(state.d("score")), "noMarking", state.l("pending"),
                    "isRemind", reminded ? "001" : "002", "isMark", marked && state.l("pending") == 0 ? "002" : "001",
                    "resQuestionListBeans", beans));
        }
        return out;
    }

    /** 班级错题：教师在该班布置的任务里（按科目、学年、学期筛选）有学生答错的题，附作答统计，失分率高的在前。 */
    static Object getClassWrongQuestions(Req r) {
        Row teacher = r.me("teacherId");
        String classId = r.s("classId");
        Map<String, List<Row[]>> byQuestion = new LinkedHashMap<>();
        for (Row task : r.st.all("tasks", "publisher", teacher.s("uid"))) {
            if (!match(r, task, "studyYear") || !match(r, task, "studyPeriod")
                    || !classId.isEmpty() && !task.list("classIds").contains(classId)) {
                continue;
            }
            for (Row s : taskStudents(r.st, task, classId)) {
                for (Row a : answersOf(r.st, task.s("taskId"), s.s("uid"))) {
                    byQuestion.computeIfAbsent(a.s("questionId"), k -> new ArrayList<>()).add(new Row[]{s, a});
                }
            }
        }
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, List<Row[]>> e : byQuestion.entrySet()) {
            Row q = r.st.find("questions", "questionId", e.getKey());
            if (q == null || !match(r, q, "subjectId")) {
                continue;
            }
            Row stats = questionStats(r.st, q, e.getValue());
            if (!stats.list("wrongStudents").isEmpty()) {
                out.add(stats);
            }
        }
        out.sort((a, b) -> Float.compare(lostRate(b), lostRate(a)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static float lostRate(Row q) {
        Float f = ((Map<String, Float>) q.get("percentMap")).get("percentError");
        return f == null ? 0 : f;
    }

    static Object getEduClass(Req r) {
        Row task = task(r);
        List<Row> out = new ArrayList<>();
        for (Object c : task.list("classIds")) {
            Row cl = r.st.find("classes", "classId", c);
            if (cl != null) {
                out.add(AccountApi.classJson(r.st, cl, task.s("publisher")));
            }
        }
        return out;
    }

    static Row ownTask(Req r) {
        Row task = task(r);
        Row me = r.tokenUser != null ? r.tokenUser : r.me("uid", "teacherId");
        if (!task.s("publisher").equals(me.s("uid"))) {
            throw new Fail(3031, "只能操作自己布置的任务");
        }
        return task;
    }

    static Object deleteTask(Req r) {
        Row task = ownTask(r);
        r.st.tasks().remove(task);
        r.st.remove("answers", "taskId", task.s("taskId"));
        r.st.remove("resourceStatus", "taskId", task.s("taskId"));
        r.st.remove("openAnswers", "taskId", task.s("taskId"));
        return null;
    }

    static Object getTeaFinishTask(Req r) {
        Row task = task(r);
        task.put("finished", true);
        task.put("endTime", Store.now());
        return null;
    }

    /** 提醒未交的学生（给其发消息）。 */
    static Object remind(Req r) {
        Row task = task(r);
        int n = 0;
        for (Row s : taskStudents(r.st, task, r.s("classId"))) {
            if ((r.s("studentId").isEmpty() || r.s("studentId").equals(s.s("uid"))) && !state(r.st, task, s).b("submitted")) {
                HomeApi.notify(r.st, s.s("uid"), HomeApi.TASK_BOX, "任务消息", "请尽快完成任务：" + task.s("title"),
                        HomeApi.taskDetail(task, "1003", teacherNameOr(r.st, task)));
                r.st.insert("taskReminds", Req.row("taskId", task.s("taskId"), "studentId", s.s("uid"), "time", Store.now()));
                n++;
            }
        }
        return n;
    }

    // ---------- 批改 ----------

    static Object getCorrecteByStudent(Req r) {
        Row task = task(r);
        List<Row> qs = taskQuestions(r.st, task);
        List<Row> out = new ArrayList<>();
        for (Row s : taskStudents(r.st, task, r.s("classId"))) {
            List<Row> subjective = new ArrayList<>();
            int pending = 0;
            for (Row q : qs) {
                Row a = answerOf(r.st, task.s("taskId"), s.s("uid"), q.s("questionId"));
                if (a != null && "0".equals(q.s("objective"))) {
                    subjective.add(questionJson(r.st, q, a, true).with("studentId", s.s("uid")).with("studentName", s.s("personName"))
                            .with("questionNum", String.valueOf(qs.indexOf(q) + 1)));
                    if (!a.b("corrected")) {
                        pending++;
                    }
                }
            }
            if (!subjective.isEmpty()) {
                out.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName"),
                        "daipigaiCount", pending, "correcteQuestions", subjective));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(3032, "未获取到需要批改的学生");
        }
        return out;
    }

    static Object getCorrecteByQuestion(Req r) {
        Row task = task(r);
        List<Row> out = new ArrayList<>();
        List<Row> qs = taskQuestions(r.st, task);
        for (Row q : qs) {
            if (!"0".equals(q.s("objective"))) {
                continue;
            }
            List<Row> students = new ArrayList<>();
            int pending = 0;
            for (Row s : taskStudents(r.st, task, r.s("classId"))) {
                Row a = answerOf(r.st, task.s("taskId"), s.s("uid"), q.s("questionId"));
                if (a != null) {
                    students.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName"),
                            "studentAnswer", a.s("answer"), "studentScore", a.d("score"), "comments", a.s("comment"),
                            "status", a.b("corrected") ? "001" : "002", "score", q.s("score"), "url", a.s("answer")));
                    if (!a.b("corrected")) {
                        pending++;
                    }
                }
            }
            if (!students.isEmpty()) {
                out.add(questionJson(r.st, q, null, true).with("students", students).with("daipigaiCount", pending)
                        .with("questionNum", String.valueOf(qs.indexOf(q) + 1)));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(3032, "未获取到需要批改的题目");
        }
        return out;
    }

    /** markingJson：{taskId, questionId?, teacherId, scoreList:[{studentId?, questionId?, score}]}。 */
    static Object marking(Req r) {
        Object j = r.json("markingJson");
        if (!(j instanceof Row)) {
            throw new Fail(3000, "缺少批改数据");
        }
        Row m = (Row) j;
        Row task = r.st.find("tasks", "taskId", m.s("taskId"));
        if (task == null) {
            throw new Fail(3030, "任务不存在");
        }
        int n = 0;
        for (Object o : m.list("scoreList")) {
            Row s = (Row) o;
            String sid = s.s("studentId").isEmpty() ? m.s("studentId") : s.s("studentId");
            String qid = s.s("questionId").isEmpty() ? m.s("questionId") : s.s("questionId");
            Row a = answerOf(r.st, task.s("taskId"), sid, qid);
            Row q = r.st.find("questions", "questionId", qid);
            if (a == null || q == null) {
                continue;
            }
            double score = Math.max(0, Math.min(q.d("score"), s.d("score")));
            a.put("score", score);
            a.put("right", score >= q.d("score"));
            a.put("corrected", true);
            n++;
        }
        if (n == 0) {
            throw new Fail(3033, "没有可批改的作答");
        }
        return null;
    }

    /** 教师批注图：存文件，记到作答上，返回图片地址。 */
    static Object saveComments(Req r) {
        Row task = task(r);
        Row a = answerOf(r.st, task.s("taskId"), r.need("studentId"), r.need("questionId"));
        if (a == null || r.files.isEmpty()) {
            throw new Fail(3033, "没有可批注的作答");
        }
        String url = r.saveUpload(r.files.get(0));
        a.put("comment", url);
        return url;
    }

    static Object getClassRank(Req r) {
        Row task = task(r);
        List<Row> out = new ArrayList<>();
        for (Row s : taskStudents(r.st, task, r.s("classId"))) {
            Row st = state(r.st, task, s);
            if (st.b("submitted")) {
                double rate = st.d("total") == 0 ? 0 : st.d("score") / st.d("total");
                out.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName"),
                        "correctRate", String.valueOf(Math.round(rate * 100) / 100.0), "score", st.d("score")));
            }
        }
        out.sort((a, b) -> Double.compare(b.d("score"), a.d("score")));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("rankClass", i + 1);
            out.get(i).put("scoreRank", String.valueOf(i + 1));
        }
        return out;
    }

    static Object getTeacherSetTaskNum(Req r) {
        Row teacher = r.me("teacherId");
        int tasks = 0;
        int toCorrect = 0;
        for (Row t : r.st.all("tasks", "publisher", teacher.s("uid"))) {
            tasks++;
            if ("009".equals(teacherStatus(r.st, t))) {
                toCorrect++;
            }
        }
        return Req.row("taskCount", String.valueOf(tasks), "toCorrectCount", String.valueOf(toCorrect));
    }

    /** 错题重做：questionInfo 为题目 id（或带 questionId 的对象）列表。 */
    static Object errorRedo(Req r) {
        return redo(r, "3");
    }

    /** 教师按学情分析组的题发布巩固练习（questionInfo 为按题型分组的题目）。 */
    static Object consolidate(Req r) {
        return redo(r, "4");
    }

    static Object redo(Req r, String type) {
        Row teacher = r.me("teacherId");
        Row task = newTask(r, teacher, type);
        task.put("title", r.s("title").isEmpty() ? typeName(type) : r.s("title"));
        task.put("publishTime", time(r.first("publishTime", "startTime"), Store.now()));
        List<String> qids = questionIds(r, "questionInfo");
        if (qids.isEmpty()) {
            for (String tid : r.ids("taskIds")) {
                for (Row a : r.st.all("answers", "taskId", tid)) {
                    if (!a.b("right") && a.b("corrected") && !qids.contains(a.s("questionId"))) {
                        qids.add(a.s("questionId"));
                    }
                }
            }
        }
        if (qids.isEmpty()) {
            throw new Fail(3034, "没有可重做的错题");
        }
        task.list("questionIds").addAll(qids);
        List<String> classes = r.ids("classIds");
        if (classes.isEmpty() && !r.s("classId").isEmpty()) {
            classes.add(r.s("classId"));
        }
        task.list("classIds").addAll(classes);
        publish(r.st, task);
        return null;
    }

    static List<String> questionIds(Req r, String key) {
        List<String> out = new ArrayList<>();
        Object j = r.json(key);
        if (j instanceof List) {
            for (Object o : (List<?>) j) {
                if (o instanceof Row && ((Row) o).containsKey("questionInfos")) {
                    // 按题型分组：[{operTypes, questionInfos:[{questionId, score}]}]
                    for (Object q : ((Row) o).list("questionInfos")) {
                        out.add(((Row) q).s("questionId"));
                    }
                } else {
                    out.add(o instanceof Row ? ((Row) o).s("questionId") : Req.idText(o));
                }
            }
        } else if (!r.s(key).startsWith("{")) {
            out.addAll(r.ids(key));
        }
        return out;
    }

    static Object teacherPublishWrong(Req r) {
        Row teacher = r.me("teacherId");
        Row task = newTask(r, teacher, "3");
        task.put("title", "错题重做");
        task.put("publishTime", time(r.first("publishTime", "startTime"), Store.now()));
        task.list("questionIds").addAll(questionIds(r, "questionIds"));
        r.need("classId");
        task.list("classIds").addAll(r.ids("classId"));
        if (task.list("questionIds").isEmpty()) {
            throw new Fail(3034, "请选择错题");
        }
        publish(r.st, task);
        return null;
    }

    // ---------- 开放任务 ----------

    static Object createOpenTask(Req r) {
        Object vos = r.json("vos");
        if (!(vos instanceof Row)) {
            throw new Fail(3000, "缺少任务数据");
        }
        Row v = (Row) vos;
        Map<String, String> p = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : v.entrySet()) {
            p.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : BackendServer.GSON.toJson(e.getValue()));
        }
        Req inner = new Req(p, r.st, r.tokenUser, r.base);
        Row teacher = inner.me("publisher", "uid");
        Row task = newTask(inner, teacher, "9");
        task.put("title", v.s("description").isEmpty() ? "开放任务" : v.s("description"));
        task.put("isStudentDo", v.s("isStudentDo"));
        task.put("resourceMap", inner.json("resourceMap"));
        List<Object> pictures = task.list("pictures");
        for (Req.Upload u : r.files) {
            pictures.add(r.saveUpload(u));
        }
        applyClasses(inner, task, "classIds");
        if (task.list("classIds").isEmpty()) {
            throw new Fail(3000, "请选择发送对象");
        }
        publish(r.st, task);
        return null;
    }

    /** 教师带图发布开放任务；学生带图提交时也走这个地址。 */
    static Object publishedOpen(Req r) {
        return r.s("vos").isEmpty() ? openAnswer(r) : createOpenTask(r);
    }

    static Row openAnswer(Store st, String taskId, String studentId) {
        for (Row a : st.all("openAnswers", "taskId", taskId)) {
            if (a.s("studentId").equals(studentId)) {
                return a;
            }
        }
        return null;
    }

    static Object openAnswer(Req r) {
        Row s = r.me("studentId");
        Row task = task(r);
        if (ended(task)) {
            throw new Fail(3035, "任务已结束");
        }
        if (r.files.isEmpty() && r.s("resourceMap").replaceAll("[\\[\\]{}\" ]", "").isEmpty()) {
            throw new Fail(3036, "请添加作答内容或附件");
        }
        Row a = openAnswer(r.st, task.s("taskId"), s.s("uid"));
        if (a == null) {
            a = r.st.insert("openAnswers", Req.row("taskId", task.s("taskId"), "studentId", s.s("uid")));
        }
        List<Object> pics = new ArrayList<>();
        for (Req.Upload u : r.files) {
            pics.add(r.saveUpload(u));
        }
        a.put("pictures", pics);
        a.put("resourceMap", r.json("resourceMap"));
        a.put("submitTime", Store.now());
        a.remove("teacherComment");
        return null;
    }

    static Row openStudentJson(Store st, Row task, Row s, String classId) {
        Row a = openAnswer(st, task.s("taskId"), s.s("uid"));
        Row state = state(st, task, s);
        boolean reminded = false;
        for (Row rm : st.all("taskReminds", "taskId", task.s("taskId"))) {
            reminded |= rm.s("studentId").equals(s.s("uid"));
        }
        // 交了即 005，点评与否看 isChecked：001 已点评 / 已提醒，002 未点评 / 未提醒
        return Req.row("studentId", s.s("uid"), "studentName", s.s("personName"), "classId", classId,
                "status", a != null ? "005" : state.s("status"), "submitTime", state.s("submitTime"),
                "isChecked", a != null && a.containsKey("teacherComment") ? "001" : "002",
                "isRemind", reminded ? "001" : "002", "teacherComment", a == null ? null : a.get("teacherComment"));
    }

    static Object getOpenTaskDetail(Req r) {
        Row task = task(r);
        List<Row> finished = new ArrayList<>();
        List<Row> notFinished = new ArrayList<>();
        for (Row s : taskStudents(r.st, task, r.s("classId"))) {
            Row j = openStudentJson(r.st, task, s, r.s("classId"));
            (openAnswer(r.st, task.s("taskId"), s.s("uid")) != null ? finished : notFinished).add(j);
        }
        String status = teacherStatus(r.st, task);
        return Req.row("taskId", task.s("taskId"), "taskType", task.s("taskType"), "desc", task.s("describe"),
                "title", task.s("title"), "endTime", task.s("endTime"), "subjectId", task.s("subjectId"),
                "subjectName", task.s("subjectName"), "status", status, "statusName", statusName(status),
                "resources", resourcesOf(r.st, task),
                "isStudentDo", task.s("isStudentDo"), "answerType", task.s("answerType"),
                "answerTypeName", "001".equals(task.s("isStudentDo")) ? answerTypeName(task.s("answerType")) : "",
                "finishedStudents", finished, "noFinishedStudent", notFinished, "pictures", pictures(task.list("pictures")),
                "resourceMap", task.get("resourceMap"));
    }

    static List<Row> resourcesOf(Store st, Row task) {
        List<Row> out = new ArrayList<>();
        for (Row res : taskResources(st, task)) {
            out.add(ResourceApi.dataBean(st, res));
        }
        return out;
    }

    static Object getOpenTaskStudentDetail(Req r) {
        Row task = task(r);
        List<Row> out = new ArrayList<>();
        for (Row s : taskStudents(r.st, task, r.s("classId"))) {
            Row j = openStudentJson(r.st, task, s, r.s("classId"));
            if (r.s("status").isEmpty() || r.s("status").equals(j.s("status"))
                    || "005".equals(r.s("status")) && openAnswer(r.st, task.s("taskId"), s.s("uid")) != null) {
                out.add(j);
            }
        }
        return out;
    }

    static List<Row> pictures(List<Object> urls) {
        List<Row> out = new ArrayList<>();
        for (Object u : urls) {
            out.add(Req.row("url", String.valueOf(u), "width", 0, "height", 0));
        }
        return out;
    }

    static Object getStudentOpenTaskDetail(Req r) {
        Row s = r.me("studentId");
        Row task = task(r);
        Row a = openAnswer(r.st, task.s("taskId"), s.s("uid"));
        return Req.row("taskId", task.s("taskId"), "isStudentDo", task.s("isStudentDo"), "answerType", task.s("answerType"),
                "endTime", task.s("endTime"), "pictures", pictures(task.list("pictures")), "studentStatus", state(r.st, task, s).s("status"),
                "studentOpenAnswer", a == null ? null : Req.row("pictures", pictures(a.list("pictures")), "voices", new ArrayList<>(),
                        "resourceMap", a.get("resourceMap"), "submitTime", a.s("submitTime")),
                "teacherComment", a == null ? null : a.get("teacherComment"));
    }

    /** commentInfo：{taskId, classId, studentId, desc, score, voice, voiceTime, imagePath?} + 图片。 */
    static Object markByStudent(Req r) {
        Object j = r.json("commentInfo");
        if (!(j instanceof Row)) {
            throw new Fail(3000, "缺少点评数据");
        }
        Row c = (Row) j;
        Row a = openAnswer(r.st, c.s("taskId"), c.s("studentId"));
        if (a == null) {
            throw new Fail(3037, "该学生尚未提交");
        }
        String image = r.files.isEmpty() ? c.s("imagePath") : r.saveUpload(r.files.get(0));
        Row comment = Req.row("desc", c.s("desc"), "score", c.s("score"), "voice", c.s("voice"),
                "voiceName", c.s("voice"), "voiceTime", c.s("voiceTime"), "imageUrl", image, "imagePath", image);
        a.put("teacherComment", comment);
        return comment;
    }

    // ---------- 学生 ----------

    /** 学生收到的任务（已到发布时间的）。 */
    static List<Row> studentTasks(Store st, Row s, String subjectId, String year) {
        List<Row> out = new ArrayList<>();
        for (Row t : st.tasks()) {
            if ((subjectId.isEmpty() || subjectId.equals(t.s("subjectId"))) && (year.isEmpty() || year.equals(t.s("studyYear")))
                    && started(t) && taskStudents(st, t, "").contains(s)) {
                out.add(t);
            }
        }
        out.sort((a, b) -> b.s("publishTime").compareTo(a.s("publishTime")));
        return out;
    }

    static Row studentTaskJson(Store st, Row t, Row s) {
        Row state = state(st, t, s);
        String status = state.s("status");
        return Req.row("taskId", t.s("taskId"), "title", t.s("title"), "describe", t.s("describe"),
                "taskType", t.s("taskType"), "subjectName", t.s("subjectName"), "chapterName", t.s("chapterName"),
                "resBookDirectory", t.s("chapterName"), "endTime", t.s("endTime"), "answerTime", "",
                "packageId", t.s("packageId"), "questionSize", taskQuestions(st, t).size(),
                "resourceSize", taskResources(st, t).size(), "studySource", state.l("studied"),
                "showResultType", t.s("showResultType"), "status", status, "finishStatus", ended(t) ? "001" : "002",
                "studentRate", "002".equals(t.s("showResultType")) && !ended(t) ? "--" : state.s("rate"),
                "taskStatusName", ended(t) ? "已截止" : "进行中", "teacherName", teacherName(st, t),
                "screenUrl", t.list("pictures").isEmpty() ? "" : t.list("pictures").get(0));
    }

    /** 自主学习任务卡：学生状态（004 已开启，003 未开启，009 待批阅，其余照任务状态）与已通关人数。 */
    static void selfStudyJson(Store st, Row t, Row j) {
        String status = j.s("status");
        int passed = 0;
        for (Row x : taskStudents(st, t, "")) {
            if (state(st, t, x).b("submitted")) {
                passed++;
            }
        }
        j.with("studentStatus", "001".equals(status) ? "003" : "003".equals(status) ? "004" : status)
                .with("studentStatusName", j.s("taskStatusName")).with("describes", j.s("describe"))
                .with("correctRate", j.s("studentRate")).with("total", passed);
    }

    static Object getStudentTaskList(Req r) {
        Row s = r.me("studentId");
        List<Row> out = new ArrayList<>();
        for (Row t : studentTasks(r.st, s, r.s("subjectId"), r.s("studyYear"))) {
            if (!match(r, t, "chapterId") || !match(r, t, "studyPeriod")
                    || !r.s("taskType").isEmpty() && !r.ids("taskType").contains(t.s("taskType"))) {
                continue;
            }
            Row j = studentTaskJson(r.st, t, s);
            if ("12".equals(t.s("taskType"))) {
                selfStudyJson(r.st, t, j);
            }
            String want = r.s("status");
            boolean doing = "003".equals(j.s("status")) || "004".equals(j.s("status"));
            if (want.isEmpty() || "003".equals(want) && doing || "005".equals(want) && !doing || want.equals(j.s("status"))) {
                out.add(j);
            }
        }
        return Req.row("list", Req.page(out, r.i("page", 1), r.i("rows", 12)), "total", out.size());
    }

    static Object getTaskDetail(Req r) {
        Row s = r.me("studentId");
        Row task = task(r);
        if (!taskStudents(r.st, task, "").contains(s)) {
            throw new Fail(3038, "您不是该任务的接收对象");
        }
        Row state = state(r.st, task, s);
        boolean showAnswers = state.b("submitted") && ("001".equals(task.s("showResultType")) || ended(task));
        List<Row> questions = new ArrayList<>();
        int pos = 0;
        for (Row q : taskQuestions(r.st, task)) {
            Row a = answerOf(r.st, task.s("taskId"), s.s("uid"), q.s("questionId"));
            questions.add(questionJson(r.st, q, a, showAnswers).with("questionNum", String.valueOf(++pos))
                    .with("taskType", task.s("taskType")));
        }
        List<Row> resources = new ArrayList<>();
        for (Row res : taskResources(r.st, task)) {
            boolean done = false;
            for (Row rs : r.st.all("resourceStatus", "taskId", task.s("taskId"))) {
                done |= rs.s("studentId").equals(s.s("uid")) && rs.s("resourceId").equals(res.s("id"));
            }
            resources.add(Req.row("resourceInfo", ResourceApi.dataBean(r.st, res), "resourceStatus", done ? "005" : "003"));
        }
        return Req.row("taskId", task.s("taskId"), "taskType", task.s("taskType"), "taskTypeName", typeName(task.s("taskType")),
                "packageId", task.s("packageId"), "answerType", task.s("answerType"), "showResultType", task.s("showResultType"),
                "sortType", task.s("sortType"), "studentStatus", state.s("status"), "finishStatus", ended(task) ? "001" : "002",
                "correctRate", percent(state.s("rate")), "usedTime", usedTime(r.st, task, s), "questions", questions,
                "questionDetails", questions.isEmpty() ? new ArrayList<>() : list2(Req.row("operTypeName", typeName(task.s("taskType")),
                        "details", questions)),
                "resources", resources, "operTypeName", typeName(task.s("taskType")), "passType", passType(task), "passInfo", "");
    }

    static List<Row> list2(Row... rows) {
        List<Row> out = new ArrayList<>();
        for (Row x : rows) {
            out.add(x);
        }
        return out;
    }

    static long usedTime(Store st, Row task, Row s) {
        long t = 0;
        for (Row a : answersOf(st, task.s("taskId"), s.s("uid"))) {
            t += a.l("usedTime");
        }
        return t;
    }

    /** 判分：返回 {answer, right, score, corrected}。 */
    static Row grade(Row q, Row given) {
        String type = q.s("questionType");
        String right = q.s("answer").trim();
        String ans;
        if ("QT003".equals(type) || "QT007".equals(type)) {
            List<String> blanks = new ArrayList<>();
            for (Object b : given.list("blankAnswers")) {
                blanks.add(String.valueOf(b).trim());
            }
            ans = String.join("/separator", blanks);
            String[] keys = right.split("/separator");
            int ok = 0;
            for (int i = 0; i < keys.length; i++) {
                if (i < blanks.size() && norm(blanks.get(i)).equals(norm(keys[i]))) {
                    ok++;
                }
            }
            double score = keys.length == 0 ? 0 : q.d("score") * ok / keys.length;
            return Req.row("answer", ans, "right", ok == keys.length, "score", score, "corrected", true);
        }
        if ("0".equals(q.s("objective")) || "QT005".equals(type)) {
            List<String> paths = new ArrayList<>();
            Object sp = given.get("subjectiveAnswerPath");
            if (sp instanceof List) {
                for (Object o : (List<?>) sp) {
                    paths.add(String.valueOf(o));
                }
            } else if (sp != null && !String.valueOf(sp).isEmpty()) {
                paths.add(String.valueOf(sp));
            }
            ans = paths.isEmpty() ? given.s("choiceAnswer") : String.join(",", paths);
            return Req.row("answer", ans, "right", false, "score", 0.0, "corrected", false);
        }
        ans = given.s("chooseAnswer").isEmpty() ? given.s("choiceAnswer") : given.s("chooseAnswer");
        boolean ok;
        if ("QT002".equals(type)) {
            ok = sortLetters(ans).equals(sortLetters(right));
        } else if ("QT004".equals(type)) {
            ok = judge(ans).equals(judge(right));
        } else {
            ok = norm(ans).equals(norm(right));
        }
        return Req.row("answer", ans, "right", ok, "score", ok ? q.d("score") : 0.0, "corrected", true);
    }

    static String norm(String s) {
        return s.replaceAll("\\s", "").toUpperCase();
    }

    static String sortLetters(String s) {
        char[] c = norm(s).replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    static String judge(String s) {
        String n = norm(s);
        return n.equals("A") || n.equals("对") || n.equals("正确") || n.equals("TRUE") || n.equals("1") || n.equals("√") ? "T" : "F";
    }

    /** 学生提交作答：answerJson {taskId, packageId, studentId, answerList:[QustionsAnswers]} + 图片/录音。 */
    static Object saveAnswer(Req r) {
        Object j = r.json("answerJson");
        if (!(j instanceof Row)) {
            throw new Fail(3000, "缺少作答数据");
        }
        Row in = (Row) j;
        Row task = r.st.find("tasks", "taskId", in.s("taskId"));
        if (task == null) {
            throw new Fail(3030, "任务不存在");
        }
        Row s = r.st.user(in.s("studentId"));
        if (s == null) {
            s = r.me("studentId");
        }
        if (!taskStudents(r.st, task, "").contains(s)) {
            throw new Fail(3038, "您不是该任务的接收对象");
        }
        if (ended(task)) {
            throw new Fail(3035, "任务已结束");
        }
        Map<String, String> uploaded = new LinkedHashMap<>();
        for (Req.Upload u : r.files) {
            String key = u.fileName.replaceAll("\\.(jpg|mp3)$", "").replaceAll("\\.(jpg|mp3)$", "");
            uploaded.put(key, r.saveUpload(u));
        }
        for (Object o : in.list("answerList")) {
            Row given = (Row) o;
            Row q = r.st.find("questions", "questionId", given.s("questionId"));
            if (q == null) {
                continue;
            }
            if (uploaded.containsKey(q.s("questionId"))) {
                // 作答里是学生手机上的路径；题目的图片（或录音）合成一个文件传上来，作答就是它的地址
                given.put("subjectiveAnswerPath", new ArrayList<Object>(java.util.Collections.singletonList(uploaded.get(q.s("questionId")))));
            }
            Row g = grade(q, given);
            Row a = answerOf(r.st, task.s("taskId"), s.s("uid"), q.s("questionId"));
            if (a == null) {
                a = r.st.insert("answers", Req.row("answerId", r.st.newId("a"), "taskId", task.s("taskId"),
                        "packageId", task.s("packageId"), "studentId", s.s("uid"), "questionId", q.s("questionId")));
            }
            a.putAll(g);
            a.put("submitTime", Store.now());
            a.put("usedTime", given.l("usedTime"));
            if (!g.b("right") && g.b("corrected")) {
                String sid = s.s("uid");
                r.st.table("wrongStatus").removeIf(w -> w.s("studentId").equals(sid) && w.s("questionId").equals(q.s("questionId")));
            }
        }
        return uploadResult(r.st, task, s);
    }

    /** 通关规则：发布界面不发规则，自主学习任务 (12) 提交即可通关 (001)；其他任务没有规则。 */
    static String passType(Row task) {
        return "12".equals(task.s("taskType")) ? "001" : "";
    }

    /** StudentTaskUploadResultBean：{status, isPass, passType, passInfo:[{passType, passContent, studentRate, noMarkCount}]}；提交即可通关的任务交了就通关。 */
    static Row uploadResult(Store st, Row task, Row s) {
        Row state = state(st, task, s);
        String passType = passType(task);
        return Req.row("status", state.s("status"), "isPass", "001".equals(passType) ? "001" : "002", "passType", passType,
                "passInfo", list2(Req.row("passType", "", "passContent", "", "studentRate", percent(state.s("rate")),
                        "noMarkCount", String.valueOf(state.l("pending")))));
    }

    /** 得分率 0.5 → "50%"（任务详情与结果框这样读）；""、"--" 原样。 */
    static String percent(String rate) {
        return rate.isEmpty() || "--".equals(rate) ? rate : Math.round(Double.parseDouble(rate) * 100) + "%";
    }

    static Object changeResStatus(Req r) {
        Row s = r.me("studentId");
        Row task = task(r);
        String rid = r.need("resourceId");
        boolean done = false;
        for (Row rs : r.st.all("resourceStatus", "taskId", task.s("taskId"))) {
            done |= rs.s("studentId").equals(s.s("uid")) && rs.s("resourceId").equals(rid);
        }
        if (!done) {
            r.st.insert("resourceStatus", Req.row("taskId", task.s("taskId"), "studentId", s.s("uid"),
                    "resourceId", rid, "resourceType", r.s("resourceType"), "time", Store.now()));
        }
        return uploadResult(r.st, task, s);
    }

    static Object getTaskResources(Req r) {
        Row s = r.me("studentId");
        List<Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row t : studentTasks(r.st, s, r.s("subjectId"), r.s("studyYear"))) {
            if (!match(r, t, "chapterId")) {
                continue;
            }
            for (Row res : taskResources(r.st, t)) {
                if (!seen.contains(res.s("id"))) {
                    seen.add(res.s("id"));
                    out.add(ResourceApi.dataBean(r.st, res));
                }
            }
        }
        return out;
    }

    static Object getSubjectStudyInfo(Req r) {
        Row s = r.me("studentId");
        int finished = 0;
        List<Row> tasks = studentTasks(r.st, s, r.s("subjectId"), r.s("studyYear"));
        for (Row t : tasks) {
            if (state(r.st, t, s).b("submitted")) {
                finished++;
            }
        }
        return Req.row("finishCount", String.valueOf(finished), "totalPublishCount", String.valueOf(tasks.size()),
                "wrongQuestionSize", String.valueOf(wrongs(r.st, s, r.s("subjectId"), false).size()));
    }

    static Object getSetTaskNum(Req r) {
        Row s = r.me("studentId");
        int todo = 0;
        List<Row> tasks = studentTasks(r.st, s, "", "");
        for (Row t : tasks) {
            if ("003".equals(state(r.st, t, s).s("status"))) {
                todo++;
            }
        }
        Row counts = EvaluateApi.studentCounts(r);
        return counts.with("taskCount", String.valueOf(todo));
    }

    // ---------- 错题本 ----------

    /** 学生答错（已批）的题，去重；mastered 为 false 时去掉已标记掌握的。 */
    static List<Row> wrongs(Store st, Row s, String subjectId, boolean includeMastered) {
        List<Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row a : st.all("answers", "studentId", s.s("uid"))) {
            if (a.b("right") || !a.b("corrected") || seen.contains(a.s("questionId"))) {
                continue;
            }
            Row q = st.find("questions", "questionId", a.s("questionId"));
            if (q == null || !subjectId.isEmpty() && !subjectId.equals(q.s("subjectId"))) {
                continue;
            }
            if (!includeMastered && mastered(st, s.s("uid"), q.s("questionId"))) {
                continue;
            }
            seen.add(a.s("questionId"));
            out.add(a);
        }
        return out;
    }

    static boolean mastered(Store st, String sid, String qid) {
        for (Row w : st.all("wrongStatus", "studentId", sid)) {
            if (w.s("questionId").equals(qid)) {
                return true;
            }
        }
        return false;
    }

    /** [AnalysisBean]：按题型分组 {operTypes, taskQuestionTemplates:[题]}。 */
    static List<Row> analysis(Store st, List<Row> questionsWithAnswers, Row s) {
        Map<String, Row> groups = new LinkedHashMap<>();
        for (Row qa : questionsWithAnswers) {
            Row q = st.find("questions", "questionId", qa.s("questionId"));
            if (q == null) {
                continue;
            }
            Row g = groups.get(q.s("questionType"));
            if (g == null) {
                g = Req.row("operTypes", q.s("questionType"), "operTypeName", q.s("typeString"), "taskQuestionTemplates", new ArrayList<>());
                groups.put(q.s("questionType"), g);
            }
            Row a = qa.containsKey("answerId") ? qa : null;
            g.list("taskQuestionTemplates").add(questionJson(st, q, a, a != null).with("status",
                    s != null && mastered(st, s.s("uid"), q.s("questionId")) ? "003" : "002"));
        }
        return new ArrayList<>(groups.values());
    }

    static Object getStudentErrorExercises(Req r) {
        Row s = r.me("studentId");
        List<Row> ws = new ArrayList<>();
        boolean all = "003".equals(r.s("status"));
        for (Row a : wrongs(r.st, s, r.s("subjectId"), all)) {
            if (!r.s("taskId").isEmpty() && !r.s("taskId").equals(a.s("taskId"))) {
                continue;
            }
            if (!r.s("packageIds").isEmpty() && !r.ids("packageIds").contains(a.s("packageId"))) {
                continue;
            }
            ws.add(a);
        }
        return analysis(r.st, ws, s);
    }

    static Object getStudentErrorExercisesList(Req r) {
        Row s = r.me("studentId");
        Map<String, Row> byTask = new LinkedHashMap<>();
        for (Row a : wrongs(r.st, s, r.s("subjectId"), true)) {
            Row t = r.st.find("tasks", "taskId", a.s("taskId"));
            if (t == null) {
                continue;
            }
            Row g = byTask.get(t.s("taskId"));
            if (g == null) {
                g = Req.row("taskId", t.s("taskId"), "title", t.s("title"), "taskName", t.s("title"),
                        "subjectId", t.s("subjectId"), "taskType", t.s("taskType"),
                        "packageId", t.s("packageId"), "publishTime", t.s("publishTime"), "wrongCount", 0L,
                        "subjectName", t.s("subjectName"));
                byTask.put(t.s("taskId"), g);
            }
            g.put("wrongCount", g.l("wrongCount") + 1);
        }
        return Req.page(new ArrayList<>(byTask.values()), r.i("page", 1), r.i("rows", 10));
    }

    static Object studentChangeWrongQuestionStatus(Req r) {
        Row s = r.me("studentId");
        String qid = r.need("questionId");
        if (mastered(r.st, s.s("uid"), qid)) {
            r.st.table("wrongStatus").removeIf(w -> w.s("studentId").equals(s.s("uid")) && w.s("questionId").equals(qid));
        } else {
            r.st.insert("wrongStatus", Req.row("studentId", s.s("uid"), "questionId", qid, "time", Store.now()));
        }
        return null;
    }

    static Object getWrongQuesitonDetail(Req r) {
        Row s = r.me("studentId");
        String qid = r.need("questionId");
        Row q = r.st.find("questions", "questionId", qid);
        List<Row> out = new ArrayList<>();
        for (Row a : r.st.all("answers", "studentId", s.s("uid"))) {
            if (a.s("questionId").equals(qid) && !a.b("right")) {
                Row t = r.st.find("tasks", "taskId", a.s("taskId"));
                List<Row> remarks = new ArrayList<>();
                if (!a.s("comment").isEmpty()) {
                    remarks.add(Req.row("id", a.s("answerId"), "remark", a.s("comment")));
                }
                out.add(Req.row("questionId", qid, "remarks", remarks, "sources", TaskApi.list(t == null ? "" : t.s("title")),
                        "blankAnswerVOS", blankAnswers(q, a.s("answer")), "studentAnswer", a.s("answer"), "submitTime", a.s("submitTime")));
            }
        }
        return out;
    }

    /** 统计的学生：studentId 为空而给了 classId 时是全班。 */
    static List<Row> statStudents(Req r) {
        if (r.s("studentId").isEmpty() && !r.s("classId").isEmpty()) {
            return AccountApi.studentsOf(r.st, r.s("classId"));
        }
        List<Row> one = new ArrayList<>();
        one.add(r.me("studentId"));
        return one;
    }

    /** 题目归到的统计项：type "dir" 按章节目录，其余按知识点。 */
    static List<String> statKeys(Row q, boolean dir) {
        List<String> out = new ArrayList<>();
        for (String k : (dir ? q.s("chapterId") : q.s("knowledgeIds")).split(",")) {
            if (!k.trim().isEmpty()) {
                out.add(k.trim());
            }
        }
        return out;
    }

    /** 按知识点（type "dir" 时按章节）统计一个学生或全班的作答（AnalyKonwStudentInfo）。 */
    static Object getChpaterStatistics(Req r) {
        boolean dir = "dir".equals(r.s("type"));
        Map<String, Row> stats = new LinkedHashMap<>();
        for (Row s : statStudents(r)) {
            for (Row a : r.st.all("answers", "studentId", s.s("uid"))) {
                Row q = r.st.find("questions", "questionId", a.s("questionId"));
                if (q == null || !match(r, q, "subjectId") || !a.b("corrected")) {
                    continue;
                }
                for (String k : statKeys(q, dir)) {
                    Row p = r.st.find(dir ? "chapters" : "points", "nodeId", k);
                    Row st = stats.get(k);
                    if (st == null) {
                        st = Req.row("knowledgeId", k, "knowledgeName", p == null ? k : p.s("nodeName"), "total", 0L,
                                "wrong", 0L, "wrongCount", 0L, "checked", false);
                        stats.put(k, st);
                    }
                    st.put("total", st.l("total") + 1);
                    if (!a.b("right")) {
                        st.put("wrong", st.l("wrong") + 1);
                        st.put("wrongCount", st.l("wrong"));
                    }
                }
            }
        }
        for (Row st : stats.values()) {
            st.put("correctRate", String.valueOf(Math.round((st.l("total") - st.l("wrong")) * 100.0 / st.l("total")) / 100.0));
        }
        return new ArrayList<>(stats.values());
    }

    /** 巩固练习：所选知识点（或章节）下学生还没答对过的题；全班时为还有学生没答对的题。 */
    static List<Row> practiceQuestions(Req r, List<Row> students) {
        List<String> ks = r.ids("knowledgeIds");
        List<Row> out = new ArrayList<>();
        for (Row q : r.st.questions()) {
            if (!match(r, q, "subjectId")) {
                continue;
            }
            boolean inK = ks.isEmpty() || ks.contains(q.s("chapterId"));
            for (String k : q.s("knowledgeIds").split(",")) {
                inK |= ks.contains(k);
            }
            int rightCount = 0;
            for (Row s : students) {
                for (Row a : r.st.all("answers", "studentId", s.s("uid"))) {
                    if (a.s("questionId").equals(q.s("questionId")) && a.b("right")) {
                        rightCount++;
                        break;
                    }
                }
            }
            if (inK && rightCount < students.size()) {
                out.add(Req.row("questionId", q.s("questionId")));
            }
        }
        return out;
    }

    static Object getQuestionForExercises(Req r) {
        return analysis(r.st, practiceQuestions(r, statStudents(r)), null);
    }

    static Object studentPublishExercises(Req r) {
        Row s = r.me("studentId");
        List<String> qids = questionIds(r, "questionIds");
        if (qids.isEmpty()) {
            throw new Fail(3000, "请选择题目");
        }
        Row task = newTask(r, s, "4");
        task.put("title", r.s("title").isEmpty() ? "巩固练习" : r.s("title"));
        task.list("questionIds").addAll(qids);
        task.list("studentIds").add(s.s("uid"));
        task.put("packageId", r.st.newId("pk"));
        r.st.insert("tasks", task);
        return Req.row("taskId", task.s("taskId"), "packageId", task.s("packageId"));
    }

    /** 错题/练习导出为 PDF（只含文字）：题干、答案、解析按 contentSet；学生作答按 answerSet（last 最近一次，all 全部，none 不含）。 */
    static Object downloadfile(Req r) {
        List<String> lines = new ArrayList<>();
        lines.add(r.s("title").isEmpty() ? "练习" : r.s("title"));
        List<String> parts = r.ids("contentSet");
        List<Row> mine = "none".equals(r.s("answerSet")) ? new ArrayList<>() : r.st.all("answers", "studentId", r.me("studentId").s("uid"));
        // 按提交时间排，最近一次在最后
        mine.sort((a, b) -> a.s("submitTime").compareTo(b.s("submitTime")));
        int n = 1;
        for (String qid : r.ids("questionIds")) {
            Row q = r.st.find("questions", "questionId", qid);
            if (q == null) {
                continue;
            }
            lines.add(n++ + ". " + (parts.contains("content") ? q.s("content") : ""));
            for (Object c : parts.contains("content") ? q.list("choiceList") : new ArrayList<>()) {
                lines.add("   " + c);
            }
            if (parts.contains("answer")) {
                lines.add("   答案：" + shown(q, q.s("answer")));
            }
            if (parts.contains("analysis")) {
                lines.add("   解析：" + q.s("analysis"));
            }
            List<String> given = new ArrayList<>();
            for (Row a : mine) {
                if (a.s("questionId").equals(qid)) {
                    given.add("   作答：" + shown(q, a.s("answer")));
                }
            }
            lines.addAll("all".equals(r.s("answerSet")) || given.isEmpty() ? given : given.subList(given.size() - 1, given.size()));
        }
        return Pdf.make(lines);
    }

    /** 答案按客户端显示的样子：判断题读作 正确 / 错误，几个空的填空题逐空编号。 */
    static String shown(Row q, String answer) {
        if ("QT004".equals(q.s("questionType")) && !answer.isEmpty()) {
            return "1".equals(judgeCode(q, answer)) ? "正确" : "错误";
        }
        String[] blanks = answer.split("/separator", -1);
        if (blanks.length == 1) {
            return answer;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < blanks.length; i++) {
            sb.append(i == 0 ? "" : "  ").append(i + 1).append("、").append(blanks[i].trim());
        }
        return sb.toString();
    }

    /** 趣味答题的 H5 页：列出题目。 */
    static Object toGameTask(Req r) {
        Row task = task(r);
        StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><title>").append(task.s("title"))
                .append("</title></head><body><h3>").append(task.s("title")).append("</h3><ol>");
        for (Row q : taskQuestions(r.st, task)) {
            sb.append("<li>").append(q.s("content")).append("</li>");
        }
        return new BackendServer.Html(sb.append("</ol></body></html>").toString());
    }

    /** 极简 PDF：每行一段文字，写成 UTF-16BE 的十六进制串，字体用 PDF 自带的中文字体 STSong-Light（UniGB-UTF16-H 编码）。 */
    static class Pdf {
        static byte[] make(List<String> lines) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
            for (String l : lines) {
                text.append("<");
                for (byte b : l.getBytes(StandardCharsets.UTF_16BE)) {
                    text.append(String.format("%02X", b & 0xFF));
                }
                text.append("> Tj T*\n");
            }
            text.append("ET");
            String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                    "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UTF16-H /DescendantFonts [6 0 R] >>",
                    "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 4 >>"
                            + " /FontDescriptor 7 0 R /DW 1000 /W [1 95 500] >>",
                    "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880"
                            + " /Descent -120 /CapHeight 880 /StemV 93 >>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.5\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objs.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
            for (int o : offsets) {
                pdf.append(String.format("%010d 00000 n \n", o));
            }
            pdf.append("trailer << /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
