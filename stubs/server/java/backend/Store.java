// Backend stand-in: the in-memory data of the stand-in server, seeded from data.json (tables of plain rows).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务端数据：每张表是一组 Row（字段名 → 值），从 data.json 读入，之后只在内存里改。
 * 测试可通过 table(name) / users() / tasks() 等读出服务端此刻持有的数据。
 */
public class Store {

    /** 一行数据：字段名 → 值（String、Long、Double、Boolean、List、Row）。 */
    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public long l(String key) {
            Object v = get(key);
            if (v instanceof Number) {
                return ((Number) v).longValue();
            }
            try {
                return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double d(String key) {
            Object v = get(key);
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            try {
                return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean b(String key) {
            Object v = get(key);
            return v instanceof Boolean ? (Boolean) v : "true".equals(s(key)) || "1".equals(s(key));
        }

        @SuppressWarnings("unchecked")
        public List<Object> list(String key) {
            Object v = get(key);
            if (!(v instanceof List)) {
                v = new ArrayList<Object>();
                put(key, v);
            }
            return (List<Object>) v;
        }

        /** 链式设置。 */
        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        /** 复制出指定字段（字段不存在时跳过）。 */
        public Row pick(String... keys) {
            Row r = new Row();
            for (String k : keys) {
                if (containsKey(k)) {
                    r.put(k, get(k));
                }
            }
            return r;
        }
    }

    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    /** 令牌 → 用户 uid。 */
    private final Map<String, String> tokens = new HashMap<>();
    /** 上传的文件：文件名 → 内容。 */
    private final Map<String, byte[]> files = new HashMap<>();
    private long seq = 1000;

    public static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Store store = new Store();
        Row root = (Row) toJava(new JsonParser().parse(text));
        for (Map.Entry<String, Object> e : root.entrySet()) {
            List<Row> rows = new ArrayList<>();
            if (e.getValue() instanceof List) {
                for (Object o : (List<?>) e.getValue()) {
                    rows.add((Row) o);
                }
            } else if (e.getValue() instanceof Row) {
                rows.add((Row) e.getValue());
            }
            store.tables.put(e.getKey(), rows);
        }
        for (Row u : store.users()) {
            if (!u.s("token").isEmpty()) {
                store.tokens.put(u.s("token"), u.s("uid"));
            }
        }
        return store;
    }

    /** JSON → 普通 Java 值；整数成 Long，其余数字成 Double。 */
    public static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Row r = new Row();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                r.put(en.getKey(), toJava(en.getValue()));
            }
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(toJava(x));
            }
            return list;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            String n = e.getAsString();
            if (n.matches("-?\\d+")) {
                return Long.parseLong(n);
            }
            return e.getAsDouble();
        }
        return e.getAsString();
    }

    // ---------- 通用查询 ----------

    /** 取表（没有就建一张空表）。 */
    public synchronized List<Row> table(String name) {
        List<Row> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    public Row find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (Row r : table(table)) {
            if (r.s(key).equals(v)) {
                return r;
            }
        }
        return null;
    }

    public List<Row> all(String table, String key, Object value) {
        String v = String.valueOf(value);
        List<Row> out = new ArrayList<>();
        for (Row r : table(table)) {
            if (r.s(key).equals(v)) {
                out.add(r);
            }
        }
        return out;
    }

    public Row insert(String table, Row row) {
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, String key, Object value) {
        String v = String.valueOf(value);
        return table(table).removeIf(r -> r.s(key).equals(v));
    }

    public synchronized String newId(String prefix) {
        return prefix + (++seq);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------- 用户与令牌 ----------

    public Row user(String uid) {
        return find("users", "uid", uid);
    }

    public Row userByNo(String userNo) {
        return find("users", "userNo", userNo);
    }

    public synchronized String newToken(String uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    public synchronized Row userByToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : user(uid);
    }

    public synchronized boolean knownToken(String token) {
        return tokens.containsKey(token);
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---------- 给测试的直接读取 ----------

    public List<Row> users() {
        return table("users");
    }

    public List<Row> classes() {
        return table("classes");
    }

    public List<Row> tasks() {
        return table("tasks");
    }

    public List<Row> answers() {
        return table("answers");
    }

    public List<Row> questions() {
        return table("questions");
    }

    public List<Row> resources() {
        return table("resources");
    }

    public List<Row> messages() {
        return table("messages");
    }

    public Row version() {
        List<Row> v = table("version");
        return v.isEmpty() ? null : v.get(0);
    }

    public Map<String, List<Row>> tables() {
        return tables;
    }
}
