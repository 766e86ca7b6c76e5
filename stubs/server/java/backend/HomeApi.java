// Backend stand-in: home page endpoints (message boxes, banners, app centre, my apps).
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 首页：消息盒子、轮播图、应用中心、我的应用。 */
class HomeApi {

    static void register(Map<String, Req.Api> t) {
        t.put("getMsgBoxList", HomeApi::getMsgBoxList);
        t.put("getMsgBoxListById", HomeApi::getMsgBoxListById);
        t.put("cleanUnReadMsg", HomeApi::cleanUnReadMsg);
        t.put("deleteMsg", HomeApi::deleteMsg);
        t.put("deleteBox", HomeApi::deleteBox);
        t.put("getActivityList", HomeApi::getActivityList);
        t.put("getApplications", HomeApi::getApplications);
        t.put("getMineApp", HomeApi::getMineApp);
        t.put("getUserMobileAppList", HomeApi::getUserMobileAppList);
        t.put("saveMineApp", HomeApi::saveMineApp);
    }

    // ---------- 消息 ----------

    /** 盒子编号是消息类别，各用户共用："1" 系统通知、"2" 好友申请、"4" 集体备课、"5" 任务消息。 */
    static final String FRIEND_BOX = "2";
    static final String TASK_BOX = "5";

    /** 用户某个盒子里的消息。 */
    static List<Row> messagesOf(Store st, String uid, String boxId) {
        List<Row> out = new ArrayList<>();
        for (Row m : st.all("messages", "userId", uid)) {
            if (m.s("boxId").equals(boxId)) {
                out.add(m);
            }
        }
        return out;
    }

    static Row boxOf(Store st, String uid, String boxId) {
        for (Row b : st.all("msgBoxes", "userId", uid)) {
            if (b.s("boxId").equals(boxId)) {
                return b;
            }
        }
        return null;
    }

    static Object getMsgBoxList(Req r) {
        Row u = r.me("userId");
        List<Row> out = new ArrayList<>();
        for (Row box : r.st.all("msgBoxes", "userId", u.s("uid"))) {
            List<Row> msgs = messagesOf(r.st, u.s("uid"), box.s("boxId"));
            Row latest = null;
            int unread = 0;
            for (Row m : msgs) {
                if (latest == null || m.s("createTime").compareTo(latest.s("createTime")) >= 0) {
                    latest = m;
                }
                if (!m.b("read")) {
                    unread++;
                }
            }
            out.add(Req.row("boxId", box.s("boxId"), "boxName", box.s("boxName"), "sort", box.l("sort"),
                    "latestMsgContent", latest == null ? "" : latest.s("content"),
                    "latestMsgCreateTime", latest == null ? "" : latest.s("createTime"),
                    "unReadMsgCount", unread));
        }
        out.sort(Comparator.comparingLong(b -> b.l("sort")));
        return out;
    }

    static Row box(Req r) {
        Row u = r.me("userId");
        Row box = boxOf(r.st, u.s("uid"), r.need("boxId"));
        if (box == null) {
            throw new Fail(3010, "消息盒子不存在");
        }
        return box;
    }

    static Object getMsgBoxListById(Req r) {
        Row box = box(r);
        List<Row> msgs = messagesOf(r.st, box.s("userId"), box.s("boxId"));
        msgs.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        List<Row> items = new ArrayList<>();
        for (Row m : Req.page(msgs, r.i("pageNo", 1), r.i("pageSize", 20))) {
            items.add(Req.row("id", m.s("id"), "boxId", m.s("boxId"), "content", m.s("content"),
                    "detailData", m.s("detailData"), "senderName", box.s("boxName"), "createTime", m.s("createTime")));
        }
        return Req.row("content", items);
    }

    static Object cleanUnReadMsg(Req r) {
        Row box = box(r);
        for (Row m : messagesOf(r.st, box.s("userId"), box.s("boxId"))) {
            m.put("read", true);
        }
        return null;
    }

    static Object deleteMsg(Req r) {
        Row u = r.me("userId");
        Row m = r.st.find("messages", "id", r.need("msgId"));
        if (m == null || !m.s("userId").equals(u.s("uid"))) {
            throw new Fail(3011, "消息不存在");
        }
        r.st.messages().remove(m);
        return null;
    }

    static Object deleteBox(Req r) {
        Row box = box(r);
        r.st.table("messages").removeAll(messagesOf(r.st, box.s("userId"), box.s("boxId")));
        r.st.table("msgBoxes").remove(box);
        return null;
    }

