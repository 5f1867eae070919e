/*
 * Stand-in for the OpenWeatherMap web service, which cannot be reached here. It serves
 * GET /data/2.5/weather and /data/2.5/forecast for the q, units and APPID the app sends, from the
 * cities in cities.csv beside this file. The app's URLs name the real host; runs point the JVM at
 * this server with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so each request arrives
 * here with its absolute URI. Run alone: java stubs/openweathermap/WeatherService.java [port]
 */
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherService {
    public static final Path DATA = Path.of("stubs", "openweathermap", "cities.csv");
    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final List<String[]> cities;
    /** Requests answered so far, so a caller can tell whether the app asked at all. */
    public volatile int requests;

    public WeatherService(int port) throws IOException {
        cities = Files.readAllLines(DATA).stream().filter(l -> !l.startsWith("#") && !l.isBlank())
                .map(l -> l.split(",")).toList();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String[] city = null;
        for (String[] c : cities) {
            if (c[0].equalsIgnoreCase(query.getOrDefault("q", ""))) city = c;
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (city == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else if (path.equals("/data/2.5/weather")) {
            body = current(city, query.get("units"));
        } else if (path.equals("/data/2.5/forecast")) {
            body = forecast(city, query.get("units"));
        } else {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Internal error\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fields: name, country, latitude, longitude, temperature C, main, description, humidity, wind, clouds. */
    private String current(String[] c, String units) {
        double longitude = Double.parseDouble(c[3]);
        // Solar noon moves 4 minutes a degree of longitude away from 12:00 UTC; the day is taken
        // as 12 hours long around it.
        long noon = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond()
                + 43200 - Math.round(longitude * 240);
        return "{\"coord\":{\"lon\":" + c[3] + ",\"lat\":" + c[2] + "},"
                + weather(c) + ",\"main\":{\"temp\":" + temperature(Double.parseDouble(c[4]), units)
                + ",\"humidity\":" + c[7] + "},\"wind\":{\"speed\":" + c[8] + "},\"clouds\":{\"all\":" + c[9] + "},"
                + "\"dt\":" + Instant.now().getEpochSecond() + ",\"sys\":{\"country\":\"" + c[1] + "\",\"sunrise\":"
                + (noon - 21600) + ",\"sunset\":" + (noon + 21600) + "},\"name\":\"" + c[0] + "\",\"cod\":200}";
    }

    /** 40 three-hourly slots from the next slot on, warmer in the city's afternoon and drifting from day to day. */
    private String forecast(String[] c, String units) {
        long first = (Instant.now().getEpochSecond() / 10800 + 1) * 10800;
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            long dt = first + i * 10800L;
            double solarHour = (dt % 86400) / 3600.0 + Double.parseDouble(c[3]) / 15;
            double celsius = Double.parseDouble(c[4]) + 4 * Math.sin(2 * Math.PI * (solarHour - 9) / 24)
                    + 2 * Math.sin(dt / 86400.0);
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(dt)
                    .append(",\"main\":{\"temp\":").append(temperature(celsius, units)).append(",\"humidity\":").append(c[7])
                    .append("},").append(weather(c)).append(",\"dt_txt\":\"").append(DT_TXT.format(Instant.ofEpochSecond(dt))).append("\"}");
        }
        return "{\"cod\":\"200\",\"cnt\":40,\"list\":[" + list + "],\"city\":{\"name\":\"" + c[0] + "\",\"country\":\"" + c[1] + "\"}}";
    }

    private static String weather(String[] c) {
        return "\"weather\":[{\"main\":\"" + c[5] + "\",\"description\":\"" + c[6] + "\"}]";
    }

    /** metric is Celsius, imperial Fahrenheit and anything else Kelvin, to two decimals. */
    private static double temperature(double celsius, String units) {
        double value = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 100) / 100.0;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new WeatherService(port);
        System.out.println("Weather stand-in on 127.0.0.1:" + port + " (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
