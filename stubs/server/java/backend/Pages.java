// Backend stand-in: the H5 pages and static files the app opens in web views (task share report, help, score rules, article editor, forgotten password, work card, images).
package backend;

import backend.Store.Row;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** GET 的网页与静态文件：任务分享报告、帮助页、积分规则、文章编辑页、找回密码页、图片。 */
class Pages {

    /** 1×1 的灰色 PNG，给种子数据里没有实体文件的图片地址用。 */
    static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYN28eAAO4AdvqohIbAAAAAElFTkSuQmCC");

    static boolean isImage(String path) {
        return path.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)$");
    }

    /** 按路径给出页面；不认识的返回 null。 */
    static BackendServer.Html page(String path, Store st, Row user, Map<String, String> params) {
        String[] parts = path.split("/");
        if (path.contains("/share/") || path.contains("/shareTask/")) {
            for (String p : parts) {
                Row task = st.find("tasks", "taskId", p);
                if (task != null) {
                    return shareReport(st, task, parts);
                }
            }
            return html("任务分享", "<p>任务不存在</p>");
        }
        if (path.contains("specification")) {
            StringBuilder sb = new StringBuilder("<p>任务类型说明：</p><ul>");
            for (String[] t : TaskApi.TYPE_NAMES) {
                sb.append("<li>").append(t[1]).append("</li>");
            }
            return html("任务说明", sb.append("</ul>").toString());
        }
        if (path.endsWith("/app/scoreRule")) {
            return scoreRule(st, user);
        }
        if (path.endsWith("/h5/dzgzzhindex")) {
            return workCard(st, user);
        }
        if (path.endsWith("/articleEditor")) {
            return html("发表文章", "<form method='post' action='articleEditor'><input name='title' placeholder='标题'/>"
                    + "<textarea name='content'></textarea><button type='submit'>发表</button></form>"
                    + (user == null ? "" : "<p>作者：" + esc(user.s("personName")) + "</p>"));
        }
        if (path.endsWith("/forgetPassword/account/app/init")) {
            return forgetPassword(st, params);
        }
        return null;
    }

    /**
     * 用户中心的找回密码页（登录页“忘记密码”打开），每步提交回本页：账号 → 身份验证（type 1 密保答案，
     * type 0 发到绑定手机的验证码，send=1 时发码）→ 两次新密码；验证同 checkForgotPwd，新密码原样存下。
     */
    static BackendServer.Html forgetPassword(Store st, Map<String, String> p) {
        String account = p.containsKey("account") ? p.get("account").trim() : "";
        String accountForm = "<form method='get' action='init'><input name='account' placeholder='用户名/学号/手机号'/>"
                + "<button type='submit'>下一步</button></form>";
        if (account.isEmpty()) {
            return html("找回密码", accountForm);
        }
        Row u = AccountApi.findAccount(st, account);
        if (u == null) {
            return html("找回密码", "<p>账号不存在</p>" + accountForm);
        }
        boolean hasQuestion = !u.s("securityAnswer").isEmpty();
        boolean hasMobile = !u.s("mobile").isEmpty();
        if (!hasQuestion && !hasMobile) {
            return html("找回密码", "<p>该账号未绑定手机也未设置密保问题，请联系老师重置密码</p>");
        }
        String type = hasQuestion && !"0".equals(p.get("type")) || !hasMobile ? "1" : "0";
        String note = "";
        try {
            if ("0".equals(type) && "1".equals(p.get("send"))) {
                AccountApi.getCode(request(st, "userNo", u.s("userNo"), "type", "SMS03"));
                note = "验证码已发送到绑定的手机";
            } else if (p.containsKey("answer")) {
                String pwd = p.containsKey("password") ? p.get("password").trim() : "";
                if (!pwd.equals(p.containsKey("password2") ? p.get("password2").trim() : null)) {
                    note = "两次输入密码不一致";
                } else if (pwd.length() < 6 || pwd.length() > 18) {
                    note = "密码长度为6-18位";
                } else {
                    AccountApi.checkForgotPwd(request(st, "userNo", u.s("userNo"), "type", type, "answer", p.get("answer")));
                    u.put("password", pwd);
                    return html("找回密码", "<p>账号 " + esc(u.s("userNo")) + " 的密码已重置，请使用新密码登录</p>");
                }
            }
        } catch (Req.Fail f) {
            note = f.getMessage();
        }
        String hidden = "<input type='hidden' name='account' value='" + esc(account) + "'/>"
                + "<input type='hidden' name='type' value='" + type + "'/>";
        StringBuilder sb = new StringBuilder(note.isEmpty() ? "" : "<p>" + esc(note) + "</p>");
        if ("1".equals(type)) {
            sb.append("<p>密保问题：").append(esc(u.s("securityQuestion"))).append("</p>");
        } else {
            sb.append("<form method='get' action='init'>").append(hidden)
                    .append("<input type='hidden' name='send' value='1'/><button type='submit'>发送验证码到 ")
                    .append(esc(AccountApi.maskMobile(u.s("mobile")))).append("</button></form>");
        }
        sb.append("<form method='post' action='init'>").append(hidden)
                .append("<input name='answer' placeholder='").append("1".equals(type) ? "密保答案" : "验证码").append("'/>")
                .append("<input type='password' name='password' placeholder='新密码'/>")
                .append("<input type='password' name='password2' placeholder='再次输入新密码'/>")
                .append("<button type='submit'>重置密码</button></form>");
        if (hasQuestion && hasMobile) {
            sb.append("<p><a href='init?account=").append(esc(urlEncode(account))).append("&type=").append("1".equals(type) ? "0" : "1")
                    .append("'>").append("1".equals(type) ? "改用手机验证码" : "改用密保问题").append("</a></p>");
        }
        return html("找回密码", sb.toString());
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Req request(Store st, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return new Req(m, st, null, "");
    }

    /** 电子工作证：令牌对应用户的姓名、身份、工号与学校。 */
    static BackendServer.Html workCard(Store st, Row user) {
        if (user == null) {
            return html("电子工作证", "<p>请先登录</p>");
        }
        Row school = st.find("schools", "schoolId", user.s("schoolId"));
        return html("电子工作证", "<h3>" + esc(user.s("personName")) + "</h3><p>" + esc(user.s("identityName"))
                + "</p><p>工号：" + esc(user.s("userNo")) + "</p><p>"
                + (school == null ? "" : esc(school.s("schoolName"))) + "</p>");
    }

    /** 积分规则页：规则表（scoreRules）与当前用户的积分和各项所得。 */
    static BackendServer.Html scoreRule(Store st, Row user) {
        StringBuilder sb = new StringBuilder("<table border='1'><tr><th>行为</th><th>积分</th><th>说明</th>");
        if (user != null) {
            sb.append("<th>我已获得</th>");
        }
        sb.append("</tr>");
        for (Row rule : st.table("scoreRules")) {
            sb.append("<tr><td>").append(esc(rule.s("event"))).append("</td><td>+").append(rule.l("point"))
                    .append("</td><td>").append(esc(rule.s("note"))).append("</td>");
            if (user != null) {
                long got = 0;
                for (Row log : st.all("scoreLog", "userId", user.s("uid"))) {
                    if (log.s("desc").startsWith(rule.s("event"))) {
                        got += log.l("point");
                    }
                }
                sb.append("<td>").append(got).append("</td>");
            }
            sb.append("</tr>");
        }
        sb.append("</table>");
        if (user != null) {
            sb.append("<p>").append(esc(user.s("personName"))).append("当前积分：")
                    .append(ContactApi.points(st, user.s("uid"), false)).append("，近 7 天：")
                    .append(ContactApi.points(st, user.s("uid"), true)).append("</p>");
        }
        return html("积分规则", sb.toString());
    }

    /** 任务分享页：任务信息与各班提交情况。 */
    static BackendServer.Html shareReport(Store st, Row task, String[] parts) {
        StringBuilder sb = new StringBuilder("<h3>").append(esc(task.s("title"))).append("</h3><p>")
                .append(esc(task.s("subjectName"))).append(" · ").append(esc(TaskApi.typeName(task.s("taskType"))))
                .append(" · 发布于 ").append(task.s("publishTime")).append("</p><table border='1'><tr><th>学生</th><th>状态</th><th>得分率</th></tr>");
        String classId = "";
        for (String p : parts) {
            if (st.find("classes", "classId", p) != null) {
                classId = p;
            }
        }
        for (Row s : TaskApi.taskStudents(st, task, classId)) {
            Row state = TaskApi.state(st, task, s);
            sb.append("<tr><td>").append(esc(s.s("personName"))).append("</td><td>")
                    .append(state.b("submitted") ? "已提交" : "未提交").append("</td><td>").append(state.s("rate")).append("</td></tr>");
        }
        return html(task.s("title"), sb.append("</table>").toString());
    }

    static BackendServer.Html html(String title, String body) {
        return new BackendServer.Html("<html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
