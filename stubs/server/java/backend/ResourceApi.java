// Backend stand-in: resource (cloud drive), upload, favourite/share/comment, lesson preparation and micro-course endpoints.
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 资源：网盘文件、上传、收藏/分享/评论、备课、微课。 */
class ResourceApi {

    static void register(Map<String, Req.Api> t) {
        t.put("findResourceFilePage", r -> resourcePage(r, false));
        t.put("findResourceImagePage", r -> resourcePage(r, true));
        t.put("loadResourceFile", r -> dataBean(r.st, resource(r, "resId")));
        t.put("deleteResource", ResourceApi::deleteResource);
        t.put("reName", ResourceApi::reName);
        t.put("toTop", ResourceApi::toTop);
        t.put("addFavorites", ResourceApi::addFavorites);
        t.put("deleteFaveriteResource", ResourceApi::deleteFaveriteResource);
        t.put("praiseSharedFile", ResourceApi::praiseSharedFile);
        t.put("sharedUserResource", ResourceApi::sharedUserResource);
        t.put("cancelUserSharedResource", ResourceApi::cancelUserSharedResource);
        t.put("getMyCommentMsg", ResourceApi::getMyCommentMsg);
        t.put("editComment", ResourceApi::editComment);
        t.put("addScroeAfterDown", ResourceApi::addScroeAfterDown);
        t.put("checkResourceType", ResourceApi::checkResourceType);
        t.put("moveResource", ResourceApi::moveResource);
        t.put("getResCommentList", ResourceApi::getResCommentList);
        t.put("getMusicList", r -> Req.pick(r.st.table("musics"), "musicName", "musicUrl"));
        t.put("uploadResourceFile", ResourceApi::uploadResourceFile);
        t.put("uploadMicroCourseware", ResourceApi::uploadMicroCourseware);
        // 备课
        t.put("findLessonPics", r -> Req.pick(r.st.all("lessonPics", "lid", r.need("lid")), "id", "fileName", "absoluteUrl"));
        t.put("delLessonPics", ResourceApi::delLessonPics);
        t.put("addLessPlanPics", ResourceApi::addLessPlanPics);
        t.put("getResByPrepare", ResourceApi::getResByPrepare);
        t.put("savePrepare", ResourceApi::savePrepare);
        t.put("getPrepareByDir", ResourceApi::getPrepareByDir);
        // 题卡图片
        t.put("uploadImages", ResourceApi::uploadImages);
    }

    /** 资源 → DataBean（uid 与 id 都是资源 id）。 */
    static Row dataBean(Store st, Row res) {
        Row owner = st.user(res.s("uid"));
        return Req.row("id", res.s("id"), "uid", res.s("id"), "name", res.s("name"), "fileName", res.s("fileName"),
                "category", res.s("category"), "categoryName", res.s("categoryName"), "fileType", typeCode(res.s("fileType")),
                "locationUrl", TaskApi.list(res.s("locationUrl")), "fileLocation", res.s("fileLocation"),
                "createTime", res.s("createTime"), "uploadTime", res.s("createTime"), "itemTime", res.s("createTime"),
                "creator", res.s("uid"), "creatorName", owner == null ? "" : owner.s("personName"),
                "creatorHead", owner == null ? "" : owner.s("userHead"), "top", res.s("top"),
                "sharedId", res.s("sharedId"), "status", res.b("shared") ? "1" : "0", "qualityLevel", res.d("qualityLevel"),
                "subId", res.s("dirId"), "isFavorite", "0", "faId", "", "fileSize", res.s("size"),
                "likeTime", st.all("resLikes", "resId", res.s("id")).size());
    }

    static Row resource(Req r, String key) {
        Row res = r.st.find("resources", "id", r.need(key));
        if (res == null) {
            throw new Fail(3050, "资源不存在");
        }
        return res;
    }

    static Row ownResource(Req r) {
        Row u = r.me("userId", "uid");
        Row res = resource(r, "resId");
        if (!res.s("uid").equals(u.s("uid"))) {
            throw new Fail(3051, "只能操作自己的资源");
        }
        return res;
    }

    static boolean isImage(Row res) {
        return "T005".equals(typeCode(res.s("fileType")));
    }

