// Stands in for the app's backend: the state and rules behind the endpoints DataRepository calls
// (users, codes, tokens, games, lottery, ad statistics, risk, addresses, goods, exchanges) and the
// Huawei market search NetUtils calls. Held in memory; games, settings, goods and apps come from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Backend {
    /** A failed request: its code and msg go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Same constants as the app's AesUtils. */
    private static final String AES_KEY = "PlaceholderKey16", AES_IV = "PlaceholderIv016";
    /** gameAddictionEnable turns 1 once a user has watched this many reward ads in a day. */
    private static final int ADDICTION_VIEWS = 10;

    private static final class Account {
        final JsonObject user;
        final List<JsonObject> addresses = new ArrayList<>(), records = new ArrayList<>(), adViews = new ArrayList<>();
        LocalDate day = LocalDate.now();
        int draws, views;

        Account(JsonObject user) {
            this.user = user;
        }
    }

    private final JsonObject seed;
    private final Random random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>(), byToken = new HashMap<>();
    private long nextId = 1000;

    Backend() {
        try (InputStreamReader in = new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json missing from the classpath", e);
        }
    }

    /** The goods images are served by the stand-in at base: their seed paths are made absolute. */
    void imagesAt(String base) {
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            g.getAsJsonObject().addProperty("imageUrl1", base + str(g.getAsJsonObject(), "imageUrl1"));
        }
    }

    String lastCode(String phone) {
        return codes.get(phone);
    }

    JsonObject game(String key) {
        return find(seed.getAsJsonArray("games"), g -> str(g, "gameKey").equals(key));
    }

    JsonObject user(String phone) {
        Account a = byPhone.get(phone);
        return a == null ? null : a.user;
    }

    /** Answers one request; path is the part after /1.0/user with slashes collapsed. */
    JsonElement handle(String method, String path, Map<String, String> q, String token, JsonObject body) {
        String route = method + " " + path;
        Account a = path.startsWith("/u/") || path.equals("/exchange/record/list") ? auth(token) : null;
        switch (route) {
            case "POST /user/login/getcode": return getCode(str(body, "username"));
            case "POST /user/login/code": return login(body);
            case "GET /game": return need(game(q.getOrDefault("gameKey", "")), "no game for this key");
            case "GET /system/setting": return settings();
            case "GET /exchange/goods": return need(goods(q.getOrDefault("id", "")), "no such goods");
            case "GET /exchange/goods/list": return page(list(seed.getAsJsonArray("goods")), q);
            case "POST /check/risk": return checkRisk(str(body, "token"));
            case "PUT /check/ban": return ban((long) num(body, "id"));
            case "GET /u/user": return a.user;
            case "PUT /u/user/realname": return realName(a, body);
            case "POST /u/user/wallet/transfer/record": return transfer(a, body);
            case "POST /u/lottery/user/statistics": return lottery(a, (long) num(body, "gameId"));
            case "GET /u/lottery/user/statistics/num": return new JsonPrimitive(chancesLeft(a));
            case "POST /u/game/user/statistics": return adView(a, str(body, "params"));
            case "POST /u/address": return saveAddress(a, body);
            case "GET /u/address": return address(a, q.getOrDefault("id", ""));
            case "GET /u/address/list": return addresses(a, q);
            case "PUT /u/exchange/record/receive": return reAddress(a, body);
            case "POST /u/exchange/record": return exchange(a, body);
            case "GET /exchange/record/list": return page(a.records, q);
            default: throw new Fail(404, "no such endpoint: " + route);
        }
    }

    /** Huawei market search: apps whose name contains the searched name (uri = "searchApp|" + encoded name). */
    JsonObject market(Map<String, String> q) {
        String uri = q.getOrDefault("uri", "");
        JsonObject res = new JsonObject();
        JsonArray layouts = new JsonArray();
        res.add("layoutData", layouts);
        if (!"internal.getTabDetail".equals(q.get("method")) || !uri.startsWith("searchApp|")) return res;
        String name = java.net.URLDecoder.decode(uri.substring(10), StandardCharsets.UTF_8).toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement app : seed.getAsJsonArray("market")) {
            if (!name.isEmpty() && str(app.getAsJsonObject(), "name").toLowerCase().contains(name)) found.add(app);
        }
        if (!found.isEmpty()) {
            JsonObject layout = new JsonObject();
            layout.add("dataList", found);
            layouts.add(layout);
        }
        return res;
    }

    private Account auth(String token) {
        Account a = token == null ? null : byToken.get(token);
        if (a == null) throw new Fail(401, "not logged in");
        if (!a.user.get("isEnable").getAsBoolean()) throw new Fail(403, "account banned");
        return a;
    }

    /** Issues a random 6-digit code for the phone; the log line stands for the SMS. */
    private JsonElement getCode(String phone) {
        if (!phone.matches("\\d{11}")) throw new Fail(400, "phone must be 11 digits");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": your code is " + code);
        return null;
    }

    /** Phone + its last code (used once) log in, creating the user on first login; a new token replaces the old. */
    private JsonElement login(JsonObject body) {
        String phone = str(body, "username"), code = str(body, "code");
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "wrong verification code");
        codes.remove(phone);
        Account a = byPhone.get(phone);
        boolean isNew = a == null;
        if (isNew) {
            long now = System.currentTimeMillis();
            JsonObject u = new JsonObject();
            u.addProperty("id", nextId++);
            u.addProperty("name", "用户" + phone.substring(7));
            u.addProperty("username", phone);
            u.addProperty("imageUrl", "");
            u.addProperty("realName", "");
            u.addProperty("cardNo", "");
            u.addProperty("realnameEnable", 0);
            u.addProperty("signinAccount", 0.0);
            u.addProperty("freezeAccount", 0.0);
            u.addProperty("exchangeGoodsPrice", 0.0);
            u.addProperty("exchangeGoodsNum", 0);
            u.addProperty("userAddressCount", 0);
            u.addProperty("isEnable", true);
            u.addProperty("createTime", now);
            a = new Account(u);
            byPhone.put(phone, a);
        }
        if (!a.user.get("isEnable").getAsBoolean()) throw new Fail(403, "account banned");
        byToken.values().remove(a);
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        a.user.addProperty("token", token);
        a.user.addProperty("isNewUser", isNew);
        a.user.addProperty("deviceId", str(body, "deviceId"));
        a.user.addProperty("updateTime", System.currentTimeMillis());
        return a.user;
    }

    private JsonElement realName(Account a, JsonObject body) {
        String name = str(body, "realName"), card = str(body, "cardNo");
        if (name.isEmpty() || card.isEmpty()) throw new Fail(400, "real name and card number are required");
        a.user.addProperty("realName", name);
        a.user.addProperty("cardNo", card);
        a.user.addProperty("realnameEnable", 1);
        return a.user;
    }

    /** Moves coins to another user, by phone; not to oneself, amount > 0 and covered by the balance. */
    private JsonElement transfer(Account a, JsonObject body) {
        String to = str(body, "acceptUsername");
        double money = num(body, "transferMoney");
        Account b = byPhone.get(to);
        if (b == null) throw new Fail(404, "no user " + to);
        if (b == a) throw new Fail(400, "cannot transfer to yourself");
        if (money <= 0) throw new Fail(400, "amount must be positive");
        if (coins(a) < money) throw new Fail(400, "not enough coins");
        addCoins(a, -money);
        addCoins(b, money);
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.addProperty("userId", a.user.get("id").getAsLong());
        r.addProperty("acceptUsername", to);
        r.addProperty("transferMoney", money);
        r.addProperty("createTime", System.currentTimeMillis());
        return r;
    }

    private JsonElement settings() {
        JsonObject s = seed.getAsJsonObject("settings").deepCopy();
        // The app reads lotteryReward as a string holding the JSON array.
        s.addProperty("lotteryReward", s.get("lotteryReward").toString());
        return s;
    }

    private int chancesLeft(Account a) {
        if (!a.day.equals(LocalDate.now())) {
            a.day = LocalDate.now();
            a.draws = 0;
            a.views = 0;
        }
        return seed.getAsJsonObject("settings").get("dailyLotteryNum").getAsInt() - a.draws;
    }

    /** Draws one reward uniformly from the list, uses one daily chance and credits the reward's price. */
    private JsonElement lottery(Account a, long gameId) {
        if (chancesLeft(a) <= 0) throw new Fail(400, "no lottery chances left today");
        JsonArray rewards = seed.getAsJsonObject("settings").getAsJsonArray("lotteryReward");
        JsonObject r = rewards.get(random.nextInt(rewards.size())).getAsJsonObject();
        a.draws++;
        double price = num(r, "rewardPrice");
        addCoins(a, price);
        JsonObject game = find(seed.getAsJsonArray("games"), g -> g.get("id").getAsLong() == gameId);
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("userId", a.user.get("id").getAsLong());
        d.addProperty("gameId", gameId);
        d.addProperty("gameName", game == null ? "" : str(game, "gameName"));
        d.addProperty("gameKey", game == null ? "" : str(game, "gameKey"));
        d.addProperty("lotteryKey", str(r, "rewardKey"));
        d.addProperty("lotteryName", str(r, "rewardName"));
        d.addProperty("lotteryCount", a.draws);
        d.addProperty("lotteryPrice", price);
        d.addProperty("lotteryNum", chancesLeft(a));
        d.addProperty("createTime", now);
        d.addProperty("updateTime", now);
        return d;
    }

    /**
     * Records a reward-ad view from the AES params and credits its coins. Rule: preEcpm is the ad's
     * eCPM in cents per 1000 views and the user gets half of it: tapPrice = floor(preEcpm / 2) / 100
     * (preEcpm 1500 -> 7.5).
     */
    private JsonElement adView(Account a, String params) {
        JsonObject s;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(params));
            s = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail(400, "params cannot be decrypted");
        }
        long gameId = (long) num(s, "gameId");
        if (find(seed.getAsJsonArray("games"), g -> g.get("id").getAsLong() == gameId) == null) {
            throw new Fail(404, "no game " + gameId);
        }
        double tapPrice = Math.floor(Math.max(0, num(s, "preEcpm")) / 2) / 100;
        chancesLeft(a);
        a.views++;
        s.addProperty("id", nextId++);
        s.addProperty("userId", a.user.get("id").getAsLong());
        s.addProperty("tapPrice", tapPrice);
        s.addProperty("createTime", System.currentTimeMillis());
        a.adViews.add(s);
        addCoins(a, tapPrice);
        JsonObject r = new JsonObject();
        r.addProperty("id", s.get("id").getAsLong());
        r.addProperty("tapPrice", tapPrice);
        r.addProperty("gameAddictionEnable", a.views >= ADDICTION_VIEWS ? 1 : 0);
        return r;
    }

    /** A blank device token is tagged invalid (the app then bans); any other token is clean ("no_tag"). */
    private JsonElement checkRisk(String token) {
        boolean blank = token.isBlank();
        JsonObject d = new JsonObject();
        d.addProperty("tags", blank ? "invalid_token" : "no_tag");
        d.addProperty("score", blank ? "100" : "0");
        d.addProperty("extend", "");
        JsonObject r = new JsonObject();
        r.addProperty("requestId", UUID.randomUUID().toString());
        r.addProperty("code", blank ? 400 : 200);
        r.addProperty("message", blank ? "invalid token" : "success");
        r.add("data", d);
        return r;
    }

    /** Disables the user and ends its session: /u/* and login then fail with 403. */
    private JsonElement ban(long id) {
        Account a = byPhone.values().stream().filter(x -> x.user.get("id").getAsLong() == id).findFirst()
                .orElseThrow(() -> new Fail(404, "no user " + id));
        a.user.addProperty("isEnable", false);
        byToken.values().remove(a);
        return null;
    }

    /** Adds an address (empty id) or updates the user's address with that id; a default one clears the others. */
    private JsonElement saveAddress(Account a, JsonObject body) {
        String name = str(body, "receiveName"), tel = str(body, "receiveTel"), addr = str(body, "receiveAddress");
        if (name.isEmpty() || addr.isEmpty() || tel.length() != 11) throw new Fail(400, "name, 11-digit phone and address are required");
        String id = str(body, "id");
        long now = System.currentTimeMillis();
        JsonObject e;
        if (id.isEmpty()) {
            e = new JsonObject();
            e.addProperty("id", String.valueOf(nextId++));
            e.addProperty("userId", a.user.get("id").getAsLong());
            e.addProperty("status", 1);
            e.addProperty("createTime", now);
            a.addresses.add(e);
        } else {
            e = address(a, id);
        }
        int def = (int) num(body, "defaultStatus");
        if (def == 1) a.addresses.forEach(x -> x.addProperty("defaultStatus", 0));
        e.addProperty("defaultStatus", def);
        e.addProperty("receiveName", name);
        e.addProperty("receiveTel", tel);
        e.addProperty("receiveAddress", addr);
        e.addProperty("updateTime", now);
        a.user.addProperty("userAddressCount", a.addresses.size());
        return e;
    }

    private JsonObject address(Account a, String id) {
        return need(find(a.addresses, x -> str(x, "id").equals(id)), "no such address");
    }

    /** isDefault=true keeps the default address only, status=n keeps that status; default first, then newest first. */
    private JsonElement addresses(Account a, Map<String, String> q) {
        boolean onlyDefault = "true".equals(q.get("isDefault")) || "1".equals(q.get("isDefault"));
        String status = q.getOrDefault("status", "");
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.addresses.size() - 1; i >= 0; i--) {
            JsonObject x = a.addresses.get(i);
            if (onlyDefault && num(x, "defaultStatus") != 1) continue;
            if (!status.isEmpty() && !str(x, "status").equals(status)) continue;
            if (num(x, "defaultStatus") == 1) out.add(0, x); else out.add(x);
        }
        return page(out, q);
    }

    /** Re-addresses one of the user's exchange records to one of its addresses, until it is shipped (status 2). */
    private JsonElement reAddress(Account a, JsonObject body) {
        JsonObject r = need(find(a.records, x -> str(x, "id").equals(str(body, "id"))), "no such exchange record");
        if (num(r, "status") >= 2) throw new Fail(400, "already shipped");
        fillAddress(r, address(a, str(body, "userAddressId")));
        return r;
    }

    /** Exchanges one goods item: needs stock and enough coins; charges the user and records it as pending (0). */
    private JsonElement exchange(Account a, JsonObject body) {
        JsonObject g = need(goods(str(body, "exchangeGoodsId")), "no such goods");
        JsonObject addr = address(a, str(body, "userAddressId"));
        int stock = g.get("exchangeTotalCount").getAsInt();
        double price = num(g, "exchangeValue");
        if (stock <= 0) throw new Fail(400, "out of stock");
        if (coins(a) < price) throw new Fail(400, "not enough coins");
        addCoins(a, -price);
        g.addProperty("exchangeTotalCount", stock - 1);
        g.addProperty("exchangeCount", g.get("exchangeCount").getAsInt() + 1);
        a.user.addProperty("exchangeGoodsPrice", round(num(a.user, "exchangeGoodsPrice") + price));
        a.user.addProperty("exchangeGoodsNum", a.user.get("exchangeGoodsNum").getAsInt() + 1);
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(nextId++));
        r.addProperty("userId", a.user.get("id").getAsString());
        r.addProperty("exchangeGoodsId", g.get("id").getAsInt());
        r.addProperty("goodsName", str(g, "name"));
        r.addProperty("content", str(g, "content"));
        r.addProperty("imageUrl1", str(g, "imageUrl1"));
        r.addProperty("exchangeValue", price);
        r.addProperty("exchangeCount", 1);
        r.addProperty("status", 0);
        r.addProperty("deliveryNo", "");
        r.addProperty("deliveryName", "");
        r.addProperty("createTime", System.currentTimeMillis());
        fillAddress(r, addr);
        a.records.add(0, r);
        return r;
    }

    private static void fillAddress(JsonObject r, JsonObject addr) {
        r.addProperty("userAddressId", str(addr, "id"));
        r.addProperty("receiveName", str(addr, "receiveName"));
        r.addProperty("receiveTel", str(addr, "receiveTel"));
        r.addProperty("receiveAddress", str(addr, "receiveAddress"));
        r.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private JsonObject goods(String id) {
        return find(seed.getAsJsonArray("goods"), g -> str(g, "id").equals(id));
    }

    private static double coins(Account a) {
        return num(a.user, "signinAccount");
    }

    private static void addCoins(Account a, double delta) {
        a.user.addProperty("signinAccount", round(coins(a) + delta));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** page is 0-based; size <= 0 (or absent) returns everything. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("size", "0")), from = Integer.parseInt(q.getOrDefault("page", "0")) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && (size <= 0 || i < from + size); i++) out.add(all.get(i));
        return out;
    }

    private static List<JsonObject> list(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        arr.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, Predicate<JsonObject> p) {
        for (JsonElement e : items) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject need(JsonObject o, String msg) {
        if (o == null) throw new Fail(404, msg);
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
