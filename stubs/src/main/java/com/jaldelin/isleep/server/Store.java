/*
 * In-memory state of the isleep replacement server, filled from the seed file (isleep-seed.txt, its format is
 * described in the file's first lines), found on the classpath.
 */
package com.jaldelin.isleep.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String SEED = "isleep-seed.txt";
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** A main account (child == false) or an attached child account bound to a device. */
    static final class Person {
        String userId, phone = "", password = "", userName = "", nickName = "", gender = "", school = "", grade = "",
                address = "", header = "", districtcode = "", ownerId = "", deviceid = "";
        long birthday; // epoch milliseconds
        int height, weight, failedLogins;
        long lockedUntil;
        boolean child;
    }

    static final class Device { String id, imei, sim, status; }

    static final class Night {
        String sleepid, deviceid, curve;
        LocalDate date; // the evening the night starts
        long start, end; // epoch seconds
        int moves;
        double temperature, humidity;
    }

    static final class Auth { String gid, ownerId, childId, phone, code, confirmedBy = ""; long created; }
    static final class Faq { String id, type, istop, question, answer; }
    static final class Eval { String gid, istop, type, name, desc, topimg, listimg, contentimg, questions; int answers; }
    static final class Article { String id, author, img, title, body; long edit; }
    static final class Msg { String id, userId, title, content; long time; }
    static final class Region { String code, parent, name; Region(String c, String p, String n) { code = c; parent = p; name = n; } }

    final Map<String, Person> people = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Night> nights = new ArrayList<>();
    final List<Auth> auths = new ArrayList<>();
    final List<Faq> faqs = new ArrayList<>();
    final List<Eval> evals = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Region> provinces = new ArrayList<>(), cities = new ArrayList<>(), districts = new ArrayList<>();
    final List<String[]> questions = new ArrayList<>();
    final Set<String> images = new LinkedHashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> registerCodes = new HashMap<>(), resetCodes = new HashMap<>(), lastCodes = new HashMap<>();
    String adImg = "", adUrl = "", adTitle = "", adText = "", adPhone = "";
    int nextId = 1;

    static Store load() {
        Store s = new Store();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8))) {
            String line;
            int n = 0;
            while ((line = r.readLine()) != null) {
                n++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                try {
                    s.add(line.split("\\|", -1));
                } catch (RuntimeException e) {
                    throw new IllegalStateException(SEED + " line " + n + ": " + e, e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        s.nights.sort((a, b) -> Long.compare(a.start, b.start));
        return s;
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/" + SEED);
        if (in != null) return in;
        throw new IOException(SEED + " not on the classpath");
    }

    private void add(String[] f) {
        String t = text(f[f.length - 1]);
        switch (f[0]) {
            case "user": case "child": {
                boolean child = f[0].equals("child");
                Person p = new Person();
                p.child = child;
                p.userId = f[1];
                if (child) { p.ownerId = f[2]; p.deviceid = f[3]; } else { p.phone = f[2]; p.password = f[3]; p.userName = "YX_" + p.phone; }
                p.nickName = f[4]; p.gender = f[5];
                p.birthday = f[6].isEmpty() ? 0 : LocalDate.parse(f[6]).atStartOfDay(ZONE).toInstant().toEpochMilli();
                p.height = Integer.parseInt(f[7]); p.weight = Integer.parseInt(f[8]);
                p.school = f[9]; p.grade = f[10];
                if (child) p.header = f[11]; else { p.districtcode = f[11]; p.header = f[12]; }
                image(p.header);
                people.put(p.userId, p);
                break;
            }
            case "device": {
                Device d = new Device();
                d.id = f[1]; d.imei = f[2]; d.sim = f[3]; d.status = f[4];
                devices.put(d.id, d);
                break;
            }
            case "night": {
                Night n = new Night();
                n.deviceid = f[1];
                n.date = LocalDate.now(ZONE).plusDays(Integer.parseInt(f[2]));
                LocalTime st = LocalTime.parse(f[3]), en = LocalTime.parse(f[4]);
                // a start before noon is already past midnight; the end is the first such clock time after the start
                java.time.LocalDateTime start = n.date.atTime(st).plusDays(st.getHour() < 12 ? 1 : 0);
                java.time.LocalDateTime end = start.toLocalDate().atTime(en);
                if (!end.isAfter(start)) end = end.plusDays(1);
                n.start = start.atZone(ZONE).toEpochSecond();
                n.end = end.atZone(ZONE).toEpochSecond();
                n.curve = f[5];
                if (!n.curve.matches("[1-4]+")) throw new IllegalArgumentException("curve must be digits 1-4");
                n.moves = Integer.parseInt(f[6]);
                n.temperature = Double.parseDouble(f[7]);
                n.humidity = Double.parseDouble(f[8]);
                n.sleepid = n.deviceid + "-" + n.date.toString().replace("-", "");
                nights.add(n);
                break;
            }
            case "faq": {
                Faq q = new Faq();
                q.id = f[1]; q.type = f[2]; q.istop = f[3]; q.question = f[4]; q.answer = t;
                faqs.add(q);
                break;
            }
            case "eval": {
                Eval e = new Eval();
                e.gid = f[1]; e.istop = f[2]; e.type = f[3]; e.answers = Integer.parseInt(f[4]);
                e.name = f[5]; e.desc = f[6]; e.topimg = image(f[7]); e.listimg = image(f[8]); e.contentimg = image(f[9]);
                e.questions = t;
                evals.add(e);
                break;
            }
            case "article": {
                Article a = new Article();
                a.id = f[1];
                a.edit = LocalDate.now(ZONE).plusDays(Integer.parseInt(f[2])).atTime(LocalTime.parse(f[3]))
                        .atZone(ZONE).toEpochSecond();
                a.author = f[4]; a.img = image(f[5]); a.title = f[6]; a.body = t;
                articles.add(a);
                break;
            }
            case "ad":
                adImg = image(f[1]); adUrl = f[2]; adTitle = f[3]; adText = f[4]; adPhone = f[5];
                break;
            case "message": {
                Msg m = new Msg();
                m.id = f[1]; m.userId = f[2];
                m.time = LocalDate.now(ZONE).plusDays(Integer.parseInt(f[3])).atTime(LocalTime.parse(f[4]))
                        .atZone(ZONE).toEpochSecond();
                m.title = f[5]; m.content = t;
                messages.add(m);
                break;
            }
            case "province": provinces.add(new Region(f[1], "", f[2])); break;
            case "city": cities.add(new Region(f[1], f[2], f[3])); break;
            case "district": districts.add(new Region(f[1], f[2], f[3])); break;
            default: throw new IllegalArgumentException("unknown record kind " + f[0]);
        }
    }

    private String image(String path) {
        if (!path.isEmpty()) images.add(path);
        return path;
    }

    private static String text(String s) { return s.replace("\\n", "\n"); }

    // ---- look-ups ----

    Person byPhone(String phone) {
        for (Person p : people.values()) if (!p.child && p.phone.equals(phone)) return p;
        return null;
    }

    Person childOfDevice(String deviceid) {
        for (Person p : people.values()) if (p.child && p.deviceid.equalsIgnoreCase(deviceid)) return p;
        return null;
    }

    List<Person> childrenOf(String ownerId) {
        List<Person> out = new ArrayList<>();
        for (Person p : people.values()) if (p.child && p.ownerId.equals(ownerId)) out.add(p);
        return out;
    }

    /** Nights of a child's device, oldest first. */
    List<Night> nightsOf(Person child) {
        List<Night> out = new ArrayList<>();
        if (child != null) for (Night n : nights) if (n.deviceid.equalsIgnoreCase(child.deviceid)) out.add(n);
        return out;
    }

    Night night(String sleepid) {
        for (Night n : nights) if (n.sleepid.equals(sleepid)) return n;
        return null;
    }

    Region region(List<Region> list, String code) {
        for (Region r : list) if (r.code.equals(code)) return r;
        return null;
    }

    String newId(String prefix) { return prefix + String.format("%05d", 90000 + nextId++); }
}
