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

    static Object getMsgBoxList(Req r) {
        Row u = r.me("userId");
        List<Row> out = new ArrayList<>();
        for (Row box : r.st.all("msgBoxes", "userId", u.s("uid"))) {
            List<Row> msgs = r.st.all("messages", "boxId", box.s("boxId"));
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
        Row box = r.st.find("msgBoxes", "boxId", r.need("boxId"));
        if (box == null || !box.s("userId").equals(u.s("uid"))) {
            throw new Fail(3010, "消息盒子不存在");
        }
        return box;
    }

    static Object getMsgBoxListById(Req r) {
        Row box = box(r);
        List<Row> msgs = r.st.all("messages", "boxId", box.s("boxId"));
        msgs.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        List<Row> items = new ArrayList<>();
        for (Row m : Req.page(msgs, r.i("pageNo", 1), r.i("pageSize", 20))) {
            items.add(Req.row("id", m.s("id"), "boxId", m.s("boxId"), "content", m.s("content"),
                    "detailData", m.s("content"), "senderName", box.s("boxName"), "createTime", m.s("createTime")));
        }
        return Req.row("content", items);
    }

    static Object cleanUnReadMsg(Req r) {
        Row box = box(r);
        for (Row m : r.st.all("messages", "boxId", box.s("boxId"))) {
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
        r.st.remove("messages", "boxId", box.s("boxId"));
        r.st.table("msgBoxes").remove(box);
        return null;
    }

    /** 给用户投一条消息（布置作业等时调用）。 */
    static void notify(Store st, String uid, String boxName, String content) {
        Row box = null;
        for (Row b : st.all("msgBoxes", "userId", uid)) {
            if (b.s("boxName").equals(boxName)) {
                box = b;
            }
        }
        if (box == null) {
            box = st.insert("msgBoxes", Req.row("boxId", st.newId("mb"), "userId", uid, "boxName", boxName,
                    "sort", st.all("msgBoxes", "userId", uid).size() + 1L));
        }
        st.insert("messages", Req.row("id", st.newId("m"), "boxId", box.s("boxId"), "userId", uid,
                "content", content, "createTime", Store.now(), "read", false));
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

    static Row vo(Row a, boolean check, int sort) {
        return Req.row("appId", a.s("appId"), "appName", a.s("appName"), "appType", a.s("appType"),
                "category", a.s("category"), "logo", a.s("logo"), "mobileType", a.l("mobileType"),
                "packageName", a.s("packageName"), "sort", String.valueOf(sort), "url", a.s("url"), "check", check);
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
                Row vo = vo(a, check, mine.indexOf(a.s("appId")) + 1);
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
