/*
 * Registers the geo routes and then one route for each weather source. Every handler builds a
 * fresh Sky from the request's coordinates and the current instant. Sky's zone offset is a whole
 * number of hours, longitude divided by 15 and rounded: longitude 121 gives 8.07, rounded to 8,
 * which is 28800 seconds. Nearly every quantity follows from cloud(t), whose wave argument is the
 * hour key divided by 6 as a long. Cloud therefore moves in six-hour steps, and humidity,
 * pressure, rain and the condition codes move with it. The JSON answer gives current conditions
 * for the present hour, 24 hourly entries and 7 days, each day folded from 24 hourly samples. It
 * adds the wind warning block only when the warning parameter is "1" and the place's peak wind
 * earns a grade. The XML answer gives wind in km/h, the m/s value times 3.6. The AQI answer takes
 * the largest of six sub-indices. A missing or non-numeric coordinate throws, and the server
 * answers 400.
 */
package replacement;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement server routes for the weather hosts (not part of the app): the JSON weather source
 * data.example/api/v1/weather, the two XML sources on the accu-weather hosts and the air quality
 * source aqi.example/query.php. Every value is worked out from the coordinates and the current
 * time by the small weather model in Sky: the time zone from the longitude, sunrise and sunset
 * from latitude and date, temperature from latitude, season and hour, and clouds, wind, rain and
 * air from a smooth function of place and time.
 */
public final class WeatherRoutes {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private static final String[] WIND = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    public static void register() {
        GeoRoutes.register();
        ReplacementServer.route("data.example", "/api/v1/weather", (params, exchange) -> ReplacementServer.Response.json(
                json(new Sky(num(params, "lat"), num(params, "lon"), Instant.now()), "1".equals(params.get("warning")))));
        for (String host : new String[]{"htc2.accu-weather.com", "accuwxturbo.accu-weather.com"}) {
            ReplacementServer.route(host, "/widget/htc2/weather-data.asp", (params, exchange) -> new ReplacementServer.Response(200,
                    "text/xml; charset=utf-8", xml(new Sky(num(params, "slat"), num(params, "slon"), Instant.now()))));
        }
        ReplacementServer.route("aqi.example", "/query.php", (params, exchange) -> ReplacementServer.Response.json(
                aqi(new Sky(num(params, "lat"), num(params, "lng"), Instant.now()))));
    }

    private static double num(Map<String, String> params, String key) {
        return Double.parseDouble(params.get(key));
    }

    /** The weather at one place, hour by hour in local time. */
    static final class Sky {
        final double lat;
        final double lon;
        final int tzSeconds;
        final LocalDateTime now;
        final GeoRoutes.City city;
        /** Strongest wind of the place, m/s. */
        final double windMax;

        Sky(double lat, double lon, Instant instant) {
            this.lat = lat;
            this.lon = lon;
            tzSeconds = (int) Math.round(lon / 15) * 3600;
            now = LocalDateTime.ofInstant(instant, ZoneOffset.ofTotalSeconds(tzSeconds)).truncatedTo(ChronoUnit.MINUTES);
            city = GeoRoutes.nearest(lat, lon);
            windMax = 4 + 5 * (1 + wave(0));
        }

        /** A smooth value in [-1, 1] of the place and k. */
        double wave(double k) {
            return Math.sin(lat * 12.9898 + lon * 78.233 + k * 0.37);
        }

        long hourKey(LocalDateTime t) {
            return t.toLocalDate().toEpochDay() * 24 + t.getHour();
        }

        int cloud(LocalDateTime t) {
            return (int) Math.round(50 + 50 * wave(hourKey(t) / 6));
        }

        double precip(LocalDateTime t) {
            int c = cloud(t);
            return c > 80 ? (c - 80) / 5.0 : 0;
        }

        int temp(LocalDateTime t) {
            int doy = t.getDayOfYear();
            double season = -12 * Math.abs(lat) / 90 * Math.cos(2 * Math.PI * (doy - 15) / 365) * Math.signum(lat);
            return (int) Math.round(28 - 0.45 * Math.abs(lat) + season + 3 * wave(t.toLocalDate().toEpochDay())
                    + 5 * Math.sin(2 * Math.PI * (t.getHour() - 9) / 24));
        }

        double wind(LocalDateTime t) {
            return Math.round(windMax * (0.7 + 0.3 * Math.sin(2 * Math.PI * (t.getHour() - 8) / 24)) * 10) / 10.0;
        }

