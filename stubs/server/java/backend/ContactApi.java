// Backend stand-in: contacts, friends, IM groups, class management, space album and score board endpoints.
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 通讯录、好友、群组、班级管理；空间相册与积分榜。 */
class ContactApi {

    static void register(Map<String, Req.Api> t) {
        t.put("getFriends", ContactApi::getFriends);
        t.put("sendAddFriendReques", ContactApi::sendAddFriendReques);
        t.put("AgreeAddFriendReques", ContactApi::agreeAddFriendReques);
        t.put("removeFriend", ContactApi::removeFriend);
        t.put("getPersonCard", ContactApi::getPersonCard);
        t.put("createImGroup", ContactApi::createImGroup);
        t.put("addImGruoupMember", ContactApi::addImGruoupMember);
        t.put("changeGroupHead", ContactApi::changeGroupHead);
        t.put("changeGroupName", ContactApi::changeGroupName);
        t.put("getGroupInfo", r -> groupJson(r.st, group(r)));
        t.put("quitFromGroup", ContactApi::quitFromGroup);
        t.put("getMyGroups", ContactApi::getMyGroups);
        t.put("joinGroup", ContactApi::joinGroup);
        t.put("getSchoolUser", ContactApi::getSchoolUser);
        t.put("getClassUserAndGroupList", ContactApi::getClassUserAndGroupList);
        t.put("getClassGroupsContact", ContactApi::getClassGroupsContact);
        t.put("getClassGroupsWithSubject", r -> classGroups(r.st, r.need("classId"), r.s("subjectId"), r.s("studyYear")));
        t.put("getStudentContactsGroup", ContactApi::getStudentContactsGroup);
        t.put("isClassManager", ContactApi::isClassManager);
        t.put("lockStudents", r -> setStudents(r, s -> s.put("locked", true)));
        t.put("unlockStudents", r -> setStudents(r, s -> s.put("locked", false)));
        t.put("resetPWD", r -> setStudents(r, ContactApi::randomPassword));
        // 空间
        t.put("getAlbumName", ContactApi::getAlbumName);
        t.put("addAlbum", ContactApi::addAlbum);
        t.put("editAlbum", ContactApi::editAlbum);
        t.put("add", ContactApi::addPhoto);
        t.put("getScoreBoard", ContactApi::getScoreBoard);
        t.put("getScoreDetail", ContactApi::getScoreDetail);
        t.put("index", ContactApi::spaceIndex);
    }

    /** 学生账号的初始密码（未重置过时）。 */
    static final String INITIAL_PASSWORD = "123456";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** 通讯录联系人：按 User 的字段名给出（客户端读成 TableUserInfo）。 */
    static Row person(Row u) {
        Row identity = new Row();
        identity.put(u.s("identity"), AccountApi.identityName(u.s("identity")));
        return Req.row("uid", u.s("uid"), "userNo", u.s("userNo"), "personName", u.s("personName"),
                "userName", u.s("userName"), "userHead", u.s("userHead"), "mobile", u.s("mobile"),
                "email", u.s("email"), "identity", identity, "isCheck", false);
    }

    // ---------- 好友 ----------

    static boolean friends(Store st, String a, String b) {
        for (Row f : st.all("friends", "userNo", a)) {
            if (f.s("friendNo").equals(b)) {
                return true;
            }
        }
        return false;
    }

    static Object getFriends(Req r) {
        Row u = r.me("uid", "userNo");
        List<Row> out = new ArrayList<>();
        for (Row f : r.st.all("friends", "userNo", u.s("userNo"))) {
            Row o = r.st.userByNo(f.s("friendNo"));
            if (o != null) {
                out.add(Req.row("friendNo", o.s("userNo"), "realName", o.s("personName"), "head", o.s("userHead")));
            }
        }
        return out;
    }

    static Object sendAddFriendReques(Req r) {
        Row u = r.me("uid", "userNo");
        Row o = r.st.userByNo(r.need("friendNo"));
        if (o == null) {
            throw new Fail(3070, "用户不存在");
        }
        if (friends(r.st, u.s("userNo"), o.s("userNo"))) {
            throw new Fail(3071, "已经是好友");
        }
        r.st.insert("friendRequests", Req.row("fromNo", u.s("userNo"), "toNo", o.s("userNo"), "msg", r.s("msg"),
                "time", Store.now()));
        HomeApi.notify(r.st, o.s("uid"), HomeApi.FRIEND_BOX, "好友申请", u.s("personName") + "请求添加您为好友：" + r.s("msg"), null);
        return null;
    }

