/*
 * Sleep reports of the isleep replacement server, computed from the stored nights.
 * Rules (norms from the app's help texts):
 *
 * Per night (curve: one digit per slot, 1 wake 2 light 3 moderate 4 deep; slot length = in-bed time / slots):
 *   in-bed time (sleeptotaltime) = end - start; stage minutes and fractions from the curve;
 *   latency (sleepspeed) = time from the start to the first slot that is not wake;
 *   sleepdegree = sleepefficiency = share of slots that are not wake;
 *   pressure = min(1, 2 x wake share + 0.05 per body movement above 9 + 0.01 per latency minute above 15).
 * Deductions (offsets, points taken from 100; level 0 normal / 1 mild / 2 serious sets the colour):
 *   bedtime  21:30-22:30 0 正常 | 22:30-23:00 5 偏晚 | after 23:00 10 +5 per started half hour, max 20, 过晚 |
 *            20:30-21:30 3 偏早 | before 20:30 6 过早
 *   wake     06:00-08:00 0 正常 | 05:00-06:00 3 偏早 | 08:00-09:00 3 偏晚 | otherwise 6 过早/过晚
 *   latency  <=15 min 0 正常 | <=30 5 偏慢 | <=45 10 较慢 | more 15 入睡困难
 *   body movements 4-9 0 正常 | under 4 3 偏少 | 10-14 5 偏多 | 15 and more 10 过多
 *   temperature |t-22| <=2 0 适宜 | <=4 3 偏高/偏低 | more 6 过高/过低
 *   humidity |h-55| <=10 0 适宜 | <=20 3 偏湿/偏干 | more 6 过湿/过干
 *   structure deviation = sum over stages of |share - reference| x 100, reference wake 5 light 50 moderate 25
 *            deep 20 (%): <=22 0 正常 | <=40 5 轻度失衡 | more 10 失衡
 * Sleep-duration coefficient k (in-bed hours): 7.5-10 1.0 正常 | 7-7.5 / 10-10.5 0.9 偏短/偏长 |
 *   6-7 / 10.5-11 0.8 过短/过长 | otherwise 0.7; sleeptotaltimeoffset = 1 - k.
 * Score = round((100 - sum of the deductions) x k), clamped to 0-100 (app bands: >=90 优, >=76 良, >=60 中, else 差).
 * Colours (r,g,b): normal 46,178,96; mild 245,166,35; serious 229,57,53.
 *
 * Week/month, per datatype (sStartTime, sleepSpeed, sleepTotalTime, bodyMovementTimes, deepTime, sleepDegree):
 *   a night is within the norm when: bedtime 21:30-22:30 | latency <= 15 | in-bed 450-600 min | 4-9 movements |
 *   deep time >= 15 % of in-bed time | sleepdegree >= 0.85.
 *   evaluate.proposal = 1 + round(4 x share of the week's nights within the norm) (5 优秀 4 良好 3 一般 2 较差 1 很差);
 *   week radar value (0-5, reference 4) = 1 + 4 x that share; distribution = histogram over all stored nights.
 */
package com.jaldelin.isleep.server;

