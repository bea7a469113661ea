/*
 * Stands in for the weather web services the app reads (the hosts named in util/URL.java and in
 * RadarService), which cannot be reached here. Every answer is computed from the request and the
 * small data files in stubs/api/data, with dates relative to now; images are generated PNGs.
 * Alone, from the project root: java stubs/api/java/apistub/ApiServer.java [port]
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String JSON = "application/json; charset=utf-8";
    static final String SI = "S.I.";
    static final long TOKEN_SECONDS = 3600;
    static final Set<String> APIL5 = Set.of("/rest/tempo/aviso-meteorologico", "/rest/pcd/estacao",
            "/rpc/v1/tempo-agora", "/rpc/v1/produto-gerado", "/rpc/v3/dado-sensor");
    static final Pattern IMAGE = Pattern.compile("/(satelite|radar|avisos|estado)/.+\\.png"
            + "|/web/storage/models/subx-models/realtime/multimodel/maps/figs/subsazonal_maisrecente_(7|14|30|44)dias\\.png");
    static final Pattern TIDES = Pattern.compile("/app/servico/portos/maresluas/(\\d+)/(\\d+)");
    static final String[] REGIONS = {"Litoral Norte", "Litoral de Fortaleza", "Litoral do Jaguaribe",
            "Maciço de Baturité", "Ibiapaba", "Jaguaribana", "Sertão Central e Inhamuns", "Cariri"};
    static final String[] SHIFTS = {"Madrugada", "Manhã", "Tarde", "Noite"};
    static final String[] WIND = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};

    static class City {
        String code, name, uf;
        double lat, lon;
        int lag;
    }

    static class Station {
        int id;
        String city, name, institution;
        double lat, lon;
        boolean full;
    }

    private final Map<String, City> cities = new LinkedHashMap<>();
    private final List<Station> stations = new ArrayList<>();
    private final List<String[]> harbours, warnings;
    private final Map<String, String> texts = new LinkedHashMap<>(), credentials = new LinkedHashMap<>();

    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>(); // token -> expiry (ms)
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> offlineRadars = ConcurrentHashMap.newKeySet();
    private final Set<Integer> offlineStations = ConcurrentHashMap.newKeySet();
    private final Map<String, String> radarAlerts = new ConcurrentHashMap<>();
    private final Set<String> radarsMissingImage = ConcurrentHashMap.newKeySet();
    private volatile boolean satelliteSeconds = false;
    private volatile long delay = 0;
    private volatile boolean warningsIssued = true;
    private volatile DateTimeFormatter warningEnd = STAMP;
    private volatile boolean stationCodesMissing;
    private volatile int tideDays = Integer.MAX_VALUE;
    private final AtomicInteger tokenRequests = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    // ---- public API -----------------------------------------------------------------------

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void expireAccessTokens() {
        accessTokens.clear();
    }

    public void setRadarOffline(String radarId, boolean offline) {
        if (offline) offlineRadars.add(radarId); else offlineRadars.remove(radarId);
    }

    public void setRadarAlert(String radarId, String alert) {
        radarAlerts.put(radarId, alert == null ? "" : alert);
    }

    public void setRadarImageMissing(String radarId, boolean missing) { // the oldest frame is listed, its image answers 404
        if (missing) radarsMissingImage.add(radarId); else radarsMissingImage.remove(radarId);
    }

    public void setSatelliteSeconds(boolean seconds) { // frame texts as "HH:mm:ss dd/MM/yyyy", the service's other form
        satelliteSeconds = seconds;
    }

    public void setDelay(long millis) { // every answer waits this long first, as over a slow network
        delay = millis;
    }

    public void setWarningsIssued(boolean issued) { // false: no warning is in force, the list is empty
        warningsIssued = issued;
    }

    public void setWarningEndFormat(String pattern) { // how "fim" is written; null: yyyy-MM-dd HH:mm:ss
        warningEnd = pattern == null ? STAMP : DateTimeFormatter.ofPattern(pattern);
    }

    public void setStationOffline(int id, boolean offline) { // true: the station's reading is not found (404)
        if (offline) offlineStations.add(id); else offlineStations.remove(id);
    }

    public void setStationCodesMissing(boolean missing) { // true: a reading's station code is "S.I."
        stationCodesMissing = missing;
    }

    public void setTideDays(int days) { // the tide table covers this many days; later days have no tides
        tideDays = days;
    }

    public int tokenRequests() {
        return tokenRequests.get();
    }

    // ---- data -----------------------------------------------------------------------------

    private ApiServer(int port) throws IOException {
        Path dir = Path.of(System.getProperty("apistub.data", "stubs/api/data"));
        for (String[] r : rows(dir, "cities.tsv")) {
            City c = new City();
            c.code = r[0]; c.name = r[1]; c.uf = r[2];
            c.lat = Double.parseDouble(r[3]); c.lon = Double.parseDouble(r[4]); c.lag = Integer.parseInt(r[5]);
            cities.put(c.code, c);
        }
        for (String[] r : rows(dir, "stations.tsv")) {
            Station s = new Station();
            s.id = Integer.parseInt(r[0]); s.city = r[1]; s.name = r[2]; s.institution = r[3];
            s.lat = Double.parseDouble(r[4]); s.lon = Double.parseDouble(r[5]); s.full = r[6].equals("full");
            stations.add(s);
        }
        rows(dir, "forecast_texts.tsv").forEach(r -> texts.put(r[0], r[1]));
        rows(dir, "credentials.tsv").forEach(r -> credentials.put(r[0], r[1]));
        harbours = rows(dir, "harbours.tsv");
        warnings = rows(dir, "warnings.tsv");

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    private static List<String[]> rows(Path dir, String file) throws IOException {
        return Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Thread.sleep(delay);
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : base().substring(7));
            if (path.equals("/oauth/token")) {
                token(ex);
            } else if (APIL5.contains(path) && !authorized(ex)) {
                send(ex, 401, JSON, json(obj("error", "unauthorized")));
            } else if (IMAGE.matcher(path).matches() && !path.endsWith("/ausente.png")) {
                send(ex, 200, "image/png", png(path));
            } else {
                Object answer = answer(path, query(ex.getRequestURI().getRawQuery()), base);
                send(ex, answer == null ? 404 : 200, JSON, json(answer == null ? obj("error", "not found") : answer));
            }
        } catch (RuntimeException e) {
            send(ex, 400, JSON, json(obj("error", String.valueOf(e))));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of a GET, or null for an unknown path or item (404). */
    private Object answer(String path, Map<String, List<String>> q, String base) {
        Matcher tides = TIDES.matcher(path);
        if (tides.matches()) return tides(tides.group(1), Integer.parseInt(tides.group(2)));
        switch (path) {
            case "/rest/tempo_turno/previsaometeorologista": return forecast(q);
            case "/rest/tempo_turno/previsaodiariaturno": return stateForecast(LocalDate.parse(param(q, "data_previsao")), base);
            case "/tempo/listarCidadesPrevisao.php": return cities.values().stream()
                    .map(c -> obj("codigo", c.code, "nome", c.name, "uf", c.uf)).collect(Collectors.toList());
            case "/tempo/tempoAgoraEstacoes.php": return citiesNow(q.getOrDefault("codigo[]", List.of()));
            case "/tempo/getcidade_uf.php": return nearestCity(Double.parseDouble(param(q, "lat")), Double.parseDouble(param(q, "lon")));
            case "/app/servico/sol/getSol": return sunMoon(param(q, "codMun"));
            case "/tempo/listarImagensSatelite_GOES13.php": return satellite();
            case "/rpc/v1/produto-gerado": return radar(param(q, "radar"), param(q, "produto"), intParam(q, "tempo", 9), base);
            case "/rest/tempo/aviso-meteorologico": return warnings(intParam(q, "limit", 10), base);
            case "/rest/pcd/estacao": return stationsOf(param(q, "municipio"));
            case "/rpc/v1/tempo-agora": return stationNow(intParam(q, "estacao", -1));
            case "/rpc/v3/dado-sensor": return sensorData(param(q, "sensor"), param(q, "uf"), param(q, "periodo"));
            default: return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Query parameters, keys and values percent-decoded, so "codigo%5B%5D" reads as "codigo[]". */
    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String param(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null ? null : v.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String name, int fallback) {
        String v = param(q, name);
        return v == null ? fallback : Integer.parseInt(v.trim());
    }

    // ---- authentication -------------------------------------------------------------------

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> b = flatJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean client = matches(b, "client_id") && matches(b, "client_secret") && matches(b, "scope");
        boolean ok = client && ex.getRequestMethod().equals("POST")
                && ("password".equals(b.get("grant_type")) ? matches(b, "username") && matches(b, "password")
                : "refresh_token".equals(b.get("grant_type")) && refreshTokens.contains(b.get("refresh_token")));
        if (!ok) {
            send(ex, 401, JSON, json(obj("error", "invalid_grant")));
            return;
        }
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        refreshTokens.add(refresh);
        tokenRequests.incrementAndGet();
        send(ex, 200, JSON, json(obj("token_type", "Bearer", "expires_in", TOKEN_SECONDS,
                "access_token", access, "refresh_token", refresh)));
    }

    private boolean matches(Map<String, String> body, String key) {
        return credentials.get(key).equals(body.get(key));
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The token is sent raw in Authorization, without "Bearer ". */
    private boolean authorized(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = token == null ? null : accessTokens.get(token.trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    // ---- forecasts ------------------------------------------------------------------------

    /** limit days from (today - lag), newest first; an object keyed by date without response_format. */
    private Object forecast(Map<String, List<String>> q) {
        City c = cities.get(param(q, "area"));
        if (c == null) return null; // unknown area: 404
        List<Object> list = new ArrayList<>();
        Map<String, Object> byDay = new LinkedHashMap<>();
        for (int i = intParam(q, "limit", 4) - 1; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(c.lag).plusDays(i);
            int min = 22 + pick(5, c.code, d, "min"), cond = 1 + pick(9, c.code, d, "cond");
            Map<String, Object> period = obj("data_previsao", DAY.format(d) + " 00:00:00", "temp_min", min,
                    "temp_max", min + 4 + pick(6, c.code, d, "max"), "condicao", cond, "descricao", texts.get("" + cond));
            list.add(period);
            byDay.put(DAY.format(d), period);
        }
        return q.containsKey("response_format") ? obj("data", obj("list", list)) : byDay;
    }

    /** The state forecast for one date: four shifts, turno 3 down to 0, issued at 08:00. */
    private Object stateForecast(LocalDate d, String base) {
        LocalDateTime issued = LocalDate.now().atTime(8, 0);
        if (issued.isAfter(LocalDateTime.now())) issued = issued.minusDays(1);
        List<Object> shifts = new ArrayList<>();
        for (int t = 3; t >= 0; t--) {
            List<Object> icons = new ArrayList<>();
            for (int i = 0, n = 3 + pick(4, d, t); i < n; i++) {
                icons.add(obj("imagem", "icone" + (1 + pick(9, d, t, i)) + ".gif",
                        "matriz_coluna_x", 20 + pick(281, d, t, i, "x"), "matriz_coluna_y", 20 + pick(281, d, t, i, "y")));
            }
            StringBuilder text = new StringBuilder("<p>");
            for (int i = 0; i < 2; i++) {
                String region = REGIONS[pick(REGIONS.length, d, t, "r", i)];
                text.append(i > 0 ? " " : "").append("<b>").append(region).append("</b>: ")
                        .append(texts.get("" + (1 + pick(9, d, t, region)))).append('.');
            }
            shifts.add(obj("descricao", text + "</p>", "data_previsao", DAY.format(d),
                    "created_at", issued.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                    "turno", t, "previsao_icone", icons));
        }
        return obj("data", obj("id", Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE)),
                "descricao", "Previsão do tempo para o Ceará, " + d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "link_imagem", base + "/estado/" + DAY.format(d) + ".png", "created_at", STAMP.format(issued),
                "created_by", 1, "updated_at", STAMP.format(issued), "list", shifts));
    }

    // ---- cities and current weather -------------------------------------------------------

    private Object citiesNow(List<String> codes) {
        List<Object> list = new ArrayList<>();
        for (String code : codes) {
            City c = cities.get(code);
            if (c == null) continue;
            Map<String, Object> m = measurements(code, false);
            list.add(obj("codigo_municipio", code, "nome", c.name, "temperatura", m.get("temperatura"),
                    "umidade", m.get("umidade"), "chuva", m.get("chuva"), "chuva_acum", m.get("chuva_acum"),
                    "atualizacao", updated(), "vento_vel", m.get("vento_vel"), "vento_dir", m.get("vento_dir")));
        }
        return list;
    }

    private Object nearestCity(double lat, double lon) {
        City c = cities.values().stream().min(Comparator.comparingDouble(x -> distance(x.lat, x.lon, lat, lon))).get();
        return obj("cidade_geocode", c.code, "cidade_nome", c.name, "uf_abr", c.uf);
    }

    private Object stationsOf(String city) {
        return obj("data", obj("list", stations.stream().filter(s -> s.city.equals(city))
                .map(s -> obj("id", s.id, "municipio", s.city, "nome", s.name, "instituicao", obj("nome", s.institution)))
                .collect(Collectors.toList())));
    }

    /** Every CurrentWeather key, all strings; a poorly equipped station has no measurements. */
    private Object stationNow(int id) {
        Station s = stations.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (s == null || offlineStations.contains(id)) return null;
        Map<String, Object> m = obj("codigo", stationCodesMissing ? SI : "" + s.id, "codigo_municipio", s.city, "nome", s.name,
                "latitude", "" + s.lat, "longitude", "" + s.lon, "imagem", "icone" + (1 + pick(9, s.id, LocalDate.now())));
        m.putAll(measurements("" + s.id, !s.full));
        m.put("atualizacao", updated());
        m.put("img_fundo", sun() > 0 ? "dia" : "noite");
        return obj("data", obj("list", m));
    }

    /** Readings of the current hour, seeded by a station or city code, in the texts the app shows. */
    private static Map<String, Object> measurements(String seed, boolean missing) {
        LocalDate day = LocalDate.now();
        int hour = LocalDateTime.now().getHour();
        double sun = sun(), peak = hour < 6 ? 0 : hour >= 12 ? 1 : sun;
        double tmin = range(21.5, 24.5, seed, day, "t"), tmax = tmin + range(6, 10, seed, day, "T");
        double temp = tmin + (tmax - tmin) * (0.1 + 0.8 * sun), hum = 88 - 30 * sun + range(-5, 5, seed, day, hour);
        double wind = range(6, 24, seed, day, hour, "w"), press = range(1008, 1013, seed, day) - 1.5 * sun;
        double rate = pick(3, seed, day) == 0 ? range(0.2, 6, seed, day, hour, "c") : 0, radMax = range(800, 1050, seed, day);
        Map<String, Object> m = obj("temperatura", f("%.1f °C", temp), "temperatura_min", f("%.1f °C", tmin),
                "temperatura_max", f("%.1f °C", tmin + (tmax - tmin) * (0.1 + 0.8 * peak)),
                "umidade", f("%.0f %%", hum), "umidade_min", f("%.0f %%", hum - range(2, 8, seed, day, "h")),
                "umidade_max", f("%.0f %%", Math.min(100, 90 + range(0, 8, seed, day, "H"))),
                "vento_vel", f("%.1f km/h", wind), "vento_vel_min", f("%.1f km/h", wind * 0.3),
                "vento_vel_max", f("%.1f km/h", wind * 1.7), "vento_dir", WIND[pick(WIND.length, seed, day, hour)],
                "chuva", f("%.1f mm", rate), "chuva_acum", f("%.1f mm", rate > 0 ? rate + range(1, 30, seed, day, "a") : 0),
                "pressao", f("%.1f hPa", press), "pressao_min", f("%.1f hPa", press - 1.3),
                "pressao_max", f("%.1f hPa", press + 1.6), "rad", f("%.1f W/m²", radMax * sun),
                "rad_min", f("%.1f W/m²", 0.0), "rad_max", f("%.1f W/m²", radMax * peak),
                "rad_acum", f("%.1f MJ/m²", radMax * 0.0022 * Math.max(0, Math.min(12, hour - 6))));
        if (missing) m.replaceAll((k, v) -> SI);
        return m;
    }

    /** 0 at night, 1 at noon. */
    private static double sun() {
        return Math.max(0, Math.sin(Math.PI * (LocalDateTime.now().getHour() - 6) / 12.0));
    }

    /** "HH dd/MM" of the current hour. */
    private static String updated() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH dd/MM"));
    }

    /** Every station of the state, with the sensor's value over the period ("1h" ... "72h"). */
    private Object sensorData(String sensor, String uf, String period) {
        String key = sensor == null ? "" : sensor.toLowerCase(Locale.ROOT);
        Matcher pm = Pattern.compile("(\\d+)\\s*(\\w?)").matcher(period == null ? "" : period);
        int hours = pm.find() ? Integer.parseInt(pm.group(1)) * (pm.group(2).equals("d") ? 24 : 1) : 1;
        LocalDate day = LocalDate.now();
        List<Object> list = new ArrayList<>();
        for (Station s : stations) {
            if (!cities.get(s.city).uf.equalsIgnoreCase(uf)) continue;
            double v;
            if (key.contains("chuva") || key.contains("pluv") || key.contains("rain") || key.contains("prec")) {
                v = pick(3, s.id, day) == 0 ? 0 : range(0.05, 1.5, s.id, day, "rate") * hours;
            } else if (key.contains("temp")) {
                v = range(22, 34, s.id, day, hours);
            } else if (key.contains("umid")) {
                v = range(45, 95, s.id, day, hours);
            } else if (key.contains("vent") || key.contains("vel")) {
                v = range(1, 30, s.id, day, hours);
            } else if (key.contains("press")) {
                v = range(1005, 1015, s.id, day, hours);
            } else if (key.contains("rad")) {
                v = range(0, 1000, s.id, day, hours) * sun();
            } else {
                int lo = pick(50, key);
                v = range(lo, lo + 10 + pick(90, key, "hi"), s.id, day, hours);
            }
            list.add(obj("valor", s.full ? f("%.1f", v) : SI, "nome", s.name, "instituicao", s.institution,
                    "geom", obj("type", "Point", "coordinates", List.of(s.lon, s.lat))));
        }
        LocalDateTime cached = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        cached = cached.minusMinutes(cached.getMinute() % 10);
        return obj("data", obj("list", list), "meta", obj("cache", obj("cached_at", obj("date", STAMP.format(cached) + ".000000"))));
    }

    // ---- sun, moon and tides --------------------------------------------------------------

    private Object sunMoon(String code) {
        City c = cities.get(code);
        List<Object> days = new ArrayList<>();
        for (int i = 0; c != null && i < 7; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            days.add(obj("dia", DAY.format(d), "nascente", hm(sunTime(d, c.lat, c.lon, true)),
                    "poente", hm(sunTime(d, c.lat, c.lon, false)), "lua", moon(d)));
        }
        return days;
    }

    /** Sunrise or sunset in minutes after local midnight (UTC-3), by the usual NOAA approximation. */
    static double sunTime(LocalDate d, double lat, double lon, boolean rise) {
        double g = 2 * Math.PI / 365 * (d.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double ha = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl))
                - Math.tan(phi) * Math.tan(decl)));
        return 720 - 4 * (lon + (rise ? ha : -ha)) - eqTime - 180;
    }

    /** Phase from the age of the moon, counted from the new moon of 2000-01-06 18:14 UTC. */
    static String moon(LocalDate d) {
        double days = (d.atTime(12, 0).toEpochSecond(ZoneOffset.ofHours(-3)) - 947182440L) / 86400.0;
        double age = ((days % 29.530588853) + 29.530588853) % 29.530588853;
        return age < 3.69 || age >= 25.84 ? "nov" : age < 11.07 ? "cre" : age < 18.46 ? "che" : "min";
    }

    /** Tides at the harbour nearest the city: highs and lows alternate every 6h12m30s. */
    private Object tides(String code, int count) {
        City c = cities.get(code);
        if (c == null) return null;
        String[] h = harbours.stream().min(Comparator.comparingDouble(x ->
                distance(Double.parseDouble(x[1]), Double.parseDouble(x[2]), c.lat, c.lon))).get();
        double lat = Double.parseDouble(h[1]), lon = Double.parseDouble(h[2]), offset = Double.parseDouble(h[3]);
        double half = 372.5;
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            long start = ChronoUnit.MINUTES.between(LocalDate.of(2000, 1, 1).atStartOfDay(), d.atStartOfDay());
            List<Object> tides = new ArrayList<>();
            for (long k = (long) Math.ceil((start - offset) / half); i < tideDays && offset + k * half < start + 1440; k++) {
                int minute = (int) (offset + k * half - start);
                double value = k % 2 == 0 ? range(2.2, 2.9, h[0], k) : range(0.1, 0.6, h[0], k);
                tides.add(obj("hora", hm(minute) + ":00", "valor", f("%.1f m", value)));
            }
            days.add(obj("data", DAY.format(d), "nascente", hm(sunTime(d, lat, lon, true)),
                    "poente", hm(sunTime(d, lat, lon, false)), "mares", tides));
        }
        return obj("porto", h[0], "portoDia", days);
    }

    // ---- satellite, radar and warnings ----------------------------------------------------

    /** Eight frames 30 minutes apart, newest last, in UTC. */
    private Object satellite() {
        ZonedDateTime last = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10).truncatedTo(ChronoUnit.MINUTES);
        last = last.minusMinutes(last.getMinute() % 30);
        List<Object> frames = new ArrayList<>();
        for (int i = 7; i >= 0; i--) {
            ZonedDateTime t = last.minusMinutes(30L * i);
            frames.add(obj("text", t.format(DateTimeFormatter.ofPattern(satelliteSeconds ? "HH:mm:ss dd/MM/yyyy" : "HH:mm dd-MM-yyyy")),
                    "anomesdia", t.format(DateTimeFormatter.ofPattern("/yyyyMMdd/")),
                    "img", t.format(DateTimeFormatter.ofPattern("HHmm")) + ".png"));
        }
        return obj("GOES13", frames);
    }

    /** Recent frames in UTC, newest last: 10 minutes apart, hourly (acum/horario) or daily at 10:00 (acum/diario). */
    private Object radar(String radar, String product, int count, String base) {
        if (!"RMT0100DS".equals(radar) && !"DWSR92X".equals(radar)) return null;
        String name = product == null ? "pcappi" : product;
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC), last;
        Duration step;
        if (name.contains("diario")) {
            last = now.truncatedTo(ChronoUnit.DAYS).withHour(10);
            if (last.isAfter(now)) last = last.minusDays(1);
            step = Duration.ofDays(1);
        } else if (name.contains("horario")) {
            last = now.truncatedTo(ChronoUnit.HOURS);
            step = Duration.ofHours(1);
        } else {
            last = now.minusMinutes(5).truncatedTo(ChronoUnit.MINUTES);
            last = last.minusMinutes(last.getMinute() % 10);
            step = Duration.ofMinutes(10);
        }
        List<Object> frames = new ArrayList<>();
        for (int i = count - 1; i >= 0 && !offlineRadars.contains(radar); i--) {
            ZonedDateTime t = last.minus(step.multipliedBy(i));
            String img = i == count - 1 && radarsMissingImage.contains(radar) ? "ausente" : t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
            frames.add(obj("dia", DAY.format(t), "img", img + ".png",
                    "datahora", STAMP.format(t)));
        }
        return obj("data", obj("list", List.of(obj("alerta", radarAlerts.getOrDefault(radar, ""),
                "path", base + "/radar/" + radar + "/" + name + "/", "result", frames))));
    }

    /** Warnings by id desc; "texto" is a string holding a JSON object of severity lines. */
    private Object warnings(int limit, String base) {
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        List<Object> list = new ArrayList<>();
        warnings.stream().filter(w -> warningsIssued).sorted(Comparator.comparingInt((String[] w) -> Integer.parseInt(w[0])).reversed()).limit(limit)
                .forEach(w -> {
                    Map<String, Object> severities = new LinkedHashMap<>();
                    for (String line : w[4].split("\\|")) {
                        String[] kv = line.split("=", 2);
                        severities.put(kv[0], kv[1]);
                    }
                    LocalDateTime start = hour.plusHours(Long.parseLong(w[2]));
                    list.add(obj("id", Integer.parseInt(w[0]), "titulo", w[1], "texto", new String(json(severities), StandardCharsets.UTF_8),
                            "inicio", STAMP.format(start), "fim", warningEnd.format(hour.plusHours(Long.parseLong(w[3]))),
                            "updated_at", STAMP.format(start.minusHours(1)), "imagem", base + "/avisos/" + w[0] + ".png"));
                });
        return obj("data", obj("list", list));
    }

    // ---- helpers --------------------------------------------------------------------------

    /** A deterministic number in 0..n-1 from the parts. */
    static int pick(int n, Object... parts) {
        int h = Arrays.deepToString(parts).hashCode();
        h ^= h >>> 16; h *= 0x85ebca6b; h ^= h >>> 13; h *= 0xc2b2ae35; h ^= h >>> 16;
        return Math.floorMod(h, n);
    }

    static double range(double lo, double hi, Object... parts) {
        return lo + (hi - lo) * pick(1001, parts) / 1000.0;
    }

    static String f(String format, double v) {
        return String.format(Locale.ROOT, format, v);
    }

    static String hm(double minutes) {
        int m = (int) Math.round(minutes);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dx = (lon1 - lon2) * Math.cos(Math.toRadians(lat2));
        return dx * dx + (lat1 - lat2) * (lat1 - lat2);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static byte[] json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(v); // numbers, booleans, null
        }
    }

    /** The string members of a flat JSON object, such as the token request body. */
    static Map<String, String> flatJson(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher mt = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
        while (mt.find()) m.put(unescape(mt.group(1)), unescape(mt.group(2)));
        return m;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
            }
        }
        return sb.toString();
    }

    /** A 160x160 PNG: one disc on a transparent background, its colour taken from the path. */
    static byte[] png(String path) throws IOException {
        int size = 160, r = 30 + pick(200, path, "r"), g = 30 + pick(200, path, "g"), b = 30 + pick(200, path, "b");
        byte[] raw = new byte[size * (1 + size * 4)];
        double c = size / 2.0, radius = size * 0.4;
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++, p += 4) {
                if (Math.pow(x + 0.5 - c, 2) + Math.pow(y + 0.5 - c, 2) <= radius * radius) {
                    raw[p] = (byte) r; raw[p + 1] = (byte) g; raw[p + 2] = (byte) b; raw[p + 3] = (byte) 255;
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 6, 0, 0, 0}).array());
        chunk(data, "IDAT", idat.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
