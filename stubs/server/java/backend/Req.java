// Backend stand-in: one parsed request (parameters, uploaded files, caller) and the shared helpers the handlers use.
package backend;

import backend.Store.Row;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 一次请求：表单 / JSON / multipart 参数合成的一张表，加上传文件和令牌对应的用户。 */
public class Req {

    /** 一个接口：由请求算出 data。 */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** 非 2000 的回应。 */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 用别的 code 回应成功（外部档案接口以 "200" 为成功）。 */
    public static class Reply {
        public final int code;
        public final String msg;
        public final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** 一个上传的文件。 */
    public static class Upload {
        public String field;
        public String fileName;
        public byte[] data;
    }

    public final Map<String, String> p;
    public final List<Upload> files = new ArrayList<>();
    public final Store st;
    /** 令牌对应的用户（没带令牌时为 null）。 */
    public final Row tokenUser;
    /** 请求的根地址，如 http://127.0.0.1:8080/ 。 */
    public final String base;

    public Req(Map<String, String> p, Store st, Row tokenUser, String base) {
        this.p = p;
        this.st = st;
        this.tokenUser = tokenUser;
        this.base = base;
    }

    public String s(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    public int i(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 必填参数。 */
    public String need(String key) {
        String v = s(key);
        if (v.isEmpty()) {
            throw new Fail(3000, "缺少参数" + key);
        }
        return v;
    }

    /** 第一个非空参数。 */
    public String first(String... keys) {
        for (String k : keys) {
            if (!s(k).isEmpty()) {
                return s(k);
            }
        }
        return "";
    }

    /** 调用者：先按给定参数名（uid、teacherId 等）找，再用令牌。 */
    public Row me(String... keys) {
        for (String k : keys) {
            if (!s(k).isEmpty()) {
                Row u = st.user(s(k));
                if (u == null) {
                    u = st.userByNo(s(k));
                }
                if (u != null) {
                    return u;
                }
            }
        }
        if (tokenUser != null) {
            return tokenUser;
        }
        throw new Fail(3001, "用户不存在");
    }

    /** 参数里的 JSON 文本 → Java 值（List / Row / 基本值）；空或坏的 JSON 给 null。 */
    public Object json(String key) {
        String v = s(key);
        if (v.isEmpty()) {
            return null;
        }
        try {
            return Store.toJava(new JsonParser().parse(v));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 逗号分隔或 JSON 数组形式的 id 列表。 */
    public List<String> ids(String key) {
        List<String> out = new ArrayList<>();
        Object j = s(key).startsWith("[") ? json(key) : null;
        if (j instanceof List) {
            for (Object o : (List<?>) j) {
                if (o instanceof Row) {
                    Row r = (Row) o;
                    o = r.containsKey("classId") ? r.get("classId") : r.containsKey("id") ? r.get("id") : r.values().iterator().next();
                }
                out.add(idText(o));
            }
        } else {
            for (String x : s(key).split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    static String idText(Object o) {
        if (o instanceof Double && ((Double) o) == Math.floor((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    /** 上传文件存进服务端，返回可下载的地址。 */
    public String saveUpload(Upload u) {
        String name = st.newId("f") + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        st.putFile(name, u.data);
        return base + "files/" + name;
    }

    // ---------- 列表与分页 ----------

    public static <T> List<T> page(List<T> list, int page, int rows) {
        if (page < 1 || rows < 1) {
            return list;
        }
        int from = Math.min((page - 1) * rows, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + rows, list.size())));
    }

    public static List<Row> pick(Collection<Row> rows, String... keys) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) {
            out.add(r.pick(keys));
        }
        return out;
    }

    public static Row row(Object... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return r;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}
