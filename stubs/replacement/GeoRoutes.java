package replacement;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement server routes for geo.example (not part of the app): city search by name, the
 * place at a point, and the place for the caller's IP address, answered from a small table of
 * real cities as {status, data: [{lat, lng, city_name, long_name, show_name}]}.
 */
public final class GeoRoutes {
    static final class City {
        final String name;
        final String region;
        final String country;
        final double lat;
        final double lng;

        City(String name, String region, String country, double lat, double lng) {
            this.name = name;
            this.region = region;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
        }

        /** Great-circle distance in km. */
        double distanceTo(double lat2, double lng2) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
            double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                    + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
            return 12742 * Math.asin(Math.sqrt(a));
        }
    }

    static final City[] CITIES = {
            new City("London", "England", "United Kingdom", 51.5074, -0.1278),
            new City("Paris", "Ile-de-France", "France", 48.8566, 2.3522),
            new City("Paris", "Texas", "United States", 33.6609, -95.5555),
            new City("Berlin", "Berlin", "Germany", 52.5200, 13.4050),
            new City("New York", "New York", "United States", 40.7128, -74.0060),
            new City("Newcastle upon Tyne", "England", "United Kingdom", 54.9783, -1.6178),
            new City("Tokyo", "Tokyo", "Japan", 35.6762, 139.6503),
            new City("Beijing", "Beijing", "China", 39.9042, 116.4074),
            new City("Sydney", "New South Wales", "Australia", -33.8688, 151.2093),
            new City("Cairo", "Cairo", "Egypt", 30.0444, 31.2357),
            new City("Rio de Janeiro", "Rio de Janeiro", "Brazil", -22.9068, -43.1729),
            new City("Reykjavik", "Capital Region", "Iceland", 64.1466, -21.9426),
    };

    public static void register() {
        ReplacementServer.route("geo.example", "/3/geo_translation.php", GeoRoutes::search);
        ReplacementServer.route("geo.example", "/3/geo_reverse.php", (params, exchange) -> {
            double lat = Double.parseDouble(params.get("lat"));
            double lng = Double.parseDouble(params.get("lng"));
            return answer(List.of(nearest(lat, lng)), lat, lng);
        });
        ReplacementServer.route("geo.example", "/3/geo_ip.php", (params, exchange) -> {
            // The caller's address picks the city, the same one for each address.
            int hash = exchange.getRemoteAddress().getAddress().getHostAddress().hashCode();
            City city = CITIES[Math.floorMod(hash, CITIES.length)];
            return answer(List.of(city), city.lat, city.lng);
        });
    }

    /** Cities whose name starts with q, any case; no q is a bad request, no match ZERO_RESULTS. */
    static ReplacementServer.Response search(Map<String, String> params, HttpExchange exchange) {
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return new ReplacementServer.Response(400, "text/plain", "missing q");
        }
        List<City> found = new ArrayList<>();
        for (City city : CITIES) {
            if (city.name.toLowerCase(Locale.ROOT).startsWith(q)) {
                found.add(city);
            }
        }
        return answer(found, Double.NaN, Double.NaN);
    }

    static City nearest(double lat, double lng) {
        City best = CITIES[0];
        for (City city : CITIES) {
            if (city.distanceTo(lat, lng) < best.distanceTo(lat, lng)) {
                best = city;
            }
        }
        return best;
    }

    /** Each city at its own coordinates, or at lat/lng when given. */
    private static ReplacementServer.Response answer(List<City> cities, double lat, double lng) {
        StringBuilder data = new StringBuilder();
        for (City city : cities) {
            data.append(data.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"lat\":%s,\"lng\":%s,\"city_name\":\"%s\",\"long_name\":\"%s, %s, %s\",\"show_name\":\"%s, %s\"}",
                    Double.isNaN(lat) ? city.lat : lat, Double.isNaN(lng) ? city.lng : lng, city.name,
                    city.name, city.region, city.country, city.name, city.country));
        }
        return ReplacementServer.Response.json("{\"status\":\"" + (cities.isEmpty() ? "ZERO_RESULTS" : "ok")
                + "\",\"data\":[" + data + "]}");
    }
}
