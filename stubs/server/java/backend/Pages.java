// Backend stand-in: the H5 pages and static files the app opens in web views (task share report, help, score rules, article editor, images).
package backend;

import backend.Store.Row;

import java.util.Base64;

/** GET 的网页与静态文件：任务分享报告、帮助页、积分规则、文章编辑页、图片。 */
class Pages {

    /** 1×1 的灰色 PNG，给种子数据里没有实体文件的图片地址用。 */
    static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4e/cuAAU+Ap+DHjw7AAAAAElFTkSuQmCC");

    static boolean isImage(String path) {
        return path.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)$");
    }

    /** 按路径给出页面；不认识的返回 null。 */
    static BackendServer.Html page(String path, Store st, Row user) {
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
        if (path.endsWith("/articleEditor")) {
            return html("发表文章", "<form method='post' action='articleEditor'><input name='title' placeholder='标题'/>"
                    + "<textarea name='content'></textarea><button type='submit'>发表</button></form>"
                    + (user == null ? "" : "<p>作者：" + esc(user.s("personName")) + "</p>"));
        }
        return null;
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
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
