// Backend stand-in: school and teaching setup endpoints (classes, subjects, books, chapters, knowledge points, study years).
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 学校与授课设置：班级、科目、教材、章节、知识点、学年。 */
class SchoolApi {

    static void register(Map<String, Req.Api> t) {
        t.put("getTeacherSchool", r -> AccountApi.userInfo(r.st, r.me("teacherId", "uid")));
        t.put("getStudentSchool", r -> AccountApi.userInfo(r.st, r.me("studentId", "uid")));
        t.put("getTeachSubjectList", SchoolApi::getTeachSubjectList);
        t.put("getStudentSubjectList", r -> lessons(r.st, studentTeaching(r.st, r.me("studentId", "uid"), ""), true));
        t.put("teachingGetPhase", SchoolApi::phases);
        t.put("phaseList", SchoolApi::phases);
        t.put("teachingGetTeachSubject", r -> Req.pick(r.s("phaseCode").isEmpty() ? r.st.table("subjects")
                : r.st.all("subjects", "phaseCode", phaseCode(r.st, r.s("phaseCode"))), "subjectId", "subjectName"));
        t.put("teachingGetTeachEdition", r -> Req.pick(r.st.all("editions", "subjectId", r.need("subjectId")),
                "editionId", "editionName"));
        t.put("teachingGetTeachBook", SchoolApi::teachingGetTeachBook);
        t.put("teachingAddTeachSubject", SchoolApi::teachingAddTeachSubject);
        t.put("teachingGetGrades", r -> Req.pick(r.st.all("grades", "schoolId", r.me("teacherId", "uid").s("schoolId")),
                "gradeId", "gradeName", "gradeCode"));
        t.put("teachingGetClasses", SchoolApi::teachingGetClasses);
        t.put("teachingGetTeaClsSubject", SchoolApi::teachingGetTeaClsSubject);
        t.put("teachingGetTeaClsBook", SchoolApi::teachingGetTeaClsBook);
        t.put("teachingAddEduTeachClass", SchoolApi::teachingAddEduTeachClass);
        t.put("teachingGetEduTeachClass", SchoolApi::teachingGetEduTeachClass);
        t.put("deleteNewEduTeachClass", r -> deleteOwn(r, "teachClasses", "teachClassId"));
        t.put("deleteNewTeachSubject", SchoolApi::deleteNewTeachSubject);
        t.put("doNewSetMajorSubject", SchoolApi::doNewSetMajorSubject);
        t.put("getTeachingSubjectTree", r -> lessons(r.st, yearFilter(r.st.all("teachSubjects", "teacherId",
                r.me("uid").s("uid")), r.s("studyYear"), ""), false));
        t.put("getTeachingSubjectTreeALL", r -> lessons(r.st, r.st.all("teachSubjects", "teacherId", r.me("uid").s("uid")), true));
        t.put("teachSubjectDetailHistory", r -> lessons(r.st, r.st.all("teachSubjects", "teacherId", r.me("userId", "uid").s("uid")), false));
        t.put("getTeachingSubjectTreeHasClass", SchoolApi::getTeachingSubjectTreeHasClass);
        t.put("getStudentStudySubjectTree", r -> lessons(r.st, studentTeaching(r.st, r.me("uid", "studentId"), r.s("studyYear")), true));
        t.put("getTeachClassListByBookId", r -> teachClassList(r, "bookId", r.need("bookId")));
        t.put("getTeachClassListBySubjectId", r -> teachClassList(r, "subjectId", r.need("subjectId")));
        t.put("getTeachStudyYear", r -> years(r.st, r.st.all("teachSubjects", "teacherId", r.me("teacherId").s("uid")),
                r.st.all("teachClasses", "teacherId", r.me("teacherId").s("uid"))));
        t.put("getTeachStudyYearByClass", r -> years(r.st, r.st.all("teachClasses", "teacherId", r.me("teacherId").s("uid"))));
        t.put("getTeachStudyYearBySubject", r -> years(r.st, r.st.all("teachSubjects", "teacherId", r.me("teacherId").s("uid"))));
        t.put("getStudentStudyYear", r -> years(r.st, studentTeaching(r.st, r.me("studentId", "uid"), "")));
        t.put("chapterTree", r -> tree(r.st.all("chapters", "bookId", r.need("bookId"))));
        t.put("pointTree", SchoolApi::pointTree);
    }

