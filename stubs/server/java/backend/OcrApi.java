// Backend stand-in for the OCR cloud (token, household register, template and general text recognition): the text is really read by Debian's tesseract (chi_sim) and answered in the cloud's JSON shapes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** 文字识别替身：oauth/2.0/token 发令牌；rest/2.0/... 的识别接口把图片交给 tesseract 识别。 */
public class OcrApi {

    /** 户口本上印的标签 → 识别结果里的字段名。 */
    private static final String[][] HOUSEHOLD = {
            {"姓名", "name"}, {"性别", "sex"}, {"民族", "nation"}, {"出生日期", "birthday"},
            {"出生地", "birthAddress"}, {"公民身份号码", "cardNo"}, {"身份证号", "cardNo"},
            {"婚姻状况", "maritalStatus"}, {"籍贯", "hometown"}, {"住址", "address"}};

    static void register(Map<String, Req.Api> t) {
        t.put("baidu.token", OcrApi::token);
        t.put("baidu.household_register", r -> {
            JsonObject fields = new JsonObject();
            for (String line : read(r)) {
                String[] kv = household(line);
                for (String[] h : HOUSEHOLD) {
                    if (kv != null && kv[0].equals(h[0]) && !fields.has(h[1])) {
                        JsonObject w = new JsonObject();
                        w.addProperty("words", kv[1]);
                        fields.add(h[1], w);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("log_id", System.currentTimeMillis());
            o.add("words_result", fields);
            o.addProperty("words_result_num", fields.size());
            return o;
        });
        t.put("baidu.recognise", r -> {
            JsonArray ret = new JsonArray();
            for (String line : read(r)) {
                String[] kv = labelled(line);
                if (kv != null) {
                    JsonObject w = new JsonObject();
                    w.addProperty("word_name", kv[0]);
                    w.addProperty("word", kv[1]);
                    ret.add(w);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("templateSign", r.s("templateSign"));
            data.add("ret", ret);
            JsonObject o = new JsonObject();
            o.addProperty("error_code", 0);
            o.addProperty("error_msg", "");
            o.add("data", data);
            return o;
        });
        t.put("baidu.general_basic", r -> {
            JsonArray words = new JsonArray();
            for (String line : read(r)) {
                JsonObject w = new JsonObject();
                w.addProperty("words", line);
                words.add(w);
            }
            JsonObject o = new JsonObject();
            o.addProperty("log_id", System.currentTimeMillis());
            o.add("words_result", words);
            o.addProperty("words_result_num", words.size());
            return o;
        });
    }

    /** 凭 client_id / client_secret 发令牌（两者都要有）；令牌记在 store 的 cloudTokens 表里。 */
    static Object token(Req r) {
        JsonObject o = new JsonObject();
        // Any non-empty client_id and client_secret pair gets a token here, whereas the cloud
        // service issues tokens only for the key and secret of a registered application.
        if (r.s("client_id").isEmpty() || r.s("client_secret").isEmpty()) {
            o.addProperty("error", "invalid_client");
            o.addProperty("error_description", "unknown client id");
            return o;
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        r.st.insert("cloudTokens", Req.row("token", token, "clientId", r.s("client_id")));
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 2592000);
        return o;
    }

    /** 云接口的令牌检查：不是发过的令牌时抛出云接口的 110 错误。 */
    static void checkToken(Req r) {
        // A token issued here is accepted for as long as it stays in the store, whatever
        // expires_in said, whereas the cloud service rejects a token once it has expired.
        if (r.st.find("cloudTokens", "token", r.s("access_token")) == null) {
            throw new Cloud(110, "Access token invalid or no longer valid");
        }
    }

    /** 云接口的错误，回 {"error_code":..,"error_msg":..}。 */
    static class Cloud extends RuntimeException {
        final int code;

        Cloud(int code, String msg) {
            super(msg);
            this.code = code;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", code);
            o.addProperty("error_msg", getMessage());
            return o;
        }
    }

    /** 图片（image 参数，Base64）交给 tesseract，回非空的各行文字（汉字之间的空格去掉）。 */
    static List<String> read(Req r) throws Exception {
        checkToken(r);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.s("image"));
        } catch (IllegalArgumentException e) {
            throw new Cloud(216201, "image format error");
        }
        if (image.length == 0) {
            throw new Cloud(216200, "empty image");
        }
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            ProcessBuilder pb = new ProcessBuilder("tesseract", in.getAbsolutePath(), "stdout", "-l", "chi_sim", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            pb.environment().put("OMP_THREAD_LIMIT", "1"); // 多线程在忙的机器上反而慢很多
            Process p = pb.start();
            byte[] out = BackendServer.readAll(p.getInputStream());
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroy();
                throw new Cloud(282000, "internal error: tesseract failed");
            }
            List<String> lines = new ArrayList<>();
            for (String line : new String(out, StandardCharsets.UTF_8).split("\n")) {
                line = line.replaceAll("(?<=[^\\x00-\\x7f])\\s+(?=[^\\x00-\\x7f])", "")
                        .replaceAll("\\s*([:：])\\s*", "$1").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            in.delete();
        }
    }

    /** "标签：值" 或 "标签:值" → {标签, 值}（标签末尾误识的标点去掉，如 "获奖时间;"）；不是这样的行为 null。 */
    static String[] labelled(String line) {
        int i = line.indexOf('：') >= 0 ? line.indexOf('：') : line.indexOf(':');
        if (i <= 0 || i == line.length() - 1) {
            return null;
        }
        return new String[]{line.substring(0, i).replaceAll("[\\p{P}\\s]+$", ""), line.substring(i + 1).trim()};
    }

    /** 户口本的一行：标签：值，或印好的标签后隔着空格接值（汉字间的空格 read 时已去掉，如 "姓名张三"）。 */
    static String[] household(String line) {
        String[] kv = labelled(line);
        for (int i = 0; kv == null && i < HOUSEHOLD.length; i++) {
            String value = line.startsWith(HOUSEHOLD[i][0]) ? line.substring(HOUSEHOLD[i][0].length()).trim() : "";
            kv = value.isEmpty() ? null : new String[]{HOUSEHOLD[i][0], value};
        }
        return kv;
    }
}