        String windDir(LocalDateTime t) {
            return WIND[(int) Math.floor((wave(t.toLocalDate().toEpochDay() + 0.5) + 1) * 7.99)];
        }

        int humidity(LocalDateTime t) {
            return 40 + cloud(t) / 2;
        }

        /** hPa. */
        int pressure(LocalDateTime t) {
            return 1013 - (cloud(t) - 50) / 5;
        }

        int dewPoint(LocalDateTime t) {
            return temp(t) - (100 - humidity(t)) / 5;
        }

        int feelsLike(LocalDateTime t) {
            return (int) Math.round(temp(t) - wind(t) / 3);
        }

        int precipChance(LocalDateTime t) {
            return Math.max(0, (cloud(t) - 60) * 5 / 2);
        }

        int precipType(LocalDateTime t) {
            return precip(t) == 0 ? 0 : temp(t) <= 0 ? 2 : 1;
        }

        /** Local clock hours of sunrise and sunset on the day. */
        double[] sun(LocalDate day) {
            double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + day.getDayOfYear()) / 365));
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
            double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            double noon = 12 + tzSeconds / 3600.0 - lon / 15;
            return new double[]{noon - half, noon + half};
        }

        boolean isDay(LocalDateTime t) {
            double[] sun = sun(t.toLocalDate());
            double h = t.getHour() + t.getMinute() / 60.0;
            return h > sun[0] && h < sun[1];
        }

        int uv(LocalDateTime t) {
            double[] sun = sun(t.toLocalDate());
            double h = t.getHour() + t.getMinute() / 60.0;
            if (h <= sun[0] || h >= sun[1]) {
                return 0;
            }
            return (int) Math.round(8 * Math.sin(Math.PI * (h - sun[0]) / (sun[1] - sun[0])) * (1 - cloud(t) / 150.0));
        }

        /** Condition code of the JSON source: d or n, then three digits. */
        String code(LocalDateTime t) {
            int c = cloud(t);
            String digits = c < 20 ? "000" : c < 45 ? "100" : c < 70 ? "200" : c < 85 ? "210" : "220";
            return (isDay(t) ? "d" : "n") + digits;
        }

        /** Icon number of the XML sources for the same condition. */
        int icon(LocalDateTime t) {
            int c = cloud(t);
            boolean day = isDay(t);
            return c < 20 ? (day ? 1 : 33) : c < 45 ? (day ? 3 : 35) : c < 70 ? 7 : c < 85 ? 12 : 18;
        }

        /** Days since the new moon of 2000-01-06, 0 to 29. */
        int moonPhase(LocalDate day) {
            return (int) ((day.toEpochDay() - LocalDate.of(2000, 1, 6).toEpochDay()) % 29.53);
        }

        /** A warning grade when the place's wind is strong: Y, O or R; else null. */
        String windGrade() {
            return windMax >= 13 ? "R" : windMax >= 11.5 ? "O" : windMax >= 10 ? "Y" : null;
        }

        /** The location id of the rounded coordinates. */
        long lid() {
            return Math.round((lat + 90) * 100) * 100000 + Math.round((lon + 180) * 100);
        }
    }

    static String clock(double hours) {
        int minutes = (int) Math.round(((hours % 24) + 24) % 24 * 60) % 1440;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    static String json(Sky sky, boolean warning) {
        LocalDateTime now = sky.now;
        LocalDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        String upt = now.format(MINUTE);
        StringBuilder b = new StringBuilder("{\"d_id\":1,\"status\":\"ok\",");
        b.append(String.format(Locale.ROOT, "\"cc\":{\"dt\":\"%s\",\"station\":\"%s\",\"dist\":%d,\"t\":%d,\"s\":\"%s\",\"uv\":%d,\"tf\":%d,"
                        + "\"ws\":%s,\"wn\":\"%s\",\"rh\":\"%d\",\"p\":%d,\"v\":%d,\"pr\":%s,\"td\":%d,\"prestend\":%d,\"c\":%d},",
                upt, sky.city.name, Math.round(sky.city.distanceTo(sky.lat, sky.lon)), sky.temp(hour), sky.code(now), sky.uv(now),
                sky.feelsLike(hour), sky.wind(hour), sky.windDir(hour), sky.humidity(hour), sky.pressure(hour) * 10,
                20000 - sky.cloud(hour) * 150, sky.precip(hour), sky.dewPoint(hour),
                Integer.signum(sky.pressure(hour.plusHours(3)) - sky.pressure(hour)), sky.cloud(hour)));
        b.append(String.format(Locale.ROOT, "\"loc\":{\"tzoffset\":%d,\"lid\":%d,\"lat\":%s,\"lon\":%s},\"fch\":[",
                sky.tzSeconds, sky.lid(), sky.lat, sky.lon));
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = hour.plusHours(i);
            b.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":\"%s\",\"t\":%d,\"s\":\"%s\",\"tf\":%d,\"pr\":%s,\"ws\":%s,"
                            + "\"wn\":\"%s\",\"rh\":%d,\"p\":%d,\"pp\":%d,\"tp\":%d,\"td\":%d,\"uv\":%d,\"upt\":\"%s\"}",
                    t.format(MINUTE), sky.temp(t), sky.code(t), sky.feelsLike(t), sky.precip(t), sky.wind(t), sky.windDir(t),
                    sky.humidity(t), sky.pressure(t) * 10, sky.precipChance(t), sky.precipType(t), sky.dewPoint(t), sky.uv(t), upt));
        }
        b.append("],\"fcd\":[");
        for (int d = 0; d < 7; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            int tn = 99, tx = -99, uv = 0, clouds = 0, humidity = 0, chance = 0, type = 0;
            double rain = 0, wind = 0;
            for (int h = 0; h < 24; h++) {
                LocalDateTime t = day.atTime(h, 0);
                tn = Math.min(tn, sky.temp(t));
                tx = Math.max(tx, sky.temp(t));
                uv = Math.max(uv, sky.uv(t));
                wind = Math.max(wind, sky.wind(t));
                chance = Math.max(chance, sky.precipChance(t));
                type = Math.max(type, sky.precipType(t));
                rain += sky.precip(t);
                clouds += sky.cloud(t);
                humidity += sky.humidity(t);
            }
            LocalDateTime noon = day.atTime(14, 0);
            double[] sun = sky.sun(day);
            int phase = sky.moonPhase(day);
            b.append(d == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":\"%s\",\"tn\":%d,\"tx\":%d,\"s\":\"%s\",\"pr\":%s,\"wsx\":%s,"
                            + "\"wn\":\"%s\",\"pp\":%d,\"tp\":%d,\"rise\":\"%s\",\"set\":\"%s\",\"dl\":%d,\"uv\":%d,\"ca\":%d,\"p\":%d,"
                            + "\"rh_avg\":%d,\"mp\":%d,\"mrise\":\"%s\",\"mset\":\"%s\",\"upt\":\"%s\"}",
                    day, tn, tx, sky.code(noon), Math.round(rain * 10) / 10.0, wind, sky.windDir(noon), chance, type,
                    clock(sun[0]), clock(sun[1]), Math.round((sun[1] - sun[0]) * 60), uv, clouds / 24,
                    Math.round(sky.pressure(noon) / 0.1333), humidity / 24, phase,
                    clock(sun[0] + phase * 0.8), clock(sun[1] + phase * 0.8), upt));
        }
        b.append("]");
        String grade = sky.windGrade();
        if (warning && grade != null) {
            LocalDateTime from = now.toLocalDate().atStartOfDay();
            LocalDateTime until = from.plusDays(1);
            b.append(String.format(Locale.ROOT, ",\"warning\":{\"f0\":\"wind\",\"fs0\":\"%s\",\"f1\":\"W%d-%s\",\"dtfrom\":\"%s\",\"dtuntil\":\"%s\","
                            + "\"dtfromu\":\"%d\",\"dtuntilu\":\"%d\",\"attr\":\"wind\",\"nws\":\"NWS-%d\",\"text\":\"Wind up to %s m/s near %s.\"}",
                    grade, sky.lid(), from.toLocalDate(), from.format(MINUTE), until.format(MINUTE),
                    from.toEpochSecond(ZoneOffset.ofTotalSeconds(sky.tzSeconds)), until.toEpochSecond(ZoneOffset.ofTotalSeconds(sky.tzSeconds)),
                    sky.lid(), Math.round(sky.windMax * 10) / 10.0, sky.city.name));
        }
        return b.append("}").toString();
    }

    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    /** The same weather in the XML sources' form: metric units, wind in km/h. */
    static String xml(Sky sky) {
        LocalDateTime hour = sky.now.truncatedTo(ChronoUnit.HOURS);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database><local><currentGmtOffset>")
                .append(sky.tzSeconds / 3600).append("</currentGmtOffset></local>");
        b.append(String.format(Locale.ROOT, "<currentconditions><observationtime>%s</observationtime><temperature>%d</temperature>"
                        + "<realfeel>%d</realfeel><humidity>%d%%</humidity><weathertext>%s</weathertext><weathericon>%d</weathericon>"
                        + "<windgusts>%d</windgusts><windspeed>%s</windspeed><winddirection>%s</winddirection><visibility>%s</visibility>"
                        + "<precip>%s</precip><uvindex>%d</uvindex><dewpoint>%d</dewpoint><cloudcover>%d%%</cloudcover><pressure>%d</pressure>"
                        + "</currentconditions><forecast>",
                sky.now.format(AMPM), sky.temp(hour), sky.feelsLike(hour), sky.humidity(hour), sky.code(hour), sky.icon(hour),
                Math.round(sky.windMax * 3.6), Math.round(sky.wind(hour) * 3.6), sky.windDir(hour), (20000 - sky.cloud(hour) * 150) / 1000.0,
                sky.precip(hour), sky.uv(hour), sky.dewPoint(hour), sky.cloud(hour), sky.pressure(hour)));
        for (int d = 0; d < 7; d++) {
            LocalDate day = sky.now.toLocalDate().plusDays(d);
            double[] sun = sky.sun(day);
            b.append("<day><obsdate>").append(day.format(MDY)).append("</obsdate><sunrise>")
                    .append(ampm(sun[0])).append("</sunrise><sunset>").append(ampm(sun[1])).append("</sunset>");
            for (String part : new String[]{"daytime", "nighttime"}) {
                LocalDateTime t = day.atTime(part.equals("daytime") ? 14 : 2, 0);
                b.append(String.format(Locale.ROOT, "<%s><txtshort>%s</txtshort><weathericon>%d</weathericon><hightemperature>%d</hightemperature>"
                                + "<lowtemperature>%d</lowtemperature><windspeed>%s</windspeed><winddirection>%s</winddirection></%s>",
                        part, sky.code(t), sky.icon(t), sky.temp(day.atTime(15, 0)), sky.temp(day.atTime(3, 0)),
                        Math.round(sky.wind(t) * 3.6), sky.windDir(t), part));
            }
            b.append("</day>");
        }
        b.append("<hourly>");
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = hour.plusHours(i);
            b.append(String.format(Locale.ROOT, "<hour time=\"%d\"><obsdate>%s</obsdate><weathericon>%d</weathericon><temperature>%d</temperature>"
                            + "<realfeel>%d</realfeel><winddirection>%s</winddirection><windspeed>%s</windspeed><txtshort>%s</txtshort>"
                            + "<precip>%s</precip></hour>",
                    t.getHour(), t.format(MDY), sky.icon(t), sky.temp(t), sky.feelsLike(t), sky.windDir(t), Math.round(sky.wind(t) * 3.6),
                    sky.code(t), sky.precip(t)));
        }
        return b.append("</hourly></forecast></adc_database>").toString();
    }

    private static String ampm(double hours) {
        return java.time.LocalTime.parse(clock(hours)).format(AMPM);
    }

    /** Air quality: pollutant densities from place and day, each sub-index from its density, aqi the largest. */
    static String aqi(Sky sky) {
        String[] names = {"pm10", "pm25", "co", "so2", "o3", "no2"};
        double[] scale = {60, 40, 1.5, 20, 90, 50};
        double[] perIndex = {1, 2, 40, 1.5, 1, 1.2};
        StringBuilder index = new StringBuilder();
        StringBuilder density = new StringBuilder();
        int aqi = 0;
        long day = sky.now.toLocalDate().toEpochDay();
        for (int i = 0; i < names.length; i++) {
            double value = Math.round(scale[i] * (1.1 + sky.wave(day + i * 7.0)) * 10) / 10.0;
            int sub = (int) Math.round(value * perIndex[i]);
            aqi = Math.max(aqi, sub);
            index.append(i == 0 ? "" : ",").append('"').append(names[i]).append("\":\"").append(sub).append('"');
            density.append(i == 0 ? "" : ",").append('"').append(names[i]).append("\":\"").append(value).append('"');
        }
        return String.format(Locale.ROOT, "{\"status\":\"ok\",\"data\":{\"name\":\"%s\",\"aqi\":%d,\"detail_aqi\":{%s},"
                + "\"detail_density\":{%s},\"update_time\":\"%s\"}}", sky.city.name, aqi, index, density,
                sky.now.truncatedTo(ChronoUnit.HOURS).format(MINUTE));
    }
}
