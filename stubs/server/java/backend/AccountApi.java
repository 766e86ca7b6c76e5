// Backend stand-in: account endpoints (update check, login, WeChat bind, user details, password, mobile, head).
package backend;

import backend.Req.Fail;
import backend.Store.Row;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 账号：版本检查、登录、微信绑定、个人资料、密码、手机、头像。 */
class AccountApi {

    /** 各页面给密码加的前缀（服务端与客户端约定的盐）。 */
    static final String[] SALTS = {"acmeedu", "examplecorp", "examplesalt", "brightcore", "PASSWORD_SALT"};

    static final String[] IDENTITY_NAMES = {"101", "教师", "102", "学生", "103", "家长", "105", "局方"};

    static void register(Map<String, Req.Api> t) {
        t.put("getAppVersion", AccountApi::getAppVersion);
        t.put("login", AccountApi::login);
        t.put("wxLogin", AccountApi::wxLogin);
        t.put("bindLogin", AccountApi::bindLogin);
        t.put("checkBind", AccountApi::checkBind);
        t.put("setPwd", AccountApi::setPwd);
        t.put("getUserDetails", AccountApi::getUserDetails);
        t.put("verifyPWD", AccountApi::verifyPWD);
        t.put("ChangePassword", AccountApi::changePassword);
        t.put("getCode", AccountApi::getCode);
        t.put("checkForgotPwd", AccountApi::checkForgotPwd);
        t.put("alterMobile", AccountApi::alterMobile);
        t.put("setModifyUser", AccountApi::setModifyUser);
        t.put("setModifyLoginName", AccountApi::setModifyLoginName);
        t.put("modifyUserHead", AccountApi::modifyUserHead);
        // 证件识别后录入档案（外部档案服务，成功码 "200"）
        t.put("input", r -> idRecord(r, "userId", "name"));
        t.put("scan", r -> idRecord(r, "studentId", "studentName"));
    }

    static Object getAppVersion(Req r) {
        Row v = r.st.version();
        if (v == null) {
            throw new Fail(3002, "暂无版本信息");
        }
        return v.pick("versionNo", "versionMixno", "versionName", "apkUrl", "content");
    }

