// Backend stand-in: question bank, question packs, question basket (cart), favourites, sharing and filter lists.
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 题库：试题查询、题包、试题篮、收藏、分享、纠错、筛选项。 */
class QuestionApi {

    static void register(Map<String, Req.Api> t) {
        t.put("queryQuestion", QuestionApi::queryQuestion);
        t.put("queryPack", QuestionApi::queryPack);
        t.put("packDetail", QuestionApi::packDetail);
        t.put("savePack", QuestionApi::savePack);
        t.put("delPack", QuestionApi::delPack);
        t.put("getBasketInfo", QuestionApi::getBasketInfo);
        t.put("saveOrUpdateQuestionCart", QuestionApi::saveOrUpdateQuestionCart);
        t.put("delCart", r -> {
            r.st.remove("carts", "creator", r.me("userId").s("uid"));
            return null;
        });
        t.put("addOrRemoveQuestionFavorite", r -> toggle(r, "questionFavorites", "questionId", r.need("questionId")));
        t.put("removeBatchQuestionFavorite", QuestionApi::removeBatchQuestionFavorite);
        t.put("addOrRemoveQuestionPackFavorite", r -> toggle(r, "packFavorites", "packId", pack(r).s("packId")));
        t.put("addOrRemoveQuestionPackShared", QuestionApi::addOrRemoveQuestionPackShared);
        t.put("questionShared", QuestionApi::questionShared);
        t.put("cancelShared", QuestionApi::cancelShared);
        t.put("removeQuestionById", QuestionApi::removeQuestionById);
        t.put("questionMoveTo", QuestionApi::questionMoveTo);
        t.put("addCorrect", QuestionApi::addCorrect);
        t.put("getMyQustionPackNum", r -> packResult(r, r.me("teacherId", "userId")));
        t.put("selectMyQuestionNum", r -> packResult(r, r.me("userId")));
        t.put("selectPackOrQuestionSubject", QuestionApi::selectPackOrQuestionSubject);
        t.put("getQuestionRates", r -> filters(r.st.table("questionRates")));
        t.put("getScope", r -> filters(r.st.table("scopes")));
        t.put("getExercisesType", QuestionApi::getExercisesType);
        t.put("getAppliedGrades", r -> Req.pick(r.s("schoolId").isEmpty() ? r.st.table("grades")
                : r.st.all("grades", "schoolId", r.s("schoolId")), "gradeId", "gradeName", "gradeCode"));
    }

    static Row user(Req r) {
        return r.me("userId", "uid", "teacherId", "creator");
    }