    /**
     * 文件类型编码（应用按它选图标和预览方式）：T001 演示、T002 文档、T003 视频、T004 音频、T005 图片、T007 PDF、
     * T008 文本、T009 表格、T010 微课；存的是扩展名时换成编码，已是编码的原样返回，其余为空。
     */
    static String typeCode(String fileType) {
        String t = fileType.toLowerCase();
        if (t.matches("t0\\d\\d")) {
            return fileType.toUpperCase();
        }
        if (t.matches("pptx?|pps|key")) {
            return "T001";
        }
        if (t.matches("docx?|wps|rtf")) {
            return "T002";
        }
        if (t.matches("mp4|avi|mov|mkv|3gp|flv|wmv|m4v")) {
            return "T003";
        }
        if (t.matches("mp3|wav|aac|amr|m4a|ogg")) {
            return "T004";
        }
        if (t.matches("png|jpe?g|gif|bmp|webp")) {
            return "T005";
        }
        if (t.equals("pdf")) {
            return "T007";
        }
        if (t.equals("txt")) {
            return "T008";
        }
        if (t.matches("xlsx?|csv")) {
            return "T009";
        }
        return "";
    }

    static Row favorite(Store st, String userId, String resId) {
        for (Row f : st.all("resFavorites", "userId", userId)) {
            if (f.s("resId").equals(resId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * 资源列表。queryType：1 我的上传（默认）、2 我的收藏、3 我的分享、4 官方资源、5 共享资源、6 校本资源、7 区域资源；
     * sortType：1 最新发布（默认）、2 点赞最多、3 收藏最多。
     */
    static Object resourcePage(Req r, boolean images) {
        Row u = r.me("userId", "uid");
        String queryType = r.s("queryType").isEmpty() ? "1" : r.s("queryType");
        Row school = r.st.find("schools", "schoolId", u.s("schoolId"));
        List<Row> out = new ArrayList<>();
        for (Row res : r.st.resources()) {
            Row f = favorite(r.st, u.s("uid"), res.s("id"));
            if (!inQuery(r.st, queryType, res, u, school, f)
                    || !r.s("dirId").isEmpty() && !r.s("dirId").equals(res.s("dirId"))
                    || !(images ? isImage(res) : r.s("category").isEmpty() || r.ids("category").contains(res.s("category")))) {
                continue;
            }
            Row top = "2".equals(queryType) ? f : res;
            out.add(dataBean(r.st, res).with("isFavorite", f != null ? "1" : "0").with("faId", f == null ? "" : f.s("faId"))
                    .with("favoriteTime", f == null ? "" : f.s("favoriteTime")).with("top", top.s("top"))
                    .with("name", "2".equals(queryType) && !f.s("name").isEmpty() ? f.s("name") : res.s("name"))
                    .with("favorites", r.st.all("resFavorites", "resId", res.s("id")).size()));
        }
        // 习题 (C007)：本人在这个章节的题包，uid 即题包 id（预览按它取题包详情）
        if (!images && "1".equals(queryType) && r.ids("category").contains("C007")) {
            for (Row p : r.st.all("packs", "creator", u.s("uid"))) {
                if (r.s("dirId").isEmpty() || r.s("dirId").equals(p.s("chapterId"))) {
                    out.add(QuestionApi.packItem(r.st, p, u).with("id", p.s("packId")).with("fileType", "C007")
                            .with("categoryName", "习题").with("top", "0").with("uploadTime", p.s("createTime")));
                }
            }
        }
        String sort = r.s("sortType");
        out.sort((a, b) -> {
            if (!a.s("top").equals(b.s("top"))) {
                return b.s("top").compareTo(a.s("top"));
            }
            if ("2".equals(sort) && a.l("likeTime") != b.l("likeTime")) {
                return Long.compare(b.l("likeTime"), a.l("likeTime"));
            }
            if ("3".equals(sort) && a.l("favorites") != b.l("favorites")) {
                return Long.compare(b.l("favorites"), a.l("favorites"));
            }
            return b.s("createTime").compareTo(a.s("createTime"));
        });
        return Req.page(out, r.i("page", 1), r.i("pageSize", 20));
    }

    /** 资源是否属于 queryType 这一类（共享范围 shareType 为 COMMON / JIAOBEN / QUYU，可多个）。 */
    static boolean inQuery(Store st, String queryType, Row res, Row u, Row school, Row fav) {
        boolean mine = res.s("uid").equals(u.s("uid"));
        List<String> scopes = java.util.Arrays.asList(res.s("shareType").split(","));
        Row owner = st.user(res.s("uid"));
        switch (queryType) {
            case "2":
                return fav != null;
            case "3":
                return mine && res.b("shared");
            case "4":
                return res.b("official");
            case "5":
                return res.b("shared") && scopes.contains("COMMON");
            case "6":
                return res.b("shared") && scopes.contains("JIAOBEN") && owner != null
                        && owner.s("schoolId").equals(u.s("schoolId"));
            case "7":
                Row os = owner == null ? null : st.find("schools", "schoolId", owner.s("schoolId"));
                return res.b("shared") && scopes.contains("QUYU") && os != null && school != null
                        && os.s("areaId").equals(school.s("areaId"));
            default:
                return mine;
        }
    }

    /** 把自己的资源（逗号分隔的 resIds）移到目录 dirId。 */
    static Object moveResource(Req r) {
        Row u = r.me("userId", "uid");
        String dirId = r.need("dirId");
        List<Row> moving = new ArrayList<>();
        for (String id : r.ids("resIds")) {
            Row res = r.st.find("resources", "id", id);
            if (res == null) {
                throw new Fail(3050, "资源不存在");
            }
            if (!res.s("uid").equals(u.s("uid"))) {
                throw new Fail(3051, "只能操作自己的资源");
            }
            moving.add(res);
        }
        if (moving.isEmpty()) {
            throw new Fail(3000, "请选择资源");
        }
        for (Row res : moving) {
            res.put("dirId", dirId);
        }
        return null;
    }

    /** 共享资源的评价列表：[ResCommentContentBean]，新的在前。 */
    static Object getResCommentList(Req r) {
        Row res = r.s("resId").isEmpty() ? null : r.st.find("resources", "id", r.s("resId"));
        if (res == null && !r.s("sharedId").isEmpty()) {
            res = r.st.find("resources", "sharedId", r.s("sharedId"));
        }
        if (res == null) {
            throw new Fail(3050, "资源不存在");
        }
        List<Row> out = new ArrayList<>();
        for (Row c : r.st.all("resComments", "resId", res.s("id"))) {
            if (c.s("commentId").isEmpty()) {
                c.put("commentId", r.st.newId("rc"));
            }
            Row by = r.st.user(c.s("userId"));
            out.add(Req.row("id", c.s("commentId"), "creator", c.s("userId"),
                    "personName", by == null ? "" : by.s("personName"), "userHead", by == null ? "" : by.s("userHead"),
                    "content", c.s("content"), "createTime", c.s("commentTime"),
                    "qualityLevel", c.containsKey("starZL") ? c.d("starZL") : c.d("score"),
                    "innovateLevel", c.containsKey("starCX") ? c.d("starCX") : c.d("score"),
                    "likeTime", (int) c.l("like")));
        }
        out.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        return out;
    }

    /** resId 可为逗号分隔的多个自己的资源。 */
    static Object deleteResource(Req r) {
        for (Row res : ownResources(r)) {
            r.st.resources().remove(res);
            r.st.remove("resFavorites", "resId", res.s("id"));
        }
        return null;
    }

    static Object reName(Req r) {
        String name = r.need("name");
        if (!r.s("faId").isEmpty()) {
            Row f = r.st.find("resFavorites", "faId", r.s("faId"));
            if (f != null) {
                f.put("name", name);
                return null;
            }
        }
        Row res = ownResource(r);
        String ext = res.s("fileType");
        res.put("name", name.contains(".") || ext.isEmpty() ? name : name + "." + ext);
        return null;
    }

    static Object toTop(Req r) {
        Row res = r.s("faId").isEmpty() ? ownResource(r) : r.st.find("resFavorites", "faId", r.s("faId"));
        if (res == null) {
            throw new Fail(3050, "资源不存在");
        }
        res.put("top", "1".equals(r.s("flag")) ? 1L : 0L);
        return null;
    }

    static Object addFavorites(Req r) {
        Row u = r.me("userId");
        Row res = resource(r, "resourceId");
        Row f = favorite(r.st, u.s("uid"), res.s("id"));
        if (f == null) {
            f = r.st.insert("resFavorites", Req.row("faId", r.st.newId("fa"), "userId", u.s("uid"), "resId", res.s("id"),
                    "favoriteTime", Store.now(), "top", 0L));
        }
        return Req.row("faId", f.s("faId"));
    }

    static Object deleteFaveriteResource(Req r) {
        Row u = r.me("userId");
        Row f = r.st.find("resFavorites", "faId", r.need("faId"));
        if (f == null || !f.s("userId").equals(u.s("uid"))) {
            throw new Fail(3052, "收藏不存在");
        }
        r.st.table("resFavorites").remove(f);
        return null;
    }

    static Row like(Store st, String userId, String resId) {
        for (Row l : st.all("resLikes", "userId", userId)) {
            if (l.s("resId").equals(resId)) {
                return l;
            }
        }
        return null;
    }

    static Object praiseSharedFile(Req r) {
        Row u = r.me("userId");
        Row res = resource(r, "resId");
        Row l = like(r.st, u.s("uid"), res.s("id"));
        boolean want = !"0".equals(r.s("like")) && !"false".equals(r.s("like"));
        if (want && l == null) {
            r.st.insert("resLikes", Req.row("userId", u.s("uid"), "resId", res.s("id"), "sharedId", r.s("sharedId"),
                    "likeTime", Store.now()));
        } else if (!want && l != null) {
            r.st.table("resLikes").remove(l);
        }
        return null;
    }

    /** resId 可为逗号分隔的多个自己的资源；shareType 为共享范围（逗号分隔）。 */
    static Object sharedUserResource(Req r) {
        for (Row res : ownResources(r)) {
            res.put("shared", true);
            res.put("shareType", r.s("shareType"));
            if (res.s("sharedId").isEmpty()) {
                res.put("sharedId", r.st.newId("sh"));
            }
        }
        return null;
    }

    static Object cancelUserSharedResource(Req r) {
        for (Row res : ownResources(r)) {
            res.put("shared", false);
        }
        return null;
    }

    static List<Row> ownResources(Req r) {
        Row u = r.me("userId", "uid");
        List<Row> out = new ArrayList<>();
        for (String id : r.ids("resId")) {
            Row res = r.st.find("resources", "id", id);
            if (res == null) {
                throw new Fail(3050, "资源不存在");
            }
            if (!res.s("uid").equals(u.s("uid"))) {
                throw new Fail(3051, "只能操作自己的资源");
            }
            out.add(res);
        }
        if (out.isEmpty()) {
            throw new Fail(3000, "缺少参数resId");
        }
        return out;
    }

    static Row myComment(Store st, String userId, String resId) {
        for (Row c : st.all("resComments", "userId", userId)) {
            if (c.s("resId").equals(resId)) {
                return c;
            }
        }
        return null;
    }

    static Object getMyCommentMsg(Req r) {
        Row u = r.me("userId");
        Row res = resource(r, "resId");
        Row f = favorite(r.st, u.s("uid"), res.s("id"));
        Row l = like(r.st, u.s("uid"), res.s("id"));
        Row c = myComment(r.st, u.s("uid"), res.s("id"));
        // favorites / likeTime：这位用户是否已收藏 / 已点赞（"1"/1 是，"0"/0 否）
        return Req.row("faId", f == null ? "" : f.s("faId"), "favorites", f == null ? "0" : "1",
                "likeTime", l == null ? 0 : 1, "likes", r.st.all("resLikes", "resId", res.s("id")).size(),
                "myComment", c == null ? null : Req.row("id", c.s("commentId"), "content", c.s("content"),
                        "qualityLevel", c.d("starZL"), "innovateLevel", c.d("starCX"), "likeTime", (int) c.l("like"),
                        "creator", c.s("userId"), "createTime", c.s("commentTime")));
    }

    static Object editComment(Req r) {
        Row u = r.me("userId");
        Object j = r.json("commentDataJson");
        if (!(j instanceof Row)) {
            throw new Fail(3000, "缺少评论内容");
        }
        Row in = (Row) j;
        Row res = r.s("sharedId").isEmpty() ? null : r.st.find("resources", "sharedId", r.s("sharedId"));
        if (res == null && !in.s("resId").isEmpty()) {
            res = r.st.find("resources", "id", in.s("resId"));
        }
        if (res == null) {
            throw new Fail(3050, "资源不存在");
        }
        Row c = myComment(r.st, u.s("uid"), res.s("id"));
        if (c == null) {
            c = r.st.insert("resComments", Req.row("userId", u.s("uid"), "sharedId", res.s("sharedId"), "resId", res.s("id")));
        }
        c.put("raw", r.s("commentDataJson"));
        c.put("content", in.s("content"));
        c.put("like", in.s("like"));
        c.put("score", in.s("score"));
        c.put("starZL", in.s("starZL"));
        c.put("starCX", in.s("starCX"));
        if (c.s("commentId").isEmpty()) {
            c.put("commentId", r.st.newId("rc"));
        }
        c.put("commentTime", Store.now());
        return null;
    }

    /** 别人下载了共享资源：给资源所有者加积分。 */
    static Object addScroeAfterDown(Req r) {
        Row u = r.me("userId");
        Row res = resource(r, "resId");
        if (!res.s("uid").equals(u.s("uid"))) {
            r.st.insert("scoreLog", Req.row("userId", res.s("uid"), "point", 1L, "desc", "资源被下载：" + res.s("name"),
                    "time", Store.now()));
        }
        return null;
    }

    static Object checkResourceType(Req r) {
        Row pack = r.st.find("packs", "packId", r.need("packageId"));
        if (pack == null) {
            throw new Fail(3060, "题包不存在");
        }
        boolean subjective = false;
        boolean single = false;
        boolean match = false;
        boolean complex = false;
        for (Object id : pack.list("questionIds")) {
            Row q = r.st.find("questions", "questionId", id);
            if (q == null) {
                continue;
            }
            subjective |= "0".equals(q.s("objective"));
            single |= "QT001".equals(q.s("questionType"));
            match |= q.s("questionType").matches("QT009|QT010");
            complex |= "QT008".equals(q.s("questionType"));
        }
        return Req.row("hasSubjective", String.valueOf(subjective), "hasSingle", String.valueOf(single),
                "audio", "false", "hasMatch", String.valueOf(match), "hashComplex", String.valueOf(complex));
    }

    static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static Row addResource(Req r, Row owner, Req.Upload u, String dirId, String category) {
        String url = r.saveUpload(u);
        return r.st.insert("resources", Req.row("id", r.st.newId("r"), "uid", owner.s("uid"), "name", u.fileName,
                "fileName", u.fileName, "category", category, "categoryName", "", "fileType", ext(u.fileName),
                "dirId", dirId, "locationUrl", url, "fileLocation", url, "createTime", Store.now(), "top", 0L,
                "shared", false, "sharedId", "", "qualityLevel", 1L, "size", (long) u.data.length));
    }

    static Object uploadResourceFile(Req r) {
        Row u = r.me("userId");
        if (r.files.isEmpty()) {
            throw new Fail(3000, "缺少文件");
        }
        List<Row> out = new ArrayList<>();
        for (Req.Upload f : r.files) {
            out.add(dataBean(r.st, addResource(r, u, f, r.s("dirId"), r.s("category"))));
        }
        return out;
    }

    /** 微课：msgJson 描述 + 各页图片与配音文件，记成一条资源，返回资源 id。 */
    static Object uploadMicroCourseware(Req r) {
        Row u = r.me("userId");
        if (r.files.isEmpty()) {
            throw new Fail(3000, "缺少文件");
        }
        Row res = addResource(r, u, r.files.get(0), r.s("dirId"), "C001");
        res.put("categoryName", "微课");
        res.put("fileType", "T010");
        Object msg = r.json("msgJson");
        // msgJson 是应用的 WK_RequestModel：name 标题、memo、dirId、backMusicUrl、dataList（每页图片与配音文件名）
        if (msg instanceof Row && !((Row) msg).s("name").isEmpty()) {
            res.put("name", ((Row) msg).s("name"));
        }
        res.put("msg", msg);
        // 各页图片与配音都随资源存下，第一个文件即资源本身
        res.list("files").add(res.s("locationUrl"));
        for (Req.Upload f : r.files.subList(1, r.files.size())) {
            res.list("files").add(r.saveUpload(f));
        }
        return res.s("id");
    }

    static Object delLessonPics(Req r) {
        Row u = r.me("uid");
        Row p = r.st.find("lessonPics", "id", r.need("picid"));
        if (p == null || !p.s("uid").equals(u.s("uid"))) {
            throw new Fail(3053, "图片不存在");
        }
        r.st.table("lessonPics").remove(p);
        return null;
    }

    /** 返回这次加上的图片（应用把它们接在已列出的后面）。 */
    static Object addLessPlanPics(Req r) {
        Row u = r.me("uid");
        String lid = r.need("lid");
        List<Row> added = new ArrayList<>();
        for (Req.Upload f : r.files) {
            added.add(r.st.insert("lessonPics", Req.row("id", r.st.newId("lp"), "lid", lid, "uid", u.s("uid"),
                    "fileName", f.fileName, "absoluteUrl", r.saveUpload(f))));
        }
        return Req.pick(added, "id", "fileName", "absoluteUrl");
    }

    static Row prepare(Req r, String key) {
        Row p = r.st.find("prepares", "pId", r.need(key));
        if (p == null) {
            throw new Fail(3054, "备课不存在");
        }
        return p;
    }

    /** 本人在某章节的备课；第一次打开时新建一个空的。 */
    static Object getPrepareByDir(Req r) {
        Row u = r.me("userId");
        String dirId = r.need("dirId");
        for (Row p : r.st.all("prepares", "userId", u.s("uid"))) {
            if (p.s("dirId").equals(dirId)) {
                return p.pick("pId", "name", "dirId");
            }
        }
        Row p = r.st.insert("prepares", Req.row("pId", r.st.newId("pr"), "userId", u.s("uid"), "dirId", dirId,
                "name", r.s("name"), "resIds", new ArrayList<>()));
        return p.pick("pId", "name", "dirId");
    }

    static Object getResByPrepare(Req r) {
        Row p = prepare(r, "pId");
        List<Row> out = new ArrayList<>();
        int sort = 1;
        for (Object id : p.list("resIds")) {
            Row res = r.st.find("resources", "id", id);
            Row pack = r.st.find("packs", "packId", id);
            if (res != null) {
                out.add(Req.row("id", res.s("id"), "resInternalFileId", res.s("id"), "name", res.s("name"), "category", res.s("category"),
                        "fileType", typeCode(res.s("fileType")), "sort", sort++, "locationUrl", res.s("locationUrl")));
            } else if (pack != null) {
                // 备课里的题包（应用选中题包时把它标成 C007 / T006）
                out.add(Req.row("id", pack.s("packId"), "resInternalFileId", pack.s("packId"), "name", pack.s("packName"),
                        "category", "C007", "fileType", "T006", "sort", sort++));
            }
        }
        return out;
    }

    /** datas："id<@_@>category<@_@>sort<@_@>name<@_@>type,..."（id 为资源或题包）→ 按 sort 重排备课资源。 */
    static Object savePrepare(Req r) {
        Row p = prepare(r, "pid");
        List<String[]> items = new ArrayList<>();
        for (String rec : r.need("datas").split(",")) {
            String[] f = rec.split("<@_@>");
            if (f.length >= 3 && (r.st.find("resources", "id", f[0]) != null || r.st.find("packs", "packId", f[0]) != null)) {
                items.add(f);
            }
        }
        if (items.isEmpty()) {
            throw new Fail(3000, "至少保留一个资源");
        }
        items.sort((a, b) -> Integer.compare(parse(a[2]), parse(b[2])));
        List<Object> ids = new ArrayList<>();
        for (String[] f : items) {
            ids.add(f[0]);
        }
        p.put("resIds", ids);
        return null;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object uploadImages(Req r) {
        List<Row> out = new ArrayList<>();
        for (Req.Upload f : r.files) {
            out.add(Req.row("original", f.fileName, "url", r.saveUpload(f)));
        }
        return out;
    }
}