    /**
     * 给用户投一条消息（布置作业等时调用）。detail 是点开消息时用的数据（任务消息：taskId、subjectId、
     * taskType），没有时为 null。
     */
    static void notify(Store st, String uid, String boxId, String boxName, String content, Row detail) {
        if (boxOf(st, uid, boxId) == null) {
            st.insert("msgBoxes", Req.row("boxId", boxId, "userId", uid, "boxName", boxName,
                    "sort", st.all("msgBoxes", "userId", uid).size() + 1L));
        }
        st.insert("messages", Req.row("id", st.newId("m"), "boxId", boxId, "userId", uid,
                "content", content, "detailData", detail == null ? "" : BackendServer.GSON.toJson(detail),
                "createTime", Store.now(), "read", false));
    }

    /** 任务消息点开时用的数据：msgType 1001 发布、1003 提醒。 */
    static Row taskDetail(Row task, String msgType, String teacherName) {
        return task.pick("taskId", "subjectId", "subjectName", "taskType", "taskTypeName")
                .with("msgType", msgType).with("teacherName", teacherName);
    }

    // ---------- 轮播与应用 ----------

    static Object getActivityList(Req r) {
        List<Row> out = new ArrayList<>();
        for (Row a : r.st.table("activities")) {
            if ((r.s("activityType").isEmpty() || r.s("activityType").equals(a.s("activityType")))
                    && (r.s("userIdentity").isEmpty() || r.s("userIdentity").equals(a.s("userIdentity")))) {
                out.add(a.pick("activityImgPath", "activityImgUrl"));
            }
        }
        return out;
    }

    static Object getApplications(Req r) {
        List<Row> out = new ArrayList<>();
        for (Row a : r.st.table("apps")) {
            if (a.s("packageName").startsWith("#")) {
                continue; // 内置应用（"#名称#"）不用下载安装
            }
            out.add(Req.row("id", a.l("appId"), "name", a.s("appName"), "logo", a.s("logo"),
                    "mobileType", a.l("mobileType"), "packageName", a.s("packageName"), "url", a.s("url"),
                    "check", mine(r.st, r.first("uid", "userId")).contains(a.s("appId"))));
        }
        return out;
    }

    static List<String> mine(Store st, String uid) {
        List<String> ids = new ArrayList<>();
        Row ua = st.find("userApps", "userId", uid);
        if (ua != null) {
            for (Object o : ua.list("appIds")) {
                ids.add(Req.idText(o));
            }
        }
        return ids;
    }

    static Row vo(Row a, boolean check, String sort) {
        return Req.row("appId", a.s("appId"), "appName", a.s("appName"), "appType", a.s("appType"),
                "category", a.s("category"), "logo", a.s("logo"), "mobileType", a.l("mobileType"),
                "packageName", a.s("packageName"), "sort", sort, "url", a.s("url"), "check", check);
    }

    /** 按分类分组：onlyMine 时每组只放用户选的应用。 */
    static List<Row> grouped(Store st, String uid, boolean onlyMine) {
        List<String> mine = mine(st, uid);
        List<Row> out = new ArrayList<>();
        for (Row cat : st.table("appCategories")) {
            List<Row> apps = new ArrayList<>();
            List<Row> selected = new ArrayList<>();
            for (Row a : st.all("apps", "category", cat.s("id"))) {
                boolean check = mine.contains(a.s("appId"));
                // 用户选的应用带上其顺序；全部应用列表不带顺序（客户端按本地"我的应用"排）
                Row vo = vo(a, check, onlyMine ? String.valueOf(mine.indexOf(a.s("appId")) + 1) : "");
                if (check) {
                    selected.add(vo);
                }
                if (check || !onlyMine) {
                    apps.add(vo);
                }
            }
            if (!onlyMine || !apps.isEmpty()) {
                out.add(Req.row("id", cat.s("id"), "name", cat.s("name"), "appList", apps, "selectedList", selected));
            }
        }
        return out;
    }

    static Object getMineApp(Req r) {
        return Req.page(grouped(r.st, r.me("userId").s("uid"), true), r.i("pageNo", 1), r.i("pageSize", 100));
    }

    static Object getUserMobileAppList(Req r) {
        return grouped(r.st, r.me("uid").s("uid"), false);
    }

    static Object saveMineApp(Req r) {
        Row u = r.me("userId");
        Object list = r.json("jsonApplication");
        if (!(list instanceof List)) {
            throw new Fail(3000, "应用列表格式错误");
        }
        List<Object> ids = new ArrayList<>();
        for (Object o : (List<?>) list) {
            Row vo = (Row) o;
            Row app = vo.s("appId").isEmpty() ? r.st.find("apps", "appName", vo.s("appName"))
                    : r.st.find("apps", "appId", vo.s("appId"));
            if (app != null && !ids.contains(app.get("appId"))) {
                ids.add(app.get("appId"));
            }
        }
        r.st.remove("userApps", "userId", u.s("uid"));
        r.st.insert("userApps", Req.row("userId", u.s("uid"), "appIds", ids));
        return null;
    }
}