    static boolean has(Store st, String table, String userId, String key, String value) {
        for (Row x : st.all(table, "userId", userId)) {
            if (x.s(key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean shared(Store st, Row q) {
        return !st.all("questionShares", "questionId", q.s("questionId")).isEmpty();
    }

    // ---------- 试题 ----------

    static Object queryQuestion(Req r) {
        Row u = user(r);
        String source = r.s("source");
        List<Row> found = new ArrayList<>();
        for (Row q : r.st.questions()) {
            boolean inSource;
            switch (source) {
                case "self":
                    inSource = q.s("creator").equals(u.s("uid"));
                    break;
                case "myFavorites":
                    inSource = has(r.st, "questionFavorites", u.s("uid"), "questionId", q.s("questionId"));
                    break;
                case "myShared":
                    inSource = q.s("creator").equals(u.s("uid")) && shared(r.st, q);
                    break;
                default:
                    inSource = q.b("public") || shared(r.st, q) || q.s("creator").equals(u.s("uid"));
            }
            if (!inSource || !eq(r, "chapterId", q.s("chapterId")) || !eq(r, "subjectId", q.s("subjectId"))
                    || !eq(r, "phaseCode", q.s("phaseCode")) || !eq(r, "questionType", q.s("questionType"))
                    || !eq(r, "questionRate", q.s("questionRate")) || !eq(r, "year", q.s("year"))
                    || !eq(r, "scope", q.s("scope")) || !eq(r, "difficult", q.s("questionRate"))
                    || !r.s("pointId").isEmpty() && !"*".equals(r.s("pointId")) && !(("," + q.s("knowledgeIds") + ",").contains("," + r.s("pointId") + ","))) {
                continue;
            }
            found.add(q);
        }
        if (found.isEmpty()) {
            throw new Fail(2002, "暂无试题");
        }
        List<Row> page = new ArrayList<>();
        for (Row q : Req.page(found, r.i("pageNum", 1), 10)) {
            page.add(questionJson(r.st, q, u));
        }
        return Req.row("dataList", page, "totalRecords", found.size());
    }

    /** 条件为空或 "*"（客户端表示"全部"）时不筛选。 */
    static boolean eq(Req r, String key, String value) {
        return r.s(key).isEmpty() || "*".equals(r.s(key)) || r.ids(key).contains(value);
    }

    static Row questionJson(Store st, Row q, Row u) {
        return TaskApi.questionJson(st, q, null, true)
                .with("favoriteFlag", has(st, "questionFavorites", u.s("uid"), "questionId", q.s("questionId")) ? "1" : "0")
                .with("shareType", shared(st, q) ? "1" : "0").with("uid", q.s("questionId"))
                .with("useTime", String.valueOf(usedCount(st, q.s("questionId"))));
    }

    static long usedCount(Store st, String qid) {
        long n = 0;
        for (Row t : st.tasks()) {
            if (TaskApi.taskQuestions(st, t).stream().anyMatch(q -> q.s("questionId").equals(qid))) {
                n++;
            }
        }
        return n;
    }

    static Row ownQuestion(Req r) {
        Row u = r.me("uid", "userId");
        Row q = r.st.find("questions", "questionId", r.need("questionId"));
        if (q == null || !q.s("creator").equals(u.s("uid"))) {
            throw new Fail(3061, "只能操作自己创建的试题");
        }
        return q;
    }

    static Object removeQuestionById(Req r) {
        Row q = ownQuestion(r);
        r.st.questions().remove(q);
        r.st.remove("questionFavorites", "questionId", q.s("questionId"));
        r.st.remove("questionShares", "questionId", q.s("questionId"));
        for (Row p : r.st.table("packs")) {
            p.list("questionIds").remove(q.s("questionId"));
        }
        return null;
    }

    static Object questionMoveTo(Req r) {
        Row q = ownQuestion(r);
        Row ch = r.st.find("chapters", "nodeId", r.need("chapterId"));
        if (ch == null) {
            throw new Fail(3062, "章节不存在");
        }
        q.put("chapterId", ch.s("nodeId"));
        q.put("bookId", ch.s("bookId"));
        return null;
    }

    static Object addCorrect(Req r) {
        Row u = r.me("userId");
        if (r.st.find("questions", "questionId", r.need("questionId")) == null) {
            throw new Fail(3060, "试题不存在");
        }
        r.st.insert("corrections", Req.row("userId", u.s("uid"), "questionId", r.s("questionId"),
                "stemError", r.s("stemError"), "answerError", r.s("answerError"), "analysisError", r.s("analysisError"),
                "memo", r.s("memo"), "time", Store.now()));
        return null;
    }

    /** 收藏开关：已有则删，没有则加；返回当前是否收藏。 */
    static Object toggle(Req r, String table, String key, String value) {
        Row u = r.me("userId");
        if ("questionId".equals(key) && r.st.find("questions", "questionId", value) == null) {
            throw new Fail(3060, "试题不存在");
        }
        boolean had = has(r.st, table, u.s("uid"), key, value);
        if (had) {
            r.st.table(table).removeIf(x -> x.s("userId").equals(u.s("uid")) && x.s(key).equals(value));
        } else {
            r.st.insert(table, Req.row("userId", u.s("uid"), key, value, "time", Store.now()));
        }
        return !had;
    }

    static Object removeBatchQuestionFavorite(Req r) {
        Row u = r.me("userId");
        List<String> ids = r.ids("questionIds");
        r.st.table("questionFavorites").removeIf(x -> x.s("userId").equals(u.s("uid")) && ids.contains(x.s("questionId")));
        return null;
    }

    static Object questionShared(Req r) {
        Row q = ownQuestion(r);
        for (String type : r.need("shareType").split(",")) {
            r.st.insert("questionShares", Req.row("questionId", q.s("questionId"), "shareType", type.trim(),
                    "schoolId", r.s("schoolId"), "time", Store.now()));
        }
        return null;
    }

    static Object cancelShared(Req r) {
        Row q = ownQuestion(r);
        List<String> types = r.ids("shareType");
        r.st.table("questionShares").removeIf(x -> x.s("questionId").equals(q.s("questionId"))
                && (types.isEmpty() || types.contains(x.s("shareType"))));
        return null;
    }

    // ---------- 题包 ----------

    static Row pack(Req r) {
        Row p = r.st.find("packs", "packId", r.need("packId"));
        if (p == null) {
            throw new Fail(3063, "题包不存在");
        }
        return p;
    }

    static Row packItem(Store st, Row p, Row u) {
        List<Row> qs = packQuestions(st, p);
        Row grade = st.find("grades", "gradeId", p.s("appliedGrade"));
        Row creator = st.user(p.s("creator"));
        return Req.row("packId", p.s("packId"), "packName", p.s("packName"), "packType", p.s("packType"),
                "appliedGrade", grade == null ? p.s("appliedGrade") : grade.s("gradeName"), "scope", p.s("scope"),
                "creator", p.s("creator"), "creatorId", p.s("creator"),
                "questionSize", qs.size(), "totalScore", TaskApi.totalScore(qs), "useTime", p.l("useTime"),
                "schoolShared", p.s("schoolShared"), "commonShared", p.s("commonShared"),
                "favoriteFlag", has(st, "packFavorites", u.s("uid"), "packId", p.s("packId")) ? "1" : "0",
                "createTime", p.s("createTime"), "updateTime", p.s("createTime"), "subjectId", p.s("subjectId"),
                "scopeName", st.find("scopes", "code", p.s("scope")) == null ? "" : st.find("scopes", "code", p.s("scope")).s("name"),
                "appliedgradeName", grade == null ? "" : grade.s("gradeName"), "shareMan", creator == null ? "" : creator.s("personName"),
                "uid", p.s("packId"), "name", p.s("packName"), "category", "C007", "questionCount", qs.size());
    }

    /** 题包的题；教师在题包里另设了分值的题带上该分值。 */
    static List<Row> packQuestions(Store st, Row p) {
        List<Row> qs = new ArrayList<>();
        for (Row q : TaskApi.taskQuestions(st, Req.row("packageId", p.s("packId")))) {
            Object score = p.get("scores") instanceof Row ? ((Row) p.get("scores")).get(q.s("questionId")) : null;
            qs.add(score == null ? q : ((Row) q.clone()).with("score", score));
        }
        return qs;
    }

    static Object queryPack(Req r) {
        Row u = user(r);
        String type = r.s("queryType");
        List<Row> out = new ArrayList<>();
        for (Row p : r.st.table("packs")) {
            boolean mine = p.s("creator").equals(u.s("uid"));
            boolean in;
            switch (type) {
                case "myCreate":
                    in = mine;
                    break;
                case "myFavorite":
                    in = has(r.st, "packFavorites", u.s("uid"), "packId", p.s("packId"));
                    break;
                case "myShared":
                    in = mine && ("1".equals(p.s("schoolShared")) || "1".equals(p.s("commonShared")));
                    break;
                case "public":
                    in = "1".equals(p.s("schoolShared")) || "1".equals(p.s("commonShared"));
                    break;
                default:
                    in = mine || "1".equals(p.s("schoolShared")) || "1".equals(p.s("commonShared"));
            }
            if (in && eq(r, "subjectId", p.s("subjectId")) && eq(r, "phaseCode", p.s("phaseCode"))
                    && eq(r, "packType", p.s("packType")) && eq(r, "appliedGrade", p.s("appliedGrade"))
                    && eq(r, "scope", p.s("scope")) && eq(r, "chapterId", p.s("chapterId"))) {
                out.add(packItem(r.st, p, u));
            }
        }
        out.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        return Req.row("dataList", Req.page(out, r.i("pageNum", 1), 10), "totalRecords", out.size());
    }

    static Object packDetail(Req r) {
        Row u = user(r);
        Row p = pack(r);
        List<Row> questions = new ArrayList<>();
        Map<String, Row> groups = new LinkedHashMap<>();
        int sort = 1;
        for (Row q : packQuestions(r.st, p)) {
            Row qj = questionJson(r.st, q, u);
            questions.add(qj);
            Row g = groups.get(q.s("questionType"));
            if (g == null) {
                g = Req.row("operTypeName", q.s("typeString"), "operTypes", q.s("questionType"),
                        "packOrCartDetailTemplates", new ArrayList<>());
                groups.put(q.s("questionType"), g);
            }
            g.list("packOrCartDetailTemplates").add(Req.row("questionId", q.s("questionId"), "sort", sort++,
                    "score", q.d("score"), "packOrCartSubQuestionDetailTemplates", new ArrayList<>()));
        }
        Row grade = r.st.find("grades", "gradeId", p.s("appliedGrade"));
        Row scope = r.st.find("scopes", "code", p.s("scope"));
        List<String> types = new ArrayList<>();
        for (Row g : groups.values()) {
            types.add(g.s("operTypeName"));
        }
        return Req.row("packId", p.s("packId"), "packName", p.s("packName"), "appliedGrade", p.s("appliedGrade"),
                "appliedgradeName", grade == null ? "" : grade.s("gradeName"), "scope", p.s("scope"),
                "scopeName", scope == null ? "" : scope.s("name"), "phaseCodes", TaskApi.list(p.s("phaseCode")),
                "subjectIds", TaskApi.list(p.s("subjectId")),
                "subjectNames", TaskApi.list(EvaluateApi.subjectName(r.st, p.s("subjectId"))),
                "operTypes", String.join(",", groups.keySet()), "operTypeName", String.join(",", types),
                "totalScore", TaskApi.totalScore(packQuestions(r.st, p)),
                "questions", questions, "questionOrderInfoTemplates", new ArrayList<>(groups.values()));
    }

    /** questionOrderInfos：[{operTypes, details:[{questionId, score:[..]}]}] 或题目 id 列表 → 题目 id。 */
    static List<Object> orderedIds(Req r, String key) {
        List<Object> ids = new ArrayList<>();
        Object j = r.json(key);
        if (j instanceof List) {
            for (Object o : (List<?>) j) {
                if (o instanceof Row && ((Row) o).containsKey("details")) {
                    for (Object d : ((Row) o).list("details")) {
                        ids.add(((Row) d).s("questionId"));
                    }
                } else if (o instanceof Row) {
                    ids.add(((Row) o).s("questionId"));
                } else {
                    ids.add(Req.idText(o));
                }
            }
        }
        ids.removeIf(id -> r.st.find("questions", "questionId", id) == null);
        return ids;
    }

    static Object savePack(Req r) {
        Row u = r.me("userId");
        List<Object> ids = "1".equals(r.s("packType")) ? cardQuestionIds(r, u) : orderedIds(r, "questionOrderInfos");
        if (ids.isEmpty()) {
            throw new Fail(3000, "题包中没有试题");
        }
        Row p = r.s("packId").isEmpty() ? null : r.st.find("packs", "packId", r.s("packId"));
        if (p == null) {
            p = r.st.insert("packs", Req.row("packId", r.st.newId("p"), "creator", u.s("uid"), "createTime", Store.now(),
                    "schoolShared", 0L, "commonShared", 0L, "useTime", 0L));
        } else if (!p.s("creator").equals(u.s("uid"))) {
            throw new Fail(3064, "只能修改自己的题包");
        }
        p.put("packName", r.need("packName"));
        p.put("phaseCode", SchoolApi.phaseCode(r.st, r.s("phaseCode")));
        p.put("subjectId", r.s("subjectId"));
        p.put("scope", r.s("scope"));
        p.put("appliedGrade", r.s("appliedGrade"));
        p.put("packType", r.s("packType").isEmpty() ? "0" : r.s("packType"));
        p.put("questionIds", ids);
        p.put("scores", packScores(r));
        return Req.row("packId", p.s("packId"));
    }

    /** 试题篮“分数设置”给每道题的分值（各空分值之和），按题 id；没有给的题用题库分值。 */
    static Row packScores(Req r) {
        Row scores = new Row();
        Object j = r.json("questionOrderInfos");
        for (Object block : j instanceof List ? (List<?>) j : new ArrayList<>()) {
            for (Object d : block instanceof Row ? ((Row) block).list("details") : new ArrayList<>()) {
                double sum = 0;
                for (Object one : ((Row) d).list("score")) {
                    sum += ((Number) one).doubleValue();
                }
                if (!((Row) d).list("score").isEmpty()) {
                    scores.put(((Row) d).s("questionId"), sum);
                }
            }
        }
        return scores;
    }

    static final String[] TYPE_NAMES = {"QT001", "单选题", "QT002", "多选题", "QT003", "填空题", "QT004", "判断题",
            "QT005", "解答题"};

    /**
     * 题卡 (packType 1)：题目只有题型、选项数、分值和答案，没有题库里的 id；每道新题在这里建成试题，
     * 已有的本人题卡题按发来的答案与分值更新。多个答案（每空一个）以 "/separator" 相连。
     */
    static List<Object> cardQuestionIds(Req r, Row u) {
        List<Object> ids = new ArrayList<>();
        Object j = r.json("questionOrderInfos");
        if (!(j instanceof List)) {
            return ids;
        }
        for (Object block : (List<?>) j) {
            if (!(block instanceof Row)) {
                continue;
            }
            for (Object o : ((Row) block).list("details")) {
                Row d = (Row) o;
                Row q = r.st.find("questions", "questionId", d.s("questionId"));
                if (q != null && !(q.b("card") && q.s("creator").equals(u.s("uid")))) {
                    ids.add(q.s("questionId"));
                    continue;
                }
                String type = d.s("questionType").isEmpty() ? d.s("filterType") : d.s("questionType");
                if (q == null) {
                    q = r.st.insert("questions", Req.row("questionId", r.st.newId("q"), "content", "",
                            "creator", u.s("uid"), "source", "1", "public", false, "card", true));
                }
                List<String> choices = new ArrayList<>();
                if ("QT004".equals(type)) {
                    choices.add("A. 正确");
                    choices.add("B. 错误");
                } else {
                    for (int i = 0; i < d.l("optionCount"); i++) {
                        choices.add(String.valueOf((char) ('A' + i)));
                    }
                }
                List<String> answers = new ArrayList<>();
                for (Object a : d.list("answers")) {
                    answers.add(String.valueOf(a));
                }
                List<Object> score = d.list("score");
                String typeName = "";
                for (int i = 0; i < TYPE_NAMES.length; i += 2) {
                    if (TYPE_NAMES[i].equals(type)) {
                        typeName = TYPE_NAMES[i + 1];
                    }
                }
                q.put("questionType", type);
                q.put("filterType", d.s("filterType"));
                q.put("typeString", typeName);
                q.put("choiceList", choices);
                q.put("optionSize", (long) choices.size());
                q.put("answer", String.join("/separator", answers));
                q.put("score", score.isEmpty() ? 0.0 : Double.parseDouble(String.valueOf(score.get(0))));
                q.put("missSelectionScore", d.d("missSelectionScore"));
                q.put("objective", "QT005".equals(type) ? 0L : 1L);
                q.put("subjectId", r.s("subjectId"));
                q.put("phaseCode", SchoolApi.phaseCode(r.st, r.s("phaseCode")));
                q.put("scope", r.s("scope"));
                ids.add(q.s("questionId"));
            }
        }
        return ids;
    }

    static Object delPack(Req r) {
        String id = r.need("packId");
        if (r.st.remove("carts", "cartId", id)) {
            return null;
        }
        Row p = pack(r);
        Row me = r.tokenUser;
        if (me != null && !p.s("creator").equals(me.s("uid"))) {
            throw new Fail(3064, "只能删除自己的题包");
        }
        r.st.table("packs").remove(p);
        r.st.remove("packFavorites", "packId", id);
        return null;
    }

    static Object addOrRemoveQuestionPackShared(Req r) {
        Row u = r.me("userId");
        Row p = pack(r);
        if (!p.s("creator").equals(u.s("uid"))) {
            throw new Fail(3064, "只能分享自己的题包");
        }
        if (!r.s("schoolShared").isEmpty()) {
            p.put("schoolShared", r.s("schoolShared"));
        }
        if (!r.s("commonShared").isEmpty()) {
            p.put("commonShared", r.s("commonShared"));
        }
        return null;
    }

    // ---------- 试题篮 ----------

    static Row cart(Store st, String uid) {
        return st.find("carts", "creator", uid);
    }

    static Object getBasketInfo(Req r) {
        Row u = r.me("userId");
        Row c = cart(r.st, u.s("uid"));
        if (c == null) {
            return null;
        }
        List<Row> qs = new ArrayList<>();
        for (Object o : c.list("questionOrderInfos")) {
            for (Object d : ((Row) o).list("details")) {
                Row q = r.st.find("questions", "questionId", ((Row) d).s("questionId"));
                if (q != null) {
                    qs.add(questionJson(r.st, q, u));
                }
            }
        }
        return Req.row("packName", c.s("packName"), "questionList", qs,
                "cartInfo", Req.row("cartId", c.s("cartId"), "creator", c.s("creator"),
                        "questionOrderInfos", c.list("questionOrderInfos")));
    }

    static Object saveOrUpdateQuestionCart(Req r) {
        Row u = r.me("creator", "userId");
        Object j = r.json("questionOrderInfos");
        List<Object> infos = j instanceof List ? new ArrayList<>((List<?>) j) : new ArrayList<>();
        for (Object o : infos) {
            if (!(o instanceof Row)) {
                throw new Fail(3000, "试题篮格式错误");
            }
            ((Row) o).list("details");
        }
        Row c = cart(r.st, u.s("uid"));
        if (c == null) {
            c = r.st.insert("carts", Req.row("cartId", r.s("cartId").isEmpty() ? r.st.newId("cart") : r.s("cartId"),
                    "creator", u.s("uid"), "packName", "试题篮"));
        }
        c.put("questionOrderInfos", infos);
        c.put("updateTime", Store.now());
        return Req.row("cartId", c.s("cartId"));
    }

    // ---------- 统计与筛选 ----------

    static Object packResult(Req r, Row u) {
        String uid = u.s("uid");
        int myCreate = 0;
        int myShare = 0;
        for (Row p : r.st.all("packs", "creator", uid)) {
            if (r.s("packType").isEmpty() || r.ids("packType").contains(p.s("packType"))) {
                myCreate++;
                if ("1".equals(p.s("schoolShared")) || "1".equals(p.s("commonShared"))) {
                    myShare++;
                }
            }
        }
        int myQuestions = 0;
        int sharedQuestions = 0;
        for (Row q : r.st.all("questions", "creator", uid)) {
            myQuestions++;
            if (shared(r.st, q)) {
                sharedQuestions++;
            }
        }
        return Req.row("myCreatePackNum", myCreate, "mySharePackNum", myShare,
                "myFavoritePackNum", r.st.all("packFavorites", "userId", uid).size(),
                "myCount", myQuestions, "sharedCount", sharedQuestions,
                "favoriteCount", r.st.all("questionFavorites", "userId", uid).size());
    }

    static Object selectPackOrQuestionSubject(Req r) {
        Row u = r.me("userId");
        List<Row> rows = new ArrayList<>();
        for (Row q : r.st.questions()) {
            boolean in = "self".equals(r.s("source")) || "1".equals(r.s("source")) ? q.s("creator").equals(u.s("uid"))
                    : "myFavorites".equals(r.s("source")) ? has(r.st, "questionFavorites", u.s("uid"), "questionId", q.s("questionId"))
                    : q.b("public") || q.s("creator").equals(u.s("uid"));
            if (in) {
                rows.add(Req.row("subjectId", q.s("subjectId"), "subjectName", EvaluateApi.subjectName(r.st, q.s("subjectId")),
                        "phaseCode", q.s("phaseCode"), "bookId", q.s("bookId"),
                        "bookName", r.st.find("books", "bookId", q.s("bookId")) == null ? ""
                                : r.st.find("books", "bookId", q.s("bookId")).s("bookName")));
            }
        }
        return SchoolApi.lessons(r.st, rows, true);
    }

    static List<Row> filters(List<Row> rows) {
        List<Row> out = new ArrayList<>();
        for (Row x : rows) {
            out.add(Req.row("code", x.s("code"), "name", x.s("name"), "selected", false));
        }
        return out;
    }

    static Object getExercisesType(Req r) {
        List<Row> out = new ArrayList<>();
        for (Row x : r.st.table("questionTypes")) {
            if (r.s("subjectId").isEmpty() || r.s("subjectId").equals(x.s("subjectId")) || x.s("subjectId").isEmpty()) {
                out.add(x.pick("typeId", "typeName"));
            }
        }
        return out;
    }
}