    /**
     * 种子数据里的文件没有实体：服务启动时按各行所记造一个小文件，放在其地址指向的 files/ 下。新版本安装包
     * （供"立即更新"下载）与应用安装包是 zip（APK 即 zip，清单写明版本或包名），mp4 资源是 ftyp 盒加记着资源名的
     * free 盒，其余资源是记着资源名的 zip；图片另由 Pages.PIXEL 应答。
     */
    static void seedFiles(Store st) throws java.io.IOException {
        Row v = st.version();
        if (v != null) {
            seedFile(st, v.s("apkUrl"), zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nImplementation-Version: "
                    + v.s("versionName") + "\r\nVersion-Code: " + v.s("versionNo") + "\r\n", "assets/release-notes.txt", v.s("content")));
        }
        for (Row a : st.table("apps")) {
            seedFile(st, a.s("url"), zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nPackage: " + a.s("packageName") + "\r\n",
                    "assets/name.txt", a.s("appName")));
        }
        for (Row res : st.table("resources")) {
            seedFile(st, res.s("fileLocation"), "mp4".equals(res.s("fileType")) ? mp4(res.s("name")) : zip("title.txt", res.s("name")));
        }
    }

    static void seedFile(Store st, String url, byte[] body) {
        int at = url.indexOf("/files/");
        if (at >= 0 && !Pages.isImage(url)) {
            st.putFile(url.substring(at + 7), body);
        }
    }

    /** 名、内容交替给出的各项打成 zip。 */
    static byte[] zip(String... entries) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static byte[] mp4(String text) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(24);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isommp41");
        out.writeInt(8 + t.length);
        out.writeBytes("free");
        out.write(t);
        return bytes.toByteArray();
    }

    // ---------- 登录 ----------

    static Object login(Req r) {
        if (!r.s("qrcodeId").isEmpty()) {
            // 扫码登录确认：uid、token 有效即可
            Row u = r.me("uid");
            r.st.insert("qrLogins", Req.row("qrcodeId", r.s("qrcodeId"), "uid", u.s("uid"), "time", Store.now()));
            return null;
        }
        String key = r.need("userKey");
        Row u = findAccount(r.st, key);
        if (!r.s("sms").isEmpty()) {
            // 短信验证码登录：userKey 为手机号
            if (u == null || !key.equals(u.s("mobile")) || !takeSmsCode(r.st, u, "SMS01", r.s("sms"))) {
                throw new Fail(3005, "验证码错误");
            }
        } else if (u == null || !passwordMatches(u, r.s("userPassword"))) {
            throw new Fail(3003, "用户名或密码错误");
        }
        if (u.b("locked")) {
            throw new Fail(3004, "账号已被锁定，请联系老师");
        }
        return userJson(r.st, u, r.st.newToken(u.s("uid")));
    }

    static Row findAccount(Store st, String key) {
        for (Row u : st.users()) {
            if (key.equals(u.s("userName")) || key.equals(u.s("userNo")) || key.equals(u.s("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** 解出 base64(盐+密码) 里的密码；不是 base64 时原样返回。 */
    static String plain(String enc) {
        String text;
        try {
            text = new String(Base64.getDecoder().decode(enc), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return enc;
        }
        for (String salt : SALTS) {
            if (text.startsWith(salt)) {
                return text.substring(salt.length());
            }
        }
        return text;
    }

    static boolean passwordMatches(Row u, String sent) {
        String pw = u.s("password");
        if (sent.isEmpty() || pw.isEmpty()) {
            return false;
        }
        return sent.equals(pw) || md5(pw).equalsIgnoreCase(sent) || plain(sent).equals(pw);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object wxLogin(Req r) {
        String unionid = r.s("unionid");
        String openid = r.s("openid");
        for (Row b : r.st.table("wxBindings")) {
            if (!unionid.isEmpty() && unionid.equals(b.s("unionId")) || !openid.isEmpty() && openid.equals(b.s("openId"))) {
                Row u = r.st.user(b.s("uid"));
                if (u != null) {
                    return userJson(r.st, u, r.st.newToken(u.s("uid")));
                }
            }
        }
        throw new Fail(2002, "该微信未绑定账号");
    }

    static Object bindLogin(Req r) {
        Row u = findAccount(r.st, r.need("accountName"));
        if (u == null || !passwordMatches(u, r.s("password"))) {
            throw new Fail(3003, "用户名或密码错误");
        }
        r.st.remove("wxBindings", "uid", u.s("uid"));
        r.st.insert("wxBindings", Req.row("uid", u.s("uid"), "openId", r.s("openId"), "unionId", r.s("unionId"),
                "source", r.s("source"), "nickname", r.s("nickname")));
        return userJson(r.st, u, r.st.newToken(u.s("uid")));
    }

    /** 登录返回的 User JSON。 */
    static Row userJson(Store st, Row u, String token) {
        Row j = Req.row("uid", u.s("uid"), "token", token, "personName", u.s("personName"),
                "userName", u.s("userName"), "userNo", u.s("userNo"), "userHead", u.s("userHead"),
                "mobile", u.s("mobile"), "email", u.s("email"), "usersig", md5(u.s("uid") + token),
                "appWelcome", "", "appWelcomeLink", "");
        String id = u.s("identity");
        Row identity = new Row();
        identity.put(id, identityName(id));
        j.put("identity", identity);
        Row info = userInfo(st, u);
        if ("101".equals(id) || "105".equals(id)) {
            j.put("teacherInfo", info);
        }
        // 教师端也有从 studentInfo 读学校的（TeacherAddSubjectActivity）
        j.put("studentInfo", info);
        List<Row> subjects = new ArrayList<>();
        List<Row> books = new ArrayList<>();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (Row tc : teachingOf(st, u)) {
            if (seen.put("s" + tc.s("subjectId"), true) == null) {
                subjects.add(Req.row("subjectId", tc.s("subjectId"), "subjectName", tc.s("subjectName")));
            }
            if (!tc.s("bookId").isEmpty() && seen.put("b" + tc.s("bookId"), true) == null) {
                books.add(Req.row("bookId", tc.s("bookId"), "bookName", tc.s("bookName")));
            }
        }
        j.put("subjects", subjects);
        j.put("books", books);
        return j;
    }

    static String identityName(String id) {
        for (int i = 0; i < IDENTITY_NAMES.length; i += 2) {
            if (IDENTITY_NAMES[i].equals(id)) {
                return IDENTITY_NAMES[i + 1];
            }
        }
        return id;
    }

    /** 教师：自己的授课（科目、课本）；学生：所在班级的授课。 */
    static List<Row> teachingOf(Store st, Row u) {
        List<Row> out = new ArrayList<>();
        if ("101".equals(u.s("identity"))) {
            out.addAll(st.all("teachSubjects", "teacherId", u.s("uid")));
            out.addAll(st.all("teachClasses", "teacherId", u.s("uid")));
        } else {
            for (Object c : u.list("classIds")) {
                out.addAll(st.all("teachClasses", "classId", c));
            }
        }
        return out;
    }

    /** UserInfoBean：{classes:[ClassesBean], schoolName, schoolId}。 */
    static Row userInfo(Store st, Row u) {
        Row school = st.find("schools", "schoolId", u.s("schoolId"));
        List<Row> classes = new ArrayList<>();
        for (String cid : classIdsOf(st, u)) {
            Row c = st.find("classes", "classId", cid);
            if (c != null) {
                classes.add(classJson(st, c, "101".equals(u.s("identity")) ? u.s("uid") : null));
            }
        }
        return Req.row("classes", classes, "schoolName", school == null ? "" : school.s("schoolName"),
                "schoolId", u.s("schoolId"));
    }

    /** 教师教的班 + 自己所在/管理的班；学生、家长为所在班。 */
    static List<String> classIdsOf(Store st, Row u) {
        List<String> ids = new ArrayList<>();
        for (Object c : u.list("classIds")) {
            if (!ids.contains(String.valueOf(c))) {
                ids.add(String.valueOf(c));
            }
        }
        if ("101".equals(u.s("identity"))) {
            for (Row tc : st.all("teachClasses", "teacherId", u.s("uid"))) {
                if (!ids.contains(tc.s("classId"))) {
                    ids.add(tc.s("classId"));
                }
            }
        }
        return ids;
    }

    /** ClassesBean：班级 + 人数 + 科目（给定教师时只列他在该班教的科目）。 */
    static Row classJson(Store st, Row c, String teacherId) {
        List<Row> subjects = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Row tc : st.all("teachClasses", "classId", c.s("classId"))) {
            if ((teacherId == null || teacherId.equals(tc.s("teacherId"))) && !seen.contains(tc.s("subjectId"))) {
                seen.add(tc.s("subjectId"));
                subjects.add(Req.row("subjectId", tc.s("subjectId"), "subjectName", tc.s("subjectName")));
            }
        }
        return Req.row("classId", c.s("classId"), "className", c.s("className"),
                "gradeClassName", c.s("className"), "gradeId", c.s("gradeId"), "gradeName", c.s("gradeName"),
                "studentCount", studentsOf(st, c.s("classId")).size(), "subjects", subjects, "checked", false);
    }

    static List<Row> studentsOf(Store st, String classId) {
        List<Row> out = new ArrayList<>();
        for (Row u : st.users()) {
            if ("102".equals(u.s("identity")) && u.list("classIds").contains(classId)) {
                out.add(u);
            }
        }
        return out;
    }

    // ---------- 资料与安全 ----------

    static Object getUserDetails(Req r) {
        Row u = r.me("uid", "userId");
        return u.pick("uid", "userName", "userNo", "personName", "userHead", "mobile", "gender", "birthday", "email")
                .with("realName", u.s("personName"));
    }

    static Object checkBind(Req r) {
        Row u = findAccount(r.st, r.need("account"));
        if (u == null) {
            throw new Fail(3001, "账号不存在");
        }
        String m = u.s("mobile");
        return Req.row("userNo", u.s("userNo"), "hasBandMobile", !m.isEmpty(),
                "showMobile", maskMobile(m),
                "hasBandQuestion", !u.s("securityAnswer").isEmpty(), "question", u.s("securityQuestion"));
    }

    /** 手机号只露前三后四位。 */
    static String maskMobile(String m) {
        return m.length() >= 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m;
    }

    static Object setPwd(Req r) {
        Row u = r.st.userByNo(r.need("userNo"));
        if (u == null) {
            throw new Fail(3001, "账号不存在");
        }
        u.put("password", plain(r.need("password")));
        return null;
    }

    static Object verifyPWD(Req r) {
        if (!passwordMatches(r.me("uid"), r.s("password"))) {
            throw new Fail(3003, "密码错误");
        }
        return null;
    }

    static Object changePassword(Req r) {
        Row u = r.me("uid");
        if (!passwordMatches(u, r.s("oldPassword"))) {
            throw new Fail(3003, "原密码错误");
        }
        String np = plain(r.need("newPassword"));
        if (np.isEmpty()) {
            throw new Fail(3000, "新密码不能为空");
        }
        u.put("password", np);
        return null;
    }

    /**
     * 发短信验证码：没有短信网关，验证码只记在服务端（smsCodes 表）并打印出来。
     * type SMS01 短信登录（只给 mobile）、SMS03 找回密码（给 userNo，发到绑定的手机），其余为已登录用户换绑手机。
     */
    static Object getCode(Req r) {
        String type = r.s("type");
        Row u;
        String mobile;
        if ("SMS01".equals(type)) {
            mobile = r.need("mobile");
            u = findAccount(r.st, mobile);
            if (u == null || !mobile.equals(u.s("mobile"))) {
                throw new Fail(3001, "该手机号未绑定账号");
            }
        } else if ("SMS03".equals(type)) {
            u = r.st.userByNo(r.need("userNo"));
            if (u == null) {
                throw new Fail(3001, "账号不存在");
            }
            mobile = u.s("mobile");
            if (mobile.isEmpty()) {
                throw new Fail(3008, "该账号未绑定手机");
            }
        } else {
            u = r.me("uid");
            mobile = r.need("mobile");
            refuseTakenMobile(r.st, u, mobile);
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        r.st.remove("smsCodes", "mobile", mobile);
        r.st.insert("smsCodes", Req.row("uid", u.s("uid"), "mobile", mobile, "code", code, "type", type,
                "time", Store.now()));
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /** 核对并用掉发给该用户手机的验证码。 */
    static boolean takeSmsCode(Store st, Row u, String type, String code) {
        Row sms = st.find("smsCodes", "mobile", u.s("mobile"));
        if (sms == null || !sms.s("uid").equals(u.s("uid")) || !sms.s("type").equals(type) || !sms.s("code").equals(code)) {
            return false;
        }
        st.table("smsCodes").remove(sms);
        return true;
    }

    /** 找回密码的身份验证：type "0" 短信验证码（getCode SMS03 发出的），"1" 密保答案。 */
    static Object checkForgotPwd(Req r) {
        Row u = r.st.userByNo(r.need("userNo"));
        if (u == null) {
            throw new Fail(3001, "账号不存在");
        }
        String answer = r.need("answer");
        if ("1".equals(r.s("type"))) {
            if (u.s("securityAnswer").isEmpty()) {
                throw new Fail(3009, "该账号未设置密保问题");
            }
            if (!u.s("securityAnswer").trim().equalsIgnoreCase(answer)) {
                throw new Fail(3010, "密保答案错误");
            }
        } else if (!takeSmsCode(r.st, u, "SMS03", answer)) {
            throw new Fail(3005, "验证码错误");
        }
        return null;
    }

    static Object alterMobile(Req r) {
        Row u = r.me("uid");
        String mobile = r.need("mobile");
        Row sms = r.st.find("smsCodes", "mobile", mobile);
        if (sms == null || !sms.s("code").equals(r.s("sms"))) {
            throw new Fail(3005, "验证码错误");
        }
        refuseTakenMobile(r.st, u, mobile);
        r.st.remove("smsCodes", "mobile", mobile);
        u.put("mobile", mobile);
        return null;
    }

    /** 一个手机号只能绑定一个账号（手机号也是登录名）。 */
    static void refuseTakenMobile(Store st, Row u, String mobile) {
        for (Row other : st.users()) {
            if (other != u && mobile.equals(other.s("mobile"))) {
                throw new Fail(3007, "该手机号已绑定其他账号");
            }
        }
    }

    static Object setModifyUser(Req r) {
        Row u = r.me("uid");
        for (String k : new String[]{"personName", "gender", "birthday"}) {
            if (!r.s(k).isEmpty()) {
                u.put(k, r.s(k));
            }
        }
        return null;
    }

    static Object setModifyLoginName(Req r) {
        Row u = r.me("uid");
        String name = r.need("newUserName");
        Row other = findAccount(r.st, name);
        if (other != null && other != u) {
            throw new Fail(3006, "该登录名已被使用");
        }
        u.put("userName", name);
        return null;
    }

    /** 把识别出的证件信息记到用户名下（idRecords 表）。 */
    static Object idRecord(Req r, String idKey, String nameKey) {
        Row u = r.st.user(r.s(idKey));
        if (u == null) {
            return new Req.Reply(404, "用户不存在", null);
        }
        if (r.s("idCard").isEmpty() || r.s(nameKey).isEmpty()) {
            return new Req.Reply(400, "证件号和姓名不能为空", null);
        }
        r.st.remove("idRecords", "uid", u.s("uid"));
        Row rec = Req.row("uid", u.s("uid"), "time", Store.now());
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().matches("appKey|timestamp|accessToken|sign")) {
                rec.put(e.getKey(), e.getValue());
            }
        }
        r.st.insert("idRecords", rec);
        return new Req.Reply(200, "录入成功", null);
    }

    static Object modifyUserHead(Req r) {
        Row u = r.me("uid");
        if (r.files.isEmpty()) {
            throw new Fail(3000, "缺少头像文件");
        }
        String url = r.saveUpload(r.files.get(0));
        u.put("userHead", url);
        return Req.row("newHeadPath", url);
    }
}
