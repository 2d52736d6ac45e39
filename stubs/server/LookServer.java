// Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server on loopback that
// answers the app's BaseURL routes and the chat routes with {"code","msg","data"}, seeded from seed.json;
// it keeps which chat messages were handed to their receiver.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The server and its whole state. Tests reach the state through the public fields, e.g.
 * {@code server.byLogin("13800000001").roses = 50}. Routes are in {@link Routes}.
 */
public class LookServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Users by id (ids are strings of digits). */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Served files by name: GET /files/&lt;name&gt;. Stored paths look like "files/&lt;name&gt;". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<GiftSend> giftSends = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<VideoView> videoViews = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** Relations: kinds "follow", "hello", "visit", "block", "report"; oldest first. */
    public final List<Edge> edges = new ArrayList<>();
    /** Chat messages (chat routes). */
    public final List<Msg> messages = new ArrayList<>();
    /** Offline notices (sendmsg). */
    public final List<Msg> notices = new ArrayList<>();
    /** Feedback rows: user id, content. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Option lists as getprofile answers them: edu, job, income, married, height, config. */
    public JsonObject options;
    /** Every route handled and its params, oldest first (tests read e.g. the page a list asked for). */
    public final List<Map.Entry<String, Map<String, String>>> requests = new ArrayList<>();

    int nextUser = 10001;
    long seq = 1;
    private final Routes routes = new Routes(this);
    private HttpServer http;
    private ExecutorService executor;

    public static class User {
        public String id, login, pass;
        public String nicename = "", avatar = "", sex = "1", height = "", monolog = "";
        public String job = "", edu = "", income = "", married = "";
        public String weixin = "", qq = "", momo = "", province = "", city = "", street = "";
        public Integer age;
        public Double lng, lat;
        public int rank, roses, money;
        public JsonObject config;
        /** Hidden accounts (the service account) are left out of every list. */
        public boolean hidden;
        public long lastActive;
        public final Set<String> tokens = new HashSet<>();
    }

    public static class Photo {
        public long id;
        public String uid, file;

        Photo(long id, String uid, String file) {
            this.id = id;
            this.uid = uid;
            this.file = file;
        }
    }

    public static class Gift {
        public long id;
        public String name, image;
        public int price;
    }

    /** A gift record: num of gift giftId from one user id to another (feeds the ranking). */
    public static class GiftSend {
        public String from, to;
        public long giftId;
        public int num;

        GiftSend(String from, String to, long giftId, int num) {
            this.from = from;
            this.to = to;
            this.giftId = giftId;
            this.num = num;
        }
    }

    public static class Video {
        public long id;
        public String uid, title, file, cover;
        public int views, price = 1;
    }

    /** A viewer of a video and the roses paid; videoViews is ordered by last view, oldest first. */
    public static class VideoView {
        public long videoId;
        public String uid;
        public int paid;

        VideoView(long videoId, String uid, int paid) {
            this.videoId = videoId;
            this.uid = uid;
            this.paid = paid;
        }
    }

    /** A post of the news tab; a higher id is newer. */
    public static class Post {
        public long id;
        public String uid, title;
    }

    /** A relation between two user ids; edges is ordered by last change, oldest first. */
    public static class Edge {
        public String kind, from, to;

        Edge(String kind, String from, String to) {
            this.kind = kind;
            this.from = from;
            this.to = to;
        }
    }

    /** A chat message or an offline notice; from/to are user logins (chat ids); handed: polled by to. */
    public static class Msg {
        public long id, time;
        public String from, to, text;
        public JsonObject attrs;
        public boolean handed;

        Msg(long id, String from, String to, String text, long time, JsonObject attrs) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
            this.attrs = attrs;
        }
    }

    /** Starts a seeded server on 127.0.0.1 ({@code port} 0 picks a free port). */
    public static LookServer start(int port) {
        LookServer s = new LookServer();
        s.seed();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LookServer");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        LookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("LookServer on http://127.0.0.1:" + s.port() + "/");
    }

    public synchronized User byLogin(String login) {
        for (User u : users.values()) {
            if (u.login.equals(login)) {
                return u;
            }
        }
        return null;
    }

    /** Keeps uploaded bytes as a served file and returns its stored path. */
    String store(String name, Routes.Part part) {
        int dot = part.filename.lastIndexOf('.');
        String file = name + (dot >= 0 ? part.filename.substring(dot).toLowerCase() : ".jpg");
        files.put(file, part.bytes);
        return "files/" + file;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring(7));
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type != null ? type : "application/octet-stream", bytes);
                }
                return;
            }
            Routes.Req r = new Routes.Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Routes.Reply reply;
            synchronized (this) {
                requests.add(new AbstractMap.SimpleEntry<>(path.substring(1), r.params));
                reply = routes.handle(path.substring(1), r);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart body; read as ISO-8859-1, each char is one byte, so file bytes survive. */
    private static void parseMultipart(byte[] body, String type, Routes.Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String dash = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        int pos = text.indexOf(dash);
        while (pos >= 0 && !text.startsWith("--", pos + dash.length())) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int end = headEnd < 0 ? -1 : text.indexOf("\r\n" + dash, headEnd + 4);
            if (end < 0) {
                return;
            }
            String head = text.substring(pos + dash.length(), headEnd);
            byte[] content = text.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (name.find() && filename.find()) {
                r.files.put(name.group(1), new Routes.Part(filename.group(1), content));
            } else if (name.find(0)) {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    /** Loads /server/seed.json: options, gifts, users (with photos), posts, videos, gifts received. */
    private void seed() {
        JsonObject seed;
        try (InputStream in = LookServer.class.getResourceAsStream("/server/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        options = seed.getAsJsonObject("options");
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            Gift g = GSON.fromJson(e, Gift.class);
            g.id = seq++;
            g.image = image("g" + g.id);
            gifts.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = GSON.fromJson(o, User.class);
            u.id = String.valueOf(nextUser++);
            u.avatar = image("u" + u.id);
            if (o.has("online") && o.get("online").getAsBoolean()) {
                u.lastActive = now;
            }
            users.put(u.id, u);
            for (int i = o.has("photos") ? o.get("photos").getAsInt() : 0; i > 0; i--) {
                long id = seq++;
                photos.add(new Photo(id, u.id, image("p" + id)));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            Post p = GSON.fromJson(e, Post.class);
            p.id = seq++;
            p.uid = byLogin(e.getAsJsonObject().get("user").getAsString()).id;
            posts.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Video v = GSON.fromJson(e, Video.class);
            v.id = seq++;
            v.uid = byLogin(e.getAsJsonObject().get("user").getAsString()).id;
            v.cover = image("v" + v.id);
            v.file = "files/v" + v.id + ".mp4";
            // Only an MP4 header: the seed videos have a real URL but no playable content.
            files.put("v" + v.id + ".mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            videos.add(v);
        }
        Map<String, Gift> byName = new HashMap<>();
        for (Gift g : gifts) {
            byName.put(g.name, g);
        }
        for (JsonElement e : seed.getAsJsonArray("received")) {
            JsonObject o = e.getAsJsonObject();
            Gift g = byName.get(o.get("gift").getAsString());
            giftSends.add(new GiftSend(byLogin(o.get("from").getAsString()).id, byLogin(o.get("to").getAsString()).id,
                    g.id, o.get("num").getAsInt()));
        }
    }

    /** Registers a small generated PNG (colour from the name) and returns its stored path. */
    private String image(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.put(name + ".png", out.toByteArray());
        return "files/" + name + ".png";
    }
}