    // ---------- 学年 ----------

    static String curYear(Store st) {
        for (Row y : st.table("studyYears")) {
            if ("1".equals(y.s("isCurrent"))) {
                return y.s("studyYear");
            }
        }
        return st.table("studyYears").isEmpty() ? "" : st.table("studyYears").get(0).s("studyYear");
    }

    static final String CUR_PERIOD = "001";

    /** 出现在这些授课记录里的学年（当前学年总在内），按年份倒序。 */
    @SafeVarargs
    static List<Row> years(Store st, List<Row>... sources) {
        List<Row> out = new ArrayList<>();
        for (Row y : st.table("studyYears")) {
            boolean used = "1".equals(y.s("isCurrent"));
            for (List<Row> src : sources) {
                for (Row x : src) {
                    used |= y.s("studyYear").equals(x.s("studyYear"));
                }
            }
            if (used) {
                out.add(y.pick("studyYear", "studyYearDesc", "isCurrent"));
            }
        }
        out.sort((a, b) -> b.s("studyYear").compareTo(a.s("studyYear")));
        return out;
    }

    static List<Row> yearFilter(List<Row> rows, String year, String period) {
        List<Row> out = new ArrayList<>();
        for (Row x : rows) {
            if ((year.isEmpty() || year.equals(x.s("studyYear"))) && (period.isEmpty() || period.equals(x.s("studyPeriod")))) {
                out.add(x);
            }
        }
        return out;
    }

    // ---------- 授课科目 ----------

    static String phaseName(Store st, String code) {
        Row p = st.find("phases", "phaseCode", code);
        return p == null ? "" : p.s("phaseName");
    }

    static Object getTeachSubjectList(Req r) {
        Row t = r.me("teacherId", "uid");
        List<Row> out = new ArrayList<>();
        for (Row ts : yearFilter(r.st.all("teachSubjects", "teacherId", t.s("uid")), r.s("studyYear"), r.s("studyPeriod"))) {
            out.add(Req.row("teachSubjectId", ts.s("teachSubjectId"), "subjectId", ts.s("subjectId"),
                    "subjectName", ts.s("subjectName"), "bookId", ts.s("bookId"), "bookName", ts.s("bookName"),
                    "isMajor", ts.s("isMajor"), "studyPeriod", ts.s("studyPeriod"), "studyPhase", ts.s("phaseCode"),
                    "studyPhaseName", phaseName(r.st, ts.s("phaseCode"))));
        }
        return out;
    }

    /** 学生所在班级的授课记录。 */
    static List<Row> studentTeaching(Store st, Row u, String year) {
        List<Row> out = new ArrayList<>();
        for (Object c : u.list("classIds")) {
            out.addAll(yearFilter(st.all("teachClasses", "classId", c), year, ""));
        }
        return out;
    }

    /** 授课记录 → [TeaGiveLessons]：每科一条，teachingMaterial 列出该科的课本（distinctBook 时每本一次）。 */
    static List<Row> lessons(Store st, List<Row> rows, boolean distinctBook) {
        Map<String, Row> bySubject = new java.util.LinkedHashMap<>();
        for (Row x : rows) {
            Row book = st.find("books", "bookId", x.s("bookId"));
            String phase = x.s("phaseCode").isEmpty() && book != null ? book.s("phaseCode") : x.s("phaseCode");
            Row lesson = bySubject.get(x.s("subjectId"));
            if (lesson == null) {
                lesson = Req.row("subjectId", x.s("subjectId"), "subjectName", x.s("subjectName"),
                        "phaseCode", phase, "phaseCodeName", phaseName(st, phase), "studyPhase", phase,
                        "studyPhaseName", phaseName(st, phase), "teachingMaterial", new ArrayList<>());
                bySubject.put(x.s("subjectId"), lesson);
            }
            if (x.s("bookId").isEmpty()) {
                continue;
            }
            boolean seen = false;
            for (Object o : lesson.list("teachingMaterial")) {
                Row m = (Row) o;
                seen |= m.s("bookId").equals(x.s("bookId")) && (distinctBook || m.s("studyYear").equals(x.s("studyYear")));
            }
            if (!seen) {
                Row ed = book == null ? null : st.find("editions", "editionId", book.s("editionId"));
                lesson.list("teachingMaterial").add(Req.row("bookId", x.s("bookId"), "bookName", x.s("bookName"),
                        "editionName", ed == null ? x.s("editionName") : ed.s("editionName"),
                        "isMajor", x.s("isMajor").isEmpty() ? "0" : x.s("isMajor"), "isWholeBook", "0",
                        "studyYear", x.s("studyYear"), "studyPeriod", x.s("studyPeriod")));
            }
        }
        return new ArrayList<>(bySubject.values());
    }

