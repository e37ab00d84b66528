/*
 * isleep replacement server: a small stand-in for the app's unavailable backend, on the JDK's own
 * com.sun.net.httpserver. Everything is served under /isleep/ on 127.0.0.1:18080 (the app's service and image URL):
 * POST /isleep/<fName> (form-urlencoded, UploadHeader multipart) answers {ret, msg, data}; GET /isleep/pages/... the
 * WebView pages; GET /isleep/images/... the seed's images (each one solid shape, see png); GET /isleep/upload/... uploaded headers.
 * State is in memory, loaded from isleep-seed.txt at each start (see Store); reports come from Reports.
 *
 * Run alone: java -cp <classes> com.jaldelin.isleep.server.IsleepServer [port]
 * In the same JVM: start(), stop(), reset(), lastVerifyCode(String).
 */
package com.jaldelin.isleep.server;

import com.jaldelin.isleep.server.Store.Auth;
import com.jaldelin.isleep.server.Store.Night;
import com.jaldelin.isleep.server.Store.Person;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class IsleepServer {
    public static final int DEFAULT_PORT = 18080;
    private static final String BASE = "/isleep/";
    private static final String LOG = "[isleep-server] ";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** the seed images' colours, one after another in the seed's order */
    private static final int[] COLORS = {0xFFA726, 0x4CAF50, 0x7B1FA2, 0xE0473F, 0x00796B, 0x795548, 0x2A5FA8, 0xFFC36B};
    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile Store store;

    private IsleepServer() {}

    /** Starts on 127.0.0.1:18080 with freshly loaded seed state; does nothing if already running. */
    public static synchronized void start() { start(DEFAULT_PORT); }

    public static synchronized void start(int port) {
        if (server != null) return;
        store = Store.load();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext(BASE, IsleepServer::handle);
            executor = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "isleep-server"); t.setDaemon(true); return t; });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        System.out.println(LOG + "listening on http://" + server.getAddress().getHostString() + ":" + port + BASE);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        System.out.println(LOG + "stopped");
    }

    /** Fresh seed state (accounts, tokens, codes, uploads, authorizations) without restarting. */
    public static synchronized void reset() { store = Store.load(); }

    /** The last verification code issued to that phone (registration or password reset), or null. */
    public static String lastVerifyCode(String phone) {
        Store s = store;
        if (s == null) return null;
        synchronized (s) { return s.lastCodes.get(phone); }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    // ---------------------------------------------------------------- HTTP layer

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            if (ex.getRequestMethod().equals("POST")) api(ex, path);
            else get(ex, path);
        } catch (Throwable e) {
            System.out.println(LOG + "error on " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "application/json; charset=utf-8", Json.write(err("服务器内部错误")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { /* client gone */ }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Request parameters (query string, form body or multipart text parts) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return p.containsKey(k); }

        /** A field the app sends as Base64 of UTF-8; falls back to the raw value if it is not valid Base64. */
        String b64(String k) {
            String raw = p.get(k);
            if (raw == null) return "";
            try {
                byte[] b = Base64.getDecoder().decode(raw.replace(' ', '+').replaceAll("[\\r\\n\\t]", ""));
                return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(b)).toString().trim();
            } catch (Exception e) {
                return raw.trim();
            }
        }
    }

    private static void form(Req q, String s, Charset cs) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), cs);
            q.p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), cs));
        }
    }

    /** The charset a form body declares (Apache's UrlEncodedFormEntity says ISO-8859-1), UTF-8 if none. */
    private static Charset charset(String contentType) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("charset=\"?([\\w.:-]+)").matcher(contentType == null ? "" : contentType);
        try {
            return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static void multipart(Req q, byte[] body, String contentType) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = "--" + contentType.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: indexes are byte offsets
        int pos = raw.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (raw.startsWith("--", start)) break;
            int headEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + boundary, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = raw.substring(start, headEnd);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (fileName != null) { q.files.put(name, content); q.fileNames.put(name, fileName); }
            else if (name != null) q.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void api(HttpExchange ex, String fName) throws IOException {
        Req q = new Req();
        form(q, ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(q, body, type);
        else form(q, new String(body, charset(type)), charset(type));
        Store s = store;
        Object reply;
        synchronized (s) { reply = call(s, fName, q); }
        int status = reply == UNKNOWN ? 404 : 200;
        if (reply == UNKNOWN) reply = err("未知接口：" + fName);
        send(ex, status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- replies

    private static final Object UNKNOWN = new Object();

    private static Json.O ok(Object data) { return Json.obj().p("ret", 0).p("msg", "").p("data", data); }
    /** Pattern A success: data carries resultCode "0000" next to the entity fields. */
    private static Json.O done(Json.O data) { return ok(data.p("resultCode", "0000")); }
    private static Json.O done() { return done(Json.obj()); }
    /** Pattern A failure: the app maps fName + resultCode through ResultCodeUtils. */
    private static Json.O code(String resultCode) { return ok(Json.obj().p("resultCode", resultCode)); }
    private static Json.O err(String msg) { return Json.obj().p("ret", 1).p("msg", msg); }
    private static Json.O relogin() { return Json.obj().p("ret", 9001).p("msg", "登录已失效，请重新登录"); }

    private static Json.O userJson(Store s, Person p, String token) {
        Store.Region d = s.region(s.districts, p.districtcode);
        Store.Region c = d == null ? null : s.region(s.cities, d.parent);
        Store.Region pr = c == null ? null : s.region(s.provinces, c.parent);
        return Json.obj().p("userId", p.userId).p("token", token).p("bindTelephone", p.phone).p("userName", p.userName)
                .p("nickName", p.nickName).p("header", p.header).p("gender", p.gender).p("birthday", p.birthday)
                .p("height", p.height).p("weight", p.weight).p("school", p.school).p("grade", p.grade)
                .p("address", p.address).p("ticket", "")
                .p("provincecode", pr == null ? "" : pr.code).p("provincename", pr == null ? "" : pr.name)
                .p("citycode", c == null ? "" : c.code).p("cityname", c == null ? "" : c.name)
                .p("districtcode", d == null ? "" : d.code).p("districtname", d == null ? "" : d.name);
    }

    private static Json.O attachedJson(Store s, Person c) {
        Store.Device d = s.devices.get(c.deviceid);
        List<Night> nights = s.nightsOf(c);
        double sum = 0;
        for (Night n : nights) sum += Reports.day(n).score;
        return Json.obj().p("userId", c.userId).p("nickname", c.nickName).p("header", c.header).p("username", c.userName)
                .p("examcount", nights.size()).p("sleepdatacount", nights.size())
                .p("avgevaluatevalue", nights.isEmpty() ? 0 : Reports.round(sum / nights.size(), 1))
                .p("deviceid", c.deviceid).p("deviceimei", d == null ? "" : d.imei)
                .p("devicetelephone", d == null ? "" : d.sim).p("devicestatus", d == null ? "0" : d.status);
    }

    // ---------------------------------------------------------------- API

    private static boolean phoneOk(String phone) { return phone.matches("1\\d{10}"); }

    private static String newCode(Store s, Map<String, String> codes, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, code);
        s.lastCodes.put(phone, code);
        System.out.println(LOG + "verify code for " + phone + ": " + code);
        return code;
    }

    private static Person accessible(Store s, Person me, String userid) {
        Person c = s.people.get(userid);
        if (c == null || !c.child) return null;
        if (c.ownerId.equals(me.userId)) return c;
        for (Auth a : s.auths) if (a.childId.equals(userid) && a.confirmedBy.equals(me.userId)) return c;
        return null;
    }

    private static Object call(Store s, String f, Req q) {
        switch (f) {
            case "Login": {
                String phone = q.get("account").replaceFirst("^YX_", ""), pwd = q.b64("password");
                if (!phoneOk(phone) || pwd.isEmpty()) return code("0004");
                Person p = s.byPhone(phone);
                if (p == null) return code("0002");
                if (p.lockedUntil > System.currentTimeMillis()) return code("0003");
                if (!p.password.equals(pwd)) {
                    if (++p.failedLogins >= 5) { p.failedLogins = 0; p.lockedUntil = System.currentTimeMillis() + 10 * 60_000; }
                    return code("0002");
                }
                p.failedLogins = 0;
                String token = UUID.randomUUID().toString().replace("-", "");
                s.tokens.put(token, p.userId);
                return done(userJson(s, p, token));
            }
            case "SendVerifyCode": {
                String phone = q.get("telephone");
                if (!phoneOk(phone)) return err("请输入正确的手机号码");
                if (s.byPhone(phone) != null) return err("该手机号已注册，请直接登录");
                newCode(s, s.registerCodes, phone);
                return done();
            }
            case "RegisterBindTel": {
                String phone = q.get("bindTelephone"), pwd = q.b64("password");
                String why = !phoneOk(phone) ? "bad phone" : !q.get("account").equals("YX_" + phone) ? "account is not YX_+phone"
                        : s.byPhone(phone) != null ? "phone already registered" : q.get("verifyCode").isEmpty()
                        || !q.get("verifyCode").equals(s.registerCodes.get(phone)) ? "wrong verify code" : null;
                if (why != null) { System.out.println(LOG + "RegisterBindTel " + phone + " refused: " + why); return code("0001"); }
                s.registerCodes.remove(phone);
                Person p = new Person();
                p.userId = s.newId("U"); p.phone = phone; p.password = pwd; p.userName = "YX_" + phone;
                s.people.put(p.userId, p);
                System.out.println(LOG + "registered " + phone + " as " + p.userId);
                return done();
            }
            case "SendVerifyCodeCP": {
                String phone = q.get("telephone");
                if (!phoneOk(phone) || s.byPhone(phone) == null) return code("0001");
                newCode(s, s.resetCodes, phone);
                return done();
            }
            case "ResetPassword": {
                String phone = q.get("telephone"), pwd = q.b64("newPassword");
                Person p = s.byPhone(phone);
                if (p == null || q.get("verifyCode").isEmpty() || !q.get("verifyCode").equals(s.resetCodes.get(phone)))
                    return code("0001");
                s.resetCodes.remove(phone);
                p.password = pwd; p.lockedUntil = 0; p.failedLogins = 0;
                s.tokens.values().removeIf(id -> id.equals(p.userId));
                return done();
            }
            default:
        }
        String token = q.get("token");
        Person me = s.people.get(s.tokens.get(token));
        if (me == null) return relogin();
        switch (f) {
            case "checkToken": return ok(Json.obj());
            case "Logout": s.tokens.remove(token); return ok(Json.obj());
            case "ChangePwd": {
                if (!me.password.equals(q.b64("oldPassword"))) return code("0002");
                String pwd = q.b64("newPassword");
                me.password = pwd;
                return done();
            }
            case "PersonalInfo": {
                String id = q.get("userId");
                Person p = id.isEmpty() || id.equals(me.userId) ? me : accessible(s, me, id);
                if (p == null) return err("用户不存在");
                return done(userJson(s, p, p == me ? token : ""));
            }
            case "SetPersonalInfo": return setInfo(s, me, q);
            case "UploadHeader": {
                byte[] file = q.files.get("file");
                if (file == null || file.length == 0) return err("请选择要上传的头像");
                String name = q.fileNames.getOrDefault("file", "");
                String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
                String path = "upload/header/" + UUID.randomUUID().toString().replace("-", "") + ext;
                s.uploads.put(path, file);
                return done(Json.obj().p("filename", path));
            }
            case "UserMessage": {
                List<Object> list = Json.arr();
                s.messages.stream().filter(m -> m.userId.equals(me.userId)).sorted(Comparator.comparingLong((Store.Msg m) -> m.time).reversed())
                        .forEach(m -> list.add(Json.obj().p("messageid", m.id).p("title", m.title).p("content", m.content).p("createtime", Reports.ts(m.time))));
                return ok(list);
            }
            case "QuestionAdd": {
                String question = q.b64("question");
                if (question.isEmpty()) return err("请填写问题描述");
                s.questions.add(new String[]{me.userId, q.get("questiontype"), question, q.b64("contact"), Reports.ts(System.currentTimeMillis() / 1000)});
                System.out.println(LOG + "question from " + me.phone + " (type " + q.get("questiontype") + "): " + question);
                return ok(Json.obj());
            }
            case "FAQList": {
                String type = q.get("type");
                boolean top = q.get("istop").equals("1");
                List<Object> list = Json.arr();
                for (Store.Faq x : s.faqs)
                    if ((type.isEmpty() || x.type.equalsIgnoreCase(type)) && (!top || x.istop.equals("1")))
                        list.add(Json.obj().p("faqid", x.id).p("question", x.question).p("answer", x.answer).p("istop", x.istop).p("questiontype", x.type));
                return ok(Json.obj().p("list", list));
            }
            case "ProvinceList": return ok(Json.obj().p("provincelist", regions(s.provinces, null, "province")));
            case "CityList": return ok(Json.obj().p("citylist", regions(s.cities, q.get("provincecode"), "city")));
            case "DistrictList": return ok(Json.obj().p("districtlist", regions(s.districts, q.get("citycode"), "district")));
            case "AttachedList": {
                List<Object> list = Json.arr();
                for (Person c : s.childrenOf(me.userId)) list.add(attachedJson(s, c));
                for (Auth a : s.auths) {
                    Person c = s.people.get(a.childId);
                    if (a.confirmedBy.equals(me.userId) && c != null && !c.ownerId.equals(me.userId)) list.add(attachedJson(s, c));
                }
                return ok(Json.obj().p("attachedlist", list));
            }
            case "BindDevice": {
                String id = q.get("deviceId").replace("CpuID-", "").trim();
                Store.Device d = null;
                for (Store.Device x : s.devices.values()) if (x.id.equalsIgnoreCase(id)) d = x;
                if (d == null) return code("0002");
                Person c = s.childOfDevice(d.id);
                if (c != null) return c.ownerId.equals(me.userId) ? done(Json.obj().p("userid", c.userId)) : code("0001");
                c = new Person();
                c.child = true; c.userId = s.newId("U"); c.ownerId = me.userId; c.deviceid = d.id; c.nickName = "宝贝";
                s.people.put(c.userId, c);
                System.out.println(LOG + me.phone + " bound device " + d.id + " as child " + c.userId);
                return done(Json.obj().p("userid", c.userId));
            }
            case "DeviceInfo": {
                Person c = accessible(s, me, q.get("attacheduserid"));
                return c == null ? err("设备不存在或无权查看") : ok(attachedJson(s, c));
            }
            case "PreAuthorize": {
                Person c = s.people.get(q.get("attacheduserid"));
                String phone = q.get("telephone");
                if (c == null || !c.child || !c.ownerId.equals(me.userId)) return err("只能授权自己绑定的设备");
                if (!phoneOk(phone)) return err("请输入正确的手机号码");
                if (phone.equals(me.phone)) return err("不能授权给自己");
                for (Auth a : s.auths)
                    if (a.childId.equals(c.userId) && a.phone.equals(phone))
                        return a.confirmedBy.isEmpty() ? ok(Json.obj().p("code", a.code)) : err("已授权给该手机号");
                Auth a = new Auth();
                a.gid = UUID.randomUUID().toString(); a.ownerId = me.userId; a.childId = c.userId; a.phone = phone;
                a.created = System.currentTimeMillis();
                boolean unique;
                do {
                    a.code = String.format("%06d", RANDOM.nextInt(1_000_000));
                    unique = true;
                    for (Auth b : s.auths) if (b.code.equals(a.code)) unique = false;
                } while (!unique);
                s.auths.add(a);
                System.out.println(LOG + "authorize code for " + phone + " on " + c.userId + ": " + a.code);
                return ok(Json.obj().p("code", a.code));
            }
            case "ConfirmAuthorize": {
                String c = q.get("code");
                for (Auth a : s.auths)
                    if (!c.isEmpty() && a.code.equals(c) && a.phone.equals(me.phone)) {
                        a.confirmedBy = me.userId; a.code = "";
                        return ok(Json.obj());
                    }
                return err("授权码无效，请确认后重新输入");
            }
            case "CancelAuthorize": {
                String gid = q.get("gid");
                return s.auths.removeIf(a -> a.gid.equals(gid) && (a.ownerId.equals(me.userId) || a.confirmedBy.equals(me.userId)))
                        ? ok(Json.obj()) : err("授权不存在");
            }
            case "MyAuthorizeList": {
                List<Object> list = Json.arr();
                for (Person c : s.childrenOf(me.userId)) {
                    List<Object> auths = Json.arr();
                    for (Auth a : s.auths) {
                        if (!a.childId.equals(c.userId)) continue;
                        Person to = a.confirmedBy.isEmpty() ? s.byPhone(a.phone) : s.people.get(a.confirmedBy);
                        String nick = to == null || to.nickName.isEmpty() ? a.phone : to.nickName;
                        auths.add(Json.obj().p("gid", a.gid).p("code", a.code).p("nick", nick).p("header", to == null ? "" : to.header));
                    }
                    list.add(Json.obj().p("userid", c.userId).p("nickname", c.nickName).p("header", c.header).p("authorizelist", auths));
                }
                return ok(list);
            }
            case "AuthorizeToMeList": {
                List<Object> list = Json.arr();
                for (Auth a : s.auths) {
                    Person c = s.people.get(a.childId), owner = s.people.get(a.ownerId);
                    if (a.confirmedBy.equals(me.userId) && c != null)
                        list.add(Json.obj().p("gid", a.gid).p("userid", c.userId).p("nickname", c.nickName).p("header", c.header)
                                .p("owner", owner == null ? "" : owner.nickName.isEmpty() ? owner.phone : owner.nickName));
                }
                return ok(list);
            }
            case "HotEvaluateList": {
                List<Object> list = Json.arr();
                s.evals.stream().sorted(Comparator.comparing((Store.Eval e) -> !e.istop.equals("1"))).forEach(e -> list.add(Json.obj()
                        .p("gid", e.gid).p("topimg", e.topimg).p("listimg", e.listimg).p("contentimg", e.contentimg)
                        .p("evaluationname", e.name).p("evaluationdesc", e.desc).p("evaluationtype", e.type)
                        .p("answer", e.answers).p("istop", e.istop)));
                return ok(list);
            }
            case "HotRepositoryList": {
                int length = q.get("length").matches("\\d+") ? Integer.parseInt(q.get("length")) : 0;
                List<Object> list = Json.arr();
                s.articles.stream().sorted(Comparator.comparingLong((Store.Article a) -> a.edit).reversed())
                        .limit(length > 0 ? length : Long.MAX_VALUE).forEach(a -> list.add(Json.obj().p("repositoryid", a.id)
                                .p("img", a.img).p("title", a.title).p("author", a.author).p("edittime", Reports.ts(a.edit))));
                return ok(list);
            }
            case "AdList": return ok(Json.obj().p("img", s.adImg).p("url", s.adUrl).p("title", s.adTitle));
            default: return reports(s, me, f, q);
        }
    }

    private static List<Object> regions(List<Store.Region> all, String parent, String kind) {
        List<Object> list = Json.arr();
        for (Store.Region r : all)
            if (parent == null || r.parent.equals(parent)) list.add(Json.obj().p(kind + "code", r.code).p(kind + "name", r.name));
        return list;
    }

    private static Object setInfo(Store s, Person me, Req q) {
        String id = q.get("userId");
        Person p = id.isEmpty() || id.equals(me.userId) ? me : s.people.get(id);
        if (p == null || (p != me && !(p.child && p.ownerId.equals(me.userId)))) return code("0001");
        String nick = q.b64("nickname");
        if (!nick.isEmpty() && !p.child && !nick.equals(p.nickName))
            for (Person o : s.people.values()) if (!o.child && o != p && nick.equals(o.nickName)) return code("0002");
        if (!nick.isEmpty()) p.nickName = nick;
        if (!q.b64("username").isEmpty()) p.userName = q.b64("username");
        if (q.has("gender")) p.gender = q.get("gender");
        if (q.get("birthday").matches("-?\\d+")) p.birthday = Long.parseLong(q.get("birthday"));
        if (q.get("height").matches("\\d{1,4}")) p.height = Integer.parseInt(q.get("height"));
        if (q.get("weight").matches("\\d{1,4}")) p.weight = Integer.parseInt(q.get("weight"));
        if (q.has("school")) p.school = q.b64("school");
        if (q.has("grade")) p.grade = q.b64("grade");
        if (q.has("address")) p.address = q.b64("address");
        if (!q.get("header").isEmpty() && !q.get("header").equals("null")) p.header = q.get("header");
        if (s.region(s.districts, q.get("districtcode")) != null) p.districtcode = q.get("districtcode");
        return done();
    }

    private static Object reports(Store s, Person me, String f, Req q) {
        Person child;
        Night night = null;
        if (f.equals("DayReportInfo") || f.equals("DayReportDetails")) {
            night = s.night(q.get("sleepid"));
            if (night == null) return err("睡眠报告不存在");
            child = s.childOfDevice(night.deviceid);
            if (child != null) child = accessible(s, me, child.userId);
        } else {
            child = accessible(s, me, q.get("userid"));
        }
        if (child == null) return err("无权查看该用户的数据");
        List<Night> nights = s.nightsOf(child);
        LocalDate from = null, to = null;
        if (f.startsWith("Week") && !f.equals("WeekReportList") || f.startsWith("Month") && !f.equals("MonthReportList")) {
            try {
                from = LocalDate.parse(q.get("starttime"));
                to = LocalDate.parse(q.get("endtime"));
            } catch (Exception e) {
                return err("日期格式错误，应为yyyy-MM-dd");
            }
        }
        switch (f) {
            case "HomePageInfo": return ok(Reports.home(nights));
            case "DayReportList": return ok(Reports.dayList(nights));
            case "DayReportInfo": return ok(Reports.dayInfo(night));
            case "DayReportDetails": return ok(Reports.dayDetails(night, child.userId));
            case "WeekReportList": return ok(Reports.weekList(nights, child.userId));
            case "WeekReportInfo": {
                String type = q.get("datatype");
                if (!List.of(Reports.TYPES).contains(type)) return err("未知的数据类型：" + type);
                return ok(Reports.weekInfo(s.nights, Reports.between(nights, from, to), from, to, type));
            }
            case "WeekReportDetails": return ok(Reports.weekDetails(Reports.between(nights, from, to)));
            case "MonthReportList": return ok(Reports.monthList(nights, child.userId));
            case "MonthReportInfo": return ok(Reports.monthInfo(Reports.between(nights, from, to)));
            case "MonthReportDetails": return ok(Reports.monthDetails(Reports.between(nights, from, to)));
            default: return UNKNOWN;
        }
    }

    // ---------------------------------------------------------------- GET: pages and images

    private static void get(HttpExchange ex, String path) throws IOException {
        Store s = store;
        byte[] upload;
        synchronized (s) { upload = s.uploads.get(path); }
        if (upload != null) {
            String t = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            send(ex, 200, t, upload);
        } else if (s.images.contains(path)) {
            send(ex, 200, "image/png", png(path, List.copyOf(s.images).indexOf(path)));
        } else if (path.startsWith("pages/")) {
            Req q = new Req();
            form(q, ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            String html;
            synchronized (s) { html = page(s, path.substring(6), q); }
            if (html == null) send(ex, 404, "text/html; charset=utf-8", html("页面不存在", "<p>页面不存在。</p>").getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(Store s, String name, Req q) {
        if (name.equals("ad.html"))
            return html(s.adTitle, "<img src=\"../" + esc(s.adImg) + "\" style=\"width:100%\"><h2>" + esc(s.adTitle)
                    + "</h2><p>" + esc(s.adText) + "</p><p>咨询电话：" + esc(s.adPhone) + "</p>");
        String token = q.get("token");
        boolean known = name.equals("index.html") || name.equals("startCS.html") || name.equals("index_wz.html") || name.equals("smwz.html");
        if (!known) return null;
        if (!s.tokens.containsKey(token))
            return html("请重新登录", "<p class=\"c\">登录已失效，请重新登录。</p><p class=\"c\">ret 9001</p>");
        String t = "token=" + java.net.URLEncoder.encode(token, StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "index.html":
                b.append("<h2>热门测评</h2>");
                for (Store.Eval e : s.evals)
                    b.append("<a class=\"card\" href=\"startCS.html?").append(t).append("&gid=").append(e.gid).append("\"><img src=\"../")
                            .append(esc(e.listimg)).append("\"><b>").append(esc(e.name)).append("</b><br><small>").append(esc(e.desc))
                            .append("（").append(e.answers).append("人已测）</small></a>");
                return html("测评", b.toString());
            case "startCS.html":
                for (Store.Eval e : s.evals) {
                    if (!e.gid.equals(q.get("gid"))) continue;
                    b.append("<img src=\"../").append(esc(e.topimg)).append("\" style=\"width:100%\"><h2>").append(esc(e.name))
                            .append("</h2><p>").append(esc(e.desc)).append("</p><ol>");
                    int i = 0;
                    for (String question : e.questions.split("\n"))
                        b.append("<li>").append(esc(question)).append("<br><label><input type=\"radio\" name=\"q").append(i)
                                .append("\">是</label> <label><input type=\"radio\" name=\"q").append(i++).append("\">否</label></li>");
                    b.append("</ol><p><a href=\"index.html?").append(t).append("\">返回测评列表</a></p>");
                    return html(e.name, b.toString());
                }
                return html("测评不存在", "<p class=\"c\">测评不存在。</p>");
            case "index_wz.html":
                b.append("<h2>睡眠知识</h2>");
                s.articles.stream().sorted(Comparator.comparingLong((Store.Article a) -> a.edit).reversed()).forEach(a ->
                        b.append("<a class=\"card\" href=\"smwz.html?").append(t).append("&repositoryid=").append(a.id).append("\"><img src=\"../")
                                .append(esc(a.img)).append("\"><b>").append(esc(a.title)).append("</b><br><small>").append(esc(a.author))
                                .append(" · ").append(Reports.ts(a.edit), 0, 10).append("</small></a>"));
                return html("睡眠知识", b.toString());
            default:
                for (Store.Article a : s.articles) {
                    if (!a.id.equals(q.get("repositoryid"))) continue;
                    b.append("<h2>").append(esc(a.title)).append("</h2><small>").append(esc(a.author)).append(" · ")
                            .append(Reports.ts(a.edit)).append("</small><img src=\"../").append(esc(a.img)).append("\" style=\"width:100%\">");
                    for (String para : a.body.split("\n")) b.append("<p>").append(esc(para)).append("</p>");
                    b.append("<p><a href=\"index_wz.html?").append(t).append("\">返回文章列表</a></p>");
                    return html(a.title, b.toString());
                }
                return html("文章不存在", "<p class=\"c\">文章不存在。</p>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}"
                + ".card{display:block;padding:10px;margin:8px 0;border-radius:8px;background:#f3f6fb;color:#333;text-decoration:none}"
                + ".card img{width:48px;height:48px;float:left;margin-right:10px}.c{text-align:center;margin-top:40px}</style></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * A seed image: one solid shape in its own colour, of the size the app shows it at: a round head of 128 px, the ad's
     * 720x240 banner, an evaluation's 720x310 top picture (0.43 of the home page's width), an article's 192x128 picture
     * (96x64 dp), else a square of 96 px.
     */
    private static byte[] png(String path, int index) {
        boolean round = path.contains("header");
        int w = 96, h = 96;
        if (round) {
            w = h = 128;
        } else if (path.contains("ad_")) {
            w = 720; h = 240;
        } else if (path.contains("_top")) {
            w = 720; h = 310;
        } else if (path.contains("article")) {
            w = 192; h = 128;
        }
        int rgb = COLORS[index % COLORS.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                double dx = x + 0.5 - w / 2.0, dy = y + 0.5 - h / 2.0;
                boolean inside = !round || dx * dx + dy * dy <= w * w / 4.0;
                raw.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, (byte) (inside ? 255 : 0)});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0});
        Deflater z = new Deflater();
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) {
            idat.write(buf, 0, z.deflate(buf));
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