import com.jaldelin.isleep.server.Store.Night;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reports {
    private Reports() {}

    static final String[] TYPES = {"sStartTime", "sleepSpeed", "sleepTotalTime", "bodyMovementTimes", "deepTime", "sleepDegree"};
    private static final int[][] RGB = {{46, 178, 96}, {245, 166, 35}, {229, 57, 53}};
    private static final String[] LEVELS = {"", "很差", "较差", "一般", "良好", "优秀"};
    private static final double[] REF = {0.05, 0.50, 0.25, 0.20};
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One scored factor. */
    static final class Factor {
        final int offset, level; final String result;
        Factor(int offset, int level, String result) { this.offset = offset; this.level = level; this.result = result; }
    }

    /** Everything derived from one night. */
    static final class Day {
        Night n;
        int slots, inBed, latency, bedClock; // bedClock: seconds after noon of the night's date
        int[] minutes = new int[4];
        double[] share = new double[4];
        double efficiency, pressure, k, deviation;
        Factor start, end, speed, moves, temp, hum, curve;
        String totalResult; int totalLevel, score;
    }

    static Day day(Night n) {
        Day d = new Day();
        d.n = n;
        d.slots = n.curve.length();
        d.inBed = (int) ((n.end - n.start) / 60);
        double slotMin = (double) d.inBed / d.slots;
        int[] count = new int[4];
        for (char c : n.curve.toCharArray()) count[c - '1']++;
        int sum = 0;
        for (int i = 1; i < 4; i++) { d.minutes[i] = (int) Math.round(count[i] * slotMin); sum += d.minutes[i]; }
        d.minutes[0] = Math.max(0, d.inBed - sum);
        for (int i = 0; i < 4; i++) { d.share[i] = round(count[i] / (double) d.slots, 4); d.deviation += Math.abs(d.share[i] - REF[i]) * 100; }
        int first = 0;
        while (first < d.slots && n.curve.charAt(first) == '1') first++;
        d.latency = (int) Math.round(first * slotMin);
        d.efficiency = round(1 - count[0] / (double) d.slots, 4);
        d.pressure = round(Math.min(1, 2 * d.share[0] + 0.05 * Math.max(0, n.moves - 9) + 0.01 * Math.max(0, d.latency - 15)), 2);
        LocalDateTime st = local(n.start), en = local(n.end);
        d.bedClock = (int) java.time.Duration.between(n.date.atTime(12, 0), st).getSeconds();
        int t = d.bedClock / 60 + 12 * 60; // minutes after the night date's midnight
        if (t < 1290) d.start = t >= 1230 ? new Factor(3, 1, "偏早") : new Factor(6, 1, "过早");
        else if (t <= 1350) d.start = new Factor(0, 0, "正常");
        else if (t <= 1380) d.start = new Factor(5, 1, "偏晚");
        else d.start = new Factor(Math.min(20, 10 + 5 * (int) Math.ceil((t - 1380) / 30.0)), 2, "过晚");
        int e = en.getHour() * 60 + en.getMinute();
        if (e >= 360 && e <= 480) d.end = new Factor(0, 0, "正常");
        else if (e >= 300 && e < 360) d.end = new Factor(3, 1, "偏早");
        else if (e > 480 && e <= 540) d.end = new Factor(3, 1, "偏晚");
        else d.end = new Factor(6, 2, e < 360 ? "过早" : "过晚");
        d.speed = d.latency <= 15 ? new Factor(0, 0, "正常") : d.latency <= 30 ? new Factor(5, 1, "偏慢")
                : d.latency <= 45 ? new Factor(10, 2, "较慢") : new Factor(15, 2, "入睡困难");
        d.moves = n.moves < 4 ? new Factor(3, 1, "偏少") : n.moves <= 9 ? new Factor(0, 0, "正常")
                : n.moves <= 14 ? new Factor(5, 1, "偏多") : new Factor(10, 2, "过多");
        d.temp = band(n.temperature - 22, 2, 4, "适宜", "偏高", "偏低", "过高", "过低");
        d.hum = band(n.humidity - 55, 10, 20, "适宜", "偏湿", "偏干", "过湿", "过干");
        d.curve = d.deviation <= 22 ? new Factor(0, 0, "正常") : d.deviation <= 40 ? new Factor(5, 1, "轻度失衡") : new Factor(10, 2, "失衡");
        double h = d.inBed / 60.0;
        if (h >= 7.5 && h <= 10) { d.k = 1; d.totalResult = "正常"; d.totalLevel = 0; }
        else if (h >= 7 && h <= 10.5) { d.k = 0.9; d.totalResult = h < 7.5 ? "偏短" : "偏长"; d.totalLevel = 1; }
        else if (h >= 6 && h <= 11) { d.k = 0.8; d.totalResult = h < 7 ? "过短" : "过长"; d.totalLevel = 2; }
        else { d.k = 0.7; d.totalResult = h < 6 ? "过短" : "过长"; d.totalLevel = 2; }
        int off = d.start.offset + d.end.offset + d.speed.offset + d.moves.offset + d.temp.offset + d.hum.offset + d.curve.offset;
        d.score = Math.max(0, Math.min(100, (int) Math.round((100 - off) * d.k)));
        return d;
    }

    private static Factor band(double diff, double ok, double mild, String good, String hi, String lo, String hi2, String lo2) {
        double a = Math.abs(diff);
        if (a <= ok) return new Factor(0, 0, good);
        if (a <= mild) return new Factor(3, 1, diff > 0 ? hi : lo);
        return new Factor(6, 2, diff > 0 ? hi2 : lo2);
    }

    // ---- day ----

    static Json.O dayInfo(Night n) {
        Day d = day(n);
        return Json.obj().p("wakeTime", d.minutes[0]).p("lightTime", d.minutes[1]).p("moderateTime", d.minutes[2])
                .p("deepTime", d.minutes[3]).p("wakePercentage", d.share[0]).p("lightPercentage", d.share[1])
                .p("moderatePercentage", d.share[2]).p("deepPercentage", d.share[3]).p("evaluateValue", d.score)
                .p("curve", n.curve)
                .p("sStartTime", item(d.start).p("sStartTime", n.start))
                .p("sEndTime", item(d.end).p("sEndTime", n.end))
                .p("sleepSpeed", item(d.speed).p("sleepSpeed", d.latency))
                .p("bodyMovementTimes", item(d.moves).p("bodyMovementTimes", n.moves))
                .p("temperature", item(d.temp).p("temperature", num(n.temperature)))
                .p("humidity", item(d.hum).p("humidity", num(n.humidity)));
    }

    private static Json.O item(Factor f) {
        int[] c = RGB[f.level];
        return Json.obj().p("result", f.result).p("r", c[0]).p("g", c[1]).p("b", c[2]);
    }

    static Json.O dayDetails(Night n, String userid) {
        Day d = day(n);
        return Json.obj().p("sleepid", n.sleepid).p("userid", userid).p("deviceid", n.deviceid)
                .p("sstarttime", n.start).p("sendtime", n.end).p("updatetime", n.end + 600).p("curve", n.curve)
                .p("waketime", d.minutes[0]).p("lighttime", d.minutes[1]).p("moderatetime", d.minutes[2]).p("deeptime", d.minutes[3])
                .p("wakepercentage", d.share[0]).p("lightpercentage", d.share[1]).p("moderatepercentage", d.share[2])
                .p("deeppercentage", d.share[3]).p("sleeptotaltime", d.inBed).p("sleepspeed", d.latency)
                .p("bodymovementtimes", n.moves).p("temperature", num(n.temperature)).p("humidity", num(n.humidity))
                .p("sleepdegree", d.efficiency).p("sleepefficiency", d.efficiency).p("pressure", d.pressure)
                .p("evaluatevalue", d.score)
                .p("curveresult", d.curve.result + "（偏差值" + Math.round(d.deviation) + "）").p("curveoffset", d.curve.offset)
                .p("sleepspeedresult", d.latency + "分钟，" + d.speed.result).p("sleepspeedoffset", d.speed.offset)
                .p("bodymovementtimesresult", n.moves + "次，" + d.moves.result).p("bodymovementtimesoffset", d.moves.offset)
                .p("sleeptotaltimeresult", hm(d.inBed) + "，" + d.totalResult).p("sleeptotaltimeoffset", round(1 - d.k, 2))
                .p("temperatureresult", num(n.temperature) + "℃，" + d.temp.result).p("temperatureoffset", d.temp.offset)
                .p("humidityresult", num(n.humidity) + "%，" + d.hum.result).p("humidityoffset", d.hum.offset)
                .p("sstarttimeresult", clock(n.start) + "，" + d.start.result).p("sstarttimeoffset", d.start.offset)
                .p("sendtimeoffset", d.end.offset);
    }

    static List<Object> dayList(List<Night> nights) {
        List<Object> out = Json.arr();
        for (int i = nights.size() - 1; i >= 0; i--)
            out.add(Json.obj().p("sleepid", nights.get(i).sleepid).p("sstarttime", nights.get(i).start));
        return out;
    }

    static Json.O home(List<Night> nights) {
        Json.O data = Json.obj();
        if (nights.isEmpty()) return data;
        Night last = nights.get(nights.size() - 1);
        data.p("oneDay", Json.obj().p("sStartTime", ts(last.start)).p("sEndTime", ts(last.end)).p("evaluateValue", day(last).score));
        List<Object> there = Json.arr();
        for (Night n : nights.subList(Math.max(0, nights.size() - 3), nights.size()))
            there.add(Json.obj().p("sleepid", n.sleepid).p("startday", ts(n.start)).p("endday", ts(n.end)).p("evaluateValue", day(n).score));
        return data.p("there", there);
    }

    // ---- week ----

    static List<Object> weekList(List<Night> nights, String userid) {
        Map<LocalDate, Boolean> weeks = new LinkedHashMap<>();
        for (int i = nights.size() - 1; i >= 0; i--) weeks.put(nights.get(i).date.with(DayOfWeek.MONDAY), true);
        List<Object> out = Json.arr();
        for (LocalDate mon : weeks.keySet())
            out.add(Json.obj().p("weekdataPK", Json.obj().p("userid", userid).p("starttime", mon.toString()).p("endtime", mon.plusDays(6).toString())));
        return out;
    }

    static List<Night> between(List<Night> nights, LocalDate from, LocalDate to) {
        List<Night> out = new ArrayList<>();
        for (Night n : nights) if (!n.date.isBefore(from) && !n.date.isAfter(to)) out.add(n);
        return out;
    }

    /** The value of a datatype for one night; for sStartTime the bedtime in seconds after noon. */
    static double metric(Day d, String type) {
        switch (type) {
            case "sStartTime": return d.bedClock;
            case "sleepSpeed": return d.latency;
            case "sleepTotalTime": return d.inBed;
            case "bodyMovementTimes": return d.n.moves;
            case "deepTime": return d.minutes[3];
            default: return d.efficiency;
        }
    }

    static boolean inNorm(Day d, String type) {
        switch (type) {
            case "sStartTime": return d.bedClock >= 34200 && d.bedClock <= 37800;
            case "sleepSpeed": return d.latency <= 15;
            case "sleepTotalTime": return d.inBed >= 450 && d.inBed <= 600;
            case "bodyMovementTimes": return d.n.moves >= 4 && d.n.moves <= 9;
            case "deepTime": return d.minutes[3] >= 0.15 * d.inBed;
            default: return d.efficiency >= 0.85;
        }
    }

    /** Histogram buckets {low, step, count}; sStartTime in seconds after noon (20:00 to 01:00). */
    private static double[] buckets(String type) {
        switch (type) {
            case "sStartTime": return new double[]{28800, 1800, 10};
            case "sleepSpeed": return new double[]{0, 10, 6};
            case "sleepTotalTime": return new double[]{360, 60, 6};
            case "bodyMovementTimes": return new double[]{0, 3, 6};
            case "deepTime": return new double[]{0, 30, 6};
            default: return new double[]{0.7, 0.05, 6};
        }
    }

    static Json.O weekInfo(List<Night> all, List<Night> nights, LocalDate from, LocalDate to, String type) {
        List<Object> datalist = Json.arr();
        double sum = 0;
        int inNorm = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            double v = 0;
            for (Night n : nights) {
                if (!n.date.equals(day)) continue;
                Day d = day(n);
                v = type.equals("sStartTime") ? n.start : metric(d, type);
                sum += metric(d, type);
                if (inNorm(d, type)) inNorm++;
            }
            datalist.add(Json.obj().p("timestr", day.toString()).p("value", type.equals("sleepDegree") ? round(v, 2) : v));
        }
        double avg = nights.isEmpty() ? 0 : sum / nights.size();
        double[] b = buckets(type);
        int[] counts = new int[(int) b[2]];
        for (Night n : all) counts[(int) Math.max(0, Math.min(b[2] - 1, Math.floor((metric(day(n), type) - b[0]) / b[1])))]++;
        List<Object> dist = Json.arr();
        for (int i = 0; i < counts.length; i++) {
            double lo = b[0] + i * b[1], hi = lo + b[1];
            String name = type.equals("sStartTime") ? noonClock(lo, true) + "-" + noonClock(hi, true) : num(round(lo, 2)) + "-" + num(round(hi, 2));
            dist.add(Json.obj().p("name", name).p("value", counts[i]));
        }
        Json.O data = Json.obj().p("avgvalue", avgText(type, avg)).p("datalist", datalist).p("distribution", dist);
        if (!nights.isEmpty()) {
            int level = 1 + (int) Math.round(4.0 * inNorm / nights.size());
            int[] c = RGB[level >= 4 ? 0 : level == 3 ? 1 : 2];
            data.p("evaluate", Json.obj().p("proposal", level).p("result", LEVELS[level]).p("r", c[0]).p("g", c[1]).p("b", c[2]));
        }
        return data;
    }

    private static String avgText(String type, double avg) {
        switch (type) {
            case "sStartTime": return avg == 0 ? "00:00" : noonClock(avg, false);
            case "bodyMovementTimes": return num(round(avg, 1));
            case "sleepDegree": return num(round(avg, 2));
            default: return String.valueOf(Math.round(avg));
        }
    }

    static Json.O weekDetails(List<Night> nights) {
        Json.O data = Json.obj();
        Summary s = summary(nights);
        String[] keys = {"sStartTime", "sleepTotalTime", "deepTime", "sleepSpeed", "sleepDegree"};
        for (String k : keys) data.p(k, nights.isEmpty() ? 0 : round(1 + 4.0 * s.norm.get(k) / nights.size(), 1));
        return data.p("sleepsuggest", String.join("", s.sleep)).p("brainsassessment", s.brain[0]).p("brainsProposal", s.brain[1])
                .p("psychologyassessment", s.pressure[0]).p("psychologyproposal", s.pressure[1]);
    }

    // ---- month ----

    static List<Object> monthList(List<Night> nights, String userid) {
        Map<YearMonth, Boolean> months = new LinkedHashMap<>();
        for (int i = nights.size() - 1; i >= 0; i--) months.put(YearMonth.from(nights.get(i).date), true);
        List<Object> out = Json.arr();
        for (YearMonth m : months.keySet())
            out.add(Json.obj().p("monthdataPK", Json.obj().p("userid", userid).p("starttime", m.atDay(1).toString()).p("endtime", m.atEndOfMonth().toString())));
        return out;
    }

    static Json.O monthInfo(List<Night> nights) {
        Json.O data = Json.obj();
        String[][] keys = {{"sleepDegree", "sleepDegree"}, {"sStartTime", "sStartTime"}, {"bodyMovementTimes", "bodyMovementTimes"},
                {"sleepTotalTime", "sleepTotalTime"}, {"SleepSpeed", "sleepSpeed"}, {"deepTime", "deepTime"}};
        for (String[] k : keys) {
            List<Object> list = Json.arr();
            for (Night n : nights) {
                double v = k[1].equals("sStartTime") ? n.start : metric(day(n), k[1]);
                list.add(Json.obj().p("timestr", n.date.toString()).p("value", round(v, 2)));
            }
            data.p(k[0], list);
        }
        return data;
    }

    static Json.O monthDetails(List<Night> nights) {
        Summary s = summary(nights);
        return Json.obj().p("sleep", s.sleep).p("brain", List.of(s.brain)).p("pressure", List.of(s.pressure));
    }

    // ---- texts shared by the week and month details ----

    static final class Summary {
        List<String> sleep = new ArrayList<>();
        String[] brain, pressure;
        Map<String, Integer> norm = new LinkedHashMap<>();
    }

    static Summary summary(List<Night> nights) {
        Summary s = new Summary();
        for (String t : TYPES) s.norm.put(t, 0);
        if (nights.isEmpty()) {
            s.sleep.add("这段时间没有睡眠记录，请确认设备整晚通电并处于正常状态。");
            s.brain = new String[]{"暂无数据。", "保持规律作息。"};
            s.pressure = new String[]{"暂无数据。", "多与孩子沟通交流。"};
            return s;
        }
        double score = 0, bed = 0, inBed = 0, latency = 0, moves = 0, deep = 0, pressure = 0;
        for (Night n : nights) {
            Day d = day(n);
            score += d.score; bed += d.bedClock; inBed += d.inBed; latency += d.latency; moves += n.moves; deep += d.minutes[3]; pressure += d.pressure;
            for (String t : TYPES) if (inNorm(d, t)) s.norm.merge(t, 1, Integer::sum);
        }
        int c = nights.size();
        score /= c; bed /= c; inBed /= c; latency /= c; moves /= c; deep /= c; pressure /= c;
        String band = score >= 90 ? "优" : score >= 76 ? "良" : score >= 60 ? "中" : "差";
        s.sleep.add("共记录睡眠" + c + "晚，平均睡眠评分" + Math.round(score) + "分（" + band + "）。");
        s.sleep.add("平均就寝时间" + noonClock(bed, false) + "，其中" + s.norm.get("sStartTime") + "晚在21:30-22:30之间"
                + (s.norm.get("sStartTime") * 2 < c ? "，就寝偏晚或不规律，建议固定在22:30之前上床。" : "，作息比较规律。"));
        s.sleep.add("平均在床时长" + hm((int) Math.round(inBed)) + "，平均入睡时长" + Math.round(latency) + "分钟"
                + (latency > 15 ? "，入睡偏慢，睡前一小时请放下手机和平板电脑，可以泡脚或听轻音乐。" : "，入睡顺利。"));
        s.sleep.add("平均体动" + num(round(moves, 1)) + "次" + (moves > 9 ? "，体动偏多，注意睡前不要过度兴奋。" : moves < 4 ? "，体动偏少。" : "，在正常范围内。"));
        boolean deepOk = s.norm.get("deepTime") * 2 >= c;
        s.brain = deepOk
                ? new String[]{"平均深睡" + Math.round(deep) + "分钟，深睡充足，大脑得到了充分休息，白天的注意力和记忆力状态良好。", "保持现有作息，白天适当安排户外活动。"}
                : new String[]{"平均深睡" + Math.round(deep) + "分钟，深睡偏少，大脑休息不够充分，白天可能注意力不集中、记忆力下降。", "睡前避免剧烈运动和兴奋性活动，白天适量运动，保证每晚深睡1小时以上。"};
        String p = num(round(pressure, 2));
        s.pressure = pressure < 0.3
                ? new String[]{"压力指数" + p + "，心理压力较低，情绪状态平稳。", "继续保持轻松愉快的家庭氛围。"}
                : pressure < 0.6
                ? new String[]{"压力指数" + p + "，心理压力中等，偶有紧张情绪。", "多和孩子聊聊学校的事情，帮助孩子合理安排学习和休息。"}
                : new String[]{"压力指数" + p + "，心理压力偏高，夜间觉醒和体动较多。", "关注孩子的情绪变化，减少课外负担，必要时寻求专业心理老师的帮助。"};
        return s;
    }

    // ---- formatting ----

    static LocalDateTime local(long epochSeconds) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), Store.ZONE); }
    static String ts(long epochSeconds) { return local(epochSeconds).format(TS); }
    static String clock(long epochSeconds) { return local(epochSeconds).format(DateTimeFormatter.ofPattern("HH:mm")); }

    /** Seconds after noon as a clock time, HH:mm:ss or HH:mm. */
    static String noonClock(double secondsAfterNoon, boolean withSeconds) {
        long s = (Math.round(secondsAfterNoon) + 12 * 3600) % 86400;
        String t = String.format("%02d:%02d", s / 3600, s / 60 % 60);
        return withSeconds ? t + String.format(":%02d", s % 60) : t;
    }

    static String hm(int minutes) { return (minutes / 60) + "小时" + (minutes % 60) + "分钟"; }

    static double round(double v, int digits) { double f = Math.pow(10, digits); return Math.round(v * f) / f; }

    static String num(double v) { return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString(); }
}