    /** 学段选择页按名称发学段码 (SP001 小学 … SP004 大学)，换成数据里同名学段的码；其余原样。 */
    static String phaseCode(Store st, String code) {
        String[] named = {"SP001", "小学", "SP002", "初中", "SP003", "高中", "SP004", "大学"};
        for (int i = 0; i < named.length; i += 2) {
            if (named[i].equals(code)) {
                Row p = st.find("phases", "phaseName", named[i + 1]);
                return p == null ? code : p.s("phaseCode");
            }
        }
        return code;
    }

    static Object phases(Req r) {
        Row u = r.tokenUser != null ? r.tokenUser : r.me("teacherId", "uid");
        List<Row> out = new ArrayList<>();
        for (Row p : r.st.table("phases")) {
            for (Row g : r.st.all("grades", "schoolId", u.s("schoolId"))) {
                if (g.s("phaseCode").equals(p.s("phaseCode"))) {
                    out.add(p.pick("phaseCode", "phaseName"));
                    break;
                }
            }
        }
        return out;
    }

    static Object teachingGetTeachBook(Req r) {
        List<Row> out = new ArrayList<>();
        for (Row b : r.st.all("books", "subjectId", r.need("subjectId"))) {
            if ((r.s("editionId").isEmpty() || r.s("editionId").equals(b.s("editionId")))
                    && (r.s("phaseCode").isEmpty() || r.s("phaseCode").equals(b.s("phaseCode")))) {
                out.add(b.pick("bookId", "bookName"));
            }
        }
        return out;
    }

    static Object teachingAddTeachSubject(Req r) {
        Row t = r.me("teacherId", "uid");
        String year = r.s("studyYear").isEmpty() ? curYear(r.st) : r.s("studyYear");
        String period = r.s("studyPeriod").isEmpty() ? CUR_PERIOD : r.s("studyPeriod");
        Row book = r.st.find("books", "bookId", r.need("bookId"));
        Row subject = r.st.find("subjects", "subjectId", r.need("subjectId"));
        if (book == null || subject == null) {
            throw new Fail(3020, "科目或教材不存在");
        }
        for (Row ts : yearFilter(r.st.all("teachSubjects", "teacherId", t.s("uid")), year, period)) {
            if (ts.s("bookId").equals(book.s("bookId"))) {
                throw new Fail(3021, "该教材已添加");
            }
        }
        Row ed = r.st.find("editions", "editionId", book.s("editionId"));
        boolean first = yearFilter(r.st.all("teachSubjects", "teacherId", t.s("uid")), year, period).isEmpty();
        r.st.insert("teachSubjects", Req.row("teachSubjectId", r.st.newId("ts"), "teacherId", t.s("uid"),
                "subjectId", subject.s("subjectId"), "subjectName", subject.s("subjectName"),
                "editionId", book.s("editionId"), "editionName", ed == null ? r.s("editionName") : ed.s("editionName"),
                "bookId", book.s("bookId"), "bookName", book.s("bookName"),
                "phaseCode", r.s("phaseCode").isEmpty() ? book.s("phaseCode") : r.s("phaseCode"),
                "studyYear", year, "studyPeriod", period, "isMajor", first ? "1" : "0"));
        return null;
    }

