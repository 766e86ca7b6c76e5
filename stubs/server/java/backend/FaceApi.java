// Backend stand-in for the face cloud (detect, register, identify). No served package recognises faces, so this stand-in is plain: every picture counts as one face, and identify answers with the stored face whose picture is closest, scored 0 to 100 by the mean pixel difference (100 for the same picture).
package backend;

import backend.Store.Row;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/** 人脸识别替身：令牌同文字识别（oauth/2.0/token）；人脸存在 store 的 faces 表里。 */
public class FaceApi {

    static void register(Map<String, Req.Api> t) {
        t.put("baidu.detect", r -> {
            java.awt.image.BufferedImage img = image(r);
            JsonObject location = new JsonObject();
            location.addProperty("left", 0);
            location.addProperty("top", 0);
            location.addProperty("width", img.getWidth());
            location.addProperty("height", img.getHeight());
            location.addProperty("rotation", 0);
            JsonObject face = new JsonObject();
            face.addProperty("face_token", token(r.s("image")));
            face.add("location", location);
            face.addProperty("face_probability", 1);
            JsonArray list = new JsonArray();
            list.add(face);
            JsonObject result = new JsonObject();
            result.addProperty("face_num", 1);
            result.add("face_list", list);
            return ok(result);
        });
        t.put("baidu.add", r -> {
            image(r);
            if (r.s("group_id").isEmpty() || r.s("user_id").isEmpty()) {
                throw new OcrApi.Cloud(222001, "param[group_id] or param[user_id] format error");
            }
            Row old = null;
            for (Row f : r.st.all("faces", "groupId", r.s("group_id"))) {
                if (f.s("uid").equals(r.s("user_id"))) {
                    old = f;
                }
            }
            if (old != null) {
                r.st.table("faces").remove(old);
            }
            r.st.insert("faces", Req.row("groupId", r.s("group_id"), "uid", r.s("user_id"),
                    "userInfo", r.s("user_info"), "image", r.s("image")));
            JsonObject result = new JsonObject();
            result.addProperty("face_token", token(r.s("image")));
            return ok(result);
        });
        t.put("baidu.identify", r -> {
            java.awt.image.BufferedImage sent = image(r);
            Row best = null;
            double bestScore = -1;
            // The whole group_id_list value is matched as one group id here, whereas the cloud
            // service reads it as a comma-separated list of groups, so a request naming several
            // groups finds no stored face in this stub.
            for (Row f : r.st.all("faces", "groupId", r.s("group_id_list"))) {
                double score = score(sent, read(f.s("image")));
                if (score > bestScore) {
                    best = f;
                    bestScore = score;
                }
            }
            if (best == null) {
                throw new OcrApi.Cloud(222207, "未找到匹配的用户");
            }
            JsonObject user = new JsonObject();
            user.addProperty("group_id", best.s("groupId"));
            user.addProperty("user_id", best.s("uid"));
            user.addProperty("user_info", best.s("userInfo"));
            user.addProperty("score", bestScore);
            JsonArray users = new JsonArray();
            users.add(user);
            JsonObject result = new JsonObject();
            result.addProperty("face_token", token(r.s("image")));
            result.add("user_list", users);
            return ok(result);
        });
    }

    /** 令牌检查后解出图片（image 参数，Base64）；不是图片时回云接口的错误。 */
    private static java.awt.image.BufferedImage image(Req r) throws Exception {
        OcrApi.checkToken(r);
        java.awt.image.BufferedImage img = null;
        try {
            img = read(r.s("image"));
        } catch (IllegalArgumentException ignored) {
            // 不是 Base64，按没有图片处理
        }
        if (img == null) {
            throw new OcrApi.Cloud(222203, "image check fail");
        }
        return img;
    }

    private static java.awt.image.BufferedImage read(String base64) throws java.io.IOException {
        return javax.imageio.ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    }

    /** 相似度 0–100：两张图各取 16×16 个点，按 RGB 平均差算，同一张图为 100。 */
    private static double score(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b) {
        double diff = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int p = a.getRGB(x * a.getWidth() / 16, y * a.getHeight() / 16);
                int q = b.getRGB(x * b.getWidth() / 16, y * b.getHeight() / 16);
                for (int shift = 0; shift <= 16; shift += 8) {
                    diff += Math.abs((p >> shift & 0xff) - (q >> shift & 0xff));
                }
            }
        }
        return 100 * (1 - diff / (16 * 16 * 3 * 255));
    }

    private static String token(String image) {
        return UUID.nameUUIDFromBytes(image.getBytes(java.nio.charset.StandardCharsets.US_ASCII)).toString().replace("-", "");
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("error_msg", "SUCCESS");
        o.addProperty("log_id", System.currentTimeMillis());
        o.add("result", result);
        return o;
    }
}
