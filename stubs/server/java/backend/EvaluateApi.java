// Backend stand-in: classroom comment (evaluation) and class record endpoints, computed from the comment items, records and histories.
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 课堂点评与课堂记录。 */
class EvaluateApi {

    static void register(Map<String, Req.Api> t) {
        t.put("getTeacherCommentScore", EvaluateApi::getTeacherCommentScore);
        t.put("getTeacherRecordCount", EvaluateApi::getTeacherRecordCount);
        t.put("getStudentCommentScore", EvaluateApi::getStudentCommentScore);
        t.put("getStudentHistoryCount", EvaluateApi::getStudentHistoryCount);
        t.put("getStudentComment", EvaluateApi::getStudentComment);
        t.put("getStudentSubjectCommentScore", EvaluateApi::getStudentSubjectCommentScore);
        t.put("getStudentCommentSBySubjectId", EvaluateApi::getStudentCommentSBySubjectId);
        t.put("getTeacherCommentInfo", EvaluateApi::getTeacherCommentInfo);
        t.put("getTeachercCommentList", EvaluateApi::getTeachercCommentList);
        t.put("getTeacherCommentByStudent", EvaluateApi::getTeacherCommentByStudent);
        t.put("getTeacherCommentByType", EvaluateApi::getTeacherCommentByType);
        t.put("getTeacherCommentByGroup", EvaluateApi::getTeacherCommentByGroup);
        t.put("getCommentParents", r -> Req.pick(r.st.table("commentCategories"), "categoryId", "categoryName"));
        t.put("deleteComment", EvaluateApi::deleteComment);
        t.put("sortComment", EvaluateApi::sortComment);
        t.put("syncComment", EvaluateApi::syncComment);
        t.put("createComment", EvaluateApi::createComment);
        t.put("getStudentHistorys", r -> historyList(r, r.me("studentId")));
        t.put("getTeacherHistorys", r -> historyList(r, r.me("teacherId")));
        t.put("getHistoryDetail", r -> historyDetail(r, null));
        t.put("getPcStudentHistoryEvaluateDetail", r -> historyDetail(r, r.s("classId")));
    }

    // ---------- 时间段 ----------

