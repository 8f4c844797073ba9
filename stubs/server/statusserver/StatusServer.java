// Stand-in for the app's own server (com.S1.Status): answers its api/*.php endpoints and serves
// uploads/<kind>/<name>, every answer computed from data/*.tsv, data/ads.properties and uploads/
// under a root folder (default stubs/server). A replacement for tests and local runs.
// Start: java stubs/server/statusserver/StatusServer.java [port=8087] [root=stubs/server]
// In process: StatusServer s = StatusServer.start(0, Path.of("stubs/server")); s.port(); s.stop();
package statusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StatusServer implements AutoCloseable {
    static final class Item {
        final String id, status, catId, tag, thumb, name;
        int like, share;
        Item(String[] f) {
            id = f[0]; status = f[1]; catId = f[2]; tag = f[3];
            like = Integer.parseInt(f[4]); share = Integer.parseInt(f[5]); thumb = f[6]; name = f[7];
        }
    }
    record Cat(String id, String status, String group, String image, String name) {}

    private static final Map<String, Object> EMPTY = obj("status", "0", "message", "No data found");
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path uploads;
    private final List<Item> items;
    private final Map<String, Item> byId = new HashMap<>();
    private final List<Cat> cats;
    private final Map<String, String> videoCats = new LinkedHashMap<>(), catNames = new HashMap<>();
    private final Map<String, Object> ads = new LinkedHashMap<>();

    public static StatusServer start(int port, Path root) throws IOException { return new StatusServer(port, root); }
    public static StatusServer start(int port) throws IOException { return start(port, defaultRoot()); }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    @Override public void close() { stop(); }

    private StatusServer(int port, Path root) throws IOException {
        Path data = root.resolve("data");
        uploads = root.resolve("uploads").toAbsolutePath().normalize();
        // Lists are newest first: numeric id descending.
        items = rows(data.resolve("items.tsv")).stream().map(Item::new)
                .sorted(Comparator.comparingInt((Item i) -> Integer.parseInt(i.id)).reversed()).toList();
        items.forEach(i -> byId.put(i.id, i));
        cats = rows(data.resolve("categories.tsv")).stream().map(f -> new Cat(f[0], f[1], f[2], f[3], f[4])).toList();
        cats.forEach(c -> catNames.put(c.id, c.name));
        for (String[] f : rows(data.resolve("video_categories.tsv"))) videoCats.put(f[0], f[1]);
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(data.resolve("ads.properties"))) { p.load(r); }
        for (String k : List.of("status", "banner_id", "interstitial_id", "native_id", "ad_count")) ads.put(k, p.getProperty(k, ""));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    static List<String[]> rows(Path p) throws IOException {
        return Files.readAllLines(p, UTF_8).stream().filter(l -> !l.isBlank() && !l.startsWith("#"))
                .map(l -> l.split("\t", -1)).toList();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) { file(ex, path.substring(9)); return; }
            Object r = path.startsWith("/api/") && path.endsWith(".php") ? api(path.substring(5, path.length() - 4), params(ex)) : null;
            send(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
                    json(r == null ? obj("status", "0", "message", "Not found") : r).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", json(obj("status", "0", "message", String.valueOf(e))).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String ep, Map<String, String> q) {
        String cat = q.getOrDefault("cat_id", "");
        return switch (ep) {
            case "home_page" -> page(q, StatusServer::drawnByHomeAdapter);
            case "all_image" -> page(q, i -> i.status.equals("2"));
            case "all_video" -> page(q, i -> i.status.equals("1"));
            case "get_video" -> page(q, i -> i.status.equals("1") && i.catId.equals(cat));
            case "get_quotes" -> page(q, i -> i.status.equals("3") && i.catId.equals(cat));
            case "get_image" -> {
                String s = q.getOrDefault("status", "2");
                yield page(q, i -> (s.equals("2") || s.equals("5")) && i.status.equals(s) && i.catId.equals(cat));
            }
            case "search" -> {
                String s = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
                yield page(q, i -> drawnByHomeAdapter(i) && !s.isEmpty() && i.tag.toLowerCase(Locale.ROOT).contains(s));
            }
            case "quotes_category" -> ok(cats.stream().filter(c -> c.status.equals("3")).map(StatusServer::cat).toList());
            case "get_category" -> {
                Map<String, List<Object>> g = new LinkedHashMap<>();
                for (Cat c : cats) if (!c.group.isEmpty()) g.computeIfAbsent(c.group, k -> new ArrayList<>()).add(cat(c));
                yield ok(g.entrySet().stream().map(e -> obj("cat_name", e.getKey(), "data", e.getValue())).toList());
            }
            case "video_category" -> ok(videoCats.entrySet().stream().map(e -> obj("id", e.getKey(), "name", e.getValue())).toList());
            case "tag" -> ok(items.stream().filter(StatusServer::drawnByHomeAdapter).map(i -> i.tag).filter(t -> !t.isEmpty()).distinct().sorted().map(t -> obj("tag", t)).toList());
            case "like", "share" -> count(ep, byId.get(q.getOrDefault("id", "")));
            case "ads" -> "0".equals(ads.get("status")) ? EMPTY : ok(List.of(ads));
            default -> null;
        };
    }

    private Object page(Map<String, String> q, Predicate<Item> f) {
        int no = num(q.get("pageno"), 1), rec = num(q.get("records"), 10);
        List<?> d = items.stream().filter(f).skip((long) (no - 1) * rec).limit(rec).map(this::item).toList();
        return d.isEmpty() ? EMPTY : ok(d);
    }

    // The status param only names the kind (4 = sent by screens that don't say which); DetailActivity
    // sends 4 for a like and its unlike button sends nothing, so every call adds one whatever the status.
    private Object count(String kind, Item i) {
        if (i == null) return obj("status", "0", "message", "Item not found");
        int n;
        synchronized (i) { n = kind.equals("like") ? ++i.like : ++i.share; }
        return ok(obj("is_" + kind, String.valueOf(n)));
    }

    private Map<String, Object> item(Item i) {
        synchronized (i) {
            return obj("id", i.id, "name", i.name, "tag", i.tag, "status", i.status, "cat_id", i.catId,
                    "cat_name", (i.status.equals("1") ? videoCats : catNames).getOrDefault(i.catId, ""),
                    "video_thum", i.thumb, "like", String.valueOf(i.like), "share", String.valueOf(i.share), "like_status", "0");
        }
    }

    /** The home feed and the tag screen list through HomeAdapter, which draws statuses 1-3 only. */
    static boolean drawnByHomeAdapter(Item i) { return Set.of("1", "2", "3").contains(i.status); }

    static Map<String, Object> cat(Cat c) { return obj("id", c.id, "name", c.name, "image", c.image, "status", c.status); }
    static Map<String, Object> ok(Object data) { return obj("status", "1", "data", data); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int num(String s, int def) {
        try { int n = Integer.parseInt(s.trim()); return n > 0 ? n : def; } catch (RuntimeException e) { return def; }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), m);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (ct == null || ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) parse(body, m);
        return m;
    }

    static void parse(String s, Map<String, String> m) {
        if (s != null) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private void file(HttpExchange ex, String rel) throws IOException {
        int slash = rel.indexOf('/');
        String kind = slash < 0 ? "" : rel.substring(0, slash);
        Path p = uploads.resolve(rel).normalize();
        if (!Set.of("image", "video", "thumbnail", "category").contains(kind) || !p.startsWith(uploads.resolve(kind))
                || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
            return;
        }
        String n = p.getFileName().toString().toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
        send(ex, 200, switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "mp4" -> "video/mp4";
            default -> "application/octet-stream";
        }, Files.readAllBytes(p));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head) ex.getResponseBody().write(b);
    }

    static String json(Object o) {
        if (o instanceof Map<?, ?> m)
            return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List<?> l) return l.stream().map(StatusServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return sb.append('"').toString();
    }

    static Path defaultRoot() {
        String p = System.getProperty("statusserver.root");
        if (p != null) return Path.of(p);
        for (String c : List.of("stubs/server", ".", ".."))
            if (Files.isRegularFile(Path.of(c, "data", "items.tsv"))) return Path.of(c);
        return Path.of("stubs/server");
    }

    public static void main(String[] a) throws IOException {
        Path root = a.length > 1 ? Path.of(a[1]) : defaultRoot();
        StatusServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8087, root);
        System.out.println("StatusServer listening on http://localhost:" + s.port() + "/ (root " + root.toAbsolutePath().normalize() + ")");
    }
}