    static Object teachingGetClasses(Req r) {
        Row t = r.me("teacherId", "uid");
        List<Row> out = new ArrayList<>();
        for (Row c : r.st.all("classes", "gradeId", r.need("gradeId"))) {
            boolean taught = false;
            for (Row tc : yearFilter(r.st.all("teachClasses", "classId", c.s("classId")), r.s("studyYear"), r.s("studyPeriod"))) {
                taught |= tc.s("teacherId").equals(t.s("uid"));
            }
            out.add(Req.row("classId", c.s("classId"), "classNickName", c.s("classNickName"),
                    "gradeName", c.s("gradeName"), "checked", taught));
        }
        return out;
    }

    static Object teachingGetTeaClsSubject(Req r) {
        List<Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row ts : r.st.all("teachSubjects", "teacherId", r.me("teacherId", "uid").s("uid"))) {
            if (!seen.contains(ts.s("subjectId"))) {
                seen.add(ts.s("subjectId"));
                out.add(ts.pick("subjectId", "subjectName"));
            }
        }
        return out;
    }

    static Object teachingGetTeaClsBook(Req r) {
        List<Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row ts : r.st.all("teachSubjects", "teacherId", r.me("teacherId", "uid").s("uid"))) {
            if (ts.s("subjectId").equals(r.s("subjectId")) && !seen.contains(ts.s("bookId"))) {
                seen.add(ts.s("bookId"));
                out.add(ts.pick("bookId", "bookName"));
            }
        }
        return out;
    }

    static Object teachingAddEduTeachClass(Req r) {
        Row t = r.me("teacherId", "uid");
        String year = r.s("studyYear").isEmpty() ? curYear(r.st) : r.s("studyYear");
        String period = r.s("studyPeriod").isEmpty() ? CUR_PERIOD : r.s("studyPeriod");
        List<String> classIds = r.ids("classListStr");
        if (classIds.isEmpty()) {
            throw new Fail(3000, "请选择班级");
        }
        Row subject = r.st.find("subjects", "subjectId", r.need("subjectId"));
        Row book = r.st.find("books", "bookId", r.s("bookId"));
        int added = 0;
        for (String cid : classIds) {
            if (r.st.find("classes", "classId", cid) == null) {
                continue;
            }
            boolean exists = false;
            for (Row tc : yearFilter(r.st.all("teachClasses", "classId", cid), year, period)) {
                exists |= tc.s("teacherId").equals(t.s("uid")) && tc.s("subjectId").equals(r.s("subjectId"));
            }
            if (!exists) {
                r.st.insert("teachClasses", Req.row("teachClassId", r.st.newId("tc"), "teacherId", t.s("uid"),
                        "classId", cid, "subjectId", r.s("subjectId"),
                        "subjectName", subject == null ? r.s("subjectName") : subject.s("subjectName"),
                        "bookId", r.s("bookId"), "bookName", book == null ? r.s("bookName") : book.s("bookName"),
                        "studyYear", year, "studyPeriod", period));
                added++;
            }
        }
        if (added == 0) {
            throw new Fail(3022, "所选班级已添加");
        }
        return null;
    }

    static Object teachingGetEduTeachClass(Req r) {
        List<Row> out = new ArrayList<>();
        for (Row tc : yearFilter(r.st.all("teachClasses", "teacherId", r.me("teacherId", "uid").s("uid")),
                r.s("studyYear"), r.s("studyPeriod"))) {
            Row c = r.st.find("classes", "classId", tc.s("classId"));
            out.add(Req.row("teachClassId", tc.s("teachClassId"), "className", c == null ? "" : c.s("className"),
                    "bookName", tc.s("bookName"), "bvName", tc.s("subjectName"), "studyPeriod", tc.s("studyPeriod"),
                    "classId", tc.s("classId"), "subjectId", tc.s("subjectId")));
        }
        return out;
    }

    static Object deleteOwn(Req r, String table, String key) {
        Row t = r.me("teacherId", "uid");
        Row x = r.st.find(table, key, r.need(key));
        if (x == null || !x.s("teacherId").equals(t.s("uid"))) {
            throw new Fail(3023, "记录不存在");
        }
        r.st.table(table).remove(x);
        return null;
    }

    /** 删除授课科目：同学年同学期里这一科的授课班级一并删除。 */
    static Object deleteNewTeachSubject(Req r) {
        Row x = r.st.find("teachSubjects", "teachSubjectId", r.s("teachSubjectId"));
        deleteOwn(r, "teachSubjects", "teachSubjectId");
        r.st.table("teachClasses").removeIf(tc -> tc.s("teacherId").equals(x.s("teacherId"))
                && tc.s("subjectId").equals(x.s("subjectId")) && tc.s("studyYear").equals(x.s("studyYear"))
                && tc.s("studyPeriod").equals(x.s("studyPeriod")));
        return null;
    }

    static Object doNewSetMajorSubject(Req r) {
        Row t = r.me("teacherId", "uid");
        Row x = r.st.find("teachSubjects", "teachSubjectId", r.need("teachSubjectId"));
        if (x == null || !x.s("teacherId").equals(t.s("uid"))) {
            throw new Fail(3023, "记录不存在");
        }
        for (Row ts : r.st.all("teachSubjects", "teacherId", t.s("uid"))) {
            if (ts.s("studyYear").equals(x.s("studyYear")) && ts.s("studyPeriod").equals(x.s("studyPeriod"))) {
                ts.put("isMajor", ts == x ? "1" : "0");
            }
        }
        return null;
    }

    static Object getTeachingSubjectTreeHasClass(Req r) {
        Row t = r.me("uid", "teacherId");
        List<Row> out = new ArrayList<>();
        for (Row ts : r.st.all("teachSubjects", "teacherId", t.s("uid"))) {
            for (Row tc : r.st.all("teachClasses", "teacherId", t.s("uid"))) {
                if (tc.s("subjectId").equals(ts.s("subjectId"))) {
                    out.add(ts);
                    break;
                }
            }
        }
        return lessons(r.st, out, true);
    }

    static Object teachClassList(Req r, String key, String value) {
        Row t = r.me("uid", "teacherId");
        List<Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        String subjectId = value;
        if ("bookId".equals(key)) {
            Row b = r.st.find("books", "bookId", value);
            subjectId = b == null ? "" : b.s("subjectId");
        }
        for (Row tc : yearFilter(r.st.all("teachClasses", "teacherId", t.s("uid")), r.s("studyYear"), "")) {
            if ((value.equals(tc.s(key)) || subjectId.equals(tc.s("subjectId"))) && !seen.contains(tc.s("classId"))) {
                seen.add(tc.s("classId"));
                Row c = r.st.find("classes", "classId", tc.s("classId"));
                if (c != null) {
                    out.add(AccountApi.classJson(r.st, c, t.s("uid")));
                }
            }
        }
        return out;
    }

    // ---------- 章节与知识点 ----------

    /** 平铺的节点 → 树（DirOrPointBean：nodeId、nodeName、pid、level、subTreeList）。 */
    static List<Row> tree(List<Row> nodes) {
        return children(nodes, "0");
    }

    static List<Row> children(List<Row> nodes, String pid) {
        List<Row> out = new ArrayList<>();
        for (Row n : nodes) {
            if (n.s("pid").equals(pid) || pid.equals("0") && n.s("pid").isEmpty()) {
                out.add(Req.row("nodeId", n.s("nodeId"), "nodeName", n.s("nodeName"), "pid", n.s("pid"),
                        "level", n.l("level"), "subTreeList", children(nodes, n.s("nodeId"))));
            }
        }
        return out;
    }

    static Object pointTree(Req r) {
        List<Row> nodes = new ArrayList<>();
        for (Row p : r.st.all("points", "subjectId", r.need("subjectId"))) {
            if (r.s("section").isEmpty() || r.s("section").equals(p.s("phaseCode"))) {
                nodes.add(p);
            }
        }
        return tree(nodes);
    }
}
