// Stand-in for the app's backend: the route handlers of the replacement server. Every answer is
// computed from the state held by LookServer; the caller holds the server's lock. chat/poll hands each
// chat message to its receiver once, and chat/history returns what a user sent or was handed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import server.LookServer.Edge;
import server.LookServer.Gift;
import server.LookServer.GiftSend;
import server.LookServer.Msg;
import server.LookServer.Photo;
import server.LookServer.Post;
import server.LookServer.User;
import server.LookServer.Video;
import server.LookServer.VideoView;

class Routes {
    static final long ONLINE_MILLIS = 5 * 60 * 1000L;
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("register", "loginUrl", "getprofile",
            "getgift", "chat/login", "chat/send", "chat/poll", "chat/history"));

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String base;
        User me;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The answer envelope. */
    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final LookServer s;

    Routes(LookServer s) {
        this.s = s;
    }

    Reply handle(String name, Req r) {
        if (!OPEN.contains(name)) {
            User me = s.users.get(r.p("user_id"));
            if (me == null || !me.tokens.contains(r.p("token"))) {
                // deletephoto succeeds on 0, so its refusals use another code.
                return new Reply("deletephoto".equals(name) ? 2 : 0, "请先登录", "");
            }
            me.lastActive = System.currentTimeMillis();
            r.me = me;
        }
        switch (name) {
            case "register": return register(r);
            case "loginUrl": return login(r);
            case "logoutUrl":
                r.me.tokens.remove(r.p("token"));
                return ok("已退出登录", "");
            case "password": return password(r);
            case "getprofile": return ok("获取成功", s.options);
            case "profile": return profile(r);
            case "friendsprofile":
                r.me.monolog = r.p("monolog");
                return ok("提交成功", "");
            case "feedback": return feedback(r);
            case "nearby": return nearby(r);
            case "newsUrl": return news(r);
            case "searchUrl": return search(r);
            case "ranking": return ranking(r);
            case "hello": return hello(r);
            case "addvisitor": return addVisitor(r);
            case "visitors": return visitors(r);
            case "getuserinfo": return userInfo(r);
            case "addfollow": return addFollow(r);
            case "cancle": return edges("follow", r.me.id, r.p("uid"), false) ? ok("已取消关注", "") : fail("尚未关注");
            case "block": return block(r);
            case "report": return report(r);
            case "photoListUrl": return photoList(r);
            case "addphoto": return addPhoto(r);
            case "deletephoto": return deletePhotos(r);
            case "getgift": return list(s.gifts, r, g -> map("id", str(g.id), "gift_name", g.name,
                    "price", str(g.price), "images", url(r, g.image)));
            case "sendgift": return sendGift(r);
            case "roseNum": return roseNum(r);
            case "balance": return ok("", map("money", str(r.me.money), "roses", str(r.me.roses)));
            case "sendmsg": return sendMsg(r);
            case "pollphoto": return ok("", "");
            case "uservideo": return userVideos(r);
            case "playvideoUrl": return playVideo(r);
            case "chat/login": return chatLogin(r);
            case "chat/send": return chatSend(r);
            case "chat/poll": return chatList(r, true);
            case "chat/history": return chatList(r, false);
            default: return fail("未知接口");
        }
    }

    // ---- accounts and profile ----

    private Reply register(Req r) {
        String login = r.p("user_login").trim();
        if (login.isEmpty() || r.p("user_pass").isEmpty()) {
            return fail("请输入账号和密码");
        }
        if (s.byLogin(login) != null) {
            return fail("该账号已注册");
        }
        User u = new User();
        u.id = String.valueOf(s.nextUser++);
        u.login = login;
        u.pass = r.p("user_pass");
        if (!r.p("sex").isEmpty()) {
            u.sex = r.p("sex");
        }
        s.users.put(u.id, u);
        return ok("注册成功", map("user_id", u.id));
    }

    private Reply login(Req r) {
        User u = s.byLogin(r.p("user_login").trim());
        if (u == null || !u.pass.equals(r.p("user_pass"))) {
            return fail("账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        u.tokens.add(token);
        u.lastActive = System.currentTimeMillis();
        return ok("登录成功", map("user_id", u.id, "user_nicename", u.nicename, "avatar", url(r, u.avatar),
                "user_login", u.login, "user_pass", u.pass, "user_rank", str(u.rank), "token", token));
    }

    private Reply password(Req r) {
        if (!r.me.pass.equals(r.p("old_pass"))) {
            return fail("原密码错误");
        }
        if (r.p("new_pass").isEmpty()) {
            return fail("请输入新密码");
        }
        r.me.pass = r.p("new_pass");
        return ok("密码修改成功", "");
    }

    /** Partial update: only the fields sent change; a height that is not an option is ignored. */
    private Reply profile(Req r) {
        User u = r.me;
        for (String group : new String[]{"job", "edu", "income", "married"}) {
            if (r.params.containsKey(group) && optionText(group, r.p(group)).isEmpty()) {
                return fail("选项无效");
            }
        }
        if (r.params.containsKey("config")) {
            JsonObject config = parseConfig(r.p("config"));
            if (config == null) {
                return fail("征友条件无效");
            }
            u.config = config;
        }
        u.job = r.params.getOrDefault("job", u.job);
        u.edu = r.params.getOrDefault("edu", u.edu);
        u.income = r.params.getOrDefault("income", u.income);
        u.married = r.params.getOrDefault("married", u.married);
        for (JsonElement h : s.options.getAsJsonArray("height")) {
            if (h.getAsString().equals(r.p("height"))) {
                u.height = r.p("height");
            }
        }
        Part avatar = r.files.get("avatar");
        if (avatar != null && avatar.bytes.length > 0) {
            u.avatar = s.store("a" + u.id + "_" + s.seq++, avatar);
        }
        return ok("保存成功", map("avatar", url(r, u.avatar)));
    }

    /** The config text as an object holding all four lists, or null when it is not an object. */
    private static JsonObject parseConfig(String text) {
        try {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            for (String group : new String[]{"join", "appearance", "personality", "hobby"}) {
                if (!o.has(group) || !o.get(group).isJsonArray()) {
                    o.add(group, new JsonArray());
                }
            }
            return o;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of an option key of edu/job/income/married, or "" if there is no such key. */
    private String optionText(String group, String key) {
        for (JsonElement e : s.options.getAsJsonArray(group)) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return "";
    }

    private Reply feedback(Req r) {
        if (r.p("content").trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        s.feedback.add(new String[]{r.me.id, r.p("content").trim()});
        return ok("感谢您的反馈", "");
    }

    // ---- lists of people ----

    /** Stores the caller's location, then lists the others nearest first (unknown distance last). */
    private Reply nearby(Req r) {
        User me = r.me;
        Double lng = number(r.p("lng"));
        Double lat = number(r.p("lat"));
        if (lng != null && lat != null) {
            me.lng = lng;
            me.lat = lat;
        }
        me.province = r.p("province").isEmpty() ? me.province : r.p("province");
        me.city = r.p("city").isEmpty() ? me.city : r.p("city");
        me.street = r.p("street").isEmpty() ? me.street : r.p("street");
        List<User> list = others(me);
        list.sort(Comparator.comparing((User u) -> km(me, u), Comparator.nullsLast(Comparator.naturalOrder())));
        return list(list, r, u -> {
            Double km = km(me, u);
            Map<String, Object> row = person(r, u, "id");
            row.put("area", u.city + u.street);
            row.put("monolog", u.monolog);
            row.put("km", km == null ? null : str(Math.round(km)));
            row.put("isonline", online(u));
            return row;
        });
    }

    /** Posts of the others, newest first. */
    private Reply news(Req r) {
        List<User> authors = others(r.me);
        List<Post> list = s.posts.stream().filter(p -> authors.contains(s.users.get(p.uid)))
                .collect(Collectors.toList());
        Collections.reverse(list);
        return list(list, r, p -> {
            User u = s.users.get(p.uid);
            Map<String, Object> row = person(r, u, "uid");
            row.put("cityid", u.city);
            row.put("title", p.title);
            return row;
        });
    }

    /** Empty filters are ignored; province, city and nickname match by containment. */
    private Reply search(Req r) {
        Integer from = integer(r.p("agestart"));
        Integer to = integer(r.p("ageend"));
        String sex = r.p("Sex").trim();
        List<User> list = others(r.me).stream().filter(u -> (from == null || (u.age != null && u.age >= from))
                && (to == null || (u.age != null && u.age <= to)) && u.province.contains(r.p("provinceid").trim())
                && u.city.contains(r.p("cityid").trim()) && u.nicename.contains(r.p("nckname").trim())
                && (sex.isEmpty() || sex.equals(u.sex))).collect(Collectors.toList());
        return list(list, r, u -> {
            Map<String, Object> row = person(r, u, "id");
            row.put("cityid", u.city);
            row.put("monolog", u.monolog);
            return row;
        });
    }

    /**
     * Gifts received, most first. Request sex "1" (土豪榜) lists men (stored sex "0"), "2" (女神榜) women
     * (stored "1"); rows carry the ranking's own sex code.
     */
    private Reply ranking(Req r) {
        String sex = "1".equals(r.p("sex")) ? "0" : "2".equals(r.p("sex")) ? "1" : null;
        if (sex == null) {
            return fail("榜单不存在");
        }
        Map<String, Integer> count = new HashMap<>();
        for (GiftSend g : s.giftSends) {
            count.merge(g.to, g.num, Integer::sum);
        }
        List<User> list = listed(r.me).stream().filter(u -> sex.equals(u.sex)).collect(Collectors.toList());
        list.sort((a, b) -> count.getOrDefault(b.id, 0) - count.getOrDefault(a.id, 0));
        return list(list, r, u -> map("id", u.id, "user_nicename", u.nicename, "avatar", url(r, u.avatar),
                "sex", "0".equals(u.sex) ? "1" : "2", "age", str(u.age), "cityid", u.city,
                "gifts", str(count.getOrDefault(u.id, 0)), "rank", str(list.indexOf(u) + 1)));
    }

    /** The row fields nearby, news and search share. */
    private Map<String, Object> person(Req r, User u, String idKey) {
        return map(idKey, u.id, "user_login", u.login, "user_nicename", u.nicename, "avatar", url(r, u.avatar),
                "sex", u.sex, "age", str(u.age), "height", u.height, "hello", has("hello", r.me.id, u.id) ? "1" : "0");
    }

    /** Every listed user (no hidden account, none the caller blocked), the caller included. */
    private List<User> listed(User me) {
        return s.users.values().stream().filter(u -> !u.hidden && !has("block", me.id, u.id))
                .collect(Collectors.toList());
    }

    private List<User> others(User me) {
        List<User> list = listed(me);
        list.remove(me);
        return list;
    }

    private static Double km(User a, User b) {
        if (a.lat == null || a.lng == null || b.lat == null || b.lng == null) {
            return null;
        }
        double h = Math.pow(Math.sin(Math.toRadians(b.lat - a.lat) / 2), 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(Math.toRadians(b.lng - a.lng) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    // ---- relations ----

    /** Greets every known login of the comma list but the caller's own. */
    private Reply hello(Req r) {
        int n = 0;
        for (String login : r.p("to_user_login").split(",")) {
            User u = s.byLogin(login.trim());
            if (u != null && u != r.me) {
                edges("hello", r.me.id, u.id, true);
                n++;
            }
        }
        return n == 0 ? fail("打招呼失败") : ok("打招呼成功", "");
    }

    private Reply addVisitor(Req r) {
        User u = s.users.get(r.p("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u != r.me) {
            edges("visit", r.me.id, u.id, true);
        }
        return ok("", "");
    }

    /** The caller's visitors, latest first. */
    private Reply visitors(Req r) {
        return list(related("visit", r.me, false), r, u -> map("id", u.id, "avatar", url(r, u.avatar)));
    }

    private Reply userInfo(Req r) {
        String uid = r.p("uid").trim();
        User u = uid.isEmpty() ? r.me : s.users.get(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        return ok("获取成功", map("id", u.id, "user_login", u.login, "user_nicename", u.nicename,
                "avatar", url(r, u.avatar), "sex", u.sex, "age", str(u.age), "height", u.height,
                "job_text", optionText("job", u.job), "income_text", optionText("income", u.income), "cityid", u.city,
                "location", u.province + (u.city.equals(u.province) ? "" : u.city) + u.street, "monolog", u.monolog,
                "weixin", u.weixin, "qq", u.qq, "momo", u.momo, "roses", str(u.roses),
                "group", u.rank > 0 ? "VIP会员" : "普通会员", "isonline", online(u),
                "follow", has("follow", r.me.id, u.id) ? "1" : "0", "photo", photos(r, u), "config", u.config));
    }

    private Reply addFollow(Req r) {
        User u = other(r, "follow_uid");
        if (u == null) {
            return fail("不能关注该用户");
        }
        edges("follow", r.me.id, u.id, true);
        return ok("关注成功", "");
    }

    /** action "add" blocks touid; action "list" pages the caller's blocked users, latest first. */
    private Reply block(Req r) {
        if ("list".equals(r.p("action"))) {
            return list(related("block", r.me, true), r, u -> map("id", u.id, "user_login", u.login,
                    "user_nicename", u.nicename, "avatar", url(r, u.avatar)));
        }
        User u = other(r, "touid");
        if (!"add".equals(r.p("action")) || u == null) {
            return fail("不能拉黑该用户");
        }
        edges("block", r.me.id, u.id, true);
        return ok("已加入黑名单", "");
    }

    private Reply report(Req r) {
        User u = other(r, "touid");
        if (u == null) {
            return fail("不能举报该用户");
        }
        s.edges.add(new Edge("report", r.me.id, u.id));
        return ok("举报成功", "");
    }

    /** The user whose id is the param, unless unknown or the caller. */
    private User other(Req r, String param) {
        User u = s.users.get(r.p(param));
        return u == r.me ? null : u;
    }

    private boolean has(String kind, String from, String to) {
        return s.edges.stream().anyMatch(e -> e.kind.equals(kind) && e.from.equals(from) && e.to.equals(to));
    }

    /** Removes the edge if present; with add, appends it anew (so the list stays in order of change). */
    private boolean edges(String kind, String from, String to, boolean add) {
        boolean removed = s.edges.removeIf(e -> e.kind.equals(kind) && e.from.equals(from) && e.to.equals(to));
        if (add) {
            s.edges.add(new Edge(kind, from, to));
        }
        return removed;
    }

    /** Users on the other end of the caller's edges of a kind (outgoing or incoming), latest first. */
    private List<User> related(String kind, User me, boolean outgoing) {
        List<User> list = new ArrayList<>();
        for (Edge e : s.edges) {
            User u = s.users.get(outgoing ? e.to : e.from);
            if (e.kind.equals(kind) && (outgoing ? e.from : e.to).equals(me.id) && u != null
                    && (outgoing || !has("block", me.id, u.id))) {
                list.add(0, u);
            }
        }
        return list;
    }

    // ---- photos ----

    /** The rows of a user's photos, oldest first. */
    private List<Object> photos(Req r, User u) {
        return s.photos.stream().filter(p -> p.uid.equals(u.id))
                .map(p -> map("uploadfiles", url(r, p.file), "photoid", str(p.id))).collect(Collectors.toList());
    }

    /** Uid "" is the caller's own album. */
    private Reply photoList(Req r) {
        User u = r.p("Uid").isEmpty() ? r.me : s.users.get(r.p("Uid"));
        return u == null ? fail("用户不存在") : ok("加载成功", map("list", photos(r, u)));
    }

    private Reply addPhoto(Req r) {
        Part part = r.files.get("photo");
        if (part == null || part.bytes.length == 0) {
            return fail("请选择图片");
        }
        long id = s.seq++;
        Photo p = new Photo(id, r.me.id, s.store("p" + id, part));
        s.photos.add(p);
        return ok("上传成功", map("photoid", str(id), "uploadfiles", url(r, p.file)));
    }

    /** Deletes the caller's photos among ids. Success is code 0 here, as the album screen expects. */
    private Reply deletePhotos(Req r) {
        Set<String> ids = Arrays.stream(r.p("ids").split(",")).map(String::trim).collect(Collectors.toSet());
        List<Photo> gone = s.photos.stream().filter(p -> p.uid.equals(r.me.id) && ids.contains(str(p.id)))
                .collect(Collectors.toList());
        for (Photo p : gone) {
            s.photos.remove(p);
            s.files.remove(p.file.substring("files/".length()));
        }
        return gone.isEmpty() ? new Reply(2, "没有可删除的照片", "") : new Reply(0, "删除成功", "");
    }

    // ---- gifts, roses, videos ----

    /** Costs price × num roses of the sender; the record counts for the receiver's ranking. */
    private Reply sendGift(Req r) {
        User to = other(r, "to_uid");
        Integer num = integer(r.p("num"));
        Gift gift = s.gifts.stream().filter(g -> str(g.id).equals(r.p("gift_id"))).findFirst().orElse(null);
        if (to == null || gift == null || num == null || num < 1) {
            return fail("赠送失败");
        }
        if (r.me.roses < gift.price * num) {
            return fail("余额不足");
        }
        r.me.roses -= gift.price * num;
        s.giftSends.add(new GiftSend(r.me.id, to.id, gift.id, num));
        return ok("赠送成功", "");
    }

    /** Moves amount roses to the user to_uid, if given, and answers the new count as a bare integer. */
    private Reply roseNum(Req r) {
        Integer amount = integer(r.p("amount"));
        User to = other(r, "to_uid");
        if (amount == null || amount < 1 || r.me.roses < amount) {
            return fail("玫瑰不足");
        }
        r.me.roses -= amount;
        if (to != null) {
            to.roses += amount;
        }
        return ok("赠送成功", r.me.roses);
    }

    /** Stores an offline notice to the user whose login is to_user_id. */
    private Reply sendMsg(Req r) {
        User to = s.byLogin(r.p("to_user_id"));
        if (to == null) {
            return fail("用户不存在");
        }
        s.notices.add(new Msg(s.seq++, r.me.login, to.login, r.p("content"), System.currentTimeMillis(), new JsonObject()));
        return ok("已发送", "");
    }

    /** The videos of user uid; roses is what viewers paid for each. */
    private Reply userVideos(Req r) {
        User owner = s.users.get(r.p("uid"));
        if (owner == null) {
            return fail("用户不存在");
        }
        List<Video> list = s.videos.stream().filter(v -> v.uid.equals(owner.id)).collect(Collectors.toList());
        return list(list, r, v -> map("id", str(v.id), "avatar", url(r, v.cover.isEmpty() ? owner.avatar : v.cover),
                "roses", str(s.videoViews.stream().filter(w -> w.videoId == v.id).mapToInt(w -> w.paid).sum()),
                "views", str(v.views)));
    }

    /** The owner and viewers who paid before watch free; others pay the video's price once. */
    private Reply playVideo(Req r) {
        Video v = s.videos.stream().filter(x -> str(x.id).equals(r.p("id"))).findFirst().orElse(null);
        if (v == null) {
            return fail("视频不存在");
        }
        User owner = s.users.get(v.uid);
        if (owner != r.me) {
            VideoView seen = s.videoViews.stream().filter(w -> w.videoId == v.id && w.uid.equals(r.me.id))
                    .findFirst().orElse(null);
            if (seen == null && r.me.roses < v.price) {
                return fail("观看视频需要" + v.price + "朵玫瑰");
            }
            if (seen == null) {
                r.me.roses -= v.price;
                seen = new VideoView(v.id, r.me.id, v.price);
            }
            s.videoViews.remove(seen);
            s.videoViews.add(seen);
        }
        v.views++;
        List<VideoView> viewers = s.videoViews.stream().filter(w -> w.videoId == v.id).collect(Collectors.toList());
        Collections.reverse(viewers);
        Reply rows = list(viewers, r, w -> {
            User u = s.users.get(w.uid);
            return map("avatar", url(r, u.avatar), "age", str(u.age), "cityid", u.city, "height", u.height,
                    "nicename", u.nicename, "roses", str(w.paid), "sex", u.sex);
        });
        return ok("获取成功", map("video", map("id", owner.id, "user_id", owner.id, "user_login", owner.login,
                "nicename", owner.nicename, "avatar", url(r, owner.avatar), "cityid", owner.city, "title", v.title,
                "views", str(v.views), "file", url(r, v.file), "isonline", online(owner)), "viewers", rows.data));
    }

    // ---- chat ----

    private Reply chatLogin(Req r) {
        User u = s.byLogin(r.p("user_login"));
        return u != null && u.pass.equals(r.p("user_pass")) ? ok("", "") : fail("账号或密码错误");
    }

    private Reply chatSend(Req r) {
        User from = s.byLogin(r.p("from"));
        User to = s.byLogin(r.p("to"));
        if (from == null || to == null) {
            return fail("用户不存在");
        }
        JsonObject attrs;
        try {
            attrs = new JsonParser().parse(r.p("attrs")).getAsJsonObject();
        } catch (RuntimeException e) {
            attrs = new JsonObject();
        }
        Msg m = new Msg(s.seq++, from.login, to.login, r.p("text"), System.currentTimeMillis(), attrs);
        s.messages.add(m);
        return ok("", map("id", m.id, "time", m.time));
    }

    /**
     * poll: messages to user not yet handed to it, which are handed now; history: every message user
     * sent or was handed.
     */
    private Reply chatList(Req r, boolean poll) {
        String user = r.p("user");
        User u = s.byLogin(user);
        if (poll && u != null) {
            u.lastActive = System.currentTimeMillis();
        }
        List<Object> rows = s.messages.stream()
                .filter(m -> poll ? m.to.equals(user) && !m.handed : m.from.equals(user) || m.to.equals(user) && m.handed)
                .peek(m -> m.handed |= poll)
                .map(m -> map("id", m.id, "from", m.from, "to", m.to, "text", m.text, "time", m.time, "attrs", m.attrs))
                .collect(Collectors.toList());
        return ok("", map("list", rows));
    }

    // ---- helpers ----

    private static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    private static Reply fail(String msg) {
        return new Reply(0, msg, "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Ids and counts go out as strings of digits; null stays null. */
    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static String url(Req r, String path) {
        return path == null || path.isEmpty() ? "" : r.base + path;
    }

    private static String online(User u) {
        return System.currentTimeMillis() - u.lastActive < ONLINE_MILLIS ? "1" : "0";
    }

    private static Double number(String text) {
        try {
            return text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer integer(String text) {
        Double d = number(text);
        return d == null ? null : d.intValue();
    }

    /**
     * One page of rows as {"list":[...]}: "row" rows (10 when empty) from (max(page, 1) - 1) × row, so
     * page "0" and "1" are both the first page.
     */
    private static <T> Reply list(List<T> all, Req r, Function<T, Object> row) {
        Integer size = integer(r.p("row"));
        Integer page = integer(r.p("page"));
        int n = size == null || size < 1 ? 10 : size;
        int from = Math.min((Math.max(page == null ? 1 : page, 1) - 1) * n, all.size());
        List<Object> rows = all.subList(from, Math.min(from + n, all.size())).stream().map(row)
                .collect(Collectors.toList());
        return ok("获取成功", map("list", rows));
    }
}
