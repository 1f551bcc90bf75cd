package replacement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Replacement for the ad config host api.ads.example (not part of the app). GET /ad/sort?pkg=...
 * answers in the format of assets/amber_ad_sdk.json: each of the app's placements gets a serial
 * chain of a flow ad (platform 50010), AdMob (50002) and Facebook (50001), with ids, texts, image
 * URLs and store link made from the package and placement. GET /ad/img?name=... draws a solid PNG
 * whose colour comes from the name.
 */
public class AdRoutes {
    public static final String HOST = "api.ads.example";
    static final String[] PLACEMENTS = {"warn_native", "daily_native", "daily_detail_native", "hourly_detail_native",
            "hourly_native", "brief_report_native", "home_interstitial", "news_interstitial"};

    public static void register() {
        ReplacementServer.route(HOST, "/ad/sort", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(Map<String, String> params, com.sun.net.httpserver.HttpExchange exchange) {
                String pkg = params.get("pkg");
                if (pkg == null || pkg.isEmpty()) {
                    return new ReplacementServer.Response(400, "text/plain", "pkg missing");
                }
                StringBuilder controllers = new StringBuilder();
                for (String placement : PLACEMENTS) {
                    String unit = pkg + "." + placement;
                    String img = "http://" + HOST + "/ad/img?name=" + unit;
                    controllers.append(controllers.length() == 0 ? "" : ",")
                            .append("{\"app_placement_id\":\"").append(placement).append("\",\"concurrent\":\"1\",\"timeout\":\"3000\",\"ad\":[")
                            .append("{\"placement_id\":\"flow_").append(unit).append("\",\"placement_app_id\":\"").append(pkg)
                            .append("\",\"platform_id\":50010,\"ad_style\":\"1\",\"data\":{\"copywriting\":[")
                            .append("{\"lan\":\"en\",\"title\":\"").append(placement).append(" for ").append(pkg)
                            .append("\",\"desc\":\"Ad of ").append(pkg).append("\",\"call_to_action\":\"Install\"},")
                            .append("{\"lan\":\"de\",\"title\":\"").append(placement).append(" für ").append(pkg)
                            .append("\",\"desc\":\"Werbung von ").append(pkg).append("\",\"call_to_action\":\"Installieren\"}],")
                            .append("\"step\":0,\"main_img\":\"").append(img).append(".main\",\"background_img\":\"").append(img)
                            .append(".background\",\"icon_img\":\"").append(img).append(".icon\",\"jump_link\":\"market://details?id=")
                            .append(pkg).append("\",\"referrer_campaign\":\"").append(placement).append("\"}},")
                            .append("{\"placement_id\":\"ca-app-pub-1/").append(unit).append("\",\"placement_app_id\":\"ca-app-pub-1\",\"platform_id\":50002,\"ad_style\":\"1\"},")
                            .append("{\"placement_id\":\"fb_").append(unit).append("\",\"placement_app_id\":\"").append(pkg)
                            .append("\",\"platform_id\":50001,\"ad_style\":\"1\"}]}");
                }
                return ReplacementServer.Response.json("{\"status\":\"ok\",\"errno\":0,\"data\":{\"app_id\":" + Math.abs(pkg.hashCode() % 100000)
                        + ",\"config\":{\"pkg\":\"" + pkg + "\"},\"controller\":[" + controllers + "]}}");
            }
        });
        ReplacementServer.route(HOST, "/ad/img", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(Map<String, String> params, com.sun.net.httpserver.HttpExchange exchange) throws IOException {
                String name = params.getOrDefault("name", "");
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new ReplacementServer.Response(200, "image/png", out.toByteArray());
            }
        });
    }
}