    /** timeType：0 今天、1 本周、2 上周、3 本月、4（及其他）本学期 → [开始, 结束)。 */
    static Date[] range(String timeType) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) c.clone();
        switch (timeType) {
            case "0":
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case "1":
            case "2":
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if ("2".equals(timeType)) {
                    c.add(Calendar.DAY_OF_MONTH, -7);
                }
                end = (Calendar) c.clone();
                end.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case "3":
                c.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) c.clone();
                end.add(Calendar.MONTH, 1);
                break;
            default:
                return new Date[]{new Date(0), new Date(Long.MAX_VALUE)};
        }
        return new Date[]{c.getTime(), end.getTime()};
    }

    static boolean inRange(String time, Date[] range) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return !d.before(range[0]) && d.before(range[1]);
        } catch (ParseException e) {
            return false;
        }
    }

    static String periodText(Date[] range) {
        if (range[0].getTime() == 0) {
            return "本学期";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        return f.format(range[0]) + "-" + f.format(new Date(range[1].getTime() - 1));
    }

    /** 按条件取点评记录。 */
    static List<Row> records(Store st, String key, String value, String timeType, String subjectId, String classId) {
        Date[] range = range(timeType);
        List<Row> out = new ArrayList<>();
        for (Row c : st.all("commentRecords", key, value)) {
            if (inRange(c.s("time"), range) && (subjectId.isEmpty() || subjectId.equals(c.s("subjectId")))
                    && (classId.isEmpty() || classId.equals(c.s("classId")))) {
                out.add(c);
            }
        }
        return out;
    }

    static long sum(List<Row> rows, int sign) {
        long s = 0;
        for (Row r : rows) {
            long v = r.l("score");
            if (sign == 0 || sign > 0 && v > 0 || sign < 0 && v < 0) {
                s += v;
            }
        }
        return s;
    }

    /** 按某字段分组求分数和。 */
    static Map<String, Long> sumBy(List<Row> rows, String key) {
        Map<String, Long> m = new LinkedHashMap<>();
        for (Row r : rows) {
            m.put(r.s(key), m.getOrDefault(r.s(key), 0L) + r.l("score"));
        }
        return m;
    }

    static String best(Map<String, Long> m) {
        String best = "";
        long max = Long.MIN_VALUE;
        for (Map.Entry<String, Long> e : m.entrySet()) {
            if (e.getValue() > max && e.getValue() > 0) {
                max = e.getValue();
                best = e.getKey();
            }
        }
        return best;
    }

    static String subjectName(Store st, String id) {
        Row s = st.find("subjects", "subjectId", id);
        return s == null ? "" : s.s("subjectName");
    }

    // ---------- 首页统计 ----------

    static Row firstTeaching(Store st, String teacherId) {
        List<Row> tcs = st.all("teachClasses", "teacherId", teacherId);
        return tcs.isEmpty() ? new Row() : tcs.get(0);
    }

    static Object getTeacherCommentScore(Req r) {
        Row t = r.me("teacherId");
        Row tc = firstTeaching(r.st, t.s("uid"));
        return Req.row("commentScore", String.valueOf(sum(r.st.all("commentRecords", "teacherId", t.s("uid")), 0)),
                "classId", tc.s("classId"), "subjectId", tc.s("subjectId"));
    }

    static Object getTeacherRecordCount(Req r) {
        Row t = r.me("teacherId");
        Row tc = firstTeaching(r.st, t.s("uid"));
        return Req.row("historyCount", String.valueOf(r.st.all("histories", "teacherId", t.s("uid")).size()),
                "subjectId", tc.s("subjectId"), "classId", tc.s("classId"));
    }

    static Row studentCounts(Req r) {
        Row s = r.me("studentId", "uid");
        List<Object> classIds = s.list("classIds");
        String classId = classIds.isEmpty() ? "" : String.valueOf(classIds.get(0));
        List<Row> recs = r.st.all("commentRecords", "studentId", s.s("uid"));
        int histories = 0;
        for (Row h : r.st.table("histories")) {
            if (h.list("students").contains(s.s("uid"))) {
                histories++;
            }
        }
        return Req.row("classId", classId, "subjectId", recs.isEmpty() ? "" : recs.get(0).s("subjectId"),
                "commentScore", String.valueOf(sum(recs, 0)), "historyCount", String.valueOf(histories),
                "taskCount", String.valueOf(TaskApi.studentTasks(r.st, s, "", "").size()));
    }

    static Object getStudentCommentScore(Req r) {
        return studentCounts(r);
    }

    static Object getStudentHistoryCount(Req r) {
        return studentCounts(r);
    }

    // ---------- 学生点评 ----------

    static Object getStudentComment(Req r) {
        Row s = r.me("studentId");
        List<Row> recs = records(r.st, "studentId", s.s("uid"), r.s("timeType"), "", "");
        String bestItem = best(sumBy(recs, "teacherCommentId"));
        String bestSubject = best(sumBy(recs, "subjectId"));
        Row item = r.st.find("commentItems", "teacherCommentId", bestItem);
        Map<String, Long> bySubject = sumBy(recs, "subjectId");
        return Req.row("commentScore", String.valueOf(sum(recs, 0)), "bestScore", String.valueOf(sum(recs, 1)),
                "needScore", String.valueOf(sum(recs, -1)),
                "bestCommentName", item == null ? "" : item.s("commentName"),
                "bestCommentImage", item == null ? "" : item.s("commentImage"),
                "bestSubjectId", bestSubject, "bestSubjectName", subjectName(r.st, bestSubject),
                "bestSubjectScore", String.valueOf(bySubject.getOrDefault(bestSubject, 0L)),
                "studyPeriodTime", periodText(range(r.s("timeType"))));
    }

    static Object getStudentSubjectCommentScore(Req r) {
        Row s = r.me("studentId");
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sumBy(records(r.st, "studentId", s.s("uid"), r.s("timeType"), "", ""), "subjectId").entrySet()) {
            out.add(Req.row("subjectId", e.getKey(), "subjectName", subjectName(r.st, e.getKey()), "score", String.valueOf(e.getValue())));
        }
        return out;
    }

    static Object getStudentCommentSBySubjectId(Req r) {
        Row s = r.me("studentId");
        List<Row> recs = records(r.st, "studentId", s.s("uid"), r.s("timeType"), r.s("subjectId"), "");
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sumBy(recs, "teacherCommentId").entrySet()) {
            Row item = r.st.find("commentItems", "teacherCommentId", e.getKey());
            if (item == null || !r.s("commentType").isEmpty() && !r.s("commentType").equals(item.s("commentType"))) {
                continue;
            }
            out.add(Req.row("commentName", item.s("commentName"), "commentImage", item.s("commentImage"),
                    "score", String.valueOf(e.getValue())));
        }
        return out;
    }

    // ---------- 教师点评 ----------

    static Object getTeacherCommentInfo(Req r) {
        Row t = r.me("teacherId");
        List<Row> recs = records(r.st, "teacherId", t.s("uid"), r.s("timeType"), r.s("subjectId"), r.s("classId"));
        Row info = Req.row("commentScore", String.valueOf(sum(recs, 0)), "bestScore", String.valueOf(sum(recs, 1)),
                "needScore", String.valueOf(sum(recs, -1)), "studyPeriodTime", periodText(range(r.s("timeType"))),
                "studentId", "", "studentName", "", "studentImage", "", "commentId", "", "commentName", "",
                "commentImage", "", "groupId", "", "groupName", "");
        Row stu = r.st.user(best(sumBy(recs, "studentId")));
        if (stu != null) {
            info.with("studentId", stu.s("uid")).with("studentName", stu.s("personName")).with("studentImage", stu.s("userHead"));
        }
        Row item = r.st.find("commentItems", "teacherCommentId", best(sumBy(recs, "teacherCommentId")));
        if (item != null) {
            info.with("commentId", item.s("teacherCommentId")).with("commentName", item.s("commentName"))
                    .with("commentImage", item.s("commentImage"));
        }
        long bestGroup = Long.MIN_VALUE;
        for (Row g : r.st.all("classGroups", "classId", r.s("classId"))) {
            long score = 0;
            for (Row c : recs) {
                if (g.list("members").contains(c.s("studentId"))) {
                    score += c.l("score");
                }
            }
            if (score > 0 && score > bestGroup) {
                bestGroup = score;
                info.with("groupId", g.s("groupId")).with("groupName", g.s("groupName"));
            }
        }
        return info;
    }

    // ---------- 班级点评排行 ----------

    /** 教师在所选班级、学科、时段内给出的点评记录。 */
    static List<Row> classRecords(Req r) {
        Row t = r.me("teacherId");
        return records(r.st, "teacherId", t.s("uid"), r.s("timeType"), r.s("subjectId"), r.s("classId"));
    }

    /** 班里的学生（没给班级时为被点评过的学生）。 */
    static List<Row> rankStudents(Req r, List<Row> recs) {
        List<Row> out = new ArrayList<>();
        if (!r.s("classId").isEmpty()) {
            out.addAll(AccountApi.studentsOf(r.st, r.s("classId")));
        }
        for (Row c : recs) {
            Row s = r.st.user(c.s("studentId"));
            if (s != null && !out.contains(s)) {
                out.add(s);
            }
        }
        return out;
    }

    /** 学生排行：[{studentName, userHead, score}]，按得分从高到低。 */
    static Object getTeacherCommentByStudent(Req r) {
        List<Row> recs = classRecords(r);
        Map<String, Long> scores = sumBy(recs, "studentId");
        List<Row> out = new ArrayList<>();
        for (Row s : rankStudents(r, recs)) {
            out.add(Req.row("studentId", s.s("uid"), "studentName", s.s("personName"), "userHead", s.s("userHead"),
                    "score", scores.getOrDefault(s.s("uid"), 0L)));
        }
        out.sort((a, b) -> Long.compare(b.l("score"), a.l("score")));
        for (Row o : out) {
            o.put("score", String.valueOf(o.l("score")));
        }
        return out;
    }

    /** 按点评项：[{commentImage, commentName, commentNum, students:[{studentName, userHead, commentNum}]}]，次数从多到少。 */
    static Object getTeacherCommentByType(Req r) {
        Map<String, List<Row>> byItem = new LinkedHashMap<>();
        for (Row c : classRecords(r)) {
            byItem.computeIfAbsent(c.s("teacherCommentId"), k -> new ArrayList<>()).add(c);
        }
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : byItem.entrySet()) {
            Row item = r.st.find("commentItems", "teacherCommentId", e.getKey());
            Map<String, Long> counts = new LinkedHashMap<>();
            for (Row c : e.getValue()) {
                counts.put(c.s("studentId"), counts.getOrDefault(c.s("studentId"), 0L) + 1);
            }
            List<Row> students = new ArrayList<>();
            for (Map.Entry<String, Long> sc : counts.entrySet()) {
                Row s = r.st.user(sc.getKey());
                students.add(Req.row("studentName", s == null ? "" : s.s("personName"), "userHead", s == null ? "" : s.s("userHead"),
                        "commentNum", String.valueOf(sc.getValue())));
            }
            students.sort((a, b) -> Long.compare(b.l("commentNum"), a.l("commentNum")));
            out.add(Req.row("commentImage", item == null ? "" : item.s("commentImage"),
                    "commentName", item == null ? "已删除的点评" : item.s("commentName"),
                    "commentNum", String.valueOf(e.getValue().size()), "students", students));
        }
        out.sort((a, b) -> Long.compare(b.l("commentNum"), a.l("commentNum")));
        return out;
    }

    /** 按小组：[{groupName, commentNum（组得分）, students:[{studentName, userHead, commentNum（个人得分）}]}]，得分从高到低。 */
    static Object getTeacherCommentByGroup(Req r) {
        Map<String, Long> scores = sumBy(classRecords(r), "studentId");
        List<Row> out = new ArrayList<>();
        for (Row g : r.st.all("classGroups", "classId", r.s("classId"))) {
            if (!r.s("subjectId").isEmpty() && !g.s("subjectId").isEmpty() && !r.s("subjectId").equals(g.s("subjectId"))) {
                continue;
            }
            long total = 0;
            List<Row> students = new ArrayList<>();
            for (Object id : g.list("members")) {
                Row s = r.st.user(String.valueOf(id));
                if (s == null) {
                    continue;
                }
                long score = scores.getOrDefault(s.s("uid"), 0L);
                total += score;
                students.add(Req.row("studentName", s.s("personName"), "userHead", s.s("userHead"), "commentNum", String.valueOf(score)));
            }
            students.sort((a, b) -> Long.compare(b.l("commentNum"), a.l("commentNum")));
            out.add(Req.row("groupId", g.s("groupId"), "groupName", g.s("groupName"), "commentNum", String.valueOf(total),
                    "students", students));
        }
        out.sort((a, b) -> Long.compare(b.l("commentNum"), a.l("commentNum")));
        return out;
    }

    static List<Row> teacherItems(Req r, Row t) {
        List<Row> out = new ArrayList<>();
        for (Row c : r.st.all("commentItems", "teacherId", t.s("uid"))) {
            if ((r.s("subjectId").isEmpty() || r.s("subjectId").equals(c.s("subjectId")))
                    && (r.s("classId").isEmpty() || r.s("classId").equals(c.s("classId")))
                    && (r.s("commentType").isEmpty() || r.s("commentType").equals(c.s("commentType")))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(a.l("sort"), b.l("sort")));
        return out;
    }

    static Object getTeachercCommentList(Req r) {
        // 分值给绝对值：待改进（"002"）的负号由客户端按类型加上
        List<Row> out = Req.pick(teacherItems(r, r.me("teacherId")), "teacherCommentId", "commentName", "commentImage",
                "commentType", "score", "sort");
        for (Row o : out) {
            o.put("score", Math.abs(o.l("score")));
        }
        return out;
    }

    static Row ownItem(Req r) {
        Row t = r.me("teacherId");
        Row c = r.st.find("commentItems", "teacherCommentId", r.need("teacherCommentId"));
        if (c == null || !c.s("teacherId").equals(t.s("uid"))) {
            throw new Fail(3040, "点评项不存在");
        }
        return c;
    }

    static Object deleteComment(Req r) {
        r.st.table("commentItems").remove(ownItem(r));
        return null;
    }

    /** 把点评项移到 newSort 位置，同组其余项顺延。 */
    static Object sortComment(Req r) {
        Row c = ownItem(r);
        List<Row> group = new ArrayList<>();
        for (Row x : r.st.all("commentItems", "teacherId", c.s("teacherId"))) {
            if (x.s("classId").equals(c.s("classId")) && x.s("subjectId").equals(c.s("subjectId"))
                    && x.s("commentType").equals(c.s("commentType"))) {
                group.add(x);
            }
        }
        group.sort((a, b) -> Long.compare(a.l("sort"), b.l("sort")));
        group.remove(c);
        int pos = Math.max(0, Math.min(group.size(), r.i("newSort", 1) - 1));
        group.add(pos, c);
        for (int i = 0; i < group.size(); i++) {
            group.get(i).put("sort", (long) i + 1);
        }
        return null;
    }

    /** 把本班本科这一类的点评项同步到其他班：所选班级原有的同类点评项被覆盖。 */
    static Object syncComment(Req r) {
        Row t = r.me("teacherId");
        List<Row> src = teacherItems(r, t);
        for (String cid : r.ids("classIds")) {
            if (cid.equals(r.s("classId"))) {
                continue;
            }
            for (Row x : new ArrayList<>(r.st.all("commentItems", "classId", cid))) {
                if (x.s("teacherId").equals(t.s("uid")) && x.s("subjectId").equals(r.s("subjectId"))
                        && (r.s("commentType").isEmpty() || r.s("commentType").equals(x.s("commentType")))) {
                    r.st.table("commentItems").remove(x);
                }
            }
            for (Row c : src) {
                Row copy = new Row();
                copy.putAll(c);
                copy.put("teacherCommentId", r.st.newId("ci"));
                copy.put("classId", cid);
                r.st.insert("commentItems", copy);
            }
        }
        return null;
    }

    static Object createComment(Req r) {
        Row t = r.me("teacherId");
        Object info = r.json("commentInfo");
        if (!(info instanceof Row)) {
            throw new Fail(3000, "缺少点评信息");
        }
        Row in = (Row) info;
        if (in.s("commentName").isEmpty()) {
            throw new Fail(3000, "点评名称不能为空");
        }
        long sort = 0;
        for (Row x : r.st.all("commentItems", "teacherId", t.s("uid"))) {
            if (x.s("classId").equals(in.s("classId")) && x.s("subjectId").equals(in.s("subjectId"))) {
                sort = Math.max(sort, x.l("sort"));
            }
        }
        String image = r.files.isEmpty() ? "" : r.saveUpload(r.files.get(0));
        long score = in.l("score");
        if ("002".equals(in.s("commentType")) && score > 0) {
            score = -score;
        }
        r.st.insert("commentItems", Req.row("teacherCommentId", r.st.newId("ci"), "teacherId", t.s("uid"),
                "classId", in.s("classId"), "subjectId", in.s("subjectId"), "categoryId", in.s("categoryId"),
                "commentName", in.s("commentName"), "commentType", in.s("commentType"), "score", score,
                "sort", sort + 1, "commentImage", image));
        return null;
    }

    // ---------- 课堂记录 ----------

    static Object historyList(Req r, Row u) {
        boolean teacher = "101".equals(u.s("identity"));
        Date[] range = range(r.s("timeType"));
        List<Row> out = new ArrayList<>();
        for (Row h : r.st.table("histories")) {
            boolean mine = teacher ? h.s("teacherId").equals(u.s("uid")) : h.list("students").contains(u.s("uid"));
            if (mine && inRange(h.s("startTime"), range)
                    && (r.s("subjectId").isEmpty() || r.s("subjectId").equals(h.s("subjectId")))
                    && (r.s("chapterId").isEmpty() || r.s("chapterId").equals(h.s("chapterId")))
                    && (r.s("classId").isEmpty() || r.s("classId").equals(h.s("classId")))) {
                out.add(Req.row("hisoryId", h.s("historyId"), "historyId", h.s("historyId"), "classId", h.s("classId"),
                        "className", h.s("className"), "historyName", h.s("historyName"), "startTime", h.s("startTime")));
            }
        }
        out.sort((a, b) -> b.s("startTime").compareTo(a.s("startTime")));
        return Req.page(out, r.i("page", 1), 10);
    }

    static Object historyDetail(Req r, String classId) {
        Row h = r.st.find("histories", "historyId", r.need("historyId"));
        if (h == null || classId != null && !classId.isEmpty() && !classId.equals(h.s("classId"))) {
            throw new Fail(3041, "未找到课堂记录");
        }
        long comments = 0;
        for (Row c : r.st.all("commentRecords", "classId", h.s("classId"))) {
            if (c.s("time").compareTo(h.s("startTime")) >= 0 && c.s("time").compareTo(h.s("endTime")) <= 0) {
                comments++;
            }
        }
        List<Row> ops = new ArrayList<>();
        for (Object rid : h.list("resIds")) {
            Row res = r.st.find("resources", "id", rid);
            if (res != null) {
                // ClassRecordHistoryDetailsBean：K001 = 课上打开的资源，点开按 operationId 取资源预览
                ops.add(Req.row("operationType", "K001", "operationId", res.s("id"), "operationInfo", res.s("name"),
                        "resId", res.s("id"), "name", res.s("name"), "fileType", ResourceApi.typeCode(res.s("fileType"))));
            }
        }
        return Req.row("className", h.s("className"), "historyName", h.s("historyName"),
                "lessonPeriodName", h.s("lessonPeriodName"),
                "startToEndTime", h.s("startTime") + " - " + h.s("endTime").substring(Math.min(11, h.s("endTime").length())),
                "commentCount", comments, "interactionCount", h.l("interactionCount"), "nameCount", h.l("nameCount"),
                "onLineCount", h.list("onLine").size() + "/" + h.list("students").size(),
                "questionCount", h.l("questionCount"), "resCount", h.l("resCount"), "snapshotCount", h.l("snapshotCount"),
                "taskCount", h.l("taskCount"), "toolsCount", h.l("toolsCount"), "operations", ops);
    }
}