    static Object agreeAddFriendReques(Req r) {
        Row u = r.me("uid", "userNo");
        Row o = r.st.userByNo(r.need("friendNo"));
        if (o == null) {
            throw new Fail(3070, "用户不存在");
        }
        boolean asked = false;
        for (Row q : r.st.all("friendRequests", "toNo", u.s("userNo"))) {
            asked |= q.s("fromNo").equals(o.s("userNo"));
        }
        if (!asked) {
            throw new Fail(3072, "没有该好友申请");
        }
        r.st.table("friendRequests").removeIf(q -> q.s("toNo").equals(u.s("userNo")) && q.s("fromNo").equals(o.s("userNo")));
        if (!friends(r.st, u.s("userNo"), o.s("userNo"))) {
            r.st.insert("friends", Req.row("userNo", u.s("userNo"), "friendNo", o.s("userNo")));
            r.st.insert("friends", Req.row("userNo", o.s("userNo"), "friendNo", u.s("userNo")));
        }
        return null;
    }

    static Object removeFriend(Req r) {
        Row u = r.me("uid", "userNo");
        String other = r.need("friendNo");
        r.st.table("friends").removeIf(f -> f.s("userNo").equals(u.s("userNo")) && f.s("friendNo").equals(other)
                || f.s("userNo").equals(other) && f.s("friendNo").equals(u.s("userNo")));
        return null;
    }

