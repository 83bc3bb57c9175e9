package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (API server, upgrade service, tracking collector and file host),
 * on 127.0.0.1. Every ApiService path answers {"code":0,"data":...} or {"code":N,"error":"..."},
 * computed from the request and per-user state keyed by the Authorization token from guest login on.
 * /appvermanage/CheckUpdate and /UpdateReceipt serve the upgrade client, /report records tracking
 * uploads, /files/* serves downloads. Every request is kept in a log that tests can read.
 * gecko/server/packages/check and /stats serve the resource-package client ({"status":0,...}).
 */
public class BackendServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    /** A failed rule: sent as {"code":code,"error":message}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String[] AD_POSITIONS = {"HotStartSplashAd", "OnLineSplashAD", "WatchVideoAD", "OpenAppAd",
            "HongbaoSplashAD", "MainHongbaoVideoAD", "CashOutCardAD", "RouletteCardAD", "CashOutSplashAD",
            "RouletteVideoAD", "SignInVideoAD", "HongbaoRainVideoAD", "LuckyHongbaoVideoAD", "OnlineHongbaoVideoAD", "task_tongyong_2"};
    // withdraw tiers: id, cash (fen), life-time limit, level, sign days, invites
    static final int[][] WITHDRAW_TIERS = {{1, 30, 1, 1, 0, 0}, {2, 500, 1, 2, 3, 0}, {3, 2000, 3, 3, 7, 1}, {4, 5000, 5, 5, 7, 3}};
    // invite tiers: id, cash (fen), up_level, inviter_num
    static final int[][] INVITE_TIERS = {{1, 100, 2, 1}, {2, 300, 3, 3}, {3, 800, 4, 5}, {4, 2000, 5, 10}};
    // wheel: id, reward (fen)
    static final int[][] WHEEL_ITEMS = {{1, 5}, {2, 10}, {3, 20}, {4, 50}, {5, 8}, {6, 15}, {7, 30}, {8, 100}};
    static final String[] MISSIONS = {"LuckyRedEnvelope", "FeelingLuckyRedEnvelope", "LuckyWheel", "RedEnvelopeRain", "OnlineRewards"};
    static final String[] MISSION_TITLES = {"幸运红包", "手气红包", "幸运转盘", "红包雨", "在线奖励"};
    static final int[] MISSION_GOALS = {1, 1, 3, 2, 3};
    static final int MAX_LEVEL = 10, LEVEL_EXP = 100, LEVEL_STEP = 20, WATCH_TIMES = 10, WHEEL_TIMES = 5, RAIN_TIMES = 5;
    // the rain game drops 100 packets; the check-in pays its packet (whole yuan, in fen) on the 7th day in a row
    static final int RAIN_MONEY = 2, RAIN_PACKETS = 100, SIGN_DAYS = 7, SIGN_MONEY = 100, ONLINE_CD_S = 30;

    /** Milliseconds between two new packets on the home list (heartbeat). */
    public long packetIntervalMs = 20_000;
    /** Milliseconds between two shares of a packet that the other group members grab. */
    public long grabMs = 30_000;
    /** The newest app version and whether updating to it is forced (CheckUpdate). */
    public String latestVersion = "1.2.0.1";
    public boolean forceUpdate = false;

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final List<Request> reports = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Resource-package versions the package check offers, and the clean statistics uploaded. */
    public final List<GeckoPackage> geckoPackages = new CopyOnWriteArrayList<>();
    public final List<JsonObject> geckoStatistics = new CopyOnWriteArrayList<>();

    /** One version of a channel's package: a zip or a single file named fileName. */
    public static final class GeckoPackage {
        public final String accessKey, channel, fileName;
        public final long version;
        public final byte[] bytes;
        public String md5;

        public GeckoPackage(String accessKey, String channel, long version, String fileName, byte[] bytes) {
            this.accessKey = accessKey;
            this.channel = channel;
            this.version = version;
            this.fileName = fileName;
            this.bytes = bytes;
            this.md5 = md5(bytes);
        }
    }

    final Gson gson = new Gson();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final List<Map<String, Object>> withdrawNotices = new CopyOnWriteArrayList<>();
    final Random random = new Random();
    HttpServer server;
    int nextUserId = 10000;
    int nextPacketId = 1;

    static final class User {
        int id;
        String token, deviceId, nick, wxOpenid = "", inviteCode, inviterNick = "";
        int cash, empiric, level = 1, signDays, invites, inviteUsed, nextHistoryId = 1;
        long created = System.currentTimeMillis(), lastPacketTime = created, lastWatch;
        String signedOn = "";
        int wheelLeft = WHEEL_TIMES, rainLeft = RAIN_TIMES;
        Map<String, Integer> watchLeft = new HashMap<>();
        Map<String, Integer> missionProgress = new HashMap<>();
        List<String> missionsClaimed = new ArrayList<>();
        List<Integer> inviteTiersUsed = new ArrayList<>();
        Map<Integer, Integer> withdrawCount = new HashMap<>();
        List<Map<String, Object>> history = new ArrayList<>();
        // id -> {money, num, created millis, this user's share (0 = not opened), opened millis, index of this user's share}
        Map<Integer, long[]> packets = new HashMap<>();
        Map<Integer, int[]> shares = new HashMap<>(); // packet id -> its shares, in the order they are grabbed
        List<Map<String, Object>> cashLog = new ArrayList<>();
        List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // requests are served side by side, as a real server does: a slow download holds up no other call
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests that reached this path (without the leading "/"). */
    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(exchange.getRequestMethod(), path,
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k, v.get(0)));
        requests.add(request);
        if (path.startsWith("files/")) {
            byte[] bytes = files.get(path.substring("files/".length()));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        if (path.startsWith("gecko/server/packages/")) {
            byte[] bytes = gson.toJson(geckoAnswer(path, JsonParser.parseString(request.body).getAsJsonObject())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        if (path.equals("report")) reports.add(request);
        String reply;
        try {
            JsonObject params = params(request.body);
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", 0);
            synchronized (this) {
                envelope.put("data", answer(path, params, request));
            }
            reply = gson.toJson(envelope);
        } catch (Refusal refusal) {
            reply = gson.toJson(map("code", refusal.code, "error", refusal.getMessage()));
        } catch (RuntimeException e) {
            reply = gson.toJson(map("code", 500, "error", String.valueOf(e)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Object answer(String path, JsonObject p, Request request) {
        switch (path) {
            case "user/guest/login": return guestLogin(str(p, "device_id"));
            case "app/config": return appConfig(str(p, "type_name"));
            case "withdraw/notice": return map("list", withdrawNotices);
            case "rank/list": return rankList();
            case "appvermanage/CheckUpdate": return checkUpdate(request.header("Client-Info"));
            case "appvermanage/UpdateReceipt":
            case "report": return map();
            default: break;
        }
        User u = users.get(String.valueOf(request.header("Authorization")));
        if (u == null) throw new Refusal(1001, "请先登录");
        switch (path) {
            case "user/wechat/login":
                u.wxOpenid = "wx_" + str(p, "code");
                return map("token", u.token, "user_id", u.id, "wx_openid", u.wxOpenid);
            case "user/profile": return map("profile", profile(u));
            case "log/user/cash": return cashLog(u, num(p, "page", 1));
            case "invite/init": return inviteConfig(u);
            case "invite/code": return inviteCode(u, str(p, "code"));
            case "invite/redeem": return redeemInvite(u, num(p, "reward_id", 0), num(p, "reward_type", 0));
            case "withdraw/history": return map("list", u.withdrawals);
            case "withdraw/config": return withdrawConfig(u);
            case "withdraw": return withdraw(u, num(p, "card_id", 0));
            case "reward/config": return watchConfig(u, str(p, "source"));
            case "reward/watchAd": return watchReward(u, str(p, "source"), num(p, "is_double", 0));
            case "game/history": return history(u, num(p, "history_id", 0));
            case "game/heartbeat": return heartbeat(u);
            case "game/open": return openPacket(u, num(p, "red_packet_id", 0));
            case "sign/config": return signConfig(u);
            case "sign/reward": return signReward(u);
            case "turnplate/config": return wheelConfig(u);
            case "turnplate/submit": return wheelSubmit(u);
            case "rain/config":
                return map("red_packet_money", RAIN_MONEY, "red_packet_num", RAIN_PACKETS, "time_cd", 60, "rain_remain_times", u.rainLeft);
            case "rain/reward": return rainReward(u, num(p, "red_packet_num", 0));
            case "mission/config": return missionConfig(u);
            case "mission/reward": return missionReward(u, num(p, "mission_id", 0));
            case "mission/red/packet": return missionPacket(u, str(p, "mission"));
            default: throw new Refusal(404, "unknown path " + path);
        }
    }

    /**
     * check: for each access key, offers the newest version of every channel the device holds an older version
     * of or names in "targets": the full package, and a bsdiff patch when the device's version is known here.
     * stats: keeps the uploaded clean statistics.
     */
    synchronized Map<String, Object> geckoAnswer(String path, JsonObject body) {
        if (path.endsWith("/stats")) {
            if (!body.has("packages")) return map("status", 1, "message", "no packages");
            geckoStatistics.add(body);
            return map("status", 0);
        }
        Map<String, Object> offers = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> d : body.getAsJsonObject("deployments").entrySet()) {
            JsonObject local = d.getValue().getAsJsonObject().getAsJsonObject("local");
            String targets = String.valueOf(d.getValue().getAsJsonObject().get("targets"));
            Map<String, GeckoPackage> newest = new LinkedHashMap<>();
            for (GeckoPackage pkg : geckoPackages) {
                GeckoPackage seen = newest.get(pkg.channel);
                if (pkg.accessKey.equals(d.getKey()) && (seen == null || seen.version < pkg.version)) newest.put(pkg.channel, pkg);
            }
            List<Object> list = new ArrayList<>();
            for (GeckoPackage pkg : newest.values()) {
                long held = local.has(pkg.channel) ? local.get(pkg.channel).getAsLong() : 0;
                if (pkg.version <= held || (held == 0 && !targets.contains("\"" + pkg.channel + "\""))) continue;
                String name = "gecko/" + pkg.accessKey + "/" + pkg.channel + "/";
                files.put(name + pkg.version, pkg.bytes);
                Map<String, Object> offer = map("channel", pkg.channel, "version", pkg.version, "packageType", pkg.fileName == null ? 0 : 1,
                        "fileName", pkg.fileName, "fullPackage", map("url", baseUrl() + "files/" + name + pkg.version, "md5", pkg.md5, "size", pkg.bytes.length));
                for (GeckoPackage old : geckoPackages) {
                    if (old.accessKey.equals(pkg.accessKey) && old.channel.equals(pkg.channel) && old.version == held) {
                        byte[] patch = bsdiff(old.bytes, pkg.bytes);
                        files.put(name + held + "-" + pkg.version + ".patch", patch);
                        offer.put("patch", map("url", baseUrl() + "files/" + name + held + "-" + pkg.version + ".patch", "md5", md5(patch),
                                "size", patch.length, "fromVersion", held));
                    }
                }
                list.add(offer);
            }
            offers.put(d.getKey(), list);
        }
        return map("status", 0, "data", map("packages", offers));
    }

    static byte[] bsdiff(byte[] from, byte[] to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            io.sigpipe.jbsdiff.Diff.diff(from, to, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    Object guestLogin(String deviceId) {
        User u = null;
        for (User each : users.values()) {
            if (deviceId != null && deviceId.equals(each.deviceId)) u = each;
        }
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.token = UUID.randomUUID().toString();
            u.deviceId = deviceId;
            u.nick = "游客" + u.id;
            u.inviteCode = Integer.toString(u.id * 7919, 36).toUpperCase();
            addHistory(u, 4, 0, 0, 0);
            addPacket(u, 1);
            users.put(u.token, u);
        }
        return map("token", u.token, "user_id", u.id);
    }

    Object appConfig(String typeName) {
        List<Object> config = new ArrayList<>();
        if ("AdConfig".equals(typeName)) {
            // each position tries its channels in order: the reward videos (and the shared fallback video) GDT (1),
            // Pangle (2), iclicash (6), all of which the video page plays; the card and patch ads start with iclicash,
            // the channel that their views draw; the open-screen ad has iclicash alone, the one splash the app shows
            for (String code : AD_POSITIONS) {
                List<Object> channels = new ArrayList<>();
                boolean video = code.endsWith("VideoAD") || "task_tongyong_2".equals(code);
                for (int dsp : "OpenAppAd".equals(code) ? new int[]{6} : video ? new int[]{1, 2, 6} : new int[]{6, 1, 2}) {
                    channels.add(map("dspCode", dsp, "dspPositionCode", code + "_" + dsp, "requests", 1));
                }
                config.add(map("code", code, "list", channels));
            }
        } else if ("HowToPlay".equals(typeName)) {
            config.add(map("title", "如何赚钱", "content", "抢红包、签到、转盘、红包雨和看视频都能得到现金奖励。"));
            config.add(map("title", "如何提现", "content", "余额、等级、签到天数和邀请人数达到档位要求后即可提现到微信。"));
        }
        return map("config", config);
    }

    Object rankList() {
        List<User> sorted = new ArrayList<>(users.values());
        sorted.sort((a, b) -> b.cash - a.cash);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(sorted.size(), 50); i++) {
            User u = sorted.get(i);
            list.add(map("nick_name", u.nick, "avatar", "", "cash", u.cash, "rank", i + 1, "level", u.level));
        }
        return map("rank_list", list);
    }

    Map<String, Object> profile(User u) {
        return map("msg_red_point", 0, "cash", u.cash, "nick_name", u.nick, "avatar", "", "guide", 0, "gender", 0,
                "create_time", u.created / 1000, "share_url", baseUrl() + "share?code=" + u.inviteCode, "alipay_id", "",
                "wx_openid", u.wxOpenid, "group_people", users.size(), "group_id", 1, "withdraw_is_hide", 0,
                "invite_code", u.inviteCode, "rain_remain_times", u.rainLeft, "level", u.level, "service_qq", "10000",
                "update_version", null);
    }

    Object cashLog(User u, int page) {
        List<Map<String, Object>> newest = new ArrayList<>(u.cashLog);
        Collections.reverse(newest);
        int from = Math.max(0, (page - 1) * 20);
        return map("list", from >= newest.size() ? new ArrayList<>() : newest.subList(from, Math.min(newest.size(), from + 20)));
    }

    Object inviteConfig(User u) {
        List<Object> tiers = new ArrayList<>();
        for (int[] t : INVITE_TIERS) {
            int used = u.inviteTiersUsed.contains(t[0]) ? 1 : 0;
            tiers.add(map("id", t[0], "cash", t[1], "up_level", t[2], "inviter_num", t[3], "cash_status", 1 - used,
                    "up_level_status", 1 - used, "is_selected", 0));
        }
        return map("share_url", baseUrl() + "share?code=" + u.inviteCode, "invite_code", u.inviteCode,
                "invite_total_num", u.invites, "valid_invite_total_num", u.invites, "can_use_total_num", u.invites - u.inviteUsed,
                "reward_rules", Arrays.asList("每邀请一位好友得一次兑换机会", "兑换现金需先绑定微信"),
                "reward_config_list", tiers, "inviter_nick_name", u.inviterNick);
    }

    Object inviteCode(User u, String code) {
        User inviter = null;
        for (User each : users.values()) {
            if (each.inviteCode.equalsIgnoreCase(String.valueOf(code))) inviter = each;
        }
        if (inviter == null) throw new Refusal(4001, "邀请码不存在");
        if (inviter == u) throw new Refusal(4002, "不能填写自己的邀请码");
        if (!u.inviterNick.isEmpty()) throw new Refusal(4003, "已填写过邀请码");
        u.inviterNick = inviter.nick;
        inviter.invites++;
        return map("is_success", 1, "invite_id", inviter.id, "inviter_nick_name", inviter.nick);
    }

    /** reward_type 1 = cash (needs WeChat), 2 = level card. */
    Object redeemInvite(User u, int rewardId, int rewardType) {
        int[] tier = find(INVITE_TIERS, rewardId);
        if (tier == null) throw new Refusal(4011, "兑换档位不存在");
        if (u.inviteTiersUsed.contains(rewardId)) throw new Refusal(4012, "该档位已兑换");
        if (u.invites - u.inviteUsed < tier[3]) throw new Refusal(4013, "可用邀请人数不足");
        if (rewardType == 1 && u.wxOpenid.isEmpty()) throw new Refusal(9090, "请先绑定微信");
        u.inviteUsed += tier[3];
        u.inviteTiersUsed.add(rewardId);
        if (rewardType == 1) {
            addCash(u, tier[1], "邀请奖励");
        } else {
            u.level = Math.max(u.level, Math.min(MAX_LEVEL, tier[2]));
            u.empiric = Math.max(u.empiric, (u.level - 1) * LEVEL_EXP);
        }
        return map();
    }

    Object withdrawConfig(User u) {
        List<Object> list = new ArrayList<>();
        for (int[] t : WITHDRAW_TIERS) {
            list.add(map("id", t[0], "cash", t[1], "need_cash", t[1], "life_time_limit", t[2],
                    "remain_limit", t[2] - u.withdrawCount.getOrDefault(t[0], 0), "level", t[3], "sign_day", t[4],
                    "invite_user", t[5], "label", "", "notice", "", "selected", false));
        }
        return map("list", list, "level", u.level, "sign_day", u.signDays, "invite_user", u.invites);
    }

    Object withdraw(User u, int cardId) {
        int[] t = find(WITHDRAW_TIERS, cardId);
        if (t == null) throw new Refusal(4101, "提现档位不存在");
        if (u.wxOpenid.isEmpty()) throw new Refusal(4102, "请先绑定微信");
        if (u.withdrawCount.getOrDefault(cardId, 0) >= t[2]) throw new Refusal(4103, "该档位提现次数已用完");
        if (u.cash < t[1]) throw new Refusal(4104, "余额不足");
        if (u.level < t[3]) throw new Refusal(4105, "等级达到" + t[3] + "级才能提现");
        if (u.signDays < t[4]) throw new Refusal(4106, "连续签到" + t[4] + "天才能提现");
        if (u.invites < t[5]) throw new Refusal(4107, "邀请" + t[5] + "位好友才能提现");
        u.withdrawCount.merge(cardId, 1, Integer::sum);
        addCash(u, -t[1], "提现");
        u.withdrawals.add(0, map("amount", t[1], "unit", "元", "withdraw_type", 2, "status", 1, "create_time", now()));
        withdrawNotices.add(0, map("amount", t[1], "nick_name", u.nick));
        return map("cash", u.cash);
    }

    Object watchConfig(User u, String source) {
        // the online packet cools down for ONLINE_CD_S after each reward
        long cd = "online".equals(source) ? ONLINE_CD_S - (System.currentTimeMillis() - u.lastWatch) / 1000 : 0;
        return map("remain_num", u.watchLeft.getOrDefault(source, WATCH_TIMES), "total_num", WATCH_TIMES, "cd_time", Math.max(0, cd));
    }

    Object watchReward(User u, String source, int isDouble) {
        int left = u.watchLeft.getOrDefault(source, WATCH_TIMES);
        if (left <= 0) throw new Refusal(4201, "今日次数已用完");
        u.watchLeft.put(source, left - 1);
        int add = (10 + 5 * u.level) * (isDouble == 1 ? 2 : 1);
        addCash(u, add, "看视频奖励");
        if ("online".equals(source)) {
            progress(u, "OnlineRewards");
            u.lastWatch = System.currentTimeMillis();
        }
        boolean upgrade = addExp(u, 20);
        return map("add_cash", add, "cash", u.cash, "remain_num", left - 1, "upgrade", upgrade, "level", u.level);
    }

    /** history_id 0: the newest items; else the items older than that id. Newest first. */
    Object history(User u, int historyId) {
        List<Object> list = new ArrayList<>();
        for (int i = u.history.size() - 1; i >= 0 && list.size() < 20; i--) {
            Map<String, Object> item = u.history.get(i);
            if (historyId == 0 || (int) item.get("history_id") < historyId) list.add(item);
        }
        if (list.isEmpty()) throw new Refusal(4601, "没有更多记录了");
        return map("list", list);
    }

    Object heartbeat(User u) {
        long now = System.currentTimeMillis();
        for (int n = 0; now - u.lastPacketTime >= packetIntervalMs && n < 5; n++) {
            addPacket(u, 1 + random.nextInt(2));
            u.lastPacketTime += packetIntervalMs;
        }
        u.lastPacketTime = Math.max(u.lastPacketTime, now - packetIntervalMs);
        return history(u, 0);
    }

    Object openPacket(User u, int packetId) {
        long[] packet = u.packets.get(packetId);
        if (packet == null) throw new Refusal(4301, "红包不存在");
        int money = (int) packet[0], num = (int) packet[1];
        long now = System.currentTimeMillis();
        // the other members grab one share every grabMs after the packet was sent; this user takes the next one left
        int others = (int) Math.min(num, (now - packet[2]) / grabMs);
        boolean first = packet[3] == 0 && others < num;
        if (first) {
            packet[3] = u.shares.get(packetId)[others];
            packet[4] = now;
            packet[5] = others;
            addCash(u, (int) packet[3], "抢红包");
            for (Map<String, Object> item : u.history) {
                if (Integer.valueOf(packetId).equals(item.get("red_packet_id"))) item.put("is_get", 1);
            }
            int type = (int) historyItem(u, packetId).get("content_type");
            progress(u, type == 2 ? "LuckyRedEnvelope" : "FeelingLuckyRedEnvelope");
            addExp(u, 10);
        }
        // every grab so far, in order; use_second, the time the packet took to empty, stays 0 while shares remain
        int[] shares = u.shares.get(packetId);
        int mine = packet[3] > 0 ? 1 : 0, grabbed = (int) Math.min(num - mine, (now - packet[2]) / grabMs);
        int best = Arrays.stream(shares).max().getAsInt();
        List<Object> grabbers = new ArrayList<>();
        long last = packet[4];
        for (int j = 0; j < grabbed + mine; j++) {
            boolean me = mine == 1 && j == packet[5];
            int other = mine == 1 && j > packet[5] ? j - 1 : j;
            long at = me ? packet[4] : packet[2] + (other + 1) * grabMs;
            last = Math.max(last, at);
            grabbers.add(map("user_id", me ? u.id : 0, "nick_name", me ? u.nick : "群友" + (other + 1), "avatar", "",
                    "add_time", at / 1000, "add_cash", shares[j], "is_best", shares[j] == best ? 1 : 0));
        }
        int useSecond = grabbed + mine == num ? (int) ((last - packet[2] + 999) / 1000) : 0;
        return map("cash", u.cash, "add_cash", (int) packet[3], "red_packet_money", money, "red_packet_num", num,
                "is_get", mine == 1 ? 1 : 2, "use_second", useSecond, "is_success", first ? 1 : 0, "list", grabbers);
    }

    /** is_sign: 0 not yet, 1 signed, 2 can sign today. */
    Object signConfig(User u) {
        boolean today = today().equals(u.signedOn);
        int cycle = u.signDays == 0 ? 0 : (u.signDays - 1) % SIGN_DAYS + 1;
        if (!today && cycle == SIGN_DAYS) cycle = 0;
        List<Object> list = new ArrayList<>();
        for (int day = 1; day <= SIGN_DAYS; day++) {
            int state = day <= cycle ? 1 : (day == cycle + 1 && !today ? 2 : 0);
            list.add(map("is_sign", state, "reward", day == SIGN_DAYS ? SIGN_MONEY : 0, "day", day));
        }
        return map("list", list, "today_is_sign", today ? 1 : 0);
    }

    /** total_count is the new balance, which the client shows at once. */
    Object signReward(User u) {
        if (today().equals(u.signedOn)) throw new Refusal(4401, "今天已经签到过了");
        u.signedOn = today();
        u.signDays++;
        int reward = u.signDays % SIGN_DAYS == 0 ? SIGN_MONEY : 0;
        if (reward > 0) addCash(u, reward, "签到奖励");
        return map("total_count", u.cash, "add_count", reward);
    }

    Object wheelConfig(User u) {
        List<Object> list = new ArrayList<>();
        for (int[] item : WHEEL_ITEMS) list.add(wheelItem(item));
        return map("total_times", WHEEL_TIMES, "remain_times", u.wheelLeft, "free_times", Math.max(0, u.wheelLeft - (WHEEL_TIMES - 1)), "list", list);
    }

    Object wheelSubmit(User u) {
        if (u.wheelLeft <= 0) throw new Refusal(4501, "今日转盘次数已用完");
        u.wheelLeft--;
        int[] item = WHEEL_ITEMS[random.nextInt(WHEEL_ITEMS.length)];
        addCash(u, item[1], "幸运转盘");
        progress(u, "LuckyWheel");
        boolean upgrade = addExp(u, 15);
        return map("remain_times", u.wheelLeft, "reward_info", wheelItem(item), "upgrade", upgrade, "level", u.level);
    }

    Object rainReward(User u, int taps) {
        if (u.rainLeft <= 0) throw new Refusal(4502, "今日红包雨次数已用完");
        u.rainLeft--;
        int add = Math.max(0, Math.min(taps, RAIN_PACKETS)) * RAIN_MONEY;
        addCash(u, add, "红包雨");
        progress(u, "RedEnvelopeRain");
        boolean upgrade = addExp(u, 15);
        return map("add_cash", add, "cash", u.cash, "upgrade", upgrade, "level", u.level);
    }

    /** Level progress in steps of LEVEL_STEP exp: the level page draws one segment a step. */
    Object missionConfig(User u) {
        long total = 0;
        for (User each : users.values()) total += each.cash;
        return map("list", missions(u), "max_level", MAX_LEVEL, "yesterday_platform_revenue", (int) (total / 100),
                "one_member_benefits", (int) (total / 100 / Math.max(1, users.size())), "user_empiric", u.empiric % LEVEL_EXP / LEVEL_STEP,
                "user_level", u.level, "upgrade_exp", LEVEL_EXP / LEVEL_STEP);
    }

    Object missionReward(User u, int missionId) {
        if (missionId < 1 || missionId > MISSIONS.length) throw new Refusal(4701, "任务不存在");
        String mission = MISSIONS[missionId - 1];
        if (u.missionsClaimed.contains(mission)) throw new Refusal(4702, "任务奖励已领取");
        if (u.missionProgress.getOrDefault(mission, 0) < MISSION_GOALS[missionId - 1]) throw new Refusal(4703, "任务未完成");
        u.missionsClaimed.add(mission);
        boolean upgrade = addExp(u, 50);
        return map("user_level", u.level, "user_empiric", u.empiric, "upgrade", upgrade, "list", missions(u));
    }

    Object missionPacket(User u, String mission) {
        if (!"LuckyRedEnvelope".equals(mission) && !"FeelingLuckyRedEnvelope".equals(mission)) {
            throw new Refusal(4704, "该任务没有红包");
        }
        Map<String, Object> item = addPacket(u, "LuckyRedEnvelope".equals(mission) ? 2 : 1);
        return map("history_id", item.get("history_id"), "content_type", item.get("content_type"),
                "red_packet_id", item.get("red_packet_id"), "red_packet_num", item.get("red_packet_num"),
                "red_packet_money", item.get("red_packet_money"));
    }

    /** Client-Info: androidId;info;tuid;versionName;android;pkg. */
    Object checkUpdate(String clientInfo) {
        String[] parts = String.valueOf(clientInfo).split(";");
        String version = parts.length > 3 ? parts[3] : "";
        boolean newer = compareVersions(latestVersion, version) > 0;
        Map<String, Object> info = null;
        if (newer) {
            String name = "app-" + latestVersion + ".apk";
            byte[] apk = files.computeIfAbsent(name, n -> apkBytes(latestVersion));
            info = map("version", latestVersion, "updateMessage", "新版本 " + latestVersion, "downloadUrl", baseUrl() + "files/" + name,
                    "fileSize", apk.length, "md5", md5(apk));
        }
        return map("isUpdate", newer ? 1 : 0, "isForce", newer && forceUpdate ? 1 : 0, "upgradeInfo", info);
    }

    // ---- state helpers ----

    List<Object> missions(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < MISSIONS.length; i++) {
            int progress = Math.min(MISSION_GOALS[i], u.missionProgress.getOrDefault(MISSIONS[i], 0));
            // the app claims (mission/reward) only the two packet missions; the others are done at their goal
            boolean done = u.missionsClaimed.contains(MISSIONS[i]) || (i > 1 && progress == MISSION_GOALS[i]);
            list.add(map("title", MISSION_TITLES[i], "mission", MISSIONS[i], "mission_id", i + 1,
                    "status", done ? 1 : 0, "empiric", 50, "max_progress", MISSION_GOALS[i],
                    "current_progress", progress, "mission_type", 1));
        }
        return list;
    }

    void progress(User u, String mission) {
        u.missionProgress.merge(mission, 1, Integer::sum);
    }

    boolean addExp(User u, int exp) {
        int before = u.level;
        u.empiric += exp;
        u.level = Math.min(MAX_LEVEL, Math.max(u.level, 1 + u.empiric / LEVEL_EXP));
        if (u.level > before) addHistory(u, 3, 0, 0, 0); // the group hears of the new level
        return u.level > before;
    }

    void addCash(User u, int amount, String source) {
        u.cash += amount;
        u.cashLog.add(map("source", source, "cash", amount, "remain_cash", u.cash, "create_time", now()));
    }

    /** content_type 1 手气 / 2 幸运 packet, with money and count drawn at random. */
    Map<String, Object> addPacket(User u, int type) {
        int id = nextPacketId++;
        int count = 3 + random.nextInt(8);
        int money = count * (20 + random.nextInt(80));
        u.packets.put(id, new long[]{money, count, System.currentTimeMillis(), 0, 0, -1});
        int[] shares = new int[count];
        for (int i = 0, left = money; i < count; left -= shares[i++]) {
            int rest = count - i - 1; // a random share of what is left, at least 1 fen for each share after it
            shares[i] = rest == 0 ? left : Math.max(1, Math.min(left - rest, 1 + random.nextInt(Math.max(1, 2 * left / (rest + 1)))));
        }
        u.shares.put(id, shares);
        Map<String, Object> item = addHistory(u, type, id, money, count);
        List<User> others = new ArrayList<>(users.values());
        others.remove(u);
        User sender = others.isEmpty() ? null : others.get(random.nextInt(others.size()));
        item.put("other_name", sender == null ? "红包助手" : sender.nick);
        item.put("other_level", sender == null ? 1 : sender.level);
        return item;
    }

    Map<String, Object> addHistory(User u, int type, int packetId, int money, int count) {
        long day = 24L * 3600 * 1000;
        Map<String, Object> item = map("history_id", u.nextHistoryId++, "content_type", type, "red_packet_id", packetId,
                "red_packet_num", count, "red_packet_money", money, "is_get", 0, "yesterday_send_money", 0,
                "yesterday_get_money", 0, "login_day", (int) ((System.currentTimeMillis() - u.created) / day) + 1,
                "other_name", type == 3 ? u.nick : "", "other_level", type == 3 ? u.level : 0);
        u.history.add(item);
        return item;
    }

    Map<String, Object> historyItem(User u, int packetId) {
        for (Map<String, Object> item : u.history) {
            if (Integer.valueOf(packetId).equals(item.get("red_packet_id"))) return item;
        }
        return map("content_type", 1);
    }

    Map<String, Object> wheelItem(int[] item) {
        return map("id", item[0], "reward_type", 1, "reward_title", String.format("%.2f元", item[1] / 100.0), "reward_value", item[1]);
    }

    static int[] find(int[][] table, int id) {
        for (int[] row : table) {
            if (row[0] == id) return row;
        }
        return null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] apkBytes(String version) {
        byte[] bytes = new byte[256 * 1024];
        new Random(version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The JSON object of a request body; other bodies (the tracking upload's text) carry no parameters. */
    static JsonObject params(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : null;
    }

    static int num(JsonObject p, String key, int fallback) {
        try {
            return p.has(key) ? p.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
