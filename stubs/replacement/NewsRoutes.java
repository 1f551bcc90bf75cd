/*
 * Answers the app's news calls on the replacement server with JSON, HTML and bitmap bodies built
 * only from request parameters and the clock. The token route has to be called first: category and
 * feed return error codes unless the request's signature checks out and it carries a token whose
 * embedded expiry is still ahead of now. Detail, comments, article and image need neither check.
 * Feed items and comment pages are numbered from the offset parameter. Comments stop at a total
 * taken from the hash of the item id, so has_more turns false once offset plus count reaches that
 * total. A missing or non-numeric offset or count throws, and the server turns that into a 400
 * answer.
 */
package replacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the news API (not part of the app), reached through NewsConfig's request base
 * URL http://news.example/. Every answer is computed from the request: the signature is checked
 * with the partner secret, tokens carry their own expiry, feed items are numbered from the offset
 * with times counted back from now, and every URL points back at this host.
 */
class NewsRoutes {
    static final String HOST = "news.example";
    private static final String SECRET = "YOUR_PARTNER_SECRET";
    private static final List<String> CATEGORIES = Arrays.asList("__all__", "news_world", "news_sports",
            "news_tech", "news_entertainment", "video");

    static void register() {
        ReplacementServer.route(HOST, "/data/v1/token", (p, ex) -> {
            if (!signed(p)) {
                return ReplacementServer.Response.json("{\"message\":\"error\",\"success\":\"false\"}");
            }
            long expire = now() + 3600;
            return ReplacementServer.Response.json("{\"message\":\"success\",\"data\":{\"access_token\":\"tok-"
                    + expire + "-" + p.get("st") + "\",\"expire_time\":" + expire + "}}");
        });
        ReplacementServer.route(HOST, "/data/v1/category", (p, ex) -> {
            boolean ok = signed(p) && tokenValid(p);
            StringBuilder categories = new StringBuilder();
            for (String c : CATEGORIES) {
                categories.append(categories.length() == 0 ? "" : ",").append(q(c));
            }
            return ReplacementServer.Response.json("{\"ret\":" + (ok ? 0 : 1001) + ",\"msg\":" + q(ok ? "success" : "token expired")
                    + ",\"req_id\":" + q(p.get("nonce") + p.get("timestamp")) + ",\"data\":{\"region\":" + q(p.get("region"))
                    + ",\"language\":" + q(p.get("language")) + ",\"content_space\":" + q(p.get("region") + "_" + p.get("language"))
                    + ",\"category\":" + (ok ? "[" + categories + "]" : "null") + "}}");
        });
        ReplacementServer.route(HOST, "/data/v1/feed", (p, ex) -> {
            if (!signed(p) || !tokenValid(p)) {
                return ReplacementServer.Response.json("{\"ret\":1001,\"message\":\"token expired\",\"data\":[]}");
            }
            String category = p.get("category");
            int offset = Integer.parseInt(p.get("offset"));
            int count = Integer.parseInt(p.get("count"));
            StringBuilder items = new StringBuilder();
            for (int i = offset; i < offset + count; i++) {
                int mode = i % 4;
                StringBuilder images = new StringBuilder();
                for (int k = 0; k < (mode == 0 ? 0 : mode == 2 ? 3 : 1); k++) {
                    images.append(k == 0 ? "" : ",").append("{\"url\":").append(q(base() + "image?id=" + i + "&n=" + k)).append('}');
                }
                items.append(i == offset ? "" : ",").append("{\"title\":").append(q(category + " story " + (i + 1)))
                        .append(",\"source\":").append(q("News " + p.get("region")))
                        .append(",\"behot_time\":").append(now() - i * 60L)
                        .append(",\"article_url\":").append(q(base() + "article?category=" + category + "&id=" + i))
                        .append(",\"cover_mode\":").append(mode).append(",\"has_video\":").append(mode == 3)
                        .append(",\"cover_image_list\":[").append(images).append(']')
                        .append(",\"video_info\":{\"video_duration\":").append(30 + i).append('}')
                        .append(",\"user_info\":{\"name\":").append(q("author " + i)).append(",\"avatar_url\":")
                        .append(q(base() + "image?id=" + i + "&n=avatar")).append('}')
                        .append(",\"statistics_info\":{\"comment_count\":").append(i).append("}}");
            }
            return ReplacementServer.Response.json("{\"ret\":0,\"message\":" + q(count + " new stories") + ",\"data\":[" + items + "]}");
        });
        ReplacementServer.route(HOST, "/article", (p, ex) -> {
            String title = p.get("category") + " story " + (Integer.parseInt(p.get("id")) + 1);
            StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
            for (int k = 0; k < 3; k++) {
                html.append("<img src=\"").append(base()).append("image?id=").append(p.get("id")).append("&n=").append(k).append("\">");
            }
            return new ReplacementServer.Response(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        });
        ReplacementServer.route(HOST, "/image", (p, ex) -> new ReplacementServer.Response(200, "image/bmp",
                bmp(Math.floorMod((p.get("id") + p.get("n")).hashCode(), 0x7f7f7f))));
        ReplacementServer.route(HOST, "/data/v1/detail", (p, ex) -> {
            String group = p.get("group_id");
            return ReplacementServer.Response.json("{\"message\":\"success\",\"data\":{\"title\":" + q("Story " + group)
                    + ",\"source\":" + q("News " + p.get("region")) + ",\"publish_time\":" + (now() - 600)
                    + ",\"url\":" + q(base() + "article?category=detail&id=" + group)
                    + ",\"content\":" + q("<p>Story " + group + " in " + p.get("language") + "</p>")
                    + ",\"media_user\":{\"screen_name\":" + q("author " + group) + ",\"avatar_url\":"
                    + q(base() + "image?id=" + group + "&n=avatar") + "}}}");
        });
        ReplacementServer.route(HOST, "/data/v1/comments", (p, ex) -> {
            String item = p.get("item_id");
            int total = 21 + Math.floorMod(item.hashCode(), 30);
            int offset = Integer.parseInt(p.get("offset"));
            int end = Math.min(total, offset + Integer.parseInt(p.get("count")));
            StringBuilder data = new StringBuilder();
            for (int i = offset; i < end; i++) {
                data.append(i == offset ? "" : ",").append("{\"comment\":{\"user_name\":").append(q("reader " + (i + 1)))
                        .append(",\"text\":").append(q("comment " + (i + 1) + " on " + p.get("group_id")))
                        .append(",\"digg_count\":").append(i * 3).append(",\"create_time\":").append(now() - i * 300L)
                        .append(",\"user_profile_image_url\":").append(q(base() + "image?id=" + i + "&n=user")).append("}}");
            }
            return ReplacementServer.Response.json("{\"total_number\":" + total + ",\"has_more\":" + (end < total)
                    + ",\"data\":[" + data + "]}");
        });
    }

    /**
     * A 2x2 24-bit BMP of one colour. Every byte stays below 0x80 (channels are masked to 0..127),
     * so the text body goes out byte for byte.
     */
    private static String bmp(int rgb) {
        int[] header = {'B', 'M', 70, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 24, 0,
                0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        StringBuilder sb = new StringBuilder();
        for (int b : header) {
            sb.append((char) b);
        }
        for (int row = 0; row < 2; row++) {
            for (int px = 0; px < 2; px++) {
                sb.append((char) (rgb & 0x7f)).append((char) (rgb >> 8 & 0x7f)).append((char) (rgb >> 16 & 0x7f));
            }
            sb.append((char) 0).append((char) 0);
        }
        return sb.toString();
    }

    /** The app signs sha1 of the sorted secret, time and nonce; its clock may have moved a second. */
    private static boolean signed(Map<String, String> p) {
        long t = Long.parseLong(p.get("timestamp"));
        for (long s = t - 1; s <= t + 1; s++) {
            List<String> parts = new ArrayList<>(Arrays.asList(SECRET, String.valueOf(s), p.get("nonce")));
            Collections.sort(parts);
            if (sha1(parts.get(0) + parts.get(1) + parts.get(2)).equals(p.get("signature"))) {
                return true;
            }
        }
        return false;
    }

    /** Tokens this server hands out read tok-<expiry seconds>-<st>. */
    private static boolean tokenValid(Map<String, String> p) {
        String[] token = String.valueOf(p.get("token")).split("-");
        return token.length >= 2 && token[0].equals("tok") && token[1].matches("\\d+") && Long.parseLong(token[1]) > now();
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String base() {
        return "http://" + HOST + "/";
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