    static Object getPersonCard(Req r) {
        Row u = r.me("uid", "userNo");
        String no = r.first("personNo", "userNo");
        Row p = r.st.userByNo(no);
        if (p == null) {
            p = r.st.user(no);
        }
        if (p == null) {
            throw new Fail(3070, "用户不存在");
        }
        Row school = r.st.find("schools", "schoolId", p.s("schoolId"));
        List<Row> classes = new ArrayList<>();
        for (String cid : AccountApi.classIdsOf(r.st, p)) {
            Row c = r.st.find("classes", "classId", cid);
            if (c != null) {
                classes.add(Req.row("className", c.s("className")));
            }
        }
        List<Row> subjects = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row ts : r.st.all("teachSubjects", "teacherId", p.s("uid"))) {
            if (!seen.contains(ts.s("subjectName"))) {
                seen.add(ts.s("subjectName"));
                subjects.add(Req.row("subjectName", ts.s("subjectName")));
            }
        }
        boolean teacher = "101".equals(p.s("identity"));
        // isFriend：1 好友、2 已发出申请待对方同意、0 其他
        String isFriend = friends(r.st, u.s("userNo"), p.s("userNo")) ? "1" : "0";
        for (Row q : r.st.all("friendRequests", "fromNo", u.s("userNo"))) {
            if ("0".equals(isFriend) && q.s("toNo").equals(p.s("userNo"))) {
                isFriend = "2";
            }
        }
        return Req.row("userId", p.s("uid"), "userNo", p.s("userNo"), "realName", p.s("personName"),
                "headPath", p.s("userHead"), "gender", p.s("gender"), "birthday", p.s("birthday"), "email", p.s("email"),
                "identityName", AccountApi.identityName(p.s("identity")),
                "orgName", school == null ? "" : school.s("schoolName"),
                "stuClass", teacher ? new ArrayList<Row>() : classes, "teachClass", teacher ? classes : new ArrayList<Row>(),
                "teachSubject", subjects,
                "isFriend", isFriend);
    }

    // ---------- 群组 ----------

    static Row group(Req r) {
        Row g = r.st.find("imGroups", "otherGroupId", r.need("otherGroupId"));
        if (g == null) {
            throw new Fail(3073, "群组不存在");
        }
        return g;
    }

    static Row groupJson(Store st, Row g) {
        List<Row> members = new ArrayList<>();
        for (Object no : g.list("members")) {
            Row u = st.userByNo(String.valueOf(no));
            if (u != null) {
                members.add(Req.row("memberId", u.s("userNo"), "memberName", u.s("personName"), "userNo", u.s("userNo"),
                        "userHead", u.s("userHead")));
            }
        }
        return Req.row("otherGroupId", g.s("otherGroupId"), "groupName", g.s("groupName"), "groupIcon", g.s("groupIcon"),
                "groupOwnerId", g.s("groupOwnerId"), "groupNickName", g.s("groupName"), "memberId", g.s("groupOwnerId"),
                "members", members);
    }

    /** 成员参数：[{userNo|memberNo|memberId|friendNo, ...}] 或 userNo 列表（客户端的 AddMemBean 给 memberId）。 */
    static List<String> memberNos(Req r, Object j) {
        List<String> out = new ArrayList<>();
        if (j instanceof Row) {
            j = ((Row) j).get("members");
        }
        if (j instanceof List) {
            for (Object o : (List<?>) j) {
                String no = o instanceof Row ? ((Row) o).s("userNo") : Req.idText(o);
                if (o instanceof Row && no.isEmpty()) {
                    Row m = (Row) o;
                    no = !m.s("memberNo").isEmpty() ? m.s("memberNo") : !m.s("memberId").isEmpty() ? m.s("memberId")
                            : !m.s("friendNo").isEmpty() ? m.s("friendNo") : m.s("uid");
                }
                Row u = r.st.userByNo(no);
                if (u == null) {
                    u = r.st.user(no);
                }
                if (u != null && !out.contains(u.s("userNo"))) {
                    out.add(u.s("userNo"));
                }
            }
        }
        return out;
    }

    static Object createImGroup(Req r) {
        Row u = r.me("uid", "userNo");
        Object info = r.json("groupInfo");
        List<String> members = memberNos(r, info);
        if (!members.contains(u.s("userNo"))) {
            members.add(0, u.s("userNo"));
        }
        if (members.size() < 2) {
            throw new Fail(3074, "请选择群成员");
        }
        String name = info instanceof Row ? ((Row) info).s("groupName") : "";
        Row g = r.st.insert("imGroups", Req.row("otherGroupId", r.st.newId("ig"), "groupName", name.isEmpty() ? "群聊" : name,
                "groupIcon", "", "groupOwnerId", u.s("userNo"), "members", new ArrayList<Object>(members)));
        return Req.row("otherGroupId", g.s("otherGroupId"));
    }

    static Object addImGruoupMember(Req r) {
        Row g = group(r);
        List<String> add = memberNos(r, r.json("addMembers"));
        if (add.isEmpty()) {
            throw new Fail(3074, "请选择群成员");
        }
        for (String no : add) {
            if (!g.list("members").contains(no)) {
                g.list("members").add(no);
            }
        }
        return null;
    }

    static Object changeGroupHead(Req r) {
        Row g = group(r);
        if (r.files.isEmpty()) {
            throw new Fail(3000, "缺少群头像");
        }
        String url = r.saveUpload(r.files.get(0));
        g.put("groupIcon", url);
        return Req.row("newHeadPath", url);
    }

    static Object changeGroupName(Req r) {
        group(r).put("groupName", r.need("newGroupName"));
        return null;
    }

    /** 退群；userNo 为别的成员时是群主把他移出群。 */
    static Object quitFromGroup(Req r) {
        Row g = group(r);
        Row me = r.tokenUser != null ? r.tokenUser : r.me("uid");
        Row u = r.s("userNo").isEmpty() ? me : r.st.userByNo(r.s("userNo"));
        if (u == null || !g.list("members").contains(u.s("userNo"))) {
            throw new Fail(3078, "该用户不在群中");
        }
        if (u != me && !g.s("groupOwnerId").equals(me.s("userNo"))) {
            throw new Fail(3079, "只有群主可以移除成员");
        }
        g.list("members").remove(u.s("userNo"));
        if (g.list("members").isEmpty()) {
            r.st.table("imGroups").remove(g);
        } else if (g.s("groupOwnerId").equals(u.s("userNo"))) {
            g.put("groupOwnerId", g.list("members").get(0));
        }
        return null;
    }

    /** 我所在的群：[GroupBean]。 */
    static Object getMyGroups(Req r) {
        Row u = r.me("uid", "userNo");
        List<Row> out = new ArrayList<>();
        for (Row g : r.st.table("imGroups")) {
            if (g.list("members").contains(u.s("userNo"))) {
                out.add(Req.row("groupNo", g.s("otherGroupId"), "groupName", g.s("groupName"),
                        "groupNickName", g.s("groupName"), "groupIcon", g.s("groupIcon"),
                        "memberCount", String.valueOf(g.list("members").size()),
                        "groupType", g.s("groupType").isEmpty() ? "0" : g.s("groupType")));
            }
        }
        return out;
    }

    /** 扫群二维码加入（GET api/im/joinGroup?otherGroupId=）。 */
    static Object joinGroup(Req r) {
        Row g = group(r);
        Row u = r.me("userNo", "uid");
        if (!g.list("members").contains(u.s("userNo"))) {
            g.list("members").add(u.s("userNo"));
        }
        return groupJson(r.st, g);
    }

    // ---------- 学校与班级通讯录 ----------

    static Object getSchoolUser(Req r) {
        String schoolId = r.s("schoolId").isEmpty() ? r.me("uid").s("schoolId") : r.s("schoolId");
        Row school = r.st.find("schools", "schoolId", schoolId);
        List<Row> teachers = new ArrayList<>();
        List<Row> admins = new ArrayList<>();
        for (Row u : r.st.all("users", "schoolId", schoolId)) {
            if ("101".equals(u.s("identity"))) {
                teachers.add(person(u));
                if (school != null && school.list("admins").contains(u.s("uid"))) {
                    admins.add(person(u));
                }
            }
        }
        Row out = new Row();
        out.put("101", teachers);
        out.put("104", admins);
        return out;
    }

    static Object getClassUserAndGroupList(Req r) {
        String classId = r.need("classId");
        if (r.st.find("classes", "classId", classId) == null) {
            throw new Fail(3075, "班级不存在");
        }
        List<Row> students = new ArrayList<>();
        List<Row> parents = new ArrayList<>();
        List<Row> teachers = new ArrayList<>();
        for (Row u : r.st.users()) {
            if (!u.list("classIds").contains(classId) && !"101".equals(u.s("identity"))) {
                continue;
            }
            Row p = person(u).with("studentId", u.s("uid")).with("personName", u.s("personName"))
                    .with("userHead", u.s("userHead")).with("isLocked", u.b("locked"));
            switch (u.s("identity")) {
                case "102":
                    // 班级管理：statu 0 锁定、1 正常（与班级管理页一致）；教师看得到初始密码（分发账号用）
                    p.put("statu", u.b("locked") ? 0 : 1);
                    Row caller = r.tokenUser != null ? r.tokenUser : r.st.user(r.s("uid"));
                    if (caller != null && "101".equals(caller.s("identity")) && teaches(r.st, caller, u)) {
                        p.put("password", u.s("initialPassword").isEmpty() ? INITIAL_PASSWORD : u.s("initialPassword"));
                    }
                    students.add(p);
                    break;
                case "103":
                    parents.add(p);
                    break;
                case "101":
                    boolean teaches = u.list("classIds").contains(classId);
                    List<String> subjects = new ArrayList<>();
                    for (Row tc : r.st.all("teachClasses", "classId", classId)) {
                        if (tc.s("teacherId").equals(u.s("uid"))) {
                            teaches = true;
                            subjects.add(tc.s("subjectName"));
                        }
                    }
                    if (teaches) {
                        teachers.add(p.with("subjectName", String.join(",", subjects)));
                    }
                    break;
                default:
            }
        }
        return Req.row("students", students, "parents", parents, "teachers", teachers,
                "groups", classGroups(r.st, classId, "", ""));
    }

    /** [ClassGroupBean]：{groupId, groupName, subjectName, members:[{studentId, personName, userNo, userHead}]}。 */
    static List<Row> classGroups(Store st, String classId, String subjectId, String year) {
        List<Row> out = new ArrayList<>();
        for (Row g : st.all("classGroups", "classId", classId)) {
            if (!subjectId.isEmpty() && !subjectId.equals(g.s("subjectId")) || !year.isEmpty() && !year.equals(g.s("studyYear"))) {
                continue;
            }
            List<Row> members = new ArrayList<>();
            for (Object id : g.list("members")) {
                Row u = st.user(String.valueOf(id));
                if (u != null) {
                    members.add(Req.row("studentId", u.s("uid"), "personName", u.s("personName"), "userNo", u.s("userNo"),
                            "userHead", u.s("userHead"), "checked", false));
                }
            }
            out.add(Req.row("groupId", g.s("groupId"), "groupName", g.s("groupName"), "classId", classId,
                    "subjectId", g.s("subjectId"), "subjectName", EvaluateApi.subjectName(st, g.s("subjectId")),
                    "members", members, "checked", false));
        }
        return out;
    }

    static Object getClassGroupsContact(Req r) {
        Row t = r.me("teacherId");
        String classId = r.need("classId");
        Map<String, Row> bySubject = new LinkedHashMap<>();
        for (Row tc : r.st.all("teachClasses", "classId", classId)) {
            if (tc.s("teacherId").equals(t.s("uid")) && !bySubject.containsKey(tc.s("subjectId"))) {
                bySubject.put(tc.s("subjectId"), Req.row("subjectName", tc.s("subjectName"), "subjectId", tc.s("subjectId"),
                        "groups", classGroups(r.st, classId, tc.s("subjectId"), r.s("studyYear"))));
            }
        }
        return new ArrayList<>(bySubject.values());
    }

    static Object getStudentContactsGroup(Req r) {
        Row s = r.me("studentId");
        List<Row> out = new ArrayList<>();
        for (Object c : s.list("classIds")) {
            for (Row g : classGroups(r.st, String.valueOf(c), "", r.s("studyYear"))) {
                for (Object m : g.list("members")) {
                    if (((Row) m).s("studentId").equals(s.s("uid"))) {
                        out.add(g);
                        break;
                    }
                }
            }
        }
        return out;
    }

    static Object isClassManager(Req r) {
        Row c = r.st.find("classes", "classId", r.need("classId"));
        return c != null && c.s("managerId").equals(r.me("teacherId").s("uid"));
    }

    /** 锁定/解锁/重置密码：只对调用教师所教班级的学生生效。 */
    static Object setStudents(Req r, java.util.function.Consumer<Row> change) {
        Row t = r.tokenUser;
        int n = 0;
        for (String id : r.ids("userIds")) {
            Row s = r.st.user(id);
            if (s == null || !"102".equals(s.s("identity"))) {
                continue;
            }
            if (t != null && !teaches(r.st, t, s)) {
                throw new Fail(3076, "只能管理自己班级的学生");
            }
            change.accept(s);
            n++;
        }
        if (n == 0) {
            throw new Fail(3000, "请选择学生");
        }
        return null;
    }

    /** 重置为随机的 6 位数字密码；记作初始密码，教师在班级管理里可复制分发。 */
    static void randomPassword(Row s) {
        String pw = String.format("%06d", RANDOM.nextInt(1000000));
        s.put("password", pw);
        s.put("initialPassword", pw);
    }

    static boolean teaches(Store st, Row t, Row s) {
        for (String cid : AccountApi.classIdsOf(st, t)) {
            if (s.list("classIds").contains(cid)) {
                return true;
            }
        }
        return false;
    }

    // ---------- 空间相册 ----------

    /** 相册栏目（照片主题放在哪个栏目下）。 */
    static Object getAlbumName(Req r) {
        Row u = r.me("ownerId");
        List<Row> out = new ArrayList<>();
        for (Row c : r.st.all("albumColumns", "ownerId", u.s("uid"))) {
            out.add(Req.row("id", c.s("id"), "name", c.s("name")));
        }
        return out;
    }

    static Object addAlbum(Req r) {
        Row u = r.me("ownerId");
        Row column = r.st.find("albumColumns", "id", r.need("columnId"));
        if (column == null || !column.s("ownerId").equals(u.s("uid"))) {
            throw new Fail(3078, "相册栏目不存在");
        }
        Row a = r.st.insert("albums", Req.row("topicId", r.st.newId("al"), "topicName", r.need("topicName"),
                "ownerId", u.s("uid"), "columnId", r.s("columnId"), "permType", r.s("permType"), "photos", new ArrayList<>()));
        return Req.row("id", a.s("topicId"), "topicName", a.s("topicName"), "userId", u.s("uid"),
                "columnId", a.s("columnId"), "createdTime", Store.now(), "formatCreatedTime", Store.now());
    }

    static Row ownAlbum(Req r) {
        Row u = r.me("ownerId");
        Row a = r.st.find("albums", "topicId", r.need("topicId"));
        if (a == null || !a.s("ownerId").equals(u.s("uid"))) {
            throw new Fail(3077, "相册不存在");
        }
        return a;
    }

    static Object editAlbum(Req r) {
        Row a = ownAlbum(r);
        a.put("topicName", r.need("topicName"));
        if (!r.s("permType").isEmpty()) {
            a.put("permType", r.s("permType"));
        }
        if (!r.s("columnId").isEmpty()) {
            a.put("columnId", r.s("columnId"));
        }
        return null;
    }

    static Object addPhoto(Req r) {
        Row a = ownAlbum(r);
        List<Object> urls = new ArrayList<>();
        for (Req.Upload f : r.files) {
            urls.add(r.saveUpload(f));
        }
        if (urls.isEmpty()) {
            throw new Fail(3000, "请选择图片");
        }
        a.list("photos").addAll(urls);
        return urls;
    }

    /** 空间首页（H5）：个人信息、相册与积分。 */
    static Object spaceIndex(Req r) {
        Row u = r.tokenUser;
        StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><title>空间</title></head><body>");
        if (u == null) {
            sb.append("<p>请先登录</p>");
        } else {
            sb.append("<h3>").append(u.s("personName")).append("的空间</h3><p>积分：").append(points(r.st, u.s("uid"), false))
                    .append("</p><ul>");
            for (Row a : r.st.all("albums", "ownerId", u.s("uid"))) {
                sb.append("<li>").append(a.s("topicName")).append("（").append(a.list("photos").size()).append("张）</li>");
            }
            sb.append("</ul>");
        }
        return new BackendServer.Html(sb.append("</body></html>").toString());
    }

    // ---------- 积分 ----------

    static long points(Store st, String uid, boolean lastWeek) {
        long p = 0;
        String since = lastWeek ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)) : "";
        for (Row s : st.all("scoreLog", "userId", uid)) {
            if (s.s("time").compareTo(since) >= 0) {
                p += s.l("point");
            }
        }
        return p;
    }

    /** areaId "1" 地区、"2" 本校；type "2" 近 7 天、其余（"1" 本期）全部。 */
    static Object getScoreBoard(Req r) {
        Row me = r.me("userId");
        boolean week = "2".equals(r.s("type"));
        List<Row> board = new ArrayList<>();
        Row school = r.st.find("schools", "schoolId", me.s("schoolId"));
        for (Row u : r.st.users()) {
            Row us = r.st.find("schools", "schoolId", u.s("schoolId"));
            boolean inScope = "1".equals(r.s("areaId")) ? us != null && school != null && us.s("areaId").equals(school.s("areaId"))
                    : u.s("schoolId").equals(me.s("schoolId"));
            if (inScope && "101".equals(u.s("identity")) == "101".equals(me.s("identity"))) {
                board.add(Req.row("userId", u.s("uid"), "personName", u.s("personName"), "userHead", u.s("userHead"),
                        "schoolName", us == null ? "" : us.s("schoolName"), "areaName", us == null ? "" : us.s("areaId"),
                        "currPoint", points(r.st, u.s("uid"), week)));
            }
        }
        board.sort((a, b) -> Long.compare(b.l("currPoint"), a.l("currPoint")));
        Row mine = null;
        for (int i = 0; i < board.size(); i++) {
            board.get(i).put("rowNum", i + 1);
            if (board.get(i).s("userId").equals(me.s("uid"))) {
                mine = board.get(i);
            }
        }
        return Req.row("pointRank", board, "pointRanking", mine,
                "user", Req.row("currPoint", points(r.st, me.s("uid"), week), "personName", me.s("personName")));
    }

    static Object getScoreDetail(Req r) {
        Row me = r.me("userId");
        List<Row> rows = new ArrayList<>();
        for (Row s : r.st.all("scoreLog", "userId", me.s("uid"))) {
            rows.add(Req.row("point", s.l("point"), "event", s.s("desc"), "createTime", s.s("time")));
        }
        rows.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        return Req.row("rows", Req.page(rows, r.i("pageNum", 1), r.i("pageSize", 10)), "total", rows.size());
    }
}
