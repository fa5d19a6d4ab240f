package server;

import com.quasarix.otoreport.library.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the app's real server, which can't be had here, written from the app's requests.
 * It answers the commands the app sends (banners "sldr2", schedule list "jdwl", schedule save
 * "1001j", schedule change "1001s") from a JSON data file and keeps schedule changes in memory.
 * Every request is a form POST to "/"; banner pictures are served as GET /banner/N.png.
 */
public final class StandInServer {
    private static final Crypto CRYPTO = new Crypto();
    private static final int PAGE = 20;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY =
            DateTimeFormatter.ofPattern("d MMM uuuu", Locale.US).withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm", Locale.US);
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{1,2})");
    private static final Pattern BANNER = Pattern.compile("/banner/(\\d{1,6})\\.png");
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    /** The stored fields of a schedule besides "id" and "kode_reseller". */
    private static final String[] STORED = {"kodeproduk", "tujuan", "jenis", "frekuensi", "tanggal", "hari",
            "tgl", "qty", "enduser", "status", "descnotujuan", "textnoenduser", "textqty"};
    /** Schedule fields stored as the save request gives them, with their request field. */
    private static final String[][] AS_GIVEN = {{"qty", "0100"}, {"enduser", "1010"}, {"descnotujuan", "4001"},
            {"textnoenduser", "4010"}, {"textqty", "4110"}};
    private static final String[] USER_FIELDS = {"saldo", "level", "komisi", "poin", "nama", "flashnews"};

    /** A request the server turns down with a "01" reply and this reason. */
    private static final class Refused extends Exception {
        Refused(String reason) { super(reason); }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int minVersion;
    private final List<JSONObject> users;
    private final Map<String, JSONObject> products = new HashMap<>(); // by "kode"
    private final List<JSONObject> banners;
    private final List<Map<String, String>> schedules = new ArrayList<>(); // guarded by this, in id order
    private int nextId = 1; // guarded by this

    private StandInServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.minVersion = data.optInt("minVersion", 0);
        this.users = objects(data.optJSONArray("users"));
        for (JSONObject product : objects(data.optJSONArray("products"))) {
            products.put(product.optString("kode"), product);
        }
        this.banners = objects(data.optJSONArray("banners"));
        for (JSONObject item : objects(data.optJSONArray("schedules"))) {
            Map<String, String> s = new HashMap<>();
            s.put("id", String.valueOf(nextId++));
            s.put("kode_reseller", item.optString("memberId"));
            for (String name : STORED) {
                s.put(name, item.optString(name));
            }
            schedules.add(s);
        }
        this.pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        String text = Files.readString(dataFile, UTF_8);
        JSONObject data;
        try {
            data = new JSONObject(text);
        } catch (Exception e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer server = new StandInServer(http, data);
        // Started from a (daemon) pool thread, as the dispatcher thread takes its daemon flag from its starter.
        CompletableFuture.runAsync(http::start, server.pool).join();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println(server.url());
        new CountDownLatch(1).await(); // the serving threads are daemons, so wait here for good
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher banner = BANNER.matcher(path);
            int index = banner.matches() ? Integer.parseInt(banner.group(1)) : -1;
            if (method.equals("POST") && path.equals("/")) {
                JSONObject reply = answer(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
            } else if (method.equals("GET") && index >= 0 && index < banners.size()) {
                send(exchange, 200, "image/png", png(banners.get(index).optString("color")));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (!pair.isEmpty()) {
                fields.put(URLDecoder.decode(nameValue[0], UTF_8),
                        nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return fields;
    }

    /** A solid 720x240 PNG of a "#RRGGBB" colour (grey when unreadable). */
    private static byte[] png(String color) throws IOException {
        int rgb;
        try {
            rgb = Integer.parseInt(color.replace("#", ""), 16);
        } catch (NumberFormatException e) {
            rgb = 0x9E9E9E;
        }
        BufferedImage image = new BufferedImage(720, 240, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[720 * 240];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 720, 240, pixels, 0, 720);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- Commands ----

    private JSONObject answer(Map<String, String> f) throws Exception {
        if (number(f.get("V1001")) < minVersion) {
            return new JSONObject()
                    .put("0101", enc("Pembaruan tersedia"))
                    .put("0102", enc("Versi aplikasi Anda sudah tidak didukung, silakan perbarui."))
                    .put("0103", enc("Perbarui"));
        }
        JSONObject user = authenticate(f);
        if (user == null) {
            return new JSONObject().put("0001", "04")
                    .put("0101", enc("Sesi berakhir"))
                    .put("0102", enc("Akun Anda masuk di perangkat lain, silakan login kembali."));
        }
        String key = user.optString("secretKey");
        try {
            switch (f.getOrDefault("D0001", "")) {
                case "sldr2":
                    return banners(dec(f, "0103", key));
                case "jdwl":
                    return withUser(schedulePage(user, dec(f, "0101", key), dec(f, "0102", key)), user);
                case "1001j":
                    return withUser(saveSchedule(f, user, key), user);
                case "1001s":
                    return withUser(changeSchedule(user, dec(f, "0101", key), dec(f, "k001", key)), user);
                default:
                    throw new Refused("Perintah tidak dikenal");
            }
        } catch (Refused e) {
            return withUser(new JSONObject().put("0001", "01").put("0101", enc(e.getMessage())), user);
        } catch (GeneralSecurityException e) {
            return withUser(new JSONObject().put("0001", "01").put("0101", enc("Data permintaan tidak terbaca")), user);
        }
    }

    /** The user named by 1001 whose 1011 and 1110 match its keys, or null. */
    private JSONObject authenticate(Map<String, String> f) {
        try {
            String id = dec(f, "1001", "");
            for (JSONObject user : users) {
                if (!id.isEmpty() && (id.equals(user.optString("userKey")) || id.equals(user.optString("memberId")))) {
                    String key = user.optString("secretKey");
                    boolean ok = dec(f, "1011", key).equals(user.optString("userKey"))
                            && dec(f, "1110", key).equals(user.optString("sessionKey"));
                    return ok ? user : null;
                }
            }
        } catch (GeneralSecurityException e) {
            // a field that does not decrypt is a mismatch
        }
        return null;
    }

    private JSONObject banners(String type) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < banners.size(); i++) {
            JSONObject banner = banners.get(i);
            if (banner.optString("type").equals(type)) {
                list.put(new JSONObject().put("gambar", url() + "banner/" + i + ".png")
                        .put("jenis", banner.optString("jenis")).put("linkweb", banner.optString("linkweb")));
            }
        }
        return new JSONObject().put("0001", "00").put("1001", list.length()).put("0101", list);
    }

    private synchronized JSONObject schedulePage(JSONObject user, String offsetText, String filter) throws Exception {
        int offset = Math.max(0, number(offsetText));
        String wanted = filter.startsWith("tujuan=") ? filter.substring("tujuan=".length()) : "";
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = schedules.size() - 1; i >= 0; i--) { // newest (highest id) first
            Map<String, String> s = schedules.get(i);
            if (s.get("kode_reseller").equals(user.optString("memberId")) && s.get("tujuan").contains(wanted)) {
                found.add(s);
            }
        }
        int end = Math.min(offset + PAGE, found.size());
        JSONArray page = new JSONArray();
        for (int i = offset; i < end; i++) {
            page.put(record(found.get(i)));
        }
        return new JSONObject().put("0001", "00").put("0101", page).put("1001", found.size())
                .put("0110", end).put("0111", "Total " + found.size() + " jadwal");
    }

    private synchronized JSONObject saveSchedule(Map<String, String> f, JSONObject user, String key) throws Exception {
        String op = f.getOrDefault("j101", "");
        if (!op.equals("B") && !op.equals("E")) {
            throw new Refused("Perintah simpan jadwal tidak dikenal");
        }
        String code = dec(f, "1101", key);
        if (!products.containsKey(code)) {
            throw new Refused("Produk tidak ditemukan");
        }
        String tujuan = dec(f, "0101", key).trim();
        if (tujuan.isEmpty()) {
            throw new Refused("Nomor tujuan belum diisi");
        }
        Map<String, String> s = op.equals("B") ? new HashMap<>() : find(user, dec(f, "k001", key));
        if (s == null) {
            throw new Refused("Jadwal tidak ditemukan");
        }
        String jenis = f.getOrDefault("3010", "");
        String frekuensi = jenis.equals("2") ? dec(f, "3101", key) : "";
        String hari = dec(f, "3001", key);
        String tgl = dec(f, "3111", key);
        if (!jenis.equals("1") && !(jenis.equals("2") && frekuensi.matches("[123]"))) {
            throw new Refused("Jenis jadwal tidak valid");
        }
        if (frekuensi.equals("1") && !inRange(hari, 1, 7) || frekuensi.equals("2") && !inRange(tgl, 1, 28)) {
            throw new Refused("Waktu jadwal tidak valid");
        }
        Map<String, String> values = new HashMap<>(Map.of("kodeproduk", code, "tujuan", tujuan, "jenis", jenis,
                "frekuensi", frekuensi, "tanggal", stamp(dec(f, "3110", key), dec(f, "3011", key)),
                "hari", hari, "tgl", tgl, "status", "1"));
        for (String[] pair : AS_GIVEN) {
            values.put(pair[0], dec(f, pair[1], key));
        }
        s.putAll(values); // only once everything is checked, so a refused edit changes nothing
        if (op.equals("B")) {
            s.put("id", String.valueOf(nextId++));
            s.put("kode_reseller", user.optString("memberId"));
            schedules.add(s);
        }
        return done("Jadwal tersimpan", "Jadwal " + target(s) + (op.equals("B") ? " disimpan." : " diperbarui."));
    }

    private synchronized JSONObject changeSchedule(JSONObject user, String action, String id) throws Exception {
        Map<String, String> s = find(user, id);
        if (s == null) {
            throw new Refused("Jadwal tidak ditemukan");
        }
        switch (action) {
            case "A":
                s.put("status", "9");
                return done("Jadwal dibatalkan", "Jadwal " + target(s) + " dibatalkan.");
            case "N":
                s.put("status", "1");
                return done("Jadwal diaktifkan", "Jadwal " + target(s) + " diaktifkan kembali.");
            case "D":
                schedules.remove(s);
                return done("Jadwal dihapus", "Jadwal " + target(s) + " dihapus.");
            default:
                throw new Refused("Perubahan jadwal tidak dikenal");
        }
    }

    // ---- Helpers ----

    /** The list record of a schedule, every field a string. */
    private JSONObject record(Map<String, String> s) throws Exception {
        JSONObject product = products.get(s.get("kodeproduk"));
        JSONObject record = new JSONObject().put("id", s.get("id")).put("kode_reseller", s.get("kode_reseller"))
                .put("infotujuan", target(s)).put("jenistxt", kindText(s)).put("infowaktu", timeText(s))
                .put("namaproduk", product == null ? s.get("kodeproduk") : product.optString("nama"))
                .put("namaprovider", product == null ? "" : product.optString("provider"));
        for (String name : STORED) {
            record.put(name, s.get(name));
        }
        return record;
    }

    /** E.g. "Telkomsel 10.000 ke 081234567890". */
    private String target(Map<String, String> s) {
        JSONObject product = products.get(s.get("kodeproduk"));
        return (product == null ? s.get("kodeproduk") : product.optString("nama")) + " ke " + s.get("tujuan");
    }

    private static String kindText(Map<String, String> s) {
        return !s.get("jenis").equals("2") ? "Sekali"
                : Map.of("1", "Mingguan", "2", "Bulanan", "3", "Harian").getOrDefault(s.get("frekuensi"), "Berulang");
    }

    private static String timeText(Map<String, String> s) {
        LocalDateTime when;
        try {
            when = LocalDateTime.parse(s.get("tanggal"), STAMP);
        } catch (DateTimeException e) {
            return s.get("tanggal");
        }
        String clock = String.format(Locale.US, "%02d:%02d", when.getHour(), when.getMinute());
        if (!s.get("jenis").equals("2")) {
            return SHOWN.format(when);
        }
        String day = inRange(s.get("hari"), 1, 7) ? DAYS[number(s.get("hari")) - 1] : "hari ke-" + s.get("hari");
        switch (s.get("frekuensi")) {
            case "1": return "Setiap " + day + " " + clock;
            case "2": return "Setiap tgl " + s.get("tgl") + " " + clock;
            default: return "Setiap hari " + clock;
        }
    }

    /** "yyyy-MM-dd HH:mm:00" from a "d MMM yyyy" date (today when empty) and an "H:m" time. */
    private static String stamp(String date, String time) throws Refused {
        Matcher clock = TIME.matcher(time.trim());
        try {
            LocalDate day = date.trim().isEmpty() ? LocalDate.now() : LocalDate.parse(date.trim(), DAY);
            if (!clock.matches()) {
                throw new DateTimeException("no time");
            }
            LocalTime at = LocalTime.of(Integer.parseInt(clock.group(1)), Integer.parseInt(clock.group(2)));
            return STAMP.format(day.atTime(at));
        } catch (DateTimeException e) {
            throw new Refused("Waktu jadwal tidak valid");
        }
    }

    /** This user's schedule with that id, or null. Call with the lock held. */
    private Map<String, String> find(JSONObject user, String id) {
        for (Map<String, String> s : schedules) {
            if (s.get("id").equals(id) && s.get("kode_reseller").equals(user.optString("memberId"))) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject done(String title, String message) throws Exception {
        return new JSONObject().put("0001", "00").put("1001", enc(title)).put("0101", enc(message));
    }

    private static JSONObject withUser(JSONObject reply, JSONObject user) throws Exception {
        for (String name : USER_FIELDS) {
            reply.put(name, user.optString(name));
        }
        return reply;
    }

    /** A text encrypted with the app's own key. */
    private static String enc(String text) throws GeneralSecurityException {
        return Crypto.encode(CRYPTO.encrypt(text, ""));
    }

    /** A request field decrypted with the key; a missing or empty field gives "". */
    private static String dec(Map<String, String> f, String name, String key) throws GeneralSecurityException {
        return new String(CRYPTO.decrypt(f.getOrDefault(name, ""), key), UTF_8);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean inRange(String text, int low, int high) {
        int n = number(text);
        return n >= low && n <= high;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
