/*
 * Stand-in for the app's backend, written for this app from how the app calls it (HttpService paths
 * api/<area>/<any version>/android/<name>.json, its form fields and query params, the envelope
 * {code, message, success, data} with code 1 = success). Everything lives in memory: the seed is read
 * from stubs/server/seed.json (relative to the project root), its placeholder images, voices and the
 * update package are generated here, and what one call stores the next one returns.
 * Files (seeded and uploaded) are served at GET /api<path>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    /** The whole state; seeded from seed.json. Tests may read (and change) it. Ids are numbers or numeric strings. */
    public static class Store {
        public int seq = 1000;
        public int signGold = 5;
        public JsonObject version = new JsonObject();
        public List<String> placeholders = new ArrayList<>(), informs = new ArrayList<>();
        public List<JsonObject> users = new ArrayList<>(), interests = new ArrayList<>(), hotwords = new ArrayList<>(),
                configs = new ArrayList<>(), contents = new ArrayList<>(), comments = new ArrayList<>(),
                supports = new ArrayList<>(), topics = new ArrayList<>(), tags = new ArrayList<>(),
                projects = new ArrayList<>(), results = new ArrayList<>(), consults = new ArrayList<>(),
                msgs = new ArrayList<>(), moneyRecords = new ArrayList<>(), goldRecords = new ArrayList<>(),
                payRecords = new ArrayList<>(), orders = new ArrayList<>(), signs = new ArrayList<>(),
                feedbacks = new ArrayList<>();
        /** path -> bytes, served at /api<path> */
        public transient Map<String, byte[]> files = new HashMap<>();
        /** phone -> last verification code sent */
        public transient Map<String, String> codes = new HashMap<>();
    }

    private static final Pattern API = Pattern.compile("/api/(login|public|version|file|web/\\w+)/[^/]+/android/(\\w+)\\.json");
    private static final String[] THIRD = {"", "wx", "wb", "qq"}, PRICES = {"textPrice", "audioPrice", "videoPrice"},
            INFO = {"nickName", "userName", "birthday", "education", "income", "emotional", "province", "city", "headImg"};
    public final Store store;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random rnd = new Random();
    private String msg;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("StubServer port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            store = gson.fromJson(r, Store.class);
        }
        for (String f : store.placeholders) store.files.put(f, placeholder(f));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/"), type = "application/json; charset=utf-8";
        byte[] in = readAll(ex.getRequestBody()), out;
        int status = 200;
        synchronized (store) {
            Matcher m = API.matcher(path);
            byte[] file = store.files.get(path.startsWith("/api/") ? path.substring(4) : "");
            if (m.matches()) {
                Map<String, String> p = new HashMap<String, String>() {
                    @Override
                    public String get(Object k) {
                        String v = super.get(k);
                        return v == null ? "" : v;
                    }
                };
                form(ex.getRequestURI().getRawQuery(), p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct == null || !ct.startsWith("multipart/")) form(new String(in, StandardCharsets.UTF_8), p);
                JsonObject res = new JsonObject();
                msg = "成功";
                try {
                    JsonElement data = gson.toJsonTree(call(m.group(1).replace("web/", "") + "/" + m.group(2), p, in, ct));
                    res.addProperty("code", 1);
                    res.addProperty("message", msg);
                    res.addProperty("success", true);
                    res.add("data", data);
                } catch (IllegalStateException e) {
                    res.addProperty("code", 0);
                    res.addProperty("message", e.getMessage());
                    res.addProperty("success", false);
                } catch (UnsupportedOperationException e) {
                    status = 404;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            } else if (file != null) {
                out = file;
                String ext = path.substring(path.lastIndexOf('.') + 1);
                type = ext.equals("png") ? "image/png" : ext.equals("wav") ? "audio/wav" : ext.equals("mp3") ? "audio/mpeg"
                        : ext.equals("jpg") ? "image/jpeg" : "application/octet-stream";
            } else {
                status = 404;
                out = new byte[0];
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object call(String api, Map<String, String> p, byte[] body, String ct) {
        String uid = p.get("userId");
        JsonObject u, c, k;
        switch (api) {
            case "file/uploadFile":
                return upload(p, body, ct);
            case "login/getVerificationCode": {
                StringBuilder code = new StringBuilder();
                for (int i = 4 + rnd.nextInt(3); i > 0; i--) code.append(rnd.nextInt(10));
                store.codes.put(p.get("phone"), code.toString());
                return code.toString();
            }
            case "login/signUp":
                if (find(store.users, "phone", p.get("phone")) != null) throw fail("手机号已注册");
                return login(newUser(p.get("phone"), p.get("password"), p.get("nickName"), p.get("headImg"), p.get("userType")), 0);
            case "login/login":
                u = find(store.users, "phone", p.get("phone"));
                if (u == null) throw fail("手机号未注册");
                if (!s(u, "password").equals(p.get("password"))) throw fail("密码错误");
                return login(u, 0);
            case "login/loginthird": {
                String key = THIRD[n(p.get("type"))];
                u = find(store.users, key, p.get("token"));
                if (u == null) {
                    u = newUser("", "", p.get("thirdName"), p.get("headImg"), p.get("userType"));
                    u.addProperty(key, p.get("token"));
                }
                return login(u, n(p.get("type")));
            }
            case "login/bindThird":
                u = find(store.users, "phone", p.get("phone"));
                if (u == null) throw fail("用户不存在");
                u.addProperty(THIRD[n(p.get("type"))], "1".equals(p.get("bind")) ? p.get("token") : "");
                return "";
            case "login/getThirdUser":
                return pick(me(uid), "wx", "wb", "qq");
            case "login/resetpw":
                u = find(store.users, "phone", p.get("phone"));
                if (u == null) throw fail("手机号未注册");
                u.addProperty("password", p.get("password"));
                return "";
            case "public/getConfigs":
                return where(store.configs, "type", p.get("type"));
            case "version/getVersion":
                return n(p.get("versionId")) < store.version.get("versionId").getAsInt() ? store.version : obj("type", 0);
            case "public/gethotwords":
                return store.hotwords;
            case "public/getInterests":
                return store.interests;
            case "public/feedback":
                store.feedbacks.add(obj("userId", uid, "email", p.get("email"), "images", p.get("images"), "detail", p.get("detail"), "createTime", now()));
                return "";
            case "user/getMyInfo":
                return obj("myinfo", pick(me(uid), INFO));
            case "user/updateMyInfo":
                u = me(uid);
                for (String key : INFO) if (p.containsKey(key)) u.addProperty(key, p.get(key));
                return "";
            case "user/sign": {
                u = me(uid);
                boolean done = false;
                int count = 0;
                for (JsonObject g : where(store.signs, "userId", uid)) {
                    count++;
                    done |= s(g, "createTime").startsWith(now().substring(0, 10));
                }
                if (done) {
                    msg = "用户已签到";
                    return obj("type", 0, "gold", 0, "currentGold", s(u, "gold"), "count", count);
                }
                store.signs.add(obj("userId", uid, "createTime", now()));
                ledger(u, "gold", new BigDecimal(store.signGold), 0, "签到", "");
                return obj("type", 1, "gold", store.signGold, "currentGold", s(u, "gold"), "count", count + 1);
            }
            case "user/mySigns": {
                Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})").matcher(p.get("createTime"));
                String month = m.find() ? String.format("%s-%02d", m.group(1), n(m.group(2))) : now().substring(0, 7);
                return filter(store.signs, g -> s(g, "userId").equals(uid) && s(g, "createTime").startsWith(month));
            }
            case "user/interest": {
                JsonArray ids = new JsonArray();
                for (JsonElement e : new JsonParser().parse(p.get("relations")).getAsJsonArray()) ids.add(s(e.getAsJsonObject(), "interestId"));
                me(uid).add("interests", ids);
                return "";
            }
            case "user/myInterests":
                return interestsOf(me(uid));
            case "user/getMyAccountBasicInfo":
                return pick(me(uid), "headImg", "nickName", "money", "gold");
            case "user/getMoneyRecords":
                return rows(page(where(store.moneyRecords, "userId", uid), p));
            case "user/getGoldRecords":
                return page(where(store.goldRecords, "userId", uid), p);
            case "user/getPayedRecords":
                return page(filter(store.payRecords, r -> s(r, "userId").equals(uid) && (p.get("type").isEmpty() || s(r, "category").equals(p.get("type")))), p);
            case "user/getMessageRecords": {
                List<JsonObject> r = page(where(store.msgs, "userId", uid), p);
                for (JsonObject x : r) x.addProperty("status", "1");
                return rows(r);
            }
            case "user/getNewMessageCount":
                return "" + filter(store.msgs, x -> s(x, "userId").equals(uid) && s(x, "status").equals("0")).size();
            case "content/recommends":
                return items(x -> is(x, "recommend"));
            case "content/interestSearch": {
                String id = p.get("interestId"), w = p.get("word");
                return page(items(x -> id.isEmpty() ? match(x, w) : has(x, "interests", id)), p);
            }
            case "content/search": {
                String w = p.get("word").replace("%20", " ").trim();
                return items(x -> match(x, w));
            }
            case "content/hotWordSearch": {
                String id = p.get("wordId"), w = p.get("word").replace("%20", " ").trim();
                return items(x -> has(x, "words", id) || match(x, w));
            }
            case "content/getContent": {
                // a purchase record of a consultation (4) opens its counsellor, one of a test (5) the test
                if (n(p.get("type")) == 4) {
                    k = consultOf(p.get("contentId"), uid);
                    return obj("content", author(obj("contentId", k.get("consultId"), "type", 4, "userId", k.get("consultUserId"),
                            "title", "咨询-" + s(counsellor(s(k, "consultUserId")), "nickName"), "price", k.get("totalAmount")), s(k, "consultUserId")));
                }
                if (n(p.get("type")) == 5) {
                    JsonObject pr = project(p.get("contentId"));
                    return obj("content", obj("contentId", pr.get("id"), "type", 5, "title", pr.get("name"), "price", pr.get("price")));
                }
                c = content(p.get("contentId"));
                c.addProperty("viewCount", n(s(c, "viewCount")) + 1);
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject x : where(store.comments, "contentId", s(c, "contentId"))) cs.add(comment(x));
                return obj("content", item(c), "comments", gson.toJsonTree(page(cs, p)));
            }
            case "content/relationContents": {
                if (p.containsKey("searchUserId")) return page(items(x -> is(x, "featured")), p);
                JsonObject me = find(store.users, "userId", uid);
                JsonArray mine = me == null ? new JsonArray() : arr(me, "interests");
                return page(items(x -> mine.size() == 0 || shares(x, mine)), p);
            }
            case "content/ask": {
                u = me(uid);
                JsonArray ids = new JsonArray();
                ids.addAll(arr(u, "interests"));
                store.contents.add(0, obj("contentId", next(), "type", n(p.get("type")), "askType", n(p.get("askType")), "openAsk", n(p.get("openAsk")),
                        "title", p.get("title"), "content", p.get("content"), "linkUrl", p.get("linkUrl"), "image", "", "userId", uid,
                        "price", "0", "viewCount", 0, "createTime", now(), "interests", ids, "words", new JsonArray()));
                return "";
            }
            case "content/comment": {
                u = me(uid);
                c = content(p.get("contentId"));
                store.comments.add(obj("commentId", next(), "contentId", c.get("contentId"), "userId", uid, "type", n(p.get("type")),
                        "price", p.get("fee"), "images", p.get("images"), "replayIds", p.get("replayIds"), "content", p.get("content"),
                        "linkUrl", p.get("linkUrl"), "createTime", now(), "likers", new JsonArray()));
                String text = s(u, "nickName") + "回复了《" + s(c, "title") + "》";
                notify(s(c, "userId"), uid, text, s(c, "contentId"));
                if (!p.get("replayIds").equals(s(c, "userId"))) notify(p.get("replayIds"), uid, text, s(c, "contentId"));
                return "";
            }
            case "content/shares": {
                JsonObject pr = find(store.contents, "contentId", p.get("contentId")) == null ? find(store.projects, "id", p.get("contentId")) : null;
                if (pr != null) {
                    // a test's page: the share is counted on the test, and the other tests of its tag follow it
                    pr.addProperty("shareCount", n(s(pr, "shareCount")) + 1);
                    List<JsonObject> r = new ArrayList<>();
                    for (JsonObject x : where(store.projects, "tagId", s(pr, "tagId")))
                        if (x != pr) r.add(obj("contentId", x.get("id"), "type", 5, "title", x.get("name")));
                    return r.subList(0, Math.min(r.size(), n(p.get("count"))));
                }
                JsonObject sc = content(p.get("contentId"));
                sc.addProperty("shareCount", n(s(sc, "shareCount")) + 1);
                List<JsonObject> r = items(x -> x != sc && shares(x, arr(sc, "interests")));
                return r.subList(0, Math.min(r.size(), n(p.get("count"))));
            }
            case "content/support":
                me(uid);
                content(p.get("contentId"));
                if (filter(store.supports, x -> same(x, p, "userId", "contentId", "type")).isEmpty())
                    store.supports.add(obj("userId", uid, "contentId", p.get("contentId"), "type", n(p.get("type"))));
                return "";
            case "content/deleteSupport":
                store.supports.removeIf(x -> same(x, p, "userId", "contentId", "type"));
                return "";
            case "content/commentSupport":
            case "content/deleteCommentSupport": {
                me(uid);
                k = find(store.comments, "commentId", p.get("commentId"));
                if (k == null) throw fail("评论不存在");
                JsonArray likers = arr(k, "likers");
                // commentSupport toggles (点赞/取消点赞), deleteCommentSupport only removes
                if (!likers.remove(new JsonPrimitive(uid)) && api.endsWith("/commentSupport")) likers.add(uid);
                return "";
            }
            case "content/delete":
                c = content(p.get("contentId"));
                if (!s(c, "userId").equals(uid)) throw fail("只能删除自己发布的内容");
                store.contents.remove(c);
                store.comments.removeAll(where(store.comments, "contentId", s(c, "contentId")));
                return "";
            case "content/supportAsks": {
                String who = p.get("searchUserId").isEmpty() ? uid : p.get("searchUserId");
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : store.contents) {
                    if (!p.get("type").isEmpty() && !s(x, "type").equals(p.get("type"))) continue;
                    JsonArray cs = new JsonArray();
                    for (JsonObject m : where(store.comments, "contentId", s(x, "contentId")))
                        if (has(m, "likers", who)) cs.add(comment(m));
                    if (cs.size() > 0) r.add(obj("contentId", x.get("contentId"), "type", x.get("type"), "title", x.get("title"), "comments", cs));
                }
                return page(r, p);
            }
            case "content/myPublicCommentContents": {
                // userId: the user's questions; searchUserId: questions that user answered (the row shows the answer)
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : store.contents) {
                    if (!s(x, "type").equals(p.get("type"))) continue;
                    if (s(x, "userId").equals(uid)) r.add(item(x));
                    for (JsonObject m : where(store.comments, "contentId", s(x, "contentId"))) {
                        if (!s(m, "userId").equals(p.get("searchUserId"))) continue;
                        JsonObject a = item(x);
                        a.addProperty("askType", n(s(m, "type")));
                        a.add("content", m.get("content"));
                        a.add("linkUrl", m.get("linkUrl"));
                        a.addProperty("supportCount", arr(m, "likers").size());
                        r.add(a);
                    }
                }
                return page(r, p);
            }
            case "topic/liveList":
            case "topic/historyList": {
                boolean old = api.endsWith("historyList");
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject t : store.topics) if ((n(s(t, "status")) == 2) == old) r.add(topic(t, p.get("joinerId")));
                // no such topics at all: the reply has no list
                return r.isEmpty() ? null : page(r, p);
            }
            case "topic/join":
            case "topic/joinCancel": {
                me(uid);
                JsonArray j = arr(topic(p.get("topicId")), "joiners");
                j.remove(new JsonPrimitive(uid));
                if (api.endsWith("join")) j.add(uid);
                return "";
            }
            case "topic/details":
                return obj("topic", topic(topic(p.get("topicId")), uid));
            case "test/myTags": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject t : store.tags) {
                    List<JsonObject> ps = where(store.projects, "tagId", s(t, "id"));
                    r.add(obj("id", t.get("id"), "name", t.get("name"), "projectCount", ps.size(), "testCount", filter(ps, x -> result(uid, x) != null).size()));
                }
                return r;
            }
            case "test/projects": {
                String tag = p.get("tagId");
                return filter(store.projects, x -> tag.isEmpty() ? is(x, "recommend") : s(x, "tagId").equals(tag));
            }
            case "test/myProjects":
            case "test/getResults":
                return filter(store.projects, x -> s(x, "tagId").equals(p.get("tagId")) && result(uid, x) != null);
            case "test/getResult": {
                JsonObject pr = find(store.projects, "id", p.get("projectId")), res = pr == null ? null : result(uid, pr);
                if (res == null) throw fail("暂无测试结果");
                return obj("id", pr.get("id"), "name", pr.get("name"), "result", res.get("result"));
            }
            case "consult/remConsultant": {
                List<JsonObject> r = filter(store.users, x -> is(x, "recommend"));
                if (r.isEmpty()) throw fail("没有推荐咨询师");
                JsonObject z = pick(r.get(0), "ConsulType", "Price", "Unit", "TextContent", "AudioContent", "AudioTime");
                z.add("Consultant", pick(r.get(0), "userId", "nickName", "headImg", "userType", "phone"));
                z.add("Interest", gson.toJsonTree(interestsOf(r.get(0))));
                return z;
            }
            case "consult/consulting": {
                // the latest paid open consultation, else the latest unpaid one (the app tells it apart)
                List<JsonObject> r = filter(store.consults, x -> s(x, "userId").equals(uid) && Arrays.asList("1", "2").contains(s(x, "status")));
                r.sort(Comparator.comparing((JsonObject x) -> is(x, "isPay")));
                return r.isEmpty() ? obj("Type", 0) : obj("Type", 1, "Consult", consult(r.get(r.size() - 1)));
            }
            case "pay/myInfo": {
                JsonObject z = pick(counsellor(p.get("consultUserId")), PRICES);
                u = me(uid);
                z.add("gold", u.get("gold"));
                z.add("money", u.get("money"));
                return z;
            }
            case "consult/counsult": {
                u = me(uid);
                JsonObject co = counsellor(p.get("consultUserId"));
                int type = n(p.get("type")), num = Math.max(1, n(p.get("num")));
                BigDecimal price = dec(s(co, PRICES[type]));
                boolean book = "1".equals(p.get("consultType"));
                Date start = book ? date(p.get("startTime"), "yyyy-M-d HH:mm") : new Date();
                Date end = book ? date(p.get("endTime"), "yyyy-M-d HH:mm") : new Date(start.getTime() + 60000L * num * n(p.get("unit")));
                if (start == null || end == null) throw fail("预约时间错误");
                if (book && !filter(store.consults, x -> s(x, "consultUserId").equals(s(co, "userId")) && s(x, "startTime").equals(fmt(start))
                        && is(x, "isPay") && Arrays.asList("1", "2").contains(s(x, "status"))).isEmpty()) throw fail("该时段已被预约");
                k = obj("consultId", next(), "userId", uid, "consultUserId", s(co, "userId"), "type", type, "num", num, "unit", p.get("unit"),
                        "price", price.toPlainString(), "totalAmount", price.multiply(new BigDecimal(num)).toPlainString(),
                        "status", book ? 1 : 2, "isPay", 0, "startTime", fmt(start), "endTime", fmt(end), "createTime", now());
                JsonObject charge = pay(u, dec(s(k, "totalAmount")), p, "咨询-" + s(co, "nickName"), "4", 4, s(k, "consultId"), k);
                store.consults.add(k);
                return charge;
            }
            case "consult/bookTime": {
                JsonObject co = counsellor(p.get("consultUserId"));
                Date d = date(p.get("currentTime"), "yyyy-M-d");
                String day = new SimpleDateFormat("yyyy-MM-dd").format(d == null ? new Date() : d);
                Calendar cal = Calendar.getInstance();
                JsonArray weeks = new JsonArray(), slots = new JsonArray();
                for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, 1))
                    weeks.add(obj("week", i == 0 ? "今天" : i == 1 ? "明天" : "周" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1),
                            "day", (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日"));
                for (JsonElement e : arr(co, "slots")) {
                    String t = e.getAsString(), st = day + " " + t.substring(0, 5) + ":00";
                    boolean taken = !filter(store.consults, x -> s(x, "consultUserId").equals(s(co, "userId")) && s(x, "startTime").equals(st)
                            && is(x, "isPay") && Arrays.asList("1", "2").contains(s(x, "status"))).isEmpty();
                    slots.add(obj("time", t, "type", taken ? 1 : 0));
                }
                return obj("staffWeeks", weeks, "staffTimeResults", slots);
            }
            case "consult/userList": {
                List<String> st = Arrays.asList(p.get("mulStatus").split(","));
                String cu = p.get("consultUserId");
                List<JsonObject> r = new ArrayList<>();
                for (int i = store.consults.size() - 1; i >= 0; i--) {
                    JsonObject x = store.consults.get(i);
                    if (s(x, "userId").equals(uid) && (cu.isEmpty() || s(x, "consultUserId").equals(cu)) && st.contains(s(x, "status"))) r.add(consult(x));
                }
                return rows(page(r, p));
            }
            case "consult/getInforms":
                return store.informs;
            case "consult/finished":
                consultOf(p.get("consultId"), null).addProperty("status", 3);
                return "";
            case "consult/cancel":
                k = consultOf(p.get("consultId"), uid);
                if (n(s(k, "status")) != 1) throw fail("该预约不能取消");
                k.addProperty("status", 4);
                k.addProperty("cancelReason", p.get("cancelReason"));
                if (is(k, "isPay")) {
                    u = me(uid);
                    String note = "退款-" + s(counsellor(s(k, "consultUserId")), "nickName");
                    if (dec(s(k, "paidGold")).signum() > 0) ledger(u, "gold", dec(s(k, "paidGold")), 0, note, s(k, "consultId"));
                    if (dec(s(k, "paidMoney")).signum() > 0) ledger(u, "money", dec(s(k, "paidMoney")), 0, note, s(k, "consultId"));
                }
                return "";
            case "consult/evaluate":
                k = consultOf(p.get("consultId"), uid);
                for (String key : new String[]{"evaluateStatus", "evaluateStart", "evaluateDesc"}) k.addProperty(key, p.get(key));
                return "";
            case "pay/buy": {
                u = me(uid);
                String id = p.get("businesId");
                int ot = n(p.get("orderType"));
                // orderType 2 may name a paid answer (comment); 4 a test project (a record of type 5); else a content
                JsonObject answer = ot == 2 ? find(store.comments, "commentId", id) : null;
                JsonObject item = ot == 4 ? find(store.projects, "id", id) : find(store.contents, "contentId", answer != null ? s(answer, "contentId") : id);
                if (item == null) throw fail("商品不存在");
                return pay(u, dec(s(answer != null ? answer : item, "price")), p, s(item, ot == 4 ? "name" : "title"), ot == 4 ? "5" : "6",
                        ot == 4 ? 5 : n(p.get("detailType")), s(item, ot == 4 ? "id" : "contentId"), null);
            }
            case "pay/recharge":
                return order(me(uid), new BigDecimal(n(p.get("cost"))), BigDecimal.ZERO, n(p.get("payType")), "充值", "");
        }
        throw new UnsupportedOperationException(api);
    }

    // ---- users, money ----

    private JsonObject newUser(String phone, String password, String nickName, String headImg, String userType) {
        JsonObject u = obj("userId", "" + next(), "phone", phone, "password", password, "nickName", nickName, "headImg", headImg,
                "userType", n(userType), "money", "0", "gold", "0", "interests", new JsonArray());
        store.users.add(u);
        return u;
    }

    private JsonObject login(JsonObject u, int type) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject b = pick(u, "headImg", "nickName", "userId", "userType", "token", "birthday", "province", "city", "income",
                "education", "emotional", "userName", "phone");
        b.addProperty("rongToken", s(u, "userId") + ":" + md5("rong:" + s(u, "userId")));
        b.addProperty("type", type);
        return b;
    }

    private JsonObject me(String uid) {
        JsonObject u = find(store.users, "userId", uid);
        if (u == null) throw fail("请先登录");
        return u;
    }

    private JsonObject counsellor(String id) {
        JsonObject c = find(store.users, "userId", id);
        if (c == null || !c.has("textPrice")) throw fail("咨询师不存在");
        return c;
    }

    private List<JsonObject> interestsOf(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(u, "interests")) r.add(find(store.interests, "interestId", e.getAsString()));
        return r;
    }

    /** field "money" or "gold"; type 0 credit, 1 debit; adds a ledger row (newest first) */
    private void ledger(JsonObject u, String field, BigDecimal amount, int type, String note, String businessId) {
        BigDecimal cur = type == 0 ? dec(s(u, field)).add(amount) : dec(s(u, field)).subtract(amount);
        u.addProperty(field, cur.toPlainString());
        (field.equals("gold") ? store.goldRecords : store.moneyRecords).add(0, obj("logId", "" + next(), "userId", s(u, "userId"),
                "type", type, field, amount.toPlainString(), field.equals("gold") ? "currentGold" : "currentMoney", cur.toPlainString(),
                "note", note, "name", note, "businessId", businessId, "createTime", now()));
    }

    /**
     * Coins first (up to what the client offers and the user has), then the rest: from the balance
     * (payType 0, or nothing left) the purchase completes at once; by WeChat/Alipay it becomes an
     * unpaid order with a Ping++ charge. k (a consultation) is marked paid when it completes.
     */
    private JsonObject pay(JsonObject u, BigDecimal total, Map<String, String> p, String title, String category, int rowType,
                           String businesId, JsonObject k) {
        BigDecimal coins = dec(p.get("gold")).min(dec(s(u, "gold"))).min(total).max(BigDecimal.ZERO), rest = total.subtract(coins);
        int payType = n(p.get("payType"));
        if (payType != 0 && rest.signum() > 0) {
            String charge = order(u, rest, coins, payType, title, businesId);
            if (k != null) k.addProperty("orderId", s(store.orders.get(store.orders.size() - 1), "orderId"));
            return obj("type", 0, "charge", charge);
        }
        if (rest.compareTo(dec(s(u, "money"))) > 0) throw fail("余额不足");
        if (coins.signum() > 0) ledger(u, "gold", coins, 1, title, businesId);
        if (rest.signum() > 0) ledger(u, "money", rest, 1, title, businesId);
        store.payRecords.add(0, obj("userId", s(u, "userId"), "businesId", businesId, "type", rowType, "title", title,
                "actualCost", total.toPlainString(), "category", category, "createTime", now()));
        if (k != null) {
            k.addProperty("isPay", 1);
            k.addProperty("paidGold", coins.toPlainString());
            k.addProperty("paidMoney", rest.toPlainString());
        }
        return obj("type", 1, "charge", "");
    }

    /** An unpaid order and its Ping++ charge as a JSON string (the payment stand-in never pays it). */
    private String order(JsonObject u, BigDecimal amount, BigDecimal coins, int payType, String title, String businesId) {
        String id = "" + next();
        String charge = obj("id", "ch_" + id, "object", "charge", "order_no", id, "amount", amount.movePointRight(2).intValue(),
                "currency", "cny", "channel", payType == 2 ? "alipay" : "wx", "subject", title, "paid", false, "livemode", false).toString();
        store.orders.add(obj("orderId", id, "userId", s(u, "userId"), "amount", amount.toPlainString(), "gold", coins.toPlainString(),
                "payType", payType, "title", title, "businesId", businesId, "status", 0, "charge", charge, "createTime", now()));
        return charge;
    }

    private void notify(String to, String from, String text, String businessId) {
        if (!to.equals(from) && find(store.users, "userId", to) != null)
            store.msgs.add(0, obj("logId", "" + next(), "userId", to, "type", 0, "title", "新消息", "message", text,
                    "businessId", businessId, "status", "0", "createTime", now()));
    }

    // ---- rows ----

    private JsonObject content(String id) {
        JsonObject c = find(store.contents, "contentId", id);
        if (c == null) throw fail("内容不存在");
        return c;
    }

    /** visible contents (private questions left out) as list rows */
    private List<JsonObject> items(Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : store.contents) if (!"0".equals(s(c, "openAsk")) && f.test(c)) r.add(item(c));
        return r;
    }

    private JsonObject item(JsonObject c) {
        JsonObject r = author(copy(c), s(c, "userId"));
        r.addProperty("replayCount", where(store.comments, "contentId", s(c, "contentId")).size());
        return r;
    }

    private JsonObject comment(JsonObject m) {
        JsonObject r = author(copy(m), s(m, "userId"));
        r.addProperty("supportCount", arr(m, "likers").size());
        return r;
    }

    private JsonObject author(JsonObject r, String uid) {
        JsonObject u = find(store.users, "userId", uid);
        if (u != null) for (String key : new String[]{"nickName", "headImg", "userType"}) r.add(key, u.get(key));
        return r;
    }

    private JsonObject topic(String id) {
        JsonObject t = find(store.topics, "topicId", id);
        if (t == null) throw fail("话题不存在");
        return t;
    }

    private JsonObject topic(JsonObject t, String uid) {
        JsonObject r = author(copy(t), s(t, "userId"));
        r.remove("joiners");
        r.addProperty("joined", has(t, "joiners", uid) ? 1 : 0);
        r.addProperty("joinCount", arr(t, "joiners").size());
        return r;
    }

    private JsonObject result(String uid, JsonObject project) {
        return filter(store.results, x -> s(x, "userId").equals(uid) && s(x, "projectId").equals(s(project, "id"))).stream().findFirst().orElse(null);
    }

    private JsonObject project(String id) {
        JsonObject pr = find(store.projects, "id", id);
        if (pr == null) throw fail("测试不存在");
        return pr;
    }

    private JsonObject consultOf(String id, String uid) {
        JsonObject k = find(store.consults, "consultId", id);
        if (k == null || uid != null && !s(k, "userId").equals(uid)) throw fail("咨询不存在");
        return k;
    }

    private JsonObject consult(JsonObject k) {
        JsonObject r = copy(k), c = find(store.users, "userId", s(k, "consultUserId"));
        if (c != null) for (String key : new String[]{"nickName", "headImg", "phone"}) r.add(key, c.get(key));
        return r;
    }

    private boolean match(JsonObject c, String w) {
        return !w.isEmpty() && (s(c, "title").contains(w) || s(c, "content").contains(w));
    }

    private boolean shares(JsonObject c, JsonArray ids) {
        for (JsonElement e : arr(c, "interests")) if (ids.contains(e)) return true;
        return false;
    }

    // ---- JSON helpers ----

    private static IllegalStateException fail(String message) {
        return new IllegalStateException(message);
    }

    private int next() {
        return ++store.seq;
    }

    public static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list) if (f.test(o)) r.add(o);
        return r;
    }

    private static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        return filter(list, o -> s(o, key).equals(value));
    }

    private static boolean same(JsonObject o, Map<String, String> p, String... keys) {
        for (String k : keys) if (!s(o, k).equals(p.get(k))) return false;
        return true;
    }

    private static boolean is(JsonObject o, String key) {
        return s(o, key).equals("true") || s(o, key).equals("1");
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static boolean has(JsonObject o, String key, String value) {
        return arr(o, key).contains(new JsonPrimitive(value));
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? n(p.get("pageSize")) : 10, from = Math.max(n(p.get("pageIndex")) - 1, 0) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A page of money records, messages or bookings with no rows is sent without a list (data null). */
    private static <T> List<T> rows(List<T> page) {
        return page.isEmpty() ? null : page;
    }

    private static int n(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static BigDecimal dec(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String now() {
        return fmt(new Date());
    }

    private static Date date(String v, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(v);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String v) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- transport ----

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    /** Multipart upload: text parts (userId, type) become params, each file part is stored under /upload/. */
    private JsonObject upload(Map<String, String> p, byte[] body, String ct) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject data = new JsonObject();
        for (String part : all.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                String f = file.group(1), path = "/upload/" + next() + (f.contains(".") ? f.substring(f.lastIndexOf('.')) : "");
                store.files.put(path, value.getBytes(StandardCharsets.ISO_8859_1));
                data.addProperty(name.group(1), path);
            } else p.put(name.group(1), value.trim());
        }
        return data;
    }

    /** Placeholder bytes for a seed path: a 16x16 PNG of a colour taken from the path, a 1 s silent WAV, else a small file. */
    private static byte[] placeholder(String path) throws IOException {
        if (path.endsWith(".wav")) {
            ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
            while (b.hasRemaining()) b.put((byte) 0x80);
            return b.array();
        }
        if (!path.endsWith(".png")) return ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
        int rgb = path.hashCode() | 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int i = 0; i < 16 * 49; i++) raw.write(i % 49 == 0 ? 0 : rgb >> (16 - (i % 49 - 1) % 3 * 8));
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
