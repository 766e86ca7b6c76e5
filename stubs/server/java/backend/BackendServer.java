// Backend stand-in: the HTTP server the app talks to in runs and tests (JDK HttpServer + Gson), routing on the last path segment.
package backend;

import backend.Store.Row;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务端替身：POST /<任意前缀>/<接口名>，按最后一段路径分派到接口表；
 * 回应 {"code":2000,"msg":"...","data":...}。GET /.../files/<名> 取回上传的文件。
 */
public class BackendServer {

    /** 数据文件：系统属性 backend.data，否则相对项目根目录的 stubs/server/data.json。 */
    public static final String DEFAULT_DATA = System.getProperty("backend.data", "stubs/server/data.json");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Req.Api> apis = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        AccountApi.register(apis);
        HomeApi.register(apis);
        SchoolApi.register(apis);
        ContactApi.register(apis);
        TaskApi.register(apis);
        QuestionApi.register(apis);
        ResourceApi.register(apis);
        EvaluateApi.register(apis);
        OcrApi.register(apis);
        FaceApi.register(apis);
    }

    /** 在 127.0.0.1 上启动（port 为 0 时取空闲端口），数据取默认的 data.json。 */
    public static BackendServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        Store store = Store.load(dataFile);
        AccountApi.seedFiles(store);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, store);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** 已实现的接口名。 */
    public java.util.Set<String> apiNames() {
        return apis.keySet();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : DEFAULT_DATA;
        BackendServer s = start(port, data);
        System.out.println("Backend stand-in listening on " + s.url() + " (data " + data + ", "
                + s.apis.size() + " endpoints)");
    }

    // ---------- 请求处理 ----------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim().replaceAll("/{2,}", "/");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (ex.getRequestHeaders().getFirst("Host") == null) {
                base = url();
            }
            int fi = path.indexOf("/files/");
            if (fi >= 0) {
                byte[] data = store.file(path.substring(fi + 7));
                if (data == null && Pages.isImage(path)) {
                    data = Pages.PIXEL; // 种子数据里的图片地址没有实体文件
                }
                send(ex, data == null ? 404 : 200, guessType(path), data == null ? new byte[0] : data);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && Pages.isImage(path)) {
                send(ex, 200, "image/png", Pages.PIXEL);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".api")) {
                name = name.substring(0, name.length() - 4);
            }
            if (path.contains("/open/") && apis.containsKey("open." + name)) {
                name = "open." + name;
            }
            if (path.contains("/rest/2.0/") || path.contains("/oauth/2.0/")) {
                name = "baidu." + name; // 文字识别、人脸识别云接口（OcrApi、FaceApi）
            }
            Map<String, String> params = new LinkedHashMap<>();
            java.util.List<Req.Upload> uploads = new java.util.ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, ct, params, uploads);
            } else if (ct.contains("json")) {
                parseJson(body, params);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    parseJson(body, params);
                } else {
                    parseQuery(text, params);
                }
            }
            String token = params.containsKey("accessToken") ? params.get("accessToken")
                    : ex.getRequestHeaders().getFirst("accessToken");
            if (token == null || token.isEmpty()) {
                token = params.get("token");
            }
            Row tokenUser = null;
            synchronized (store) {
                if (token != null && !token.isEmpty()) {
                    if (!store.knownToken(token)) {
                        sendEnvelope(ex, 1007, "令牌无效，请重新登录", null);
                        return;
                    }
                    tokenUser = store.userByToken(token);
                }
                Req.Api api = apis.get(name);
                if (api == null) {
                    Html page = Pages.page(path, store, tokenUser, params);
                    if (page != null) {
                        send(ex, 200, "text/html; charset=utf-8", local(page.text, base).getBytes(StandardCharsets.UTF_8));
                    } else {
                        sendEnvelope(ex, 4004, "接口不存在: " + name, null);
                    }
                    return;
                }
                Req req = new Req(params, store, tokenUser, base);
                req.files.addAll(uploads);
                Object data;
                try {
                    data = api.call(req);
                } catch (Req.Fail f) {
                    sendEnvelope(ex, f.code, f.getMessage(), null);
                    return;
                } catch (OcrApi.Cloud c) {
                    data = c.json();
                }
                if (data instanceof Req.Reply) {
                    Req.Reply reply = (Req.Reply) data;
                    sendEnvelope(ex, reply.code, reply.msg, reply.data, base);
                } else if (data instanceof JsonObject) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonObject) data).getBytes(StandardCharsets.UTF_8));
                } else if (data instanceof byte[]) {
                    send(ex, 200, "application/pdf", (byte[]) data);
                } else if (data instanceof Html) {
                    send(ex, 200, "text/html; charset=utf-8", local(((Html) data).text, base).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendEnvelope(ex, 2000, "成功", data, base);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendEnvelope(ex, 5000, "服务器错误: " + e, null);
        } finally {
            ex.close();
        }
    }

    /** 直接回 HTML（H5 页面）。 */
    public static class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    private void sendEnvelope(HttpExchange ex, int code, String msg, Object data) throws IOException {
        sendEnvelope(ex, code, msg, data, url());
    }

    private void sendEnvelope(HttpExchange ex, int code, String msg, Object data, String base) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        send(ex, 200, "application/json; charset=utf-8", local(GSON.toJson(o), base).getBytes(StandardCharsets.UTF_8));
    }

    /** data.json 里的地址写的是 8080 端口，换成本服务实际的地址。 */
    private static String local(String text, String base) {
        return text.replace(SEED_BASE, base);
    }

    static final String SEED_BASE = "http://127.0.0.1:8080/";

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (p.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // ---------- 参数解析 ----------

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> params) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // 未编码的 GET 参数里可能有单独的 %
        }
    }

    /** JSON 体：字符串值原样，其余值（列表、对象、数字）放它的 JSON 文本。 */
    static void parseJson(byte[] body, Map<String, String> params) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return;
        }
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (v.isJsonNull()) {
                params.put(en.getKey(), "");
            } else if (v.isJsonPrimitive()) {
                String s = v.getAsString();
                if (v.getAsJsonPrimitive().isNumber()) {
                    s = Req.idText(Store.toJava(v));
                }
                params.put(en.getKey(), s);
            } else {
                params.put(en.getKey(), GSON.toJson(v));
            }
        }
    }

    static void parseMultipart(byte[] body, String ct, Map<String, String> params, java.util.List<Req.Upload> out) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                Req.Upload u = new Req.Upload();
                u.field = name;
                u.fileName = fileName.isEmpty() ? "file" : fileName;
                u.data = data;
                out.add(u);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
